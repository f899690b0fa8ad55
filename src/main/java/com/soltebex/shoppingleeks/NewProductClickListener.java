/*
 * Opens Producto_EditarInsertar after a 30 ms vibration. The nombre extra is prefilled with the
 * current search text, and productoid and categoriaid are passed empty; the side menu closes after
 * the activity is started.
 */
package com.soltebex.shoppingleeks;

import android.content.Intent;
import android.view.View;

final class NewProductClickListener
    implements View.OnClickListener
{

    NewProductClickListener(Home home)
    {
        this.home = home;
    }

    @Override
    public final void onClick(View view)
    {
        Home.vibrator.vibrate(30L);
        Intent intent = new Intent(Home.context, Producto_EditarInsertar.class);
        intent.putExtra("nombre", Home.searchBox.getText().toString());
        intent.putExtra("productoid", "");
        intent.putExtra("categoriaid", "");
        home.startActivity(intent);
        home.closeSideMenu();
    }

    private Home home;
}
