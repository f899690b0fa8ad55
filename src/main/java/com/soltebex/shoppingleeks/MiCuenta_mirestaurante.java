/*
 * Shows and edits the restaurant profile: name, country, currency, postcode, town and address.
 * onCreate chooses the registration or identified layout by whether Home.userLogin is empty. It
 * fills the country and currency spinners from the local "paises" table. If Home is not in the
 * foreground it hands control back to Home; otherwise it shows either a back icon or the supplier
 * logo, depending on access rights. onResume, for a logged-in user, loads the stored data on a
 * background thread behind a cancellable progress dialog, and it attaches the save listener.
 */
package com.soltebex.shoppingleeks;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MiCuenta_mirestaurante  extends Activity {
    EditText nombreField, paisField, monedaField, codigoPostalField, localidadField, direccionField;
    ProgressDialog progressDialog;
    public Context context;
    String serverResponse;
    /**
     * These defaults decide which spinner rows are preselected when loadCountryAndCurrencySpinners
     * runs during onCreate.
     */
    public String countryCode = "ES", currencyCode = "EUR";
    public static Handler handler = null;
    public static Handler secondHandler = null;

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        setContentView(R.layout.layout_menu_configuracion_mirestaurante);

        ((TextView) findViewById(R.id.nombreCate)).setText(getString(R.string.Mi_restaurante));

        if(Home.userLogin.equals("")==true) {
            findViewById(R.id.llident).setVisibility(View.GONE);
            findViewById(R.id.llregistro).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.llregistro).setVisibility(View.GONE);
            findViewById(R.id.llident).setVisibility(View.VISIBLE);
        }

        nombreField = ((EditText) findViewById(R.id.cnombre));
        paisField = ((EditText) findViewById(R.id.cpais));
        monedaField = ((EditText) findViewById(R.id.cmoneda));
        codigoPostalField = ((EditText) findViewById(R.id.ccp));
        localidadField = ((EditText) findViewById(R.id.clocalidad));
        direccionField = ((EditText) findViewById(R.id.cdireccion));
        context = this;

        // Both handlers are static and are replaced on each onCreate.
        handler = new RestaurantLoadHandler(this);
        secondHandler = new RestaurantSaveHandler(this);

        ((Button) findViewById(R.id.boton_siguiente)).setOnClickListener(new RestaurantNextClickListener(this));

        // The spinners are filled before the foreground check, so this database work runs even
        // when the activity then finishes.
        loadCountryAndCurrencySpinners();

        // When Home is not in the foreground, this activity starts Home and closes itself. The
        // return skips the back-icon and logo setup.
        if(Home.isForeground==false) {
            Intent serviceIntent = new Intent(MiCuenta_mirestaurante.this, Home.class);
            startActivity(serviceIntent);
            finish();
            return;
        }

        if(Home.accessRights.enabled==true) {
            ((ImageView) findViewById(R.id.icoVolver)).setVisibility(View.VISIBLE);
            ((LinearLayout)findViewById(R.id.botonLogo)).setOnClickListener(new RestaurantCancelClickListener(this));
        } else {
            ImageView logoImg = (ImageView) findViewById(R.id.logoProve);
            logoImg.setVisibility(View.VISIBLE);
            ImageView logoImgCirculo = (ImageView) findViewById(R.id.logoProveCirculo);
            logoImgCirculo.setVisibility(View.VISIBLE);

            // The logo is cached as "0.jpg" in the supplier photos folder. When it is absent,
            // ImageLoader loads it into that same folder, so later opens read the file directly.
            if(new File(Home.supplierPhotosDir+"0"+".jpg").exists()==true) {
                logoImg.setImageBitmap(BitmapFactory.decodeFile(Home.supplierPhotosDir+"0"+".jpg"));
            } else {
                final ImageLoader photo = new ImageLoader();
                photo.setCacheFolder(Home.supplierPhotosDir);
                logoImg.setTag(1);
                photo.load(1, logoImg, null, "0"+".jpg", "https://imglogo.shoppingleeks.com/"+"0"+".jpg?size=100f&bg=ffffffff");
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if(Home.userLogin.equals("")==false) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage(getString(R.string.cargando_datos_));
            progressDialog.setCancelable(true);
            progressDialog.show();

            Thread t = new Thread(new RestaurantDataLoader(this));
            t.start();
        }

        ((Button) findViewById(R.id.boton_ok)).setOnClickListener(new RestaurantSaveClickListener(this));
    }

    /**
     * Each spinner's item list is paired index by index with a list of codes handed to its
     * listener. Position 0 in both lists is an empty entry, so choosing the first row corresponds
     * to the code "".
     */
    final void loadCountryAndCurrencySpinners() {
        Spinner dropdown = (Spinner) findViewById(R.id.selecpais);
        List<String> items = new ArrayList<String>();
        List<String> paisesCodigos = new ArrayList<String>();
        Integer selected = 0;
        Integer i = 0;

        // Countries
        paisesCodigos.add("");
        items.add("");

        Cursor cc = Home.database.rawQuery("SELECT * FROM paises ORDER BY nombre ASC", null);
        cc.moveToFirst();
        // i starts at 1 for the first database row because position 0 is the blank entry. For
        // example, if the third country in name order has code "ES", selected becomes 3.
        i++;
        while(cc.isAfterLast()==false) {
            paisesCodigos.add(cc.getString(cc.getColumnIndex("codigo")));
            items.add(cc.getString(cc.getColumnIndex("nombre")));
            if(cc.getString(cc.getColumnIndex("codigo")).equals(countryCode)==true) {
                selected = i;
            }
            i++;
            cc.moveToNext();
        }
        cc.close();

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, items);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        dropdown.setAdapter(adapter);
        dropdown.setSelection(selected);
        dropdown.setOnItemSelectedListener(new RestaurantCountrySelectedListener(this, paisesCodigos));

        // Currencies
        dropdown = (Spinner) findViewById(R.id.selecmoneda);
        items = new ArrayList<String>();
        paisesCodigos = new ArrayList<String>();
        selected = 0;
        i = 0;

        paisesCodigos.add("");
        items.add("");

        // Currencies come from the same per-country table, so a currency shared by several
        // countries is read several times. Only its first occurrence, in currency-name order, is
        // added.
        cc = Home.database.rawQuery("SELECT * FROM paises WHERE nombremoneda!='' ORDER BY nombremoneda ASC", null);
        cc.moveToFirst();
        i++;
        while(cc.isAfterLast()==false) {
            // This local variable shadows the field, which is why the comparison below uses
            // this.currencyCode.
            String currencyCode = cc.getString(cc.getColumnIndex("codigomoneda"));
            if(paisesCodigos.indexOf(currencyCode)<0) {
                paisesCodigos.add(currencyCode);
                // Each entry reads as name, symbol, then the code in brackets, for example "Euro €
                // (EUR) ".
                items.add(cc.getString(cc.getColumnIndex("nombremoneda"))+" "+cc.getString(cc.getColumnIndex("simbolomoneda"))+" ("+cc.getString(cc.getColumnIndex("codigomoneda"))+") ");
                if(cc.getString(cc.getColumnIndex("codigomoneda")).equals(this.currencyCode)==true) {
                    selected = i;
                }
                // i advances only when an entry is added, which keeps selected aligned with the
                // deduplicated list.
                i++;
            }
            cc.moveToNext();
        }
        cc.close();

        adapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, items);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        dropdown.setAdapter(adapter);
        dropdown.setSelection(selected);
        dropdown.setOnItemSelectedListener(new CurrencySelectedListener(this, paisesCodigos));
    }
}
