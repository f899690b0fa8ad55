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

    ProductosMessageHandler(Home_Proveedores_Zona_Productos productosZonaProductos) {
        this.productos = productosZonaProductos;
    }

    @Override
    public final void handleMessage(Message message) {
        JSONArray jSONArray;
        switch (message.what) {
            case 1:
                jSONArray = null;
                try {
                    jSONArray = productos.providerJson.getJSONArray("prods");
                } catch (JSONException jSONException) {
                    jSONException.printStackTrace();
                }
                productos.productList = new ArrayList<>();
                if (jSONArray != null) {
                    for (int n = 0; n < jSONArray.length(); ++n) {
                        try {
                            JSONObject jSONObject = jSONArray.getJSONObject(n);
                            Product shoppingItem = new Product();
                            Cursor cursor = Home.database.rawQuery("SELECT uuidprodlocal FROM prodsonlineimportados where idprodonline=" + jSONObject.getLong("id"), null);
                            if (cursor.getCount() > 0) {
                                cursor.moveToFirst();
                                shoppingItem.productId = cursor.getString(0);
                            } else {
                                shoppingItem.productId = "";
                            }
                            cursor.close();
                            cursor = Home.database.rawQuery("SELECT cantidad from listacompra where nombre1=? and proveedor=? and estado='0' and cantidad>0", new String[]{jSONObject.getString("nombre1"), jSONObject.getString("pv_nombre")});
                            if (cursor.getCount() > 0) {
                                cursor.moveToFirst();
                                shoppingItem.quantity = cursor.getFloat(0);
                            } else {
                                shoppingItem.quantity = 0.0f;
                            }
                            cursor.close();
                            shoppingItem.name = jSONObject.getString("nombre1");
                            shoppingItem.secondName = jSONObject.getString("nombre2");
                            if (!jSONObject.getString("formato").equals("")) {
                                shoppingItem.secondName = shoppingItem.secondName + " " + jSONObject.getString("formato");
                            }
                            shoppingItem.price = Float.valueOf(jSONObject.getString("precio"));
                            shoppingItem.status = 0;
                            shoppingItem.localProviderId = productos.providerUuid;
                            shoppingItem.providerName = jSONObject.getString("pv_nombre");
                            shoppingItem.providerEmail = jSONObject.getString("pv_email");
                            shoppingItem.categoryName = jSONObject.getString("c_nombre");
                            shoppingItem.unitName = jSONObject.getString("u_nombre");
                            shoppingItem.isOnline = true;
                            shoppingItem.hasPhoto = jSONObject.getBoolean("tienefoto");
                            shoppingItem.onPromotion = jSONObject.getBoolean("espromocion");
                            shoppingItem.hasSheet = jSONObject.getBoolean("tieneficha");
                            shoppingItem.onlineId = jSONObject.getLong("id");
                            shoppingItem.ownerId = productos.providerId;
                            shoppingItem.unitsPerPack = (float) jSONObject.optDouble("udsxbulto", 0);
                            shoppingItem.packCategory = jSONObject.getString("catbulto");
                            shoppingItem.saleType = jSONObject.getInt("tipoventa");
                            shoppingItem.fromServer = true;
                            shoppingItem.brandProduct = productos.isBrand;
                            shoppingItem.displayMode = 1;
                            shoppingItem.toConsult = (jSONObject.getInt("aconsultar") == 1);
                            shoppingItem.icons = jSONObject.getString("iconos");
                            productos.productList.add(shoppingItem);
                        } catch (JSONException jSONException) {
                            jSONException.printStackTrace();
                        }
                    }
                }
                productos.loadingBar.setVisibility(ProgressBar.GONE);
                productos.searchButton.setVisibility(View.VISIBLE);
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
