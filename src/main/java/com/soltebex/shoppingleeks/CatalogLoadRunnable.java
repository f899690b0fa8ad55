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
			
				new SyncManager( owner.context );
				// SyncManager.handler is static, so it is set before importAll starts. The new SyncManager
				// instance is not kept.
				SyncManager.handler = handler;
				SyncManager.importAll( Home.userLogin );
		}
		
	}
