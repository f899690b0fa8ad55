/*
 * Opens the product sheet popup with the adapter's whole items list and the position bound when
 * the row was built, together with anchorView and handler. Because it keeps a position, the sheet
 * shows whatever items holds at that index.
 */
package com.soltebex.shoppingleeks;

import android.view.View;

final class ProductSheetClickListener
  implements View.OnClickListener
{
  private ProductAdapter adapter;
  private int position;

  ProductSheetClickListener(ProductAdapter parentAdapter, int parentPosition)
  {
    this.adapter = parentAdapter;
    this.position = parentPosition;
  }

  @Override
  public final void onClick(View v)
  {
    new MenuPopup(Home.activity, adapter.context).showProductSheet(
            adapter.items, position, adapter.anchorView, adapter.handler);
  }
}
