/*
 * Shows an image once the ImageLoader has fetched it, running on the Handler's thread. It draws
 * only if the ImageView's Integer tag still equals the position this handler was made for, so a
 * reused view does not get another row's image. When cargoBajaVersion is set, it first writes a
 * 100×100 JPEG thumbnail into the user photos folder. It then decodes the cached file within
 * 600×800 and hides the progress bar.
 */
package com.soltebex.shoppingleeks;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import java.io.File;
import java.io.FileOutputStream;

final class ThumbnailHandler extends Handler {
	private ImageLoader loader;
	private ImageView imageView;
	private int position;
	private ProgressBar progressBar;

	ThumbnailHandler(ImageLoader loader, ImageView imageView, int position,
			ProgressBar progressBar) {
		this.loader = loader;
		this.imageView = imageView;
		this.position = position;
		this.progressBar = progressBar;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (((Integer) imageView.getTag()).intValue() == position) {
			if (loader.cargoBajaVersion) { // generar la miniatura si aún no existe
				try {
					File thumbFile;
					thumbFile = new File(Home.userPhotosDir, loader.localPath + "_thumb.jpg");
					// The thumbnail is made only once, and any failure just prints a stack trace,
					// so the main image still shows.
					if (!thumbFile.exists()) {
						Bitmap original = BitmapFactory.decodeFile(loader.cacheFolder + loader.fileName);
						Bitmap thumb = ThumbnailUtils.extractThumbnail(original, 100, 100);
						FileOutputStream myFileOutStr;
						myFileOutStr = new FileOutputStream(thumbFile);
						try {
							thumb.compress(Bitmap.CompressFormat.JPEG, 90, myFileOutStr);
							myFileOutStr.flush();
						} finally {
							myFileOutStr.close();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			Bitmap decodedBitmap = ImageLoader.decodeScaled(new File(
					loader.cacheFolder + loader.fileName), 600, 800);
			imageView.setImageBitmap(decodedBitmap);
			// The progress bar is optional; a null one is skipped.
			if (progressBar != null) {
				progressBar.setVisibility(View.GONE);
			}
		}
	}
}
