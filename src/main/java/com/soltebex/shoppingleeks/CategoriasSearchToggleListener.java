/*
 * Two-state click handler for the category screen's search, driven by categorias.searchIdle. While
 * the flag is true, a click reveals the search box and keyboard and clears the flag. Otherwise it
 * hides the list and controls, shows loadingBar, empties searchResults and starts an
 * OnlineSearchRunnable on a new thread. The runnable is given this listener, which holds both the
 * screen and the handler.
 */
package com.soltebex.shoppingleeks;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.ArrayList;

/**
 * searchIdle true means the box is closed. The first click opens it, and later clicks run a
 * search until SearchClearListener resets the flag.
 */
final class CategoriasSearchToggleListener implements View.OnClickListener {
	// Listener para cambiar entre buscador, recuperar el listado y el logo
	final Handler handler;
	/**
	 * Both fields are final and package-visible, and this listener is the object
	 * OnlineSearchRunnable receives.
	 */
	final Home_Proveedores_Zona_Categorias categorias;
	CategoriasSearchToggleListener (Home_Proveedores_Zona_Categorias categorias, Handler handler) {
		this.categorias = categorias;
		this.handler = handler;
	}
	@Override
	public final void onClick(View v) {
		if(categorias.searchIdle) {
			
			// Ocultamos el logo y el nombre del proveedor
			categorias.findViewById(R.id.logoynombre).setVisibility(View.GONE);
			// Mostramos el buscador
			categorias.searchBox.setVisibility(View.VISIBLE);
			// This button shows together with the box. The search branch hides it and searchButton
			// again, but leaves the box visible.
			categorias.clearSearchButton.setVisibility(View.VISIBLE);
			// Enfocamos el buscador
			categorias.searchBox.requestFocus();
			// Mostramos el teclado
			InputMethodManager imm = (InputMethodManager)categorias.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.showSoftInput(categorias.searchBox, InputMethodManager.SHOW_IMPLICIT);
		
			
			// From now on a click starts an online search instead of reopening the box.
			categorias.searchIdle = false;
		} else {
			// Ocultamos el teclado
			InputMethodManager imm = (InputMethodManager)categorias.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(categorias.searchBox.getWindowToken(), 0);
			// The results list is hidden and loadingBar shown before the thread starts, so the
			// screen shows loading while the search runs.
			categorias.scrollView.setVisibility(View.GONE);
			categorias.clearSearchButton.setVisibility(View.GONE);
			categorias.searchButton.setVisibility(View.GONE);
			categorias.loadingBar.setVisibility(View.VISIBLE);
			// Descartamos los items de la lista que haya
			categorias.searchResults = new ArrayList<Product>();
			
			// The network call runs off the main thread, and results reach the handler passed in.
			Thread obtainproducts = new Thread(new OnlineSearchRunnable(this));
			// start() returns at once, and nothing here waits for the thread or keeps a reference
			// to it.
			obtainproducts.start();
		}
	}
}
