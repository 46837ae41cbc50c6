/*
 * Tests RegisterActivity. A valid form leads to HomeActivity, stores the session and sends the
 * saved push token to the backend. Short or mismatched passwords and a taken username create no
 * session. app() grants network permissions on the test application; it runs before each test and
 * is also used to read the activities the screens started.
 */
package in.brivanor.user_login_signup;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.widget.EditText;

import backend.ShopBackend;
import in.brivanor.AppTest;
import in.brivanor.R;
import in.brivanor.globals.SessionManager;
import in.brivanor.home.HomeActivity;


import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Register. */
public class RegisterActivityTest extends AppTest {

    /** The application, with the normal permissions the installer grants. */
    static Application app() {
        Application app = (Application) context();
        // Robolectric grants nothing by default, so these two permissions are granted as an
        // installer would.
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE);
        return app;
    }

    private static void submit(RegisterActivity a, String name, String password, String confirm) {
        int[] ids = {R.id.username, R.id.Mobile, R.id.Email, R.id.Password, R.id.CPassword};
        // Email is left empty in every submission; values match the ids by position.
        String[] values = {name, "9876543210", "", password, confirm};
        for (int i = 0; i < ids.length; i++) ((EditText) a.findViewById(ids[i])).setText(values[i]);
        a.findViewById(R.id.btnSignup).performClick();
    }

    @Before
    public void install() {
        app();
    }

    @Test
    public void validFormOpensHomeAndSendsThePushToken() throws Exception {
        String name = "reg" + System.nanoTime();
        // commit writes synchronously, so the token is saved before the screen reads it.
        app().getSharedPreferences("fcm_pref", Context.MODE_PRIVATE).edit().putString("fcm_token", "tok" + name).commit();
        submit(Robolectric.buildActivity(RegisterActivity.class).setup().get(), name, "secret1", "secret1");
        waitUntil(() -> shadowOf(app()).peekNextStartedActivity() != null);
        assertEquals(HomeActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
        SessionManager session = new SessionManager(app());
        assertEquals(name, session.getDataofAny("UName"));
        // The backend's token for the new user id equals the one saved beforehand.
        assertEquals("tok" + name, ShopBackend.running.fcmTokens.get(session.getDataofAny("UserId")));
    }

    @Test
    public void badFormsAndTakenNamesCreateNoAccount() throws Exception {
        RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        submit(a, "short" + System.nanoTime(), "abc", "abc");
        // A three-letter password is refused before any request.
        assertEquals("Password should be greater then 6", ShadowToast.getTextOfLatestToast());
        submit(a, "mismatch" + System.nanoTime(), "secret1", "secret2");
        assertEquals("Password Mismatch", ShadowToast.getTextOfLatestToast());
        // Both refusals are local, so no dialog was ever shown.
        assertNull(ShadowDialog.getLatestDialog());
        submit(a, "demo", "secret1", "secret1");
        // The existing user demo triggers the backend's 400 error, shown as status, code and
        // message.
        waitUntil(() -> "400 registration-error-username-exists - An account is already registered with that username. Please choose another."
                .equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The refused registration leaves no session.
        assertFalse(new SessionManager(app()).checkLogin());
    }
}
