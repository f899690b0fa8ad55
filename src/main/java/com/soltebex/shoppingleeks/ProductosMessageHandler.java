/*
 * Handler on the products screen that turns a downloaded provider reply into the visible product
 * list. Message 1 is sent once productos.providerJson holds an OK reply. It reads the prods array,
 * completes each entry with data from the local database, builds a new productList and installs a
 * fresh ProductAdapter. Message 2 only hides the loading bar, and other codes are ignored.
 */
package com.soltebex.shoppingleeks;

import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ProgressBar;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class ProductosMessageHandler extends Handler {
    private Home_Proveedores_Zona_Productos productos;

    ProductosMessageHandler(Home_Proveedores_Zona_Productos productos) {
        this.productos = productos;
    }

    @Override
    public final void handleMessage(Message message) {
        JSONArray prods;
        // Both cases change views, so this handler has to be bound to the UI thread's looper.
        switch (message.what) {
            case 1:
                prods = null;
                try {
                    // A missing prods array leaves prods null, and that case still produces an
                    // empty list and adapter below.
                    prods = productos.providerJson.getJSONArray("prods");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The list is rebuilt from scratch on each message 1, replacing whatever items the
                // previous load left.
                productos.productList = new ArrayList<>();
                if (prods != null) {
                    for (int i = 0; i < prods.length(); ++i) {
                        // A JSON error on one product skips only that product, and the remaining
                        // products are still added.
                        try {
                            JSONObject prod = prods.getJSONObject(i);
                            Product shoppingItem = new Product();
                            // Links an online product to a locally imported copy: the local uuid
                            // becomes productId, or an empty string when the product was never
                            // imported.
                            Cursor cursor = Home.database.rawQuery("SELECT uuidprodlocal FROM prodsonlineimportados where idprodonline=" + prod.getLong("id"), null);
                            if (cursor.getCount() > 0) {
                                cursor.moveToFirst();
                                shoppingItem.productId = cursor.getString(0);
                            } else {
                                shoppingItem.productId = "";
                            }
                            cursor.close();
                            // Takes the quantity already on the shopping list for the same name
                            // and provider, counting only rows in state '0' with a positive
                            // amount. A result of 0 means the product is not on the list.
                            cursor = Home.database.rawQuery("SELECT cantidad from listacompra where nombre1=? and proveedor=? and estado='0' and cantidad>0", new String[]{prod.getString("nombre1"), prod.getString("pv_nombre")});
                            if (cursor.getCount() > 0) {
                                cursor.moveToFirst();
                                shoppingItem.quantity = cursor.getFloat(0);
                            } else {
                                shoppingItem.quantity = 0.0f;
                            }
                            cursor.close();
                            shoppingItem.name = prod.getString("nombre1");
                            shoppingItem.secondName = prod.getString("nombre2");
                            // Example: nombre2 Tomato and formato 1 kg give the secondName "Tomato
                            // 1 kg", and an empty formato adds nothing.
                            if (!prod.getString("formato").equals("")) {
                                shoppingItem.secondName = shoppingItem.secondName + " " + prod.getString("formato");
                            }
                            // precio arrives as text and is parsed into a float here.
                            shoppingItem.price = Float.valueOf(prod.getString("precio"));
                            shoppingItem.status = 0;
                            shoppingItem.localProviderId = productos.providerUuid;
                            shoppingItem.providerName = prod.getString("pv_nombre");
                            shoppingItem.providerEmail = prod.getString("pv_email");
                            shoppingItem.categoryName = prod.getString("c_nombre");
                            shoppingItem.unitName = prod.getString("u_nombre");
                            shoppingItem.isOnline = true;
                            shoppingItem.hasPhoto = prod.getBoolean("tienefoto");
                            shoppingItem.onPromotion = prod.getBoolean("espromocion");
                            shoppingItem.hasSheet = prod.getBoolean("tieneficha");
                            shoppingItem.onlineId = prod.getLong("id");
                            shoppingItem.ownerId = productos.providerId;
                            // udsxbulto is optional and defaults to 0. Every other field read here
                            // is required, and if one is absent the product is dropped.
                            shoppingItem.unitsPerPack = (float) prod.optDouble("udsxbulto", 0);
                            shoppingItem.packCategory = prod.getString("catbulto");
                            shoppingItem.saleType = prod.getInt("tipoventa");
                            shoppingItem.fromServer = true;
                            shoppingItem.brandProduct = productos.isBrand;
                            shoppingItem.displayMode = 1;
                            shoppingItem.toConsult = (prod.getInt("aconsultar") == 1);
                            shoppingItem.icons = prod.getString("iconos");
                            productos.productList.add(shoppingItem);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                productos.loadingBar.setVisibility(ProgressBar.GONE);
                productos.searchButton.setVisibility(View.VISIBLE);
                // A new adapter is created on every load and wired to productsContainer and
                // uiHandler before it is attached to the list view.
                productos.productAdapter = new ProductAdapter(Home_Proveedores_Zona_Productos.context, R.id.nombre, productos.productList);
                productos.productAdapter.anchorView = productos.productsContainer;
                productos.productAdapter.handler = productos.uiHandler;
                productos.productListView.setAdapter(productos.productAdapter);
                break;
            case 2:
                productos.loadingBar.setVisibility(ProgressBar.GONE);
                break;
            default:
                break;
        }
    }

}
