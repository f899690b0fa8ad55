/*
 * Fills brand rows for a list. For a fresh row, getView inflates include_proveedor and caches its
 * name, icon and row views in a BrandViewHolder kept as the view's tag. On every bind it resets
 * the text, tags the icon with its position and attaches a BrandClickListener for that position.
 */
package com.soltebex.shoppingleeks;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Brand rows in the include_proveedor layout. The constructor hands ArrayAdapter resource 0, so
 * rows are built only in getView.
 */
public final class BrandAdapter extends ArrayAdapter {

	/**
	 * Read by BrandClickListener to start the detail screen and to look up rows.
	 */
	Context context;
	ArrayList items;

	@Override
	public final View getView(final int position, final View convertView, final ViewGroup parent) {
		View v = convertView;
		BrandViewHolder holder;
		
		if (v == null) {
			holder = new BrandViewHolder();
			LayoutInflater vi = (LayoutInflater) Home.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(R.layout.include_proveedor, null);

			holder.nameText = (TextView) v.findViewById(R.id.nombre);
			holder.icon = (ImageView) v.findViewById(R.id.ico_proveedor);
			holder.row = (RelativeLayout) v.findViewById(R.id.elprove);

			v.setTag(holder);
		} else {
			// A recycled row first has its icon reset, so the image from the row it showed before
			// is not carried over.
			holder = (BrandViewHolder) v.getTag();

			int ico = context.getResources().getIdentifier("ico_no_proveedor", "id", "com.soltebex.shoppingleeks");
			holder.icon.setImageResource(ico);
		}
		
		// the brand rows carry no data, so the row values are fixed
		items.get(position);
		holder.nameText.setText(null);

		holder.icon.setTag(Integer.valueOf(position));		

		items.get(position);
		String fileName = "0";
		
		items.get(position);
		Boolean hasPhoto = null;
		if (hasPhoto) {
			DebugLog.log("tienefoto", "marca" + fileName);
			int ico = context.getResources().getIdentifier("marca" + fileName, "raw", "com.soltebex.slconmarcas");
			holder.icon.setImageResource(ico);
		}

		// A new listener on each bind ties the click to the current position, not to the one the
		// recycled view first showed.
		holder.row.setOnClickListener(new BrandClickListener(this, position));
		
		return v;
	}

	protected BrandAdapter(Context context, ArrayList items) {
		super(context, 0, items);
		this.context = context;
		this.items = items;
	}
}
