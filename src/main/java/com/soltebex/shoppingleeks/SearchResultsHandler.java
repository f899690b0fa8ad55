/*
 * Applies the outcome of a product search to Home's search footer and result list, tied to the
 * query string this handler was created with. Codes 1 and 2 hide the loading indicator and show a
 * no-products or no-connection message in the footer. Code 3 carries a SearchResults object, and 0
 * or any other value does nothing.
 */
package com.soltebex.shoppingleeks;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

final class SearchResultsHandler extends Handler {

    SearchResultsHandler(String queryStr) {
        super();
        query = queryStr;
    }

    @Override
    public final void handleMessage(Message message) {
        // Looked up on every message, even for codes that do not use it.
        TextView tvInfo = (TextView) Home.searchFooter.findViewById(R.id.textoinfo);

        switch (message.what) {
            case 1:
                Home.searchLoading.setVisibility(View.GONE);
                Home.searchFooterInfo.setVisibility(View.VISIBLE);

                // The enabled flag chooses between a string resource and a fixed Spanish text for
                // the same message.
                if (Home.accessRights.enabled) {
                    tvInfo.setText(Home.context
                            .getString(R.string.no_productos_online));
                } else {
                    tvInfo.setText("Sin productos en el cat\u00e1logo");
                }

                break;
            case 2:
                Home.searchLoading.setVisibility(View.GONE);
                Home.searchFooterInfo.setVisibility(View.VISIBLE);
                if (Home.accessRights.enabled) {
                    tvInfo.setText(Home.context
                            .getString(R.string.no_conexion_internet));
                } else {
                    tvInfo.setText("No tienes conexi\u00f3n de internet.");
                }
                break;

            case 3:
                SearchResults results = (SearchResults) message.obj;
                // Results from an older query are dropped. For example, results for "lec" arriving
                // after this handler was made for "leche" do not match and are ignored.
                if (results.query.equals(query)) {
                    DebugLog.log("buscando", (new StringBuilder(
                            "hay que mostrar resultados: ")).append(
                            results.query).toString());

                    // Items are appended to the shared list, then a fresh adapter is built over
                    // the whole list and set on the view.
                    Home.searchResultsProducts.addAll(results.items);
                    Home.searchResultsAdapter = new ProductAdapter(Home.context,
                            R.id.nombre, Home.searchResultsProducts);

                    Home.searchResultsAdapter.anchorView = Home.mainScreen;
                    Home.searchResultsAdapter.titleVisible = true;
                    Home.searchResultsList
                            .setAdapter(Home.searchResultsAdapter);

                    // The footer is hidden only when matching results arrive.
                    Home.searchFooter.setVisibility(View.GONE);
                }
                break;
            case 0:
            default:
                break;
        }
    }

    private String query;
}
