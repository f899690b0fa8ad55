/*
 * Image helpers: decodeScaled decodes a file at a reduced power-of-two sample size, and urlExists
 * checks a URL with a HEAD request. load records the URL and file name on the instance and starts
 * an ImageDownloader thread that reports back through a ThumbnailHandler. The instance fields are
 * shared with those helpers, so a second load call on the same instance replaces the URL and name
 * of the first.
 */
package com.soltebex.shoppingleeks;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageLoader {

    String localPath;
    String cacheFolder = Home.productPhotosDir;
    String fileName;
    String imageUrl;
    Boolean loading;

    /**
     * The first pass reads only the image bounds, and a second stream then decodes at the chosen
     * sample size. This returns null if the file cannot be opened.
     */
    public static Bitmap decodeScaled(File file, int requiredWidth, int requiredHeight) {

        Bitmap resizedBitmap = null;

        try {
            BitmapFactory.Options decodingOptions = new BitmapFactory.Options();
            // With inJustDecodeBounds set, decodeStream fills outWidth and outHeight without
            // building a bitmap, so a fresh stream is needed for the real decode.
            decodingOptions.inJustDecodeBounds = true;
            FileInputStream infile = new FileInputStream(file);
            BitmapFactory.decodeStream(infile, null, decodingOptions);

// Find the correct scale value. It should be the power of 2.
            int originalWidth = decodingOptions.outWidth;
            int originalHeight = decodingOptions.outHeight;
            int desiredScale = 1;

            // The scale doubles while halving it again would keep the image at least 600 by 800.
            // For example, 2400x3200 goes 1 to 2 to 4 and stops, because 2400/4/2 is 300, which is
            // below 600, so it decodes at about 600x800. Unknown bounds of -1 give 0 on the first
            // test and stay at scale 1. The required width and height arguments are not used in
            // this calculation.
            while (true) {

                if (originalWidth / desiredScale / 2 < 600 ||
                        originalHeight / desiredScale / 2 < 800)
                    break;
                desiredScale *= 2;
            }

// Decode with inSampleSize
            BitmapFactory.Options decodingOptions2 = new BitmapFactory.Options();
            decodingOptions2.inSampleSize = desiredScale;
            FileInputStream infile2 = new FileInputStream(file);
            resizedBitmap = BitmapFactory.decodeStream(infile2, null, decodingOptions2);
        } catch (FileNotFoundException fnse) {
        }
        return resizedBitmap;
    }

    public static boolean urlExists(String URLName) {
        try {
            // This static setting applies to every HttpURLConnection in the process. Because of
            // it, a redirect response counts as false here, since only a 200 returns true.
            HttpURLConnection.setFollowRedirects(false);
            HttpURLConnection con =
                    (HttpURLConnection) new URL(URLName).openConnection();
            con.setRequestMethod("HEAD");
            return (con.getResponseCode() == HttpURLConnection.HTTP_OK);
        } catch (Exception e) {
            // Malformed URLs, network errors and any other exception all report the URL as
            // missing.
            return false;
        }
    }

    public final Boolean load(int position, ImageView imageView, ProgressBar progressBar, String fileName, String url) {
        this.imageUrl = url;
        this.fileName = fileName;
        // The flag returned below is read right after the thread starts, so it reflects whatever
        // state it has at that moment, not the finished download.
        this.loading = true;
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
        ThumbnailHandler handler = new ThumbnailHandler(this, imageView, position, progressBar);
        new Thread(new ImageDownloader(this, imageView, handler)).start();
        return this.loading;
    }

    public final void setCacheFolder(String folder) {
        cacheFolder = folder;
        File dir = new File(folder);
        if (!dir.isDirectory()) {
            dir.mkdirs();
        }
    }

    Boolean cargoBajaVersion = false;
}
