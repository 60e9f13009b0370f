/*
 * Checks that the app's database stores a user and reads it back: the user table starts empty, so
 * the first-user query returns null, and after one insert that query returns a user with the same
 * id, mobile, name, coin count and adviser flag.
 */
package com.norverio.phosphor.data.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.norverio.phosphor.base.App;
import com.norverio.phosphor.data.model.user.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppDatabaseTest {

    @Test
    public void storesTheUserAndReadsItBackFirst() {
        AppDatabase database = ((App) RuntimeEnvironment.getApplication()).getDatabase();
        // Each test gets a new application and so an empty database; this null is what any read of
        // the first user sees before a sign-in.
        assertNull(database.userDao().getFirstUser());

        User user = new User();
        user.setMobile("09121234567");
        user.setName("سارا");
        user.setCoin(12);
        user.setAdviser(true);
        database.userDao().insert(user);

        User stored = database.userDao().getFirstUser();
        assertEquals(user.getId(), stored.getId());
        assertEquals("09121234567", stored.getMobile());
        assertEquals("سارا", stored.getName());
        assertEquals(12, stored.getCoin());
        assertEquals(true, stored.isAdviser());
    }
}
