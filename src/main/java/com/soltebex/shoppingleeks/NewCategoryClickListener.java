/*
 * Starts Categoria_EditarInsertar from Home after a 30 ms vibration.
 */
package com.soltebex.shoppingleeks;

import android.content.Intent;
import android.view.View;

final class NewCategoryClickListener
    implements View.OnClickListener
{

    NewCategoryClickListener(Home home)
    {
        this.home = home;
    }

    @Override
    public final void onClick(View view)
    {
        Home.vibrator.vibrate(30L);
        Intent intent = new Intent(Home.context, Categoria_EditarInsertar.class);
        // The categoriaid extra is present but empty, so no existing category id is passed.
        intent.putExtra("categoriaid", "");
        home.startActivity(intent);
    }

    private Home home;
}
