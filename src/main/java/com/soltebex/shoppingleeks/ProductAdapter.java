/*
 * Fills product list rows and handles the taps on them. getView inflates or recycles a row, caches
 * its child views in a ProductViewHolder kept as the view's tag, and then sets visibility, text
 * and images from the product's fields. It also attaches the listener classes, each holding this
 * adapter, which read anchorView, handler, selectedIds and items back from it. Because rows are
 * recycled, every branch sets or clears each child's state, so a row never shows what an earlier
 * product left behind.
 */
package com.soltebex.shoppingleeks;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;

public final class ProductAdapter extends ArrayAdapter
{
  /**
   * When true, rows whose product has showListTitle show the list title bar and gain a top padding
   * of 60 dp; it starts as false.
   */
  public Boolean titleVisible;
  /**
   * A copy of the list passed to the constructor; getView and ProductSheetClickListener index into
   * it, so later additions to or removals from the caller's list are not seen here.
   */
  ArrayList items;
  /**
   * Passed to every popup the row listeners open; AddQuantityClickListener calls getContext() on
   * it, so it must be assigned before a row can be tapped.
   */
  public View anchorView;
  /**
   * Passed on to the popups and to Home.listUpdater; it stays null unless a caller assigns it.
   */
  public Handler handler = null;
  Context context;
  /**
   * Product ids marked as selected by the add-button listeners, each one kept at most once.
   */
  ArrayList selectedIds;
  
  /**
   * Copies productList into items and starts with an empty selection and no title bars.
   */
  public ProductAdapter(Context context, int resourceId, ArrayList productList)
  {
    super(context, R.id.nombre, productList);
    this.titleVisible = false;
    this.items = new ArrayList();
    this.items.addAll(productList);
    this.context = context;
    this.selectedIds = new ArrayList();
  }
  
  /**
   * Finds the search text in the base text, ignoring case and accents on both, so "Café" matches
   * "cafe". It colours the span starting at the match and as long as the search text, for example
   * "Leek soup" with "soup" colours characters 5 to 9; with no match the text is returned plain.
   * Both arguments must be non-null, since toLowerCase is called on each.
   */
  private static CharSequence highlightMatch(String texto, String textoseleccionado)
  {

    int matchStart = Home.removeAccents(texto.toLowerCase()).indexOf(Home.removeAccents(textoseleccionado.toLowerCase()));
    SpannableString spanString = new SpannableString(texto);
    if (matchStart >= 0) spanString.setSpan(new ForegroundColorSpan(-16419570), matchStart, matchStart + textoseleccionado.length(), 0); 
    return spanString;
  }
  
  /**
   * Drops the decimal part of whole values: 3.0f becomes "3.0" and then "3", while 2.5f stays
   * "2.5". The value must not be null, because it is unboxed for the comparison.
   */
  public static String formatFloat(Float value) 
  { 
      String formatted = "";
      //Quito el punto decimal si no hay decimales
        if (value == Math.round(value)) {
            String numero = String.valueOf(value);
            formatted = numero.substring(0, numero.indexOf("."));
        } else {
        	formatted = String.valueOf(value);
        }      
      return formatted; 
  }
  
  /**
   * Builds or refreshes the row for position and returns it. Header rows get only the title bar.
   * Product rows get name, reference, category, provider, prices, photo, sheet, promotion, add
   * button, icons, title bar and notes, in that order.
   */
  @Override
  public final View getView(int position, View convertView, ViewGroup parent)
  {
      View viewclick = convertView;
      ProductViewHolder holder;
      Product currentProduct;
    try
    {
      // A position past the end of items throws IndexOutOfBoundsException, which the catch at the
      // end turns into returning convertView as it was passed.
      currentProduct = (Product) items.get(position);
      
      // A null isHeader is set to false so that the unboxing in the header check below cannot
      // throw.
      if (currentProduct.isHeader == null)
    	  currentProduct.isHeader = false;
      
      // A fresh row is inflated and all its child views are looked up once into a new holder,
      // stored as the tag; recycled rows reuse that holder.
      if (viewclick == null)
      {
    	holder = new ProductViewHolder();
        LayoutInflater inflater = (LayoutInflater)Home.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        
        viewclick = inflater.inflate(R.layout.include_producto, null);
        
        holder.productImage = (ImageView)viewclick.findViewById(R.id.icoProducto);
        holder.nameText = (TextView)viewclick.findViewById(R.id.nombre);
        
        holder.providerLayout = ((LinearLayout)viewclick.findViewById(R.id.proveedor));
        holder.providerText = ((TextView)viewclick.findViewById(R.id.nproveedor));
        
        holder.categoryLayout = ((LinearLayout)viewclick.findViewById(R.id.categoria));
        holder.categoryText = ((TextView)viewclick.findViewById(R.id.ncategoria));
        
        holder.referenceLayout = ((LinearLayout)viewclick.findViewById(R.id.referencia));
        holder.referenceText = ((TextView)viewclick.findViewById(R.id.nreferencia));
        
        holder.menuButton = ((ImageView)viewclick.findViewById(R.id.menuProd));      
        holder.priceText = ((TextView)viewclick.findViewById(R.id.preciounidad));
        holder.unitText = ((TextView)viewclick.findViewById(R.id.unidad));
        holder.unitsPerPackText = ((TextView)viewclick.findViewById(R.id.udsxbulto));
        holder.packCategoryText = ((TextView)viewclick.findViewById(R.id.catbulto));
        holder.totalPackText = ((TextView)viewclick.findViewById(R.id.totalbulto));
        holder.totalText = ((TextView)viewclick.findViewById(R.id.textototal));
        holder.favoriteIcon = ((ImageView)viewclick.findViewById(R.id.icoFavorito));
        viewclick.findViewById(R.id.lodearriba);
        holder.sheetIcon = ((ImageView)viewclick.findViewById(R.id.icoFicha));
        holder.promotionText = ((TextView)viewclick.findViewById(R.id.promocion));
        viewclick.findViewById(R.id.botonAnadirHab);
        holder.addButton = ((RelativeLayout)viewclick.findViewById(R.id.botonAnadir));
        holder.quantityText = ((TextView)viewclick.findViewById(R.id.udsLista));
        holder.titleLayout = ((LinearLayout)viewclick.findViewById(R.id.titulopet));
        holder.iconsLayout = ((LinearLayout)viewclick.findViewById(R.id.icosmarcas));
        holder.textsLayout = ((LinearLayout)viewclick.findViewById(R.id.textos));
        holder.notesIcon = ((ImageView)viewclick.findViewById(R.id.icoNotas));
        holder.loadingBar = ((ProgressBar)viewclick.findViewById(R.id.icoProductoCargando));
        holder.icon1 = ((ImageView)viewclick.findViewById(R.id.icono1));
        holder.icon2 = ((ImageView)viewclick.findViewById(R.id.icono2));
        holder.icon3 = ((ImageView)viewclick.findViewById(R.id.icono3));
        
        viewclick.setTag(holder); 

      } 
      else{
    	  	holder = (ProductViewHolder) viewclick.getTag();
    	  	// A recycled row's image is reset to the "ico_no_producto" placeholder so the previous
    	  	// product's photo doesn't show while this one loads.
    	  	holder.productImage.setImageResource(context.getResources().getIdentifier("ico_no_producto", "raw", context.getPackageName()));
      }
      // The image view's tag records the position it now shows.
      holder.productImage.setTag(position);
      
      TextView titleText = (TextView)viewclick.findViewById(R.id.textotitulopet);
      titleText.setText("Productos del catálogo");
      
      // Si es un titulo, hago visible title y quito el nombre del producto:
      if (currentProduct.isHeader)
      {
        // Header rows hide the product part, show the title bar and brand icon strip with the
        // distributors string, and return before any listener is bound.
        viewclick.findViewById(R.id.producto).setVisibility(View.GONE);
        viewclick.findViewById(R.id.titulopet).setVisibility(View.VISIBLE);
        holder.iconsLayout.setVisibility(View.VISIBLE);
        titleText.setText(context.getString(R.string.distribuidores));
        return viewclick;
      }
      else{
          viewclick.findViewById(R.id.producto).setVisibility(View.VISIBLE);
          viewclick.findViewById(R.id.titulopet).setVisibility(View.GONE);
          holder.iconsLayout.setVisibility(View.GONE);
      }
      
      // Producto:
      if ((currentProduct.searchText == null) || (currentProduct.searchText.equals("")))
        holder.nameText.setText(currentProduct.secondName);
      else {
        holder.nameText.setText(ProductAdapter.highlightMatch(currentProduct.secondName, currentProduct.searchText));
      }

      //El botón de menú
	  if (!currentProduct.readOnly) {
	      holder.menuButton.setVisibility(View.VISIBLE);
	      holder.menuButton.setOnClickListener(new ProductMenuClickListener(this, currentProduct));
		    holder.productImage.setOnLongClickListener(new ProductEditLongClickListener(this, currentProduct));
	  } else {
	      holder.menuButton.setVisibility(View.GONE);
	      holder.productImage.setOnLongClickListener(null);
    }
	  
      // Proveedor:
      // En el modo 1 no muestro ni el proveedor ni la categoría:
      if (currentProduct.displayMode == 1)
      {
        holder.providerLayout.setVisibility(View.GONE);
        holder.categoryLayout.setVisibility(View.GONE);
      }else{
    	  // CATEGORIA
          if ((currentProduct.categoryName != null) && (!(currentProduct.displayMode == 3))){
        	  holder.categoryLayout.setVisibility(View.VISIBLE);
        	  holder.categoryText.setText(currentProduct.categoryName);
    	  }else{
    		  holder.categoryLayout.setVisibility(View.GONE);
    	  }
          
          // PROVEEDOR
	      if ((currentProduct.providerName != null) && (!(currentProduct.displayMode == 2))){
	        holder.providerLayout.setVisibility(View.VISIBLE);
	        holder.providerText.setText(currentProduct.providerName);
	      } else {
	        holder.providerLayout.setVisibility(View.GONE);
	      }
      }
      
      // Referencia: 
      if ((currentProduct.name.equals("")) || (currentProduct.name.startsWith("SHOPPINGLEEKS")))
      {
        holder.referenceLayout.setVisibility(View.GONE);
      }else{
        //Si hay referencia, la pongo y la resalto:
        holder.referenceLayout.setVisibility(View.VISIBLE);
        holder.referenceText.setText(ProductAdapter.highlightMatch(currentProduct.name, currentProduct.searchText));
      }

      // Precio, unidad, uds x bulto, catbulto, total bulto:
      DecimalFormat df = new DecimalFormat("#####.##");
      // Becomes " - " once a price or unit is shown, so the units-per-pack number is set apart
      // from it, e.g. "2.5€" "/kg" " - 12".
      String lineaMarcador = "";
      
      //Si hay que consultar:
      if (currentProduct.toConsult)
      {
    	  holder.unitText.setVisibility(View.VISIBLE);
    	  holder.unitText.setText("-a consultar-");
    	  holder.priceText.setVisibility(View.GONE);
          holder.unitsPerPackText.setVisibility(View.GONE);
          holder.packCategoryText.setVisibility(View.GONE);
          holder.totalText.setVisibility(View.GONE);
          holder.totalPackText.setVisibility(View.GONE);
      }else{
	      // A zero or negative price shows only the unit name, or nothing when there is none.
	      if (!(currentProduct.price > 0.0F))
	      { 
	        if ((currentProduct.unitName != null) && (!currentProduct.unitName.equals("")))
	        {
	          holder.unitText.setVisibility(View.VISIBLE);
	          holder.unitText.setText(currentProduct.unitName);
	          holder.priceText.setVisibility(View.GONE);
	          lineaMarcador = " - ";
	        }else{
		          if ((currentProduct.unitsPerPack == 0.0F) && (currentProduct.unitName != null)){
		            currentProduct.unitName.equals("");
		          }
		          holder.priceText.setVisibility(View.GONE);
		          holder.unitText.setVisibility(View.GONE);
	        }
	      }else{
	          holder.priceText.setVisibility(View.VISIBLE);
	          // The price is followed directly by Home.currencySymbol, e.g. 2.5 gives "2.5€" when
	          // the symbol is "€".
	          holder.priceText.setText(df.format(currentProduct.price) + Home.currencySymbol);
	          holder.unitText.setVisibility(View.VISIBLE);
		      if ((currentProduct.unitName != null) && (!currentProduct.unitName.equals("")))
	          {
	            holder.unitText.setText("/" + currentProduct.unitName);
	          }else{ 
	        	  // Without a unit name the row falls back to the _unidad string resource.
	        	  holder.unitText.setText(context.getString(R.string._unidad));}
	          lineaMarcador = " - ";
	      }
	      // A whole units-per-pack value is shown without decimals, e.g. 12.0 gives "12", while
	      // 1.5 gives "1.5".
	      if (currentProduct.unitsPerPack > 0.0F)
	      {
	    	  int udsxbultoNumero = Math.round(currentProduct.unitsPerPack);
	          holder.unitsPerPackText.setVisibility(View.VISIBLE);
	          if (currentProduct.unitsPerPack - udsxbultoNumero == 0.0F){
	              holder.unitsPerPackText.setText(lineaMarcador + String.valueOf(udsxbultoNumero));
	          }else
	              holder.unitsPerPackText.setText(lineaMarcador + String.valueOf(currentProduct.unitsPerPack));

	          //Para que el texto del cat bulto no quede pegado al número anterior
	          holder.packCategoryText.setVisibility(View.VISIBLE);
	          // The pack label starts with a space so it doesn't touch the number before it; a
	          // unit name replaces uds_ with the name plus "(s)", e.g. " kg(s)/box".
	          String textPack = " " + context.getString(R.string.uds_);
	          if (!(currentProduct.unitName == null) && !(currentProduct.unitName.equals(""))) textPack = " " + currentProduct.unitName + "(s)";
	          if ((currentProduct.packCategory != null) && (!currentProduct.packCategory.equals("")))
	          {
	            holder.packCategoryText.setText(textPack + "/" + currentProduct.packCategory);
	          }
	          else
	          {
	            holder.packCategoryText.setText(textPack + context.getString(R.string._bulto));
	          }
	          if (currentProduct.price > 0.0F)
	          {
	            // Stores the pack price back into the product on each render, e.g. 12 units at 2.5
	            // gives 30 and "30€".
	            currentProduct.packPrice = (currentProduct.unitsPerPack * currentProduct.price);
	            holder.totalText.setVisibility(View.VISIBLE);
	            holder.totalPackText.setVisibility(View.VISIBLE);
	            holder.totalPackText.setText(df.format(currentProduct.packPrice) + Home.currencySymbol);
	          }else{
	            holder.totalText.setVisibility(View.GONE);
	            holder.totalPackText.setVisibility(View.GONE);
	          }
	      }else{
	          holder.unitsPerPackText.setVisibility(View.GONE);
	          holder.packCategoryText.setVisibility(View.GONE);
	          holder.totalText.setVisibility(View.GONE);
	          holder.totalPackText.setVisibility(View.GONE);
	      }
      }
      
      // Products needing the distributor override the price section: the add button is hidden and
      // a grey message takes the price slot. The other branch restores the green colour, since a
      // recycled row may still be grey.
      if (currentProduct.askDistributor)
      {
    	  viewclick.findViewById(R.id.botonAnadir).setVisibility(View.GONE);
          holder.priceText.setVisibility(View.VISIBLE);
          holder.priceText.setText(Home.context.getString(R.string.consultaraldistribuidor));
          holder.priceText.setTextColor(Home.context.getResources().getColor(R.color.gris));
          holder.unitText.setVisibility(View.GONE);
          holder.unitsPerPackText.setVisibility(View.GONE);
          holder.packCategoryText.setVisibility(View.GONE);
          holder.totalText.setVisibility(View.GONE);
          holder.totalPackText.setVisibility(View.GONE);
      }else{
    	  viewclick.findViewById(R.id.botonAnadir).setVisibility(View.VISIBLE);
          holder.priceText.setTextColor(Home.context.getResources().getColor(R.color.verdepuerro));
      }
      
      //  Favorito: solo se marca si no tiene onlineID (o es 0):
    	if ((currentProduct.onlineId == null) ||  (currentProduct.onlineId == 0)) 
      {
        if (currentProduct.status > 0)
          holder.favoriteIcon.setVisibility(View.VISIBLE);
        else
          holder.favoriteIcon.setVisibility(View.GONE);
      }
      else holder.favoriteIcon.setVisibility(View.GONE);

      // Foto:
      if (currentProduct.hasPhoto)
      {
        holder.sheetIcon.setVisibility(View.VISIBLE);
        
        //Las fotos del usuario:
        if (!currentProduct.isOnline)
        {
            // imageRequested is set before the load starts in both loading paths.
            currentProduct.imageRequested = true;
            ImageLoader userImageLoader = new ImageLoader();
            userImageLoader.setCacheFolder(Home.userPhotosDir);
            userImageLoader.cargoBajaVersion = true;
            userImageLoader.localPath = currentProduct.productId;
            // The user photo is requested with Home.userLogin and the product id as query values
            // and cached under the product id plus ".jpg".
            userImageLoader.load(position, holder.productImage, holder.loadingBar, 
        		currentProduct.productId + ".jpg", 
                ("https://www.app-server.example/app/fotosusuarios450.php?usuario=" + Home.userLogin + "&dameuuid=" + 
             		currentProduct.productId));
            holder.productImage.setOnClickListener(new ProductImageClickListener(this, currentProduct));
        }
        else {
            // 1- Si la tengo en caché, sin más:
            if (new File(Home.productPhotosDir + currentProduct.onlineId + ".jpg").exists())
            {
              	holder.productImage.setVisibility(View.VISIBLE);
              	// The file is decoded on the calling thread, so the photo shows as soon as getView
              	// returns.
              	Bitmap photoBitmap = BitmapFactory.decodeFile(Home.productPhotosDir + currentProduct.onlineId + ".jpg");

              	holder.productImage.setImageBitmap(photoBitmap);
              	holder.productImage.setOnClickListener(null);
            }
            // 2- Si no la tengo, la descargo:
            else if (currentProduct.isOnline){
              currentProduct.imageRequested = true;
        	  ImageLoader onlineImageLoader = new ImageLoader();
              onlineImageLoader.load(position, holder.productImage, holder.loadingBar, 
            		  currentProduct.onlineId + ".jpg", 
                      ("https://img.app-server.example/" + currentProduct.onlineId + ".jpg?size=100f&bg=ffffffff"));
              holder.productImage.setOnClickListener(null);
            }
        }
      }

      // Ficha:
      if ((currentProduct.hasSheet != null) && (currentProduct.hasSheet)){
        	holder.productImage.setOnClickListener(null);
        	holder.sheetIcon.setVisibility(View.VISIBLE);
        	// The sheet listener keeps the row position, not the product, and opens the sheet over
        	// the whole items list.
        	holder.sheetIcon.setOnClickListener(new ProductSheetClickListener(this, position));
      }else{
         holder.sheetIcon.setVisibility(View.GONE);
         holder.sheetIcon.setOnClickListener(null);
    	 holder.productImage.setOnClickListener(null);
      }

      // The promotion label shows only when the product is on promotion and has a photo or a
      // sheet.
      if (((!currentProduct.hasPhoto) && ((currentProduct.hasSheet == null) || (!currentProduct.hasSheet))) || (!currentProduct.onPromotion)) holder.promotionText.setVisibility(View.GONE); else
        holder.promotionText.setVisibility(View.VISIBLE);


      // Cantidad:
      if ((currentProduct.availability == 0))
      {
        holder.addButton.setOnClickListener(null);
        holder.addButton.setOnLongClickListener(null);
        holder.addButton.setBackgroundResource(R.drawable.redondonodispo);
        holder.quantityText.setVisibility(View.GONE);
        ((ImageView)holder.addButton.getChildAt(0)).setVisibility(View.GONE);
      }else{
	      // AddQuantityClickListener reads this tag back as the holder to update the badge and
	      // background.
	      holder.addButton.setTag(holder);
          ((ImageView)holder.addButton.getChildAt(0)).setVisibility(View.VISIBLE);
	      // A positive quantity shows the formatted count on a filled button; otherwise the button
	      // is grey with no badge.
	      if (currentProduct.quantity > 0)
	      {
	        holder.addButton.setBackgroundResource(R.drawable.redondo);
	        holder.quantityText.setVisibility(View.VISIBLE);
	        holder.quantityText.setText(formatFloat(currentProduct.quantity));
	      }else{
	        holder.addButton.setBackgroundResource(R.drawable.redondogris2);
	        holder.quantityText.setVisibility(View.GONE);
        }
	      holder.addButton.setOnClickListener(new AddQuantityClickListener(this, currentProduct));
	      holder.addButton.setOnLongClickListener(new AddQuantityLongClickListener(this, currentProduct));
	      
          // All three icons are hidden first because the row may be recycled, and then each code
          // turns one on: "TA,CG" shows icon1 and icon3, and an unknown code shows nothing.
          holder.icon1.setVisibility(View.GONE);
          holder.icon2.setVisibility(View.GONE);
          holder.icon3.setVisibility(View.GONE);
          //Dependiendo de la marca del producto tengo que colocar los iconos
	      if (!currentProduct.icons.equals("")){
	    	  // Every comma-separated code picks its icon. icons must not be null.
	    	  String[] marca = currentProduct.icons.split(",");
	    	  for (int i = 0; i < marca.length; i++) {
	              //Según sea TA:
	              if (marca[i].equals("TA"))
	            	  holder.icon1.setVisibility(View.VISIBLE);
	              //Según sea RF:
	              if (marca[i].equals("RF"))
	            	  holder.icon2.setVisibility(View.VISIBLE); 
	              //Según sea CG o GL
	              if (marca[i].equals("CG") || marca[i].equals("GL"))
	            	  holder.icon3.setVisibility(View.VISIBLE); 	            
	    	  }
	      }
      }
      
      // Barra de separacion que indica el nombre de la lista correspondiente: 
      RelativeLayout productLayout = ((RelativeLayout)viewclick.findViewById(R.id.producto));
      // The title bar shows only when both the adapter's titleVisible and the product's
      // showListTitle are true; every other case removes it and zeroes the padding.
      if (titleVisible){

		  if (currentProduct.showListTitle){
			      holder.titleLayout.setVisibility(View.VISIBLE);
			      // Conversión de 60dp a píxeles
				  int dpValue = 60; // margin in dips
				  float density = context.getResources().getDisplayMetrics().density;
				  // Converts 60 dp to pixels, rounded to the nearest whole pixel: at density 2.0
				  // this gives 60 × 2 + 0.5 = 120.5, so 120 px.
				  int margin = (int)(dpValue * density + 0.5f);
				  
				  productLayout.setPadding(0, margin, 0, 0);
				  // The product layout's params are replaced with full width and wrapped height
				  // only on this path.
				  productLayout.setLayoutParams(new RelativeLayout.LayoutParams(
						  RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));    
	      }else{
    		  holder.titleLayout.setVisibility(View.GONE);
        	  productLayout.setPadding(0, 0, 0, 0);
        }
      }else{
		  holder.titleLayout.setVisibility(View.GONE);
	      productLayout.setPadding(0, 0, 0, 0);
      }
      
      //Las notas:
      if ((currentProduct.notes != null) && (!currentProduct.notes.equals(""))){
    	  holder.notesIcon.setVisibility(View.VISIBLE);
          if (!(((currentProduct.hasSheet != null) && currentProduct.hasSheet) || currentProduct.hasPhoto)){
        	  holder.productImage.setOnClickListener(new ProductNotesClickListener(this, currentProduct));
          }
      }else{
    	  holder.notesIcon.setVisibility(View.GONE);
    	  
      }
      
      return viewclick;
    } catch (IndexOutOfBoundsException ex) {
      ex.printStackTrace();
      return viewclick;
    }
  }
}
