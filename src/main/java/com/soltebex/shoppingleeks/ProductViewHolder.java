/*
 * Holds no logic. The fields start null and are filled by the caller, so a row reused through its
 * tag can be updated without searching its view tree again.
 */
package com.soltebex.shoppingleeks;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * The views of one include_producto row, filled by ProductAdapter.getView and kept as the tag
 * of the row and of its add button.
 */
final class ProductViewHolder {
	ImageView productImage;
	ImageView menuButton;
	ImageView favoriteIcon;
	ImageView sheetIcon;
	ImageView notesIcon;
	ImageView icon1;
	ImageView icon2;
	ImageView icon3;
	TextView nameText;
	TextView providerText;
	TextView categoryText;
	TextView referenceText;
	TextView priceText;
	TextView unitText;
	TextView unitsPerPackText;
	TextView packCategoryText;
	TextView totalPackText;
	TextView totalText;
	TextView promotionText;
	TextView quantityText;
	LinearLayout providerLayout;
	LinearLayout categoryLayout;
	LinearLayout referenceLayout;
	LinearLayout titleLayout;
	LinearLayout iconsLayout;
	LinearLayout textsLayout;
	/**
	 * addButton carries this same holder as its tag, so its click handler can reach the row's
	 * other views, such as quantityText.
	 */
	RelativeLayout addButton;
	ProgressBar loadingBar;
}
