/*
 * Caches the child views of one brand row between BrandAdapter binds.
 */
package com.soltebex.shoppingleeks;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class BrandViewHolder {
	TextView nameText;
	ImageView icon;
	RelativeLayout row;
}
