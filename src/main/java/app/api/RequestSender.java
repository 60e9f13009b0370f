package app.api;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import b.y.z;

import com.norverio.phosphor.R;

import app.ui.dialog.AppUtils;

import d.f.c.j;
import d.f.c.p;
import d.f.c.q;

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
        j gson = new j();
        String json;
        // Null takes the q.a path because data.getClass() would throw on null.
        if (data == null) {
            StringWriter stringWriter = new StringWriter();
            try {
                gson.a(q.a, gson.a(z.a(stringWriter)));
                json = stringWriter.toString();
            } catch (IOException e) {
                // Thrown without a throws clause, so p is unchecked.
                throw new p(e);
            }
        } else {
            StringWriter stringWriter = new StringWriter();
            try {
                gson.a(data, data.getClass(), gson.a(z.a(stringWriter)));
                json = stringWriter.toString();
            } catch (IOException e) {
                throw new p(e);
            }
        }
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
