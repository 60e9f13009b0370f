package app.data.dao;

/**
 * Declares no members; UserDaoImpl adds getFirstUser on its own.
 */
public interface UserDao {
}
