/*
 * Makes the search button a two-step toggle driven by activity.searchIdle. The first tap reveals
 * the search box, focuses it and raises the keyboard. The next tap runs the search: it hides the
 * list, pagination and buttons, shows the loading bar and starts SearchProductsRunnable on a new
 * thread. That task reports back through handler.
 */
package com.soltebex.shoppingleeks;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class SearchButtonClickListener implements View.OnClickListener {
	
	final Home_Proveedores_Zona_Productos activity;
	final Handler handler;
	
	SearchButtonClickListener(Home_Proveedores_Zona_Productos activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
	}
	
	@Override
	public final void onClick(final View v){
		if(activity.searchIdle) {
			activity.findViewById(R.id.logoynombre).setVisibility(View.GONE);
			activity.searchBox.setVisibility(View.VISIBLE);
			activity.clearSearchButton.setVisibility(View.VISIBLE);
			activity.searchBox.requestFocus();
    		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
    		imm.showSoftInput(activity.searchBox, InputMethodManager.SHOW_IMPLICIT);
			// Set last, so the next tap takes the search branch; ClearSearchClickListener sets it
			// back to true.
			activity.searchIdle = false;
		}
		else {
			activity.productListView.setVisibility(View.GONE);
    		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
    		// The keyboard is hidden through the search box's window token before the network
    		// search starts.
    		imm.hideSoftInputFromWindow(activity.searchBox.getWindowToken(), 0);
    	    activity.pagination.setVisibility(View.GONE);
		    activity.clearSearchButton.setVisibility(View.GONE);
		    activity.searchButton.setVisibility(View.GONE);
            activity.loadingBar.setVisibility(View.VISIBLE);
            // A new thread starts on each such tap. Only hiding the search button above keeps a
            // second search from starting.
            Thread onlineProductsSearchThread = new Thread(new SearchProductsRunnable(this));
            onlineProductsSearchThread.start();
		}
	}
}
