package app.api;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.norverio.phosphor.R;

import app.ui.dialog.AppUtils;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.StringWriter;

public class RequestSender {

    public static void reset() {

    }

    /**
     * Serializes data to JSON and logs it with the route. When no network is active or connecting,
     * it toasts the network error.
     */
    public static void sendRequest(Context context, ApiEndpoint ep, Object data) {
        String json = new Gson().toJson(data);
        Log.i("b" , ep.path + " : " +  json);
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = null;
        if (cm != null) {
            activeNetworkInfo = cm.getActiveNetworkInfo();
        }
        // The toast needs context to be an Activity; otherwise the cast fails and nothing is
        // shown.
        if (!(activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting())) {
            String s = context.getString(R.string.errNetwork);
            try {
                ((Activity) context).runOnUiThread(() -> AppUtils.showToast(context, s));
            } catch (Exception ignored) { }
        }
    }

}
