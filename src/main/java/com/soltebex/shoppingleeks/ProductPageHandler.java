/*
 * Receives the page count fetched in the background. When there is more than one page it switches
 * the product list into paged mode: it stores totalPages, shows the pagination bar and wires the
 * previous, next and swipe listeners. All of those listeners read the activity through this
 * handler.
 */
package com.soltebex.shoppingleeks;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class ProductPageHandler extends Handler {
	final Home_Proveedores_Zona_Productos activity;
	ProductPageHandler(Home_Proveedores_Zona_Productos activity){
		this.activity = activity;
	}
	@Override
    public final void handleMessage(Message msg) {
    	switch(msg.what) {
			    case 0: //Paginación
			    	// A count of 0 or 1 leaves paging off. hasPagination is not changed and no
			    	// listeners are attached.
			    	if(msg.arg1 > 1){
                		activity.pagination.setVisibility(View.VISIBLE);
		    			activity.hasPagination = true;
		    			activity.totalPages = msg.arg1;
		    			activity.findViewById(R.id.pagIzq).setOnClickListener(new PrevPageClickListener(this));
		    			activity.findViewById(R.id.pagDer).setOnClickListener(new NextPageClickListener(this));
		    			activity.updatePageLabel();
		    			activity.productListView.setOnTouchListener(
		    					new PageSwipeListener(this, Home_Proveedores_Zona_Productos.context));
		    		}
			    break;
    	}
	}
}
