/*
 * Handles a tap on a product row's add button. It first marks the product as selected in the
 * adapter, then takes one of three paths: open a popup, open a popup after a bump, or add one unit
 * and report it to the list updater. The button's tag must already hold the row's
 * ProductViewHolder, which ProductAdapter.getView sets before it registers this listener.
 */
package com.soltebex.shoppingleeks;

import android.view.View;

final class AddQuantityClickListener
  implements View.OnClickListener
{
  private ProductAdapter adapter;
  private Product product;

  AddQuantityClickListener(ProductAdapter parentAdapter, Product parentProduct)
  {
    this.adapter = parentAdapter;
    this.product = parentProduct;
  }

  @Override
  public final void onClick(View v)
  {
    // The cast relies on ProductAdapter.getView having called addButton.setTag(holder); any other
    // tag type would throw ClassCastException here.
    ProductViewHolder holder = (ProductViewHolder)v.getTag();
        // The indexOf check keeps each productId in selectedIds at most once, however many times
        // the button is tapped.
        if (adapter.selectedIds.indexOf(product.productId) < 0) adapter.selectedIds.add(product.productId);
        
        // A quantity of exactly 6 is raised to 7 and shown, but the quantity input popup is opened
        // instead of calling the list updater as the last branch does.
        if (product.quantity == 6f) {
          product.quantity = Float.valueOf(product.quantity + 1.0F);
          Home.playBipSound();
          holder.addButton.setBackgroundResource(R.drawable.redondo);
          if (product.quantity >= 1.0F) holder.quantityText.setVisibility(View.VISIBLE);
          holder.quantityText.setText(ProductAdapter.formatFloat(product.quantity));
          
          
          new MenuPopup(Home.activity, Home.context).showQuantityInput(product, adapter.anchorView, v, adapter.handler);
        }else if ((product.saleType == 2) && (product.quantity == 0f)) {
          new MenuPopup(Home.activity, Home.context).showUnitPopup(product, adapter.anchorView, v, adapter.handler);
        }else{
          product.quantity = Float.valueOf(product.quantity + 1.0F);
          Home.playBipSound();
          holder.addButton.setBackgroundResource(R.drawable.redondo);
          if (product.quantity.floatValue() >= 1.0F) holder.quantityText.setVisibility(View.VISIBLE);
          holder.quantityText.setText(ProductAdapter.formatFloat(product.quantity));

          	// Only this branch passes the one-unit step to Home.listUpdater; for example a
          	// quantity of 2 becomes 3 and the badge reads "3".
          	Home.listUpdater.addProduct(product, 1, 
                  adapter.anchorView.getContext(), adapter.handler);
          
        }
  }
}
