/*
 * Holds a supplier row's views so ProveedoresAdapter looks them up once per inflated row, not on
 * every bind.
 */
package com.soltebex.shoppingleeks;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class ProveedorViewHolder {
	 ImageView logoView;
	 TextView nameView;
	 TextView numProductsView;
	 RelativeLayout newLayout;
	 RelativeLayout rowLayout;
	 RelativeLayout titleLayout;
	 TextView titleText;
}
