/*
 * When tapped, switches the notification view from its normal state to its cancel state, and
 * records once in preferences that the user has seen the IA notice.
 */
package com.soltebex.shoppingleeks;

import android.content.SharedPreferences;
import android.view.View;

final class AvisoIAClickListener implements View.OnClickListener {

    private View view;
    private SharedPreferences prefs;
    
    AvisoIAClickListener(MenuPopup lista, SharedPreferences preferencias, View view) {
        this.view = view;
        this.prefs = preferencias;
    }
    
    @Override
    public final void onClick(View v) {
        // avisadoIA is written only while it is not already true; apply() saves in the background,
        // so the click does not wait on disk.
        if (prefs.getBoolean("avisadoIA", false) != true) {
            SharedPreferences.Editor editorSP = prefs.edit();
            editorSP.putBoolean("avisadoIA", true);
            editorSP.apply();
        }
        // Swaps the normal text and button for the cancel ones; CancelarIAClickListener later
        // hides these cancel views again.
        view.findViewById(R.id.notifnormal)
                .setVisibility(View.GONE);
        view.findViewById(R.id.notifcancelar)
                .setVisibility(View.VISIBLE);
        view.findViewById(R.id.botonormal)
                .setVisibility(View.GONE);
        view.findViewById(R.id.botoncancelar)
                .setVisibility(View.VISIBLE);
    }
}
