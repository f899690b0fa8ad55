/*
 * Builds the dialogs for sending an order. showSendOptions looks up the supplier by uuid, sets the
 * title and confirm label by mode, adds a comment field, and gives everything to a
 * SendConfirmListener. showClientPicker lists client names from a JSON preference and routes the
 * choice to RestaurantSelectListener with mode 6. The static progressDialog is shared with
 * SendConfirmListener, which creates and shows it, while the instance context and activity supply
 * dialogs and strings.
 */
package com.soltebex.shoppingleeks;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SendOptionsDialog {
    /**
     * Static fields are shared by every instance and by the classes in this package that reference
     * them.
     */
    static String pendingPayload;
    public static Handler sendHandler;
    String comments = "";
    static JSONObject replyJson;
    static ProgressDialog progressDialog;
    static JSONObject ordersJson;
    Context context;
    String pendingText;
    Activity activity;
    Handler resultHandler;

    public SendOptionsDialog(Activity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @SuppressWarnings("deprecation")
    public final void showSendOptions(String proveedorSeleccionado, int mode) {
        SyncState syncState = Home.accessRights;
        // The LEFT JOIN keeps suppliers that have no imported online row. If several online rows
        // match, only the first row's values are used.
        Cursor cursor = Home.database.rawQuery("SELECT p.*,poi.idprovonline FROM proveedores p LEFT JOIN provsonlineimportados poi ON poi.uuidprovlocal=p.uuid WHERE p.uuid=?", new String[]{proveedorSeleccionado});
        // The result of moveToFirst is not checked, so the uuid must name an existing supplier or
        // the reads below fail.
        cursor.moveToFirst();
        String providerName = cursor.getString(cursor.getColumnIndex("nombre"));
        String providerEmail = cursor.getString(cursor.getColumnIndex("email"));
        int providerIdOnline = cursor.getInt(cursor.getColumnIndex("idprovonline"));
        cursor.close();
        AlertDialog.Builder confirmDialogBuilder = new AlertDialog.Builder(this.context);
        // Only modes 1 to 6 get a title, and only mode 5 also gets an explanatory message.
        if (mode == 4) {
            confirmDialogBuilder.setTitle(this.activity.getString(R.string.envio_precios_via_email));
        } else if (mode == 3) {
            confirmDialogBuilder.setTitle(this.activity.getString(R.string.compartir_pedido));
        } else if (mode == 5) {
            confirmDialogBuilder.setTitle(this.activity.getString(R.string.marcar_pedido));
            confirmDialogBuilder.setMessage(this.activity.getString(R.string.marcar_pedido_texto));
        } else if (mode == 1) {
            confirmDialogBuilder.setTitle(this.activity.getString(R.string.enviar_email_proveedor));
        } else if (mode == 2) {
            confirmDialogBuilder.setTitle(this.activity.getString(R.string.envio_via_whatsapp));
        } else if (mode == 6) {
            confirmDialogBuilder.setTitle(this.activity.getString(R.string.envio_pedido));
        }
        // The field itself is passed to the listener, so its text is read when the user confirms,
        // not now.
        EditText comentariosEditText = new EditText(this.context);
        comentariosEditText.setHint(this.activity.getString(R.string.comentarios_envio));
        confirmDialogBuilder.setView(comentariosEditText);
        SendConfirmListener confirmListener = new SendConfirmListener(this, mode, proveedorSeleccionado, providerEmail, providerName, providerIdOnline, comentariosEditText);
        String confirmText = this.activity.getString(R.string.enviar);
        // Modes 2 and 3 share the compartir_pedido label, mode 5 uses marcar_pedido, and every
        // other mode keeps enviar.
        if (mode == 3) {
            confirmText = this.activity.getString(R.string.compartir_pedido);
        } else if (mode == 2) {
            confirmText = this.activity.getString(R.string.compartir_pedido);
        } else if (mode == 5) {
            confirmText = this.activity.getString(R.string.marcar_pedido);
        }
        confirmDialogBuilder.setPositiveButton(confirmText, confirmListener);
        // The same listener handles cancel, and its default branch ignores that button.
        confirmDialogBuilder.setNeutralButton(this.context.getString(R.string.cancelar), confirmListener);
        confirmDialogBuilder.show();
    }

    public final void showClientPicker(String supplierUuid, int mode) {
        // Clears Home.pendingUser before a new client is chosen.
        Home.pendingUser = "";
        AlertDialog.Builder alert = new AlertDialog.Builder(this.context);
        alert.setTitle(this.activity.getString(R.string.envio_pedido) + "\nSeleccionar cliente");
        List<String> arrayList = new ArrayList();
        // The expected shape is an object whose "restaurantes" array holds objects with a
        // "nombreres" name.
        String clientsJson = this.context.getSharedPreferences(Home.prefsFileName, Context.MODE_PRIVATE).getString("listaclientes", "");
        if (!clientsJson.equals("")) {
            // On a parse error, names read before the failure stay in the list. A missing
            // preference leaves the list empty, and the dialog then shows only the cancel button.
            try {
                JSONArray array = new JSONObject(clientsJson).getJSONArray("restaurantes");
                for (int index = 0; index < array.length(); index++) {
                    arrayList.add(array.getJSONObject(index).getString("nombreres"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        CharSequence[] clientNames = arrayList.toArray(new CharSequence[arrayList.size()]);
        // The same names array is passed to the listener, so it can map the tapped index back to a
        // name. The mode is fixed at 6.
        alert.setItems(clientNames, new RestaurantSelectListener(this, clientNames, supplierUuid, 6));
        // A null listener means cancel just closes the dialog.
        alert.setNeutralButton(this.context.getString(R.string.cancelar), null);
        alert.show();
    }
}
