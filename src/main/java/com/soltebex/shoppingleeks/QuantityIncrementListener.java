package com.soltebex.shoppingleeks;

import android.view.View;

final class QuantityIncrementListener implements View.OnClickListener {
    private ProductDetailHandler handler;

    QuantityIncrementListener(ProductDetailHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void onClick(View v) {
        if (((ShoppingItem) handler.products.get(handler.menuPopup.listPosition)).saleType == 2 && ((ShoppingItem) handler.products.get(handler.menuPopup.listPosition)).quantity == 0) {
            MenuPopup menuPopup = new MenuPopup(Home.activity, Home.context);
            menuPopup.showUnitPopup((ShoppingItem) handler.products.get(handler.menuPopup.listPosition), handler.anchorView, null, null);
        } else {
            ShoppingItem item = (ShoppingItem) handler.products.get(handler.menuPopup.listPosition);
            item.quantity = item.quantity + 1;
            Home.playBipSound();
            Home.listUpdater.updateItem((ShoppingItem) handler.products.get(handler.menuPopup.listPosition), 1, handler.anchorView.getContext(), null);
            Home.listUpdater.refresh();
        }
    }
}
