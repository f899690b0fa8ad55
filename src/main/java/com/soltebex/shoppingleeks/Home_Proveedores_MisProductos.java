/*
 * Shows the locally stored products of one provider, optionally narrowed to one category, as a
 * ListView with a provider card in its header and a cart badge footer. onCreate reads the
 * "proveedoruuid" and "categoriauuid" extras and loads the provider's contact data from
 * Home.database. It then builds either the online card, when the provider has an imported online
 * id, or the local card with mail, call, WhatsApp, edit and delete buttons. onResume rebuilds the
 * product list from the database on every resume. filterProducts and onBackPressed switch the list
 * between a filtered adapter and the full productAdapter.
 */
package com.soltebex.shoppingleeks;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

public class Home_Proveedores_MisProductos extends Activity {
    /**
     * Request code 11 re-reads the provider row and rewrites the contact text in cardLayout.
     * onCreate only inflates cardLayout for a provider without an online id.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
         if (requestCode == 11) {
        	 TextView tv = null;
        	// The LEFT JOIN keeps the provider row when it has no imported online record; poid is
        	// then null.
        	String sql="SELECT p.*,po.idprovonline poid FROM proveedores p LEFT JOIN provsonlineimportados po ON po.uuidprovlocal=p.uuid WHERE p.uuid=?";
         	Cursor c = Home.database.rawQuery(sql, new String[]{providerUuid});
         	c.moveToFirst();

        	String datos="";

        	// Non-empty values are joined with newlines, and the phone comes last without a
        	// trailing newline. For example, contact "X", an empty email and phone "600" give
        	// "X\n600".
        	if (!c.getString(c.getColumnIndex("contacto")).equals("")) datos+=c.getString(c.getColumnIndex("contacto"))+"\n";
        	if (!c.getString(c.getColumnIndex("email")).equals("")) datos+=c.getString(c.getColumnIndex("email"))+"\n";
        	if (!c.getString(c.getColumnIndex("telefono")).equals("")) datos+=c.getString(c.getColumnIndex("telefono"));
        	 tv=(TextView)cardLayout.findViewById(R.id.datosProve);
        	 tv.setText(datos);
        	 c.close();
        }
    }
	
	TextView categoryNameView;
	public EditText searchBox;
    public ImageView clearSearchButton;
    private ImageView searchButton;
	View rootView;
	String providerName;

	/**
	 * True while the search box is hidden. onBackPressed uses it to decide whether back closes the
	 * search or the screen.
	 */
	public Boolean searchIdle=true;
	private Integer offerCount=0;

	private LinearLayout headerLayout = null;
	
	/**
	 * footerView, itemHandler and emptyMessageView are static, so every instance shares them and
	 * each onCreate or onResume replaces the value left by the previous one.
	 */
	private static  View footerView;
	static private Handler itemHandler;
	static private   TextView  emptyMessageView ; 
	private Handler cartHandler;
	private CartBadge cartBadge;
	View actionButton;
	public int onlineProviderId;
	public Context context;
	private static int lastSelection = 0;

    private RelativeLayout cardLayout;
	Boolean microPanelShown=false;
	
   	public ImageView providerLogo;
    public Boolean hasLogo=false;
    private View onlineCardView;
	
	ListView productList;
	ArrayList products;
	ProductAdapter productAdapter;

	/**
	 * Set in onCreate and read by closeScreen, so closeScreen acts on the most recently created
	 * instance.
	 */
	private static Activity activityInstance;
	
	String providerUuid;
	private String categoryUuid;
	

	
	
	/**
	 * Needs onCreate to have run at least once, because activityInstance is null until then.
	 */
	public static void closeScreen(){
		Home_Proveedores_MisProductos.activityInstance.finish();
	}
	
	//filtra los productos por el texto del campo de busqueda
	void filterProducts(){
		// Matching is case-insensitive and uses secondName only. For example, the query "LEC"
		// matches "Leche". An empty query matches every product, because contains("") is true.
		// When products is null, the result is an empty list.
		ArrayList filtered = new ArrayList();
		if (products!=null){
			for (int i=0;i<products.size();i++){
				// Each product needs a non-null secondName for this comparison.
				if (((Product)products.get(i)).secondName.toLowerCase().contains(searchBox.getText().toString().toLowerCase())){
					filtered.add(products.get(i));
					((Product)filtered.get(filtered.size()-1)).searchText=searchBox.getText().toString();
				}
			}
		}
		// A new adapter is built on each call and productAdapter is left unchanged, so
		// onBackPressed can restore the full list without querying again.
		ProductAdapter filteredAdapter = new ProductAdapter(context,R.id.nombre,filtered);
		filteredAdapter.anchorView=rootView;
		productList.setAdapter(filteredAdapter);
	}
	
	String phone;
	String email;
	
	/**
	 * Back works in three steps: it first dismisses a showing Home popup, then closes an open
	 * search and restores the full list, and only then leaves the screen.
	 */
	public void onBackPressed(){
		if (Home.popupWindow!=null){
			if (Home.popupWindow.isShowing()){
				Home.popupWindow.dismiss();
				Home.popupShowing=false;
				return;
			}
		}
		if (searchIdle==false){
			searchIdle=true;
	    	searchBox.setText("");
			searchBox.setVisibility(View.GONE);
			categoryNameView.setVisibility(View.VISIBLE);
			clearSearchButton.setVisibility(View.GONE);
			// The logo is only shown again when onCreate found a cached logo file for this
			// provider.
			if (hasLogo==true){
				providerLogo.setVisibility(View.VISIBLE);
			}
			
			//vuelve a cargar el listado sin filtro
			 productList.setAdapter(productAdapter);
			
		}else{
			super.onBackPressed();
		}
	}
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.layout_home_proveedores_misproductos);
		// Both fields are set before the foreground check, so closeScreen still works on an
		// instance that finishes right away.
		activityInstance=this;
		context = this;
		
		rootView=findViewById(R.id.ventanaproductos);
		
		// Later steps read Home's static fields (database, accessRights, context). When Home is
		// not in the foreground, control goes to Home and this screen finishes before reading
		// them.
		if (Home.isForeground==false){
			startActivity(new Intent(context, Home.class));
			finish();
			return;
		}
		
		productList =(ListView)findViewById(R.id.listaProductos);
		// The header is attached before any adapter is set; onCreate sets none, and onResume sets
		// one.
		headerLayout = new LinearLayout(context);
		headerLayout.setOrientation(LinearLayout.VERTICAL );
		productList.addHeaderView(headerLayout);
		// getExtras() must be non-null here. An empty providerUuid means products without a
		// provider, and a null or empty categoryUuid means all categories.
		providerUuid=getIntent().getExtras().getString("proveedoruuid");
		categoryUuid=getIntent().getExtras().getString("categoriauuid");
		
		
		searchButton=(ImageView) findViewById(R.id.botonbuscar);
		searchButton.setVisibility(View.VISIBLE);

		searchBox = (EditText) findViewById(R.id.prod_campobuscar);
		searchBox.setHint(getString(R.string.buscar_producto));
        clearSearchButton=(ImageView)findViewById(R.id.imagenBorrarBus);
        searchBox.addTextChangedListener(new MisProductosSearchWatcher(this));
        searchButton.setOnClickListener(new SearchToggleListener(this));
        searchBox.setOnEditorActionListener(new EditorDoneListener(this));
        clearSearchButton.setOnClickListener(new ClearSearchListener(this));
        itemHandler = new MisProductosRefreshHandler(this);
    	ImageView createButton=(ImageView)findViewById(R.id.bcrear);
    	// The create button is shown only with the sendAll right. The else branch below hides it
    	// again when there is no provider.
    	if (Home.accessRights.sendAll==true){
    		createButton.setVisibility(View.VISIBLE);
    	}
    	createButton.setOnClickListener(new MisProductosNewProductListener(this));
		//datos del proveedor
    	Cursor c;
		providerName="";
		onlineProviderId = 0;
		
		String contact="";
	   	if (!providerUuid.equals("")){
	    	String sql="SELECT p.*,po.idprovonline poid FROM proveedores p LEFT JOIN provsonlineimportados po ON po.uuidprovlocal=p.uuid WHERE p.uuid=?";
	    	
	    	c = Home.database.rawQuery(sql, new String[]{providerUuid});
	    	c.moveToFirst();
	    	// For a provider without an imported record, poid is SQL null, and the cursor's getInt
	    	// returns 0 for it. onlineProviderId therefore stays 0, which selects the local card
	    	// below.
	    	this.onlineProviderId=c.getInt(c.getColumnIndex("poid"));
	    	providerName=c.getString(c.getColumnIndex("nombre"));
	    	phone = c.getString(c.getColumnIndex("telefono"));
			email = c.getString(c.getColumnIndex("email"));
			contact = c.getString(c.getColumnIndex("contacto"));
			c.close();
		}else{
			// Without a provider, the header holding the provider card is removed, and the title
			// gets the no-provider string.
			productList.removeHeaderView(headerLayout);
			createButton.setVisibility(View.GONE);//no hay proveedor, no se pueden añadir productos
			providerName= context.getResources().getText(R.string.__sinproveedor__).toString();
		}
		
		categoryNameView=(TextView)findViewById(R.id.nombreCate);
		categoryNameView.setText(context.getResources().getString(R.string.mis_habituales));
		
		//si es micro ficha
        if (this.onlineProviderId>0){
        	LayoutInflater li = (LayoutInflater) Home.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        	onlineCardView = li.inflate(R.layout.include_microficha_online, null);
        	headerLayout.addView(onlineCardView);

            // The logo comes only from a cached file named after the online id. The title keeps
            // the generic text in this branch.
            if (new File(Home.supplierPhotosDir+String.valueOf(this.onlineProviderId)+".jpg").exists() ){
            	Bitmap img=BitmapFactory.decodeFile(Home.supplierPhotosDir+String.valueOf(this.onlineProviderId)+".jpg");
    			providerLogo = (ImageView)findViewById(R.id.logoProve);
    			providerLogo.setVisibility(View.VISIBLE);
    			providerLogo.setImageBitmap(img);
    			hasLogo=true;
    			findViewById(R.id.logoProveCirculo).setVisibility(View.VISIBLE);
            }
        	TextView tv=(TextView)onlineCardView.findViewById(R.id.datosprove);
        	String datos="";

        	// Only contact is also compared with the string "null"; email and phone are only
        	// compared with "".
        	if (!contact.equals("") && !contact.equals("null")) datos+=contact+"\n";
        	if (!email.equals("")) datos+=email+"\n";
        	if (!phone.equals("")) datos+=phone;

        	tv.setText(datos);
        	
        	
        	
        	View catButton=onlineCardView.findViewById(R.id.botoncatalogo);
        	catButton.setOnClickListener(new CategoriesClickListener(this));
        	View fichaButton = onlineCardView.findViewById(R.id.botonFicha);
        	fichaButton.setOnClickListener(new FichaClickListener(this));
        	//vinculo boton mi ficha
        }else if (!providerUuid.equals("")){
        	
        	categoryNameView.setText(providerName);
	    	LayoutInflater inflater = (LayoutInflater) Home.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    	cardLayout=(RelativeLayout)inflater.inflate(R.layout.include_microficha, null);
	    	headerLayout.addView(cardLayout);
	    	
	    	//datos del proveedor
	    	TextView tv=(TextView)cardLayout.findViewById(R.id.datosProve);
        	String datos="";

        	if (!contact.equals("") && !contact.equals("null")) datos+=contact+"\n";
        	if (!email.equals("")) datos+=email+"\n";
        	if (!phone.equals("")) datos+=phone;

        	tv.setText(datos);
	    	
	    	View but=findViewById(R.id.masbotones); //boton mas
	    	but.setOnClickListener(new ToggleMicroPanelListener(this));
	    	
	    	if (onlineProviderId<=0){		    	
				but=findViewById(R.id.botoneditar); //boton editar
				but.setOnClickListener(new ProductosEditClickListener(this));
			}
			
			but=findViewById(R.id.botonMail); //boton mail
			but.setOnClickListener(new ProveedorEmailClickListener(this));
			
			but=findViewById(R.id.botonLlamar); //boton llamar
			but.setOnClickListener(new ProveedorDialClickListener(this));
			
			but=findViewById(R.id.botonWhatsapp); //boton whastapp
			but.setOnClickListener(new WhatsappProviderListener(this));
			
			// With access rights disabled, the delete button is hidden, but its listener is still
			// attached below.
			if (Home.accessRights.enabled == false && onlineProviderId==0){
				but=findViewById(R.id.botonBorrar); //boton borrar
				but.setVisibility(View.GONE);
			}
			
			View deleteButton=findViewById(R.id.botonBorrar);
			deleteButton.setOnClickListener(new ProveedorDeleteClickListener(this));
			
			ImageView picButton = (ImageView)findViewById(R.id.bfoto);
			picButton.setVisibility(View.GONE);
        }
        
        findViewById(R.id.veralbum).setVisibility(View.GONE);
        findViewById(R.id.veralbum).setOnClickListener(new ProductosAlbumViewListener(this));
        //vinculo boton album
        findViewById(R.id.verlista).setOnClickListener(new ProductosListViewListener(this));
        //vinculo boton lista
		
        cartBadge=new CartBadge();
        // The badge is tied to this provider. onResume gives the handler created here to
        // productAdapter, so the adapter reports through the badge's handler.
        cartBadge.supplierUuid=this.providerUuid;
        cartHandler=cartBadge.createHandler();
		cartBadge.addFooter(this,(ViewGroup)findViewById(R.id.ventanaproductos),productList);
		//boton ir a lista
		actionButton = cartBadge.rootView.findViewById(R.id.boton);

		findViewById(R.id.icoVolver).setVisibility(View.VISIBLE);   
		findViewById(R.id.icoVolver).setOnClickListener(new FinishOnClickListener(this));
    }
	
   
    public void onDestroy(){
    	new CartBadge();
    	CartBadge.unregisterActivity(this);
        DebugLog.log("ondestroy", "actividad quitada");

		searchBox.addTextChangedListener(null);
        
        super.onDestroy();
    }
	
	@Override
	protected void onResume() {
		super.onResume();
		  products = new ArrayList();
	      if (!providerUuid.equals("")){
				// The phone and email fields are refreshed on every resume, so they reflect the
				// current provider row rather than the values read in onCreate.
				String sql="SELECT * FROM proveedores WHERE uuid=?";
				Cursor c = Home.database.rawQuery(sql, new String[]{providerUuid});
				c.moveToFirst();
				phone = c.getString(c.getColumnIndex("telefono"));
				email = c.getString(c.getColumnIndex("email"));

				c.close();
			
	    	  if (this.categoryUuid!=null && !this.categoryUuid.equals("")){
	    		  // A failed category lookup, such as an empty cursor, is only logged, and
	    		  // nombreCate2 keeps its previous text.
	    		  try{
	    		  Cursor categoriasCursor = Home.database.rawQuery("SELECT nombre FROM categorias WHERE uuid= ?",new String[]{this.categoryUuid});
	    		  categoriasCursor.moveToFirst();
	    		  String categoryName=categoriasCursor.getString(0);
	    		  TextView nameView = (TextView)findViewById(R.id.nombreCate2);
	    		  nameView.setText(categoryName);
	    		  categoriasCursor.close();
	    		  }
	    		  catch(Exception ex){
	    			  ex.printStackTrace();
	    		  }
	    	  }
			}
	      // The category filter adds a second bind argument. For example, provider P and category
	      // C give "WHERE proveedoruuid= ? AND categoriauuid=?" with arguments {P, C}.
	      String subCatSql = "";
	      String[] queryArgs = new String[]{providerUuid};
	      if (this.categoryUuid!=null && !this.categoryUuid.equals("")){
	    	  subCatSql = " AND categoriauuid=?";
	    	  queryArgs = new String[]{providerUuid, this.categoryUuid};
	      }

    	  // The previous message is removed before a new one is built, so repeated resumes do not
    	  // stack messages in the header. The text depends on whether the provider is online.
    	  headerLayout.removeView(emptyMessageView);
	      emptyMessageView = new TextView(context);//
	      if (this.onlineProviderId>0){
	    	  emptyMessageView.setText("Aun no has añadido productos habituales, para hacerlo pulsa en Ver Catálogo y añade productos pulsando en +1");
	      }else{
	    	  emptyMessageView.setText("No hay productos para este proveedor, puedes crearlos pulsando en nuevo producto.");
	      }
	      emptyMessageView.setPadding(30, 20, 30, 20);
	    
		  // Each subquery adds one derived column. lc_cantidad is the quantity of the first
		  // shopping-list row with the same nombre2 and estado 0. idprodonline and tienefoto come
		  // from the imported-product record, idprovonline from the imported-provider record, and
		  // c_nombre and u_nombre are the category and unit names. Rows are ordered by nombre2
		  // ignoring case.
		  String sql = "SELECT p.*, (SELECT cantidad FROM listacompra where nombre2=p.nombre2 and estado=0 LIMIT 0,1) as lc_cantidad, (SELECT idprodonline FROM prodsonlineimportados pi WHERE pi.uuidprodlocal=p.uuid) as idprodonline,  (SELECT idprovonline FROM provsonlineimportados pvi WHERE pvi.uuidprovlocal=p.proveedoruuid) as idprovonline,  (SELECT tienefoto FROM prodsonlineimportados pi WHERE pi.uuidprodlocal=p.uuid) as tienefoto,  (SELECT nombre FROM categorias as c where p.categoriauuid=c.uuid) as c_nombre,  (SELECT nombre FROM unidades as u where p.unidaduuid=u.uuid) as u_nombre FROM productos p  WHERE proveedoruuid= ?"+
				subCatSql+" ORDER BY p.nombre2 COLLATE NOCASE ASC";
		Cursor c = Home.database.rawQuery(sql, queryArgs);
		if (c.getCount()>0){
	    	headerLayout.removeView(emptyMessageView);
			c.moveToFirst();
			while(c.isAfterLast()==false){
				Boolean tienefoto=false;
				if (c.getLong(c.getColumnIndex("tienefoto"))>0) tienefoto=true;
				Long idprodonline = c.getLong(c.getColumnIndex("idprodonline"));
				Long tiempofotoperso = c.getLong(c.getColumnIndex("tiempofotoperso"));
				
				// For a local product (idprodonline 0), only tiempofotoperso decides, and the
				// imported flag is ignored. For an online product, either one is enough. For
				// example, idprodonline 5, tienefoto 0 and tiempofotoperso 12 give true.
				if (idprodonline==0){
					tienefoto=(tiempofotoperso>0);
				}else{
					if (tiempofotoperso>0) tienefoto=true;
				}
				
				Product datos = new Product();
				datos.productId = c.getString(c.getColumnIndex("uuid"));
				datos.name = c.getString(c.getColumnIndex("nombre1"));
				datos.secondName = c.getString(c.getColumnIndex("nombre2"));
				datos.price = c.getFloat(c.getColumnIndex("precio"));
				datos.status = c.getInt(c.getColumnIndex("vecescomprado"));
				// lc_cantidad is null when the product is not on the list, and the cursor's
				// getFloat then returns 0.
				datos.quantity=c.getFloat(c.getColumnIndex("lc_cantidad"));
				if (datos.quantity>0){
					//ya existe en la lista
				}
				datos.localProviderId=providerUuid;
				datos.providerName=providerName;
				datos.ownerId=c.getInt(c.getColumnIndex("idprovonline"));
				datos.categoryName=c.getString(c.getColumnIndex("c_nombre"));
				datos.unitName=c.getString(c.getColumnIndex("u_nombre"));
				
				datos.isOnline=(idprodonline > 0);//indica si es para actualizar foto
				datos.hasPhoto=tienefoto;
				// For an online product, this is true even when the photo came only from
				// tiempofotoperso, because tienefoto was already set true above.
				datos.imageRequested=(idprodonline!=0 && tienefoto);//descargar la foto del servidor
				datos.edited=false;
				datos.onlineId=idprodonline;
				// Each product gets the shared static itemHandler, which the most recent onCreate
				// created.
				datos.handler=itemHandler;
				datos.notes = c.getString(c.getColumnIndex("notas"));
				datos.displayMode=2;
				datos.availability=c.getInt(c.getColumnIndex("activo"));
				products.add(datos);
				c.moveToNext();
			}
		}else{
			headerLayout.removeView(emptyMessageView);
			headerLayout.addView(emptyMessageView);	
			// For an online provider with no products, a "new product" footer is inflated. Any
			// footer stored earlier in the static footerView is removed first, so the list never
			// holds two.
			if (this.onlineProviderId!=0){
				productList.removeFooterView(footerView);
				LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				footerView = li.inflate(R.layout.include_botonnuevo, null);
				View newBut = footerView.findViewById(R.id.nuevofooter);
				newBut.setOnClickListener(new CreateButtonClickListener(this));
				TextView tv = (TextView)footerView.findViewById(R.id.tnuevofooter);
				tv.setText(getResources().getText(R.string.nuevo_producto));
				productList.addFooterView(footerView);	
			}
		}
		c.close();
		RelativeLayout rlt=(RelativeLayout)findViewById(R.id.ventanaproductos);
		// Setting this adapter replaces any filtered adapter that filterProducts had set. The list
		// then scrolls back to the top.
		this.productAdapter = new ProductAdapter(context,R.id.nombre,products);
		productAdapter.anchorView=rlt;
		productAdapter.handler=this.cartHandler;
		productList.setAdapter(productAdapter);
		productList.setSelectionFromTop(0, 0);

		lastScrollOffset = 0;
        lastSelection = 0;
        
        if (offerCount.intValue()>0){
			onlineCardView.findViewById(R.id.botonverofertas).setVisibility(View.VISIBLE);
			TextView tv=null;
			tv.setText(String.valueOf(offerCount));
		}
        findViewById(R.id.iralalista).setOnClickListener(new VibrateClickListener(this));
	}
	 private static int lastScrollOffset = 0;
   
}
