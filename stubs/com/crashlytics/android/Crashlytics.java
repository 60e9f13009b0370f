// Stand-in for the Crashlytics crash reporter, written for this project: it only writes the
// exception to the device log.
package com.crashlytics.android;

import android.util.Log;

public final class Crashlytics {

    private static final String TAG = "Crashlytics";

    private Crashlytics() {
    }

    public static void logException(Throwable throwable) {
        if (throwable != null)
            Log.e(TAG, "Non-fatal exception: " + throwable, throwable);
    }
}
