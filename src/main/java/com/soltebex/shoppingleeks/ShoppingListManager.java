/*
 * Keeps a shopping list in the SQLite table listacompra, reached through the static Home.database,
 * and logs its writes through SyncManager.recordChange with the table name and row uuid. Static
 * methods import online products and suppliers into the local tables, add or merge list rows, and
 * build a JSON array or a text summary of a supplier's pending rows. Rows are inserted with estado
 * 0; the mark methods move them to estado 1 with an order number in numpedido, then to estado 2.
 * loadItems reads the pending rows into ListRow objects, with a header row before each supplier
 * group, and then calls refreshAdapter. refreshAdapter filters those rows into the list view, so
 * loadItems has to run first. The scroll offset is kept in static fields between the two calls.
 */
package com.soltebex.shoppingleeks;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Instances hold the rows built for the list view; the static methods work directly on
 * Home.database and keep no state of their own.
 */
public final class ShoppingListManager {

	/**
	 * Every row built by the last loadItems call, both "prov" header rows and "prod" product rows,
	 * in query order. It stays null until loadItems runs.
	 */
	private ArrayList items;
	/**
	 * Holds the subset of items whose state equals Home.shownState. refreshAdapter replaces it
	 * with a new list on each call.
	 */
	private ArrayList visibleItems = new ArrayList();
	private ListRowAdapter adapter;
	/**
	 * Rebuilt for each product row in loadItems. Each row overwrites it, so after a load it holds
	 * the history of the last product row only.
	 */
	private String historyText = null;
	/**
	 * Static, so the saved list position carries across instances. loadItems saves it before
	 * rebuilding and refreshAdapter applies it.
	 */
	private static int savedScrollPosition = 0;
	private static int savedScrollTop = 0;
	/**
	 * Created and shown by addProduct when a product must be imported before it can be listed. It
	 * is package-visible.
	 */
	ProgressDialog importDialog;


	/**
	 * Stores an online supplier locally: its proveedores row (uuid localProviderUuid) and the
	 * provsonlineimportados row that links it to idprovonline, both recorded for sync.
	 */
	static void insertOnlineSupplier(JSONObject jsonProve, int idprovonline, String localProviderUuid) throws JSONException {
		ContentValues provValues = new ContentValues();
		provValues.put("uuid", localProviderUuid);
		provValues.put("nombre", jsonProve.getString("nombre"));

		// isNull is checked first, so a JSON null or a missing contact is stored as an empty
		// string.
		if (jsonProve.isNull("contacto")) {
			provValues.put("contacto", "");
		} else {
			provValues.put("contacto", jsonProve.getString("contacto"));
		}
		if (jsonProve.isNull("telefono")) {
			provValues.put("telefono", "");
		} else {
			provValues.put("telefono", jsonProve.getString("telefono"));
		}
		if (jsonProve.isNull("email")) {
			provValues.put("email", "");
		} else {
			provValues.put("email", jsonProve.getString("email"));
		}
		// The supplier row goes in first. The link row below points to it through the same
		// localProviderUuid.
		Home.database.insert("proveedores", null, provValues);
		provValues.clear();

		ContentValues values = new ContentValues();
		// The link row gets its own token, separate from the supplier uuid, because the sync log
		// names each row by its own uuid.
		final String regprovPubUuid = new TimestampToken().toString();
		values.put("uuid", regprovPubUuid);
		values.put("idprovonline", idprovonline);
		values.put("uuidprovlocal", localProviderUuid);
		// getString throws JSONException when tienefoto is absent, and by then the proveedores row
		// has already been inserted.
		values.put("tienefoto", jsonProve.getString("tienefoto"));
		Home.database.insert("provsonlineimportados", null, values);
		values.clear();

		DebugLog.log("debugprove", localProviderUuid);
		SyncManager.recordChange("INSERT", "proveedores", localProviderUuid);
		SyncManager.recordChange("INSERT", "provsonlineimportados", regprovPubUuid);
		// Tells the supplier screen to reload its data the next time it is shown.
		Home_Proveedores.needsReload = true;
	}


	/**
	 * Returns prod with productId and localProviderId filled in when they were empty. If
	 * prodsonlineimportados already maps onlineId, the existing local product is reused. Otherwise
	 * the supplier is resolved locally or by download, missing category and unit rows are created,
	 * and the product is inserted with its link row.
	 */
	public static Product importOnlineProduct(Product prod) {
		// Inserts from this method run inside one transaction. endTransaction in the finally block
		// rolls back everything if an exception escapes before setTransactionSuccessful.
		Home.database.beginTransaction();
		try {

			String localProductUuid = "";
			String localProviderUuid = "";
			Cursor prodPosibleCursor = Home.database.rawQuery("SELECT uuidprodlocal FROM prodsonlineimportados WHERE idprodonline=?", new String[]{String.valueOf(prod.onlineId)});
			// A nonzero count means the product was imported before. Only localProductUuid is
			// taken from it, and localProviderId is left as the caller gave it.
			if ((prodPosibleCursor.getCount() == 0) == false) {
				prodPosibleCursor.moveToFirst();
				localProductUuid = prodPosibleCursor.getString(0);
				DebugLog.log("debugprove", "prod encontrado uuid: " + localProductUuid);

			} else {

				DebugLog.log("debugprove", "prodnoimportado");
				// An empty providerName skips the supplier lookup. localProviderUuid then stays
				// "", and the product is stored with an empty proveedoruuid.
				if (prod.providerName.equals("") == false) {
					Cursor provPosibleCursor = Home.database.rawQuery("SELECT uuidprovlocal FROM provsonlineimportados WHERE idprovonline=" + prod.ownerId, null);
					if ((provPosibleCursor.getCount() == 0) == false) {
						provPosibleCursor.moveToFirst();
						localProviderUuid = provPosibleCursor.getString(0);
					} else {
						// The provider is not known locally yet: download it and store it
						DebugLog.log("debugprove", "proveedor noimportado");
						// The HTTP request runs on the calling thread while the transaction is
						// still open.
						try {
							JSONObject jsonParametro = new JSONObject();
							try {
								jsonParametro.put("usuario", Home.userLogin);
								jsonParametro.put("proveid", String.valueOf(prod.ownerId));
								jsonParametro.put("codigoAppParalela", Home.accessRights.resid);
							} catch (JSONException e) {
								e.printStackTrace();
							}
							HttpClientHelper httpCalls = new HttpClientHelper();

							List<org.apache.http.NameValuePair> nameValuePairs = new ArrayList<org.apache.http.NameValuePair>();
							nameValuePairs.add(new BasicNameValuePair("datos", jsonParametro.toString()));
							String urlProveedores = "https://www.supplier-service.example/app/dameproves420.php";
							String respuesta = httpCalls.postForm(urlProveedores, nameValuePairs);
							// postForm returns this marker when there is no connection. The
							// supplier then stays unresolved and localProviderUuid stays "".
							boolean noConec = respuesta.equals("-NOCONEXION-");
							if (noConec == false) {
								JSONObject jsonRespuesta = null;
								try {
									jsonRespuesta = new JSONObject(respuesta);

									String estadoOp = jsonRespuesta.getString("respuesta");
									// Any respuesta other than "OK", or a body that does not
									// parse, also leaves the supplier unresolved.
									if (estadoOp.equals("OK")) {
										JSONArray arrayProve = null;
										// If provs is missing, arrayProve stays null. The
										// getJSONObject call below then throws a
										// NullPointerException, which the generic catch absorbs.
										try {
											arrayProve = jsonRespuesta.getJSONArray("provs");
										} catch (JSONException e) {
										}
										try {
											// Only the first supplier in provs is used.
											JSONObject jsonProve = arrayProve.getJSONObject(0);
											localProviderUuid = new TimestampToken().toString();
											insertOnlineSupplier(jsonProve, prod.ownerId, localProviderUuid);

										} catch (JSONException e) {
											e.printStackTrace();
											Home_Proveedores.needsReload = true;
										} catch (Exception ex) {
											ex.printStackTrace();
										}

									}
								} catch (JSONException e1) {
									e1.printStackTrace();
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					provPosibleCursor.close();
				}
				// The caller's localProviderId is kept when it is set; only an empty or null one
				// takes the resolved uuid.
				if (prod.localProviderId == null || prod.localProviderId.equals("")) {
					prod.localProviderId = localProviderUuid;
				}
				// The pack category becomes the unit name when a pack size is set. With
				// unitsPerPack 6 and packCategory "caja", the unit looked up and stored is "caja".
				if (prod.unitsPerPack > 0 && !prod.packCategory.equals("")) {
					prod.unitName = prod.packCategory;
				}

				String unitUuid = "";
				String catUuid = "";
				if (prod.categoryName.equals("") == false) {
					// SQLite's LIKE with no wildcards matches ASCII text without regard to case,
					// so "Fruta" reuses an existing "fruta". A '%' or '_' in the name acts as a
					// wildcard.
					Cursor catCursor = Home.database.rawQuery("SELECT uuid FROM categorias WHERE nombre LIKE ?", new String[]{prod.categoryName});
					int categoryCount = catCursor.getCount();
					if (categoryCount == 0) {
						ContentValues values = new ContentValues();
						catUuid = new TimestampToken().toString();
						values.put("uuid", catUuid);
						values.put("nombre", prod.categoryName);
						Home.database.insert("categorias", null, values);
						SyncManager.recordChange("INSERT", "categorias", catUuid);
					} else {
						// When several categories match, the first row returned is used.
						catCursor.moveToFirst();
						catUuid = catCursor.getString(0);
					}

					catCursor.close();
				}


				// The pack category has priority over unitName. A unit row is created only when no
				// name matches.
				if (prod.unitsPerPack > 0 && !prod.packCategory.equals("")) {
					Cursor unitCursor = Home.database.rawQuery("SELECT uuid FROM unidades WHERE nombre LIKE ?", new String[]{prod.packCategory});
					int packUnitCount = unitCursor.getCount();
					if (packUnitCount == 0) {
						ContentValues values = new ContentValues();
						unitUuid = new TimestampToken().toString();
						values.put("uuid", unitUuid);
						values.put("nombre", prod.packCategory);
						Home.database.insert("unidades", null, values);
						SyncManager.recordChange("INSERT", "unidades", unitUuid);
					} else {
						unitCursor.moveToFirst();
						unitUuid = unitCursor.getString(0);
					}

					unitCursor.close();
				} else if (!prod.unitName.equals("")) {
					Cursor unitCursor = Home.database.rawQuery("SELECT uuid FROM unidades WHERE nombre LIKE ?", new String[]{prod.unitName});
					int count = unitCursor.getCount();
					if (count == 0) {
						ContentValues values = new ContentValues();
						unitUuid = new TimestampToken().toString();
						values.put("uuid", unitUuid);
						values.put("nombre", prod.unitName);
						Home.database.insert("unidades", null, values);
						SyncManager.recordChange("INSERT", "unidades", unitUuid);
					} else {
						unitCursor.moveToFirst();
						unitUuid = unitCursor.getString(0);
					}

					unitCursor.close();
				}
				// The unit price becomes the pack price: 2.5 with unitsPerPack 6 gives 15.0. The
				// pack fields are cleared so that upsertListItem, which converts only while
				// unitsPerPack > 0 and packCategory is set, does not multiply again.
				if (prod.unitsPerPack > 0) {
					prod.price = prod.price * prod.unitsPerPack;
					prod.packCategory = "";
					prod.unitsPerPack = 0f;
				}


				ContentValues values = new ContentValues();
				localProductUuid = new TimestampToken().toString();
				values.put("uuid", localProductUuid);
				values.put("nombre1", prod.name);
				values.put("nombre2", prod.secondName);
				// A copy of the second name without accents is stored next to it.
				values.put("nombre2_sinacentos", Home.removeAccents(prod.secondName));
				values.put("categoriauuid", catUuid);
				values.put("proveedoruuid", localProviderUuid);
				values.put("unidaduuid", unitUuid);
				values.put("precio", prod.price);


				Home.database.insert("productos", null, values);
				values.clear();
				// The link row maps onlineId to the new local product, so a later import of the
				// same online product takes the reuse branch above.
				ContentValues pvalues = new ContentValues();
				final String regProdPublUuid = new TimestampToken().toString();
				pvalues.put("uuid", regProdPublUuid);
				pvalues.put("idprodonline", prod.onlineId);
				pvalues.put("uuidprodlocal", localProductUuid);
				pvalues.put("tienefoto", prod.hasPhoto);
				Home.database.insert("prodsonlineimportados", null, pvalues);
				pvalues.clear();

				SyncManager.recordChange("INSERT", "productos", localProductUuid);
				SyncManager.recordChange("INSERT", "prodsonlineimportados", regProdPublUuid);

			}

			prodPosibleCursor.close();
			// A productId the caller already set is kept. Only an empty or null one takes
			// localProductUuid.
			if (prod.productId == null || prod.productId.equals("")) {
				prod.productId = localProductUuid;
			}

			Home.database.setTransactionSuccessful();
		} finally {
			Home.database.endTransaction();
		}
		return prod;
	}

	/**
	 * Builds "<weekday> (<day>/<month>) HH:MM" with the weekday taken from string resources.
	 * Tuesday 5 March at 9:07 gives "<martes text> (5/3) 09:07". Hour and minute are zero-padded;
	 * day and month are not.
	 */
	private static String formatDateTime(Calendar cal) {
		String rsp;
		String fecha;
		int hour = cal.get(Calendar.HOUR_OF_DAY);

		String horaFormateada = String.valueOf(hour);
		if (hour < 10)
			horaFormateada = "0" + horaFormateada;

		String dayString = "";
		switch (cal.get(Calendar.DAY_OF_WEEK)) {
			case Calendar.MONDAY:
				dayString = Home.context.getString(R.string.lunes);
				break;
			case Calendar.TUESDAY:
				dayString = Home.context.getString(R.string.martes);
				break;
			case Calendar.WEDNESDAY:
				dayString = Home.context.getString(R.string.miercoles);
				break;
			case Calendar.THURSDAY:
				dayString = Home.context.getString(R.string.jueves);
				break;
			case Calendar.FRIDAY:
				dayString = Home.context.getString(R.string.viernes);
				break;
			case Calendar.SATURDAY:
				dayString = Home.context.getString(R.string.sabado);
				break;
			case Calendar.SUNDAY:
				dayString = Home.context.getString(R.string.domingo);
				break;
		}

		int minute = cal.get(Calendar.MINUTE);
		String minuteFormatted = String.valueOf(minute);
		if (minute < 10)
			minuteFormatted = "0" + minuteFormatted;

		// Calendar.MONTH counts from 0, so 1 is added to show March as 3.
		int month = cal.get(Calendar.MONTH) + 1;

		fecha = dayString + " (" + cal.get(Calendar.DAY_OF_MONTH) + "/" + month + ") " + horaFormateada + ":" + minuteFormatted;

		rsp = fecha;
		return rsp;
	}

	/**
	 * Adds prod to the list, or updates the existing estado-0 row for it. Rows are matched by
	 * productouuid, or by the nombre1/nombre2 pair when onPromotion is set. reemplazarCantidad
	 * false adds cantidad to the stored quantity; true replaces it. refrescador, when given,
	 * receives message 1 afterwards.
	 */
	public static void upsertListItem(Product prod, float cantidad, Boolean reemplazarCantidad, Handler refrescador) {

		SyncState settings = Home.accessRights;
		// A null providerName is turned into "", so the proveedor column never receives null from
		// here.
		if (prod.providerName == null) {
			prod.providerName = "";
		}

		// Price 2 per unit, 12 per pack and category "caja" give unit "caja" and price 24, and the
		// pack fields are cleared. packCategory must not be null when unitsPerPack > 0, or equals
		// throws.
		if ((prod.unitsPerPack > 0) && !(prod.packCategory.equals(""))) {
			prod.unitName = prod.packCategory;
			prod.price = prod.price * prod.unitsPerPack;
			prod.packCategory = "";
			prod.unitsPerPack = 0f;
		}
		String selectQuery = "";
		Cursor cursor = null;

		if (!prod.onPromotion) {
			selectQuery = "SELECT * FROM listacompra WHERE productouuid=? and estado='0'";
			cursor = Home.database.rawQuery(selectQuery, new String[]{prod.productId});
		} else {
			selectQuery = "SELECT * FROM listacompra WHERE nombre1=? and nombre2=? and estado='0'";
			cursor = Home.database.rawQuery(selectQuery, new String[]{prod.name, prod.secondName});

		}

		// Only the count is needed, so the cursor is closed right away.
		int listaCount = cursor.getCount();
		cursor.close();

		if (listaCount == 0) {

			String emailProve = "";
			// The supplier email comes from the product's own supplier row. With no product row it
			// falls back to providerEmail. With a product but no supplier, the LEFT JOIN returns a
			// row with a null email.
			String selectQueryProve = "SELECT pv.email FROM productos p LEFT JOIN proveedores pv ON p.proveedoruuid=pv.uuid  WHERE p.uuid=?";
			Cursor cursorProve = Home.database.rawQuery(selectQueryProve, new String[]{String.valueOf(prod.productId)});
			if (cursorProve.getCount() > 0) {
				cursorProve.moveToFirst();
				emailProve = cursorProve.getString(0);
			} else {
				emailProve = prod.providerEmail;
			}
			cursorProve.close();

			Calendar cal = Calendar.getInstance();
			ContentValues values = new ContentValues();
			String insertedUuid = new TimestampToken().toString();
			values.put("uuid", insertedUuid);
			values.put("proveedoruuid", prod.localProviderId);
			values.put("proveedor", prod.providerName);
			values.put("emailprove", emailProve);
			values.put("cantidad", Float.valueOf(cantidad));
			values.put("productouuid", prod.productId);
			values.put("nombre1", prod.name);
			values.put("nombre2", prod.secondName);
			Float precio_real = prod.price;

			// The pack price wins only when it is nonzero and above the price. With price 4, a pack price
			// of 5 stores 5 and a pack price of 3 stores 4.
			if (prod.packPrice != 0) {
				if (prod.packPrice > prod.price) {
					precio_real = prod.packPrice;
				}
			}

			// After the conversion at 313, this branch is reached only with an empty packCategory,
			// so "bulto" is stored.
			if (prod.unitsPerPack > 0) {
				if ((prod.packCategory != null) && !(prod.packCategory.equals(""))) {
					values.put("unidad", prod.packCategory);
				} else {
					values.put("unidad", "bulto");
				}
			} else {
				values.put("unidad", prod.unitName);
			}
			values.put("precio", precio_real);
			values.put("categoria", prod.categoryName);
			values.put("estado", Integer.valueOf(0));

			// With a non-empty incValue, tiempo0 and usinc0 record the creation time and user.
			// Otherwise every stamp is 0 and every user is " ", which loadItems' history treats as
			// absent.
			if (Home.incValue != null && !Home.incValue.equals("")) {
				values.put("tiempo0", Long.valueOf(cal.getTimeInMillis()));
				values.put("usinc0", Home.incValue);
				values.put("tiempo1", "0");
				values.put("usinc1", " ");
				values.put("tiempo2", "0");
				values.put("usinc2", " ");
			} else {
				values.put("tiempo0", Integer.valueOf(0));
				values.put("usinc0", " ");
				values.put("tiempo1", Integer.valueOf(0));
				values.put("usinc1", " ");
				values.put("tiempo2", Integer.valueOf(0));
				values.put("usinc2", " ");
			}

			Home.database.insert("listacompra", null, values);
			values.clear();

			SyncManager.recordChange("INSERT", "listacompra", insertedUuid);
		} else {

			String query = "";
			Cursor rowCursor = null;

			if (!prod.onPromotion) {
				query = "SELECT uuid,cantidad FROM listacompra WHERE productouuid like ? and estado=0";
				rowCursor = Home.database.rawQuery(query, new String[]{prod.productId});
			} else {
				query = "SELECT uuid,cantidad FROM listacompra WHERE nombre1=? and nombre2=? and estado='0'";
				rowCursor = Home.database.rawQuery(query, new String[]{prod.name, prod.secondName});

			}

			// The earlier count was nonzero, so a row exists here. When several match, the first
			// row's uuid and quantity are used.
			rowCursor.moveToFirst();
			float cantidadotrosprodlc = rowCursor.getFloat(1);
			String uuidcomprasprod = rowCursor.getString(0);
			rowCursor.close();

			float cantidadNueva = 0;

			// With 2 already stored and cantidad 3, add mode stores 5 and replace mode stores 3.
			if (reemplazarCantidad == false) {
				cantidadNueva = cantidadotrosprodlc + cantidad;
			} else {
				cantidadNueva = cantidad;
			}

			ContentValues values = new ContentValues();
			values.put("cantidad", Float.valueOf(cantidadNueva));

			Float precio_update = prod.price;
			// Uses the same pack-price rule as the insert path: the pack price wins only when it
			// is nonzero and above price.
			if (prod.packPrice != 0 && prod.packPrice > prod.price) {
				precio_update = prod.packPrice;
			}
			values.put("precio", precio_update);


			Home.database.update("listacompra", values, "uuid=?", new String[]{uuidcomprasprod});
			values.clear();

			SyncManager.recordChange("UPDATE", "listacompra", uuidcomprasprod);
		}

		if (refrescador != null) {
			refrescador.sendEmptyMessage(1);
		}
	}

	/**
	 * Deletes the row in any state and logs the delete under the same uuid.
	 */
	public static void deleteListItem(String uuid) {
		Home.database.delete("listacompra", " uuid=?", new String[]{uuid});
		SyncManager.recordChange("DELETE", "listacompra", uuid);
		SyncState settings = Home.accessRights;


	}

	/**
	 * Removes the product's rows in every state. The uuids are read and logged first, because
	 * after the delete they can no longer be queried.
	 */
	public static void deleteProductItems(String productUuid) {
		Cursor cursor = Home.database.rawQuery("SELECT uuid FROM listacompra WHERE productouuid=?", new String[]{productUuid});
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			SyncManager.recordChange("DELETE", "listacompra", cursor.getString(0));
			cursor.moveToNext();
		}
		cursor.close();
		Home.database.delete("listacompra", " productouuid=?", new String[]{productUuid});
	}

	// Replaces characters that are not wanted in stored text with '-'
	public static String sanitizeText(String text) {
		// "a'b/c;d" becomes "a-b-c-d". Other characters are left as they are.
		return text.replace("'", "-").replace("/", "-").replace(";", "-");
	}

	/**
	 * Shows only items whose state equals Home.shownState, header rows included, then restores
	 * the scroll offset saved by loadItems. Requires items to have been built. If nothing matches,
	 * the placeholder header is shown instead.
	 */
	private void refreshAdapter() {

		SyncState settings = Home.accessRights;
		visibleItems = new ArrayList();

		for (int i = 0; i < this.items.size(); i++) {
			// Header rows are filtered by the state copied from their group's first row, just like
			// product rows. loadItems reads only estado 0, so no row shows when Home.shownState
			// holds another value.
			if (((ListRow) this.items.get(i)).state == Home.shownState) {
				visibleItems.add(this.items.get(i));
			}
		}

		// A new adapter is built on each refresh, on a new list, so earlier adapters never see
		// later changes.
		this.adapter = new ListRowAdapter(Home.context, R.id.nombre, visibleItems);
		Home.shoppingList.setAdapter(this.adapter);
		// Restores the position saved at the start of loadItems, so rebuilding the list does not
		// jump back to the top.
		Home.shoppingList.setSelectionFromTop(savedScrollPosition, savedScrollTop);

		// Clears the placeholder from the last refresh before deciding whether it is needed again.
		Home.headerSpacer.removeAllViews();


		if (visibleItems.size() == 0) {
			View headerWrapper = Home.inflater.inflate(R.layout.include_textolc_0, null);
			Home.headerSpacer.addView(headerWrapper);
		}

	}


	/**
	 * Saves the scroll position, then rebuilds items from listacompra rows with estado 0 and a
	 * quantity above 0. Rows are sorted by proveedoruuid, then by nombre2 without regard to case.
	 * A header row is inserted whenever the supplier uuid changes. Finally it calls refreshAdapter
	 * and may show a one-time popup.
	 */
	public final void loadItems() {
		ShoppingListManager.savedScrollPosition = Home.shoppingList.getFirstVisiblePosition();
		View firstRow = Home.shoppingList.getChildAt(0);

		// getChildAt(0) is null when the list shows no rows; the top offset then falls back to 0.
		ShoppingListManager.savedScrollTop = (firstRow == null) ? 0 : (firstRow.getTop());


		this.items = new ArrayList();

		Calendar hoy = Calendar.getInstance();
		Long unDia = 86400000L;
		// 86,400,000 ms plus 15 times that is 16 days, or 1,382,400,000 ms before now.
		Long hace16Dias = hoy.getTimeInMillis() - unDia - (unDia * 15);

		// Holds the supplier uuid of the last header. It starts as "", so rows at the top whose
		// proveedoruuid is "" get no header row.
		String proveAnterior = "";

		{

			// The notas subquery takes notes from the productos row with the same nombre1 and
			// nombre2 pair.
			String selectQuery = "SELECT *,proveedor as nomprove,  (SELECT notas FROM productos WHERE nombre1=l.nombre1 and nombre2=l.nombre2) as notas  FROM listacompra l WHERE estado=0 and cantidad>0 ORDER BY proveedoruuid ASC, nombre2 COLLATE NOCASE ASC";
			Cursor rows = Home.database.rawQuery(selectQuery, null);

			rows.moveToFirst();
			if (rows.getCount() > 0) {

				while (rows.isAfterLast() == false) {

					// Items without a provider uuid get it from the provider name
					String uuid_prove_lista = rows.getString(rows.getColumnIndex("proveedoruuid"));
					// "" and "0" count as a missing supplier and are repaired from the supplier's
					// name; null is not. The update changes the database, not the open cursor, so
					// the repaired uuid appears on the next load.
					if (uuid_prove_lista != null && (uuid_prove_lista.equals("") || uuid_prove_lista.equals("0"))) {
						DebugLog.log("proveedor", rows.getString(rows.getColumnIndex("nombre2")) + ":" + uuid_prove_lista);

						Cursor supplierCursor = Home.database.rawQuery("SELECT uuid FROM proveedores WHERE nombre=?", new String[]{rows.getString(rows.getColumnIndex("proveedor"))});
						if (supplierCursor.getCount() > 0) {
							supplierCursor.moveToFirst();
							String uuid_nuevo_proveedor = supplierCursor.getString(0);
							DebugLog.log("CORREGIDO", "uuid:" + rows.getString(rows.getColumnIndex("uuid")));
							ContentValues values = new ContentValues();
							values.put("proveedoruuid", uuid_nuevo_proveedor);
							Home.database.update("listacompra", values, "uuid=?", new String[]{rows.getString(rows.getColumnIndex("uuid"))});
							values.clear();
							SyncManager.recordChange("UPDATE", "listacompra", rows.getString(rows.getColumnIndex("uuid")));
						}
					}

					String temp_numpedido_prove = rows.getString(rows.getColumnIndex("numpedido"));
					// A null or literal "null" order number is normalised to "" for the
					// product-row filter below.
					if (temp_numpedido_prove == null || temp_numpedido_prove.equals(null) || temp_numpedido_prove.equals("null")) {
						temp_numpedido_prove = "";
					}
					String nuevo_uuid_prove = rows.getString(rows.getColumnIndex("proveedoruuid"));

					// A header row for each provider
					if ((nuevo_uuid_prove != null) && ((!nuevo_uuid_prove.equals(proveAnterior)))) {

						String rowOrderNumber = rows.getString(rows.getColumnIndex("numpedido"));
						if (rowOrderNumber == null) {
							rowOrderNumber = "";
						}

						ListRow row = new ListRow();
						row.type = "prov";
						row.supplierName = rows.getString(rows.getColumnIndex("proveedor"));
						rows.getString(rows.getColumnIndex("telprove"));
						row.price = 0f;
						row.state = rows.getInt(rows.getColumnIndex("estado"));
						row.orderNumber = rowOrderNumber;
						Long maxTiempoPago_intervalo = rows.getLong(rows.getColumnIndex("maxtiempopago"));
						Float pagado = rows.getFloat(rows.getColumnIndex("pagado"));
						row.supplierUuid = rows.getString(rows.getColumnIndex("proveedoruuid"));

						if (row.state > 0) {
							// The timestamp column name comes from the state: state 1 reads
							// tiempo1 and state 2 reads tiempo2.
							long pedido_time = rows.getLong(rows.getColumnIndex("tiempo" + row.state));
							if (pedido_time > 0) {

								Calendar cal = Calendar.getInstance();
								cal.setTimeInMillis(pedido_time);
								String dayString = "";
								switch (cal.get(Calendar.DAY_OF_WEEK)) {
									case Calendar.MONDAY:
										dayString = Home.activity.getString(R.string.lunes);
										break;
									case Calendar.TUESDAY:
										dayString = Home.activity.getString(R.string.martes);
										break;
									case Calendar.WEDNESDAY:
										dayString = Home.activity.getString(R.string.miercoles);
										break;
									case Calendar.THURSDAY:
										dayString = Home.activity.getString(R.string.jueves);
										break;
									case Calendar.FRIDAY:
										dayString = Home.activity.getString(R.string.viernes);
										break;
									case Calendar.SATURDAY:
										dayString = Home.activity.getString(R.string.sabado);
										break;
									case Calendar.SUNDAY:
										dayString = Home.activity.getString(R.string.domingo);
										break;
								}

								int minute = cal.get(Calendar.MINUTE);
								String minuteFormatted = String.valueOf(minute);
								if (cal.get(Calendar.MINUTE) < 10) {
									minuteFormatted = "0" + minuteFormatted;
								}

								row.orderDay = dayString + " " + String.valueOf(cal.get(Calendar.DAY_OF_MONTH)) + "/" + String.valueOf(cal.get(Calendar.MONTH)) + " " + Home.activity.getString(R.string.alas) + " " + String.valueOf(cal.get(Calendar.HOUR_OF_DAY) + ":" + minuteFormatted);
							} else {
								row.orderDay = "";
							}
						}

						// Joins the supplier by name to its online link. idprovonline becomes the
						// header image id and the supplier email goes into comments.
						Cursor supplierInfo = Home.database.rawQuery("select poi.idprovonline,poi.tienefoto,p.email from listacompra l left join proveedores p on p.nombre=l.proveedor left join provsonlineimportados poi on poi.uuidprovlocal=p.uuid where p.uuid=?", new String[]{row.supplierUuid});
						supplierInfo.moveToFirst();

						// A zero idprovonline, which a null from the LEFT JOIN also reads as,
						// means the supplier was not imported, so imageId is not set.
						if (supplierInfo.getCount() > 0 && supplierInfo.getInt(0) != 0) {
							row.imageId = supplierInfo.getInt(0);
						}

						row.comments = "";
						if (supplierInfo.getCount() > 0 && supplierInfo.getString(2) != null && (!supplierInfo.getString(2).equals(""))) {
							row.comments = supplierInfo.getString(2);
						}

						supplierInfo.close();


						Cursor totalCursor;
						// Without an order number, all pending rows of the supplier are summed;
						// with one, all rows of that order. Rows 2 × 1.5 and 1 × 4.0 give a header
						// price of 7.0.
						if (rowOrderNumber.equals("")) {
							totalCursor = Home.database.rawQuery("SELECT SUM(precio*cantidad) suma FROM listacompra WHERE cantidad>0 and estado=0 and proveedoruuid=?", new String[]{row.supplierUuid});
						} else {
							totalCursor = Home.database.rawQuery("SELECT SUM(precio*cantidad) suma FROM listacompra WHERE cantidad>0 and numpedido=?", new String[]{rowOrderNumber});
						}
						totalCursor.moveToFirst();
						// SUM over no rows gives null, which getFloat reads as 0, so the header
						// price stays 0.
						Float total = totalCursor.getFloat(totalCursor.getColumnIndex("suma"));
						totalCursor.close();
						if (total > 0) {
							row.price = total;
						}

						if (row.orderNumber != null && !row.orderNumber.equals("")) {

							Cursor qv = Home.database.rawQuery("SELECT id FROM notificaciones WHERE visto=0 and numpedido=?", new String[]{row.orderNumber});
							int conteo = qv.getCount();

							qv.close();
						}

						this.items.add(row);
						proveAnterior = nuevo_uuid_prove;

					}


					// Only rows with no order number, or with one equal to Home.shownOrderNumber,
					// become product rows.
					if (temp_numpedido_prove.equals(Home.shownOrderNumber) == true || temp_numpedido_prove.equals("") == true) {

						// The header block above may have consumed this row too. The product row
						// is built from the same cursor position.
						String rowOrderNumber = rows.getString(rows.getColumnIndex("numpedido"));
						if (rowOrderNumber == null) {
							rowOrderNumber = "";
						}

						final ListRow row = new ListRow();
						row.type = "prod";
						row.productName = rows.getString(rows.getColumnIndex("nombre2"));
						row.orderNumber = rowOrderNumber;
						row.uuid = rows.getString(rows.getColumnIndex("uuid"));
						row.important = rows.getInt(rows.getColumnIndex("importante"));
						row.quantity = rows.getFloat(rows.getColumnIndex("cantidad"));
						row.state = rows.getInt(rows.getColumnIndex("estado"));
						row.supplierUuid = rows.getString(rows.getColumnIndex("proveedoruuid"));
						String notas = rows.getString(rows.getColumnIndex("notas"));

						String unidad = rows.getString(rows.getColumnIndex("unidad"));
						Float precio = rows.getFloat(rows.getColumnIndex("precio"));
						String mostrarPrecio = "";
						// "#####.##" drops trailing zeros. Price 2.5 with unit "kg" shows "2.5
						// <symbol> /kg", and 3.0 with no unit shows "3 <symbol> /<unidad text in
						// lower case>".
						if (precio > 0) {

							DecimalFormat priceFormat = new DecimalFormat("#####.##");

							mostrarPrecio = priceFormat.format(precio);
							String traduccionUnidad = Home.context.getString(R.string.unidad).toLowerCase();
							if (!(unidad == null || unidad.equals(" ") || unidad.equals(""))) {
								mostrarPrecio += " " + Home.currencySymbol + " /" + unidad;
							} else {
								mostrarPrecio += " " + Home.currencySymbol + " /" + traduccionUnidad;
							}

						} else {
							// With no price, only the unit is shown. An empty unit string gives an
							// empty price text here, unlike the branch above.
							if (!(unidad == null || unidad.equals(" "))) {
								mostrarPrecio = unidad;
							}
						}
						row.priceText = mostrarPrecio;


						// History text is built only when a user is logged in.
						if (!(Home.userLogin.equals(""))) {


							// The "Apuntado" entry is always written. The ordered and received
							// entries are added only when usinc1 or usinc2 holds a name other than
							// "", " " or "null".
							historyText = "";
							Calendar cal = Calendar.getInstance();
							String usuario = rows.getString(rows.getColumnIndex("usinc0"));
							Long otime = rows.getLong(rows.getColumnIndex("tiempo0"));

							cal.setTimeInMillis(Long.valueOf(otime));

							historyText = historyText + Home.context.getString(R.string.Apuntado) + "................\n" + formatDateTime(cal) + "\n " + usuario + "\n\n";

							usuario = rows.getString(rows.getColumnIndex("usinc1"));

							if (!(usuario == null || usuario.equals("") || usuario.equals(" ") || usuario.equals("null"))) {
								otime = rows.getLong(rows.getColumnIndex("tiempo1"));

								TextView tv = new TextView(Home.context);
								tv.setPadding(15, 0, 0, 0);

								cal.setTimeInMillis(otime);
								historyText = historyText + Home.context.getString(R.string._pedido_) + "................\n" + formatDateTime(cal) + "\n " + usuario + "\n\n";

							}

							usuario = rows.getString(rows.getColumnIndex("usinc2"));

							if (!(usuario == null || usuario.equals("") || usuario.equals(" ") || usuario.equals("null"))) {
								otime = rows.getLong(rows.getColumnIndex("tiempo2"));

								cal.setTimeInMillis(Long.valueOf(otime));

								historyText = historyText + Home.context.getString(R.string._recibido_) + "................\n" + formatDateTime(cal) + "\n " + usuario + "\n\n";

							}

						}

						// Each product row follows the header of its supplier group, because both
						// come from the same sorted cursor.
						this.items.add(row);

					}
					rows.moveToNext();
				}
			} else {
				DebugLog.log("llenar", "nohayprouctos");
			}
			rows.close();

			// Must run after items is complete, because refreshAdapter filters that list.
			refreshAdapter();

			DebugLog.log("llenando", "llenado!");

			try {
				// The notificarIA flag is one-shot: the AI popup is shown once and the flag is
				// then written back as false. Failures are only printed, so the list still loads.
				SharedPreferences prefs = Home.context.getSharedPreferences(Home.prefsFileName, android.content.Context.MODE_PRIVATE);
				String notificarIA = "notificarIA";
				Boolean notificarIAbool = prefs.getBoolean(notificarIA, false);
				if (notificarIAbool) {
					DebugLog.log("notificaciondeia", "sacarpop");
					new MenuPopup(Home.activity, Home.context).showAiPopup(Home.mainScreen);
					SharedPreferences settings = Home.context.getSharedPreferences(Home.prefsFileName, android.content.Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = settings.edit();
					editor.putBoolean(notificarIA, false);
					editor.apply();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}


		}


	}


	/**
	 * Works on a field-by-field copy, so the price, pack and pack price changes below and in the
	 * worker threads leave the caller's Product unchanged. Objects referenced by its fields, such
	 * as handler and icons, are still shared.
	 */
	public final void addProduct(Product prod, int estado, Context context, Handler refrescador) {

		Product productCopy = new Product();

		productCopy.productId = prod.productId;
		productCopy.secondName = prod.secondName;
		productCopy.name = prod.name;
		productCopy.ownerId = prod.ownerId;
		productCopy.localProviderId = prod.localProviderId;
		productCopy.providerName = prod.providerName;
		productCopy.providerEmail = prod.providerEmail;
		productCopy.categoryName = prod.categoryName;
		productCopy.unitName = prod.unitName;
		productCopy.price = prod.price;
		productCopy.packPrice = prod.packPrice;
		productCopy.unitsPerPack = prod.unitsPerPack;
		productCopy.packCategory = prod.packCategory;
		productCopy.hasPhoto = prod.hasPhoto;
		productCopy.hasSheet = prod.hasSheet;
		productCopy.isOnline = prod.isOnline;
		productCopy.toConsult = prod.toConsult;
		productCopy.onPromotion = prod.onPromotion;
		productCopy.onlineId = prod.onlineId;
		productCopy.quantity = prod.quantity;
		productCopy.status = prod.status;
		productCopy.checked = prod.checked;
		productCopy.searchText = prod.searchText;
		productCopy.fromServer = prod.fromServer;
		productCopy.handler = prod.handler;
		productCopy.edited = prod.edited;
		productCopy.notes = prod.notes;
		productCopy.saleType = prod.saleType;
		productCopy.photoTimestamp = prod.photoTimestamp;
		productCopy.availability = prod.availability;
		productCopy.icons = prod.icons;
		productCopy.displayMode = prod.displayMode;

		// Set before any thread starts, so a screen resumed while the worker runs still sees the
		// reload request.
		Home.needsReload = true;

		// Products that are not online go to AddProductRunnable. Online products are split below
		// by promotion and by whether a local productId exists. Each path passes a quantity of 1.
		if (productCopy.isOnline == false) {
			new Thread(new AddProductRunnable(this, 1, productCopy, refrescador)).start();
		} else {

			// For these products a sale type of 0 drops the pack size and pack price, so the plain
			// unit price is used.
			if (productCopy.fromServer) {
				DebugLog.log("tipoventa", "tipo: " + String.valueOf(productCopy.saleType));
				if (productCopy.saleType == 0)
				{
					productCopy.unitsPerPack = 0f;
					productCopy.packPrice = 0f;
				}
			}

			if (productCopy.onPromotion == true) {
				// Promoted products are matched by name, so no import is needed. The row is
				// written on the caller's thread.
				upsertListItem(productCopy, 1, false, refrescador);
			} else if (productCopy.productId == null || productCopy.productId.equals("")) {

				// Product not stored locally yet: import it first, then add it to the list
				AddProductResultHandler productoDescargado = new AddProductResultHandler(this, context, productCopy, refrescador);

				// The dialog cannot be cancelled, so the user waits for the import. context
				// must be able to show a dialog, which means an Activity.
				importDialog = new ProgressDialog(context);
				importDialog.setMessage(Home.context.getString(R.string.importandoproducto));
				importDialog.setCancelable(false);
				importDialog.show();

				// The import runs on a worker thread. productoDescargado is passed along with the
				// copy and refrescador.
				new Thread(new AddProductAndNotifyRunnable(this, productCopy, 1, refrescador, productoDescargado)).start();
			} else {
				// Online products already stored locally skip the import and the dialog.
				new Thread(new AddProductQuantityRunnable(this, 1, productCopy, refrescador)).start();
			}
		}
	}


	/**
	 * Sets one row to estado 1 with tiempo1 set to now and a new order number. It raises the
	 * matching product's vecescomprado by the row's quantity: 4 with a quantity of 3 becomes 7.
	 * loadItems runs only when cargarlas is true.
	 */
	public final void markItemOrdered(String uuid, Boolean cargarlas) {
		String selectQuery = "SELECT * FROM listacompra WHERE uuid=?";
		Cursor cursor = Home.database.rawQuery(selectQuery, new String[]{uuid});
		cursor.moveToFirst();

		String productName = cursor.getString(cursor.getColumnIndex("nombre2"));
		String providerName = cursor.getString(cursor.getColumnIndex("proveedor"));
		// The quantity is read as an int, so SQLite truncates a fractional 2.5 to 2 before it is
		// added.
		int cantidad = cursor.getInt(cursor.getColumnIndex("cantidad"));

		cursor.close();
		int veces = 0;

		// Finds the product by second name and supplier name with LIKE, which ignores ASCII case.
		// Only the first match is updated.
		String selectQueryProd = "SELECT p.* from productos p LEFT JOIN proveedores pv ON pv.uuid=p.proveedoruuid WHERE p.nombre2 LIKE ? and pv.nombre LIKE ?";
		Cursor cursorProd = Home.database.rawQuery(selectQueryProd, new String[]{productName, providerName});
		if (cursorProd.getCount() > 0) {
			cursorProd.moveToFirst();
			veces = cursorProd.getInt(cursorProd.getColumnIndex("vecescomprado"));
			String uuidprod = cursorProd.getString(cursorProd.getColumnIndex("uuid"));
			veces = veces + cantidad;
			DebugLog.log("seteandovecescomprado", String.valueOf(veces) + " - " + uuidprod);
			ContentValues valuescv = new ContentValues();
			valuescv.put("vecescomprado", Integer.valueOf(veces));
			Home.database.update("productos", valuescv, "uuid=?", new String[]{uuidprod});
			valuescv.clear();

			SyncManager.recordChange("UPDATE", "productos", uuidprod);

		}
		cursorProd.close();

		Calendar cal = Calendar.getInstance();
		ContentValues values = new ContentValues();
		values.put("estado", "1");
		values.put("tiempo1", Long.valueOf(cal.getTimeInMillis()));
		// The order number is the current time in milliseconds followed by "L", for example
		// "123456L". The same form is used in markProviderOrdered.
		values.put("numpedido", String.valueOf(cal.getTimeInMillis()) + "L");
		// Home.incValue must not be null here, since equals is called on it directly.
		if (!Home.incValue.equals("")) {
			values.put("usinc1", Home.incValue);
		}
		Home.database.update("listacompra", values, "uuid=?", new String[]{uuid});
		values.clear();
		SyncManager.recordChange("UPDATE", "listacompra", uuid);

		if (cargarlas) {
			loadItems();
		}
	}

	/**
	 * Moves every estado-0 row of the supplier to estado 1 under one order number. When no number
	 * is given it uses a new "<millis>L" one. pagado must not be null, because it is unboxed.
	 */
	public final void markProviderOrdered(String uuidprove, String numpedido_obligatorio, Boolean pagado) {

		Calendar cal = Calendar.getInstance();
		Long ahora = cal.getTimeInMillis();

		if (numpedido_obligatorio == null || numpedido_obligatorio.isEmpty()) {

			numpedido_obligatorio = String.valueOf(ahora) + "L";
		}

		// maxtiempopago stores 1 when pagado is true and 0 otherwise.
		long finCicloPago = 0;
		if (pagado) {
			finCicloPago = 1;
		}

		String selectQuery = "SELECT cantidad,nombre2,nombre1,uuid from listacompra where proveedoruuid=? AND estado=0";
		Cursor cursor = Home.database.rawQuery(selectQuery, new String[]{uuidprove});
		cursor.moveToFirst();


		while (cursor.isAfterLast() == false) {
			// Each ordered row adds 1 to vecescomprado whatever its quantity, unlike
			// markItemOrdered. A row with no matching product leaves productCursor empty, so the
			// read throws and the catch skips that row.
			String productQuery = "SELECT uuid,vecescomprado from productos where nombre2=?";
			Cursor productCursor = Home.database.rawQuery(productQuery, new String[]{cursor.getString(1)});
			productCursor.moveToFirst();
			try {
				ContentValues valuescv = new ContentValues();
				valuescv.put("vecescomprado", Integer.valueOf(productCursor.getInt(1) + 1));
				Home.database.update("productos", valuescv, "uuid=?", new String[]{productCursor.getString(0)});
				SyncManager.recordChange("UPDATE", "productos", productCursor.getString(0));
			} catch (Exception ex) {

			}
			productCursor.close();
			cursor.moveToNext();
		}
		cursor.close();

		// The uuids are read and moveToFirst fills the cursor before the update. After the update
		// these rows no longer match estado=0 and could not be logged.
		String qProvComprado = "SELECT uuid from listacompra where proveedoruuid=? AND estado=0";
		Cursor cProv = Home.database.rawQuery(qProvComprado, new String[]{uuidprove});
		cProv.moveToFirst();


		ContentValues values = new ContentValues();
		values.put("estado", Integer.valueOf(1));
		values.put("numpedido", numpedido_obligatorio);
		values.put("maxtiempopago", Long.valueOf(finCicloPago));
		values.put("tiempo1", Long.valueOf(ahora));

		if (!Home.incValue.equals("")) {
			values.put("usinc1", Home.incValue);
		}

		// Uses the same filter as the query above, so the logged uuids are the rows that were
		// changed.
		Home.database.update("listacompra", values, "proveedoruuid=? AND estado=0", new String[]{uuidprove});
		values.clear();

		while (cProv.isAfterLast() == false) {
			SyncManager.recordChange("UPDATE", "listacompra", cProv.getString(0));
			cProv.moveToNext();
		}

		cProv.close();

		loadItems();
	}

	/**
	 * Sets every row with this order number to estado 2, with tiempo2 set to now, whatever its
	 * current state. Each row is logged and updated one at a time, then the list is reloaded.
	 */
	public final void markOrderReceived(String uspedido) {
		Long ahora = Calendar.getInstance().getTimeInMillis();
		ContentValues values = new ContentValues();
		values.put("estado", "2");
		values.put("tiempo2", Long.valueOf(ahora));
		if (!Home.incValue.equals("")) {
			values.put("usinc2", Home.incValue);
		}

		String query = "SELECT uuid from listacompra where numpedido=?";
		Cursor rows = Home.database.rawQuery(query, new String[]{uspedido});
		rows.moveToFirst();

		while (rows.isAfterLast() == false) {
			SyncManager.recordChange("UPDATE", "listacompra", rows.getString(0));
			Home.database.update("listacompra", values, "uuid=?", new String[]{rows.getString(0)});
			rows.moveToNext();
		}
		rows.close();
		values.clear();
		loadItems();
	}

	/**
	 * Deletes only the supplier's estado-0 rows. Their uuids are logged first, because the delete
	 * removes them.
	 */
	public final void deleteProviderItems(String uuidProve) {
		String query = "SELECT uuid from listacompra where proveedoruuid=? and estado='0'";
		Cursor rows = Home.database.rawQuery(query, new String[]{uuidProve});
		rows.moveToFirst();

		while (rows.isAfterLast() == false) {
			SyncManager.recordChange("DELETE", "listacompra", rows.getString(0));
			rows.moveToNext();
		}

		rows.close();
		Home.database.delete("listacompra", "proveedoruuid=? and estado='0'", new String[]{uuidProve});
		loadItems();
	}

	/**
	 * Builds one JSON object per pending row of the supplier with a quantity above 0. Each object
	 * holds nombre, referencia, cantidad as text, unidad and precio, plus the row uuid when
	 * enviarUuid is true. enviarUuid must not be null.
	 */
	public static JSONArray buildOrderJson(String providerUuid, Boolean enviarUuid) {

		JSONArray array = new JSONArray();
		String query = "SELECT * from listacompra WHERE proveedoruuid LIKE ? and estado=0 and cantidad>0";

		Cursor rows = Home.database.rawQuery(query, new String[]{providerUuid});
		rows.moveToFirst();

		while (rows.isAfterLast() == false) {


			String unidad = rows.getString(rows.getColumnIndex("unidad"));
			if (unidad != null) {
				unidad = unidad.trim();
			}
			// A null or blank unit is sent as the localized plural unit text.
			if (unidad == null || unidad.equals("")) {
				unidad = Home.context.getString(R.string.unidades);
			}

			Cursor productCursor = null;
			try {
				String selectQueryProd = "SELECT * FROM productos where proveedoruuid LIKE ? and nombre1 LIKE ? and nombre2 LIKE ?";
				// The product is matched by supplier uuid and both names with LIKE. If the query
				// fails, productCursor stays null.
				productCursor = Home.database.rawQuery(selectQueryProd, new String[]{providerUuid, rows.getString(rows.getColumnIndex("nombre1")), rows.getString(rows.getColumnIndex("nombre2"))});
				productCursor.moveToFirst();
			} catch (Exception e) {
				e.printStackTrace();
			}

			JSONObject item = new JSONObject();

			try {
				if (enviarUuid) {
					item.put("uuid", rows.getString(rows.getColumnIndex("uuid")));
				}
				item.put("nombre", rows.getString(rows.getColumnIndex("nombre2")));
				item.put("referencia", rows.getString(rows.getColumnIndex("nombre1")));
				item.put("cantidad", rows.getString(rows.getColumnIndex("cantidad")));
				item.put("unidad", unidad);
				item.put("precio", rows.getFloat(rows.getColumnIndex("precio")));
				// If no product row matched, the reads on productCursor throw and are caught, so the
				// item is sent without tiempofotoperso.
				try {
					if (productCursor.getColumnIndex("tiempofotoperso") != 0) {
						item.put("tiempofotoperso", productCursor.getLong(productCursor.getColumnIndex("tiempofotoperso")));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// uuidprod carries the supplier uuid passed in, not a product uuid.
				item.put("uuidprod", providerUuid);


			} catch (JSONException e) {
				e.printStackTrace();
			}

			array.put(item);
			// productCursor can be null when its query threw, hence the check before closing.
			if (productCursor != null) {
				productCursor.close();
			}
			rows.moveToNext();
		}
		rows.close();

		return array;
	}


	/**
	 * Returns one line per pending row of the supplier with a quantity above 0, joined by "\n", or
	 * "" when there are none. nombre1 "A12", nombre2 "Tomate", quantity 3 and a blank unit give
	 * "ref:A12 - Tomate - 3 uds.".
	 */
	public static String buildProviderSummary(String providerUuid) {
		String result = "";

		String query = "SELECT * from listacompra WHERE proveedoruuid=? and estado=0 and cantidad>0";
		Cursor rows = Home.database.rawQuery(query, new String[]{providerUuid});

		rows.moveToFirst();

		while (rows.isAfterLast() == false) {
			String unit = rows.getString(rows.getColumnIndex("unidad"));
			if (unit != null) {
				unit = unit.trim();
			}
			// Only a blank unit becomes "uds."; a null unit is left as it is.
			if (unit != null && unit.equals("")) {
				unit = "uds.";
			}

			String prodName = (rows.getString(rows.getColumnIndex("nombre2")));
			String referenceName = (rows.getString(rows.getColumnIndex("nombre1")));

			// The reference prefix is left out when nombre1 is null, empty, a single space or the
			// same as the product name.
			if (!(referenceName == null || referenceName.equals("") || referenceName.equals(" ") || referenceName.equals(prodName))) {
				prodName = "ref:" + referenceName + " - " + prodName;
			}
			// The newline goes before every line except the first, so the text has no trailing
			// newline.
			if (!(result.equals(""))) {
				result = result + "\n";
			}
			result = result + prodName + " - " + rows.getString(rows.getColumnIndex("cantidad")) + " " + unit;
			rows.moveToNext();
		}

		rows.close();
		return result;

	}
}
