/*
 * The listeners read the three inputs and the flags held here. The static handler is replaced on
 * every onCreate, so replies reach only the newest instance. responseJson must hold the server's
 * reply before access$400 runs, because that method reads id from it.
 */
package com.soltebex.shoppingleeks;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Unlocks a supplier's online catalogue, either with an unlock code or with the customer code and
 * CIF. The choice panel opens one of the two panels; the server's reply arrives at handler
 * (DesbloquearHandler).
 */
public class Proveedor_Desbloquear extends Activity {

	static Handler handler;
	static ProgressDialog progressDialog;
	Context context;
	EditText codeInput;
	EditText customerCodeInput;
	EditText cifInput;
	boolean customerCodeRequest = false;
	JSONObject responseJson;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.layout_proveedor_desbloquear);

		this.context = this;
		handler = new DesbloquearHandler(this);

		this.codeInput = (EditText) this.findViewById(R.id.des_ccodigo);
		this.customerCodeInput = (EditText) this.findViewById(R.id.des_ccodcliente);
		this.cifInput = (EditText) this.findViewById(R.id.des_ccif);

		this.findViewById(R.id.des_botoncodigo).setOnClickListener(new MostrarCodigoListener(this));
		this.findViewById(R.id.des_botoncodcliente).setOnClickListener(new MostrarCodClienteListener(this));
		this.findViewById(R.id.okcodigo).setOnClickListener(new DesbloquearClickListener(this));
		this.findViewById(R.id.okcodcli).setOnClickListener(new ComprobarDatosClickListener(this));
		this.findViewById(R.id.des_botonllamar).setOnClickListener(new LlamarListener(this));
		this.findViewById(R.id.des_botoncancelar).setOnClickListener(new DesbloquearCancelListener(this));

		// Home passes the unlock code received at registration: it is filled in and the code
		// panel is opened.
		String codigo = this.getIntent().getStringExtra("codigo");
		// A null or empty extra leaves the choice panel showing, so the user picks an unlock
		// method first.
		if (codigo != null && !codigo.equals("")) {
			this.codeInput.setText(codigo);
			// Hiding conseleccion and showing concoddesbloqueo and okcodigo skips the choice step
			// and goes straight to the code panel.
			this.findViewById(R.id.conseleccion).setVisibility(View.GONE);
			this.findViewById(R.id.concoddesbloqueo).setVisibility(View.VISIBLE);
			this.findViewById(R.id.okcodigo).setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Creates the local supplier of the unlocked catalogue from the server's reply (id, nombre
	 * and the supplier's data), the same way an imported online product creates its supplier.
	 */
	static void access$400(Proveedor_Desbloquear activity) {
		try {
			// responseJson must be set before this call, or it throws NullPointerException. A
			// JSONException, such as a missing or non-numeric id, is only printed: no supplier is
			// created and the caller is not told. A fresh TimestampToken string is passed along
			// with the id.
			ShoppingListManager.insertOnlineSupplier(activity.responseJson, activity.responseJson.getInt("id"), new TimestampToken().toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
