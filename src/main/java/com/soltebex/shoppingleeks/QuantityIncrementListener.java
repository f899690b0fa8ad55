/*
 * Handles taps on the add card of the product sheet, always acting on the product at the handler's
 * current listPosition.
 */
package com.soltebex.shoppingleeks;

import android.view.View;

final class QuantityIncrementListener implements View.OnClickListener {
    private ProductDetailHandler handler;

    QuantityIncrementListener(ProductDetailHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void onClick(View v) {
        // A product with saleType 2 that is not in the list yet opens the unit popup instead,
        // anchored on the handler's anchorView.
        if (((Product) handler.products.get(handler.menuPopup.listPosition)).saleType == 2 && ((Product) handler.products.get(handler.menuPopup.listPosition)).quantity == 0) {
            MenuPopup menuPopup = new MenuPopup(Home.activity, Home.context);
            menuPopup.showUnitPopup((Product) handler.products.get(handler.menuPopup.listPosition), handler.anchorView, null, null);
        } else {
            // Otherwise the quantity rises by one, e.g. 3 to 4, a beep plays, the product is added
            // with count 1 and the list reloads.
            Product item = (Product) handler.products.get(handler.menuPopup.listPosition);
            item.quantity = item.quantity + 1;
            Home.playBipSound();
            Home.listUpdater.addProduct((Product) handler.products.get(handler.menuPopup.listPosition), 1, handler.anchorView.getContext(), null);
            Home.listUpdater.loadItems();
        }
    }
}
