/*
 * Robolectric tests start the splash activity, move the main looper's clock forward and check
 * which activity it opens and when. A shared helper launches the splash through the package's
 * launch intent and returns the started intent. The two tests that use it differ only in whether a
 * login was stored first.
 */
package in.brivanor.user_login_signup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;

import in.brivanor.AppTest;
import in.brivanor.R;
import in.brivanor.home.HomeActivity;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** The launcher's splash opens Login, or Home when a login is stored, after 7 s. */
public class SplashScreenTest extends AppTest {

    /**
     * Also checks that the package's launch intent points at the splash. Nothing may be started at
     * six seconds, and an activity must be started by seven, so the delay falls between the two.
     */
    private Intent startFromLauncher() {
        Intent launch = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
        assertEquals(SplashScreen.class.getName(), launch.getComponent().getClassName());
        ActivityController<SplashScreen> controller = Robolectric.buildActivity(SplashScreen.class, launch).setup();
        SplashScreen splash = controller.get();
        assertNotNull(splash.findViewById(R.id.imageView2));
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        assertNull(shadowOf(splash).getNextStartedActivity());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void opensLoginWithoutAStoredLogin() {
        assertEquals(LoginActivity.class.getName(), startFromLauncher().getComponent().getClassName());
    }

    @Test
    public void opensHomeWithAStoredLogin() throws Exception {
        // logIn runs before the splash is built, so the stored login is in place before the splash
        // starts.
        logIn();
        assertEquals(HomeActivity.class.getName(), startFromLauncher().getComponent().getClassName());
    }

    @Test
    public void backDuringTheSplashOpensNothing() {
        ActivityController<SplashScreen> controller = Robolectric.buildActivity(SplashScreen.class).setup();
        controller.get().onBackPressed();
        // Tearing the activity down before the seven seconds pass checks that the delayed start is
        // dropped once the activity is gone.
        controller.pause().stop().destroy();
        ShadowLooper.idleMainLooper(7, TimeUnit.SECONDS);
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }
}
