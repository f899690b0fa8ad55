/*
 * Uploads pending changes off the UI thread, then posts 7, the code DesbloquearHandler treats as
 * the upload being finished.
 */
package com.soltebex.shoppingleeks;

final class ReposicionRunnable implements Runnable {
	
	private DesbloquearHandler handler;
	
	ReposicionRunnable(DesbloquearHandler handler)
	{
		this.handler = handler;
	}
	
	@Override
	public void run() {
		SyncManager.uploadChanges(this.handler.activity.context);
		Proveedor_Desbloquear.handler.sendEmptyMessage(7);
	}

}
