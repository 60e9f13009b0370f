package com.norverio.phosphor;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.norverio.phosphor.base.App;
import com.norverio.phosphor.data.model.user.User;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import server.Server;

/** Runs the server stand-in in-process, on the port app_link names, with a fresh state per test. */
public class TestServer extends ExternalResource {
    public Server server;

    @Override
    protected void before() throws Throwable {
        server = new Server(8080, new File("stubs/server/data.json"));
    }

    @Override
    protected void after() {
        server.stop();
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
