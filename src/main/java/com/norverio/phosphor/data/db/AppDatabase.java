/*
 * Room database whose single DAO accessor, userDao(), is implemented in AppDatabase_Impl.
 */
package com.norverio.phosphor.data.db;

import app.data.dao.UserDao;

import androidx.room.RoomDatabase;

public abstract class AppDatabase extends RoomDatabase {

    public abstract UserDao userDao();
}
