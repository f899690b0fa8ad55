/*
 * Receives button presses from the resend confirmation dialog. The email is read from the field
 * when a button is pressed, not when the dialog was built.
 */
package com.soltebex.shoppingleeks;

import android.content.DialogInterface;
import android.widget.EditText;

final class EmailConfirmDialogListener
    implements DialogInterface.OnClickListener
{

    EmailConfirmDialogListener(EmailSendClickListener listener, EditText emailInput)
    {
        this.emailInput = emailInput;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        switch (which)
        {
        default:
            return;

        // Only OK sends the resend request with the trimmed email; cancel does nothing.
        case DialogInterface.BUTTON_POSITIVE:
            (new AccountManager(ActualizarMiCuenta.appContext, ActualizarMiCuenta.currentActivity, null)).resendPassword(emailInput.getText().toString().trim());
            return;
        }
    }

    /**
     * Its text is trimmed before sending, so surrounding spaces never reach AccountManager.
     */
    private EditText emailInput;
}
