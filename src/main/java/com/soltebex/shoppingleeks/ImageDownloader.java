/*
 * A file already in the cache skips the download and only signals the handler. A reply other than
 * 200 or any exception clears loader.loading instead of signalling. An exception also deletes the
 * file, so a partial download is not taken as cached later.
 */
package com.soltebex.shoppingleeks;

import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

// Fetches the image of an ImageLoader (imageUrl) into its cache folder under its file name, then tells the
// ThumbnailHandler, which shows it.
final class ImageDownloader implements Runnable {
	private ImageLoader loader;
	private ThumbnailHandler handler;

	/**
	 * The imageView argument is not kept.
	 */
	ImageDownloader(ImageLoader loader, ImageView imageView, ThumbnailHandler handler) {
		this.loader = loader;
		this.handler = handler;
	}

	@Override
	public final void run() {
		File file = new File(loader.cacheFolder + loader.fileName);
		try {
			if (!file.exists()) {
				HttpURLConnection con = (HttpURLConnection) new URL(HttpPoster.mapUrl(loader.imageUrl)).openConnection();
				con.setConnectTimeout(15000);
				con.setReadTimeout(30000);
				if (con.getResponseCode() != HttpURLConnection.HTTP_OK) {
					loader.loading = false;
					return;
				}
				// Creates the cache folder on first use, so the FileOutputStream can open.
				file.getParentFile().mkdirs();
				HttpPoster.copy(con.getInputStream(), new FileOutputStream(file));
			}
			handler.sendEmptyMessage(0);
		} catch (Exception e) {
			file.delete();
			loader.loading = false;
		}
	}
}
