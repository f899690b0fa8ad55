/*
 * Copies the country code at the selected spinner position into the codpais field, which
 * EnviarFormularioClickListener later checks and sends. items must be in the spinner's order, and
 * each entry must be a String or the cast throws.
 */
package com.soltebex.shoppingleeks;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import java.util.List;

final class PaisSelectedListener implements AdapterView.OnItemSelectedListener
{
	private List items;
	private View rootView;
	
	PaisSelectedListener(MenuPopup lista, View registroView, List ids)
	{
		rootView = registroView;
		items = ids;
	}
	
	@Override
	public final void onItemSelected(AdapterView<?> adapter, View view,
	        int pos, long id)
	{
		
		EditText codCountryEdit = (EditText) rootView
		        .findViewById(R.id.codpais);
		codCountryEdit.setText((String) items.get(pos));
		
	}
	
	@Override
	public final void onNothingSelected(AdapterView<?> adapter)
	{
	}
}
