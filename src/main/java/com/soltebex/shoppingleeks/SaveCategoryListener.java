/*
 * Saves the edited category name from the Categoria_EditarInsertar screen into the "categorias"
 * table row whose uuid matches. It records an UPDATE for SyncManager, confirms with a toast and
 * closes the screen.
 */
package com.soltebex.shoppingleeks;

import android.content.ContentValues;
import android.view.View;
import android.widget.Toast;

final class SaveCategoryListener implements View.OnClickListener {
    private Categoria_EditarInsertar activity;
    private String categoryUuid;

    SaveCategoryListener(Categoria_EditarInsertar insertar, String uuid) {
        activity = insertar;
        categoryUuid = uuid;
    }

    public final void onClick(View view) {
        ContentValues values = new ContentValues();
        values.put("nombre", activity.nameInput.getText().toString());
        // String.valueOf turns a null uuid into the text "null", so no row would match and no name
        // would change.
        Home.database.update("categorias", values, " uuid= ?", new String[] {String.valueOf(categoryUuid)});
        values.clear();
        // This is logged after the database update, whether or not a row matched.
        SyncManager.recordChange("UPDATE", "categorias", categoryUuid);
        Toast.makeText(activity.context,
            activity.context.getString(R.string.datos_guardados_correctamente_), Toast.LENGTH_SHORT).show();
        activity.finish();
    }
}
