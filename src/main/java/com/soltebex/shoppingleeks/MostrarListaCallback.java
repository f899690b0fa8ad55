/*
 * On any message, shows the product sheet for the stored products starting at index 0, using the
 * stored view and handler; returning false leaves the Handler's own handling in place.
 */
package com.soltebex.shoppingleeks;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.ArrayList;

final class MostrarListaCallback implements Handler.Callback
{
	private View view;
	private Handler handler;
	private ArrayList items;
	private MenuPopup lista;
	
	MostrarListaCallback(MenuPopup lista, ArrayList productos, View view, Handler handler) {
		this.lista = lista;
		this.items = productos;
		this.view = view;
		this.handler = handler;
    }
	
	@Override
	public final boolean handleMessage(Message msg)
	{
		lista.showProductSheet(items, 0, view, handler);
		return false;
	}
}
