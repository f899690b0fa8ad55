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
 * Reads and writes the listacompra table. Rows start at estado 0 (open), move to 1 when ordered
 * and to 2 when received. Every insert, update and delete here is paired with a
 * SyncManager.recordChange call for the row's uuid.
 */
public final class ShoppingListManager {

	private ArrayList items;
	private ArrayList visibleItems = new ArrayList();
	private ListRowAdapter adapter;
	private String historyText = null;
	/**
	 * Static so the saved scroll offset is shared by all instances. loadItems writes it and
	 * refreshAdapter reads it.
	 */
	private static int savedScrollPosition = 0;
	private static int savedScrollTop = 0;
	ProgressDialog importDialog;


	/**
	 * Stores an online supplier locally: its proveedores row (uuid localProviderUuid) and the
	 * provsonlineimportados row that links it to idprovonline, both recorded for sync.
	 */
	static void insertOnlineSupplier(JSONObject jsonProve, int idprovonline, String localProviderUuid) throws JSONException {
		ContentValues provValues = new ContentValues();
		provValues.put("uuid", localProviderUuid);
		provValues.put("nombre", jsonProve.getString("nombre"));

		// Null JSON fields are stored as empty strings.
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
		Home.database.insert("proveedores", null, provValues);
		provValues.clear();

		ContentValues values = new ContentValues();
		final String regprovPubUuid = new TimestampToken().toString();
		values.put("uuid", regprovPubUuid);
		values.put("idprovonline", idprovonline);
		values.put("uuidprovlocal", localProviderUuid);
		values.put("tienefoto", jsonProve.getString("tienefoto"));
		Home.database.insert("provsonlineimportados", null, values);
		values.clear();

		DebugLog.log("debugprove", localProviderUuid);
		SyncManager.recordChange("INSERT", "proveedores", localProviderUuid);
		SyncManager.recordChange("INSERT", "provsonlineimportados", regprovPubUuid);
		Home_Proveedores.needsReload = true;
	}


	public static Product importOnlineProduct(Product prod) {
		// Everything written here commits in one transaction, so an exception that escapes rolls
		// back the provider, category, unit and product rows together. The provider download runs
		// inside the transaction, but its failures are caught and only leave the provider uuid
		// empty.
		Home.database.beginTransaction();
		try {

			String localProductUuid = "";
			String localProviderUuid = "";
			Cursor prodPosibleCursor = Home.database.rawQuery("SELECT uuidprodlocal FROM prodsonlineimportados WHERE idprodonline=?", new String[]{String.valueOf(prod.onlineId)});
			// An online product imported before is reused by its local uuid and nothing new is
			// written. Only a first import creates rows.
			if ((prodPosibleCursor.getCount() == 0) == false) {
				prodPosibleCursor.moveToFirst();
				localProductUuid = prodPosibleCursor.getString(0);
				DebugLog.log("debugprove", "prod encontrado uuid: " + localProductUuid);

			} else {

				DebugLog.log("debugprove", "prodnoimportado");
				// Providers are resolved only when the product names one. Otherwise the product is
				// stored with an empty provider uuid.
				if (prod.providerName.equals("") == false) {
					Cursor provPosibleCursor = Home.database.rawQuery("SELECT uuidprovlocal FROM provsonlineimportados WHERE idprovonline=" + prod.ownerId, null);
					if ((provPosibleCursor.getCount() == 0) == false) {
						provPosibleCursor.moveToFirst();
						localProviderUuid = provPosibleCursor.getString(0);
					} else {
						// The provider is not known locally yet: download it and store it
						DebugLog.log("debugprove", "proveedor noimportado");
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
							// "-NOCONEXION-" is the helper's marker for a failed request. The
							// provider is then skipped, and the product is still imported without
							// one.
							boolean noConec = respuesta.equals("-NOCONEXION-");
							if (noConec == false) {
								JSONObject jsonRespuesta = null;
								try {
									jsonRespuesta = new JSONObject(respuesta);

									String estadoOp = jsonRespuesta.getString("respuesta");
									if (estadoOp.equals("OK")) {
										JSONArray arrayProve = null;
										try {
											arrayProve = jsonRespuesta.getJSONArray("provs");
										} catch (JSONException e) {
										}
										// If the response had no "provs" array, arrayProve is
										// null. The general catch below swallows the resulting
										// error and leaves localProviderUuid empty.
										try {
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
						} catch (Exception ngg) {
							ngg.printStackTrace();
						}
					}
					provPosibleCursor.close();
				}
				// The caller's provider id and product id are filled in only when empty, never
				// overwritten.
				if (prod.localProviderId == null || prod.localProviderId.equals("")) {
					prod.localProviderId = localProviderUuid;
				}
				// For pack products the pack category replaces the unit name, so the unit looked
				// up below is the pack unit.
				if (prod.unitsPerPack > 0 && !prod.packCategory.equals("")) {
					prod.unitName = prod.packCategory;
				}

				String unitUuid = "";
				String catUuid = "";
				if (prod.categoryName.equals("") == false) {
					// SQLite LIKE without wildcards matches ASCII letters case-insensitively, so
					// "Fruta" reuses an existing "fruta" row. A '%' or '_' in the name acts as a
					// wildcard.
					Cursor catCursor = Home.database.rawQuery("SELECT uuid FROM categorias WHERE nombre LIKE ?", new String[]{prod.categoryName});
					int cc = catCursor.getCount();
					if (cc == 0) {
						ContentValues values = new ContentValues();
						catUuid = new TimestampToken().toString();
						values.put("uuid", catUuid);
						values.put("nombre", prod.categoryName);
						Home.database.insert("categorias", null, values);
						SyncManager.recordChange("INSERT", "categorias", catUuid);
					} else {
						catCursor.moveToFirst();
						catUuid = catCursor.getString(0);
					}

					catCursor.close();
				}


				if (prod.unitsPerPack > 0 && !prod.packCategory.equals("")) {
					Cursor unitCursor = Home.database.rawQuery("SELECT uuid FROM unidades WHERE nombre LIKE ?", new String[]{prod.packCategory});
					int cpo = unitCursor.getCount();
					if (cpo == 0) {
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
				// Stores the pack price and clears the pack fields. For example, 0.50 per unit
				// with 12 per pack becomes 6.00 with unitsPerPack 0. With the count at zero, a
				// later upsertListItem on this same object does not multiply the price again.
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
				values.put("nombre2_sinacentos", Home.removeAccents(prod.secondName));
				values.put("categoriauuid", catUuid);
				values.put("proveedoruuid", localProviderUuid);
				values.put("unidaduuid", unitUuid);
				values.put("precio", prod.price);


				Home.database.insert("productos", null, values);
				values.clear();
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
	 * Formats the day name, then (day/month), then a zero-padded time. For example, a Monday 5
	 * March at 9:07 gives the Monday string followed by " (5/3) 09:07". Calendar.MONTH counts from
	 * 0, hence the +1. Day and month are not padded.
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

		int month = cal.get(Calendar.MONTH) + 1;

		fecha = dayString + " (" + cal.get(Calendar.DAY_OF_MONTH) + "/" + month + ") " + horaFormateada + ":" + minuteFormatted;

		rsp = fecha;
		return rsp;
	}

	/**
	 * Adds prod to the open list, or changes the quantity of the open row already there. Regular
	 * products match on productId and promotions on the name pair, so a promotion and its regular
	 * product stay separate rows. reemplazarCantidad must not be null, because it is unboxed for
	 * the comparison.
	 */
	public static void upsertListItem(Product prod, float cantidad, Boolean reemplazarCantidad, Handler refrescador) {

		SyncState settings = Home.accessRights;
		if (prod.providerName == null) {
			prod.providerName = "";
		}

		// Folds a pack product into a per-pack price with the pack category as unit, e.g. 2.00 × 6
		// = 12.00 per pack. This changes the caller's object.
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

		int listaCount = cursor.getCount();
		cursor.close();

		if (listaCount == 0) {

			String emailProve = "";
			String selectQueryProve = "SELECT pv.email FROM productos p LEFT JOIN proveedores pv ON p.proveedoruuid=pv.uuid  WHERE p.uuid=?";
			Cursor cursorProve = Home.database.rawQuery(selectQueryProve, new String[]{String.valueOf(prod.productId)});
			// A product row without a provider yields a null email, not the fallback. The fallback
			// only covers a productId missing from productos.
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

			// A positive pack size can only reach here with an empty pack category, because
			// non-empty ones were folded in above. The unit stored is therefore "bulto".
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

			// The creation time and user are recorded only when Home.incValue is set. Otherwise
			// all three time/user pairs start as zero and a blank.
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
			Cursor cursor2 = null;

			if (!prod.onPromotion) {
				query = "SELECT uuid,cantidad FROM listacompra WHERE productouuid like ? and estado=0";
				cursor2 = Home.database.rawQuery(query, new String[]{prod.productId});
			} else {
				query = "SELECT uuid,cantidad FROM listacompra WHERE nombre1=? and nombre2=? and estado='0'";
				cursor2 = Home.database.rawQuery(query, new String[]{prod.name, prod.secondName});

			}

			// Only the first matching open row is updated. The count above guarantees at least one
			// row exists.
			cursor2.moveToFirst();
			float cantidadotrosprodlc = cursor2.getFloat(1);
			String uuidcomprasprod = cursor2.getString(0);
			cursor2.close();

			float cantidadNueva = 0;

			// Adding 3 to an existing 2 gives 5, while replacing gives 3. The row's unit, names
			// and provider are kept as they are.
			if (reemplazarCantidad == false) {
				cantidadNueva = cantidadotrosprodlc + cantidad;
			} else {
				cantidadNueva = cantidad;
			}

			ContentValues values = new ContentValues();
			values.put("cantidad", Float.valueOf(cantidadNueva));

			Float precio_update = prod.price;
			if (prod.packPrice != 0 && prod.packPrice > prod.price) {
				precio_update = prod.packPrice;
			}
			values.put("precio", precio_update);


			Home.database.update("listacompra", values, "uuid=?", new String[]{uuidcomprasprod});
			values.clear();

			SyncManager.recordChange("UPDATE", "listacompra", uuidcomprasprod);
		}

		// Message 1 asks the caller's handler to refresh once the write is done.
		if (refrescador != null) {
			refrescador.sendEmptyMessage(1);
		}
	}

	/**
	 * Removes the row in whatever state it is and queues the deletion for sync.
	 */
	public static void deleteListItem(String uuid) {
		Home.database.delete("listacompra", " uuid=?", new String[]{uuid});
		SyncManager.recordChange("DELETE", "listacompra", uuid);
		SyncState settings = Home.accessRights;


	}

	/**
	 * Removes every row of the product, ordered and received ones included. The uuids are recorded
	 * first because they cannot be read once the rows are deleted.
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
		// For example, "O'Brien 1/2;" becomes "O-Brien 1-2-". Only these three characters are
		// replaced.
		return text.replace("'", "-").replace("/", "-").replace(";", "-");
	}

	/**
	 * Shows only items whose state equals Home.scrollPosition, header rows included, then restores
	 * the scroll offset saved by loadItems. Requires items to have been built. If nothing matches,
	 * the placeholder header is shown instead.
	 */
	private void refreshAdapter() {

		SyncState settings = Home.accessRights;
		visibleItems = new ArrayList();

		for (int i = 0; i < this.items.size(); i++) {
			if (((ListRow) this.items.get(i)).state == Home.scrollPosition) {
				visibleItems.add(this.items.get(i));
			}
		}

		this.adapter = new ListRowAdapter(Home.context, R.id.nombre, visibleItems);
		Home.shoppingList.setAdapter(this.adapter);
		Home.shoppingList.setSelectionFromTop(savedScrollPosition, savedScrollTop);

		// Old header views are removed first so the placeholder is never added twice.
		Home.headerSpacer.removeAllViews();


		if (visibleItems.size() == 0) {
			View headerWrapper = Home.inflater.inflate(R.layout.include_textolc_0, null);
			Home.headerSpacer.addView(headerWrapper);
		}

	}


	/**
	 * Rebuilds items from open rows with a quantity above zero, ordered by provider. Each provider
	 * gets a "prov" header row before its "prod" rows, then the list is refreshed.
	 */
	public final void loadItems() {
		// The scroll position is saved before the adapter is replaced, because setting a new
		// adapter puts the list back at the top.
		ShoppingListManager.savedScrollPosition = Home.shoppingList.getFirstVisiblePosition();
		View v = Home.shoppingList.getChildAt(0);

		ShoppingListManager.savedScrollTop = (v == null) ? 0 : (v.getTop());


		this.items = new ArrayList();

		Calendar hoy = Calendar.getInstance();
		Long unDia = 86400000L;
		Long hace16Dias = hoy.getTimeInMillis() - unDia - (unDia * 15);

		String proveAnterior = "";

		{

			String selectQuery = "SELECT *,proveedor as nomprove,  (SELECT notas FROM productos WHERE nombre1=l.nombre1 and nombre2=l.nombre2) as notas  FROM listacompra l WHERE estado=0 and cantidad>0 ORDER BY proveedoruuid ASC, nombre2 COLLATE NOCASE ASC";
			Cursor c = Home.database.rawQuery(selectQuery, null);

			c.moveToFirst();
			if (c.getCount() > 0) {

				while (c.isAfterLast() == false) {

					// Items without a provider uuid get it from the provider name
					String uuid_prove_lista = c.getString(c.getColumnIndex("proveedoruuid"));
					// Rows with an empty or "0" provider uuid are repaired by matching the
					// provider name. The cursor still holds the old value, so this pass groups and
					// sorts the row under it. The new uuid takes effect on the next load.
					if (uuid_prove_lista != null && (uuid_prove_lista.equals("") || uuid_prove_lista.equals("0"))) {
						DebugLog.log("proveedor", c.getString(c.getColumnIndex("nombre2")) + ":" + uuid_prove_lista);

						Cursor pv = Home.database.rawQuery("SELECT uuid FROM proveedores WHERE nombre=?", new String[]{c.getString(c.getColumnIndex("proveedor"))});
						if (pv.getCount() > 0) {
							pv.moveToFirst();
							String uuid_nuevo_proveedor = pv.getString(0);
							DebugLog.log("CORREGIDO", "uuid:" + c.getString(c.getColumnIndex("uuid")));
							ContentValues values = new ContentValues();
							values.put("proveedoruuid", uuid_nuevo_proveedor);
							Home.database.update("listacompra", values, "uuid=?", new String[]{c.getString(c.getColumnIndex("uuid"))});
							values.clear();
							SyncManager.recordChange("UPDATE", "listacompra", c.getString(c.getColumnIndex("uuid")));
						}
					}

					String temp_numpedido_prove = c.getString(c.getColumnIndex("numpedido"));
					// A numpedido stored as the text "null" counts as no order number.
					if (temp_numpedido_prove == null || temp_numpedido_prove.equals(null) || temp_numpedido_prove.equals("null")) {
						temp_numpedido_prove = "";
					}
					String nuevo_uuid_prove = c.getString(c.getColumnIndex("proveedoruuid"));

					// A header row for each provider
					if ((nuevo_uuid_prove != null) && ((!nuevo_uuid_prove.equals(proveAnterior)))) {

						ArrayList ia = this.items;
						String temp_numpedido_prove2 = c.getString(c.getColumnIndex("numpedido"));
						if (temp_numpedido_prove2 == null) {
							temp_numpedido_prove2 = "";
						}

						ListRow si = new ListRow();
						si.type = "prov";
						si.supplierName = c.getString(c.getColumnIndex("proveedor"));
						c.getString(c.getColumnIndex("telprove"));
						si.price = 0f;
						si.state = c.getInt(c.getColumnIndex("estado"));
						si.orderNumber = temp_numpedido_prove2;
						Long maxTiempoPago_intervalo = c.getLong(c.getColumnIndex("maxtiempopago"));
						Float pagado = c.getFloat(c.getColumnIndex("pagado"));
						si.supplierUuid = c.getString(c.getColumnIndex("proveedoruuid"));

						if (si.state > 0) {
							long pedido_time = c.getLong(c.getColumnIndex("tiempo" + si.state));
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

								si.orderDay = dayString + " " + String.valueOf(cal.get(Calendar.DAY_OF_MONTH)) + "/" + String.valueOf(cal.get(Calendar.MONTH)) + " " + Home.activity.getString(R.string.alas) + " " + String.valueOf(cal.get(Calendar.HOUR_OF_DAY) + ":" + minuteFormatted);
							} else {
								si.orderDay = "";
							}
						}

						Cursor cpv = Home.database.rawQuery("select poi.idprovonline,poi.tienefoto,p.email from listacompra l left join proveedores p on p.nombre=l.proveedor left join provsonlineimportados poi on poi.uuidprovlocal=p.uuid where p.uuid=?", new String[]{si.supplierUuid});
						cpv.moveToFirst();

						// A null online provider id reads as 0, so providers not imported online
						// get no image id. The provider's email goes into comments.
						if (cpv.getCount() > 0 && cpv.getInt(0) != 0) {
							si.imageId = cpv.getInt(0);
						}

						si.comments = "";
						if (cpv.getCount() > 0 && cpv.getString(2) != null && (!cpv.getString(2).equals(""))) {
							si.comments = cpv.getString(2);
						}

						cpv.close();


						Cursor pvs;
						// Without an order number, the total covers the provider's open rows. With
						// one, it covers every row of that order in any state. SUM over no rows is
						// null and reads as 0, so price then stays 0.
						if (temp_numpedido_prove2.equals("")) {
							pvs = Home.database.rawQuery("SELECT SUM(precio*cantidad) suma FROM listacompra WHERE cantidad>0 and estado=0 and proveedoruuid=?", new String[]{si.supplierUuid});
						} else {
							pvs = Home.database.rawQuery("SELECT SUM(precio*cantidad) suma FROM listacompra WHERE cantidad>0 and numpedido=?", new String[]{temp_numpedido_prove2});
						}
						pvs.moveToFirst();
						Float total = pvs.getFloat(pvs.getColumnIndex("suma"));
						pvs.close();
						if (total > 0) {
							si.price = total;
						}

						if (si.orderNumber != null && !si.orderNumber.equals("")) {

							Cursor qv = Home.database.rawQuery("SELECT id FROM notificaciones WHERE visto=0 and numpedido=?", new String[]{si.orderNumber});
							int conteo = qv.getCount();

							qv.close();
						}

						ArrayList ia2 = ia;
						ia2.add(si);
						proveAnterior = nuevo_uuid_prove;

					}


					// Only rows with no order number, or with one equal to Home.searchQuery,
					// become product rows.
					if (temp_numpedido_prove.equals(Home.searchQuery) == true || temp_numpedido_prove.equals("") == true) {

						ArrayList ia = this.items;
						String temp_numpedido_prove2 = c.getString(c.getColumnIndex("numpedido"));
						if (temp_numpedido_prove2 == null) {
							temp_numpedido_prove2 = "";
						}

						final ListRow si = new ListRow();
						si.type = "prod";
						si.productName = c.getString(c.getColumnIndex("nombre2"));
						si.orderNumber = temp_numpedido_prove2;
						si.uuid = c.getString(c.getColumnIndex("uuid"));
						si.important = c.getInt(c.getColumnIndex("importante"));
						si.quantity = c.getFloat(c.getColumnIndex("cantidad"));
						si.state = c.getInt(c.getColumnIndex("estado"));
						si.supplierUuid = c.getString(c.getColumnIndex("proveedoruuid"));
						String notas = c.getString(c.getColumnIndex("notas"));

						String unidad = c.getString(c.getColumnIndex("unidad"));
						Float precio = c.getFloat(c.getColumnIndex("precio"));
						String mostrarPrecio = "";
						if (precio > 0) {

							// "#####.##" drops trailing zeros and keeps at most two decimals: 3.50
							// shows "3.5", 2.00 shows "2" and 1.239 shows "1.24". The currency and
							// unit follow, with the translated "unidad" when the row has no unit.
							DecimalFormat df2 = new DecimalFormat("#####.##");

							mostrarPrecio = df2.format(precio);
							String traduccionUnidad = Home.context.getString(R.string.unidad).toLowerCase();
							if (!(unidad == null || unidad.equals(" ") || unidad.equals(""))) {
								mostrarPrecio += " " + Home.currencySymbol + " /" + unidad;
							} else {
								mostrarPrecio += " " + Home.currencySymbol + " /" + traduccionUnidad;
							}

						} else {
							// At zero price only the unit is shown, and nothing when the unit is
							// null or a single space.
							if (!(unidad == null || unidad.equals(" "))) {
								mostrarPrecio = unidad;
							}
						}
						si.priceText = mostrarPrecio;


						if (!(Home.userLogin.equals(""))) {


							historyText = "";
							Calendar cal = Calendar.getInstance();
							String usuario = c.getString(c.getColumnIndex("usinc0"));
							Long otime = c.getLong(c.getColumnIndex("tiempo0"));

							cal.setTimeInMillis(Long.valueOf(otime));

							historyText = historyText + Home.context.getString(R.string.Apuntado) + "................\n" + formatDateTime(cal) + "\n " + usuario + "\n\n";

							usuario = c.getString(c.getColumnIndex("usinc1"));

							if (!(usuario == null || usuario.equals("") || usuario.equals(" ") || usuario.equals("null"))) {
								otime = c.getLong(c.getColumnIndex("tiempo1"));

								TextView tv = new TextView(Home.context);
								tv.setPadding(15, 0, 0, 0);

								cal.setTimeInMillis(otime);
								historyText = historyText + Home.context.getString(R.string._pedido_) + "................\n" + formatDateTime(cal) + "\n " + usuario + "\n\n";

							}

							usuario = c.getString(c.getColumnIndex("usinc2"));

							if (!(usuario == null || usuario.equals("") || usuario.equals(" ") || usuario.equals("null"))) {
								otime = c.getLong(c.getColumnIndex("tiempo2"));

								cal.setTimeInMillis(Long.valueOf(otime));

								historyText = historyText + Home.context.getString(R.string._recibido_) + "................\n" + formatDateTime(cal) + "\n " + usuario + "\n\n";

							}

						}

						ia.add(si);

					}
					c.moveToNext();
				}
			} else {
				DebugLog.log("llenar", "nohayprouctos");
			}
			c.close();

			refreshAdapter();

			DebugLog.log("llenando", "llenado!");

			try {
				SharedPreferences p = Home.context.getSharedPreferences(Home.prefsFileName, android.content.Context.MODE_PRIVATE);
				String notificarIA = "notificarIA";
				Boolean notificarIAbool = p.getBoolean(notificarIA, false);
				// The popup is shown once. The flag is cleared only after showAiPopup returns, so
				// if the popup throws, the flag stays set and the popup is tried again on the next
				// load.
				if (notificarIAbool) {
					DebugLog.log("notificaciondeia", "sacarpop");
					new MenuPopup(Home.activity, Home.context).showAiPopup(Home.mainScreen);
					SharedPreferences settings2 = Home.context.getSharedPreferences(Home.prefsFileName, android.content.Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = settings2.edit();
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
	public final void addProduct(Product prod, int estado, Context contexttemp, Handler refrescador) {

		Product hartoProd = new Product();

		hartoProd.productId = prod.productId;
		hartoProd.secondName = prod.secondName;
		hartoProd.name = prod.name;
		hartoProd.ownerId = prod.ownerId;
		hartoProd.localProviderId = prod.localProviderId;
		hartoProd.providerName = prod.providerName;
		hartoProd.providerEmail = prod.providerEmail;
		hartoProd.categoryName = prod.categoryName;
		hartoProd.unitName = prod.unitName;
		hartoProd.price = prod.price;
		hartoProd.packPrice = prod.packPrice;
		hartoProd.unitsPerPack = prod.unitsPerPack;
		hartoProd.packCategory = prod.packCategory;
		hartoProd.hasPhoto = prod.hasPhoto;
		hartoProd.hasSheet = prod.hasSheet;
		hartoProd.isOnline = prod.isOnline;
		hartoProd.toConsult = prod.toConsult;
		hartoProd.onPromotion = prod.onPromotion;
		hartoProd.onlineId = prod.onlineId;
		hartoProd.quantity = prod.quantity;
		hartoProd.status = prod.status;
		hartoProd.checked = prod.checked;
		hartoProd.searchText = prod.searchText;
		hartoProd.fromServer = prod.fromServer;
		hartoProd.handler = prod.handler;
		hartoProd.edited = prod.edited;
		hartoProd.notes = prod.notes;
		hartoProd.saleType = prod.saleType;
		hartoProd.photoTimestamp = prod.photoTimestamp;
		hartoProd.availability = prod.availability;
		hartoProd.icons = prod.icons;
		hartoProd.displayMode = prod.displayMode;

		Home.needsReload = true;

		if (hartoProd.isOnline == false) {
			new Thread(new AddProductRunnable(this, 1, hartoProd, refrescador)).start();
		} else {

			// For these products a sale type of 0 drops the pack size and pack price, so the plain
			// unit price is used.
			if (hartoProd.fromServer) {
				DebugLog.log("tipoventa", "tipo: " + String.valueOf(hartoProd.saleType));
				if (hartoProd.saleType == 0)
				{
					hartoProd.unitsPerPack = 0f;
					hartoProd.packPrice = 0f;
				}
			}

			// Promotions are written at once on the calling thread, adding quantity 1. The other
			// paths do their database work on a new thread.
			if (hartoProd.onPromotion == true) {
				ShoppingListManager listManager = Home.listUpdater;
				upsertListItem(hartoProd, 1, false, refrescador);
			} else if (hartoProd.productId == null || hartoProd.productId.equals("")) {

				// Product not stored locally yet: import it first, then add it to the list
				AddProductResultHandler productoDescargado = new AddProductResultHandler(this, contexttemp, hartoProd, refrescador);

				// The dialog cannot be cancelled, so the user waits for the import. contexttemp
				// must be able to show a dialog, which means an Activity.
				importDialog = new ProgressDialog(contexttemp);
				importDialog.setMessage(Home.context.getString(R.string.importandoproducto));
				importDialog.setCancelable(false);
				importDialog.show();

				new Thread(new AddProductAndNotifyRunnable(this, hartoProd, 1, refrescador, productoDescargado)).start();
			} else {
				new Thread(new AddProductQuantityRunnable(this, 1, hartoProd, refrescador)).start();
			}
		}
	}


	/**
	 * Moves one row to estado 1 under its own order number: the current millis followed by "L".
	 * The uuid must exist, since an empty cursor makes the first getString throw. Home.incValue
	 * must not be null.
	 */
	public final void markItemOrdered(String uuid, Boolean cargarlas) {
		String selectQuery = "SELECT * FROM listacompra WHERE uuid=?";
		Cursor cursor = Home.database.rawQuery(selectQuery, new String[]{uuid});
		cursor.moveToFirst();

		String productName = cursor.getString(cursor.getColumnIndex("nombre2"));
		String providerName = cursor.getString(cursor.getColumnIndex("proveedor"));
		// Quantity is read as an int, so a quantity of 2.5 adds 2 to vecescomprado.
		int cantidad = cursor.getInt(cursor.getColumnIndex("cantidad"));

		cursor.close();
		int veces = 0;

		// The product is matched on name and provider name with LIKE, which ignores ASCII case.
		// Only the first match is counted.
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

		Context context = Home.context;
		Calendar cal = Calendar.getInstance();
		ContentValues values = new ContentValues();
		values.put("estado", "1");
		values.put("tiempo1", Long.valueOf(cal.getTimeInMillis()));
		values.put("numpedido", String.valueOf(cal.getTimeInMillis()) + "L");
		if (!Home.incValue.equals("")) {
			values.put("usinc1", Home.incValue);
		}
		Home.database.update("listacompra", values, "uuid=?", new String[]{uuid});
		values.clear();
		SyncManager.recordChange("UPDATE", "listacompra", uuid);

		Context context2 = Home.context;

		if (cargarlas) {
			loadItems();
		}
	}

	/**
	 * Moves all open rows of the provider to estado 1 under one shared order number, which
	 * markOrderReceived later uses to receive them together. pagado sets maxtiempopago to 1,
	 * otherwise 0, and must not be null.
	 */
	public final void markProviderOrdered(String uuidprove, String numpedido_obligatorio, Boolean pagado) {

		Calendar cal = Calendar.getInstance();
		Long ahora = cal.getTimeInMillis();

		if (numpedido_obligatorio == null || numpedido_obligatorio.isEmpty()) {

			numpedido_obligatorio = String.valueOf(ahora) + "L";
		}

		long finCicloPago = 0;
		if (pagado) {
			finCicloPago = 1;
		}

		String selectQuery = "SELECT cantidad,nombre2,nombre1,uuid from listacompra where proveedoruuid=? AND estado=0";
		Cursor cursor = Home.database.rawQuery(selectQuery, new String[]{uuidprove});
		cursor.moveToFirst();


		while (cursor.isAfterLast() == false) {
			// Each ordered row adds 1 to vecescomprado whatever its quantity, unlike
			// markItemOrdered. A row with no matching product leaves cprod empty, so the read
			// throws and the catch skips that row.
			String qprod = "SELECT uuid,vecescomprado from productos where nombre2=?";
			Cursor cprod = Home.database.rawQuery(qprod, new String[]{cursor.getString(1)});
			cprod.moveToFirst();
			try {
				ContentValues valuescv = new ContentValues();
				valuescv.put("vecescomprado", Integer.valueOf(cprod.getInt(1) + 1));
				Home.database.update("productos", valuescv, "uuid=?", new String[]{cprod.getString(0)});
				SyncManager.recordChange("UPDATE", "productos", cprod.getString(0));
			} catch (Exception ex) {

			}
			cprod.close();
			cursor.moveToNext();
		}
		cursor.close();

		// The uuids are selected before the update because the update moves the rows out of estado
		// 0, after which this query would match nothing.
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

		Home.database.update("listacompra", values, "proveedoruuid=? AND estado=0", new String[]{uuidprove});
		values.clear();

		while (cProv.isAfterLast() == false) {
			SyncManager.recordChange("UPDATE", "listacompra", cProv.getString(0));
			cProv.moveToNext();
		}

		cProv.close();

		Context context = Home.context;
		loadItems();
	}

	/**
	 * Every row carrying the order number moves to estado 2, whatever its current state.
	 */
	public final void markOrderReceived(String uspedido) {
		Long ahora = Calendar.getInstance().getTimeInMillis();
		ContentValues values = new ContentValues();
		values.put("estado", "2");
		values.put("tiempo2", Long.valueOf(ahora));
		if (!Home.incValue.equals("")) {
			values.put("usinc2", Home.incValue);
		}

		String qr = "SELECT uuid from listacompra where numpedido=?";
		Cursor cr = Home.database.rawQuery(qr, new String[]{uspedido});
		cr.moveToFirst();

		while (cr.isAfterLast() == false) {
			SyncManager.recordChange("UPDATE", "listacompra", cr.getString(0));
			Home.database.update("listacompra", values, "uuid=?", new String[]{cr.getString(0)});
			cr.moveToNext();
		}
		cr.close();
		values.clear();
		loadItems();
	}

	/**
	 * Only the provider's open rows are removed; ordered and received rows stay. The uuids are
	 * queued for sync before the delete, while they can still be read.
	 */
	public final void deleteProviderItems(String uuidProve2) {
		String qP = "SELECT uuid from listacompra where proveedoruuid=? and estado='0'";
		Cursor cP = Home.database.rawQuery(qP, new String[]{uuidProve2});
		cP.moveToFirst();

		while (cP.isAfterLast() == false) {
			SyncManager.recordChange("DELETE", "listacompra", cP.getString(0));
			cP.moveToNext();
		}

		cP.close();
		Home.database.delete("listacompra", "proveedoruuid=? and estado='0'", new String[]{uuidProve2});
		Context context = Home.context;
		loadItems();
	}

	/**
	 * Builds one JSON object per open row with a quantity above zero for the provider. "uuidprod"
	 * carries the provider uuid passed in. A blank unit becomes the translated "unidades".
	 * enviarUuid adds the list row's uuid.
	 */
	public static JSONArray buildOrderJson(String suuid, Boolean enviarUuid) {

		JSONArray array = new JSONArray();
		String qpe2 = "SELECT * from listacompra WHERE proveedoruuid LIKE ? and estado=0 and cantidad>0";

		Cursor ce2 = Home.database.rawQuery(qpe2, new String[]{suuid});
		ce2.moveToFirst();

		while (ce2.isAfterLast() == false) {


			String unidad = ce2.getString(ce2.getColumnIndex("unidad"));
			if (unidad != null) {
				unidad = unidad.trim();
			}
			if (unidad == null || unidad.equals("")) {
				unidad = Home.context.getString(R.string.unidades);
			}

			Cursor cp = null;
			try {
				String selectQueryProd = "SELECT * FROM productos where proveedoruuid LIKE ? and nombre1 LIKE ? and nombre2 LIKE ?";
				cp = Home.database.rawQuery(selectQueryProd, new String[]{suuid, ce2.getString(ce2.getColumnIndex("nombre1")), ce2.getString(ce2.getColumnIndex("nombre2"))});
				cp.moveToFirst();
			} catch (Exception e) {
				e.printStackTrace();
			}

			JSONObject prodcudonlc = new JSONObject();

			try {
				if (enviarUuid) {
					prodcudonlc.put("uuid", ce2.getString(ce2.getColumnIndex("uuid")));
				}
				prodcudonlc.put("nombre", ce2.getString(ce2.getColumnIndex("nombre2")));
				prodcudonlc.put("referencia", ce2.getString(ce2.getColumnIndex("nombre1")));
				prodcudonlc.put("cantidad", ce2.getString(ce2.getColumnIndex("cantidad")));
				prodcudonlc.put("unidad", unidad);
				prodcudonlc.put("precio", ce2.getFloat(ce2.getColumnIndex("precio")));
				// If no product row matched, the reads on cp throw and are caught, so the item is
				// sent without tiempofotoperso.
				try {
					if (cp.getColumnIndex("tiempofotoperso") != 0) {
						prodcudonlc.put("tiempofotoperso", cp.getLong(cp.getColumnIndex("tiempofotoperso")));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				prodcudonlc.put("uuidprod", suuid);


			} catch (JSONException e) {
				e.printStackTrace();
			}

			array.put(prodcudonlc);
			if (cp != null) {
				cp.close();
			}
			ce2.moveToNext();
		}
		ce2.close();

		return array;
	}


	/**
	 * Builds one line per open item, as "ref:<nombre1> - <nombre2> - <cantidad> <unit>", joined by
	 * newlines. The reference part appears only when it is non-blank and differs from the name. An
	 * empty unit becomes "uds.". With no items the result is "".
	 */
	public static String buildProviderSummary(String providerUuid) {
		String result = "";

		String qpe2 = "SELECT * from listacompra WHERE proveedoruuid=? and estado=0 and cantidad>0";
		Cursor ce2 = Home.database.rawQuery(qpe2, new String[]{providerUuid});

		ce2.moveToFirst();

		while (ce2.isAfterLast() == false) {
			String unit = ce2.getString(ce2.getColumnIndex("unidad"));
			if (unit != null) {
				unit = unit.trim();
			}
			if (unit != null && unit.equals("")) {
				unit = "uds.";
			}

			String prodName = (ce2.getString(ce2.getColumnIndex("nombre2")));
			String referenceName = (ce2.getString(ce2.getColumnIndex("nombre1")));

			if (!(referenceName == null || referenceName.equals("") || referenceName.equals(" ") || referenceName.equals(prodName))) {
				prodName = "ref:" + referenceName + " - " + prodName;
			}
			if (!(result.equals(""))) {
				result = result + "\n";
			}
			result = result + prodName + " - " + ce2.getString(ce2.getColumnIndex("cantidad")) + " " + unit;
			ce2.moveToNext();
		}

		ce2.close();
		return result;

	}
}
