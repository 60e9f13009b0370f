/*
 * Static helpers for three kinds of dialog: a two-button message dialog with an optional animated
 * coin image, a one-field text input dialog, and an indeterminate progress dialog. One AlertDialog
 * and one ProgressDialog are held in static fields and shared across calls, so at most one of each
 * is held at a time. A new call reuses the held AlertDialog when it belongs to the same activity
 * and replaces its content. Every context passed in is cast to Activity. Each button click reports
 * to a DialogCallback and then calls dismissDialog, which cancels the held dialog and forgets it.
 */
package app.ui.dialog;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.cunoraz.gifview.library.GifView;
import com.norverio.phosphor.R;

/**
 * Dialog Utilities.
 */
public class DialogUtils {

    /**
     * Set true after a show succeeds; set false by dismissDialog or by a failed show.
     */
    public static boolean dialogShowing;
    public static ProgressDialog progressDialog;
    /**
     * The held message or input dialog; dismissDialog sets it to null, so the next show builds a
     * new one.
     */
    public static androidx.appcompat.app.AlertDialog dialog;


    /**
     * Does nothing unless type equals DialogType.Input, and does nothing while the activity is
     * finishing. context must be an Activity or the cast throws.
     */
    public static void showInputDialog(Context context, String title, String message, String hint, String left, String right, int inputType, Object type, final DialogCallback callback) {
        if (type.equals(DialogType.Input)) {
            final Activity activity = (Activity) context;
            if (!activity.isFinishing()) {

                LayoutInflater inflater = activity.getLayoutInflater();
                View dialogLayout = inflater.inflate(R.layout.row_dialog_input, null);
                Button rightButton = dialogLayout.findViewById(R.id.right);
                Button leftButton = dialogLayout.findViewById(R.id.left);
                TextView dialogTitle = dialogLayout.findViewById(R.id.dialogTitle);
                TextView dialogMessage = dialogLayout.findViewById(R.id.dialogMessage);
                EditText editText = dialogLayout.findViewById(R.id.editText);

                // The text class is OR-ed in, so a phone class survives: TYPE_CLASS_TEXT 1 OR
                // TYPE_CLASS_PHONE 3 gives 3.
                editText.setInputType(InputType.TYPE_CLASS_TEXT | inputType);

                // The 11-character cap applies only when inputType equals TYPE_CLASS_PHONE
                // exactly; any value with extra flags set does not get it.
                if (inputType == InputType.TYPE_CLASS_PHONE) {
                    int maxLength = 11;
                    editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
                }
                // A null right label hides that button and leaves only the left one.
                if (right == null)
                    rightButton.setVisibility(View.GONE);
                dialogTitle.setText(title);
                dialogMessage.setText(message);
                editText.setHint(hint);
                rightButton.setText(right);
                leftButton.setText(left);

                // An existing dialog of this activity is reused. A new one is built from this
                // activity when none is held or the held one belongs to another activity.
                if (dialog == null || dialog.getOwnerActivity() != activity) {
                    dialog = new androidx.appcompat.app.AlertDialog.Builder(activity).create();
                    dialog.setOwnerActivity(activity);
                }


                dialog.setView(dialogLayout);
                // The dialog is not cancelable, so it closes only through its buttons or a
                // dismissDialog call.
                dialog.setCancelable(false);
                dialog.show();
                dialogShowing = true;

                // Left passes the typed text to the callback, even when it is empty, then closes
                // the dialog.
                leftButton.setOnClickListener(v1 -> {
                    if (callback != null) {
                        String input = editText.getText().toString();
                        callback.onResult(input);
                    }
                    dismissDialog();
                });

                // Right sends the string -1 instead of the text, and callers tell the two buttons
                // apart by that value.
                rightButton.setOnClickListener(v1 -> {
                    if (callback != null) {
                        callback.onResult("-1");
                    }
                    dismissDialog();
                });
            }
        }
    }

    /**
     * A context that is not an Activity throws in the cast, and the catch swallows it. The dismiss
     * itself is posted to the UI thread, so callers need not be on it. A held dialog that is not
     * showing stays held.
     */
    public static void dismissProgress(Context context) {
        try {
            Activity activity = (Activity) context;

            activity.runOnUiThread(() -> {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
            });

        } catch (Exception ignored) {

        }
    }

    /**
     * Reuses the held progress dialog and builds one from this context only when the field is
     * null. A finishing activity shows nothing.
     */
    public static void showProgress(Context context, String title, String message) {
        try {

            Activity activity = (Activity) context;
            if (activity.isFinishing()) {
                return;
            }
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(context);
            }

            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.setTitle(title);
            progressDialog.setMessage(message);
            progressDialog.show();
        } catch (Exception ignored) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog = null;
            Log.i("", "");
        }
    }

    /**
     * Same as the full overload with cancelable set to false.
     */
    public static void showDialog(Context context, String title, String message, String left, String right, Object type, DialogCallback callback) {
        showDialog(context, title, message, left, right, type, false, callback);
    }

    /**
     * Only Normal and Coin show anything; Input or any other value is ignored here.
     */
    public static void showDialog(Context context, String title, String message, String left, String right, Object type, boolean cancelable, DialogCallback callback) {
        if (type.equals(DialogType.Normal)) {
            showDialogInternal(context, title, message, false, left, right, cancelable, callback);
        } else if (type.equals(DialogType.Coin)) {
            showDialogInternal(context, title, message, true, left, right, cancelable, callback);
        }
    }

    /**
     * The left button reports true and the right one reports false. A null right label hides the
     * right button. cancelable controls back and outside-touch cancelling.
     */
    public static void showDialogInternal(Context context, String title, String message, boolean coin, String left, String right, boolean cancelable, DialogCallback callback) {


        final Activity activity = (Activity) context;
        if (activity.isFinishing()) {
            return;
        }

        LayoutInflater inflater = activity.getLayoutInflater();
        View dialogLayout = inflater.inflate(R.layout.row_dialog, null);
        Button rightButton = dialogLayout.findViewById(R.id.right);
        Button leftButton = dialogLayout.findViewById(R.id.left);
        TextView dialogTitle = dialogLayout.findViewById(R.id.dialogTitle);
        TextView dialogMessage = dialogLayout.findViewById(R.id.dialogMessage);
        GifView dialogImage = dialogLayout.findViewById(R.id.dialogImage);

        dialogImage.setVisibility(View.VISIBLE);

        // The animated image is only shown for coin dialogs
        if (!coin)
            dialogImage.setVisibility(View.GONE);

        if (right == null)
            rightButton.setVisibility(View.GONE);
        dialogTitle.setText(title);
        dialogMessage.setText(message);


        rightButton.setText(right);
        leftButton.setText(left);

        // A dialog held from another (for example a destroyed) activity is not reused.
        if (dialog == null || dialog.getOwnerActivity() != activity) {
            dialog = new androidx.appcompat.app.AlertDialog.Builder(activity).create();
            dialog.setOwnerActivity(activity);
        }
        // A failed show is printed and sets dialogShowing to false, but the button and cancel
        // listeners below are still attached to the held dialog.
        try {
            dialog.setView(dialogLayout);
            dialog.setCancelable(cancelable);
            dialog.show();
            dialogShowing = true;
        } catch (Exception e) {
            e.printStackTrace();
            dialogShowing = false;
        }

        leftButton.setOnClickListener(v -> {
            if (callback != null) {
                callback.onResult(true);
            }
            dismissDialog();
        });

        rightButton.setOnClickListener(v1 -> {
            if (callback != null) {
                callback.onResult(false);
            }
            dismissDialog();
        });


        // Back or outside-touch cancelling, allowed when cancelable is true, goes through
        // CancelDialogListener to dismissDialog, so the field is cleared just as after a button
        // press.
        dialog.setOnCancelListener(CancelDialogListener.INSTANCE);


    }

    /**
     * With no dialog held it only resets the fields; otherwise it cancels the held dialog first.
     */
    public static void dismissDialog() {
        if (dialog != null)
            dialog.cancel();
        dialog = null;
        dialogShowing = false;
    }

    public interface DialogCallback {
        void onResult(Object result);
    }

    public enum DialogType {
        Normal, Coin, Input
    }
}
