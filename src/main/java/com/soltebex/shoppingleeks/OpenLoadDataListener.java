/*
 * On click, builds an AccountManager around the result handler, shows a blocking progress dialog
 * and runs LocalAccountLoader with the stored query on a new background thread.
 */
package com.soltebex.shoppingleeks;

import android.app.ProgressDialog;
import android.os.Handler;
import android.view.View;

final class OpenLoadDataListener implements View.OnClickListener {
    private MenuPopup owner;
    private Handler resultHandler;
    private String query;

    OpenLoadDataListener(MenuPopup owner, Handler resultHandler, String query) {
        this.owner = owner;
        this.resultHandler = resultHandler;
        this.query = query;
    }

    @Override
    public final void onClick(View v) {
        AccountManager manager = new AccountManager(owner.context, owner.activity, resultHandler);
        // The dialog lives in a static AccountManager field and is not cancelable, so it stays up
        // until other code dismisses it.
        AccountManager.progressDialog = new ProgressDialog(AccountManager.appContext);
        AccountManager.progressDialog.setMessage(AccountManager.appContext.getString(R.string.cargando_datos_));
        AccountManager.progressDialog.setCancelable(false);
        AccountManager.progressDialog.show();

        Thread runner = new Thread(new LocalAccountLoader(manager, query));
        runner.start();
    }
}
