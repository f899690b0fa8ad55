/*
 * Creates and opens the app's SQLite file, shoppingleeks.db. onCreate builds the tables and
 * indexes, fills paises by running the SQL text from a raw resource, and marks the preferences as
 * new with both upgrade flags already set to "ok". upgradeTo60 and upgradeTo61 are public steps
 * that reshape an existing database and each set their own flag in the same preferences file.
 * upgradeTo60 also wipes the data and starts a reload on a worker thread behind a progress dialog.
 * An optional Handler gets message 0 after creation and on every open.
 */
package com.soltebex.shoppingleeks;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;
import android.os.StrictMode;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public final class ShoppingDatabaseHelper extends SQLiteOpenHelper {

    /**
     * These are seven of the tables onCreate builds; cuentas, notificacionespush, notificaciones,
     * sincrototal and paises are not listed.
     */
    public static final String[] tableNames = new String[]{
            "proveedores",
            "categorias",
            "unidades",
            "provsonlineimportados",
            "prodsonlineimportados",
            "productos",
            "listacompra"
    };
    /**
     * Used for resources and the preferences file, and as the owner of the upgradeTo60 progress
     * dialog.
     */
    Context context;
    /**
     * Stays null until setHandler is called, and while it is null, onCreate and onOpen send
     * nothing.
     */
    private Handler handler = null;

    public ShoppingDatabaseHelper(final Context context) {

        // Uses schema version 34 with the default cursor factory; SQLiteOpenHelper calls onCreate
        // only when the file has no schema yet.
        super(context, "shoppingleeks.db", null, 34);
        this.context = context;
    }//ctor

    /**
     * Reads the country resource line by line and returns it with each line ended by '\n'; on
     * IOException it returns null.
     */
    private static String readCountriesFile(final Context context, final int res) {

        final Resources resources = context.getResources();
        final InputStream inputStream = resources.openRawResource(R.raw.paisesymonedasyprefijos);

        final InputStreamReader inputreader = new InputStreamReader(inputStream);
        final BufferedReader buffreader = new BufferedReader(inputreader);
        final StringBuilder sb = new StringBuilder();
        String text = null;
        String line;

        try {

            while ((line = buffreader.readLine()) != null) {

                sb.append(line).append('\n');
            }//while

            text = sb.toString();

        } catch (final IOException ignored) {
        }

        return text;
    }

    public void upgradeTo61(final SQLiteDatabase db) {

        // These are the same three columns that onCreate already declares, and onCreate also sets
        // actualizacion61 to "ok".
        db.execSQL("ALTER TABLE notificacionespush ADD COLUMN idproducto integer");
        db.execSQL("ALTER TABLE notificacionespush ADD COLUMN finicio long");
        db.execSQL("ALTER TABLE notificacionespush ADD COLUMN ffin long");

        final SharedPreferences prefs = this.context.getSharedPreferences(Home.prefsFileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        // The flag is written only after all three ALTERs succeed; if one fails, it throws and the
        // flag stays unset.
        editor.putString("actualizacion61", "ok");
        editor.apply();
    }

    /**
     * To hear about onCreate and the first onOpen, this must be set before the database is first
     * opened.
     */
    public void setHandler(final Handler handler) {
        this.handler = handler;
    }

    public void upgradeTo60(final SQLiteDatabase db) {

        // The thread policy is relaxed for the work done on this thread.
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());

        // productos is dropped and recreated with the same columns onCreate uses, and then the
        // rows of eight tables are deleted.
        db.execSQL("DROP TABLE productos;");
        db.execSQL("CREATE TABLE productos (uuid text , " +
                "proveedoruuid text, categoriauuid text, " +
                "nombre1 TEXT NOT NULL , nombre2 TEXT, nombre2_sinacentos TEXT, vecescomprado INTEGER NOT NULL  DEFAULT 0, " +
                "unidaduuid text, precio FLOAT, aconsultar int DEFAULT 0," +

                " tiempofotoperso long, notas TEXT, iconos TEXT, " +
                "activo int DEFAULT 1)");

        // "1=1" matches every row, so each delete empties its table, sincrototal included;
        // productos is already empty after being recreated.
        db.delete("sincrototal", "1=1", null);
        db.delete("productos", "1=1", null);
        db.delete("categorias", "1=1", null);
        db.delete("unidades", "1=1", null);
        db.delete("proveedores", "1=1", null);
        db.delete("listacompra", "1=1", null);
        db.delete("provsonlineimportados", "1=1", null);
        db.delete("prodsonlineimportados", "1=1", null);

        final SharedPreferences prefs = this.context.getSharedPreferences(Home.prefsFileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        // "enproceso" is stored before the dialog shows and before the reload thread starts.
        editor.putString("actualizacion60", "enproceso");
        editor.apply();

        // The user cannot dismiss it, and it is handed to ActualizarCallback together with this
        // helper.
        final ProgressDialog progress = new ProgressDialog(this.context);
        progress.setMessage("Actualizando aplicaci\u00f3n");
        progress.setCancelable(false);
        progress.show();

        // The catalog load runs on its own thread, so the dialog shows while it works.
        final Handler doneHandler = new Handler(new ActualizarCallback(this, progress));
        // doneHandler is built with Handler(Callback), which binds to the calling thread's Looper.
        // That thread needs a Looper, and messages sent to doneHandler reach ActualizarCallback on
        // that thread.
        final Thread thread = new Thread(new CatalogLoadRunnable(this, doneHandler));
        thread.start();

    }//upgrade60

    @Override
    public void onCreate(final SQLiteDatabase db) {

        try {

            // creadoNuevo is set true only here. Both upgrade flags are "ok" because the tables
            // below already carry their changes, such as idproducto, finicio and ffin in
            // notificacionespush.
            final SharedPreferences prefs = this.context.getSharedPreferences(Home.prefsFileName, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();

            editor.putBoolean("creadoNuevo", true);
            editor.putString("actualizacion60", "ok");
            editor.putString("actualizacion61", "ok");
            editor.apply();

            db.execSQL("CREATE TABLE productos (uuid text , " +
                    "proveedoruuid text, categoriauuid text, " +
                    "nombre1 TEXT NOT NULL , nombre2 TEXT, nombre2_sinacentos TEXT, vecescomprado INTEGER NOT NULL  DEFAULT 0, " +
                    "unidaduuid text, precio FLOAT, aconsultar int DEFAULT 0," +

                    " tiempofotoperso long, notas TEXT, iconos TEXT, " +
                    "activo int DEFAULT 1)");

            db.execSQL("CREATE TABLE proveedores (uuid text, nombre TEXT NOT NULL, contacto TEXT, " +
                    "telefono TEXT, email TEXT, nombre_per, contacto_per TEXT, telefono_per TEXT, email_per TEXT, notas TEXT)");

            db.execSQL("CREATE TABLE categorias (uuid text , nombre TEXT)");
            db.execSQL("CREATE TABLE unidades (uuid text, nombre TEXT)");

            // listacompra rows with estado 0 are the ones ProductoInsertAndListClickListener
            // matches by nombre2; tiempo0 to tiempo2 pair with usinc0 to usinc2.
            db.execSQL("CREATE TABLE listacompra(uuid text, proveedoruuid text, proveedor text, " +
                    "emailprove text, telprove text, cantidad integer, productouuid text, nombre1 text, " +
                    "nombre2 text, unidad text , categoria text, estado long, " +
                    "tiempo0 long, tiempo1 long, tiempo2 long," +
                    "usinc0 text,usinc1 text,usinc2 text, " +
                    "codigo long, precio float, importante integer,numpedido text, maxtiempopago long, pagado float)");

            // Only these two creates use IF NOT EXISTS.
            db.execSQL("CREATE TABLE IF NOT EXISTS provsonlineimportados(" +
                    "uuid text, idprovonline text, uuidprovlocal text, tienefoto text)");

            db.execSQL("CREATE TABLE IF NOT EXISTS prodsonlineimportados(" +
                    "uuid text, idprodonline text, uuidprodlocal text, tienefoto text)");

            db.execSQL("CREATE TABLE cuentas (id integer PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                    "nombreres text, usuario text, usinc text, registrosuave number, esadmin number, moneda text)");


            db.execSQL("CREATE TABLE notificacionespush (id integer PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                    "timestamp long, usuario text, leido integer DEFAULT 0, tipo TEXT, titulo TEXT, " +
                    "texto TEXT, idproducto integer, finicio long, ffin long)");

            //------------------------------------------
            //          Índices
            //------------------------------------------

            db.execSQL("CREATE INDEX productos_proveedor ON productos(proveedoruuid)");
            db.execSQL("CREATE INDEX productos_categoria ON productos(categoriauuid)");

            // The name indexes cover nombre1 and both forms of nombre2, as typed and without
            // accents.
            db.execSQL("CREATE INDEX productos_nombre1 ON productos(nombre1)");
            db.execSQL("CREATE INDEX productos_nombre2 ON productos(nombre2)");
            db.execSQL("CREATE INDEX productos_nombre2sa ON productos(nombre2_sinacentos)");

            db.execSQL("CREATE INDEX pvoi_provlocal ON provsonlineimportados(uuidprovlocal)");
            db.execSQL("CREATE INDEX proi_prodlocal ON prodsonlineimportados(uuidprodlocal)");
            db.execSQL("CREATE INDEX proveedores_nombre ON proveedores(nombre)");
            db.execSQL("CREATE INDEX proveedores_uuid ON proveedores(uuid)");

            //------------------------------------------
            db.execSQL("CREATE TABLE notificaciones (id integer PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                    "visto integer, numpedido text, tipo text, tiempo long, titulo text, texto text)");

            db.execSQL("CREATE TABLE sincrototal(id integer PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                    "timestamp long, tabla text,accion text, uuidregistro text)");

            db.execSQL("CREATE TABLE paises(nombre text, codigo text,codigomoneda text, nombremoneda text, simbolomoneda text, prefijo text)");

            // The raw resource holds SQL statements separated by ';'
            final String[] inserts = ("" + readCountriesFile(context, R.raw.paisesymonedasyprefijos)).split(";");

            // Pieces that are only whitespace are skipped; for example, "A;\nB;\n" gives "A",
            // "\nB" and "\n", and the last one is not run.
            for (String insert : inserts) {


                if (!insert.trim().equals("")) {

                    // Each non-blank piece runs as one statement, and a failing piece skips the
                    // rest of the loop and of onCreate through the catch below.
                    db.execSQL(insert);
                }//if
            }//for

            DebugLog.log("DBHelper", "Creada");

            // Sent only after every statement above has run; onOpen sends the same message
            // afterwards, so a new database triggers it twice.
            if (this.handler != null) {
                this.handler.sendEmptyMessage(0);
            }


        } catch (Exception ex) {
            // Errors are printed and not rethrown, so onCreate returns normally even when a
            // statement failed.
            ex.printStackTrace();
        }


    }//create

    @Override
    public void onOpen(final SQLiteDatabase db) {

        // super.onOpen runs first, and then the handler is told on every open, not only after
        // creation.
        super.onOpen(db);

        if (this.handler != null) {
            this.handler.sendEmptyMessage(0);
        }

    }//onopen

    @Override
    public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
    }


}//class
