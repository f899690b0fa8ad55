/*
 * Inflates a floating cart button showing how many listacompra rows have estado=0, narrowed to one
 * proveedoruuid when supplierUuid is set, and adds it to an activity's content view. addFooter
 * sets rootView, so it must run before refreshCount or the handler from createHandler. Every
 * activity passed to addFooter also goes into the static activities list, once each. The button's
 * click goes to an ActivityCloser built with this badge.
 */
package com.soltebex.shoppingleeks;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

public final class CartBadge {
	
	/**
	 * Shared by all badges. The contains() checks keep each activity in it at most once, and it
	 * stays there until unregisterActivity is called.
	 */
	public static ArrayList<Activity> activities = new ArrayList<Activity>();
	public String supplierUuid;
	/**
	 * Null until addFooter runs.
	 */
	View rootView;
	
	public static void registerActivity( Activity instance ) {
		if ( !activities.contains( instance ) ) {
			activities.add( instance );
			
		}
	}
	
	public static void unregisterActivity( Activity instance ) {
		if ( activities.contains( instance ) ) {
			activities.remove( instance );
			
		}
	}
	
	public final Handler createHandler() { return new CartBadgeHandler( this ); }

	public final void addFooter( Activity activity, ViewGroup contentView, ListView listView ) {
		
		int numitems = 0;
		
		registerActivity( activity );
		
		// COUNT always returns exactly one row, so moveToFirst and getInt(0) read the count even
		// when nothing matches, giving 0.
		if ( this.supplierUuid != null ) {
			Cursor cursor = Home.database.rawQuery("SELECT COUNT(uuid) as numero FROM listacompra WHERE proveedoruuid=? and estado=0",
					new String[] { supplierUuid });
			cursor.moveToFirst();
			numitems = cursor.getInt(0);
			cursor.close();

		} else {
			Cursor cursor = Home.database.rawQuery("SELECT COUNT(uuid) as numero FROM listacompra WHERE estado=0",
					null);
			cursor.moveToFirst();
			numitems = cursor.getInt(0);
			cursor.close();	
		}
		
		LayoutInflater layoutInflater = ( LayoutInflater ) activity.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
		View botonpuesto = null;

		// Inflated with a null parent; addView at the end attaches it.
		botonpuesto = layoutInflater.inflate( R.layout.include_botonalalista, null );

		rootView = botonpuesto;
		botonpuesto.findViewById( R.id.boton ).setOnClickListener( new ActivityCloser(this) );

		TextView numenlista = (TextView) botonpuesto.findViewById( R.id.numenlista );
		numenlista.setText( String.valueOf( numitems ) );
		
		// empty footer so the floating button does not cover the last rows
		if ( listView != null ) {
			int largo = 80;
			LinearLayout paddingfooter = new LinearLayout( listView.getContext() );
			paddingfooter.setMinimumHeight( Home.dpToPx( largo ) );
			listView.addFooterView( paddingfooter );

		}
		
		// GONE hides the button and frees its space; CartBadgeHandler can make it visible again
		// later.
		if ( numitems == 0 ) {
			
			botonpuesto.findViewById( R.id.boton ).setVisibility( View.GONE );
			
		}
		
		contentView.addView( botonpuesto );
		botonpuesto.findViewById( R.id.boton );
		
	}
	
	/**
	 * Runs the same queries as addFooter but only updates the number; unlike CartBadgeHandler, it
	 * leaves the button's visibility as it is.
	 */
	public final void refreshCount() {
		int numitems = 0;
		if ( this.supplierUuid != null ) {
			Cursor cursor = Home.database.rawQuery("SELECT COUNT(uuid) as numero FROM listacompra WHERE proveedoruuid=? and estado=0",
					new String[] { supplierUuid });
			cursor.moveToFirst();
			numitems = cursor.getInt(0);
			cursor.close();

		} else {
			Cursor cursor = Home.database.rawQuery("SELECT COUNT(uuid) as numero FROM listacompra WHERE estado=0",
					null);
			cursor.moveToFirst();
			numitems = cursor.getInt(0);
			cursor.close();	
		}
		TextView numenlista = (TextView) rootView.findViewById( R.id.numenlista );
		numenlista.setText( String.valueOf( numitems ) );
		
	}

}
