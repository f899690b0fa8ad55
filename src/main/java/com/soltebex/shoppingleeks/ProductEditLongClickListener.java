/*
 * Long-pressing a product's image opens the product editor for that product, passing its id as
 * "productoid". Returning true consumes the press so no tap follows; the adapter attaches it only
 * to products that are not read-only.
 */
package com.soltebex.shoppingleeks;

import android.content.Intent;
import android.view.View;

final class ProductEditLongClickListener
  implements View.OnLongClickListener
{
  private ProductAdapter adapter;
  private Product product;

  ProductEditLongClickListener(ProductAdapter parentAdapter, Product parentProduct)
  {
    this.adapter = parentAdapter;
    this.product = parentProduct;
  }

  @Override
  public final boolean onLongClick(View v)
  {
          Intent intent = new Intent(adapter.context, Producto_EditarInsertar.class);
          intent.putExtra("productoid", product.productId);
          adapter.context.startActivity(intent);
          return true;
  }
}
