/*
 * Tests the Notifications tab against the backend. It checks the two seeded notifications, the
 * "read more" dialog, and that a pull reloads the list. It also checks that a pull ends its
 * spinner when there is no network and when the request's connection is dropped. openTab logs in
 * and waits for the list's adapter. pull fakes a drag and finishes the refresh step that
 * Robolectric does not animate.
 */
package in.brivanor.Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import backend.ShopBackend;
import in.brivanor.AppTest;
import in.brivanor.R;
import in.brivanor.globals.GlobalVariables;
import in.brivanor.home.HomeActivity;


import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** The Notifications tab lists the server's notifications, "read more" shows one, a pull reloads. */
public class notification_FragmentTest extends AppTest {

    /** Drags down from the top and lets go; the spinner's end, which Robolectric never animates, is then run. */
    private static void pull(SwipeRefreshLayout swipe) throws Exception {
        // Each event's time is the start time plus y ms, so the events stay in order.
        long t = SystemClock.uptimeMillis();
        // Goes from y 100 to 1500 in steps of 20: a DOWN, 69 MOVEs and an UP, dragging 1400 px
        // down at x 500.
        for (int y = 100; y <= 1500; y += 20) {
            swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + y, y == 100 ? MotionEvent.ACTION_DOWN : y == 1500 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE, 500, y, 0));
        }
        // mRefreshListener is a private field of SwipeRefreshLayout. Its onAnimationEnd is where
        // the layout calls the refresh listener once the spinner is showing, so calling it
        // triggers the reload.
        ReflectionHelpers.<Animation.AnimationListener>getField(swipe, "mRefreshListener").onAnimationEnd(null);
    }

    /** Logs in and opens the Notifications tab once its list has loaded. */
    private static HomeActivity openTab() throws Exception {
        logIn();
        GlobalVariables.CurrentTab = 2;
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView list = home.findViewById(R.id.listViewNotification);
        // The adapter is set only once the first load has come back.
        waitUntil(() -> list.getAdapter() != null);
        return home;
    }

    @Test
    public void listsReadsMoreAndRefreshes() throws Exception {
        HomeActivity home = openTab();
        RecyclerView list = home.findViewById(R.id.listViewNotification);
        // The stub backend starts with two notifications.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(View.GONE, home.findViewById(R.id.notificationShimmerLayout).getVisibility());
        View content = home.findViewById(R.id.swipeRefreshLayout);
        // Laid out so that the RecyclerView binds the row asked for below.
        content.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        content.layout(0, 0, 1080, 1920);
        View row = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Tablet Days", text(row, R.id.notName));
        row.findViewById(R.id.txtReadMore).performClick();
        View full = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("Tablet Days", text(full, R.id.txtHead));
        assertEquals("Use code TAB3000 for 3000 off on tablets until the end of November.", text(full, R.id.txtNotificationdesc));

        // This is the running backend's own array, so the next request returns the added third
        // item.
        JSONArray server = ShopBackend.running.notifications;
        server.put(new JSONObject().put("n_id", "3").put("n_title", "Sale").put("n_desc", "All week").put("n_image", "phone.png"));
        try {
            pull((SwipeRefreshLayout) content);
            waitUntil(() -> list.getAdapter().getItemCount() == 3);
        } finally {
            // Removing the added item in finally keeps the server at two notifications for later
            // tests, even if the wait times out.
            server.remove(2);
        }
    }

    @Test
    public void aPullThatGetsNothingStopsLoading() throws Exception {
        HomeActivity home = openTab();
        SwipeRefreshLayout swipe = home.findViewById(R.id.swipeRefreshLayout);
        View shimmer = home.findViewById(R.id.notificationShimmerLayout);

        ConnectivityManager network = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = network.getActiveNetworkInfo();
        // With no active network, the pull ends at once: the asserts follow without a wait.
        shadowOf(network).setActiveNetworkInfo(null);
        pull(swipe);
        assertFalse(swipe.isRefreshing());
        assertEquals(View.GONE, shimmer.getVisibility());

        shadowOf(network).setActiveNetworkInfo(online);
        // The network is back, but the proxy drops the notifications request. hold is unset, so
        // the connection closes at once and the request fails, which must still end the spinner.
        intercept();
        fake.put("get_notification.php", null);
        pull(swipe);
        waitUntil(() -> !swipe.isRefreshing());
        assertEquals(View.GONE, shimmer.getVisibility());
    }
}
