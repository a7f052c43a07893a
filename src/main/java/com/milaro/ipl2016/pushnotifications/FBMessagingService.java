/*
 * Turns incoming Firebase messages that carry data into a system notification. onMessageReceived
 * builds an intent for MainActivity, lets setIntentData copy the type and ids into its extras,
 * wraps it in a PendingIntent and posts the notification; messages with no data fields show
 * nothing here. Title and body come from the message's notification block and stay null without
 * one.
 */
package com.milaro.ipl2016.pushnotifications;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.support.v4.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.milaro.ipl2016.MainActivity;
import com.milaro.ipl2016.R;
import com.milaro.ipl2016.utils.GlobalConstants;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FBMessagingService extends FirebaseMessagingService {

    private static final String TAG = "FBMessagingService";
    /**
     * Every notification is posted under this one id, so a new one replaces the one still shown.
     */
    public static final int MESSAGE_NOTIFICATION_ID = 435345;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        RemoteMessage.Notification notification = remoteMessage.getNotification();
        Map<String, String> data = remoteMessage.getData();

        if (data.size() > 0) {
            Intent intent = new Intent(this, MainActivity.class);
            setIntentData(intent, data);

            // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and overwrites its
            // extras with the newest message's.
            PendingIntent contentIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

            NotificationCompat.Builder mBuilder =
                    new NotificationCompat.Builder(this)
                            .setSmallIcon(R.mipmap.ic_launcher)
                            .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher))
                            .setContentTitle(notification != null ? notification.getTitle() : null)
                            .setContentText(notification != null ? notification.getBody() : null)
                            .setAutoCancel(true)
                            .setSound(RingtoneManager.getDefaultUri(
                                    RingtoneManager.TYPE_NOTIFICATION))
                            .setContentIntent(contentIntent);
            NotificationManager mNotificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            mNotificationManager.notify(MESSAGE_NOTIFICATION_ID, mBuilder.build());
        }

    }

    // Copies the notification type and the id from its JSON payload into the intent extras
    private void setIntentData(Intent intent, Map<String, String> data) {
        // Kept when type is missing or not a number, since Integer.parseInt throws
        // NumberFormatException for null too; a type of abc stays the default.
        int type = GlobalConstants.NOTIFICATION_TYPE_DEFAULT;
        try {
            type = Integer.parseInt(data.get("type"));
        } catch (NumberFormatException e) {

        }

        // Set in every case, even when no payload follows.
        intent.putExtra("NotificationType", type);
        String payload = data.get("payload");
        // A null or empty payload leaves NotificationType as the only extra.
        if (payload != null && !payload.isEmpty()) {
            try {
                JSONObject payloadJson = new JSONObject(payload);
                // Case labels need compile-time constants; types outside the five listed add no id
                // extra.
                switch (type) {
                    case GlobalConstants.NOTIFICATION_TYPE_NEW_REQUIREMENT:
                    case GlobalConstants.NOTIFICATION_TYPE_REQUIREMENT_UPDATE: {
                        // optString gives an empty string for a missing key, so the extra is then
                        // present but empty.
                        String requirementId = payloadJson.optString("requirement_id");
                        intent.putExtra("RequirementId", requirementId);
                        break;
                    }
                    case GlobalConstants.NOTIFICATION_TYPE_BID_APPROVED:
                    case GlobalConstants.NOTIFICATION_TYPE_DETAILS_REQUEST_APPROVED: {
                        String bidId = payloadJson.optString("bid_id");
                        intent.putExtra("BidId", bidId);
                        break;
                    }
                    case GlobalConstants.NOTIFICATION_TYPE_NEW_SELL: {
                        String directSellId = payloadJson.optString("directSell_id");
                        intent.putExtra("DirectSellId", directSellId);
                        break;
                    }
                }
            } catch (JSONException e) {

            }
        }
    }

}
