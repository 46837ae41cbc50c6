/*
 * Tests LoginActivity against the backend. A new account reaches HomeActivity with its name stored
 * in the session, while empty fields or a wrong password leave the user logged out. A refused
 * token or a profile missing a field ends with the progress dialog closed. Started activities are
 * looked for on the application's shadow, and the Before step grants the network permissions
 * before any screen is built.
 */
package in.brivanor.user_login_signup;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import backend.ShopBackend;
import in.brivanor.AppTest;
import in.brivanor.R;
import in.brivanor.globals.SessionManager;
import in.brivanor.home.HomeActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Log in. */
public class LoginActivityTest extends AppTest {

    @Before
    public void install() {
        // Grants INTERNET and ACCESS_NETWORK_STATE before each test.
        RegisterActivityTest.app();
    }

    private LoginActivity login(String name, String password) {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.username)).setText(name);
        ((EditText) a.findViewById(R.id.Password)).setText(password);
        a.findViewById(R.id.btnLogin).performClick();
        return a;
    }

    private static Intent next() {
        // peek leaves the intent queued, so it can be checked while waiting and read again
        // afterwards.
        return shadowOf(RegisterActivityTest.app()).peekNextStartedActivity();
    }

    @Test
    public void rightPasswordOpensHomeWithTheSessionStored() throws Exception {
        // The nanoTime suffix gives each run an unused username.
        String name = "login" + System.nanoTime();
        // The account is created directly on the backend, not through the register screen.
        call("POST", "/buddy/wp-json/wc/v3/customers", "username=" + name + "&email=&password=secret1&phone=9876543210");
        login(name, "secret1");
        waitUntil(() -> next() != null);
        assertEquals(HomeActivity.class.getName(), next().getComponent().getClassName());
        assertEquals(name, new SessionManager(context()).getDataofAny("UName"));
    }

    @Test
    public void wrongPasswordOrEmptyFieldLogsNobodyIn() throws Exception {
        LoginActivity a = login("", "x");
        assertEquals("Username Required", ShadowToast.getTextOfLatestToast());
        login("demo", "");
        assertEquals("Password Required", ShadowToast.getTextOfLatestToast());
        // Both empty fields are refused locally, so no progress dialog was ever shown.
        assertNull(ShadowDialog.getLatestDialog());
        login("demo", "wrong99");
        // String.valueOf turns a missing toast into "null", so startsWith cannot throw while
        // waiting.
        waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("401 "));
        // The toast carries the HTTP status and the backend's message.
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("The password you entered for the username demo is incorrect."));
        assertFalse(new SessionManager(context()).checkLogin());
        assertNull(next());
        a.findViewById(R.id.txtRegister).performClick();
        assertEquals(RegisterActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void aRefusedTokenOrABrokenProfileEndsTheWait() throws Exception {
        intercept();
        fakeCode = 403;
        // Fakes a 403 reply with a JWT error body for the token request.
        fake.put("token", "{\"code\":\"[jwt_auth] incorrect_password\",\"message\":\"Wrong password\",\"data\":{\"status\":403}}");
        login("demo", "wrong99");
        waitUntil(() -> "Please Enter the Correct Username/Email".equals(ShadowToast.getTextOfLatestToast()));
        // The dialog shown during the request must be dismissed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        fake.clear();
        String name = "profile" + System.nanoTime();
        int id = new JSONObject(call("POST", "/buddy/wp-json/wc/v3/customers", "username=" + name + "&email=&password=secret1")).getInt("id");
        // Deleting avatar_url from the stored customer makes the profile step after login fail on
        // that key.
        ShopBackend.running.customers.get(id).remove("avatar_url");
        login(name, "secret1");
        waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).endsWith("avatar_url"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // A failed profile step leaves no session.
        assertFalse(new SessionManager(context()).checkLogin());
    }
}
