/*
 * Uploads image.jpg from the external storage root for the logged-in user on a worker thread,
 * handing the activity's progress dialog to HttpClientHelper. The returned status goes into
 * uploadStatus before an empty message wakes uploadHandler, so the handler reads the finished
 * status.
 */
package com.soltebex.shoppingleeks;

import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

final class UploadAlbaranTask implements Runnable {
	private hacerFotoAlbaran activity;

	UploadAlbaranTask(hacerFotoAlbaran activity) { this.activity = activity; }

	@Override
	public final void run() {
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("usuario", Home.userLogin));
		HttpClientHelper clienteHTTP = new HttpClientHelper();
		clienteHTTP.serverUrl = "https://www.shopping-app.example/acceso/server/";
		clienteHTTP.endpoint = "albaranes460.php";
		clienteHTTP.progressDialog = activity.progressDialog;
		activity.uploadStatus = clienteHTTP.uploadFile(nameValuePairs, Environment.getExternalStorageDirectory() + File.separator, "image.jpg");
		activity.uploadHandler.sendEmptyMessage(0);
	}
}
