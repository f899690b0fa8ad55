/*
 * Handles a long press on a product's add button. Products with saleType 2 and zero quantity get
 * the unit popup; all others get the quantity input popup, and the adapter's selectedIds is then
 * synced with the product's quantity as it stands at that moment.
 */
package com.soltebex.shoppingleeks;

import android.view.View;

final class AddQuantityLongClickListener
  implements View.OnLongClickListener
{
  private ProductAdapter adapter;
  private Product product;

  AddQuantityLongClickListener(ProductAdapter parentAdapter, Product parentProduct)
  {
    this.adapter = parentAdapter;
    this.product = parentProduct;
  }


@Override
public final boolean onLongClick(View v)
{
    if ((product.saleType == 2) && (product.quantity == 0.0F)) {
      new MenuPopup(Home.activity, Home.context).showUnitPopup(product, 
        adapter.anchorView, v, adapter.handler);
      // Returning false leaves the long press unconsumed.
      return false;
    }
    new MenuPopup(Home.activity, Home.context).showQuantityInput(product, 
      adapter.anchorView, v, adapter.handler);
    // A positive quantity adds the id to selectedIds once; zero or less removes it if present.
    if (product.quantity.floatValue() > 0.0F) {
      if (adapter.selectedIds.indexOf(product.productId) < 0) adapter.selectedIds.add(product.productId); 
    }else{
    	//si hay seleccionado, lo quito
        	if (adapter.selectedIds.indexOf(product.productId) >= 0) adapter.selectedIds.remove(product.productId); 
    }
      
      return false;
}
}
