package com.norverio.phosphor;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.norverio.phosphor.base.App;
import com.norverio.phosphor.data.model.user.User;

import app.ui.dialog.DialogUtils;

import androidx.core.content.FileProvider;

import com.squareup.picasso.PicassoProvider;

import org.greenrobot.eventbus.EventBus;
import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import server.Server;

/** Runs the server stand-in in-process, on the port app_link names, with a fresh state per test. */
public class TestServer extends ExternalResource {
    public Server server;
    private final ByteArrayOutputStream log = new ByteArrayOutputStream();
    private PrintStream out;

    @Override
    protected void before() throws Throwable {
        // The app's static state outlives a test in Robolectric's sandbox: start each from none.
        App.currentUser = new User();
        App.cartItems.clear();
        DialogUtils.dialog = null;
        DialogUtils.dialogShowing = false;
        // Screens of earlier tests are still registered on the bus: start with a new one.
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        // FileProvider keeps the folders of the first test's app; each test has new ones.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // Robolectric installs no manifest providers; Picasso takes its context from its own.
        Robolectric.setupContentProvider(PicassoProvider.class);
        out = System.out;
        System.setOut(new PrintStream(new TeeStream(out, log), true, "UTF-8"));
        server = new Server(8080, new File("stubs/server/data.json"));
    }

    @Override
    protected void after() {
        server.stop();
        System.setOut(out);
    }

    /** The last confirmation code the server printed to its log for the mobile number. */
    public String codeFor(String mobile) throws Exception {
        Matcher m = Pattern.compile("confirmation code for " + mobile + ": (\\d{4})").matcher(log.toString("UTF-8"));
        String code = null;
        while (m.find()) code = m.group(1);
        return code;
    }

    private static class TeeStream extends java.io.OutputStream {
        private final java.io.OutputStream a, b;

        TeeStream(java.io.OutputStream a, java.io.OutputStream b) {
            this.a = a;
            this.b = b;
        }

        @Override
        public synchronized void write(int c) throws java.io.IOException {
            a.write(c);
            b.write(c);
        }
    }

    /** Signs in a user of the server's data as the app does after verification: stored and current. */
    public User signIn(String mobile) {
        JsonObject known = server.userByMobile(mobile);
        known.addProperty("token", "token-" + mobile);
        User user = new Gson().fromJson(known, User.class);
        ((App) RuntimeEnvironment.getApplication()).getDatabase().userDao().insert(user);
        App.currentUser = user;
        return user;
    }
}
