package app.data.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.norverio.phosphor.data.model.user.User;

/**
 * The signed-in user, stored as the one row of tbl_user; UserDaoImpl implements it.
 */
@Dao
public interface UserDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(User user);

    @Query("SELECT * FROM tbl_user LIMIT 1")
    User getFirstUser();
}
