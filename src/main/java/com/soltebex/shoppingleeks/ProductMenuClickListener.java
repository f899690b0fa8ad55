/*
 * Opens the product options popup for the bound product, passing the adapter's context and
 * anchorView; the adapter attaches it only to the menu button of products that are not read-only.
 */
package com.soltebex.shoppingleeks;

import android.view.View;

final class ProductMenuClickListener
  implements View.OnClickListener
{
  private ProductAdapter adapter;
  private Product product;

  ProductMenuClickListener(ProductAdapter parentAdapter, Product parentProduct)
  {
    this.adapter = parentAdapter;
    this.product = parentProduct;
  }

  @Override
  public final void onClick(View view)
  {
	new MenuPopup(Home.activity, adapter.context).showProductPopup(product, 
        adapter.context, adapter.anchorView);
  }
}
