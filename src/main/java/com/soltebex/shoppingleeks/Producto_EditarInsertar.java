package com.soltebex.shoppingleeks;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.speech.RecognizerIntent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Form for creating a product, or for editing one when productoid is not empty. categoryId,
 * supplierId, unitId and productName are static, so they are shared by all instances and keep
 * their values after the screen closes.
 */
public class Producto_EditarInsertar extends Activity {

	// variables

	private static String productName;
	public  static String unitId;
	public static String supplierId;
	public String productId;
	public static String categoryId;
	public Context context;
	private Bitmap foto;

	public EditText nameInput,name2Input,supplierInput,categoryInput,unitInput,priceInput,notesInput;


	// lanza la camara guardando la foto en image.jpg de la memoria externa
	static void launchCamera(Producto_EditarInsertar insertar) {
		// The camera writes the full-size photo to image.jpg at the root of external storage.
		// onActivityResult reads the same path for request code 1888.
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT,
				Uri.fromFile(new File(Environment.getExternalStorageDirectory() + File.separator + "image.jpg")));
		insertar.startActivityForResult(intent, 1888);
	}


	protected void onActivityResult(final int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		try {
			// SI EL ACTIVITY RETORNADO ES EL MENSAJE DE VOZ CON EL NOMBRE DEL PRODUCTO
			// LO AÑADIMOS AL CAMPO CORRESPONDIENTE
			if (requestCode == 2 && resultCode == RESULT_OK && intent != null) {
				ArrayList<String> text = intent
						.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
				String nombre = "";
				// IMPORTANTE: recorrer el array para capitalizar la primera
				// letra de cada palabra
				for (String palabra : text.get(0).split(" ")) {
					if (!nombre.equals("")) {
						nombre += " ";
					}
					nombre += palabra.substring(0, 1).toUpperCase()
							+ palabra.substring(1).toLowerCase();
				}
				name2Input.setText(nombre);// poner en el campo el nombre correcto
			}

			if (requestCode == 1888 && resultCode == RESULT_OK) {
				String nombreArchivoTxt = "image.jpg";
				String path = Environment.getExternalStorageDirectory() + File.separator + nombreArchivoTxt;
				File ruta_sd = new File(path);
				String ruta_completa_sd = ruta_sd.getAbsolutePath();
				// Obtenemos las medidas originales de la imagen sin decodificar
				final BitmapFactory.Options options = new BitmapFactory.Options();
				// This first pass reads only the dimensions into options. No pixels are decoded,
				// and the returned bitmap is null.
				options.inJustDecodeBounds = true;
				Bitmap bitmap = BitmapFactory.decodeFile(ruta_completa_sd, options);
				int imageHeight = options.outHeight;
				int imageWidth = options.outWidth;
				// RGB_565 uses 2 bytes per pixel instead of 4, which halves the bitmap's memory.
				options.inPreferredConfig = Bitmap.Config.RGB_565; // recomendacion de la docu para android
				int inSampleSize = 1;
				if (imageHeight > 700) {
					inSampleSize = Math.round((float) imageHeight / (float) 700);
				}
				// The width check replaces the height-based factor instead of combining with it.
				// Example: 3000x4000 gives round(4000/700)=6 from the height, and 3000/6=500 keeps
				// it at 6. 4000x3000 gives round(3000/700)=4, and 4000/4=1000 is not over 1000, so
				// it stays 4.
				if ((imageWidth / inSampleSize) > 1000) {
					inSampleSize = Math.round((float) imageWidth / (float) 1000);
				}
				options.inSampleSize = inSampleSize;
				options.inJustDecodeBounds = false;
				bitmap = BitmapFactory.decodeFile(ruta_completa_sd, options);

				// The photo is only kept in memory here. savePhoto writes it to disk when the
				// product is saved.
				foto = bitmap;
				ImageView myImage = (ImageView) findViewById(R.id.foto);
				myImage.setImageBitmap(foto);
			}


		} catch (Exception e) {

		}
	}


	@Override
	protected void onCreate(Bundle savedInstanceState){
		
		super.onCreate(savedInstanceState);

		//cargamos el layout correspondiente
		setContentView(R.layout.layout_menu_productos_uno);
		
		try {
			
			Bundle extras = getIntent().getExtras();
			// EL ID, o vacio si es nuevo
			productId = extras.getString("productoid");
			categoryId = extras.getString("categoriaid");
			supplierId = extras.getString("proveedorid");
			productName = extras.getString("nombre");

			DebugLog.debug("elproveedor", "prov:" + supplierId);

		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
		context = this;

		nameInput = (EditText) findViewById(R.id.prod_nombre1);
		name2Input =(EditText) findViewById(R.id.prod_cnombre2);
		supplierInput =(EditText) findViewById(R.id.prod_cproveedor);
		categoryInput =(EditText) findViewById(R.id.prod_ccategoria);
		unitInput =(EditText) findViewById(R.id.prod_cunidad);
		priceInput =(EditText) findViewById(R.id.prod_cprecio);
		notesInput  =(EditText) findViewById(R.id.prod_notas);
		
		
		//si viene informado el nombre
		if(productName != null && ! productName.equals("")){

			name2Input.setText(productName);
		}

		// titulo de la barra
		TextView barTitle = (TextView) findViewById(R.id.nombreCate);

		// si no tiene acceso a proveedores
		if(!Home.accessRights.suppliersEnabled){
			// OCULTAR CAMPO PROVEEDOR
			findViewById(R.id.llproveedor).setVisibility(View.GONE);
		}
		

		if (!productId.equals("")) {
			// SI HAY ID HAY QUE POBLAR LOS CAMPOS EDITABLES PARA
			// QUE APAREZCAN rellenos en el formulario
			try{
				// The LEFT JOIN keeps products that have no import row. Their idprodonline reads
				// as 0, so editing stays enabled.
				Cursor cur = Home.database.rawQuery("SELECT p.*,poi.idprodonline FROM " +
						"productos as p LEFT JOIN prodsonlineimportados as poi ON poi.uuidprodlocal=p.uuid "+
						"WHERE p.uuid= ?", new String[]{productId});
				if (cur.getCount() > 0) {
					cur.moveToFirst();
					// cargamos los datos del producto
					// los uuid de categoria, proveedor y unidad
					categoryId = cur.getString(cur .getColumnIndex("categoriauuid"));
					supplierId = cur.getString(cur
							.getColumnIndex("proveedoruuid"));
					unitId = cur.getString(cur.getColumnIndex("unidaduuid"));
					//en la barra poner el nombre corto
					String shortName = cur.getString(cur
							.getColumnIndex("nombre2"));
					barTitle.setText(shortName);
					name2Input.setText(shortName);
					priceInput.setText(String.valueOf(cur.getFloat(cur
							.getColumnIndex("precio"))));

					nameInput.setText(cur
							.getString(cur.getColumnIndex("nombre1")));

					// For imported products the long name cannot be edited.
					if (cur.getInt(cur.getColumnIndex("idprodonline")) > 0) {
						// si es uno importado se se desabilita la edicion d enombre
						nameInput.setEnabled(false);
					}

					notesInput.setText(cur .getString(cur.getColumnIndex("notas")));

					// si hay foto
					File file = new File(Home.userPhotosDir + productId+ ".jpg");
					if (file.exists()) {
						Bitmap myBitmap = BitmapFactory.decodeFile(Home.userPhotosDir+ productId + ".jpg");
						ImageView myImage = (ImageView) findViewById(R.id.foto);
						myImage.setImageBitmap(myBitmap);
						//mostrar el icono de camara
						findViewById(R.id.imagenFoto).setVisibility(View.VISIBLE);
					}

					// si se pulsa sobre la imagen de la foto opcion
					// de editar si ya hay imagen
					findViewById(R.id.imagenFoto).setOnClickListener(
							new EditPhotoClickListener(this));

				}
				cur.close(); // Cerramos conexion
			}
			catch(Exception e){
				e.printStackTrace();
			}
			// al pulsar sobre el boton guardar
			findViewById(R.id.prod_botonguardar).setOnClickListener(
					new ProductoUpdateClickListener(this));
			// In edit mode the save-and-list and quick-photo buttons are hidden.
			findViewById(R.id.prod_botonguardaryapuntar).setVisibility(View.GONE);
			findViewById(R.id.bfotorapido).setVisibility(View.GONE);
		} else {
			// Si no se paso un producto, se quiere añadir uno nuevo

			unitId="";

			// si se pulsa sobre la imagen de la foto opcion de seleccionar imagen
			// si no se ha seleccionado ninguna
			findViewById(R.id.imagenFoto).setOnClickListener(
					new ProductoActionClickListener(this));

			barTitle.setText(context.getString(R.string.nuevo_producto));
			findViewById(R.id.bfotorapido).setOnClickListener(
					new FotoProductoClickListener(this));
			// al pulsar sobre el boton guardar
			findViewById(R.id.prod_botonguardar).setOnClickListener(
					new ProductoInsertClickListener(this));
			findViewById(R.id.prod_botonguardaryapuntar).setOnClickListener(new ProductoInsertAndListClickListener(this));
		}
		
		// al pulsar sobre el boton cancelar
		findViewById(R.id.prod_botoncancelar).setOnClickListener(new CancelClickListener(this));
		
		// pulsar sobre el + de categoria
		TextView plus =  (TextView)findViewById(R.id.bot_anadir_cat);
		plus.setOnClickListener(new CategoriaNewClickListener(this));
		
		// pulsar sobre el + de proveedor
		plus = (TextView)findViewById(R.id.bot_anadir_prove);
		plus.setOnClickListener(new ProveedorNewFromProductClickListener(this));
		
		// pulsar sobre el + de unidad
		plus = (TextView)findViewById(R.id.bot_anadir_unidad);
		plus.setOnClickListener(new OpenUnitEditorClickListener(this));

		if (productId.equals("")) barTitle.setText(getResources().getText(R.string.crearnuevoproducto));
		// Ponemos el boton de volver
		ImageView botonVolver = (ImageView) findViewById(R.id.icoVolver);
		botonVolver.setVisibility(View.VISIBLE);
		
		// al pulsar sobre el logo
		LinearLayout botonlogo = (LinearLayout) findViewById(R.id.botonLogo);
		botonlogo.setOnClickListener(new EditorCancelClickListener(this));
		
		//si pulsa sobre el boton de voz
		findViewById(R.id.voznombre).setOnClickListener(new VoiceNameClickListener(this));


		// ponemos la moneda online
 		((TextView)findViewById(R.id.moneda)).setText(Home.currencySymbol);
	}



	@Override
	protected void onPause(){
		super.onPause();

	}



	/**
	 * The three spinners are rebuilt on every resume, so rows added while this screen was paused
	 * appear. The current ids are then reselected.
	 */
	@Override
	protected void onResume() {
		 //  poblar el combo de categorias

				Spinner sCategorias = (Spinner) findViewById(R.id.prod_scategoria);
				final List<String> categoryUuIds = new ArrayList<String>();
				List<String> datosSpinner = new ArrayList<String>();

				// Index 0 is a blank entry. Selecting it sets categoryId to an empty string.
				categoryUuIds.add("");
				datosSpinner.add("");

				Integer defaultSelection =0;
				Cursor busqueda = Home.database.rawQuery("SELECT * FROM categorias ORDER BY nombre COLLATE NOCASE ASC", null);
				busqueda.moveToFirst();
				Integer posicion=1;
				while (!busqueda.isAfterLast()) {
					categoryUuIds.add(busqueda.getString(busqueda.getColumnIndex("uuid")));
					datosSpinner.add(busqueda.getString(busqueda.getColumnIndex("nombre")));
					if(busqueda.getString(busqueda.getColumnIndex("uuid")).equals(categoryId)){
						defaultSelection = posicion;
					}
					posicion++;
					busqueda.moveToNext();
				}
				busqueda.close();

				ArrayAdapter<String> adaptadorsCollections = new ArrayAdapter<String>(this,
						android.R.layout.simple_spinner_item,
						datosSpinner);
				adaptadorsCollections
						.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				sCategorias.setAdapter(adaptadorsCollections);

				sCategorias.setSelection(defaultSelection);

				sCategorias.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {
						categoryId = categoryUuIds.get(position);
						categoryInput.setText(categoryId);

					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {


					}
				});

		//ponemos los proveedores
		loadSuppliers();

		//cargar el combo de unidades
		loadUnits();

		super.onResume();

	}

	/**
	 * Same layout as the category spinner. If supplierId matches no row, the blank entry is
	 * selected and the listener sets supplierId to an empty string.
	 */
	private void loadSuppliers() {
				//ponemos los proveedores
				Spinner sProveedores = (Spinner) findViewById(R.id.prod_sproveedor);
				Cursor busqueda;
				final List<String> supplierUuIds = new ArrayList<String>();
				List<String> datosSpinner = new ArrayList<String>();

				supplierUuIds.add("");
				datosSpinner.add("");

				Integer defaultSelection =0;
				busqueda = Home.database
						.rawQuery(
								"SELECT * FROM proveedores  ORDER BY nombre COLLATE NOCASE ASC",
								null);
				busqueda.moveToFirst();
				Integer posicion=1;
				while (!busqueda.isAfterLast()) {

					supplierUuIds.add(busqueda.getString(busqueda
							.getColumnIndex("uuid")));
					datosSpinner.add(busqueda.getString(busqueda
							.getColumnIndex("nombre")));
					if(busqueda.getString(busqueda.getColumnIndex("uuid")).equals(supplierId)){
						defaultSelection = posicion;
					}
					posicion++;
					busqueda.moveToNext();
				}
				busqueda.close();

				ArrayAdapter<String> adaptadorsProveedores = new ArrayAdapter<String>(
						this, android.R.layout.simple_spinner_item,
						datosSpinner);
				adaptadorsProveedores
						.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				sProveedores.setAdapter(adaptadorsProveedores);
				sProveedores.setSelection(defaultSelection);


				sProveedores.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {
						supplierId = supplierUuIds.get(position);
						supplierInput.setText(supplierId);

					}
					@Override
					public void onNothingSelected(AdapterView<?> parent) {


					}
				});






	}

	/**
	 * Same layout as the category spinner. A new product starts with unitId empty, so the blank
	 * entry is selected.
	 */
	private void loadUnits() {




				Spinner sUnidades = (Spinner) findViewById(R.id.prod_sunidad);
				Cursor busqueda ;
				final List<String> unitUuIds = new ArrayList<String>();
				List<String> datosSpinner = new ArrayList<String>();

				unitUuIds.add("");
				datosSpinner.add("");

				int defaultSelection =0;
				busqueda = Home.database
						.rawQuery(
								"SELECT * FROM unidades ORDER BY nombre COLLATE NOCASE ASC",
								null);
				busqueda.moveToFirst();
				int posicion=1;
				while (!busqueda.isAfterLast()) {

					unitUuIds.add(busqueda.getString(busqueda
							.getColumnIndex("uuid")));
					datosSpinner.add(busqueda.getString(busqueda
							.getColumnIndex("nombre")));
					if(busqueda.getString(busqueda.getColumnIndex("uuid")).equals(unitId)){
						defaultSelection = posicion;
					}
					posicion++;
					busqueda.moveToNext();
				}
				busqueda.close();

				ArrayAdapter<String> adaptadorsUnidades = new ArrayAdapter<String>(
						this, android.R.layout.simple_spinner_item,
						datosSpinner);
				adaptadorsUnidades
						.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				sUnidades.setAdapter(adaptadorsUnidades);
				sUnidades.setSelection(defaultSelection);


				sUnidades.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {
						unitId = unitUuIds.get(position);
						unitInput.setText(unitId);

					}
					@Override
					public void onNothingSelected(AdapterView<?> parent) {


					}
				});


	}


	// metodo para guardar la foto
		public final ContentValues savePhoto(ContentValues datosProductoActualizar, String productId) {
			// si hay foto guardarla

			Bitmap fotoBitmap = this.foto;

			// With no photo, the values are returned unchanged and no files are written.
			try {
				if (fotoBitmap != null) {


					Bitmap new_photo;

					File file = new File(Home.userPhotosDir);
					// si la ruta no existe se crea
					if (!file.exists()) {
						file.mkdirs();
					}
					File photoFile = new File(Home.userPhotosDir,

					productId + ".jpg");

					// /para cuadrar la imagen
					if (fotoBitmap.getWidth() >= fotoBitmap.getHeight()) {
						new_photo = Bitmap
								.createBitmap(
										fotoBitmap,
										fotoBitmap.getWidth()
												/ 2
												- fotoBitmap.getHeight()
												/ 2,
										0,
										fotoBitmap.getHeight(),
										fotoBitmap.getHeight());
					} else {
						new_photo = Bitmap
								.createBitmap(
										fotoBitmap,
										0,
										fotoBitmap.getHeight()
												/ 2
												- fotoBitmap.getWidth()
												/ 2,
										fotoBitmap.getWidth(),
										fotoBitmap.getWidth()

								);
					}

					// *****************************


					FileOutputStream fOut = new FileOutputStream(photoFile);
					// The square is saved at JPEG quality 85.
					new_photo.compress(Bitmap.CompressFormat.JPEG, 85, fOut);

					// ponemos el tiempo de la foto en el ecord
					datosProductoActualizar.put("tiempofotoperso", Calendar
							.getInstance().getTimeInMillis());
					// marcar el cambio
					SyncManager.recordChange( "FOTO", "productos",
							productId);

					fOut.flush();
					fOut.close();

					// ,Creamos tb la version cuadrada en thumbnail
					Bitmap thumbImage = ThumbnailUtils.extractThumbnail(
							fotoBitmap, 100, 100);
					File smallFile = new File(Home.userPhotosDir,

					productId + "_thumb.jpg");

					FileOutputStream fOutExtra = new FileOutputStream(
							smallFile);
					thumbImage.compress(Bitmap.CompressFormat.JPEG, 90, fOutExtra);
					fOutExtra.flush();
					fOutExtra.close();

				}
			}

			catch (IOException e) {

				e.printStackTrace();

			}

			return datosProductoActualizar;
		};

	

}//fin
