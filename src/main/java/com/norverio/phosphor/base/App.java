package com.norverio.phosphor.base;

import android.app.Application;
import android.content.Context;

import b.b.k.n;
import b.h.h.e_2;
import b.r.a_2;
import b.u.x;

import com.norverio.phosphor.data.db.AppDatabase;
import com.norverio.phosphor.data.model.shop.Cart;
import com.norverio.phosphor.data.model.user.User;

import d.d.g_2;

import i.a.a.c_2;

import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide state: the static fields start as an empty User and an empty list, so they are
 * never null at startup.
 */
public class App extends Application {
    public n delegate = null;
    public AppDatabase database;
    public static User currentUser = new User();
    public static List<Cart> cartItems = new ArrayList<>();


    public static void postEvent(Object event) {
        c_2.b().b(event);
    }

    /**
     * Calls c only when a returns false, the opposite of the check in unregisterIfRegistered.
     */
    public static void register(Object event) {
        if (!c_2.b().a(event))
            c_2.b().c(event);
    }

    public static void unregister(Object event) {
        c_2.b().d(event);
    }


    public void setDelegate(n delegate) {
        this.delegate = delegate;
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        a_2.b(this);
    }

    public n getDelegate() {
        return delegate;
    }
    public AppDatabase getDatabase() {return database;}

    public static App instance = null;

    /**
     * Returns null until onCreate has run.
     */
    public static synchronized App getInstance() {
        return instance;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so that code reached later in onCreate can already call getInstance.
        instance = this;
        e_2.a(getApplicationContext(), buildConfig());

        // database stays null until this block finishes.
        x.a_2 builder = e_2.a(App.this, AppDatabase.class, "phosphor");
        builder.c();
        builder.a();
        database = (AppDatabase) builder.b();
    }


    public final g_2 buildConfig() {
        g_2.b_2 config = g_2.a();
        config.a(true);
        config.b(20000);
        config.a(20000);
        return config.a();
    }


    public static void unregisterIfRegistered(Object event) {
        if (c_2.b().a(event)) {
            c_2.b().e(event);
        }
    }
}
