/*
 * Implements UserDao over a RoomDatabase with fixed SQL. insert writes every User field into
 * tbl_user with one INSERT OR REPLACE statement inside a transaction, and getFirstUser reads at
 * most one row back into a new User. The constructor builds the insertion adapter once and keeps
 * it in a field, so each insert reuses the same SQL and binding code. Writing binds values by
 * position, while reading looks columns up by name. The two sides therefore agree through column
 * names and bind order, not through the table's column order.
 */
package app.data.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.norverio.phosphor.data.model.user.User;

public final class UserDaoImpl implements UserDao {
  /**
   * Database that both DAO methods run their statements and transactions through; the adapters
   * below are also built against it.
   */
  public final RoomDatabase __db;

  /**
   * Built once in the constructor. Its insert call prepares the SQL from createQuery, calls bind
   * with the given User and runs the statement.
   */
  public final EntityInsertionAdapter<User> __insertionAdapterOfUser;

  /**
   * The database passed here is the one every adapter and DAO method in this class uses.
   */
  public UserDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // The column list, the count of ? placeholders and the indexes used in bind below must stay in
    // step. A new column needs an entry in the list, one more ?, and the next index.
    this.__insertionAdapterOfUser = new EntityInsertionAdapter<User>(__db) {
      @Override
      public String createQuery() {
        // With INSERT OR REPLACE, SQLite deletes any row that conflicts on a primary key or unique
        // constraint and then inserts the new one. Saving a User whose key matches a stored row
        // therefore overwrites that row instead of failing.
        return "INSERT OR REPLACE INTO `tbl_user` (`id`,`userName`,`mobile`,`name`,`family`,`age`,`point`,`crossSection`,`crossSectionStart`,`coin`,`gem`,`freeConsultCount`,`cityState`,`provinceId`,`cityId`,`school`,`schoolDetail`,`sex`,`image`,`rank`,`token`,`state`,`fcmToken`,`confirmCode`,`registerFirst`,`adviser`,`birthDate`,`enteredFunSection`,`reportCardImage`,`isDubious`,`sentReportCard`,`inviterPhoneNumber`,`educationBranchId`,`countOfPointForNextRank`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, User value) {
        // Each nullable string binds SQL NULL instead of a value, so a null field is read back as
        // null by getFirstUser.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getUserName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUserName());
        }
        if (value.getMobile() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getMobile());
        }
        if (value.getName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getName());
        }
        if (value.getFamily() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getFamily());
        }
        // Numeric fields are bound with no null check and passed to the statement's long type; for
        // example, an age of 17 binds as 17 at index 6.
        stmt.bindLong(6, value.getAge());
        stmt.bindLong(7, value.getPoint());
        stmt.bindLong(8, value.getCrossSection());
        stmt.bindLong(9, value.getCrossSectionStart());
        stmt.bindLong(10, value.getCoin());
        stmt.bindLong(11, value.getGem());
        stmt.bindLong(12, value.getFreeConsultCount());
        if (value.getCityState() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getCityState());
        }
        stmt.bindLong(14, value.getProvinceId());
        stmt.bindLong(15, value.getCityId());
        if (value.getSchool() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getSchool());
        }
        if (value.getSchoolDetail() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getSchoolDetail());
        }
        stmt.bindLong(18, value.getSex());
        if (value.getImage() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getImage());
        }
        stmt.bindLong(20, value.getRank());
        if (value.getToken() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getToken());
        }
        // Booleans are stored as integers: true binds 1 and false binds 0. getFirstUser turns them
        // back with a != 0 test.
        final int _tmp;
        _tmp = value.isState() ? 1 : 0;
        stmt.bindLong(22, _tmp);
        if (value.getFcmToken() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getFcmToken());
        }
        if (value.getConfirmCode() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getConfirmCode());
        }
        final int _tmp_1;
        _tmp_1 = value.isRegisterFirst() ? 1 : 0;
        stmt.bindLong(25, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.isAdviser() ? 1 : 0;
        stmt.bindLong(26, _tmp_2);
        if (value.getBirthDate() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.getBirthDate());
        }
        final int _tmp_3;
        _tmp_3 = value.isEnteredFunSection() ? 1 : 0;
        stmt.bindLong(28, _tmp_3);
        if (value.getReportCardImage() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, value.getReportCardImage());
        }
        final int _tmp_4;
        _tmp_4 = value.isDubious() ? 1 : 0;
        stmt.bindLong(30, _tmp_4);
        final int _tmp_5;
        _tmp_5 = value.isSentReportCard() ? 1 : 0;
        stmt.bindLong(31, _tmp_5);
        if (value.getInviterPhoneNumber() == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindString(32, value.getInviterPhoneNumber());
        }
        // Index 34 is the last placeholder and matches countOfPointForNextRank, the 34th column
        // named in createQuery.
        stmt.bindLong(33, value.getEducationBranchId());
        stmt.bindLong(34, value.getCountOfPointForNextRank());
      }
    };
    new EntityDeletionOrUpdateAdapter<User>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `tbl_user` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, User value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
      }
    };
  }

  /**
   * The adapter runs inside an explicit transaction. setTransactionSuccessful is reached only when
   * the insert does not throw. endTransaction in finally then commits, or after an exception rolls
   * back before the exception propagates.
   */
  @Override
  public void insert(User user) {
    // Room's guard that throws when this blocking call is made from inside a suspending
    // transaction it may not use; it runs before any transaction is opened here.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfUser.insert(user);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns a new User built from the first row, or null when tbl_user has no rows. Without ORDER
   * BY, SQLite decides which row comes first when there are several.
   */
  @Override
  public User getFirstUser() {
    final String _sql = "SELECT * FROM tbl_user LIMIT 1";
    // Takes a pooled query object with zero bind arguments. release in the finally block hands it
    // back after the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Null means no cancellation signal. The cursor must be closed on every path, and the finally
    // block below does that.
    final Cursor _cursor = __db.query(_statement, null);
    try {
      // Each index is looked up by column name once, before any row is read, so the column order
      // of SELECT * does not matter. If a column is missing, getColumnIndexOrThrow throws here,
      // and the finally block still closes the cursor.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "userName");
      final int _cursorIndexOfMobile = CursorUtil.getColumnIndexOrThrow(_cursor, "mobile");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfFamily = CursorUtil.getColumnIndexOrThrow(_cursor, "family");
      final int _cursorIndexOfAge = CursorUtil.getColumnIndexOrThrow(_cursor, "age");
      final int _cursorIndexOfPoint = CursorUtil.getColumnIndexOrThrow(_cursor, "point");
      final int _cursorIndexOfCrossSection = CursorUtil.getColumnIndexOrThrow(_cursor, "crossSection");
      final int _cursorIndexOfCrossSectionStart = CursorUtil.getColumnIndexOrThrow(_cursor, "crossSectionStart");
      final int _cursorIndexOfCoin = CursorUtil.getColumnIndexOrThrow(_cursor, "coin");
      final int _cursorIndexOfGem = CursorUtil.getColumnIndexOrThrow(_cursor, "gem");
      final int _cursorIndexOfFreeConsultCount = CursorUtil.getColumnIndexOrThrow(_cursor, "freeConsultCount");
      final int _cursorIndexOfCityState = CursorUtil.getColumnIndexOrThrow(_cursor, "cityState");
      final int _cursorIndexOfProvinceId = CursorUtil.getColumnIndexOrThrow(_cursor, "provinceId");
      final int _cursorIndexOfCityId = CursorUtil.getColumnIndexOrThrow(_cursor, "cityId");
      final int _cursorIndexOfSchool = CursorUtil.getColumnIndexOrThrow(_cursor, "school");
      final int _cursorIndexOfSchoolDetail = CursorUtil.getColumnIndexOrThrow(_cursor, "schoolDetail");
      final int _cursorIndexOfSex = CursorUtil.getColumnIndexOrThrow(_cursor, "sex");
      final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
      final int _cursorIndexOfRank = CursorUtil.getColumnIndexOrThrow(_cursor, "rank");
      final int _cursorIndexOfToken = CursorUtil.getColumnIndexOrThrow(_cursor, "token");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfFcmToken = CursorUtil.getColumnIndexOrThrow(_cursor, "fcmToken");
      final int _cursorIndexOfConfirmCode = CursorUtil.getColumnIndexOrThrow(_cursor, "confirmCode");
      final int _cursorIndexOfRegisterFirst = CursorUtil.getColumnIndexOrThrow(_cursor, "registerFirst");
      final int _cursorIndexOfAdviser = CursorUtil.getColumnIndexOrThrow(_cursor, "adviser");
      final int _cursorIndexOfBirthDate = CursorUtil.getColumnIndexOrThrow(_cursor, "birthDate");
      final int _cursorIndexOfEnteredFunSection = CursorUtil.getColumnIndexOrThrow(_cursor, "enteredFunSection");
      final int _cursorIndexOfReportCardImage = CursorUtil.getColumnIndexOrThrow(_cursor, "reportCardImage");
      final int _cursorIndexOfIsDubious = CursorUtil.getColumnIndexOrThrow(_cursor, "isDubious");
      final int _cursorIndexOfSentReportCard = CursorUtil.getColumnIndexOrThrow(_cursor, "sentReportCard");
      final int _cursorIndexOfInviterPhoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "inviterPhoneNumber");
      final int _cursorIndexOfEducationBranchId = CursorUtil.getColumnIndexOrThrow(_cursor, "educationBranchId");
      final int _cursorIndexOfCountOfPointForNextRank = CursorUtil.getColumnIndexOrThrow(_cursor, "countOfPointForNextRank");
      final User _result;
      // moveToFirst is false for an empty result; that case yields null rather than a User with
      // default values.
      if(_cursor.moveToFirst()) {
        _result = new User();
        final String _tmpId;
        // Each string column is checked with isNull first, so SQL NULL becomes a Java null rather
        // than being read as a string.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        _result.setId(_tmpId);
        final String _tmpUserName;
        if (_cursor.isNull(_cursorIndexOfUserName)) {
          _tmpUserName = null;
        } else {
          _tmpUserName = _cursor.getString(_cursorIndexOfUserName);
        }
        _result.setUserName(_tmpUserName);
        final String _tmpMobile;
        if (_cursor.isNull(_cursorIndexOfMobile)) {
          _tmpMobile = null;
        } else {
          _tmpMobile = _cursor.getString(_cursorIndexOfMobile);
        }
        _result.setMobile(_tmpMobile);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _result.setName(_tmpName);
        final String _tmpFamily;
        if (_cursor.isNull(_cursorIndexOfFamily)) {
          _tmpFamily = null;
        } else {
          _tmpFamily = _cursor.getString(_cursorIndexOfFamily);
        }
        _result.setFamily(_tmpFamily);
        final int _tmpAge;
        // Integer columns are read with getInt and no null check, matching the unconditional
        // bindLong calls in the insert adapter.
        _tmpAge = _cursor.getInt(_cursorIndexOfAge);
        _result.setAge(_tmpAge);
        final int _tmpPoint;
        _tmpPoint = _cursor.getInt(_cursorIndexOfPoint);
        _result.setPoint(_tmpPoint);
        final int _tmpCrossSection;
        _tmpCrossSection = _cursor.getInt(_cursorIndexOfCrossSection);
        _result.setCrossSection(_tmpCrossSection);
        final int _tmpCrossSectionStart;
        _tmpCrossSectionStart = _cursor.getInt(_cursorIndexOfCrossSectionStart);
        _result.setCrossSectionStart(_tmpCrossSectionStart);
        final int _tmpCoin;
        _tmpCoin = _cursor.getInt(_cursorIndexOfCoin);
        _result.setCoin(_tmpCoin);
        final int _tmpGem;
        _tmpGem = _cursor.getInt(_cursorIndexOfGem);
        _result.setGem(_tmpGem);
        final int _tmpFreeConsultCount;
        _tmpFreeConsultCount = _cursor.getInt(_cursorIndexOfFreeConsultCount);
        _result.setFreeConsultCount(_tmpFreeConsultCount);
        final String _tmpCityState;
        if (_cursor.isNull(_cursorIndexOfCityState)) {
          _tmpCityState = null;
        } else {
          _tmpCityState = _cursor.getString(_cursorIndexOfCityState);
        }
        _result.setCityState(_tmpCityState);
        final int _tmpProvinceId;
        _tmpProvinceId = _cursor.getInt(_cursorIndexOfProvinceId);
        _result.setProvinceId(_tmpProvinceId);
        final int _tmpCityId;
        _tmpCityId = _cursor.getInt(_cursorIndexOfCityId);
        _result.setCityId(_tmpCityId);
        final String _tmpSchool;
        if (_cursor.isNull(_cursorIndexOfSchool)) {
          _tmpSchool = null;
        } else {
          _tmpSchool = _cursor.getString(_cursorIndexOfSchool);
        }
        _result.setSchool(_tmpSchool);
        final String _tmpSchoolDetail;
        if (_cursor.isNull(_cursorIndexOfSchoolDetail)) {
          _tmpSchoolDetail = null;
        } else {
          _tmpSchoolDetail = _cursor.getString(_cursorIndexOfSchoolDetail);
        }
        _result.setSchoolDetail(_tmpSchoolDetail);
        final int _tmpSex;
        _tmpSex = _cursor.getInt(_cursorIndexOfSex);
        _result.setSex(_tmpSex);
        final String _tmpImage;
        if (_cursor.isNull(_cursorIndexOfImage)) {
          _tmpImage = null;
        } else {
          _tmpImage = _cursor.getString(_cursorIndexOfImage);
        }
        _result.setImage(_tmpImage);
        final int _tmpRank;
        _tmpRank = _cursor.getInt(_cursorIndexOfRank);
        _result.setRank(_tmpRank);
        final String _tmpToken;
        if (_cursor.isNull(_cursorIndexOfToken)) {
          _tmpToken = null;
        } else {
          _tmpToken = _cursor.getString(_cursorIndexOfToken);
        }
        _result.setToken(_tmpToken);
        final boolean _tmpState;
        // Any non-zero stored value reads as true: 1 written by insert gives true and 0 gives
        // false.
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfState);
        _tmpState = _tmp != 0;
        _result.setState(_tmpState);
        final String _tmpFcmToken;
        if (_cursor.isNull(_cursorIndexOfFcmToken)) {
          _tmpFcmToken = null;
        } else {
          _tmpFcmToken = _cursor.getString(_cursorIndexOfFcmToken);
        }
        _result.setFcmToken(_tmpFcmToken);
        final String _tmpConfirmCode;
        if (_cursor.isNull(_cursorIndexOfConfirmCode)) {
          _tmpConfirmCode = null;
        } else {
          _tmpConfirmCode = _cursor.getString(_cursorIndexOfConfirmCode);
        }
        _result.setConfirmCode(_tmpConfirmCode);
        final boolean _tmpRegisterFirst;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfRegisterFirst);
        _tmpRegisterFirst = _tmp_1 != 0;
        _result.setRegisterFirst(_tmpRegisterFirst);
        final boolean _tmpAdviser;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfAdviser);
        _tmpAdviser = _tmp_2 != 0;
        _result.setAdviser(_tmpAdviser);
        final String _tmpBirthDate;
        if (_cursor.isNull(_cursorIndexOfBirthDate)) {
          _tmpBirthDate = null;
        } else {
          _tmpBirthDate = _cursor.getString(_cursorIndexOfBirthDate);
        }
        _result.setBirthDate(_tmpBirthDate);
        final boolean _tmpEnteredFunSection;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfEnteredFunSection);
        _tmpEnteredFunSection = _tmp_3 != 0;
        _result.setEnteredFunSection(_tmpEnteredFunSection);
        final String _tmpReportCardImage;
        if (_cursor.isNull(_cursorIndexOfReportCardImage)) {
          _tmpReportCardImage = null;
        } else {
          _tmpReportCardImage = _cursor.getString(_cursorIndexOfReportCardImage);
        }
        _result.setReportCardImage(_tmpReportCardImage);
        final boolean _tmpIsDubious;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfIsDubious);
        _tmpIsDubious = _tmp_4 != 0;
        // Here the column name differs from the accessors: the isDubious column is written from
        // isDubious() and read back through setDubious.
        _result.setDubious(_tmpIsDubious);
        final boolean _tmpSentReportCard;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfSentReportCard);
        _tmpSentReportCard = _tmp_5 != 0;
        _result.setSentReportCard(_tmpSentReportCard);
        final String _tmpInviterPhoneNumber;
        if (_cursor.isNull(_cursorIndexOfInviterPhoneNumber)) {
          _tmpInviterPhoneNumber = null;
        } else {
          _tmpInviterPhoneNumber = _cursor.getString(_cursorIndexOfInviterPhoneNumber);
        }
        _result.setInviterPhoneNumber(_tmpInviterPhoneNumber);
        final int _tmpEducationBranchId;
        _tmpEducationBranchId = _cursor.getInt(_cursorIndexOfEducationBranchId);
        _result.setEducationBranchId(_tmpEducationBranchId);
        final int _tmpCountOfPointForNextRank;
        _tmpCountOfPointForNextRank = _cursor.getInt(_cursorIndexOfCountOfPointForNextRank);
        _result.setCountOfPointForNextRank(_tmpCountOfPointForNextRank);
      } else {
        // With no row, null goes to the caller, so every caller has to handle a missing user.
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed before the statement goes back to the pool. Both steps run even when
      // mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }
}
