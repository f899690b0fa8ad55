/*
 * Binds the shopping list to include_listacompraitem rows and saves quantity edits. getView reads
 * a ListRow from its own copy of the items and reuses an ItemViewHolder kept in the view's tag. It
 * then lays the row out either as a product, with an editable quantity while state is 0, or as a
 * supplier heading with a logo, a total and order menus. The listeners it attaches call back into
 * this adapter: QuantityEditorListener calls updateQuantity, which writes listacompra, records a
 * sync change and reloads the list through Home.listUpdater, and SwipeTouchListener edits the
 * adapter's items when a swipe completes.
 */
package com.soltebex.shoppingleeks;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;

public final class ListRowAdapter extends ArrayAdapter {
	Context context;

	/**
	 * A separate copy of the list passed in. getView reads rows from it and SwipeTouchListener
	 * removes from it, while ArrayAdapter keeps its own reference to the original list, which
	 * getItem and remove use.
	 */
	ArrayList items = new ArrayList();
	/**
	 * Used to close the soft keyboard once a quantity has been saved.
	 */
	InputMethodManager inputMethodManager;

	public ListRowAdapter(final Context context, final int textViewResourceId,
			ArrayList items) {
		// textViewResourceId is not used; rows are inflated only in getView.
		super(context, R.id.nombre, items);
		this.items.addAll(items);
		this.context = context;

		inputMethodManager = (InputMethodManager) this.context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
	}
	
	/**
	 * Saves the quantity typed in quantityField for row. Text that cannot be parsed counts as 1, and
	 * anything above 9999 is cut to 9999 and written back: "abc" gives 1, "15000" gives 9999. A
	 * positive value is stored and zero or less deletes the row. Zero plays the bop sound; any
	 * other value plays the bip.
	 */
	public final void updateQuantity(TextView quantityField, ListRow row) {
		
		Float laCantidad = 0.00f;
		
		try {
			laCantidad = Float.parseFloat(quantityField.getText().toString());
		} catch (NumberFormatException e) {
			laCantidad = 1f;
		}
		if (laCantidad > 9999f) {
			laCantidad = 9999f;
			quantityField.setText("9999");
		}
		row.quantity = laCantidad;
		
		if(row.quantity == 0f ) {
			Home.playBopSound();
		} else {
			Home.playBipSound();
		}
		
		String uuid = row.uuid;
		float cantidad = row.quantity;

		Cursor cursor = Home.database.rawQuery(
				"SELECT * from listacompra where uuid=?",
				new String[]{String.valueOf(uuid)});
		cursor.moveToFirst();

		// una cantidad positiva se guarda; cero o menos borra la linea
		if (cantidad > 0f) {
			ContentValues values = new ContentValues();
			values.put("cantidad", Float.valueOf(cantidad));
			Home.database.update("listacompra", values, " uuid = ?",
					new String[]{String.valueOf(uuid)});
			values.clear();
			// Each write to listacompra is recorded for SyncManager, as UPDATE here and as DELETE
			// below.
			SyncManager.recordChange("UPDATE", "listacompra", uuid);
		} else {
			try {
				Home.database.delete("listacompra", " uuid = ?",
						new String[]{String.valueOf(uuid)});
			} catch (Exception e) {
				e.printStackTrace();
			}
			SyncManager.recordChange("DELETE", "listacompra", uuid);
		}
		cursor.close();

		// Reloading after the write makes the list show the new quantity or drop the deleted row.
		Home.listUpdater.loadItems();
		
		// The field's window token identifies which window's keyboard to hide.
		inputMethodManager.hideSoftInputFromWindow(quantityField.getWindowToken(), 0);
		
	}

	@Override
	public final View getView(final int position, View convertView,
			final ViewGroup parent) {
		// The row comes from the adapter's copy, not from ArrayAdapter's list.
		final ListRow listRow = (ListRow) items.get(position);
		ItemViewHolder holder;

		// A fresh view looks up each child once and stores the holder as its tag; recycled views
		// take the else branch.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) Home.context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			holder = new ItemViewHolder();
			convertView = inflater.inflate(R.layout.include_listacompraitem,
					null);

			holder.productName = (TextView) convertView
					.findViewById(R.id.nombreprod);
			holder.supplierName = (TextView) convertView
					.findViewById(R.id.nombreprov);
			holder.quantityInput = (EditText) convertView
					.findViewById(R.id.cantidad);
			holder.quantityText = (TextView) convertView
					.findViewById(R.id.cantidadno);
			holder.orderMenu = (LinearLayout) convertView.findViewById(R.id.menuPedir);
			holder.receiveMenu = (RelativeLayout) convertView.findViewById(R.id.menuRecibir);
			holder.expandMenu = (RelativeLayout) convertView.findViewById(R.id.menuDesplegar);
			holder.priceText = (TextView) convertView.findViewById(R.id.precio);
			holder.supplierRow = (RelativeLayout) convertView
					.findViewById(R.id.proveedor);
			holder.productRow = (RelativeLayout) convertView
					.findViewById(R.id.producto);
			holder.supplierIcon = (ImageView) convertView
					.findViewById(R.id.icoProv);
			holder.amount = (TextView) convertView.findViewById(R.id.importe);
			holder.importantIcon = (ImageView) convertView
					.findViewById(R.id.importante);
			holder.orderNumberText = (TextView) convertView
					.findViewById(R.id.numpedido);
			holder.orderDayText = (TextView) convertView
					.findViewById(R.id.diapedido);

			holder.deleteBackground = (RelativeLayout) convertView
					.findViewById(R.id.swipe_borrar);
			holder.markBackground = (RelativeLayout) convertView
					.findViewById(R.id.swipe_marcar);
			holder.markText = (TextView) convertView.findViewById(R.id.sm_texto);
			holder.markIcon = (ImageView) convertView.findViewById(R.id.sm_ico);

			if (listRow.type.equals("prov")) {
			} else if (listRow.type.equals("prod")) {
			}
			convertView.setTag(holder);
		} else {
			// A recycled view may have shown a different row, so the listeners and visibility it
			// left behind are reset first.
			holder = (ItemViewHolder) convertView.getTag();

			if (listRow.type.equals("prod")) {
				holder.orderMenu.setOnClickListener(null);
				holder.receiveMenu.setOnClickListener(null);
				holder.expandMenu.setOnClickListener(null);
				holder.supplierRow.setVisibility(View.GONE);
				holder.priceText.setVisibility(View.VISIBLE);
			} else {
				// This placeholder logo stays until a cached or downloaded image replaces it
				// below.
				holder.supplierIcon
						.setImageResource(context
								.getResources()
								.getIdentifier("ico_no_proveedor", "raw", context.getPackageName()));
				holder.supplierRow.setVisibility(View.VISIBLE);
			}

		}

		float swipeMode;

		if (listRow.type.equals("prod")) {
			holder.supplierRow.setVisibility(View.GONE);
			holder.productRow.setVisibility(View.VISIBLE);

			holder.supplierIcon.setOnClickListener(null);

			holder.productName.setText(listRow.productName);

			//
			// las cantidades enteras se muestran sin decimales
			//

			String cantidad;

			// Math.round compares the value with its nearest whole number: 3.0 gives "3.0", which
			// is cut at the "." to "3", while 2.5 stays "2.5".
			if (listRow.quantity == Math.round(listRow.quantity.floatValue())) {
				String numero = String.valueOf(listRow.quantity);

				int index = numero.indexOf(".");
				cantidad = numero.substring(0, index);
			} else {
				cantidad = String.valueOf(listRow.quantity);
			}

			holder.quantityInput.setText(cantidad);
			holder.quantityText.setText(cantidad);

			// An empty priceText hides the price field instead of showing blank text.
			if (!listRow.priceText.equals("")) {
				holder.priceText.setText(listRow.priceText);
			} else {
				holder.priceText.setVisibility(View.GONE);
			}
			if (listRow.important == 1) {
				holder.importantIcon.setVisibility(View.VISIBLE);
			} else {
				holder.importantIcon.setVisibility(View.GONE);
			}

			// Only state 0 rows are editable. Their input is bound to this row for both focus loss
			// and the Done action, and other states show the quantity as plain text.
			if (listRow.state == 0) {
				holder.quantityText.setVisibility(View.GONE);

				holder.quantityInput.setVisibility(View.VISIBLE);
				holder.quantityInput.setClickable(true);
				holder.quantityInput.setFocusable(true);

				holder.quantityInput.setTag(listRow);

				holder.quantityInput
						.setOnFocusChangeListener(new QuantityFocusListener(
								this, listRow));

				holder.quantityInput
						.setOnEditorActionListener(new QuantityEditorListener(
								this, listRow));

			} else {
				holder.quantityText.setVisibility(View.VISIBLE);
				holder.quantityInput.setVisibility(View.GONE);
			}

			// Margins are reset so a recycled view does not keep another row's swipe offset. State
			// 0 rows swipe only leftward (mode 2), and state 1 rows swipe only rightward (mode 3),
			// with the mark-received label and icon.
			if (listRow.state == 0 || listRow.state == 1) {
				RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.productRow
						.getLayoutParams();
				lp.rightMargin = 0;
				lp.leftMargin = 0;
				holder.productRow.setLayoutParams(lp);

				swipeMode = 2;
				if (!Home.accessRights.productStockEnabled) {
				}

				if (listRow.state == 1) {
					swipeMode = 3;

					holder.markText.setText(context
							.getString(R.string.se_marcara_como_recibido));
					holder.markIcon
							.setImageResource(context
									.getResources()
									.getIdentifier("ico_recibido", "raw", context.getPackageName()));
				}

					convertView.setOnTouchListener(new SwipeTouchListener(this,
							holder, position, listRow.type, (int) swipeMode));

			} else {
				// Rows in other states get no swipe handling.
				convertView.setOnTouchListener(null);
			}

		} else if (listRow.type.equals("prov")) {
			holder.supplierRow.setVisibility(View.VISIBLE);
			holder.productRow.setVisibility(View.GONE);
			holder.quantityInput.setVisibility(View.GONE);

			holder.supplierIcon.setTag(position);

			// The logo is cached as supplierPhotosDir plus imageId plus ".jpg", so an imageId of
			// 42 gives "42.jpg". A missing file is fetched by ImageLoader into that same folder.
			if (listRow.imageId > 0) {

				// la foto del usuario esta en la propia app?
				File logoFile = new File(Home.supplierPhotosDir
						+ String.valueOf(listRow.imageId) + ".jpg");

				if (logoFile.exists()) {
					Bitmap bmp = BitmapFactory.decodeFile(Home.supplierPhotosDir
							+ String.valueOf(listRow.imageId) + ".jpg");
					holder.supplierIcon.setImageBitmap(bmp);
				} else {
					// no existe la foto. Habra que descargarla en segundo
					// plano

					ImageLoader imageItem = new ImageLoader();
					imageItem.setCacheFolder(Home.supplierPhotosDir);
					imageItem.load(position, holder.supplierIcon, null,
							listRow.imageId + ".jpg", "https://imglogo.images.example/"
									+ String.valueOf(listRow.imageId)
									+ ".jpg?size=100f&bg=ffffffff");
				}
			}

			// When sendSupplierId is set, every heading shows the generic list title instead of
			// the supplier name.
			if (Home.accessRights.sendSupplierId) {
				holder.supplierName.setText(context.getResources().getString(
						R.string.listadelacompra));
			} else {
				holder.supplierName.setText(listRow.supplierName);
			}
			

			// The order menu is active only for state 0 headings; other states hide it and drop
			// its listener.
			if (listRow.state == 0) {
				holder.orderMenu.setVisibility(View.VISIBLE);
				holder.receiveMenu.setVisibility(View.GONE);
				
				holder.expandMenu.setOnClickListener(null);
				
				holder.orderMenu.setOnClickListener(new ItemOrderClickListener(this, listRow));
			} else {
				holder.orderMenu.setVisibility(View.GONE);
				holder.orderMenu.setOnClickListener(null);
			}

			if (listRow.price > 0) {

				holder.amount.setVisibility(View.VISIBLE);

				// Shows up to two decimals with no trailing zeros, followed by the currency
				// symbol: 12.5 shows as "12.5" and 12.0 as "12".
				DecimalFormat df = new DecimalFormat("#####.##");
				holder.amount.setText(df.format(listRow.price) + " "
						+ Home.currencySymbol);
			} else {
				holder.amount.setVisibility(View.GONE);
			}

			// Tapping the logo opens the supplier's products through SupplierClickListener.
			holder.supplierIcon.setOnClickListener(new SupplierClickListener(this, listRow));
			
			// The null and empty checks must come first, because substring(length()-1) throws on
			// an empty string. A number ending in "L", such as "1234L", stays hidden, while "1234"
			// is shown.
			if (listRow.orderNumber == null || listRow.orderNumber.equals("")
				|| listRow.orderNumber.substring(listRow.orderNumber.length()-1).equals("L")) {
				holder.orderNumberText.setVisibility(View.GONE);
			} else {
				holder.orderNumberText.setVisibility(View.VISIBLE);
				holder.orderNumberText.setText(listRow.orderNumber);
				
			}
			
			if (listRow.orderDay == null || listRow.orderDay.equals("")) {
				holder.orderDayText.setVisibility(View.GONE);
			} else {
				holder.orderDayText.setVisibility(View.VISIBLE);
				holder.orderDayText.setText(listRow.orderDay);
			}

			holder.productRow.setVisibility(View.GONE);
			// Only state 1 headings can be swiped, rightward, to mark the order received.
			if (listRow.state == 1) {
				RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.supplierRow
						.getLayoutParams();
				lp.rightMargin = 0;
				lp.leftMargin = 0;
				holder.supplierRow.setLayoutParams(lp);

				convertView.setOnTouchListener(new SwipeTouchListener(this,
						holder, position, listRow.type, 3));

			} else {
				convertView.setOnTouchListener(null);
			}

		}

		return convertView;
	}
}
