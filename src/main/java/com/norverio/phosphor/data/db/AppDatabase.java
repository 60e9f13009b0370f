package com.norverio.phosphor.data.db;

import app.data.dao.UserDao;

import b.u.x;

/**
 * Declares only the UserDao accessor; the concrete subclass caches one instance.
 */
public abstract class AppDatabase extends x {

    public abstract UserDao userDao();
}
