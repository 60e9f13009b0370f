package app.api;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.norverio.phosphor.R;
import com.norverio.phosphor.base.App;
import com.norverio.phosphor.data.model.SendEventBus;

import app.ui.dialog.AppUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RequestSender {

    /** Requests leave one at a time, off the main thread, in the order the screens send them. */
    public static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    public static void reset() {

    }

    /**
     * Serializes data to JSON, logs it with the route and POSTs it to app_link/path off the main
     * thread, with the signed-in user's token. The reply is posted on the EventBus as
     * SendEventBus(endpoint name, JSON body); a refused or failed call shows its message and posts
     * SendEventBus(endpoint name) with no body. When no network is active or connecting, it toasts
     * the network error and sends nothing.
     */
    public static void sendRequest(Context context, ApiEndpoint ep, Object data) {
        String json = new Gson().toJson(data);
        Log.i("RequestSender" , ep.path + " : " +  json);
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
            return;
        }
        String url = context.getString(R.string.app_link) + "/" + ep.path;
        String token = App.currentUser.getToken();
        Context appContext = context.getApplicationContext();
        EXECUTOR.execute(() -> post(appContext, ep, url, token, json));
    }

    public static void post(Context context, ApiEndpoint ep, String url, String token, String json) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(20000);
            connection.setReadTimeout(20000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            if (token != null) {
                connection.setRequestProperty("Token", token);
            }
            try (OutputStream out = connection.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
            int status = connection.getResponseCode();
            String body = read(status < 400 ? connection.getInputStream() : connection.getErrorStream());
            Log.i("RequestSender", ep.path + " -> " + status + " : " + body);
            if (status < 400) {
                App.postEvent(new SendEventBus(ep.name(), body));
                return;
            }
            fail(context, ep, messageOf(body, context.getString(R.string.errServer)));
        } catch (IOException | RuntimeException e) {
            Log.e("RequestSender", ep.path, e);
            fail(context, ep, context.getString(R.string.errServer));
        }
    }

    public static void fail(Context context, ApiEndpoint ep, String message) {
        new Handler(Looper.getMainLooper()).post(() -> AppUtils.showToast(context, message));
        App.postEvent(new SendEventBus(ep.name()));
    }

    /** The "message" of an error reply, or the fallback when the reply carries none. */
    public static String messageOf(String body, String fallback) {
        try {
            return new Gson().fromJson(body, JsonObject.class).get("message").getAsString();
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    public static String read(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        in.close();
        return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
    }

}
