/*
 * Handles the result of an add on the thread this Handler was created on. It closes the manager's
 * import dialog and shows a toast naming the product when the message says so. For single-unit
 * items it then forwards a selection update to the callback.
 */
package com.soltebex.shoppingleeks;

import android.content.ContentValues;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class AddProductResultHandler extends Handler {
	private ShoppingListManager manager;
	private Context context;
	private Product item; 
	private Handler callback;
	
	AddProductResultHandler(ShoppingListManager m, Context context, Product item, Handler callback) {
		// The no-argument Handler constructor binds to the creating thread's Looper, so the object
		// must be built on a thread that has one.
		super();
		this.manager = m;
		this.context = context;
		this.item = item;
		this.callback = callback;
	}
	
	@Override
    public final void handleMessage(Message msg) {
		manager.importDialog.dismiss();
    	// The toast is shown only for what == 1; any other code still dismisses the dialog above.
    	if(msg.what == 1) { Toast.makeText(this.context, this.item.secondName + Home.context.getString(R.string.anadido_habituales), Toast.LENGTH_SHORT).show(); }
    	// The update is sent only when quantity is exactly 1f, as a ContentValues in msg.obj with
    	// seleccionados 1 and recargar false.
    	if(this.callback != null && this.item.quantity == 1f) {
	    	Message message = new Message();
	    	ContentValues values = new ContentValues();
	    	values.put("seleccionados", 1);
	    	values.put("recargar", false);
	    	message.obj = values;
	    	this.callback.sendMessage(message);
    	}
	}
}
