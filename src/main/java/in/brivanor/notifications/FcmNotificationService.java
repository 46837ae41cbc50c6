/*
 * Receives Firebase Cloud Messaging callbacks. A message with a data payload first enqueues a
 * one-time MyWorker request and then posts a notification built from the payload's "title" and
 * "body" entries. Tapping that notification opens HomeActivity with those values as extras. A
 * refreshed token is sent to the backend when the session holds a user id, and it is written to
 * private shared preferences either way. Both notification builders post with id 0, so each new
 * notification replaces the one shown before it.
 */
package in.brivanor.notifications;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.startup.AppInitializer;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.WorkManagerInitializer;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import in.brivanor.Interface.OkHttpCallBack;
import in.brivanor.R;
import in.brivanor.globals.SessionManager;
import in.brivanor.globals.Webservices;
import in.brivanor.home.HomeActivity;

public class FcmNotificationService extends FirebaseMessagingService {

    /**
     * Log tag shared by every message this service writes.
     */
    private static final String TAG = "MyFirebaseMsgService";

    /**
     * Both data-payload checks below run in order, so a data message enqueues MyWorker before its
     * notification is posted. A message with only a notification payload is logged and posts
     * nothing here.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d(TAG, "From: " + remoteMessage.getFrom());

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Log.d(TAG, "Message data payload: " + remoteMessage.getData());
            scheduleJob();
        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }
        if (remoteMessage.getData().size() > 0) {
            System.out.println("Hello-----" + remoteMessage.getData().get("title"));
            Log.d(TAG, "Message data payload: " + remoteMessage.getData());
            // Map.get returns null for an absent key, so a payload without "title" or "body"
            // passes null on to the notification builder.
            String strTitle = remoteMessage.getData().get("title");
            String strBody = remoteMessage.getData().get("body");
            String strTag = remoteMessage.getData().get("tag");
            sendPushNotification(strTitle, strBody, strTag);
        }
    }


    /**
     * The token is sent to the server before it is saved locally, and the save neither waits for
     * nor depends on the outcome of that request.
     */
    @Override
    public void onNewToken(String token) {
        Log.d(TAG, "Refreshed token: " + token);
        sendRegistrationToServer(token);

        SharedPreferences pref = getApplicationContext().getSharedPreferences(getString(R.string.FCM_PREF), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(getString(R.string.FCM_TOKEN), token);
        // commit writes the preference synchronously, before onNewToken returns.
        editor.commit();
    }

    /**
     * A logged-in user's new token reaches the server as RegisterActivity.registerforfcm sends it.
     */
    private void sendRegistrationToServer(String token) {
        // With no stored UserId nothing is sent, and the token only reaches preferences through
        // onNewToken.
        String userId = new SessionManager(getApplicationContext()).getDataofAny("UserId");
        if (userId != null) {
            // A success response body is ignored and a failure is only logged, so the server is
            // not retried with this token.
            new Webservices().sendGetRequest("https://backend.example/service/web_services/v2/add_notification_id.php?fcm_token=" + token + "&u_id=" + userId, new OkHttpCallBack() {
                @Override
                public void onSuccess(int code, String response) {
                }

                @Override
                public void onFailure(String code, String message) {
                    Log.e(TAG, "token not sent: " + message);
                }
            });
        }
    }

    private void scheduleJob() {
        // MyWorker's doWork returns success at once, so the enqueued request completes without
        // doing any work.
        OneTimeWorkRequest work = new OneTimeWorkRequest.Builder(MyWorker.class)
                .build();
        // Hosts that skip the manifest's start-up provider get WorkManager started here.
        AppInitializer.getInstance(this).initializeComponent(WorkManagerInitializer.class);
        WorkManager.getInstance(this).beginWith(work).enqueue();
    }

    private void handleNow() {
        Log.d(TAG, "Short lived task is done.");
    }

    /**
     * Posts a fixed-title notification on channel "fcm_default_channel" whose tap reopens
     * HomeActivity. Request code 0 and notification id 0 are the same ones sendPushNotification
     * uses.
     */
    private void sendNotification(String messageBody) {
        Intent intent = new Intent(this, HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                PendingIntent.FLAG_IMMUTABLE);

        String channelId = "fcm_default_channel";
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, channelId)
                        .setContentTitle("FCM Message")
                        .setContentText(messageBody)
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Re-creating an existing channel id keeps the settings the user chose, so this runs
            // on every post without resetting them.
            NotificationChannel channel = new NotificationChannel(channelId,
                    "Channel human readable title",
                    NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }

        // Id 0 is also used in sendPushNotification, so either call replaces whatever notification
        // the other posted.
        notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());
    }

    private void sendPushNotification(String strTitle, String strBody, String strTag) {
        // NEW_TASK lets the activity start from the service context, and CLEAR_TOP clears the
        // activities above an existing HomeActivity in its task.
        Intent myIntent   = new Intent(this, HomeActivity.class);
        myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        myIntent.putExtra("noti_title",strTitle);
        myIntent.putExtra("noti_desc",strBody);
        // "noti_got" is always "1" here, alongside the payload's title and body.
        myIntent.putExtra("noti_got","1");
        PendingIntent pendingIntent;
        // From Android 12 (S) a PendingIntent must declare its mutability, so FLAG_IMMUTABLE is
        // added on those versions. FLAG_UPDATE_CURRENT in both branches makes request code 0 carry
        // the newest extras, so a second message's title replaces the first's in the pending
        // intent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntent = PendingIntent.getActivity(this, 0, myIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            pendingIntent = PendingIntent.getActivity(this, 0, myIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        NotificationCompat.Builder builder;

        // "Default" must match the channel id created below on Oreo and later. On those versions
        // the channel, not the builder, decides sound, lights and vibration.
        builder = new NotificationCompat.Builder(this, "Default");
        builder.setContentTitle(strTitle);
        builder.setContentText(strBody);
        builder.setAutoCancel(true);
        builder.setPriority(NotificationCompat.PRIORITY_HIGH);
        builder.setStyle(new NotificationCompat.BigTextStyle().bigText(strBody));
        // Green light, 300 ms on and 300 ms off.
        builder.setLights(Color.GREEN, 300, 300);
        // The pattern alternates wait and vibrate durations in milliseconds: wait 500, vibrate
        // 500, three times over.
        builder.setVibrate(new long[]{500,500,500,500,500,500});
        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        builder.setSound(soundUri);
        builder.setContentIntent(pendingIntent);
        builder.setDefaults(NotificationCompat.DEFAULT_VIBRATE);
        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .build();
            NotificationChannel adminChannel;
            adminChannel = new NotificationChannel("Default", "Default channel", NotificationManager.IMPORTANCE_DEFAULT);
            // A channel's sound and vibration are fixed once it exists, so these values only take
            // effect when "Default" is first created.
            adminChannel.setSound(soundUri,audioAttributes);
            adminChannel.enableLights(true);
            adminChannel.enableVibration(true);
            mNotificationManager.createNotificationChannel(adminChannel);
        }

        // Id 0 again, so only the newest message stays in the notification shade.
        mNotificationManager.notify(0, builder.build());
    }

    /**
     * Static and nested so that WorkManager can build it by class name through the (Context,
     * WorkerParameters) constructor.
     */
    public static class MyWorker extends Worker {

        public MyWorker(@NonNull Context appContext, @NonNull WorkerParameters workerParams) {
            super(appContext, workerParams);
        }

        @Override
        public Result doWork() {
            return Result.success();
        }
    }
}
