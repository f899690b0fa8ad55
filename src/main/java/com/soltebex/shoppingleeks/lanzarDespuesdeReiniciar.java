/*
 * Broadcast receiver that schedules a repeating alarm sending broadcasts to compruebaSegundoPlano.
 * It stores the AlarmManager and PendingIntent in Home statics, and the first alarm is due at
 * once.
 */
package com.soltebex.shoppingleeks;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

public class lanzarDespuesdeReiniciar extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		DebugLog.debug("lanzarDespuesdeReiniciar", "me han lanzado");
		Home.alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		Intent myIntent = new Intent(context, compruebaSegundoPlano.class);
		Home.alarmPendingIntent = PendingIntent.getBroadcast(context, 0, myIntent, 0);
		// 2*60*1000 ms is 120000 ms, two minutes; setInexactRepeating lets the system shift each
		// delivery.
		Long alarmInterval = 2*60*1000l;
		Home.alarmManager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime(), alarmInterval, Home.alarmPendingIntent);
	}

}
