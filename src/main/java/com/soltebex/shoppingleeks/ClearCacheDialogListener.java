/*
 * Runs when the user answers the clear-cache dialog. On "yes" it deletes every entry listed
 * directly inside four photo directories taken from Home, then shows a confirmation dialog.
 * ConfirmClearCacheListener creates this object and passes itself in, so the MiCuenta screen is
 * reached through owner.account for the dialog context and strings. Each delete is logged as
 * "borrado" or "NOborrado", and a failed delete does not stop the loop.
 */
package com.soltebex.shoppingleeks;

import android.app.AlertDialog;
import android.content.DialogInterface;

import java.io.File;
import java.io.IOError;

final class ClearCacheDialogListener implements DialogInterface.OnClickListener {
    /**
     * Only used to reach owner.account, the screen that supplies the context and resources for the
     * result dialog.
     */
    private ConfirmClearCacheListener owner;

    ClearCacheDialogListener(ConfirmClearCacheListener listener) {
        owner = listener;
    }

    public final void onClick(DialogInterface dialog, int button) {
        switch (button) {
            // Only the positive button acts; other buttons fall to default and nothing is deleted.
            case DialogInterface.BUTTON_POSITIVE:
                try {
                    int i;
                    File supplierDir = new File(Home.supplierPhotosDir);
                    // list() returns null when the path is missing or is not a readable directory,
                    // and the null check then skips that directory. A subdirectory that is not
                    // empty fails to delete and is logged as NOborrado.
                    String[] supplierFiles = supplierDir.list();
                    if (supplierFiles != null) {
                        for (i = 0; i < supplierFiles.length; i++) {
                            // Each child path is built as directory + "/" + name, so a name such
                            // as "a.jpg" under the product folder becomes "<productDir>/a.jpg".
                            if (new File(supplierDir + "/" + supplierFiles[i]).delete()) {
                                DebugLog.log("borrado", supplierDir + "/" + supplierFiles[i]);
                            } else {
                                DebugLog.log("NOborrado", supplierDir + "/" + supplierFiles[i]);
                            }
                        }
                    }

                    // Same pass as above, for the product photo directory.
                    File productDir = new File(Home.productPhotosDir);
                    String[] productFiles = productDir.list();
                    if (productFiles != null) {
                        for (i = 0; i < productFiles.length; i++) {
                            if (new File(productDir + "/" + productFiles[i]).delete()) {
                                DebugLog.log("borrado", productDir + "/" + productFiles[i]);
                            } else {
                                DebugLog.log("NOborrado", productDir + "/" + productFiles[i]);
                            }
                        }
                    }

                    // Same pass, for the product "alta" photo directory.
                    File altaDir = new File(Home.productPhotosAltaDir);
                    String[] altaFiles = altaDir.list();
                    if (altaFiles != null) {
                        for (i = 0; i < altaFiles.length; i++) {
                            if (new File(altaDir + "/" + altaFiles[i]).delete()) {
                                DebugLog.log("borrado", altaDir + "/" + altaFiles[i]);
                            } else {
                                DebugLog.log("NOborrado", altaDir + "/" + altaFiles[i]);
                            }
                        }
                    }

                    // Same pass, for the user photo directory, which hacerFoto writes into.
                    File userDir = new File(Home.userPhotosDir);
                    String[] userFiles = userDir.list();
                    if (userFiles != null) {
                        for (i = 0; i < userFiles.length; i++) {
                            if (new File(userDir + "/" + userFiles[i]).delete()) {
                                DebugLog.log("borrado", userDir + "/" + userFiles[i]);
                            } else {
                                DebugLog.log("NOborrado", userDir + "/" + userFiles[i]);
                            }
                        }
                    }

                    // Shown once all four passes finish, even if some deletes failed; their
                    // outcome appears only in the log.
                    new AlertDialog.Builder(owner.account.context)
                        .setMessage(owner.account.getResources().getString(R.string.cacheborrada))
                        .setPositiveButton(owner.account.context.getString(R.string.OK), null)
                        .show();
                    break;
                } catch (IOError e) {
                    // An IOError thrown during the passes skips the confirmation dialog, and the
                    // files already deleted stay deleted.
                    e.printStackTrace();
                    break;
                }
            default:
                break;
        }
    }
}
