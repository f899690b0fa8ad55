/*
 * Starts the IA cancel. It shows the cancelling spinner, hides the cancel controls, and sends the
 * request on a new thread through DesistirRunnable, which reads lista and handler from this
 * object.
 */
package com.soltebex.shoppingleeks;

import android.os.Handler;
import android.view.View;

final class CancelarIAClickListener implements View.OnClickListener {
    
    final MenuPopup lista;
    private View view;
    final Handler handler;
    
    CancelarIAClickListener(MenuPopup lista, View view, Handler handler) {
        this.lista = lista;
        this.view = view;
        this.handler = handler;
    }
    
    @Override
    public final void onClick(View v) {
        view.findViewById(R.id.notifcancelar)
                .setVisibility(View.GONE);
        view.findViewById(R.id.notifcancelando)
                .setVisibility(View.VISIBLE);
        view.findViewById(R.id.botoncancelar).setVisibility(View.GONE);
        
        // The request runs off the UI thread; the result comes back through handler as a message
        // code.
        new Thread(new DesistirRunnable(this)).start();
    }
}
