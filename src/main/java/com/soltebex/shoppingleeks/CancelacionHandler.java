/*
 * Shows the outcome of the IA cancel request that DesistirRunnable posts as a message code,
 * running on the thread that created it.
 */
package com.soltebex.shoppingleeks;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

final class CancelacionHandler extends Handler {

    private MenuPopup lista;
    private View view;

    CancelacionHandler(MenuPopup lista, View view) {
        super();
        this.lista = lista;
        this.view = view;
    }

    @Override
    public final void handleMessage(Message msg)
    {
        // Whatever the code, the cancelling spinner is hidden and the close button shown, so the
        // view never stays in the in-progress state.
        view.findViewById(R.id.notifcancelando).setVisibility(
                View.GONE);
        view.findViewById(R.id.botoncerrar).setVisibility(View.VISIBLE);
        // Code 0 means the server answered OK and 5 means an error reply or unreadable JSON; code
        // 2, sent when there is no connection, matches neither case and only gets the steps above.
        switch (msg.what)
        {
            case 0:
                // cancelado
                view.findViewById(R.id.notifcancelado)
                        .setVisibility(View.VISIBLE);
                break;
            case 5:
                // hubo error servidor
                view.findViewById(R.id.cerrar).performClick();
                Toast.makeText(
                        lista.context,
                        "Ha ocurrido algún error intentelo en otro momento. Disculpe las molestias.",
                        Toast.LENGTH_LONG).show();
                break;
        }
    }
}
