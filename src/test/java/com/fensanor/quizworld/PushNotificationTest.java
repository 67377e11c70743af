/*
 * Feeds Firebase-style message bundles straight into the service's onMessageReceived, then reads
 * the posted notification back through Robolectric's shadow NotificationManager. The tap on that
 * notification is then simulated by sending its content intent, and the test checks which activity
 * the application was asked to start. The first case carries a notification block and checks
 * title, body and channel importance. The second carries only a custom data key and checks that a
 * notification is still posted whose tap opens Welcome.
 */
package com.fensanor.quizworld;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;

import com.fensanor.quizworld.other.MyFirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** MyFirebaseMessagingService: a push message as Firebase delivers it becomes a notification that opens Welcome. */
public class PushNotificationTest extends ServerTestBase {

    @Test
    public void messageIsPostedOnItsChannelAndItsTapOpensWelcome() throws Exception {
        Bundle data = new Bundle(); // a notification message's data bundle, as Firebase hands it over
        // The gcm.n keys are how a notification block travels inside the data bundle, so the title
        // and body below are what the posted notification must show.
        data.putString("gcm.n.e", "1");
        data.putString("gcm.n.title", "New rewards");
        data.putString("gcm.n.body", "Five top-up cards are waiting");
        // setupService creates the service and runs its onCreate, so it has a context from which
        // to post.
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);

        service.onMessageReceived(new RemoteMessage(data));

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Reads the notification posted under id 0; with any other id this returns null and the
        // asserts below fail.
        Notification posted = shadowOf(manager).getNotification(0);
        assertEquals("New rewards", shadowOf(posted).getContentTitle().toString());
        assertEquals("Five top-up cards are waiting", shadowOf(posted).getContentText().toString());
        // The channel is looked up by the id the notification carries, so it must already exist by
        // the time the service posts.
        assertEquals(NotificationManager.IMPORTANCE_HIGH, manager.getNotificationChannel(posted.getChannelId()).getImportance());
        // Sending the PendingIntent records the start on the application's shadow, which is where
        // the next line looks.
        posted.contentIntent.send();
        assertEquals(Welcome.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aDataOnlyMessageIsPostedAndItsTapOpensWelcome() throws Exception {
        Bundle data = new Bundle(); // a data message: the sender's own keys and no notification block
        // Without gcm.n keys the message has no notification part, so the service must build the
        // notification itself.
        data.putString("reward", "5");
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);

        service.onMessageReceived(new RemoteMessage(data));

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        shadowOf(manager).getNotification(0).contentIntent.send();
        assertEquals(Welcome.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
