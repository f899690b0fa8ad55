/*
 * Saves the product. If editAfter is set, it opens Producto_EditarInsertar for the id in
 * hacerFoto.lastSavedUuid, and then it finishes the photo screen.
 */
package com.soltebex.shoppingleeks;

import android.content.Intent;
import android.view.View;

final class SaveFotoClickListener implements View.OnClickListener {
	private hacerFoto owner;

	SaveFotoClickListener(hacerFoto owner) { this.owner = owner; }

	@Override
	public final void onClick(View v) {
		owner.saveProduct();
		if (owner.editAfter) {
			Intent nuevaIntent = new Intent(owner.context,
					Producto_EditarInsertar.class);
			nuevaIntent.putExtra("productoid", hacerFoto.lastSavedUuid);
			owner.context.startActivity(nuevaIntent);
		}
		owner.finish();
	}
}
