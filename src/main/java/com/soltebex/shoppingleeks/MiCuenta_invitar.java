/*
 * Lets the user invite a colleague by name, phone, email and role, and shows the invitations
 * already stored. The fields can be filled from a contact picked in the address book. onCreate
 * binds the fields and attaches listeners to the OK, next and import buttons. It also stores a
 * result handler in the static invitarHandler, where other classes can reach it. onResume rebuilds
 * the invited list from the "invitaciones" preference each time the screen comes back.
 * onActivityResult takes the picked contact for request code 1.
 */
package com.soltebex.shoppingleeks;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

public class MiCuenta_invitar extends Activity {
    EditText emailField, telefonoField, nombreField, cargoField;
    CheckBox recibirCheckBox;
    ProgressDialog progressDialog;
    public String serverResponse;
    public Context context;
    public LinearLayout invitadosLayout;
    public static Handler invitarHandler = null;

    Boolean preferenciaRecibir = false;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // Only request code 1 with RESULT_OK and non-null data counts as a pick. Any other
            // result, including the user backing out of the picker, shows the no-access toast.
            if(requestCode==1 && resultCode==RESULT_OK && data!=null) {
                Uri contactData = data.getData();
                Cursor cc = getContentResolver().query(contactData, null, null, null, null);
                cc.moveToFirst();
                // The returned URI points at a phone row, so its raw contact id is the key used to
                // find the same person's email.
                String id = cc.getString(cc.getColumnIndex(ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID));
                String name = cc.getString(cc.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                String email = "";

                // Queries every email row on the device with no selection and compares raw contact
                // ids one by one. When several rows match, the last one read wins; when none
                // match, the email field is set to the empty string.
                Cursor ccemail = getContentResolver().query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, null, null, null, null);
                ccemail.moveToFirst();
                while(ccemail.isAfterLast()==false) {
                    String id_ = ccemail.getString(ccemail.getColumnIndex(ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID));
                    if(id_.equals(id)==true) {
                        email = ccemail.getString(ccemail.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));
                    }
                    ccemail.moveToNext();
                }
                ccemail.close();

                nombreField.setText(name);
                // The first cursor is still open here because the phone number is read from the
                // same row as the name.
                telefonoField.setText(cc.getString(cc.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.NUMBER)));
                emailField.setText(email);
                cc.close();
            } else {
                Toast.makeText(context, getString(R.string.no_acceso_agenda), Toast.LENGTH_SHORT).show();
            }
        } catch(Exception ex) {
            // Any failure while reading the contact, such as a missing column or an empty cursor,
            // ends in the same toast as a cancelled pick.
            Toast.makeText(context, getString(R.string.no_acceso_agenda), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        context = this;
        setContentView(R.layout.layout_menu_configuracion_invitar);
        // The launching intent must carry extras; when "enregistro" is false or absent, the
        // registration block is hidden.
        if(getIntent().getExtras().getBoolean("enregistro")==false) {
            findViewById(R.id.llregistro).setVisibility(View.GONE);
        }
        emailField = ((EditText) findViewById(R.id.cemail));
        telefonoField = ((EditText) findViewById(R.id.ctelefono));
        nombreField = ((EditText) findViewById(R.id.cnombre));
        cargoField = ((EditText) findViewById(R.id.ccargo));
        recibirCheckBox = ((CheckBox) findViewById(R.id.crecibir));
        invitadosLayout = ((LinearLayout) findViewById(R.id.llinvitados));

        // The static handler is replaced on every onCreate, so it always refers to the most
        // recently created instance.
        invitarHandler = new InvitarResultHandler(this);

        ((Button) findViewById(R.id.boton_ok)).setOnClickListener(new InvitarClickListener(this));
        ((Button) findViewById(R.id.boton_siguiente)).setOnClickListener(new OpenEmailClickListener(this));

        ((TextView) findViewById(R.id.nombreCate)).setText(getString(R.string.invitar_a_companeros));
        findViewById(R.id.importar).setOnClickListener(new PickContactClickListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();


        SharedPreferences preferences = getSharedPreferences(Home.prefsFileName, Context.MODE_PRIVATE);

        // Invitations are kept as one string split by ";;", so "Ana;;Luis" gives two rows under
        // the bold heading. An empty string leaves the layout as the XML defines it.
        String invitados = preferences.getString("invitaciones", "");
        if(invitados.equals("")==false) {
            // The old rows are cleared first so entries do not pile up each time onResume runs.
            invitadosLayout.removeAllViews();
            TextView nu = new TextView(context);
            nu.setText(getString(R.string.usuarios_actuales));
            nu.setTypeface(null, Typeface.BOLD);
            invitadosLayout.addView(nu);

            String[] userList = invitados.split(";;");
            for(int i=0; i<userList.length; i++) {
                TextView nu2 = new TextView(context);
                nu2.setText(userList[i]);
                invitadosLayout.addView(nu2);
            }
            invitadosLayout.setVisibility(View.VISIBLE);
        }

        // Uses the window of Home.activity, which may have no focused view.
        Home.inputMethodManager.hideSoftInputFromWindow(Home.activity.getWindow().getDecorView().getWindowToken(), 0);
    }
}
