/*
 * Form to create or edit a category. A non-empty categoriauuid extra loads that category's name
 * and gives the save and delete buttons listeners that hold the uuid; otherwise the save button
 * gets a create listener. Cancel always gets FinishActivityListener, and the title shows the
 * loaded name or the new-category string.
 */
package com.soltebex.shoppingleeks;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

public class Categoria_EditarInsertar extends Activity {
    public EditText nameInput;
    public Boolean returnToProducts;
    public Context context;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_menu_categorias_uno);

        // The launching intent must carry extras; a missing devolveraprod reads as false through
        // getBoolean's default.
        Bundle dato = getIntent().getExtras();
        String currentCategoryUuid = dato.getString("categoriauuid");
        returnToProducts = getIntent().getExtras().getBoolean("devolveraprod");
        
        context = this;
        nameInput = (EditText) findViewById(R.id.cate_cnombre);

        String categoryName = "";
        if ( (currentCategoryUuid != null) && (! currentCategoryUuid.equals("")) ) {
            try {
                Cursor categorias = Home.database.rawQuery("SELECT * FROM categorias WHERE uuid = ?", new String[] { currentCategoryUuid });
                // An unknown uuid leaves categoryName empty, so the input stays blank and the
                // title falls back to nueva_categoria; a found name is shown uppercased.
                if ( categorias.getCount() > 0) {
                    categorias.moveToFirst();
                    categoryName = categorias.getString ( categorias.getColumnIndex("nombre") ).toUpperCase();
                    nameInput.setText(categoryName);
                }
                categorias.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

            ((Button)findViewById(R.id.cate_botonguardar)).setOnClickListener( new SaveCategoryListener(this, currentCategoryUuid) );
            ((ImageView) findViewById(R.id.beliminar)).setOnClickListener( new CategoryDeleteClickListener(this, currentCategoryUuid) );
        }
        else {
            ((Button)findViewById(R.id.cate_botonguardar)).setOnClickListener( new CategoriaSaveClickListener(this) );
        }

        ((Button)findViewById(R.id.cate_botoncancelar)).setOnClickListener( new FinishActivityListener(this) );

        ((TextView) findViewById(R.id.nombreCate)).setText( categoryName.equals("") ? getString(R.string.nueva_categoria) : categoryName);
    }


}
