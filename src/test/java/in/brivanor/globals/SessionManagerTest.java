/*
 * Checks that the session reports a login only between logIn and logoutUser and returns the stored
 * user id. Logout also clears other stored keys, such as the wish list, which then read null.
 */
package in.brivanor.globals;

import static org.junit.Assert.*;

import in.brivanor.AppTest;

import org.junit.Test;

public class SessionManagerTest extends AppTest {

    @Test
    public void loginIsStoredUntilLogout() throws Exception {
        SessionManager session = new SessionManager(context());
        assertNull(session.getDataofAny("UserWishList"));
        assertFalse(session.checkLogin());
        int id = logIn();
        assertTrue(session.checkLogin());
        assertEquals(String.valueOf(id), session.getDataofAny("UserId"));
        session.AddSpecificData("UserWishList", "101");
        session.logoutUser();
        assertFalse(session.checkLogin());
        assertNull(session.getDataofAny("UserWishList"));
    }
}
