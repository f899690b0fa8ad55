/*
 * Creates a product from a camera photo and a spoken name. onCreate reads the provider and
 * category extras, wires the buttons, makes a new photoUuid and resets the static flags. onResume
 * then opens the camera once. The camera result (1888) is decoded smaller, shown, and, until the
 * first name has been recognised, followed by a speech prompt (1889) whose top result fills the
 * name field in capitalised form. saveProduct writes a square JPEG and a 100x100 thumbnail named
 * after photoUuid, inserts a "productos" row, records the sync changes and draws a new photoUuid
 * for the next product.
 */
package com.soltebex.shoppingleeks;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.speech.RecognizerIntent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;

public class hacerFoto extends Activity{

	Context context;
	private String categoryUuid;
	private String providerUuid;
	private Bitmap photo;
	ImageView photoView;
    EditText nameField;
    /**
     * Set from the "editardespues" extra. getBoolean returns false when the key is absent.
     */
    Boolean editAfter = false;
    /**
     * Static, so it is shared by every instance. onCreate sets it false and the first successful
     * recognition sets it true, after which new photos no longer open the speech prompt on their
     * own.
     */
    static Boolean speechDone;
    /**
     * Used as both the file base name and the row uuid. It is replaced after each save, so the
     * next save creates a new product.
     */
    private static String photoUuid;
	/**
	 * Uuid of the most recently inserted product. It is static, so other classes can read it after
	 * this activity closes.
	 */
	static String lastSavedUuid;
    /**
     * Makes sure the camera opens only on the first onResume after onCreate.
     */
    static Boolean cameraPending = true;
	
	/**
	 * The camera app writes the full image to the fixed file image.jpg at the external storage
	 * root, so each shot overwrites the last. onActivityResult reads that same path when request
	 * code 1888 comes back.
	 */
	final void launchCamera() {
		Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        
        cameraIntent.putExtra(
            MediaStore.EXTRA_OUTPUT,
            Uri.fromFile(
                new File(Environment.getExternalStorageDirectory() + File.separator + "image.jpg")));
        this.startActivityForResult(cameraIntent, 1888);
	}
	
	/**
	 * Must run only after a photo has been decoded, because photo is dereferenced without a check.
	 */
	public final void saveProduct() {
	    Bitmap squarePhoto;
	    try {
            new File(Home.userPhotosDir).mkdirs();
            File fullPhotoFile = new File(Home.userPhotosDir, photoUuid + ".jpg");
            FileOutputStream fullOutputStream = new FileOutputStream(fullPhotoFile);
            // Centre-crops to a square. For 1000x700 the x offset is 500-350=150, giving 700x700.
            // For 600x800 the y offset is 400-300=100, giving 600x600.
            if (this.photo.getWidth() >= this.photo.getHeight()) {
                squarePhoto = Bitmap.createBitmap(
                    this.photo,
                    (this.photo.getWidth() / 2) - (this.photo.getHeight() / 2),
                    0,
                    this.photo.getHeight(),
                    this.photo.getHeight());
            } else {
                squarePhoto = Bitmap.createBitmap(
                    this.photo,
                    0,
                    (this.photo.getHeight() / 2) - (this.photo.getWidth() / 2),
                    this.photo.getWidth(),
                    this.photo.getWidth());
            }
            squarePhoto.compress(Bitmap.CompressFormat.JPEG, 90, fullOutputStream);
            fullOutputStream.flush();
            fullOutputStream.close();
            // The thumbnail comes from the uncropped photo. extractThumbnail does its own centre
            // crop down to 100x100.
            Bitmap thumbPhoto = ThumbnailUtils.extractThumbnail(this.photo, 100, 100);
            File thumbFile = new File(Home.userPhotosDir, photoUuid + "_thumb.jpg");
            FileOutputStream thumbOutputStream = new FileOutputStream(thumbFile);
            thumbPhoto.compress(Bitmap.CompressFormat.JPEG, 90, thumbOutputStream);
            thumbOutputStream.flush();
            thumbOutputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
	    ContentValues fields = new ContentValues();
	    fields.put("uuid", photoUuid);
	    fields.put("nombre1", "");
	    fields.put("nombre2", nameField.getText().toString());
	    // Stores an accent-free copy of the name, as returned by Home.removeAccents.
	    fields.put("nombre2_sinacentos", Home.removeAccents(nameField.getText().toString()));
	    fields.put("categoriauuid", categoryUuid);
	    fields.put("proveedoruuid", providerUuid);
	    // Time of the photo, in epoch milliseconds.
	    fields.put("tiempofotoperso", Long.valueOf(Calendar.getInstance().getTimeInMillis()));
	    Home.database.insert("productos", null, fields);
        fields.clear();
	    lastSavedUuid = photoUuid;
        // Two changes are queued: INSERT for the row and FOTO for the image files.
        SyncManager.recordChange("INSERT", "productos", photoUuid);
        SyncManager.recordChange("FOTO", "productos", photoUuid);
        Home_Proveedores.needsReload = true;
        // A fresh uuid, so that pressing save again stores a new product instead of reusing this
        // one.
        photoUuid = new TimestampToken().toString();
    }
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled camera or speech result is ignored.
        if (requestCode == 1888 && resultCode == RESULT_OK) {
            // The same path that launchCamera passed to the camera.
            final String photoPath =
                new File(
                    Environment.getExternalStorageDirectory() + File.separator + "image.jpg")
                .getAbsolutePath();
            BitmapFactory.Options options = new BitmapFactory.Options();
            // This pass reads only the dimensions and allocates no pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(photoPath, options);
            int height = options.outHeight;
            int width = options.outWidth;
            // RGB_565 uses 2 bytes per pixel.
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            // Example for 4000x3000: round(3000/700)=4, and 4000/4=1000 is not over 1000, so it
            // stays 4. For 4000x2100: 3, then 4000/3=1333 is over 1000, so round(4000/1000)=4.
            int sampleSize = 1;
            if (height > 700) {
                sampleSize = Math.round(height / 700.0f);
            }
            if (width / sampleSize > 1000) {
                sampleSize = Math.round(width / 1000.0f);
            }
            options.inSampleSize = sampleSize;
            options.inJustDecodeBounds = false;
            this.photo = BitmapFactory.decodeFile(photoPath, options);
            this.photoView.setImageBitmap(this.photo);
            // Automatically asks for the spoken name, but only before the first successful
            // recognition.
            if (!speechDone) {
                Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                intent.putExtra(
                    RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
                intent.putExtra(
                    RecognizerIntent.EXTRA_PROMPT, getString(R.string.dielnombredelproducto));
                startActivityForResult(intent, 1889);
            }
        }
        if (requestCode == 1889 && resultCode == RESULT_OK) {
            speechDone = true;
            ArrayList matches = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            // Takes the recognizer's first result as the name.
            String recognized = (String) matches.get(0);
            String capitalized = "";
            // Title-cases each space-separated word, so "leche ENTERA" becomes "Leche Entera".
            for (String word : recognized.split(" ")) {
                if (!capitalized.equals("")) {
                    capitalized = capitalized + " ";
                }
                capitalized = capitalized
                    + word.substring(0, 1).toUpperCase()
                    + word.substring(1).toLowerCase();
            }
            this.nameField.setText(capitalized);
        }
    }
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.crear_poducto_foto_voz);
		context = this;
		try{
			// If the intent has no extras, the exception is caught here and the two uuids stay
			// null.
			providerUuid = getIntent().getExtras().getString("proveedoruuid");
			if(providerUuid == null){
				providerUuid = "";
			}
			categoryUuid=getIntent().getExtras().getString("categoriauuid");
			if(categoryUuid==null){
				categoryUuid = "";
			}
			editAfter = getIntent().getExtras().getBoolean("editardespues");
			if(editAfter == null){
				editAfter = false;
			}
		}catch(Exception e){
			e.printStackTrace();
		}

		photoView = (ImageView)findViewById(R.id.imagen);
        nameField = (EditText)findViewById(R.id.nombreprod);
		
		findViewById(R.id.botonreconocer).setOnClickListener(new RecognizeSpeechClickListener(this));

		findViewById(R.id.botonfoto).setOnClickListener(new TakePhotoClickListener(this));
			
		
		//FUNCIONA BOTON ATRAS Y VOLVER
		findViewById(R.id.icoVolver).setVisibility(View.VISIBLE);
		
			findViewById(R.id.icoVolver).setOnClickListener(new CloseFotoClickListener(this));
			
		((TextView)findViewById(R.id.nombreCate)).setText(getString(R.string.crearphotovoice));
		findViewById(R.id.botoncrear).setOnClickListener(new SaveFotoClickListener(this));
		findViewById(R.id.botoncrearymas).setOnClickListener(new ResetPhotoClickListener(this));
		// Static, so a new instance replaces any uuid left by an earlier one.
		photoUuid = new TimestampToken().toString();
        speechDone = false;
        cameraPending = true;
	}
	@Override
    protected void onResume() {
		super.onResume();
		// onResume also runs when the camera or speech screen returns. Clearing the flag before
		// launching stops the camera from reopening.
		if(cameraPending) {
		    cameraPending = false;
            launchCamera();
        }
	}
}
