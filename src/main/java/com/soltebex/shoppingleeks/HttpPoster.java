/*
 * Base of the app's HTTP code. open builds every POST connection with a 15 s connect and 30 s read
 * timeout after mapUrl rewrites the host. postForm URL-encodes the pairs as UTF-8 form data and
 * returns the reply. copy streams bytes and then closes both streams. HttpClientHelper and
 * ImageDownloader reuse these pieces.
 */
package com.soltebex.shoppingleeks;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.regex.Matcher;

import org.apache.http.NameValuePair;

// Posts a form to the backend and gives back the body of the reply, or "-NOCONEXION-" when nothing answers.
public class HttpPoster {

	// The system property "servidor" (e.g. http://127.0.0.1:8080), when set, takes the place of the
	// scheme and host of every URL the app opens; unset, the URL stays as written.
	public static String mapUrl(String url) {
		String servidor = System.getProperty("servidor");
		if (servidor == null || servidor.equals("") || url == null) return url;
		// The pattern matches the scheme and host up to the first /, ? or #, so only the path and
		// query of the URL are kept. Trailing slashes of servidor are stripped so the slash is not
		// doubled, and quoteReplacement keeps any $ or \ in the setting literal.
		return url.replaceFirst("^[A-Za-z][A-Za-z0-9+.-]*://[^/?#]*", Matcher.quoteReplacement(servidor.replaceAll("/+$", "")));
	}

	public String postForm(String url, List<? extends NameValuePair> params) {
		try {
			StringBuilder form = new StringBuilder();
			for (NameValuePair par : params) {
				// Pairs are joined with &; e.g. name a with value "b c" gives a=b+c.
				if (form.length() > 0) form.append('&');
				form.append(URLEncoder.encode(par.getName(), "UTF-8")).append('=')
					.append(URLEncoder.encode(par.getValue() == null ? "" : par.getValue(), "UTF-8"));
			}
			HttpURLConnection con = open(url);
			con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = con.getOutputStream();
			out.write(form.toString().getBytes("UTF-8"));
			// Closing the output stream sends the whole body before the reply is read.
			out.close();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			// getInputStream throws on an HTTP error status, so an error reply also ends as
			// "-NOCONEXION-".
			copy(con.getInputStream(), body);
			con.disconnect();
			return body.toString("UTF-8").trim();
		} catch (Exception e) {
			return "-NOCONEXION-";
		}
	}

	HttpURLConnection open(String url) throws IOException {
		HttpURLConnection con = (HttpURLConnection) new URL(mapUrl(url)).openConnection();
		con.setConnectTimeout(15000);
		con.setReadTimeout(30000);
		con.setRequestMethod("POST");
		con.setDoOutput(true);
		return con;
	}

	/**
	 * Reads until read returns -1 (or 0), then closes both streams, so neither can be reused
	 * afterwards.
	 */
	static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[8192];
		int n;
		while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
		in.close();
		out.close();
	}
}
