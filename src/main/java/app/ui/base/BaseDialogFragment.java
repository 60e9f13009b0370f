/*
 * Base for dialog fragments: it builds a plain Dialog with no title bar and a transparent window,
 * and offers a toast helper.
 */
package app.ui.base;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;

import androidx.fragment.app.DialogFragment;

import app.ui.dialog.AppUtils;

public abstract class BaseDialogFragment extends DialogFragment implements ScreenContract {

    public AppUtils helper = new AppUtils();

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = dialog.getWindow();
        if (window != null) {
            // The transparent background lets the content layout's own background and corners
            // define how the dialog looks.
            window.setBackgroundDrawable(new ColorDrawable(
                    Color.TRANSPARENT));
        }
        return dialog;
    }

    public void showToast(String message) {
        helper.showToastOnUiThread(getContext(), message);
    }
}
