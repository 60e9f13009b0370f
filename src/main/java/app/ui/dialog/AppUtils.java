/*
 * Holds static and instance helpers for formatting prices, hiding the soft keyboard, reading the
 * version name, converting digits, toasting and checking connectivity. showToast is the common
 * toast path, and showToastOnUiThread routes it onto an Activity's UI thread. The instance methods
 * keep no state but still need an AppUtils object.
 */
package app.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

public class AppUtils {

    /**
     * %,d groups digits with the default locale's separator, so 1500000 becomes "1,500,000", and
     * then a fixed unit suffix wrapped in spaces is appended.
     */
    public static String formatPrice(Long price) {
        try {
            return String.format("%,d", price) + " \u0631\u06cc\u0627\u0644 ";
        } catch (java.lang.NumberFormatException e) {
            // Only NumberFormatException is caught, and its message is returned in place of a
            // price.
            return e.getMessage();
        }
    }

    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        //Find the currently focused view, so we can grab the correct window token from it.
        View view = activity.getCurrentFocus();
        //If no view currently has focus, create a new one, just so we can grab a window token from it
        if (view == null) {
            view = new View(activity);
        }
        if (imm != null)
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public String getAppVersion(Context context) {
        String app_ver = "";
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            app_ver = pInfo.versionName;
            // A missing or empty versionName falls back to a fixed string, but a failed package
            // lookup returns the initial empty string.
            if(app_ver == null || app_ver.length() < 1)
                app_ver = "1.1.6 b";
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return app_ver;
    }

    // Converts Arabic-Indic digits to ASCII digits
    public String toEnglishDigits(String stringNumber) {
        // Only U+0660 to U+0669 are mapped, one replaceAll per digit, so U+0661 U+0665 becomes
        // "15"; a null input throws.
        stringNumber = stringNumber.replaceAll("\u0660", "0");
        stringNumber = stringNumber.replaceAll("\u0661", "1");
        stringNumber = stringNumber.replaceAll("\u0662", "2");
        stringNumber = stringNumber.replaceAll("\u0663", "3");
        stringNumber = stringNumber.replaceAll("\u0664", "4");
        stringNumber = stringNumber.replaceAll("\u0665", "5");
        stringNumber = stringNumber.replaceAll("\u0666", "6");
        stringNumber = stringNumber.replaceAll("\u0667", "7");
        stringNumber = stringNumber.replaceAll("\u0668", "8");
        stringNumber = stringNumber.replaceAll("\u0669", "9");
        return stringNumber;
    }

    public void showToastOnUiThread(final Context context, final String text) {
        // A non-Activity context makes the cast throw, the exception is swallowed, and no toast
        // appears.
        try {
            ((Activity) context).runOnUiThread(() -> showToast(context, text));
        } catch (Exception ignored) { }
    }

    public boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = null;
        if (cm != null) {
            activeNetworkInfo = cm.getActiveNetworkInfo();
        }
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    public static void showToast(Context context, String txt){
        try {
            // Any failure to make or show the toast, such as a call from a thread without a
            // Looper, is caught and only logged.
            Toast.makeText(context, txt, Toast.LENGTH_SHORT).show();
        }catch (Exception ex){
            Log.i("LG", "eeeeeeeeeeeeeeeeeeeeee");
        }
    }

}
