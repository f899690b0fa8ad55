/*
 * Steps the product sheet through the list on swipes: left moves to the next product, right to the
 * previous one, each time showing the loading view and running owner.searchTask on a new thread.
 * At either end of the list only a short toast is shown and the position stays.
 */
package com.soltebex.shoppingleeks;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.util.ArrayList;

final class ProductSwipeListener extends SwipeGestureListener {
    private MenuPopup owner;
    private ArrayList products;
    private RelativeLayout cardLayout;
    private View view;

    ProductSwipeListener(MenuPopup owner, Context c, ArrayList products, RelativeLayout cardLayout, View view) {
        super(c);
        this.owner = owner;
        this.products = products;
        this.cardLayout = cardLayout;
        this.view = view;
    }

    @Override
    public final void onSwipeLeft() {
        // Keeps listPosition within 0 to size-1; with 5 products, a left swipe at position 4 only
        // shows the toast.
        if (owner.listPosition + 1 < this.products.size()) {
            // The card's listener is cleared before the position moves, since
            // QuantityIncrementListener reads listPosition at tap time and would act on a product
            // whose sheet is not shown yet.
            this.cardLayout.setOnClickListener(null);
            view.findViewById(R.id.fichacargando).setVisibility(View.VISIBLE);
            owner.listPosition++;
            // The position is changed before the thread starts, so the task sees the new index.
            Thread runner = new Thread(owner.searchTask);
            runner.start();
        } else {
            Toast.makeText(owner.context, owner.context.getString(R.string.enelultimoproducto), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public final void onSwipeRight() {
        if (owner.listPosition > 0) {
            this.cardLayout.setOnClickListener(null);
            view.findViewById(R.id.fichacargando).setVisibility(View.VISIBLE);
            owner.listPosition--;
            Thread runner = new Thread(owner.searchTask);
            runner.start();
        } else {
            Toast.makeText(owner.context, owner.context.getString(R.string.enelprimerproducto), Toast.LENGTH_SHORT).show();
        }
    }
}
