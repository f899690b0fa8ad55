/*
 * When clicked, finishes every activity held in CartBadge.activities, logging any that throws,
 * then empties the list.
 */
package com.soltebex.shoppingleeks;

import android.app.Activity;
import android.view.View;

final class ActivityCloser implements android.view.View.OnClickListener 
{
	ActivityCloser(CartBadge cartBadge) 
	{}

	public final void onClick(View v) 
	{
		for (Activity activity : CartBadge.activities) 
		{
	        try {
	        	activity.finish();
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	    }
	    CartBadge.activities.clear();
	}
	
}
