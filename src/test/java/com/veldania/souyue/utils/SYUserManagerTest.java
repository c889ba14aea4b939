/*
 * Checks that the user manager stores the current user in the user table and that a fresh table
 * helper, as after a restart, reads every field back. setUser with a user of an existing type
 * replaces that type's row instead of adding one, so deleting it returns a count of 1. The manager
 * is a singleton, and the test expects it to start with no user.
 */
package com.veldania.souyue.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.veldania.souyue.db.UserTableDBHelper;
import com.veldania.souyue.module.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SYUserManagerTest {
    /**
     * The token is built from the name, so "alice" gives "alice-token" and token checks show which
     * user is current.
     */
    private static User user(String type, long id, String name) {
        User u = new User();
        u.userType_$eq(type);
        u.userId_$eq(id);
        u.name_$eq(name);
        u.token_$eq(name + "-token");
        return u;
    }

    @Test
    public void keepsTheUserInTheDatabaseAcrossARestart() {
        SYUserManager um = SYUserManager.getInstance();
        assertNull(um.getUser());
        um.setUser(user("0", 7, "guest"));
        assertEquals("guest-token", um.getToken());
        um.setUser(user("1", 42, "alice"));
        assertEquals("alice-token", um.getToken());

        User changed = user("1", 42, "alice2");
        changed.image_$eq("img");
        changed.email_$eq("a@b");
        changed.userName_$eq("login");
        changed.bgUrl_$eq("bg");
        changed.signature_$eq("sig");
        um.setUser(changed);

        // A new helper on the same file, as after a restart.
        User back = new UserTableDBHelper().select("1");
        assertEquals(42, back.userId());
        assertEquals("alice2|img|alice2-token|a@b|1|login|bg|sig", back.name() + "|" + back.image()
                + "|" + back.token() + "|" + back.email() + "|" + back.userType() + "|"
                + back.userName() + "|" + back.bgUrl() + "|" + back.signature());
        assertEquals("login", um.getUserName());

        // The update replaced the row of type 1 rather than adding one.
        assertEquals(1, new UserTableDBHelper().delete(changed));
        // With the type-1 row gone, the manager reports id 7, the guest stored first.
        assertEquals("7", um.getUserId());
        um.delUser(um.getUser());
        assertNull(um.getUser());
        assertNull(um.getToken());
    }
}
