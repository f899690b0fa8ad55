/*
 * Opens Home after registration with the recienregistrado extra set, then finishes the splash
 * activity. When config is enabled or pending, any text in the unlock-code field is forwarded as
 * desbloquear. An empty field adds no extra.
 */
package com.soltebex.shoppingleeks;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.EditText;

	final class HomeUnlockCallback implements Handler.Callback {

	    @Override
	    public final boolean handleMessage(Message msg) {
	    	
	    	Intent intent = new Intent( Splash_Registro.context, Home.class);
	    	intent.setFlags( Intent.FLAG_ACTIVITY_REORDER_TO_FRONT );	
	    	intent.putExtra( "recienregistrado", true );
	    	
	    	if ( Splash_Registro.config.enabled || Splash_Registro.config.pending ) {
	    		EditText codigodesbloqueo = (EditText)Splash_Registro.activity.findViewById(R.id.codigodesbloqueo);
	    		if ( !codigodesbloqueo.getText().toString().equals("") )
	    			intent.putExtra( "desbloquear", codigodesbloqueo.getText().toString() );

	    	}
	    	
	        Splash_Registro.activity.startActivity( intent );
	        Splash_Registro.activity.finish();
	        
	        // False means the Handler's own handleMessage also runs.
	        return false;
	    }

	}
