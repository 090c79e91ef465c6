/*
 * Runs GCMIntentService through Robolectric's service lifecycle with a MESSAGING_EVENT intent,
 * then inspects the shadow NotificationManager to see what was posted. push and
 * notificationManager are static and package-visible so that MainActivityTest can send a message
 * and count notifications too.
 */
package com.pelrorex.d11.prediction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GCMIntentServiceTest {

    static void push(String title) {
        Intent intent = new Intent("com.google.firebase.MESSAGING_EVENT")
                .putExtra("title", title).putExtra("key", "video1");
        // Creates a fresh service and delivers the intent once, with flags 0 and start id 1.
        Robolectric.buildService(GCMIntentService.class, intent).create().startCommand(0, 1);
    }

    static NotificationManager notificationManager() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void eachMessagePostsItsOwnNotificationThatOpensTheApp() {
        push("Toss update");
        NotificationManager manager = notificationManager();
        // size() counts the notifications currently posted, so exactly one must be there after one
        // message.
        assertEquals(1, shadowOf(manager).size());
        Notification notification = shadowOf(manager).getAllNotifications().get(0);

        assertEquals("default", notification.getChannelId());
        assertNotNull(manager.getNotificationChannel("default"));
        assertEquals(R.layout.notfication_firebase, notification.contentView.getLayoutId());
        assertEquals("Toss update", notification.tickerText);
        assertEquals(MainActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

        push("Rain update");
        // A second message with the same key raises the count to 2, so each message gets its own
        // notification and does not replace the earlier one.
        assertEquals(2, shadowOf(manager).size());
    }

    @Test
    public void messageWithoutTitleOrKeyStillPostsANotification() {
        // One message has no title and the other has no key, with start ids 1 and 2. Both must
        // still produce a notification.
        Robolectric.buildService(GCMIntentService.class,
                new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("key", "video1")).create().startCommand(0, 1);
        Robolectric.buildService(GCMIntentService.class,
                new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("title", "Toss update")).create().startCommand(0, 2);
        assertEquals(2, shadowOf(notificationManager()).size());
    }
}
