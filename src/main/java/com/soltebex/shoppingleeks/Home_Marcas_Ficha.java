/*
 * Shows a brand's page built from three intent extras: the brand id, a photo flag and the brand
 * name. Images are looked up by name among the app's raw resources using the id, "marca" plus the
 * id for the logo and "marcas" plus the id with "_1" and "_2" for the two pictures in the flipper.
 * The close, catalogue, web, twitter and facebook controls each get their own listener, and every
 * one of those listeners is given this activity.
 */
package com.soltebex.shoppingleeks;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

public class Home_Marcas_Ficha extends Activity {
	String brandName;
	Integer brandId;
	Boolean hasPhoto;
	public EmptyHolder selectedBrand;
	public Context context;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_marcas_ficha);

		Bundle extras = getIntent().getExtras();
		// Bundle.getInt returns 0 and getBoolean returns false when the extra is absent.
		brandId = extras.getInt("marcaid");
		hasPhoto = extras.getBoolean("tienefoto");
		brandName = extras.getString("nombremarca");

		for (int i = 0; i < Home_Proveedores.brands.size(); i++) {
			EmptyHolder brand = (EmptyHolder) Home_Proveedores.brands.get(i);
			if (brandId == 0) {
				selectedBrand = brand;
			}
		}

		context = this;

		// Without Home in the foreground the page starts Home and finishes before any view is
		// filled.
		if (!Home.isForeground) {
			startActivity(new Intent(context, Home.class));
			Home_Marcas_Ficha.this.finish();
			return;
		}

		if (hasPhoto) {
			ImageView img = (ImageView) findViewById(R.id.logoProve);
			img.setVisibility(View.VISIBLE);
			// getIdentifier returns 0 when no raw resource has the name; for brandId 7 it looks up
			// "marca7".
			img.setImageResource(context.getResources().getIdentifier(
					"marca" + brandId.toString(), "raw",
					context.getPackageName()));
		}

		TextView tv = (TextView) findViewById(R.id.nombreCate);
		tv.setText(brandName);

		// AÑADIR LAS DOBLE FOTO AL FLIPPER

		ViewFlipper flipper = (ViewFlipper) findViewById(R.id.flipper);
		flipper.startFlipping();

		// For brandId 7 the two flipper images are "marcas7_1" and "marcas7_2".
		ImageView imgFlip = (ImageView) findViewById(R.id.imagen1);
		imgFlip.setImageResource(context.getResources().getIdentifier(
				"marcas" + brandId.toString() + "_1", "raw",
				context.getPackageName()));

		ImageView imgFlip2 = (ImageView) findViewById(R.id.imagen2);
		imgFlip2.setImageResource(context.getResources().getIdentifier(
				"marcas" + brandId.toString() + "_2", "raw",
				context.getPackageName()));

		ImageView ico = (ImageView) findViewById(R.id.icoVolver);
		ico.setVisibility(View.VISIBLE);
		LinearLayout ln = (LinearLayout) findViewById(R.id.botonLogo);
		// The close listener is set on the logo area, not on the back icon made visible above.
		ln.setOnClickListener(new MarcaFichaCloseListener(this));

		findViewById(R.id.vercatalogo).setOnClickListener(
				new MarcaCategoriasClickListener(this));

		findViewById(R.id.web).setOnClickListener(
				new MarcaFichaViewListener(this));
		findViewById(R.id.twitter).setOnClickListener(
				new MarcaFichaUrlListener(this));
		findViewById(R.id.facebook).setOnClickListener(
				new MarcaFichaSiteListener(this));
	}

	@Override
	public void onResume() {
		super.onResume();
	}
}
