/*
 * Account update screen: isFormValid checks the email, password, country code and phone inputs,
 * and startUpdate copies them into instance fields, shows a progress dialog and runs
 * ActualizarCuentaRunnable on a new thread. sendUpdate logs in through AccountManager, and
 * AccountUpdateLoginCallback receives the result. The static currentActivity and appContext are
 * set in onCreate and read by startUpdate, sendUpdate and populateCountrySpinner, so onCreate must
 * run before any of them. The country spinner is filled from the paises table of Home.database.
 */
package com.soltebex.shoppingleeks;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.util.Patterns;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ActualizarMiCuenta extends Activity {
	public static Activity currentActivity;
	static Context appContext;
	
	/**
	 * Static, so each onCreate replaces it with an AccountUpdateHandler bound to the newest
	 * instance.
	 */
	static Handler handler = null;
	private com.google.android.gms.b.a sessionHelper = null;
	
	/**
	 * Returns false if any field is empty, if the email fails isValidEmail (a check that includes
	 * a DNS lookup), or if the phone is not 9 to 14 digits.
	 */
	static Boolean isFormValid(ActualizarMiCuenta screen)
	{
		EditText email = (EditText) screen.findViewById(R.id.email_input);
		EditText clave = (EditText) screen.findViewById(R.id.contrasena_input);
		EditText codigopais = (EditText) screen.findViewById(R.id.idpaisident);
		EditText telefono = (EditText) screen.findViewById(R.id.telefono_usuario_input);
		
		String emailText = email.getText().toString().trim();
		String passwordText = clave.getText().toString();
		String codigoPaisText = codigopais.getText().toString();
		String telefonoText = telefono.getText().toString().trim();
		
		Boolean resultado = true;

		if (emailText.equals("") || !isValidEmail(emailText)) resultado = false;
		if (passwordText.equals("")) resultado = false;
		if (codigoPaisText.equals("")) resultado = false;
		if (telefonoText.equals("")) resultado = false;
		
		Boolean matches = false;
        // Digits only, 9 to 14 of them: 612345678 passes, while a leading + or an inner space
        // fails; the phone was trimmed, so outer spaces don't count.
        Pattern pattern = Pattern.compile("^[0-9]{9,14}$");
        matches = pattern.matcher(telefonoText).matches();
        
        if (! matches) resultado = false;
		
		return resultado;		
	}
	
	ProgressDialog progressDialog;

	/**
	 * Stores the form values in email, password, countryCode and phone; sendUpdate later reads
	 * password from here.
	 */
	static void startUpdate(ActualizarMiCuenta screen) {
		EditText email = (EditText) screen.findViewById(R.id.email_input);
		EditText clave = (EditText) screen.findViewById(R.id.contrasena_input);
		EditText codigopais = (EditText) screen.findViewById(R.id.idpaisident);
		EditText telefono = (EditText) screen.findViewById(R.id.telefono_usuario_input);
		
		screen.email = email.getText().toString().trim();
		screen.password = clave.getText().toString();
		screen.countryCode = codigopais.getText().toString();
		screen.phone = telefono.getText().toString().trim();
		
		// Built on the static appContext, so it belongs to the activity that ran onCreate last; it
		// is cancelable while the thread runs.
		screen.progressDialog = new ProgressDialog(appContext);
		screen.progressDialog.setMessage(screen.getString(R.string.guardando_datos));
		screen.progressDialog.setCancelable(true);
		screen.progressDialog.show();
		
		
		new Thread(new ActualizarCuentaRunnable(screen)).start();
	}

	String serverResponse;
	String countryCode;
	String phone;
	String email;
	String password;

	public ActualizarMiCuenta() {
		countryCode = "ES";
	}

	/**
	 * True only when Patterns.EMAIL_ADDRESS matches and the host lookup succeeds; a null target or
	 * UnknownHostException gives false. The lookup blocks the calling thread.
	 */
	public static boolean isValidEmail(CharSequence target) {
		Boolean isValid = false;

		if (target != null) {
			try {
				// the address is only accepted if its domain resolves
				Matcher matcher = Patterns.EMAIL_ADDRESS.matcher(target);
				if (matcher.matches()) {
					// Index 1 is the text after the first @, so user@host looks up host.
					String[] domain = target.toString().split("@");
					InetAddress addr = InetAddress.getByName(domain[1]);
					DebugLog.log("ip", addr.getHostAddress());
					isValid = true;
				}
			} catch (UnknownHostException e) {
			}
		}
		return isValid;
	}

	/**
	 * AccountManager.login receives the phone first, the country code second and the stored
	 * password third. screen.password is set by startUpdate.
	 */
	static void sendUpdate(ActualizarMiCuenta screen)
	{
		// Handler(Callback) binds to the calling thread's looper, so this must run on a thread
		// that has one; its messages go to AccountUpdateLoginCallback.
		Handler loginDoneHandler = new Handler (new AccountUpdateLoginCallback(screen) ) ;

		EditText codigopais = (EditText) screen.findViewById(R.id.idpaisident);
		EditText telefono = (EditText) screen.findViewById(R.id.telefono_usuario_input);

		// Country code and phone are read again from the views, not from the fields startUpdate
		// filled, while the password comes from the field.
		String countryCodeText = codigopais.getText().toString() ;
		String phoneText = telefono.getText().toString().trim();

		AccountManager accountManager = new AccountManager(ActualizarMiCuenta.appContext, ActualizarMiCuenta.currentActivity, loginDoneHandler) ;
		accountManager.login(phoneText, countryCodeText, screen.password) ;



	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_actualizar_mi_cuenta);

	    // permitAll lifts StrictMode's thread checks on the UI thread, so blocking work such as
	    // isValidEmail's lookup is not flagged there.
	    if (android.os.Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy =
                    new StrictMode.ThreadPolicy.Builder()
                            .permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        // Both must be set before populateCountrySpinner, which reads them to find the spinner and
        // build its adapter.
        appContext= this;
        currentActivity = this;
        
        TextView tv_nombreCategoria = (TextView) findViewById(R.id.nombreCate);
        tv_nombreCategoria.setText(appContext.getString(R.string.mi_actualizacion));

        populateCountrySpinner("ES");
        
        findViewById(R.id.norecuerdo_email).setOnClickListener( new EmailSendClickListener(this) );
        Button boton_enviar = (Button) findViewById(R.id.boton_enviar);
        boton_enviar.setOnClickListener( new ActualizarCuentaListener(this) );
        
        handler = new AccountUpdateHandler(this);
	}

	@Override
	public void onResume() {
		super.onResume();

	}

    /**
     * Position 0 is a blank entry, so counting starts at 1 and labels, datos and spinner positions
     * line up: if the matching code is on the third row of the query, selectedPos is 3. With no
     * match, the blank entry stays selected.
     */
    private static void populateCountrySpinner(String code) {
        final Spinner countriesCombo = (Spinner) currentActivity.findViewById(R.id.paisident);
        List<String> labels = new ArrayList<String>();
        List<String> datos = new ArrayList<String>();

        labels.add("");
        datos.add("");

        String countryCode;
        String countryLabel;
        Integer i = 1; Integer selectedPos = 0;
        Cursor cursorPais = Home.database.rawQuery("SELECT * FROM paises ORDER BY nombre ASC", null);
        if ( cursorPais.moveToFirst() ) {
            while ( ! cursorPais.isAfterLast() ) {
                countryCode = cursorPais.getString ( cursorPais.getColumnIndex("codigo") );
                countryLabel = cursorPais.getString ( cursorPais.getColumnIndex("nombre"));
                
                datos.add(countryCode);
                labels.add(countryLabel + " +" + cursorPais.getString(cursorPais.getColumnIndex("prefijo")));
                if (cursorPais.getString(cursorPais.getColumnIndex("codigo")).equals(code)) selectedPos = i;
                i++;
                cursorPais.moveToNext();
            }
        }
        cursorPais.close();
        
        // Creating adapter for spinner
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(appContext, R.layout.spinner_item, labels);
 
        // Drop down layout style - list view with radio button
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
 
        // attaching data adapter to spinner
        countriesCombo.setAdapter(dataAdapter);

        // Select the given country
        countriesCombo.setSelection(selectedPos);
        
        // add action for when we selects Country ;)
        OnItemSelectedListener countryListener = new CountrySelectedListener(datos);
        // datos holds the codes in the same order as the labels, so a selected position maps to a
        // code, and position 0 maps to the empty string.
        countriesCombo.setOnItemSelectedListener(countryListener);
    }

}
