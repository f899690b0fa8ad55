/*
 * Opens Home from the splash screen with reorder-to-front and finishes the splash activity. The
 * stored unlock code goes along as the desbloquear extra.
 */
package com.soltebex.shoppingleeks;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

	final class HomeLaunchCallback implements Handler.Callback {

	    @Override
	    public final boolean handleMessage(Message msg) {
	    	
	        Intent intent = new Intent(Splash_Registro.context, Home.class);
	        intent.setFlags( Intent.FLAG_ACTIVITY_REORDER_TO_FRONT );	
			
	        // An empty unlockCode adds no extra. unlockCode must not be null.
	        if ( !Splash_Registro.unlockCode.equals("") ) {
    			intent.putExtra( "desbloquear", Splash_Registro.unlockCode );		        	
	        }
	        Splash_Registro.activity.startActivity( intent );
	        Splash_Registro.activity.finish();
	        
	        // Returning false lets the Handler's own handleMessage run as well.
	        return false;
	    }

	}
