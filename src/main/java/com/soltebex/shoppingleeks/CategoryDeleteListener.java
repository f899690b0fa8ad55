/*
 * Runs a confirmed category delete: on OK it removes the categorias row with the uuid from the
 * CategoryDeleteClickListener, records the deletion with SyncManager, shows a short toast and
 * finishes that request's activity.
 */
package com.soltebex.shoppingleeks;

import android.content.DialogInterface;
import android.widget.Toast;

final class CategoryDeleteListener implements DialogInterface.OnClickListener {
    private CategoryDeleteClickListener request;

    CategoryDeleteListener(CategoryDeleteClickListener request) {
        this.request = request;
    }

    @Override
    public final void onClick(DialogInterface dialog, int choice) {
        // Only the positive button acts, so any other choice leaves the category untouched.
        switch (choice) {
            case DialogInterface.BUTTON_POSITIVE:
                Home.database.delete("categorias", "uuid=?", new String[]{request.categoryUuid});
                SyncManager.recordChange("DELETE", "categorias", request.categoryUuid);
                Toast.makeText(request.activity.context, request.activity.context.getString(R.string.categor_a_eliminada), Toast.LENGTH_SHORT).show();
                request.activity.finish();
        }
    }
}
