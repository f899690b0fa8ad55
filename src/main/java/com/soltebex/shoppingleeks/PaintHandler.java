package com.soltebex.shoppingleeks;

import android.os.Handler;
import android.os.Message;

	/**
	 * On every message, refreshes the splash layout. It shows the unlock hint only when a fresh
	 * AppConfig reports enabled.
	 */
	final class PaintHandler extends Handler {

        @Override
        public final void handleMessage(Message mesg) {
                
        	Splash_Registro.refreshLayout();
        	
    		// A new AppConfig is read per message, not Splash_Registro.config.
    		if ( new AppConfig().enabled ) {
    			
    			Splash_Registro.showUnlockHint();
    			
    		}
    		
        	DebugLog.log("pintar", "hay que pintar" );

        }
        

        
	};
