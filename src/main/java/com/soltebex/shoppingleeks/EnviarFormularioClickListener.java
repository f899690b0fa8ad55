/*
 * Checks the registration form shown in the popup and submits it. Name, email and country code
 * must all be non-empty, and the email must pass MenuPopup.isValidEmail; each failure shows a
 * toast. On success it registers through AccountManager with a handler whose FormSentCallback
 * closes the popup when any reply message arrives.
 */
package com.soltebex.shoppingleeks;

import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

final class EnviarFormularioClickListener implements View.OnClickListener
{
	private View view;
	private MenuPopup lista;
	
	EnviarFormularioClickListener(MenuPopup lista, View v) {
        this.lista = lista;
        this.view = v;
    }
	
    @Override
    public final void onClick(View v) {
        // Fields are looked up in the form view given at construction, not in the clicked view v.
        EditText nombreFld = (EditText) view.findViewById(R.id.nombre);
        EditText emailFld = (EditText) view.findViewById(R.id.email);
        EditText codPaisFld = (EditText) view.findViewById(R.id.codpais);
        
        // Checked in the order name, email, country code, so only the first empty field produces a
        // toast; text is not trimmed, so spaces count as filled.
        if (nombreFld.getText().toString().equals(""))
        {
            Toast.makeText(
                    lista.context,
                    lista.context.getString(R.string.debe_rellenar_campos),
                    Toast.LENGTH_SHORT).show();
        } else {
            if (emailFld.getText().toString().equals(""))
            {
                
                Toast.makeText(
                        lista.context,
                        lista.context.getString(R.string.debe_rellenar_campos),
                        Toast.LENGTH_SHORT).show();
                
            } else {
                if (codPaisFld.getText().toString().equals(""))
                {
                	
                    Toast.makeText(
                            lista.context,
                            lista.context.getString(R.string.debe_rellenar_campos),
                            Toast.LENGTH_SHORT).show();
                    
                } else {
                	
                    if (!MenuPopup.isValidEmail(emailFld.getText().toString()))
                    {
                        Toast.makeText(
                                lista.context,
                                lista.context.getString(R.string.email_no_correcto),
                                Toast.LENGTH_SHORT).show();
                    } else {
                        // The Handler is created on the click's UI thread, so FormSentCallback
                        // runs there.
                        Handler handler = new Handler(
                        		new FormSentCallback(this));
                        // The last two register arguments are passed as empty strings.
                        new AccountManager(lista.context, lista.activity, handler).register(nombreFld.getText().toString(),
                        		emailFld.getText().toString(), codPaisFld.getText().toString(), "", "");
                        
                    }
                    
                }
                
            }
        }

	}
}
