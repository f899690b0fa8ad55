/*
 * Shows and edits the user account: name, phone, an opt-in checkbox, and a password typed twice.
 * With no user logged in it acts as a registration step: it hides the identified block and takes
 * the owner name, country, postcode, town and address from the launching intent's extras. With a
 * user logged in it hides both registration blocks, and onResume loads the account on a background
 * thread. Three static handlers receive the results of loading, saving and registering. The OK
 * button saves, while two other buttons share one submit listener.
 */
package com.soltebex.shoppingleeks;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.util.regex.Pattern;

public class MiCuenta_miusuario extends Activity {
    EditText nombreField, telefonoField, claveField, claveRepetidaField;
    CheckBox recibirCheckBox;
    ProgressDialog progressDialog;
    String serverResponse;
    public String pais, nombreResponsable, codigoPostal, direccion, localidad;
    public Context context;
    public int clickedButtonId = 0;
    public static Handler handler = null;
    public static Handler secondHandler = null;
    public static Handler thirdHandler = null;

    Boolean preferenciaRecibir = false;

    // Phone numbers must be 9 to 14 digits
    Boolean isValidPhone(String phone) {
        // The whole string must be digits, with no spaces, plus sign or separators. "612345678" (9
        // digits) passes; "+34612345678" fails on the "+".
        return Pattern.compile("^[0-9]{9,14}$").matcher(phone).matches();
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.layout_menu_configuracion_miusuario);

        // Above API level 9 the main thread's StrictMode policy permits everything, so disk or
        // network calls made on it are not flagged.
        if (android.os.Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        ((TextView) findViewById(R.id.nombreCate)).setText(Home.context.getString(R.string.mi_usuario));

        if(Home.userLogin.equals("")==false) {
            findViewById(R.id.llregistro).setVisibility(View.GONE);
            findViewById(R.id.llregistro2).setVisibility(View.GONE);
        } else {
            findViewById(R.id.llident).setVisibility(View.GONE);
            // Bundle.getString returns null for any key the launching intent did not supply.
            nombreResponsable = getIntent().getExtras().getString("cnombreres");
            pais = getIntent().getExtras().getString("cpais");
            codigoPostal = getIntent().getExtras().getString("ccp");
            localidad = getIntent().getExtras().getString("clocalidad");
            direccion = getIntent().getExtras().getString("cdireccion");
        }

        nombreField = ((EditText) findViewById(R.id.cnombre));
        telefonoField = ((EditText) findViewById(R.id.cphone));
        recibirCheckBox = ((CheckBox) findViewById(R.id.crecibir));
        claveField = ((EditText) findViewById(R.id.cclave));
        claveRepetidaField = ((EditText) findViewById(R.id.cclave2));
        context = this;

        handler = new UserAccountHandler(this);
        secondHandler = new UserSaveHandler(this);
        thirdHandler = new UserRegisterHandler(this);

        ((Button) findViewById(R.id.boton_ok)).setOnClickListener(new UserSaveClickListener(this));
        UserSubmitClickListener submitClickListener = new UserSubmitClickListener(this);
        ((Button) findViewById(R.id.boton_suficiente)).setOnClickListener(submitClickListener);
        ((Button) findViewById(R.id.boton_siguiente)).setOnClickListener(submitClickListener);

        // When Home is not in the foreground, the activity restarts Home and finishes. The return
        // skips the back-icon and logo setup.
        if(Home.isForeground==false) {
            Intent serviceIntent = new Intent(MiCuenta_miusuario.this, Home.class);
            startActivity(serviceIntent);
            finish();
            return;
        }

        if(Home.accessRights.enabled==true) {
            ((ImageView) findViewById(R.id.icoVolver)).setVisibility(View.VISIBLE);
            ((LinearLayout)findViewById(R.id.botonLogo)).setOnClickListener(new UserBackClickListener(this));
        } else {
            ImageView logoImg = (ImageView) findViewById(R.id.logoProve);
            logoImg.setVisibility(View.VISIBLE);
            ImageView logoImgCirculo = (ImageView) findViewById(R.id.logoProveCirculo);
            logoImgCirculo.setVisibility(View.VISIBLE);

            // The logo is read from the cached "0.jpg" when it exists. Otherwise ImageLoader is
            // pointed at the supplier photos folder to fetch it.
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

            // The task is given this activity so it can fill the fields. Because the dialog is
            // cancellable, the user may dismiss it before loading ends.
            Thread t = new Thread(new LoadUserDataTask(this));
            t.start();
        }
    }
}
