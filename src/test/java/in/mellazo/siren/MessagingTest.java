/*
 * Sends intents to the services that the manifest declares for the Firebase messaging and
 * instance-ID actions, and checks what they do. A message's body and data travel as intent extras,
 * read as a RemoteMessage; the test then inspects the notification the app posts and the intent
 * its tap would fire. A body alone opens RemindersListActivity, and a package_name value opens
 * that package's market page, with or without a body.
 */
package in.mellazo.siren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.google.firebase.messaging.RemoteMessage;

import in.mellazo.siren.home.RemindersListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MessagingTest extends AppTest {

    /** Starts the service that the manifest declares for the action, with the intent. */
    private Service deliver(Intent intent) throws Exception {
        // Limits resolution to this app, so the manifest's own service answers; resolveService
        // gives null when none matches.
        intent.setPackage(context.getPackageName());
        ResolveInfo service = context.getPackageManager().resolveService(intent, 0);
        return Robolectric.buildService(Class.forName(service.serviceInfo.name).asSubclass(Service.class), intent)
                .create().startCommand(0, 1).get();
    }

    /**
     * Reads the notification posted under id 0; the checks after each delivery rely on the app
     * reusing that id, so the newest notification replaces the last.
     */
    private Intent postedIntent() {
        Notification notification = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(0);
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    @Test
    public void aPushMessagePostsANotificationOpeningTheListOrTheStorePage() throws Exception {
        deliver(new Intent("com.google.firebase.MESSAGING_EVENT").putExtra(RemoteMessage.NOTIFICATION_BODY, "Try the new categories"));
        Notification notification = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(0);
        assertEquals("Try the new categories", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(RemindersListActivity.class.getName(), postedIntent().getComponent().getClassName());

        deliver(new Intent("com.google.firebase.MESSAGING_EVENT").putExtra(RemoteMessage.NOTIFICATION_BODY, "Update")
                .putExtra("package_name", "com.example.notes"));
        assertEquals(Intent.ACTION_VIEW, postedIntent().getAction());
        assertEquals("market://details?id=com.example.notes", postedIntent().getDataString());

        // A data-only message has no notification part.
        deliver(new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("package_name", "com.example.data"));
        assertEquals("market://details?id=com.example.data", postedIntent().getDataString());
    }

    @Test
    public void aTokenRefreshReachesTheInstanceIdService() throws Exception {
        // The service's start command calls onTokenRefresh and then stopSelf with its start id,
        // which the shadow records.
        Service service = deliver(new Intent("com.google.firebase.INSTANCE_ID_EVENT"));
        assertEquals("in.mellazo.siren.fcm.MyFirebaseInstanceIDService", service.getClass().getName());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}
