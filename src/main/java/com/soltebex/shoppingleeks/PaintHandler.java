package com.soltebex.shoppingleeks;

import android.os.Handler;
import android.os.Message;

	/**
	 * On every message, refreshes the splash layout. It shows the unlock hint only when a fresh
	 * SyncState reports enabled.
	 */
	final class PaintHandler extends Handler {

        @Override
        public final void handleMessage(Message msg) {
                
        	Splash_Registro.refreshLayout();
        	
    		// A new SyncState is read per message, not Splash_Registro.config.
    		if ( new SyncState().enabled ) {
    			
    			Splash_Registro.showUnlockHint();
    			
    		}
    		
        	DebugLog.log("pintar", "hay que pintar" );

        }
        

        
	};
