package com.norverio.phosphor.data.db;

import android.content.Context;
import android.database.Cursor;

import app.data.dao.UserDao;
import app.data.dao.UserDao_Impl;

import b.u.p;
import b.u.v;
import b.u.x;
import b.u.y;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  public volatile UserDao _userDao;

  @Override
  public b.w.a.c_2 a(p configuration) {
    final y _openCallback = new y(configuration, new y.a_2(1) {
      @Override
      public void a(b.w.a.b_2 _db) {
        // The columns, types and NOT NULL flags here must stay in step with the expected map built
        // in e().
        _db.b("CREATE TABLE IF NOT EXISTS `tbl_user` (`id` TEXT NOT NULL, `userName` TEXT, `mobile` TEXT, `name` TEXT, `family` TEXT, `age` INTEGER NOT NULL, `point` INTEGER NOT NULL, `crossSection` INTEGER NOT NULL, `crossSectionStart` INTEGER NOT NULL, `coin` INTEGER NOT NULL, `gem` INTEGER NOT NULL, `freeConsultCount` INTEGER NOT NULL, `cityState` TEXT, `provinceId` INTEGER NOT NULL, `cityId` INTEGER NOT NULL, `school` TEXT, `schoolDetail` TEXT, `sex` INTEGER NOT NULL, `image` TEXT, `rank` INTEGER NOT NULL, `token` TEXT, `state` INTEGER NOT NULL, `fcmToken` TEXT, `confirmCode` TEXT, `registerFirst` INTEGER NOT NULL, `adviser` INTEGER NOT NULL, `birthDate` TEXT, `enteredFunSection` INTEGER NOT NULL, `reportCardImage` TEXT, `isDubious` INTEGER NOT NULL, `sentReportCard` INTEGER NOT NULL, `inviterPhoneNumber` TEXT, `educationBranchId` INTEGER NOT NULL, `countOfPointForNextRank` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.b("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on the fixed id 42 keeps exactly one row. Any schema change must
        // update this hash and the matching constructor argument together.
        _db.b("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '10dbb1a488d55791d956f3380440b0f9')");
      }

      @Override
      public void b(b.w.a.b_2 _db) {
        _db.b("DROP TABLE IF EXISTS `tbl_user`");
        // g may be null. In that case the table is dropped and no callbacks run.
        final List<x.b_2> _callbacks = AppDatabase_Impl.this.g;
        if (_callbacks != null) {
          for (int _i = 0, _size = _callbacks.size(); _i < _size; _i++) {
            AppDatabase_Impl.this.g.get(_i).b();
          }
        }
      }

      @Override
      public void c(b.w.a.b_2 _db) {
      }

      @Override
      public void d(b.w.a.b_2 _db) {
        // All trigger names are gathered and the cursor is closed before any DROP runs, so the
        // loop never changes sqlite_master while reading it. The create step adds no triggers, so
        // only leftovers with this prefix are removed.
        List<String> _existingTriggers = new ArrayList<String>();
        Cursor _cursor = _db.d("SELECT name FROM sqlite_master WHERE type = 'trigger'");
        try {
          while(_cursor.moveToNext()) {
            _existingTriggers.add(_cursor.getString(0));
          }
        } finally {
          _cursor.close();
        }
        for (String _triggerName : _existingTriggers) {
          if (_triggerName.startsWith("room_fts_content_sync_")) {
            _db.b("DROP TRIGGER IF EXISTS " + _triggerName);
          }
        }
      }

      @Override
      public y.b_2 e(b.w.a.b_2 _db) {
        // The capacity of 34 equals the number of columns in the CREATE TABLE statement.
        final HashMap<String, b.u.g0.b_2.a_2> _columnsTblUser = new HashMap<String, b.u.g0.b_2.a_2>(34);
        _columnsTblUser.put("id", new b.u.g0.b_2.a_2("id", "TEXT", true, 1, null, 1));
        _columnsTblUser.put("userName", new b.u.g0.b_2.a_2("userName", "TEXT", false, 0, null, 1));
        _columnsTblUser.put("mobile", new b.u.g0.b_2.a_2("mobile", "TEXT", false, 0, null, 1));
        _columnsTblUser.put("name", new b.u.g0.b_2.a_2("name", "TEXT", false, 0, null, 1));
        _columnsTblUser.put("family", new b.u.g0.b_2.a_2("family", "TEXT", false, 0, null, 1));
        _columnsTblUser.put("age", new b.u.g0.b_2.a_2("age", "INTEGER", true, 0, null, 1));
        _columnsTblUser.put("point", new b.u.g0.b_2.a_2("point", "INTEGER", true, 0, null, 1));
        _columnsTblUser.put("crossSection", new b.u.g0.b_2.a_2("crossSection", "INTEGER", true, 0, null, 1));
        _columnsTblUser.put("crossSectionStart", new b.u.g0.b_2.a_2("crossSectionStart", "INTEGER", true, 0, null, 1));
        _columnsTblUser.put("coin", new b.u.g0.b_2.a_2("coin", "INTEGER", true, 0, null, 1));
        _columnsTblUser.put("gem", new b.u.g0.b_2.a_2("gem", "INTEGER", true, 0, null, 1));
        _columnsTblUser.put("freeConsultCount", new b.u.g0.b_2.a_2("freeConsultCount", "INTEGER", true, 0, null, 1));
        _columnsTblUser.put("cityState", new b.u.g0.b_2.a_2("cityState", "TEXT", false, 0, null, 1));
        _columnsTblUser.put("provinceId", new b.u.g0.b_2.a_2("provinceId", "INTEGER", true, 0, null, 1));
        _columnsTblUser.put("cityId", new b.u.g0.b_2.a_2("cityId", "INTEGER", true, 0, null, 1));
        _columnsTblUser.put("school", new b.u.g0.b_2.a_2("school", "TEXT", false, 0, null, 1));
        _columnsTblUser.put("schoolDetail", new b.u.g0.b_2.a_2("schoolDetail", "TEXT", false, 0, null, 1));
        _columnsTblUser.put("sex", new b.u.g0.b_2.a_2("sex", "INTEGER", true, 0, null, 1));
        _columnsTblUser.put("image", new b.u.g0.b_2.a_2("image", "TEXT", false, 0, null, 1));
        _columnsTblUser.put("rank", new b.u.g0.b_2.a_2("rank", "INTEGER", true, 0, null, 1));
        _columnsTblUser.put("token", new b.u.g0.b_2.a_2("token", "TEXT", false, 0, null, 1));
        _columnsTblUser.put("state", new b.u.g0.b_2.a_2("state", "INTEGER", true, 0, null, 1));
        _columnsTblUser.put("fcmToken", new b.u.g0.b_2.a_2("fcmToken", "TEXT", false, 0, null, 1));
        _columnsTblUser.put("confirmCode", new b.u.g0.b_2.a_2("confirmCode", "TEXT", false, 0, null, 1));
        _columnsTblUser.put("registerFirst", new b.u.g0.b_2.a_2("registerFirst", "INTEGER", true, 0, null, 1));
        _columnsTblUser.put("adviser", new b.u.g0.b_2.a_2("adviser", "INTEGER", true, 0, null, 1));
        _columnsTblUser.put("birthDate", new b.u.g0.b_2.a_2("birthDate", "TEXT", false, 0, null, 1));
        _columnsTblUser.put("enteredFunSection", new b.u.g0.b_2.a_2("enteredFunSection", "INTEGER", true, 0, null, 1));
        _columnsTblUser.put("reportCardImage", new b.u.g0.b_2.a_2("reportCardImage", "TEXT", false, 0, null, 1));
        _columnsTblUser.put("isDubious", new b.u.g0.b_2.a_2("isDubious", "INTEGER", true, 0, null, 1));
        _columnsTblUser.put("sentReportCard", new b.u.g0.b_2.a_2("sentReportCard", "INTEGER", true, 0, null, 1));
        _columnsTblUser.put("inviterPhoneNumber", new b.u.g0.b_2.a_2("inviterPhoneNumber", "TEXT", false, 0, null, 1));
        _columnsTblUser.put("educationBranchId", new b.u.g0.b_2.a_2("educationBranchId", "INTEGER", true, 0, null, 1));
        _columnsTblUser.put("countOfPointForNextRank", new b.u.g0.b_2.a_2("countOfPointForNextRank", "INTEGER", true, 0, null, 1));
        final HashSet<b.u.g0.b_2.b_3> _foreignKeysTblUser = new HashSet<b.u.g0.b_2.b_3>(0);
        final HashSet<b.u.g0.b_2.d_2> _indicesTblUser = new HashSet<b.u.g0.b_2.d_2>(0);
        final b.u.g0.b_2 _infoTblUser = new b.u.g0.b_2("tbl_user", _columnsTblUser, _foreignKeysTblUser, _indicesTblUser);

        // Read the schema currently stored in the database to compare it with the expected one
        final Cursor _columnCursor = _db.d("PRAGMA table_info(`" + "tbl_user" + "`)");
        final Map<String, b.u.g0.b_2.a_2> _existingColumns = new HashMap<String, b.u.g0.b_2.a_2>();
        try {
          // If the table is absent, the result may have no columns. _existingColumns then stays
          // empty and cannot equal the 34 expected entries.
          if (_columnCursor.getColumnCount() > 0) {
            final int _nameIndex = _columnCursor.getColumnIndex("name");
            final int _typeIndex = _columnCursor.getColumnIndex("type");
            final int _notNullIndex = _columnCursor.getColumnIndex("notnull");
            final int _primaryKeyIndex = _columnCursor.getColumnIndex("pk");
            final int _defaultValueIndex = _columnCursor.getColumnIndex("dflt_value");
            while (_columnCursor.moveToNext()) {
              final String _name = _columnCursor.getString(_nameIndex);
              final String _type = _columnCursor.getString(_typeIndex);
              final boolean _notNull = _columnCursor.getInt(_notNullIndex) != 0;
              final int _primaryKeyPosition = _columnCursor.getInt(_primaryKeyIndex);
              final String _defaultValue = _columnCursor.getString(_defaultValueIndex);
              _existingColumns.put(_name, new b.u.g0.b_2.a_2(_name, _type, _notNull, _primaryKeyPosition, _defaultValue, 2));
            }
          }
        } finally {
          _columnCursor.close();
        }

        final Set<b.u.g0.b_2.b_3> _existingForeignKeys = new HashSet<b.u.g0.b_2.b_3>();
        final Cursor _foreignKeyCursor = _db.d("PRAGMA foreign_key_list(`" + "tbl_user" + "`)");
        try {
          final int _idIndex = _foreignKeyCursor.getColumnIndex("id");
          final int _seqIndex = _foreignKeyCursor.getColumnIndex("seq");
          final int _tableIndex = _foreignKeyCursor.getColumnIndex("table");
          final int _onDeleteIndex = _foreignKeyCursor.getColumnIndex("on_delete");
          final int _onUpdateIndex = _foreignKeyCursor.getColumnIndex("on_update");
          // All mappings are read from the cursor before the loop. The loop then seeks each row
          // with moveToPosition, so the cursor position left by a() does not matter.
          final List<b.u.g0.b_2.c_2> _mappings = b.u.g0.b_2.a(_foreignKeyCursor);
          final int _count = _foreignKeyCursor.getCount();
          for (int _i = 0; _i < _count; _i++) {
            _foreignKeyCursor.moveToPosition(_i);
            // foreign_key_list returns one row per column of a key. Acting only on seq 0 adds each
            // key once, with every column whose mapping id matches. For example, a two-column key
            // id 0 has rows seq 0 and seq 1 and yields one entry with two column names.
            if (_foreignKeyCursor.getInt(_seqIndex) == 0) {
              final int _id = _foreignKeyCursor.getInt(_idIndex);
              final List<String> _columnNames = new ArrayList<String>();
              final List<String> _referenceColumnNames = new ArrayList<String>();
              for (b.u.g0.b_2.c_2 _mapping : _mappings) {
                if (_mapping.b == _id) {
                  _columnNames.add(_mapping.d);
                  _referenceColumnNames.add(_mapping.e);
                }
              }
              _existingForeignKeys.add(new b.u.g0.b_2.b_3(_foreignKeyCursor.getString(_tableIndex),
                  _foreignKeyCursor.getString(_onDeleteIndex), _foreignKeyCursor.getString(_onUpdateIndex),
                  _columnNames, _referenceColumnNames));
            }
          }
        } finally {
          _foreignKeyCursor.close();
        }

        // Stays null when the index list cannot be read completely
        final Cursor _indexCursor = _db.d("PRAGMA index_list(`" + "tbl_user" + "`)");
        HashSet<b.u.g0.b_2.d_2> _existingIndices = null;
        try {
          final int _nameIndex = _indexCursor.getColumnIndex("name");
          final int _originIndex = _indexCursor.getColumnIndex("origin");
          final int _uniqueIndex = _indexCursor.getColumnIndex("unique");
          // If any of these columns is missing, _existingIndices stays null.
          if (_nameIndex != -1 && _originIndex != -1 && _uniqueIndex != -1) {
            _existingIndices = new HashSet<b.u.g0.b_2.d_2>();
            while (_indexCursor.moveToNext()) {
              // SQLite marks indexes made by CREATE INDEX with origin "c". Indexes behind UNIQUE
              // or PRIMARY KEY constraints are skipped, matching the empty expected set.
              if (!"c".equals(_indexCursor.getString(_originIndex))) {
                continue;
              }
              final b.u.g0.b_2.d_2 _index = b.u.g0.b_2.a(_db, _indexCursor.getString(_nameIndex),
                  _indexCursor.getInt(_uniqueIndex) == 1);
              if (_index == null) {
                _existingIndices = null;
                break;
              }
              _existingIndices.add(_index);
            }
          }
        } finally {
          _indexCursor.close();
        }

        final b.u.g0.b_2 _existingTblUser = new b.u.g0.b_2("tbl_user", _existingColumns, _existingForeignKeys, _existingIndices);
        // A mismatch is reported as a false result with both descriptions; nothing is thrown here.
        if (! _infoTblUser.equals(_existingTblUser)) {
          return new y.b_2(false, "tbl_user(com.norverio.phosphor.data.model.user.User).\n"
                  + " Expected:\n" + _infoTblUser + "\n"
                  + " Found:\n" + _existingTblUser);
        }
        return new y.b_2(true, null);
      }
    }, "10dbb1a488d55791d956f3380440b0f9", "01e0691ae696ce2a526a560576e1bd9e");
    final Context _context = configuration.b;
    final String _name = configuration.c;
    // This check runs after the open callback is built, so a null context fails only at this
    // point.
    if (_context == null) {
      throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }
    final b.w.a.c_2.b_2 _sqliteConfig = new b.w.a.c_2.b_2(_context, _name, _openCallback, false);
    final b.w.a.c_2 _helper = configuration.a.a(_sqliteConfig);
    return _helper;
  }

  @Override
  public v d() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // tbl_user is the only table tracked; there are no shadow tables or views.
    return new v(this, _shadowTablesMap, _viewTables, "tbl_user");
  }

  @Override
  public Map<Class<?>, List<Class<?>>> i() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // UserDao is listed with an empty converter list.
    _typeConvertersMap.put(UserDao.class, Collections.<Class<?>>emptyList());
    return _typeConvertersMap;
  }

  @Override
  public UserDao userDao() {
    // Double-checked locking on the volatile field means concurrent callers share a single
    // UserDao_Impl. Callers that arrive after creation skip the lock.
    if (_userDao != null) {
      return _userDao;
    } else {
      synchronized(this) {
        if(_userDao == null) {
          _userDao = new UserDao_Impl(this);
        }
        return _userDao;
      }
    }
  }

}
