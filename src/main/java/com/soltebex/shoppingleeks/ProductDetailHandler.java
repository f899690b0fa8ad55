/*
 * Fills the product sheet on the UI thread from the JSON reply left in menuPopup.pendingText, or
 * closes the popup with a toast for the failure codes. For message 0 it resets the optional rows,
 * takes the first entry of the prods array and shows photo, names, price, format, unit, package,
 * notes, description and icons for the product at menuPopup.listPosition. ProductSwipeListener
 * moves that position and reloads, so each reply repaints the same views; the add card gets a
 * QuantityIncrementListener that reads the same position when tapped.
 */
package com.soltebex.shoppingleeks;

import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

final class ProductDetailHandler extends Handler {
    /**
     * Its listPosition picks the product shown and its pendingText holds the JSON reply;
     * QuantityIncrementListener reaches both through this field.
     */
    final MenuPopup menuPopup;

    /**
     * Inflated sheet whose child views are looked up again on every message.
     */
    private View root;
    /**
     * Raw list cast to Product on every use; listPosition must be a valid index into it.
     */
    final ArrayList products;
    /**
     * Add-to-list card, hidden for products flagged askDistributor and given a new click listener
     * on each repaint.
     */
    private RelativeLayout cardLayout;
    /**
     * Passed on by QuantityIncrementListener as the anchor of the unit popup and as the context
     * source when adding a product.
     */
    final View anchorView;

    ProductDetailHandler(MenuPopup menuPopup, View view, ArrayList products, RelativeLayout cardLayout, View anchorView) {
        this.menuPopup = menuPopup;
        root = view;
        this.products = products;
        this.cardLayout = cardLayout;
        this.anchorView = anchorView;
    }

    @Override
    public final void handleMessage(Message msg) {
        // Code 0 shows the sheet, codes 2 to 5 close the popup with a toast; any other code is
        // ignored.
        switch (msg.what) {
            case 0:
                // The loading view is swapped for the sheet before filling, so a parse failure
                // still shows the sheet with the rows reset below.
                root.findViewById(R.id.fichacargando).setVisibility(View.GONE);
                root.findViewById(R.id.fichaProducto).setVisibility(View.VISIBLE);
                // A swipe shows the next product in this same sheet, so the rows of the previous one are hidden first.
                for (int fila : new int[] {R.id.lprecio, R.id.lformato, R.id.lunidad, R.id.lformatov, R.id.lcadaincluye, R.id.descripcion, R.id.licono1, R.id.licono2, R.id.licono3}) {
                    root.findViewById(fila).setVisibility(View.GONE);
                }

                DebugLog.log("recibidoficha", menuPopup.pendingText);

                JSONObject ficha;

                try {
                    // A reply that is not valid JSON throws here and skips all the filling that
                    // follows.
                    JSONObject jbase = new JSONObject(menuPopup.pendingText);
                    // A reply without prods, or with an empty prods array, throws as well.
                    ficha = jbase.getJSONArray("prods").getJSONObject(0);

                    // The flag is read from the local Product, not from the reply.
                    if (((Product) this.products.get(menuPopup.listPosition)).askDistributor) {
                        // Si tiene el flag de tarifa se elimina el botón para añadir
                        this.cardLayout.setVisibility(View.GONE);
                    } else {
                        this.cardLayout.setVisibility(View.VISIBLE);
                    }
                    // Replaced on every repaint; the listener reads listPosition at tap time, so
                    // it acts on the product currently shown.
                    this.cardLayout.setOnClickListener(new QuantityIncrementListener(this));

                    ImageView fotoAlta = (ImageView) root.findViewById(R.id.fotoAlta);
                    // Fresh params first, then both sides set to the screen width, giving a square
                    // image as wide as the screen.
                    fotoAlta.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                    fotoAlta.getLayoutParams().height = Home.screenWidth;
                    fotoAlta.getLayoutParams().width = Home.screenWidth;

                    //Controlando gestos
                    this.root.setOnTouchListener(new DetailSwipeListener(this, this.menuPopup.context));

                    // Cached photo path is the alta photo folder plus the product's onlineId and
                    // .jpg, the same file name handed to ImageLoader below.
                    File foto = new File(Home.productPhotosAltaDir + ((Product) products.get(menuPopup.listPosition)).onlineId + ".jpg");

                    // When the reply has no high-res photo, only the placeholder is set.
                    if (ficha.getBoolean("tienefotoalta")) {
                        // A photo already on disk is decoded at once; otherwise the placeholder
                        // shows while ImageLoader fetches it.
                        if (foto.exists()) {
                            fotoAlta.setVisibility(View.VISIBLE);
                            fotoAlta.setImageBitmap(BitmapFactory.decodeFile(Home.productPhotosAltaDir + ((Product) products.get(menuPopup.listPosition)).onlineId + ".jpg"));
                        } else {
                            // The progress bar goes to ImageLoader along with the image view, file
                            // name and download address.
                            ProgressBar cargandoFoto = (ProgressBar) root.findViewById(R.id.cargandoFoto);
                            fotoAlta.setVisibility(View.VISIBLE);
                            // The placeholder is looked up by name among the raw resources at run
                            // time.
                            fotoAlta.setImageResource(menuPopup.context.getResources().getIdentifier("ico_no_producto_grande", "raw", menuPopup.context.getPackageName()));
                            fotoAlta.setTag(0);

                            ImageLoader thumb = new ImageLoader();
                            // The cache folder is the same one the exists check above looks in.
                            thumb.setCacheFolder(Home.productPhotosAltaDir);
                            thumb.load(0, fotoAlta, cargandoFoto, ((Product) products.get(menuPopup.listPosition)).onlineId + ".jpg", "https://images.example/" + ((Product) products.get(menuPopup.listPosition)).onlineId + ".jpg?size=600f&bg=ffffffff");
                        }
                    } else {
                        fotoAlta.setImageResource(menuPopup.context.getResources().getIdentifier("ico_no_producto_grande", "raw", menuPopup.context.getPackageName()));
                    }

                    // Provider, name and reference texts are set only when non-empty.
                    String nombreProveedor = ficha.getString("pv_nombre");

                    if (nombreProveedor != null && !nombreProveedor.equals("")) {
                        ((TextView) root.findViewById(R.id.nombre_proveedor)).setText(nombreProveedor);
                    }

                    // The name line shows nombre2, while nombre1 fills the reference line.
                    String nombre = ficha.getString("nombre2");

                    if (!nombre.equals("")) {
                        ((TextView) root.findViewById(R.id.nombre)).setText(nombre);
                    }

                    String referencia = ficha.getString("nombre1");

                    if (!referencia.equals("")) {
                        ((TextView) root.findViewById(R.id.referencia)).setText(referencia);
                    }

                    // askDistributor wins and shows R.string.consultaraldistribuidor in black;
                    // otherwise a price is shown only when not empty and not 0.00, e.g. 3.50
                    // becomes 3.50 followed by Home.currencySymbol.
                    String precio = ficha.getString("precio");

                    if (((Product) this.products.get(menuPopup.listPosition)).askDistributor) {
                        root.findViewById(R.id.lprecio).setVisibility(View.VISIBLE);

                        TextView txtPrecio = (TextView) root.findViewById(R.id.precio);
                        txtPrecio.setText(Home.context.getString(R.string.consultaraldistribuidor));
                        txtPrecio.setTextColor(Home.context.getResources().getColor(R.color.negro));
                    } else if (precio != null && !precio.equals("") && !precio.equals("0.00")) {
                        root.findViewById(R.id.lprecio).setVisibility(View.VISIBLE);
                        ((TextView) root.findViewById(R.id.precio)).setText(precio + " " + Home.currencySymbol);
                    }

                    // Format and unit rows are made visible only for non-empty values.
                    String formato = ficha.getString("formato");

                    if (!formato.equals("")) {
                        root.findViewById(R.id.lformato).setVisibility(View.VISIBLE);
                        ((TextView) root.findViewById(R.id.formato)).setText(formato);
                    }

                    // unidad is reused below for the package text and the per-package count.
                    String unidad = ficha.getString("u_nombre");

                    if (!unidad.equals("")) {
                        root.findViewById(R.id.lunidad).setVisibility(View.VISIBLE);
                        ((TextView) root.findViewById(R.id.unidad)).setText(unidad);
                    }

                    // getString turns a JSON null into the text null, which the check below treats
                    // as empty.
                    String tipoBultos = ficha.getString("catbulto");

                    // For tipoventa 2 the unit is put in front: unit kg and catbulto caja give kg
                    // / caja.
                    if (ficha.getInt("tipoventa") == 2 && !unidad.equals("")) {
                        tipoBultos = unidad + " / " + tipoBultos;
                    }

                    if (tipoBultos != null && !tipoBultos.equals("") && !tipoBultos.equals("null")) {
                        root.findViewById(R.id.lformatov).setVisibility(View.VISIBLE);
                        ((TextView) root.findViewById(R.id.formatov)).setText(tipoBultos);
                    }

                    // Notes come from the local Product and this row is set visible or gone
                    // explicitly each time, which is why it is not in the reset list.
                    LinearLayout lasnotas = (LinearLayout) root.findViewById(R.id.lasnotas);

                    if (((Product) this.products.get(menuPopup.listPosition)).notes != null && !((Product) this.products.get(menuPopup.listPosition)).notes.equals("")) {
                        lasnotas.setVisibility(View.VISIBLE);
                        ((TextView) root.findViewById(R.id.notas)).setText(((Product) this.products.get(menuPopup.listPosition)).notes);
                    } else {
                        lasnotas.setVisibility(View.GONE);
                    }

                    // A missing or non-numeric udsxbulto reads as 0, which keeps the per-package
                    // row hidden.
                    Float udsBulto = (float) ficha.optDouble("udsxbulto", 0);

                    if (udsBulto > 0) {
                        root.findViewById(R.id.lcadaincluye).setVisibility(View.VISIBLE);

                        TextView tcadabulto = (TextView) root.findViewById(R.id.tcadabulto);
                        String cade = menuPopup.activity.getString(R.string.cada) + " ";

                        // The header is the cada string, then the package type or the word bulto,
                        // then the incluye string and a colon.
                        if (tipoBultos != null && !tipoBultos.equals("null") && !tipoBultos.equals("")) {
                            cade = cade + tipoBultos;
                        } else {
                            cade = cade + " bulto ";
                        }

                        cade = cade + " " + menuPopup.activity.getString(R.string.incluye) + ":";

                        tcadabulto.setText(cade);

                        TextView cadabulto = (TextView) root.findViewById(R.id.cadabulto);
                        // Whole counts print without decimals: 12.0 rounds to 12 with fraction 0,
                        // giving 12; 2.5 rounds to 3, the fraction -0.5 is not zero, so 2.5 is
                        // printed as is.
                        int wholeUnits = Math.round(udsBulto);
                        Float fraction = udsBulto - wholeUnits;

                        if (fraction == 0) {
                            cade = wholeUnits + " ";
                        } else {
                            cade = udsBulto + " ";
                        }

                        // With a unit, (s) is appended, so 12 and kg give 12 kg(s).
                        if (!unidad.equals("")) {
                            cade = cade + unidad + "(s)";
                        }

                        cadabulto.setText(cade);
                    }

                    String descripcion = ficha.getString("descripcion");

                    if (!descripcion.equals("")) {
                        TextView descrip = (TextView) root.findViewById(R.id.descripcion);
                        descrip.setVisibility(View.VISIBLE);
                        // The description is rendered as HTML, and LinkMovementMethod makes its
                        // links tappable.
                        descrip.setText(Html.fromHtml(descripcion));
                        descrip.setMovementMethod(LinkMovementMethod.getInstance());
                    }

                    String iconos = ficha.getString("iconos");

                    if (!iconos.equals("")) {
                        // Codes are comma separated and compared exactly, without trimming: TA
                        // shows the first icon row, RF the second, CG or GL the third; unknown
                        // codes are ignored and duplicates just set the same row visible again.
                        String[] dicons = iconos.split(",");

                        for (String icono : dicons) {
                            if (icono.equals("TA")) {
                                root.findViewById(R.id.licono1).setVisibility(View.VISIBLE);
                            }

                            if (icono.equals("RF")) {
                                root.findViewById(R.id.licono2).setVisibility(View.VISIBLE);
                            }

                            if (icono.equals("CG") || icono.equals("GL")) {
                                root.findViewById(R.id.licono3).setVisibility(View.VISIBLE);
                            }

                        }
                    }
                } catch (JSONException e) {
                    // Only the stack trace is printed; rows already filled stay as they are, and
                    // the pagination below is still updated.
                    e.printStackTrace();
                }

                TextView paginacion = (TextView) root.findViewById(R.id.ppaginacion);
                // One-based position over the list size: listPosition 0 of 5 products shows 1 / 5.
                paginacion.setText(String.valueOf(menuPopup.listPosition + 1) +" / "+String.valueOf(this.products.size()));
                break;
            // Each failure code marks the popup as not showing, dismisses it and shows a long
            // toast; only the message differs.
            case 2:
                Home.popupShowing = false;
                Home.popupWindow.dismiss();
                Toast.makeText(menuPopup.context, menuPopup.context.getString(R.string.debe_tener_conexi_n_de_internet), Toast.LENGTH_LONG).show();
                break;
            case 3:
                Toast.makeText(menuPopup.context, menuPopup.activity.getString(R.string.usuario_no_activo), Toast.LENGTH_LONG).show();
                Home.popupShowing = false;
                Home.popupWindow.dismiss();
                break;
            case 4:
                Toast.makeText(menuPopup.context, menuPopup.activity.getString(R.string.usuario_no_existe), Toast.LENGTH_LONG).show();
                Home.popupShowing = false;
                Home.popupWindow.dismiss();
                break;
            case 5:
                Home.popupShowing = false;
                Home.popupWindow.dismiss();
                Toast.makeText(menuPopup.context, menuPopup.context.getString(R.string.error), Toast.LENGTH_LONG).show();
                break;
        }
    }
}
