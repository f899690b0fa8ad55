/*
 * Leaves search mode. It sets searchIdle so the next tap on the search button reopens the box,
 * empties and hides the search box and the clear button, and brings back the logo header and the
 * product list. The pagination bar returns only when hasPagination is set, that is, when there is
 * more than one page.
 */
package com.soltebex.shoppingleeks;

import android.view.View;

final class ClearSearchClickListener implements View.OnClickListener {
	
	private Home_Proveedores_Zona_Productos activity;
	
	ClearSearchClickListener(Home_Proveedores_Zona_Productos activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(final View v){
		this.activity.searchIdle = true;
    	this.activity.searchBox.setText("");
    	this.activity.searchBox.setVisibility(View.GONE);
		this.activity.findViewById(R.id.logoynombre).setVisibility(View.VISIBLE);
    	this.activity.clearSearchButton.setVisibility(View.GONE);
    	if(this.activity.hasPagination) this.activity.pagination.setVisibility(View.VISIBLE);
    	this.activity.searchListView.setVisibility(View.GONE);
    	this.activity.productListView.setVisibility(View.VISIBLE);
	}
}
