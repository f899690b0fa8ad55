/*
 * Edits the email account used for sending: address, password, SMTP server, SMTP user and port,
 * with buttons to test and to save it. onCreate binds the fields and stores three static handlers,
 * one each for the loaded settings, the test result and the save result. Both OK buttons share a
 * single save listener. onResume, when a user is logged in, shows a progress dialog that cannot be
 * cancelled and fetches the stored settings on a background thread.
 */
package com.soltebex.shoppingleeks;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

public class MiCuenta_miemail extends Activity {
    EditText emailField, claveField, usuarioSmtpField, puertoSmtpField, servidorField;
    ProgressDialog progressDialog;
    String serverResponse;
    public Context context;
    Boolean registering = false;
    public static Handler handler = null;
    public static Handler secondHandler = null;
    public static Handler thirdHandler = null;
    Boolean preferenciaRecibir = false;

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        context = this;

        setContentView(R.layout.layout_menu_configuracion_miemail);

        emailField = ((EditText) findViewById(R.id.cemail));
        claveField = ((EditText) findViewById(R.id.cclave));
        servidorField = ((EditText) findViewById(R.id.cservidor));
        usuarioSmtpField = ((EditText) findViewById(R.id.cusuariosmtp));
        puertoSmtpField = ((EditText) findViewById(R.id.cpuertosmtp));

        // In registration mode the identified-user block is hidden and registering is set to true.
        // Otherwise the registration block is hidden and registering stays false.
        if(getIntent().getExtras().getBoolean("enregistro")==false) {
            findViewById(R.id.llregistro).setVisibility(View.GONE);
        } else {
            findViewById(R.id.llident).setVisibility(View.GONE);
            registering = true;
        }

        // These static fields are overwritten on every onCreate, so they point at the latest
        // instance.
        handler = new EmailSettingsHandler(this);
        secondHandler = new EmailTestResultHandler(this);
        thirdHandler = new EmailSaveResultHandler(this);

        ((Button) findViewById(R.id.boton_comprobar)).setOnClickListener(new EmailTestClickListener(this));

        EmailSaveClickListener saveClickListener = new EmailSaveClickListener(this);
        ((Button) findViewById(R.id.boton_ok)).setOnClickListener(saveClickListener);
        ((Button) findViewById(R.id.boton_ok2)).setOnClickListener(saveClickListener);

        ((TextView) findViewById(R.id.nombreCate)).setText(getString(R.string.enviar_desde_email));
    }

    @Override
    protected void onResume() {
        super.onResume();

        if(Home.userLogin.equals("")==false) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage(getString(R.string.cargando_datos_));
            progressDialog.setCancelable(false);
            progressDialog.show();

            // The fetch runs off the main thread and is given this activity so it can reach the
            // fields and handlers.
            Thread t = new Thread(new EmailDataFetchTask(this));
            t.start();
        }
    }
}
