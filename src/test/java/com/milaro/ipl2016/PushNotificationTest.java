/*
 * Feeds data messages to FBMessagingService and inspects the notification it posts and the intent
 * that notification would open. receive() builds a message with "type" and "payload" data entries,
 * hands it to onMessageReceived, then reads the posted notification by its fixed id and pulls out
 * the saved intent. The tests check which extras MainActivity would get for each type and payload,
 * and that a message with no data posts nothing.
 */
package com.milaro.ipl2016;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;
import com.milaro.ipl2016.pushnotifications.FBMessagingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {

    /**
     * Built with the test instance, and JUnit runs each test method on a new instance, so every
     * test gets a service of its own.
     */
    private final FBMessagingService service = Robolectric.setupService(FBMessagingService.class);
    private final NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
            .getSystemService(Context.NOTIFICATION_SERVICE);

    private Intent receive(String type, String payload) {
        Map<String, String> data = new HashMap<>();
        data.put("type", type);
        data.put("payload", payload);
        service.onMessageReceived(new RemoteMessage(data, "Title " + type, "Body " + type));
        // Reading by the service's fixed id rather than taking the only notification lets the
        // second test call receive() several times in a row.
        Notification posted = shadowOf(manager).getNotification(FBMessagingService.MESSAGE_NOTIFICATION_ID);
        Intent saved = shadowOf(posted.contentIntent).getSavedIntent();
        // Robolectric merges the extras of an updated PendingIntent where Android replaces them.
        posted.contentIntent.cancel();
        return saved;
    }

    @Test
    public void dataMessagePostsNotificationOpeningMainWithTypeAndRequirementId() {
        // Type 2 maps the payload key requirement_id to the RequirementId extra, and the type
        // itself travels as the int extra NotificationType.
        Intent intent = receive("2", "{\"requirement_id\":\"77\"}");
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        Notification posted = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Title 2", shadowOf(posted).getContentTitle().toString());
        assertEquals("Body 2", shadowOf(posted).getContentText().toString());
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(2, intent.getIntExtra("NotificationType", -1));
        assertEquals("77", intent.getStringExtra("RequirementId"));
    }

    @Test
    public void payloadTypeChoosesTheIdExtraAndBadTypeOrJsonLeaveOnlyTheType() {
        // Types 3 and 4 read bid_id into BidId, 5 reads directSell_id into DirectSellId, and 101
        // reads requirement_id like type 2.
        assertEquals("9", receive("3", "{\"bid_id\":\"9\"}").getStringExtra("BidId"));
        assertEquals("8", receive("4", "{\"bid_id\":\"8\"}").getStringExtra("BidId"));
        assertEquals("6", receive("5", "{\"directSell_id\":\"6\"}").getStringExtra("DirectSellId"));
        Intent update = receive("101", "{\"requirement_id\":\"5\"}");
        assertEquals(101, update.getIntExtra("NotificationType", -1));
        assertEquals("5", update.getStringExtra("RequirementId"));

        // A type that is not a number becomes 0, and no id extra is added even though the payload
        // holds two known keys; the extras then hold NotificationType alone.
        Intent badType = receive("new", "{\"requirement_id\":\"5\",\"bid_id\":\"9\"}");
        assertEquals(0, badType.getIntExtra("NotificationType", -1));
        assertEquals(1, badType.getExtras().size());

        // An unparseable payload keeps the parsed type but adds no id, again leaving one extra.
        Intent badJson = receive("2", "not json");
        assertEquals(2, badJson.getIntExtra("NotificationType", -1));
        assertEquals(1, badJson.getExtras().size());
    }

    @Test
    public void messageWithoutDataPostsNothing() {
        // An empty data map leaves the manager with no notification at all, even though a title
        // and body are present.
        service.onMessageReceived(new RemoteMessage(new HashMap<>(), "Title", "Body"));
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
    }
}
