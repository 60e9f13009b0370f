package app.ui.base;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;

import b.l.d.l;

import app.ui.dialog.AppUtils;

public abstract class BaseDialogFragment extends l implements ScreenContract {

    public AppUtils helper = new AppUtils();

    @Override
    public Dialog l(Bundle savedInstanceState) {
        // No title bar and a transparent window background, so only the dialog's own content view
        // is drawn.
        Dialog dialog = new Dialog(p());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(
                    Color.TRANSPARENT));
        }
        return dialog;
    }

    public void showToast(String message) {
        helper.showToastOnUiThread(p(), message);
    }
}
