/*
 * Checks the screens built on a WebView: order history, invoices, chat and card payment, all
 * against the stub server. Robolectric's WebView loads nothing. Each test therefore reads the URL
 * a screen asked its WebView to load, fetches that URL itself over HttpURLConnection to check the
 * content, and calls the WebViewClient callbacks by hand to check loading indicators and
 * navigation. The small helpers compute the lowercase hex MD5 values that the expected URLs carry
 * and post orders that seed the history.
 */
package com.soltebex.shoppingleeks;

import static com.soltebex.shoppingleeks.AppTestSupport.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

public class WebScreensTest extends StubServerTest {

	@Test
	public void orderHistoryShowsTheRestaurantsOrders() throws Exception {
		// The two orders exist before login, so the history page must list both.
		String first = order("Puerro"), second = order("Cebolla");
		Home home = AppTestSupport.logIn("600000001", "puerro");
		home.findViewById(R.id.menu_historico).performClick();
		historicoPedidos history = AppTestSupport.start(historicoPedidos.class, AppTestSupport.started(home));
		WebView web = history.findViewById(R.id.visor);
		String url = shadowOf(web).getLastLoadedUrl();
		// The user parameter is not the plain id but the MD5 hex of "34600000001".
		assertEquals(server.url() + "/app/historicopedidos530.php?usuario=" + md5("34600000001"), url);
		assertLoadingShownUntilThePageEnds(history, web, url);
		String page = get(url);
		assertTrue(page.contains("Pedido " + first) && page.contains("Pedido " + second) && page.contains("Puerro"));

		Intent one = new Intent(home, historicoPedidos.class).putExtra("numpedido", first);
		web = AppTestSupport.start(historicoPedidos.class, one).findViewById(R.id.visor);
		url = shadowOf(web).getLastLoadedUrl();
		// The order hash drops the order number's last character and appends "PEDSL". For example,
		// "1077P" becomes md5("1077PEDSL").
		assertTrue(url.endsWith("&pedido=" + md5(first.substring(0, first.length() - 1) + "PEDSL")));
		page = get(url);
		assertTrue(page.contains("Pedido " + first) && !page.contains("Pedido " + second));

		// Without the numpedido extra the screen falls back to the full history.
		web = AppTestSupport.start(historicoPedidos.class, new Intent(home, historicoPedidos.class)).findViewById(R.id.visor);
		assertEquals(server.url() + "/app/historicopedidos530.php?usuario=" + md5("34600000001"), shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void invoicesShowTheRestaurantsInvoicesAndClearTheBadge() throws Exception {
		Home home = AppTestSupport.logIn("600000001", "puerro");
		// Stores a pending count of 2, and the empty message makes the handler redraw the badge
		// from it.
		home.getSharedPreferences(Home.prefsFileName, 0).edit().putInt("notificarFactura", 2).commit();
		Home.invoiceHandler.sendEmptyMessage(0);
		AppTestSupport.waitUntil("the badge", () -> home.findViewById(R.id.alertfacturas).getVisibility() == View.VISIBLE);
		assertEquals("2", text(home, R.id.numfacturas));

		home.findViewById(R.id.menu_facturas).performClick();
		facturasWebView invoices = AppTestSupport.start(facturasWebView.class, AppTestSupport.started(home));
		// Opening invoices must hide the badge and store 0, not just remove the key; the -1
		// default would expose a removal.
		AppTestSupport.waitUntil("the badge to go", () -> home.findViewById(R.id.alertfacturas).getVisibility() == View.GONE);
		assertEquals(0, home.getSharedPreferences(Home.prefsFileName, 0).getInt("notificarFactura", -1));
		WebView web = invoices.findViewById(R.id.visor);
		String url = shadowOf(web).getLastLoadedUrl();
		assertEquals(server.url() + "/app/facturas560.php?usuario=" + md5("34600000001"), url);
		assertLoadingShownUntilThePageEnds(invoices, web, url);
		String page = get(url);
		assertTrue(page.contains("Casa Puerro") && page.contains("F2026-001") && page.contains("245.10"));

		Intent one = new Intent(home, facturasWebView.class).putExtra("idfac", "F2026-001");
		web = AppTestSupport.start(facturasWebView.class, one).findViewById(R.id.visor);
		// The idfac extra is appended to the page URL as facid.
		assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("&facid=F2026-001"));
	}

	@Test
	public void chatOpensASupplierAndSendsMessages() throws Exception {
		Home home = AppTestSupport.logIn("600000003", "limon");
		home.findViewById(R.id.bchat).performClick();
		chat screen = AppTestSupport.start(chat.class, AppTestSupport.started(home));
		WebView web = screen.findViewById(R.id.visor);
		String contacts = shadowOf(web).getLastLoadedUrl();
		// key1 is the MD5 of the constant prefix followed by the user id. The supplier's key2
		// further down is built the same way.
		String key1 = md5("SALT_PLACEHOLDER34600000003");
		assertEquals(server.url() + "/app/chat/index.html?usuario=34600000003&key1=" + key1 + "&sinenvio=true", contacts);
		// Finds the contact link for the supplier in the contacts page. Its "&amp;" is unescaped
		// and resolved against the contacts URL.
		Matcher link = Pattern.compile("href=\"([^\"]*proveedor=bebidassol[^\"]*)\"").matcher(get(contacts));
		assertTrue(link.find());
		String supplier = new URL(new URL(contacts), link.group(1).replace("&amp;", "&")).toString();

		WebViewClient client = shadowOf(web).getWebViewClient();
		// Returns false, so chat pages stay inside the WebView.
		assertFalse(client.shouldOverrideUrlLoading(web, supplier));
		// Starting a supplier page shows the send bar. Finishing it stores that supplier as the
		// chat destination and shows the supplier's name.
		client.onPageStarted(web, supplier, null);
		assertEquals(View.VISIBLE, screen.findViewById(R.id.enviador).getVisibility());
		client.onPageFinished(web, supplier);
		assertEquals("bebidassol", screen.getSharedPreferences(Home.prefsFileName, 0).getString("usuarioDestinoChat", ""));
		assertEquals("Bebidas Sol", text(screen, R.id.nombreCate));

		// Focusing the text field hides the photo button, shows the send button and shrinks the
		// page through JavaScript by 250.
		screen.findViewById(R.id.textoChat).requestFocus();
		assertEquals(View.GONE, screen.findViewById(R.id.hacerFoto).getVisibility());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.enviarChat).getVisibility());
		assertEquals("javascript:reduceAltura(250);", shadowOf(web).getLastLoadedUrl());
		// With an empty field, sending only shows a toast.
		screen.findViewById(R.id.enviarChat).performClick();
		assertEquals("Escriba el mensaje", ShadowToast.getTextOfLatestToast());
		AppTestSupport.type(screen, R.id.textoChat, "¿Hay puerros?");
		screen.findViewById(R.id.enviarChat).performClick();
		// The text goes into the page through JavaScript, and the field is cleared afterwards.
		assertEquals("javascript:mostrarYenviarMensajeMio('¿Hay puerros?')", shadowOf(web).getLastLoadedUrl());
		assertEquals("", text(screen, R.id.textoChat));
		shadowOf(screen).setCurrentFocus(web); // where a device's focus goes once the field lets it go; Robolectric tracks none
		// Back, handled before the keyboard sees it, drops the field's focus, brings back the
		// photo button and restores the page height.
		chat.editText.onKeyPreIme(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertFalse(chat.editText.hasFocus());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.hacerFoto).getVisibility());
		assertEquals("javascript:aumentaAltura(250);", shadowOf(web).getLastLoadedUrl());
		shadowOf(screen).setCurrentFocus(null); // in touch mode no view holds the focus once the field lets it go
		chat.editText.requestFocus();
		// A touch on the pulsador view also takes the focus from the field.
		screen.findViewById(R.id.pulsador).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		assertFalse(chat.editText.hasFocus());
		chat.editText.requestFocus();
		chat.editText.onKeyPreIme(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertFalse(chat.editText.hasFocus());

		// Links outside the chat are taken from the WebView and opened with ACTION_VIEW.
		assertTrue(client.shouldOverrideUrlLoading(web, "http://www.elsewhere.example/"));
		assertEquals(Intent.ACTION_VIEW, shadowOf(screen).getNextStartedActivity().getAction());
		// From here an intent nothing can handle throws. The whatsapp: link still returns true
		// with no exception reaching the test.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		assertTrue(client.shouldOverrideUrlLoading(web, "whatsapp://send?text=hola"));
	}

	@Test
	public void chatPhotoIsUploadedToTheSupplierAndBackReturnsToContacts() throws Exception {
		Home home = AppTestSupport.logIn("600000003", "limon");
		// With a supplier already chosen, the screen opens straight on that conversation, and the
		// URL adds proveedor and key2.
		home.getSharedPreferences(Home.prefsFileName, 0).edit().putString("usuarioDestinoChat", "bebidassol").commit();
		chat screen = AppTestSupport.start(chat.class, new Intent(home, chat.class));
		WebView web = screen.findViewById(R.id.visor);
		String key1 = md5("SALT_PLACEHOLDER34600000003");
		assertEquals(server.url() + "/app/chat/index.html?usuario=34600000003&proveedor=bebidassol&key1=" + key1 + "&key2="
				+ md5("SALT_PLACEHOLDER" + "bebidassol") + "&sinenvio=true", shadowOf(web).getLastLoadedUrl());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.enviador).getVisibility());

		// Registers the provider under the media store's authority, so the scan of the camera's
		// file gets an answer.
		Robolectric.buildContentProvider(MediaStoreStandIn.class).create(MediaStore.AUTHORITY);
		screen.findViewById(R.id.hacerFoto).performClick();
		ShadowActivity.IntentForResult camera = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		assertEquals(1888, camera.requestCode);
		byte[] photo = {(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9};
		// Writes the photo into the file the camera intent named as its output, as a camera would,
		// before the result comes back.
		Files.write(new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()).toPath(), photo);
		shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_OK, null);
		AppTestSupport.waitUntil("the upload", () -> "Foto subida correctamente".equals(ShadowToast.getTextOfLatestToast()));
		// Finds the uploaded file's id in the conversation's messages; the bytes fetched by that
		// id must match the photo.
		Matcher image = Pattern.compile("archivo\\.php\\?id=(\\d+)").matcher(
				get(server.url() + "/app/chatserver/mensajes.php?usuario=34600000003&key1=" + key1 + "&proveedor=bebidassol"));
		assertTrue(image.find());
		assertArrayEquals(photo, bytes(server.url() + "/app/chatserver/archivo.php?id=" + image.group(1)));

		// The first back press returns to the contacts page and hides the send bar. Only the
		// second one finishes the screen.
		screen.onBackPressed();
		assertEquals(View.GONE, screen.findViewById(R.id.enviador).getVisibility());
		assertEquals(server.url() + "/app/chat/index.html?usuario=34600000003&key1=" + key1 + "&sinenvio=true", shadowOf(web).getLastLoadedUrl());
		assertFalse(screen.isFinishing());
		screen.onBackPressed();
		assertTrue(screen.isFinishing());
	}

	@Test
	@Config(shadows = PostingWebView.class)
	public void paymentPostsTheOrderToTheBillingPage() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Pago_TPV.class)
				.putExtra("numpedido", "1077P").putExtra("totalcompra", 12.5f);
		Pago_TPV payment = AppTestSupport.start(Pago_TPV.class, intent);
		// The title joins the pagotpv strings, the order number, the total and the currency
		// symbol. For example: "<pagotpv1> 1077P <pagotpv2>: 12.5" followed by the symbol.
		assertEquals(payment.getString(R.string.pagotpv1) + " 1077P " + payment.getString(R.string.pagotpv2) + ": 12.5" + Home.currencySymbol,
				text(payment, R.id.nombreCate));
		PostingWebView web = Shadow.extract(payment.findViewById(R.id.lapagina));
		assertEquals(server.url() + "/tpv/pagotpv.php", web.postedUrl);
		// The form body is built from the two extras, in the order numpedido and then totalcompra.
		assertEquals("numpedido=1077P&totalcompra=12.5", web.postedData);
		payment.findViewById(R.id.botonLogo).performClick();
		assertTrue(payment.isFinishing());
	}

	/** Keeps what a WebView posts (Robolectric's WebView loads nothing). */
	@Implements(WebView.class)
	public static class PostingWebView extends ShadowWebView {
		/**
		 * Hold the last call only; a second postUrl would overwrite both.
		 */
		String postedUrl, postedData;

		@Implementation
		protected void postUrl(String url, byte[] postData) {
			postedUrl = url;
			// Decoded as UTF-8 so the test can compare the form body as text.
			postedData = new String(postData, StandardCharsets.UTF_8);
		}
	}

	/** Stands in for the device's media store, which Android asks to scan a camera's output file (here it gives the file back); Robolectric has none. */
	public static class MediaStoreStandIn extends AppTestSupport.ReadOnlyProvider {
		@Override
		public Bundle call(String method, String path, Bundle extras) {
			Bundle scanned = new Bundle();
			// Hands the scanned file back as a file Uri under EXTRA_STREAM.
			scanned.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
			return scanned;
		}
	}

	/**
	 * Calls the client's start and finish callbacks directly and checks that the cargandoWEB view
	 * is shown between them and hidden after.
	 */
	private static void assertLoadingShownUntilThePageEnds(Activity screen, WebView web, String url) {
		WebViewClient client = shadowOf(web).getWebViewClient();
		client.onPageStarted(web, url, null);
		assertEquals(View.VISIBLE, screen.findViewById(R.id.cargandoWEB).getVisibility());
		client.onPageFinished(web, url);
		assertEquals(View.GONE, screen.findViewById(R.id.cargandoWEB).getVisibility());
	}

	/** An order of the seed's first restaurant, sent to the stub server; gives its number. */
	private static String order(String product) throws Exception {
		// A one-product order from the first restaurant of the seed. The number is taken from the
		// reply's "numpedido" field.
		String datos = "{\"usuario\":\"34600000001\",\"proveid\":\"0\",\"provenombre\":\"Huerta Leeks\",\"totalpedido\":\"5\",\"moneda\":\"EUR\","
				+ "\"listaprods\":[{\"cantidad\":\"2\",\"unidad\":\"manojo\",\"nombre\":\"" + product + "\"}]}";
		Matcher num = Pattern.compile("\"numpedido\":\"([^\"]+)\"")
				.matcher(post(server.url() + "/app/email550.php", "datos=" + java.net.URLEncoder.encode(datos, "UTF-8")));
		assertTrue(num.find());
		return num.group(1);
	}

	private static String md5(String text) throws Exception {
		StringBuilder hex = new StringBuilder();
		// Formats each digest byte as two lowercase hex digits, negative bytes included, giving 32
		// characters.
		for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
			hex.append(String.format("%02x", b));
		}
		return hex.toString();
	}

	private static String get(String url) throws Exception {
		return new String(bytes(url), StandardCharsets.UTF_8);
	}

	private static byte[] bytes(String url) throws Exception {
		HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
		// Any status other than 200 fails the test before the body is read.
		assertEquals(200, con.getResponseCode());
		return read(con.getInputStream());
	}

	private static String post(String url, String form) throws Exception {
		HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
		// setDoOutput makes the request a POST carrying the urlencoded form.
		con.setDoOutput(true);
		con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		try (OutputStream out = con.getOutputStream()) {
			out.write(form.getBytes(StandardCharsets.UTF_8));
		}
		return new String(read(con.getInputStream()), StandardCharsets.UTF_8);
	}

	private static byte[] read(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Reads the stream to its end before closing it.
		in.transferTo(out);
		in.close();
		return out.toByteArray();
	}
}
