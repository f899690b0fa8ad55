package com.soltebex.shoppingleeks;

import android.os.Handler;

	final class CatalogLoadRunnable implements Runnable {
		private ShoppingDatabaseHelper owner;
		private Handler handler;
		
		CatalogLoadRunnable ( ShoppingDatabaseHelper owner, Handler handler ) {
			this.owner = owner;
			this.handler = handler;
		}
		
		@Override
		public final void run() {
			
				new SyncLog( owner.context );
				// SyncLog.handler is static, so it is set before importAll starts. The new SyncLog
				// instance is not kept.
				SyncLog.handler = handler;
				SyncLog.importAll( Home.userLogin );
		}
		
	}
