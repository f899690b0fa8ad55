/*
 * Opens the product detail popup for the bound product, anchored on the adapter's anchorView, when
 * the adapter sets it on a user photo's image.
 */
package com.soltebex.shoppingleeks;

import android.view.View;

final class ProductImageClickListener
  implements View.OnClickListener
{
  private ProductAdapter adapter;
  private Product product;

  ProductImageClickListener(ProductAdapter parentAdapter, Product parentProduct)
  {
    this.adapter = parentAdapter;
    this.product = parentProduct;
  }

  @Override
  public final void onClick(View v)
  {
	new MenuPopup(Home.activity, adapter.context).showProductDetail(product, 
        adapter.anchorView);
  }
}
