/*
 * Copies the id at the selected spinner position into the idpaisident field, which
 * EnviarListaClickListener later sends. ids must be in the same order as the spinner's items.
 */
package com.soltebex.shoppingleeks;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import java.util.List;

final class IdPaisSelectedListener implements AdapterView.OnItemSelectedListener {

    private List ids;
    private View view;
    
    IdPaisSelectedListener(MenuPopup lista, View registroView, List ids) {
        this.view = registroView;
        this.ids = ids;
    }

    @Override
    public final void onItemSelected(AdapterView<?> adapter, View view,
            int pos, long id) {

        // this.view is the registration view; the view parameter is the selected item row, so the
        // field is looked up in the former.
        EditText idPaisEdit = (EditText) this.view.findViewById(R.id.idpaisident);
        idPaisEdit.setText((CharSequence) ids.get(pos));

    }

    @Override
    public final void onNothingSelected(AdapterView<?> adapter) {
    }
}
