/*
 * Gets one photo from the camera or the gallery, shrinks it and writes it as JPEG to image.jpg at
 * the root of external storage. Both sources return through onActivityResult: request code 1888 is
 * the camera and 2888 is the gallery. Any RESULT_OK switches the layout to the uploading state and
 * calls startUpload. startUpload runs UploadAlbaranTask on a new thread with a fresh
 * UploadResultHandler in uploadHandler.
 */
package com.soltebex.shoppingleeks;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class hacerFotoAlbaran extends Activity {
	Context context;
    private Activity activity;	
	private Bitmap photo;
	
	private ImageView photoView;
	
	Handler uploadHandler;	
	Boolean uploading = false;
	Boolean uploadStarted = false;
	Boolean uploadDone = false;
	int uploadStatus;
	ProgressDialog progressDialog;
	/**
	 * Static, so its value survives across instances; when true, the next onResume consumes it and
	 * opens the camera, and onCreate resets it to false.
	 */
	private static Boolean resumeCapture=false;
		
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		setContentView(R.layout.subir_albaran);
		
		context = this;
        activity = this;

		photoView = (ImageView) findViewById(R.id.imagen);

      
        findViewById(R.id.botonfoto).setOnClickListener(new StartCameraClickListener(this));         
        findViewById(R.id.botongaleria).setOnClickListener(new CancelPhotoClickListener(this));         
		        
        final ImageView ico_volver = (ImageView) findViewById(R.id.icoVolver);				     	       
      	// The back icon is looked up by name among the raw resources at runtime rather than
      	// through an R constant.
      	int id = context.getResources().getIdentifier("ico_volver", "raw", context.getPackageName());
      	ico_volver.setImageResource(id);        
      	ico_volver.setVisibility(View.VISIBLE);

      	ico_volver.setOnClickListener(new BackClickListener(this));      	
                        
        findViewById(R.id.botoncrearymas).setOnClickListener(new PhotoButtonClickListener(this));         

        ((TextView) findViewById(R.id.nombreCate)).setText(getString(R.string.subir_albaran));
        
        resumeCapture=false;
        
        findViewById(R.id.titulo_activity).setBackgroundColor(getResources().getColor(R.color.gris));

        // Status and navigation bar colors can only be set from API 21 on.
        if (Build.VERSION.SDK_INT >= 21) {	
			activity.getWindow().setStatusBarColor(getResources().getColor(R.color.grisoscuro));
			activity.getWindow().setNavigationBarColor(getResources().getColor(R.color.grisoscuro));
		}	        
        			
	} 
	
	@Override
	protected void onResume() {
	 	super.onResume();

	 	if (resumeCapture) {
	 		// Cleared before launching so a later resume, such as coming back from the camera,
	 		// does not open it again.
	 		resumeCapture=false;
	 		launchCamera();
	 	}

	}		
	
	final void launchCamera() {
		Intent cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
		// The camera writes the full-size picture to this fixed file, which the 1888 branch of
		// onActivityResult reads back.
		cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory() + File.separator + "image.jpg")));	    
		startActivityForResult(cameraIntent, 1888);						
	}

	final void openGallery() {
		startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 2888);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {  
		
        // Gallery result: the content Uri is resolved to a file path through the DATA column, then
        // the image is decoded at reduced size and shown. It is then written over the same
        // image.jpg the camera path uses, so both sources end up in one file.
        if (requestCode == 2888) {
            if(resultCode == RESULT_OK && data != null) {  
                //data.getData returns the content URI for the selected Image  
                Uri selectedImage = data.getData();  
                // Get the cursor  
                Cursor cursor = getContentResolver().query(selectedImage, new String[] {android.provider.MediaStore.Images.ImageColumns.DATA}, null, null, null);  
                // Move to first row  
                cursor.moveToFirst();  

                int columnIndex = cursor.getColumnIndex(android.provider.MediaStore.Images.ImageColumns.DATA);  
                String imgDecodableString = cursor.getString(columnIndex);  
                cursor.close();
                              
        		Bitmap bitmap = decodeScaledBitmap(imgDecodableString, 1000, 700);
        		// A missing or undecodable image shows the error toast and returns before the
        		// upload state is entered.
        		if (bitmap == null) {
        		    Toast.makeText(context, R.string.subiendo_albaran_error, Toast.LENGTH_LONG).show();
        		    return;
        		}
        		
                photoView.setImageBitmap(bitmap);
                
        		FileOutputStream fos = null;
        		
        		try {
        		    final File imageFile = new File(Environment.getExternalStorageDirectory() + File.separator + "image.jpg");
        		    fos = new FileOutputStream(imageFile);
        		    // Writes the scaled bitmap at JPEG quality 70, replacing any earlier content
        		    // of image.jpg.
        		    bitmap.compress(Bitmap.CompressFormat.JPEG, 70, fos);
        		} catch (Exception e) {
        		    e.printStackTrace();
        		}

        		finally
        		{
        		    try {
        		        if (fos != null) fos.close();
        		    } catch (IOException e) {
        		        e.printStackTrace();
        		    }
        		}
            }					
        }
		
	    // Camera result: the file the camera wrote is decoded at reduced size, shown, and
	    // overwritten with a quality-70 JPEG of that smaller bitmap.
	    if (requestCode == 1888 && resultCode == Activity.RESULT_OK) { 

	    	File mediaFile = new File(Environment.getExternalStorageDirectory() + File.separator + "image.jpg");
	    	
	    	photo = decodeScaledBitmap(mediaFile.getAbsolutePath(), 1000, 700);	    	

			photoView.setImageBitmap(photo);
			
			FileOutputStream out = null;
	        try {
	            out = new FileOutputStream(mediaFile);
	            photo.compress(Bitmap.CompressFormat.JPEG, 70, out);
	        } catch (Exception e) {
	            e.printStackTrace();
	        } finally {
	            try {
	                if (out != null) out.close();
	            } catch (IOException e) {
	                e.printStackTrace();
	            }
	        }
	    }

		// Runs for any request code with RESULT_OK, including a gallery result whose data was
		// null, because this check does not look at the request code.
		if (resultCode == Activity.RESULT_OK) { 			
            findViewById(R.id.llnuevo).setVisibility(View.GONE);
            findViewById(R.id.llsubiendo).setVisibility(View.VISIBLE);
            findViewById(R.id.botoncrearymas).setVisibility(View.GONE);
			startUpload();
		}
        			
	}
	
	/**
	 * Reads only the bounds first, then picks a sample size. Height sets it to
	 * round(height/maxHeight), and if the width divided by that still exceeds maxWidth,
	 * round(width/maxWidth) replaces it. Example: a 4000x3000 image with limits 1000x700 gives
	 * round(4.29)=4, and 4000/4=1000 is not above 1000, so it decodes at 1000x750. Rounding can
	 * leave a side above its limit, and the decoder rounds non-power-of-two sizes down. RGB_565
	 * uses two bytes per pixel and has no alpha.
	 */
	private static Bitmap decodeScaledBitmap(String path, int maxWidth, int maxHeight) {

		BitmapFactory.Options options = new BitmapFactory.Options();
	    options.inJustDecodeBounds = true;
	    BitmapFactory.decodeFile(path, options);

	    int height = options.outHeight;
	    int width = options.outWidth;
	    options.inPreferredConfig = Bitmap.Config.RGB_565;

	    int inSampleSize = 1;

	    if (height > maxHeight) 
	        inSampleSize = Math.round((float) height / (float) maxHeight);

	    if (width / inSampleSize > maxWidth) 
	        inSampleSize = Math.round((float)width / (float)maxWidth);

	    options.inSampleSize = inSampleSize;

	    options.inJustDecodeBounds = false;

	    // Second pass decodes the pixels; a path that cannot be decoded returns null.
	    return BitmapFactory.decodeFile(path, options);
	}

	/**
	 * Marks the upload as started and not done, then shows only the in-progress indicator. A new
	 * UploadResultHandler is placed in uploadHandler before the worker thread starts.
	 */
	public final void startUpload() {

		uploadStarted = true;
		uploadDone = false;
		
		findViewById(R.id.pbsubido).setVisibility(View.GONE);
		findViewById(R.id.pbnosubido).setVisibility(View.GONE);		
		findViewById(R.id.pbsubiendo).setVisibility(View.VISIBLE);		
							
		uploadHandler = new UploadResultHandler(this);
		new Thread(new UploadAlbaranTask(this)).start();		
		
	}

}
