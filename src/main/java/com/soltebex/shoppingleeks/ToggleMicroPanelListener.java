/*
 * Click handler that flips the activity's microPanelShown flag and, to match it, shows or hides
 * the botoneraMicro panel and swaps the imagenflecha arrow between up and down images.
 */
package com.soltebex.shoppingleeks;

import android.view.View;
import android.widget.ImageView;

/**
 * Toggles the micro button panel visibility and its arrow image.
 */
final class ToggleMicroPanelListener implements View.OnClickListener {
    private Home_Proveedores_MisProductos activity;

    ToggleMicroPanelListener(final Home_Proveedores_MisProductos act) {
        this.activity = act;
    }

    @Override
    public final void onClick(final View view) {
        if (!activity.microPanelShown) {
            activity.microPanelShown = true;
            activity.findViewById(R.id.botoneraMicro).setVisibility(View.VISIBLE);
            final ImageView arrowImage = (ImageView) activity.findViewById(R.id.imagenflecha);
            // The arrow is looked up by name as a raw resource at run time through getIdentifier,
            // which returns 0 if no raw resource has that name, so a renamed file breaks this
            // silently.
            arrowImage.setImageResource(activity.context.getResources().getIdentifier("flecha_arriba", "raw", activity.context.getPackageName()));
        } else {
            activity.microPanelShown = false;
            activity.findViewById(R.id.botoneraMicro).setVisibility(View.GONE);
            final ImageView arrowImage = (ImageView) activity.findViewById(R.id.imagenflecha);
            arrowImage.setImageResource(activity.context.getResources().getIdentifier("flecha_abajo", "raw", activity.context.getPackageName()));
        }
    }
}
