/*
 * Turns every incoming Firebase message into one notification. A "package_name" entry in the data
 * makes a tap open that package's store listing through a market URI; otherwise a tap opens the
 * reminder list. The message body, when present, is shown both collapsed and expanded under the
 * app name.
 */
package in.mellazo.siren.fcm;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import in.mellazo.siren.R;
import in.mellazo.siren.home.RemindersListActivity;

public class MyFirebaseMessagingService extends FirebaseMessagingService {



    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Logs only the data payload, not the notification part.
        Log.d("FUCM", "onMessageReceived:" + remoteMessage.getData());

        sendNotification(remoteMessage);
    }


    /**
     * Create and show a simple notification containing the received FCM message.
     *
     */
    private void sendNotification(RemoteMessage remoteMessage) {
        // getNotification() returns null for data-only messages, which then show the title alone.
        String messageBody = remoteMessage.getNotification() == null ? null : remoteMessage.getNotification().getBody();
        Intent intent;
        // Any non-null package_name selects the store link, whatever other data is present.
        if (remoteMessage.getData().get("package_name") != null) {
            String packageName = remoteMessage.getData().get("package_name");
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        } else {
            intent = new Intent(this, RemindersListActivity.class);
            // With CLEAR_TOP, if the list activity is already in the task, the activities above it
            // are closed rather than a new copy being stacked.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        // FLAG_ONE_SHOT makes this pending intent usable for a single launch.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                PendingIntent.FLAG_ONE_SHOT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.icn_notification)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(messageBody)
                .setAutoCancel(true)
                .setColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary))
                .setSound(defaultSoundUri)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(messageBody))
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // The fixed id 0 means a new message replaces any earlier notification from this service
        // that is still shown.
        notificationManager.notify(0, notificationBuilder.build());
    }


}
