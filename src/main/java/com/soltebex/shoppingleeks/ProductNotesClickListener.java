/*
 * Opens the same product detail popup as the image listener; the adapter uses it on the image of
 * products that have notes but neither a photo nor a sheet.
 */
package com.soltebex.shoppingleeks;

import android.view.View;

final class ProductNotesClickListener
  implements View.OnClickListener
{
  private ProductAdapter adapter;
  private Product product;

  ProductNotesClickListener(ProductAdapter parentAdapter, Product parentProduct)
  {
    this.adapter = parentAdapter;
    this.product = parentProduct;
  }

  @Override
  public final void onClick(View v)
  {
	  new MenuPopup(Home.activity, adapter.context).showProductDetail(product, adapter.anchorView);
  }
}
