/*
 * On each broadcast it receives, starts a background sync on a new thread, but only when all three
 * hold: there is a network, a user or supplier id is stored, and no sync is busy. syncRunning is a
 * static flag shared by all receiver instances; this class only ever sets it.
 */
package com.soltebex.shoppingleeks;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class compruebaSegundoPlano extends BroadcastReceiver {

    /**
     * Set from onReceive's argument before isNetworkAvailable reads it.
     */
    public Context context;

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager;
        NetworkInfo activeNetworkInfo = null;
        try {
            connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    public static Boolean syncRunning = false;

    @Override
    public void onReceive(Context context, Intent intent) {
        DebugLog.log("compruebaSegundoPlano", "EO! que sigo vivo. ");
        this.context=context;
        // The preferences file is opened by its literal name here.
        final SharedPreferences sharedPrefs = context.getSharedPreferences("Preferencias", Context.MODE_PRIVATE);
        final String usuarioactual = sharedPrefs.getString("usuario", "");
        final String usuarioactualprovee = sharedPrefs.getString("RFresid", "");
        //las condiciones para lanzar la sincronización son:
        //o bien un usuario o proveedor conectado
        //conexion a internet
        //compruebo si la app esta en primer plano y solicitando busqueda o no
        //ademas de que no haya sincronizacion lanzada ya
        // syncRunning stays set while a sync started earlier is still running.
        boolean ocupado = syncRunning;
        try {
        	// If reading Home's state throws, ocupado keeps the plain syncRunning value. Home
        	// counts as busy only when it is both in the foreground and syncing.
        	ocupado = syncRunning || (Home.isForeground && Home.syncInProgress);
        }
        catch (Exception e) {
        	e.printStackTrace();
        }
        // With no network, or with both ids empty, nothing starts and nothing is logged. Only the
        // busy case logs.
        if ((isNetworkAvailable()) && ((!usuarioactual.equals("")) || (!usuarioactualprovee.equals(""))) && !ocupado) {
        	// The flag is set before the thread starts, so a broadcast that arrives meanwhile sees
        	// it and skips.
        	syncRunning=true;
        	DebugLog.log("sincronizando","empiezo");
        	new Thread(new BackgroundSyncRunnable(this)).start();
        }
        else if (ocupado) {
        	DebugLog.log("sincronizando","estoy");
        }
    }


}
