/*
 * Application subclass that, when the process starts, stores itself in the static instance, sets
 * up PRDownloader and builds the Room database, which other code reaches through getInstance() and
 * getDatabase(). Static helpers wrap the default EventBus. broadcastAction sends broadcasts
 * through the stored instance, so it needs onCreate to have run first.
 */
package com.norverio.phosphor.base;

import android.app.Application;
import android.content.Context;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;
import androidx.multidex.MultiDex;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.norverio.phosphor.data.db.AppDatabase;
import com.norverio.phosphor.data.model.shop.Cart;
import com.norverio.phosphor.data.model.user.User;

import com.downloader.PRDownloader;
import com.downloader.PRDownloaderConfig;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class App extends Application {
    /**
     * Null until setCurrentActivity is called; getCurrentActivity returns whatever was last set.
     */
    public AppCompatActivity currentActivity = null;
    public AppDatabase database;
    /**
     * Static, so every caller in the process shares this one User object and this one cart list.
     */
    public static User currentUser = new User();
    public static List<Cart> cartItems = new ArrayList<>();


    public static void postEvent(Object event) {
        EventBus.getDefault().post(event);
    }

    /**
     * Registers only when not registered yet, the opposite of the check in unregisterIfRegistered.
     */
    public static void register(Object subscriber) {
        // Checking first avoids the exception EventBus throws when the same subscriber registers
        // twice.
        if (!EventBus.getDefault().isRegistered(subscriber))
            EventBus.getDefault().register(subscriber);
    }

    public static void removeStickyEvent(Object event) {
        EventBus.getDefault().removeStickyEvent(event);
    }


    public void setCurrentActivity(AppCompatActivity activity) {
        this.currentActivity = activity;
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs after super.attachBaseContext and before onCreate, so classes from secondary dex
        // files can load by the time onCreate builds the downloader and database.
        MultiDex.install(this);
    }

    public AppCompatActivity getCurrentActivity() {
        return currentActivity;
    }
    public AppDatabase getDatabase() {return database;}

    public static App instance = null;

    /**
     * Returns null until onCreate has stored this object.
     */
    public static synchronized App getInstance() {
        return instance;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        PRDownloader.initialize(getApplicationContext(), buildConfig());

        RoomDatabase.Builder<AppDatabase> builder = Room.databaseBuilder(App.this, AppDatabase.class, "phosphor");
        // If the stored schema version differs and no migration is given, Room drops and recreates
        // the tables, losing the saved rows.
        builder.fallbackToDestructiveMigration();
        // Lets DAO calls run on the main thread without Room's thread check throwing.
        builder.allowMainThreadQueries();
        database = builder.build();
    }


    public final PRDownloaderConfig buildConfig() {
        PRDownloaderConfig.Builder config = PRDownloaderConfig.newBuilder();
        config.setDatabaseEnabled(true);
        // Both timeouts are in milliseconds, so each is 20 seconds.
        config.setReadTimeout(20000);
        config.setConnectTimeout(20000);
        return config.build();
    }


    public static void broadcastAction(String action) {
        // setPackage limits delivery to receivers inside this app's own package.
        getInstance().sendBroadcast(new Intent(action).setPackage(getInstance().getPackageName()));
    }

    public static void unregisterIfRegistered(Object subscriber) {
        // Mirrors register: an object that is not registered is skipped, not unregistered.
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }
}
