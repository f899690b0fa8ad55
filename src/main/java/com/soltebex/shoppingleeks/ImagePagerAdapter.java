/*
 * Backs a ViewPager with one include_imageview page per entry in imagenes. The marker entry
 * listado becomes a page that hides the image and shows a ProductAdapter over listitems. Any other
 * entry is a file name. It is decoded from Home.supplierPhotosDir when that file exists; otherwise
 * ImageLoader fetches it, using that folder and name as its cache. destroyItem and
 * isViewFromObject cast each page to RelativeLayout, so the layout's root must be one.
 */
package com.soltebex.shoppingleeks;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import java.io.File;
import java.util.ArrayList;

	public final class ImagePagerAdapter extends PagerAdapter {

		private LayoutInflater inflater;
		private Context context;

		private ArrayList listitems;
		private ProductAdapter adapter;
		private ListView listview;
		private View listPage;
		/**
		 * Each element is a String, either a file name or listado. getCount returns its size.
		 */
		private ArrayList imagenes;

		public ImagePagerAdapter(Context context, ArrayList imagenes, ArrayList listitems ) {
			this.context = context;
			this.imagenes = imagenes;
			this.listitems = listitems;

		}

		@Override
		public final int getCount() {
			return this.imagenes.size();
		}

		@Override
		public final Object instantiateItem(ViewGroup container, final int position) {
			TouchImageView imageView;
			View contentview;

			// The list page reuses include_imageview, hiding the image and showing the list. The
			// adapter, listview and listPage fields hold only the last list page built.
			if ( ((String) this.imagenes.get(position)).equals( "listado"  )) {
				inflater = (LayoutInflater) this.context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
				contentview = inflater.inflate( R.layout.include_imageview, container, false);
				this.listPage = contentview;
				listPage.findViewById( R.id.imagen ).setVisibility( View.GONE );
				this.listview = ( ListView ) listPage.findViewById( R.id.lalista );
				this.listview.setVisibility( View.VISIBLE );
				this.adapter = new ProductAdapter( this.context, R.id.nombre, this.listitems );
				this.adapter.anchorView = this.listPage;
				this.listview.setAdapter( this.adapter );

			} else {
				inflater = (LayoutInflater) this.context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
				contentview = inflater.inflate( R.layout.include_imageview, container, false);
				
				imageView = (TouchImageView) contentview.findViewById( R.id.imagen );

				// use the cached image if present, otherwise download it
				if ( ( new File( Home.supplierPhotosDir + (String) this.imagenes.get(position) ) ).exists() ) {
					
					// Decoded on the calling thread with default options each time the page is
					// built.
					imageView.setImageBitmap( BitmapFactory.decodeFile( Home.supplierPhotosDir +(String) this.imagenes.get(position)) );

				} else {
					
					// The page position is set as the view's tag and also passed to load.
					imageView.setTag( Integer.valueOf(position) );
					
					ImageLoader imageLoader = new ImageLoader();
	    			// ImageLoader gets the same cache folder and file name that the exists() check
	    			// above uses.
	    			imageLoader.setCacheFolder( Home.supplierPhotosDir );
	    			imageLoader.load( position, imageView, null, (String) this.imagenes.get(position), "https://catalog.example/imgcat/" + (String) this.imagenes.get(position) );

				}
				
			}

			((ViewPager) container).addView(contentview);
			// The returned view is also the page's key object.
			return contentview;
		}

		@Override
		public final void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView((RelativeLayout) object);
		}

		@Override
		public final boolean isViewFromObject(View view, Object object) {
			// Identity check: a view matches only the exact object that instantiateItem returned
			// for it.
			return view == ((RelativeLayout) object);
		}

	}
