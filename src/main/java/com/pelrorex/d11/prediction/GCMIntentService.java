/*
 * Receives Firebase Cloud Messaging data messages and, when the "push" preference allows it, posts
 * a notification with a custom layout that opens MainActivity. onMessageReceived reads "title" and
 * "key" from the payload and advances the shared Constant.notificationIdIndex. It then takes
 * notificationIds at that index plus the title length and uses the sum both as the PendingIntent
 * request code and as the notification id. The static Constant.notification_pref and
 * set_notification_permission are reassigned on every message. setNotification builds a different
 * notification with a big content view, and getBitmap downloads and decodes an image over HTTP.
 */
package com.pelrorex.d11.prediction;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.util.Log;
import android.widget.RemoteViews;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class GCMIntentService extends FirebaseMessagingService {

    String devicetoken;
    private Context context;
    private int icon;
    private NotificationManager mManager;
    /**
     * Every entry is a numeric string, so Integer.valueOf on any index 0 to 9 parses without
     * throwing.
     */
    private String TAG = "GCMServices", notificationIds[] = new String[]{"1", "21", "3", "41", "5", "61", "7", "81", "9", "11"};
    private String tinyUrl = null, message = null, title = null, newsid = null, img_url = null, video = null;
    private String exoplayer = "noti";
    private String type = "", chapter = null, count = null, image = null, category = null, testamenttext = null, testament = null;


    @Override
    @SuppressLint("WrongConstant")
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        context = this;
        Log.d("Notification", String.valueOf(remoteMessage.getData().get("title")));

        Log.d("Notification", String.valueOf(remoteMessage.getData().get("key")));

        // The "push" preferences file holds the on/off switch for notifications under the key
        // "push".
        Constant.notification_pref = getSharedPreferences("push", MODE_PRIVATE);
        if (Constant.notification_pref != null) {
            Constant.notification_pref = getSharedPreferences("push", MODE_PRIVATE);
            Constant.set_notification_permission = Constant.notification_pref.edit();
            // A missing key reads as true, so notifications are shown until something stores
            // false.
            if (Constant.notification_pref.getBoolean("push", true)) {

                this.title = remoteMessage.getData().get("title");
                // A missing title becomes empty, so the later title.length() calls cannot fail and
                // add 0 to the id.
                if (this.title == null) {
                    this.title = "";
                }
                this.video = remoteMessage.getData().get("key");

                // The index is advanced before it is used, so the first message after the process
                // starts uses index 1 ("21"). Going from 9 to 10 wraps back to 0 ("1").
                Constant.notificationIdIndex++;
                if (notificationIds.length == Constant.notificationIdIndex) {
                    Constant.notificationIdIndex = 0;
                }

                PendingIntent contentIntent;
                RemoteViews expandedView;
                Intent resultIntent;
                // The custom layout shows only the launcher icon and the title, and the payload's
                // "key" value is not placed in it.
                expandedView = new RemoteViews(getPackageName(), R.layout.notfication_firebase);
                expandedView.setImageViewResource(R.id.notyt_icon, R.mipmap.ic_launcher);  // logo
                expandedView.setTextViewText(R.id.notyt_title, this.title);
                resultIntent = new Intent(GCMIntentService.this, MainActivity.class);
                resultIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
                        | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                // setFlags replaces the whole flag set, so these are the flags the intent carries.
                // MainActivity starts in a fresh task with older activities cleared, and NEW_TASK
                // is needed because the launch comes from a service.
                resultIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                        | Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                // The request code is notificationIds[notificationIdIndex] plus the title length,
                // e.g. "41" with a 10-character title gives 51. Different codes keep earlier
                // PendingIntents from being overwritten by FLAG_UPDATE_CURRENT.
                contentIntent = PendingIntent.getActivity(context, Integer.valueOf(notificationIds[Constant.notificationIdIndex]) + this.title.length(),
                        resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);


                // The builder and the channel created below share this id. On Android O and later
                // a notification posted to a channel that does not exist is not shown.
                String channelId = getString(R.string.default_notification_channel_id);
                NotificationCompat.Builder notificationBuilder =
                        new NotificationCompat.Builder(this, channelId);
                notificationBuilder.setSmallIcon(R.drawable.cricket_ball);
                notificationBuilder.setShowWhen(false);
                notificationBuilder.setTicker(this.title); // status bar ticker text
                notificationBuilder.setSound(Settings.System.DEFAULT_NOTIFICATION_URI); // default notification sound
                notificationBuilder.setContentIntent(contentIntent);
                notificationBuilder.setPriority(Notification.PRIORITY_DEFAULT);
                notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_launcher));
                notificationBuilder.setAutoCancel(true);
                notificationBuilder.setColor(getResources().getColor(R.color.colorPrimary));
                // The decorated style keeps the system header around the custom view, and
                // setShowWhen(false) leaves the time out of that header.
                notificationBuilder.setStyle(new NotificationCompat.DecoratedCustomViewStyle());
                notificationBuilder.setCustomContentView(expandedView);
                NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);
                // Creating a channel whose id already exists does not replace it, so repeating
                // this on every message is harmless.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                    NotificationChannel channel = new NotificationChannel(channelId,
                            "Cricket Tv",
                            NotificationManager.IMPORTANCE_DEFAULT);
                    NotificationManager notificationManagerClear = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    notificationManagerClear.createNotificationChannel(channel);
                }

                // Messages whose index and title length sum to the same value replace each other.
                // For example, index 0 ("1") with a 20-character title and index 1 ("21") with an
                // empty title both give 21.
                notificationManager.notify(Integer.valueOf(notificationIds[Constant.notificationIdIndex]) + this.title.length(), notificationBuilder.build());
            }
        }
    }

    /**
     * Builds a standard notification with title, message and large bitmap, then sets legacy fields
     * on the built Notification. Those fields are the big content view, default sound, vibration
     * and auto-cancel. It relies on the context field that onMessageReceived assigns, and it
     * registers the same channel id under a different name. The id uses the current index without
     * advancing it.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void setNotification(PendingIntent contentIntent,
                                 NotificationManager mNotificationManager,
                                 RemoteViews remoteview, Bitmap bitmap,
                                 String title, String message) {

        String channelId = getString(R.string.default_notification_channel_id);
        Notification builder = new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setAutoCancel(true)
                .setTicker(message)
                .setLargeIcon(bitmap)
                .setContentIntent(contentIntent)
                .setContentTitle(title)
                .setContentText(message).build();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId,
                    "Tamil news",
                    NotificationManager.IMPORTANCE_DEFAULT);
            mNotificationManager.createNotificationChannel(channel);
        }

        // These fields are written after build(), so they override what the builder set, and
        // assigning flags replaces every flag with FLAG_AUTO_CANCEL alone.
        builder.bigContentView = remoteview;
        builder.sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        builder.defaults = Notification.DEFAULT_VIBRATE;
        builder.flags = Notification.FLAG_AUTO_CANCEL;

        mNotificationManager.notify(title.length() + Integer.valueOf(notificationIds[Constant.notificationIdIndex]), builder);
    }

    /**
     * Returns the decoded image, or null on a non-200 response, on any exception, on
     * out-of-memory, or when the stream is not a decodable image. It does blocking network I/O, so
     * Android requires callers to be off the main thread.
     */
    private Bitmap getBitmap(URL url) {
        Bitmap bitmap = null;
        try {
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            int responseCode = conn.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                conn.connect();
                InputStream inputStream = conn.getInputStream();

                BufferedInputStream bis = new BufferedInputStream(inputStream);
                try {
                    bitmap = BitmapFactory.decodeStream(bis);
                } catch (OutOfMemoryError e) {

                }
                bis.close();
                inputStream.close();
                return bitmap;
            } else {
                return null;
            }
        } catch (Exception e) {

        }
        return bitmap;
    }
}
