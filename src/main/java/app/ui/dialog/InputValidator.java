/*
 * Validates form input by returning false on failure. Length and count failures show msgError as a
 * short toast, but a mobile number of valid length that fails PhoneNumberUtils.isGlobalPhoneNumber
 * returns false silently.
 */
package app.ui.dialog;

import android.content.Context;
import android.telephony.PhoneNumberUtils;
import android.widget.Toast;

public class InputValidator {

    public Boolean validateLength(Context context, String input, String msgError, int min, int max, Boolean isMobile) {
        // Both bounds are inclusive, so min 11 and max 11 accept exactly 11 characters.
        if (input.length() < min || input.length() > max) {
            Toast.makeText(context, msgError, Toast.LENGTH_SHORT).show();
            return false;
        } else {
            if (isMobile) {
                if (!PhoneNumberUtils.isGlobalPhoneNumber(input)){
                    return false;
                } else{
                    return true;
                }
            } else {
                return true;
            }
        }
    }

    public Boolean validateCountOrShowError(Context context, int size, String msgError) {
        if (size == 0) {
            Toast.makeText(context, msgError, Toast.LENGTH_SHORT).show();
            return false;
        } else {
            return true;
        }
    }
}
