/*
 * Shared stateless cancel listener; cancelling a dialog it is attached to clears the dialog state
 * held in DialogUtils.
 */
package app.ui.dialog;

import android.content.DialogInterface;

public final class CancelDialogListener implements DialogInterface.OnCancelListener {
    public static final CancelDialogListener INSTANCE = new CancelDialogListener();

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        DialogUtils.dismissDialog();
    }

    private CancelDialogListener() {
    }
}
