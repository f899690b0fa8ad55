/*
 * Holds the child views of one include_listacompraitem row so ListRowAdapter can rebind a recycled
 * row without new lookups; the same holder serves both product and supplier rows.
 */
package com.soltebex.shoppingleeks;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class ItemViewHolder {
	TextView productName;
	TextView supplierName;
	EditText quantityInput;
	TextView quantityText;
	LinearLayout orderMenu;
	RelativeLayout receiveMenu;
	RelativeLayout expandMenu;
	ImageView importantIcon;
	TextView priceText;
	RelativeLayout supplierRow;
	RelativeLayout productRow;
	ImageView supplierIcon;
	TextView amount;
	TextView orderNumberText;
	TextView orderDayText;
	
	/**
	 * These are revealed behind the row while SwipeTouchListener drags it.
	 */
	RelativeLayout deleteBackground;
	RelativeLayout markBackground;
	TextView markText;
	ImageView markIcon;
	
}
