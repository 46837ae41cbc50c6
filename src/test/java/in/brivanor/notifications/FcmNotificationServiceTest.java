/*
 * Drives the messaging service by hand. A new token must be saved locally and reach the backend
 * under the logged-in user's id. Each data message must post a notification whose tap intent
 * carries the message, and that intent, handed to Home, opens the Notifications tab.
 */
package in.brivanor.notifications;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.android.material.tabs.TabLayout;
import com.google.firebase.messaging.RemoteMessage;

import backend.ShopBackend;
import in.brivanor.AppTest;
import in.brivanor.R;
import in.brivanor.home.HomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Push token and push messages. */
public class FcmNotificationServiceTest extends AppTest {

    @Test
    public void newTokenReachesTheServerAndAMessageOpensNotifications() throws Exception {
        String id = String.valueOf(logIn());
        FcmNotificationService service = Robolectric.buildService(FcmNotificationService.class).create().get();
        service.onNewToken("tok" + id);
        // The token is kept in the fcm_pref preferences under the key fcm_token.
        assertEquals("tok" + id, context().getSharedPreferences("fcm_pref", Context.MODE_PRIVATE).getString("fcm_token", null));
        // The backend copy is polled, since it arrives later than the local one.
        waitUntil(() -> ("tok" + id).equals(ShopBackend.running.fcmTokens.get(id)));

        service.onMessageReceived(new RemoteMessage.Builder("app@fcm.example").addData("title", "Sale").addData("body", "Half price today").build());
        NotificationManager manager = (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification posted = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Sale", posted.extras.getString(Notification.EXTRA_TITLE));
        Intent open = shadowOf(posted.contentIntent).getSavedIntent();
        // The tap intent carries noti_got as 1 and, as checked below, the message body as
        // noti_desc.
        assertEquals("1", open.getStringExtra("noti_got"));
        // A later message's notification opens with its own text.
        service.onMessageReceived(new RemoteMessage.Builder("app@fcm.example").addData("title", "Flash").addData("body", "Ends at noon").build());
        // After the second message, index 0 holds the later message's notification.
        Notification latest = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Ends at noon", shadowOf(latest.contentIntent).getSavedIntent().getStringExtra("noti_desc"));
        // Home is built with the first message's intent.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, open).setup().get();
        TabLayout tabs = home.findViewById(R.id.homeTabs);
        assertEquals("Notifications", tabs.getTabAt(tabs.getSelectedTabPosition()).getText());
        assertNotNull(home.findViewById(R.id.listViewNotification));
    }
}
