/*
 * Handler that turns the message codes sent by LoadDataTask into changes on the provider screen.
 * Codes 0 and 2 hide the three loading indicators, show the count views with a no-connection text
 * and point the offers, catalog and leaflet pads at a NoConnectionDialogListener. Code 1 fills the
 * views from the static counts on Home_Proveedores_Proveedor and lets the activity rewire the pads
 * through its update methods. Every message, including unknown codes, ends with takePendingJump.
 */
package com.soltebex.shoppingleeks;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

/**
 * Handles UI updates after data loads: shows counts or the no-connection state.
 */
final class StatusHandler extends Handler {
    private Home_Proveedores_Proveedor proveedor;
    private TextView pagesView, offersView, pendingCatalogView;

    /**
     * The no-argument Handler constructor binds to the looper of the constructing thread, so this
     * handler must be created on the UI thread for these view updates to be legal.
     */
    StatusHandler(final Home_Proveedores_Proveedor proveedor, final TextView numPages, final TextView numOffers, final TextView numPendingCatalog) {
        super();
        this.proveedor = proveedor;
        this.pagesView = numPages;
        this.offersView = numOffers;
        this.pendingCatalogView = numPendingCatalog;
    }

    @Override
    public final void handleMessage(final Message msg) {
        switch (msg.what) {
            case 0:
            // Failure and no connection look the same, so the user sees the same text whether the
            // server answered NOCATES or was unreachable.
            case 2:
                // Load failed or no connection
                proveedor.findViewById(R.id.cargando_numjpgs).setVisibility(View.GONE);
                proveedor.findViewById(R.id.cargando_numcatalogo).setVisibility(View.GONE);
                proveedor.findViewById(R.id.cargando_numofertas).setVisibility(View.GONE);
                pagesView.setVisibility(View.VISIBLE);
                offersView.setVisibility(View.VISIBLE);
                pendingCatalogView.setVisibility(View.VISIBLE);
                pendingCatalogView.setText("sin conexión");
                offersView.setText("sin conexión");
                pagesView.setText("sin conexión");
                final NoConnectionDialogListener noConnectionListener = new NoConnectionDialogListener(this);
                proveedor.findViewById(R.id.pad_ofertas).setOnClickListener(noConnectionListener);
                proveedor.findViewById(R.id.pad_catalogo).setOnClickListener(noConnectionListener);
                proveedor.findViewById(R.id.pad_folleto).setOnClickListener(noConnectionListener);
                break;
            case 1:
                proveedor.findViewById(R.id.cargando_numjpgs).setVisibility(View.GONE);
                proveedor.findViewById(R.id.cargando_numcatalogo).setVisibility(View.GONE);
                proveedor.findViewById(R.id.cargando_numofertas).setVisibility(View.GONE);
                pagesView.setVisibility(View.VISIBLE);
                offersView.setVisibility(View.VISIBLE);
                pendingCatalogView.setVisibility(View.VISIBLE);
                // For example, a pageCount of 12 gives "12 " followed by the paginas string; the
                // offers and catalog views use the productos string in lower case.
                pagesView.setText(Home_Proveedores_Proveedor.pageCount + " " + proveedor.getResources().getString(R.string.paginas));
                offersView.setText(Home_Proveedores_Proveedor.offerCount + " " + proveedor.getResources().getString(R.string.productos).toLowerCase());
                pendingCatalogView.setText(Home_Proveedores_Proveedor.catalogCount + " " + proveedor.getResources().getString(R.string.productos).toLowerCase());
                proveedor.updateOffersButton();
                proveedor.updateCatalogButton();
                proveedor.updateFolletoButton();
                break;
            default:
                break;
        }
        // A jump asked for with "irA" while the counts loaded is taken now that the pads have their listeners.
        proveedor.takePendingJump();
    }
}
