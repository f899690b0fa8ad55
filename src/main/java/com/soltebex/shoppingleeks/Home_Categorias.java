/*
 * Category list screen. onCreate leaves for Home unless Home.isForeground is set, then builds the
 * header from Home.accessRights, an optional create button and footer, and the cart footer.
 * onResume rebuilds the list from Home.database each time: a row for products without a category,
 * one row per category with its product count, and the create footer last. A static activity field
 * lets closeActivity finish the newest instance.
 */
package com.soltebex.shoppingleeks;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;

public class Home_Categorias extends Activity {
	private LinearLayout categoryList;
	ImageView createButton;
	private ViewGroup newButtonFooter;

	Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_home_categorias);

		categoryList = (LinearLayout) findViewById(R.id.verticalcategorias);

		context = this;
		// Each onCreate overwrites this static, and closeActivity reads it.
		activity = this;
		// When Home is not in the foreground, Home is started and this screen finishes before the
		// rest of the setup runs.
		if (Home.isForeground == false) {
			startActivity(new Intent(context, Home.class));
			finish();
			return;
		}


        // cerrar esta actividad si la principal se ha cerrado sin que lo sepamos ;)
        if (Home.isForeground == false) {
            startActivity(new Intent(this, Home.class));
            finish();
            return;
        }

		// preparar el title con los logos
		if (Home.accessRights.enabled) {
			((ImageView)findViewById(R.id.icoVolver)).setVisibility(View.VISIBLE);
			LinearLayout btnlogo = (LinearLayout)findViewById(R.id.botonLogo);
			btnlogo.setOnClickListener(new CategoriasCloseListener(this));
		}
		else {
			ImageView logo = (ImageView)findViewById(R.id.logoProve);
			logo.setVisibility(View.VISIBLE);
			ImageView logocirculo = (ImageView)findViewById(R.id.logoProveCirculo);
			logocirculo.setVisibility(View.VISIBLE);			
			
			String logoProvee = Home.supplierPhotosDir + Home.accessRights.idClee + ".jpg";

			File file = new File(logoProvee);
			// A logo file already under supplierPhotosDir is decoded directly; otherwise
			// ImageLoader is given that folder as its cache and the same file name.
			if (file.exists()) {
				Bitmap imageBitmap = BitmapFactory.decodeFile(Home.supplierPhotosDir + Home.accessRights.idClee + ".jpg");
				logo.setImageBitmap(imageBitmap);
			}
			else {
				ImageLoader imgLoader = new ImageLoader();			
				imgLoader.setCacheFolder(Home.supplierPhotosDir);
				// The view's tag is set to 1, the same value passed as load's first argument.
				logo.setTag(1);
				imgLoader.load( 1, logo, null, Home.accessRights.idClee + ".jpg", "https://images.catalog.example/"+Home.accessRights.idClee+".jpg?size=100f&bg=ffffffff");
			}
		}
		((TextView) findViewById(R.id.nombreCate)).setText(getResources().getString(R.string.categorias));

		// Only with sendAll: the create icon is shown and the footer is inflated once here, and
		// onResume appends it under the rows.
		if (Home.accessRights.sendAll) {
			createButton = (ImageView)findViewById(R.id.bcrear);
			createButton.setVisibility(View.VISIBLE);
			createButton.setOnClickListener( new CategoriaNewListener(this) );
		
			// pie con el botón para crear una nueva categoría
			LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			newButtonFooter = (LinearLayout) inflater.inflate(R.layout.include_botonnuevo, (ViewGroup)null);
	 
			LinearLayout nuevo = (LinearLayout)newButtonFooter.findViewById(R.id.nuevofooter);
			nuevo.setOnClickListener( new CategoriasButtonDelegateListener(this) );
			((TextView)newButtonFooter.findViewById(R.id.tnuevofooter)).setText(getResources().getString(R.string.crearnuevacategoria));
		}

		// Created here because onResume calls refreshCount on it.
		menuHelper = new CartBadge();
		menuHelper.addFooter(this, (ViewGroup) findViewById(R.id.todo), null);

		findViewById(R.id.icoVolver).setVisibility(View.VISIBLE);
		findViewById(R.id.icoVolver).setOnClickListener(new CategoriasDismissListener(this));

	}


	@Override
	protected void onResume() {
		super.onResume();

		menuHelper.refreshCount();

		// The list is rebuilt on every resume so counts follow edits made on other screens;
		// clearing also detaches the footer, so it can be added again below.
		categoryList.removeAllViews();

		// mostrar los productos sin categoria
		Cursor productos = Home.database.rawQuery("SELECT COUNT(uuid) FROM productos WHERE categoriauuid=''", null);
		productos.moveToFirst();
        if (productos.getInt(0) > 0) {
        	LayoutInflater mInflater = LayoutInflater.from(context);
			View v = mInflater.inflate(R.layout.include_categoria, null);

       		((TextView) v.findViewById(R.id.nombre)).setText( context.getResources().getText(R.string.__sincategoria__) );
       		TextView numProd = (TextView) v.findViewById(R.id.numprods);
       		numProd.setVisibility(View.VISIBLE);
       		numProd.setText( String.valueOf(productos.getInt(0)) + " " +  getResources().getString(R.string.productos) + "."  );
       		
      		v.setOnClickListener( new CategoriasAllProductsListener(this) );
      		categoryList.addView(v);
       	}
        productos.close();

        // numprods comes from a correlated subquery per category, so a category with no products
        // shows 0; names sort without regard to case.
        Cursor categories = Home.database.rawQuery(
                "SELECT *, (SELECT COUNT(uuid) FROM productos pr where pr.categoriauuid=c.uuid) numprods "
                + "FROM categorias c "
                + "ORDER BY nombre COLLATE NOCASE ASC", null);

        if ( categories.getCount() > 0 ) {
            categories.moveToFirst();
            while ( ! categories.isAfterLast() ) {
                final String categoryUuid = categories.getString(categories.getColumnIndex("uuid"));

            	LayoutInflater mInflater = LayoutInflater.from(context);

				View v = mInflater.inflate(R.layout.include_categoria, null);
            	
                TextView nombre = (TextView) v.findViewById(R.id.nombre);
                nombre.setText( categories.getString(categories.getColumnIndex("nombre"))  );

                TextView numProd = (TextView) v.findViewById(R.id.numprods);
                numProd.setVisibility(View.VISIBLE);
                numProd.setText ( String.valueOf(categories.getInt(categories.getColumnIndex("numprods"))) + " " +  getResources().getString(R.string.productos) + "." );

            	// Each row's listener keeps its own category uuid.
            	v.setOnClickListener( new CategoriaProductosListener(this, categoryUuid) );
            	categoryList.addView(v);

                categories.moveToNext();
            }
        }
        categories.close();
        
		if (this.newButtonFooter != null) categoryList.addView(this.newButtonFooter);
	}

	private static Activity activity;

	/**
	 * Finishes the instance stored by the latest onCreate; before any onCreate the field is null
	 * and this throws.
	 */
	public static void closeActivity(){
		activity.finish();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onDestroy() {
		// A new CartBadge unregisters this activity before the superclass teardown.
		CartBadge cartBadge = new CartBadge();
		cartBadge.unregisterActivity(this);
        DebugLog.log("ondestroy", "actividad quitada");
		super.onDestroy();
	}

	private CartBadge menuHelper;
}
