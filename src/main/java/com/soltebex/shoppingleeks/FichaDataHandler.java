/*
 * Handler that fills the supplier card (Home_Proveedores_Zona_Ficha) from a message whose Bundle
 * carries the supplier's fields. Code 0 loads two photos from Home.supplierPhotosDir or through
 * ImageLoader. It then fills the web, name, address, phone, email, minimum order and extra-data
 * rows, showing each row and its button only when the value is present. Codes 4 and 5 show toasts
 * and other codes are ignored. It also writes providerName and providerEmail back onto the card,
 * where the mail and add-to-contacts listeners read them when clicked.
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
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import java.io.File;

final class FichaDataHandler extends Handler {
    /**
     * The card activity this handler updates; listeners built here reach it through this handler.
     */
    final Home_Proveedores_Zona_Ficha ficha;

    FichaDataHandler(Home_Proveedores_Zona_Ficha ficha) {
        this.ficha = ficha;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            case 0:
                // Photos are only looked at when tienefoto is true; otherwise the image views and
                // loadingBar are left as they are.
                if (message.getData().getBoolean("tienefoto")) {
                    ImageView imageView1 = (ImageView) ficha.findViewById(R.id.imagen1);
                    // Each photo is named providerId plus _1.jpg or _2.jpg inside
                    // Home.supplierPhotosDir, and that one name serves the exists check, the
                    // decode and the download's cache file.
                    File file1 = new File(Home.supplierPhotosDir + ficha.providerId + "_1.jpg");
                    if (file1.exists()) {
                        imageView1.setImageBitmap(BitmapFactory
                                .decodeFile(Home.supplierPhotosDir + ficha.providerId + "_1.jpg"));
                        // Only the cached branch hides loadingBar here.
                        ficha.loadingBar.setVisibility(View.GONE);
                    } else {
                        imageView1.setTag(0);
                        ImageLoader imageLoader1 = new ImageLoader();
                        imageLoader1.setCacheFolder(Home.supplierPhotosDir);
                        // Both photos are requested with the size parameter 544x360c appended to
                        // the name, e.g. 42_1.jpg?size=544x360c for provider 42.
                        imageLoader1.load(0, imageView1, null, ficha.providerId + "_1.jpg",
                                "https://imglogo.cdn.example/" + ficha.providerId + "_1.jpg?size=" + 544 + "x" + 360 + "c");
                    }
                    ImageView imageView2 = (ImageView) ficha.findViewById(R.id.imagen2);
                    File file2 = new File(Home.supplierPhotosDir + ficha.providerId + "_2.jpg");
                    // When the second photo is already on disk, flipping starts at once.
                    if (file2.exists()) {
                        imageView2.setImageBitmap(BitmapFactory.decodeFile(
                                Home.supplierPhotosDir + ficha.providerId + "_2.jpg"));
                        ficha.loadingBar.setVisibility(View.GONE);
                        ((ViewFlipper) ficha.findViewById(R.id.flipper)).startFlipping();
                    } else {
                        imageView2.setTag(0);
                        ImageLoader imageLoader2 = new ImageLoader();
                        imageLoader2.setCacheFolder(Home.supplierPhotosDir);
                        // When the second photo is not cached, flipping starts only if load
                        // returns true.
                        if (imageLoader2.load(0, imageView2, null, ficha.providerId + "_2.jpg",
                                "https://imglogo.cdn.example/" + ficha.providerId + "_2.jpg?size=" + 544 + "x" + 360 + "c")) {
                            ((ViewFlipper) ficha.findViewById(R.id.flipper)).startFlipping();
                        }
                    }
                }
                
                // WEB
                if (!message.getData().getString("web").equals("") && !message.getData().getString("web").equals("null")) {
                    // The web row stays hidden when the value is empty or the text "null".
                    TextView textView = (TextView) ficha.findViewById(R.id.web);
                    textView.setVisibility(View.VISIBLE);
                    textView.setText(message.getData().getString("web"));
                }
                
                // NOMBRE
                ficha.providerName = message.getData().getString("nombre");
                ((TextView) ficha.findViewById(R.id.nombreCate)).setText(ficha.providerName);

                // DIRECCION
                TextView direccionText = (TextView) ficha.findViewById(R.id.direccion);
                // The address is direccion, followed by ", cp" and ", pais" when those are
                // non-empty; e.g. "Calle Mayor 1", "28001" and "" give "Calle Mayor 1, 28001".
                String direccionTexto = message.getData().getString("direccion");
                String cp = message.getData().getString("cp");
                String pais = message.getData().getString("pais");
                if (!cp.equals("")) {
                    direccionTexto = direccionTexto + ", " + cp;
                }
                if (!pais.equals("")) {
                    direccionTexto = direccionTexto + ", " + pais;
                }
                LinearLayout botonMapa = (LinearLayout) ficha.findViewById(R.id.boton_mapa);

                // The address row and map button change only when the combined text is non-empty;
                // otherwise they keep their layout visibility.
                if (!direccionTexto.equals("")) {
                    direccionText.setVisibility(View.VISIBLE);
                    direccionText.setText(direccionTexto);

                    botonMapa.setVisibility(View.VISIBLE);
                    // The listener keeps the combined text, so the map query includes postcode and
                    // country.
                    botonMapa.setOnClickListener(new MapClickListener(this, direccionTexto));
                }

                // TELEFONO
                TextView telefonoText = (TextView) ficha.findViewById(R.id.telefono);
                String telefono = message.getData().getString("telefono");
                // Same rule as AddToListClickListener: null, empty or "null" means no phone, and
                // then the call and WhatsApp buttons stay as laid out.
                if (telefono != null && !telefono.equals("") && !telefono.equals("null")) {
                    telefonoText.setVisibility(View.VISIBLE);
                    telefonoText.setText(telefono);

                    LinearLayout botonLlamar = (LinearLayout) ficha.findViewById(R.id.boton_llamar);
                    botonLlamar.setVisibility(View.VISIBLE);
                    botonLlamar.setOnClickListener(new DialClickListener(this, telefono));

                    LinearLayout botonWhatsApp = (LinearLayout) ficha.findViewById(R.id.boton_whatsapp);
                    botonWhatsApp.setVisibility(View.VISIBLE);
                    // WhatsAppClickListener gets only this handler, not the number.
                    botonWhatsApp.setOnClickListener(new WhatsAppClickListener(this));
                }

                // EMAIL
                TextView mailText = (TextView) ficha.findViewById(R.id.email);
                // Stored on the card before the check, so MailClickListener and
                // AddToListClickListener later see this same value.
                ficha.providerEmail = message.getData().getString("email");
                if (!ficha.providerEmail.equals("")) {
                    mailText.setVisibility(View.VISIBLE);
                    mailText.setText(ficha.providerEmail);

                    LinearLayout botonMail = (LinearLayout) ficha.findViewById(R.id.boton_mail);
                    botonMail.setVisibility(View.VISIBLE);
                    botonMail.setOnClickListener(new MailClickListener(this));
                }

                // BOTÓN AÑADIR
                if (!direccionTexto.equals("") || !telefono.equals("") || !ficha.providerEmail.equals("")) {
                    // Shown when any of address, phone or email is non-empty; e.g. a supplier with
                    // only an email still gets the button.
                    LinearLayout botonAnadir = (LinearLayout) ficha.findViewById(R.id.boton_anadir);
                    botonAnadir.setVisibility(View.VISIBLE);
                    botonAnadir.setOnClickListener(new AddToListClickListener(this, telefono, direccionTexto));
                }

                // PEDIDO MINIMO
                TextView pedidoMinimo = (TextView) ficha.findViewById(R.id.pedidominimo);
                // Only the exact texts "0.0" and "0.00" hide the row. For example, "15.00" is
                // shown as the Pedido_minimo text, then 15.00, a space and Home.currencySymbol.
                if (!message.getData().getString("pedidominimo").equals("0.0") && !message.getData().getString("pedidominimo").equals("0.00")) {
                    pedidoMinimo.setText(ficha.context.getString(R.string.Pedido_minimo)
                            + message.getData().getString("pedidominimo") + " " + Home.currencySymbol);
                } else {
                    pedidoMinimo.setVisibility(View.GONE);
                }

                // The loading placeholder is swapped for the data block only after every row above
                // is set.
                ficha.findViewById(R.id.cargandoDatos).setVisibility(View.GONE);
                ficha.findViewById(R.id.lldatos).setVisibility(View.VISIBLE);

                if (!message.getData().getString("datos").equals("")) {
                    ficha.findViewById(R.id.llmasdatos).setVisibility(View.VISIBLE);
                    TextView masDatos = (TextView) ficha.findViewById(R.id.masdatos);
                    // datos is rendered as HTML, and LinkMovementMethod makes the links in it
                    // tappable.
                    masDatos.setText(Html.fromHtml(message.getData().getString("datos")));
                    masDatos.setMovementMethod(LinkMovementMethod.getInstance());
                }
                break;
            // Codes 4 and 5 only show a long toast; cargandoDatos stays visible and lldatos
            // hidden.
            case 4:
                Toast.makeText(ficha.context, ficha.context.getString(R.string.no_tiene_conexi_n_de_internet_no_se_pueden_descargar_los_productos_online_)
                        , Toast.LENGTH_LONG).show();
                break;
            case 5:
                Toast.makeText(ficha.context, ficha.context.getString(R.string.actualmente_no_tenemos_acuerdo_con_proveedores_en_su_zona_pero_estar_n_disponible_en_breve_)
                        , Toast.LENGTH_LONG).show();
                break;
            default:
                break;
        }
    }

}
