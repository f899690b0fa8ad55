/*
 * Builds the rows of the supplier list from ProveedorItem objects. Each bind fills in the name,
 * product count, logo, new badge and optional section header, and attaches the click listeners
 * that open a supplier or its info popup. Views are reused through a ProveedorViewHolder kept as
 * the row's tag, so each visual property set for one item must be reset for items that lack it.
 */
package com.soltebex.shoppingleeks;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

public final class ProveedoresAdapter extends ArrayAdapter {
	
	/**
	 * A separate list filled once from the constructor's objects; getView and the click listeners
	 * read from it.
	 */
	ArrayList<ProveedorItem> items = new ArrayList<>();
	 
	 Context context;
	 
	 public ProveedoresAdapter(final Context context, final int textViewResourceId, final ArrayList objects) {
	  super(context, R.id.nombre, objects);
	  items.addAll(objects);
	  
	  this.context = context;
	 }
	 
	 @Override
	 public View getView(final int position, final View convertView, final ViewGroup parent) {
	  View retval = convertView;
	  final ProveedorViewHolder holder;
	  
	  // A fresh row inflates the layout and stores its holder as the tag. A recycled row gets the
	  // placeholder logo, so an earlier supplier's image does not stay when this item has no
	  // photo.
	  if (null == convertView) {
	   holder = new ProveedorViewHolder();
	   final LayoutInflater inflater = (LayoutInflater) Home.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	   retval = inflater.inflate(R.layout.include_proveedor, null);
	   holder.nameView = (TextView) retval.findViewById(R.id.nombre);
	   holder.numProductsView = (TextView) retval.findViewById(R.id.numprods);
	   holder.newLayout = (RelativeLayout) retval.findViewById(R.id.proveedornuevo);
	   holder.rowLayout = (RelativeLayout) retval.findViewById(R.id.elprove);
	   holder.titleLayout = (RelativeLayout) retval.findViewById(R.id.titulo);
	   holder.titleText = (TextView) retval.findViewById(R.id.textotitulo);
	   retval.findViewById(R.id.botoninfo);
	   holder.logoView = (ImageView) retval.findViewById(R.id.ico_proveedor);
	   retval.findViewById(R.id.icoLetra);
	   retval.findViewById(R.id.laletra);
	   retval.setTag(holder);
	  } else {
	   holder = (ProveedorViewHolder) retval.getTag();
	   holder.logoView.setImageResource(R.raw.ico_no_proveedor);
	  }
	  holder.nameView.setText(items.get(position).title);
	  // A count of 0 hides the label; a count of 3 shows "3 " followed by the produtos_ string.
	  if(items.get(position).productCount > 0)
	  {
		  holder.numProductsView.setText(String.valueOf(items.get(position).productCount) + " " + context.getString(R.string.produtos_));
		  holder.numProductsView.setVisibility(View.VISIBLE);
	  }
	  else
		  holder.numProductsView.setVisibility(View.GONE);
	  // The logo view is tagged with its position before any image is loaded into it.
	  holder.logoView.setTag(Integer.valueOf(position));
	  Bitmap thumb = null;
	  final int provID = items.get(position).onlineId;
	  // The logo comes from supplierPhotosDir + onlineId + ".jpg", so id 42 gives 42.jpg in that
	  // folder. If that file is absent, ImageLoader fetches it and uses that folder as its cache.
	  if (items.get(position).hasPhoto == true) {
	   final File thumbFile = new File(Home.supplierPhotosDir + String.valueOf(provID) + ".jpg");
	   if (thumbFile.exists() == true) {
	    thumb = BitmapFactory.decodeFile(Home.supplierPhotosDir + String.valueOf(provID) + ".jpg");
	    holder.logoView.setImageBitmap(thumb);
	   } else {
	    final ImageLoader imageLoader = new ImageLoader();
	    imageLoader.setCacheFolder(Home.supplierPhotosDir);
	    imageLoader.load(position, holder.logoView, null, items.get(position).onlineId + ".jpg", "https://logos.example/" + items.get(position).onlineId + ".jpg?size=100f&bg=ffffffff");
	   }
	  }
	  if (items.get(position).opensFicha == true) {
		  holder.rowLayout.setOnClickListener(new ProveedorFichaListener(this, position));
	  }
	  else
	  {
		  holder.rowLayout.setOnClickListener(new ProveedorOpenListener(this, position));
	  }	  
	  
	  if (items.get(position).isNew) 
		  holder.newLayout.setVisibility(View.VISIBLE);
	  else 
		  holder.newLayout.setVisibility(View.GONE);
	  // Converts dp to pixels with rounding: at density 2.0, 5 dp gives (int)10.5 = 10 px and 50
	  // dp gives (int)100.5 = 100 px.
	  RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
	  final float scale = context.getResources().getDisplayMetrics().density;
	  final int dp5 = (int) (5 * scale + 0.5F);
	  // A non-empty headerTitle shows a header above the row and raises the top margin to 50 dp.
	  // headerTitle must not be null.
	  if(!items.get(position).headerTitle.equals(""))
	  {
		  holder.titleLayout.setVisibility(View.VISIBLE);
		  holder.titleText.setText(items.get(position).headerTitle);
		  final int dp50 = (int) (50 * scale + 0.5F);
		  lp.setMargins(dp5, dp50, dp5, dp5);
		  holder.rowLayout.setLayoutParams(lp);
		  holder.titleLayout.setOnClickListener(new ProveedorInfoListener(this, position));
	  }
	  else
	  {
		  // Clearing the listener keeps a recycled row from opening an info popup left over from a
		  // header row.
		  holder.titleLayout.setVisibility(View.GONE);
		  lp.setMargins(dp5, dp5, dp5, dp5);
		  holder.rowLayout.setLayoutParams(lp);
		  holder.titleLayout.setOnClickListener(null);
	  }	  		  
	  return retval;
	 }
	}
