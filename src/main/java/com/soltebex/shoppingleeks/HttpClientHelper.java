/*
 * serverUrl, endpoint and progressDialog are set by the caller before uploadFile runs. The
 * connection comes from HttpPoster.open, so it is a POST with the same timeouts and server
 * mapping.
 */
package com.soltebex.shoppingleeks;

import android.app.ProgressDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.List;

import org.apache.http.NameValuePair;

// Posts forms like HttpPoster, and uploads a file with form fields (multipart/form-data) to serverUrl + endpoint.
public class HttpClientHelper extends HttpPoster {
	String serverUrl;
	String endpoint;
	ProgressDialog progressDialog;

	// Gives back the HTTP status of the reply (200 = stored), or 0 when nothing answers.
	public int uploadFile(List<? extends NameValuePair> fields, String dir, String fileName) {
		// The boundary ends with the current time in milliseconds, which makes a match inside the
		// file bytes unlikely.
		String limite = "----ShoppingLeeks" + System.currentTimeMillis();
		try {
			File file = new File(dir + fileName);
			HttpURLConnection con = open(serverUrl + endpoint);
			con.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + limite);
			OutputStream out = con.getOutputStream();
			// Each text field becomes its own part, and a null value is sent as an empty part.
			for (NameValuePair par : fields)
				out.write(("--" + limite + "\r\nContent-Disposition: form-data; name=\"" + par.getName() + "\"\r\n\r\n"
						+ (par.getValue() == null ? "" : par.getValue()) + "\r\n").getBytes("UTF-8"));
			// The file part is always named uploadedfile and labelled image/jpeg, whatever the
			// file holds.
			out.write(("--" + limite + "\r\nContent-Disposition: form-data; name=\"uploadedfile\"; filename=\"" + fileName
					+ "\"\r\nContent-Type: image/jpeg\r\n\r\n").getBytes("UTF-8"));
			FileInputStream in = new FileInputStream(file);
			byte[] buffer = new byte[8192];
			long enviado = 0;
			int n;
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
				enviado += n;
				// Progress is the percent of bytes sent; e.g. 40960 of 81920 gives 50. An empty
				// file never enters the loop, so the division never sees a zero length.
				if (progressDialog != null) progressDialog.setProgress((int) (enviado * 100 / file.length()));
			}
			in.close();
			// The closing boundary carries two trailing dashes, which marks the last part.
			out.write(("\r\n--" + limite + "--\r\n").getBytes("UTF-8"));
			out.close();
			int status = con.getResponseCode();
			con.disconnect();
			return status;
		} catch (Exception e) {
			// Any failure, including a missing file, becomes 0, so the caller cannot tell which
			// step failed.
			return 0;
		}
	}
}
