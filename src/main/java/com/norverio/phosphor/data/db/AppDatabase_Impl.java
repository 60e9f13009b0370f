package com.norverio.phosphor.data.db;

import android.content.Context;
import android.database.Cursor;

import app.data.dao.UserDao;
import app.data.dao.UserDaoImpl;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Volatile, so a DAO written inside the lock in userDao() is visible to threads that read the
  // field without locking.
  public volatile UserDao _userDao;

  // Called by Room when the database is built. It passes the delegate, the same hash string that
  // createAllTables writes, and a second hash string to RoomOpenHelper.
  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 1 passed to Delegate is the schema version. No migrations are defined here, so a file at
    // another version goes through the destructive fallback set in App: dropAllTables, then
    // createAllTables.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // The columns, types and NOT NULL flags here must stay in step with the expected map built
        // in onValidateSchema().
        _db.execSQL("CREATE TABLE IF NOT EXISTS `tbl_user` (`id` TEXT NOT NULL, `userName` TEXT, `mobile` TEXT, `name` TEXT, `family` TEXT, `age` INTEGER NOT NULL, `point` INTEGER NOT NULL, `crossSection` INTEGER NOT NULL, `crossSectionStart` INTEGER NOT NULL, `coin` INTEGER NOT NULL, `gem` INTEGER NOT NULL, `freeConsultCount` INTEGER NOT NULL, `cityState` TEXT, `provinceId` INTEGER NOT NULL, `cityId` INTEGER NOT NULL, `school` TEXT, `schoolDetail` TEXT, `sex` INTEGER NOT NULL, `image` TEXT, `rank` INTEGER NOT NULL, `token` TEXT, `state` INTEGER NOT NULL, `fcmToken` TEXT, `confirmCode` TEXT, `registerFirst` INTEGER NOT NULL, `adviser` INTEGER NOT NULL, `birthDate` TEXT, `enteredFunSection` INTEGER NOT NULL, `reportCardImage` TEXT, `isDubious` INTEGER NOT NULL, `sentReportCard` INTEGER NOT NULL, `inviterPhoneNumber` TEXT, `educationBranchId` INTEGER NOT NULL, `countOfPointForNextRank` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // room_master_table keeps a single row with id 42. INSERT OR REPLACE overwrites that row
        // on every create instead of adding another.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // This hash string must match the first string passed to RoomOpenHelper below.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '10dbb1a488d55791d956f3380440b0f9')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only tbl_user is dropped. room_master_table stays, and its row is replaced when
        // createAllTables runs again.
        _db.execSQL("DROP TABLE IF EXISTS `tbl_user`");
        // mCallbacks may be null. In that case the table is dropped and no callbacks run.
        final List<RoomDatabase.Callback> _callbacks = AppDatabase_Impl.this.mCallbacks;
        if (_callbacks != null) {
          for (int _i = 0, _size = _callbacks.size(); _i < _size; _i++) {
            // Every registered callback is told about the destructive migration and gets the same
            // database handle.
            AppDatabase_Impl.this.mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // Runs once the tables exist in a newly created file and forwards to each registered
        // callback in list order.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The handle is stored and the invalidation tracker set up before callbacks run, so any
        // callback's onOpen sees a ready database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // All names are collected and the cursor is closed before any DROP runs, so sqlite_master
        // is not changed while it is being read.
        List<String> _existingTriggers = new ArrayList<String>();
        Cursor _cursor = _db.query("SELECT name FROM sqlite_master WHERE type = 'trigger'");
        try {
          while(_cursor.moveToNext()) {
            _existingTriggers.add(_cursor.getString(0));
          }
        } finally {
          _cursor.close();
        }
        for (String _triggerName : _existingTriggers) {
          // Only triggers with this prefix are dropped; every other trigger stays in place.
          if (_triggerName.startsWith("room_fts_content_sync_")) {
            _db.execSQL("DROP TRIGGER IF EXISTS " + _triggerName);
          }
        }
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Each Column holds the name, declared type, NOT NULL flag, primary-key position and
        // default (null). Its last argument is 1 here and 2 for columns read from the database,
        // marking where each description came from.
        final HashMap<String, TableInfo.Column> _columnsTblUser = new HashMap<String, TableInfo.Column>(34);
        // id is the only column with a primary-key position (1), matching PRIMARY KEY(`id`) in
        // createAllTables.
        _columnsTblUser.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        _columnsTblUser.put("userName", new TableInfo.Column("userName", "TEXT", false, 0, null, 1));
        _columnsTblUser.put("mobile", new TableInfo.Column("mobile", "TEXT", false, 0, null, 1));
        _columnsTblUser.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
        _columnsTblUser.put("family", new TableInfo.Column("family", "TEXT", false, 0, null, 1));
        // Every INTEGER column is NOT NULL, and every TEXT column except id is nullable, as in the
        // CREATE TABLE statement.
        _columnsTblUser.put("age", new TableInfo.Column("age", "INTEGER", true, 0, null, 1));
        _columnsTblUser.put("point", new TableInfo.Column("point", "INTEGER", true, 0, null, 1));
        _columnsTblUser.put("crossSection", new TableInfo.Column("crossSection", "INTEGER", true, 0, null, 1));
        _columnsTblUser.put("crossSectionStart", new TableInfo.Column("crossSectionStart", "INTEGER", true, 0, null, 1));
        _columnsTblUser.put("coin", new TableInfo.Column("coin", "INTEGER", true, 0, null, 1));
        _columnsTblUser.put("gem", new TableInfo.Column("gem", "INTEGER", true, 0, null, 1));
        _columnsTblUser.put("freeConsultCount", new TableInfo.Column("freeConsultCount", "INTEGER", true, 0, null, 1));
        _columnsTblUser.put("cityState", new TableInfo.Column("cityState", "TEXT", false, 0, null, 1));
        _columnsTblUser.put("provinceId", new TableInfo.Column("provinceId", "INTEGER", true, 0, null, 1));
        _columnsTblUser.put("cityId", new TableInfo.Column("cityId", "INTEGER", true, 0, null, 1));
        _columnsTblUser.put("school", new TableInfo.Column("school", "TEXT", false, 0, null, 1));
        _columnsTblUser.put("schoolDetail", new TableInfo.Column("schoolDetail", "TEXT", false, 0, null, 1));
        _columnsTblUser.put("sex", new TableInfo.Column("sex", "INTEGER", true, 0, null, 1));
        _columnsTblUser.put("image", new TableInfo.Column("image", "TEXT", false, 0, null, 1));
        _columnsTblUser.put("rank", new TableInfo.Column("rank", "INTEGER", true, 0, null, 1));
        _columnsTblUser.put("token", new TableInfo.Column("token", "TEXT", false, 0, null, 1));
        _columnsTblUser.put("state", new TableInfo.Column("state", "INTEGER", true, 0, null, 1));
        _columnsTblUser.put("fcmToken", new TableInfo.Column("fcmToken", "TEXT", false, 0, null, 1));
        _columnsTblUser.put("confirmCode", new TableInfo.Column("confirmCode", "TEXT", false, 0, null, 1));
        _columnsTblUser.put("registerFirst", new TableInfo.Column("registerFirst", "INTEGER", true, 0, null, 1));
        _columnsTblUser.put("adviser", new TableInfo.Column("adviser", "INTEGER", true, 0, null, 1));
        _columnsTblUser.put("birthDate", new TableInfo.Column("birthDate", "TEXT", false, 0, null, 1));
        _columnsTblUser.put("enteredFunSection", new TableInfo.Column("enteredFunSection", "INTEGER", true, 0, null, 1));
        _columnsTblUser.put("reportCardImage", new TableInfo.Column("reportCardImage", "TEXT", false, 0, null, 1));
        _columnsTblUser.put("isDubious", new TableInfo.Column("isDubious", "INTEGER", true, 0, null, 1));
        _columnsTblUser.put("sentReportCard", new TableInfo.Column("sentReportCard", "INTEGER", true, 0, null, 1));
        _columnsTblUser.put("inviterPhoneNumber", new TableInfo.Column("inviterPhoneNumber", "TEXT", false, 0, null, 1));
        _columnsTblUser.put("educationBranchId", new TableInfo.Column("educationBranchId", "INTEGER", true, 0, null, 1));
        _columnsTblUser.put("countOfPointForNextRank", new TableInfo.Column("countOfPointForNextRank", "INTEGER", true, 0, null, 1));
        // Both sets are empty: the table is expected to have no foreign keys or indices, so any
        // found in the file makes validation fail.
        final HashSet<TableInfo.ForeignKey> _foreignKeysTblUser = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTblUser = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTblUser = new TableInfo("tbl_user", _columnsTblUser, _foreignKeysTblUser, _indicesTblUser);

        // Read the schema currently stored in the database to compare it with the expected one
        final Cursor _columnCursor = _db.query("PRAGMA table_info(`" + "tbl_user" + "`)");
        final Map<String, TableInfo.Column> _existingColumns = new HashMap<String, TableInfo.Column>();
        try {
          if (_columnCursor.getColumnCount() > 0) {
            final int _nameIndex = _columnCursor.getColumnIndex("name");
            final int _typeIndex = _columnCursor.getColumnIndex("type");
            final int _notNullIndex = _columnCursor.getColumnIndex("notnull");
            final int _primaryKeyIndex = _columnCursor.getColumnIndex("pk");
            final int _defaultValueIndex = _columnCursor.getColumnIndex("dflt_value");
            while (_columnCursor.moveToNext()) {
              final String _name = _columnCursor.getString(_nameIndex);
              final String _type = _columnCursor.getString(_typeIndex);
              // SQLite reports notnull as 0 or 1, and pk as the column's 1-based place in the
              // primary key, or 0 when the column is not part of it.
              final boolean _notNull = _columnCursor.getInt(_notNullIndex) != 0;
              final int _primaryKeyPosition = _columnCursor.getInt(_primaryKeyIndex);
              final String _defaultValue = _columnCursor.getString(_defaultValueIndex);
              // The map is keyed by column name, so equality ignores the order of columns in the
              // table.
              _existingColumns.put(_name, new TableInfo.Column(_name, _type, _notNull, _primaryKeyPosition, _defaultValue, 2));
            }
          }
        } finally {
          _columnCursor.close();
        }

        final Set<TableInfo.ForeignKey> _existingForeignKeys = new HashSet<TableInfo.ForeignKey>();
        final Cursor _foreignKeyCursor = _db.query("PRAGMA foreign_key_list(`" + "tbl_user" + "`)");
        try {
          final int _idIndex = _foreignKeyCursor.getColumnIndex("id");
          final int _seqIndex = _foreignKeyCursor.getColumnIndex("seq");
          final int _tableIndex = _foreignKeyCursor.getColumnIndex("table");
          final int _onDeleteIndex = _foreignKeyCursor.getColumnIndex("on_delete");
          final int _onUpdateIndex = _foreignKeyCursor.getColumnIndex("on_update");
          // All mappings are read from the cursor before the loop. The loop then seeks each row
          // with moveToPosition, so the cursor position left by readForeignKeyFieldMappings does not matter.
          final List<ForeignKeyMapping> _mappings = readForeignKeyFieldMappings(_foreignKeyCursor);
          final int _count = _foreignKeyCursor.getCount();
          for (int _i = 0; _i < _count; _i++) {
            _foreignKeyCursor.moveToPosition(_i);
            // A composite key has one row per column (seq 0, 1, ...). Acting only on seq 0 adds
            // each key once, and the inner loop collects all of that key's columns.
            if (_foreignKeyCursor.getInt(_seqIndex) == 0) {
              final int _id = _foreignKeyCursor.getInt(_idIndex);
              final List<String> _columnNames = new ArrayList<String>();
              final List<String> _referenceColumnNames = new ArrayList<String>();
              // Mappings are sorted by id, then sequence. If key 0 is stored as rows seq 1 then
              // seq 0, the from and to lists still come out in seq order 0, 1.
              for (ForeignKeyMapping _mapping : _mappings) {
                if (_mapping.id == _id) {
                  _columnNames.add(_mapping.from);
                  _referenceColumnNames.add(_mapping.to);
                }
              }
              // The referenced table and the on_delete and on_update actions come from the seq 0
              // row of the key.
              _existingForeignKeys.add(new TableInfo.ForeignKey(_foreignKeyCursor.getString(_tableIndex),
                  _foreignKeyCursor.getString(_onDeleteIndex), _foreignKeyCursor.getString(_onUpdateIndex),
                  _columnNames, _referenceColumnNames));
            }
          }
        } finally {
          _foreignKeyCursor.close();
        }

        // Stays null when the index list cannot be read completely
        final Cursor _indexCursor = _db.query("PRAGMA index_list(`" + "tbl_user" + "`)");
        HashSet<TableInfo.Index> _existingIndices = null;
        try {
          final int _nameIndex = _indexCursor.getColumnIndex("name");
          final int _originIndex = _indexCursor.getColumnIndex("origin");
          final int _uniqueIndex = _indexCursor.getColumnIndex("unique");
          if (_nameIndex != -1 && _originIndex != -1 && _uniqueIndex != -1) {
            _existingIndices = new HashSet<TableInfo.Index>();
            while (_indexCursor.moveToNext()) {
              // Only indices with origin "c", made by CREATE INDEX, are compared. Those SQLite
              // creates for UNIQUE or PRIMARY KEY constraints ("u", "pk") are skipped.
              if (!"c".equals(_indexCursor.getString(_originIndex))) {
                continue;
              }
              final TableInfo.Index _index = readIndex(_db, _indexCursor.getString(_nameIndex),
                  _indexCursor.getInt(_uniqueIndex) == 1);
              if (_index == null) {
                // One unreadable index discards the whole set instead of comparing a partial one.
                _existingIndices = null;
                break;
              }
              _existingIndices.add(_index);
            }
          }
        } finally {
          _indexCursor.close();
        }

        // Built from the database the same way _infoTblUser was built from the expected schema, so
        // equals compares like with like.
        final TableInfo _existingTblUser = new TableInfo("tbl_user", _existingColumns, _existingForeignKeys, _existingIndices);
        if (! _infoTblUser.equals(_existingTblUser)) {
          // The message shows both descriptions, so the mismatching column, key or index can be
          // read off directly.
          return new RoomOpenHelper.ValidationResult(false, "tbl_user(com.norverio.phosphor.data.model.user.User).\n"
                  + " Expected:\n" + _infoTblUser + "\n"
                  + " Found:\n" + _existingTblUser);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "10dbb1a488d55791d956f3380440b0f9", "01e0691ae696ce2a526a560576e1bd9e");
    final Context _context = configuration.context;
    final String _name = configuration.name;
    // The context is checked here because the SQLite configuration builder below needs it.
    if (_context == null) {
      throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }
    // Building the helper does not open the file. The delegate's callbacks run when the database
    // is first opened.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(_context).name(_name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  /** A row of PRAGMA foreign_key_list: the key it belongs to, its place in the key and its column pair. */
  private static final class ForeignKeyMapping implements Comparable<ForeignKeyMapping> {
    /**
     * Rows that belong to the same foreign key share this id.
     */
    final int id;
    final int sequence;
    final String from;
    final String to;

    ForeignKeyMapping(int id, int sequence, String from, String to) {
      this.id = id;
      this.sequence = sequence;
      this.from = from;
      this.to = to;
    }

    @Override
    public int compareTo(ForeignKeyMapping other) {
      // Orders by key id, then by column position, for example (1,0) < (1,2) < (2,0).
      // Integer.compare avoids the overflow that subtracting large or negative values could cause.
      return id != other.id ? Integer.compare(id, other.id) : Integer.compare(sequence, other.sequence);
    }
  }

  // Returns one mapping per remaining cursor row, sorted by key id and then position.
  private static List<ForeignKeyMapping> readForeignKeyFieldMappings(Cursor cursor) {
    final int idIndex = cursor.getColumnIndex("id");
    final int seqIndex = cursor.getColumnIndex("seq");
    final int fromIndex = cursor.getColumnIndex("from");
    final int toIndex = cursor.getColumnIndex("to");
    final List<ForeignKeyMapping> result = new ArrayList<ForeignKeyMapping>();
    // Starts from the cursor's current position, which is before the first row when this is called
    // right after the query.
    while (cursor.moveToNext()) {
      result.add(new ForeignKeyMapping(cursor.getInt(idIndex), cursor.getInt(seqIndex),
          cursor.getString(fromIndex), cursor.getString(toIndex)));
    }
    Collections.sort(result);
    return result;
  }

  /** The columns of one index in their order, or null when PRAGMA index_xinfo cannot be read. */
  private static TableInfo.Index readIndex(SupportSQLiteDatabase db, String name, boolean unique) {
    // index_xinfo also lists the rowid (cid -1) and expression columns (cid -2). The cid >= 0 test
    // below keeps only real table columns.
    final Cursor cursor = db.query("PRAGMA index_xinfo(`" + name + "`)");
    try {
      final int seqnoIndex = cursor.getColumnIndex("seqno");
      final int cidIndex = cursor.getColumnIndex("cid");
      final int nameIndex = cursor.getColumnIndex("name");
      if (seqnoIndex == -1 || cidIndex == -1 || nameIndex == -1) {
        return null;
      }
      // The TreeMap is keyed by seqno, so values() returns names in index order: rows seqno 1 "b"
      // and seqno 0 "a" give [a, b].
      final Map<Integer, String> columns = new TreeMap<Integer, String>();
      while (cursor.moveToNext()) {
        if (cursor.getInt(cidIndex) >= 0) {
          columns.put(cursor.getInt(seqnoIndex), cursor.getString(nameIndex));
        }
      }
      return new TableInfo.Index(name, unique, new ArrayList<String>(columns.values()));
    } finally {
      cursor.close();
    }
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    // There are no FTS shadow tables or views, so the tracker watches only tbl_user.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "tbl_user");
  }

  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // UserDao needs no type converters, so its entry is an empty list.
    _typeConvertersMap.put(UserDao.class, Collections.<Class<?>>emptyList());
    return _typeConvertersMap;
  }

  // Deletes every row of tbl_user in one transaction, then checkpoints the write-ahead log and
  // compacts the file.
  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `tbl_user`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // A FULL checkpoint copies the write-ahead log back into the main file. It sits in finally,
      // so it runs even if the delete threw, and its cursor is closed at once.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped while an outer transaction is
      // still open on this connection.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public UserDao userDao() {
    // Double-checked locking on the volatile field means concurrent callers share a single
    // UserDaoImpl. Callers that arrive after creation skip the lock.
    if (_userDao != null) {
      return _userDao;
    } else {
      synchronized(this) {
        if(_userDao == null) {
          _userDao = new UserDaoImpl(this);
        }
        return _userDao;
      }
    }
  }

}
