package com.soltebex.shoppingleeks;

import android.content.DialogInterface;
import android.widget.EditText;

final class EmailConfirmDialogListener
    implements DialogInterface.OnClickListener
{

    EmailConfirmDialogListener(EmailSendClickListener emailsendclicklistener, EditText edittext)
    {
        emailInput = edittext;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        switch (i)
        {
        default:
            return;

        // Only OK sends the resend request with the trimmed email; cancel does nothing.
        case DialogInterface.BUTTON_POSITIVE:
            (new AccountManager(ActualizarMiCuenta.appContext, ActualizarMiCuenta.currentActivity, null)).resendPassword(emailInput.getText().toString().trim());
            return;
        }
    }

    private EditText emailInput;
}
