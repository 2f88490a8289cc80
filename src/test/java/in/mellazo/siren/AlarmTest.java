/*
 * Drives a stored reminder's alarm from start to finish and checks what the firing leaves behind:
 * the posted notification, the counter in the "app" preferences, the reminder's flags, a next copy
 * for a repeating reminder, and how the details screen behaves when opened from the notification.
 * The fire helper schedules through Util as the app does and triggers the alarm's PendingIntent.
 * It then finds the manifest's receiver for the resulting broadcast, calls it directly, and runs
 * the main looper before reading the notification.
 */
package in.mellazo.siren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;

import in.mellazo.siren.database.model.Reminder;
import in.mellazo.siren.detail.RemindsMeLaterActivity;
import in.mellazo.siren.util.Constants;
import in.mellazo.siren.util.Util;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.List;

public class AlarmTest extends AppTest {

    private ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    private SharedPreferences preferences() {
        return context.getSharedPreferences("app", Context.MODE_PRIVATE);
    }

    /** Schedules the reminder's alarm as the app does, then lets it go off. */
    private Notification fire(Reminder reminder) throws Exception {
        Util.scheduleReminder(context, reminder);
        // The broadcast this sends is then taken from the application's recorded list and handed
        // to its receiver by hand.
        alarms().getNextScheduledAlarm().operation.send();
        // The system hands the alarm's broadcast to the receiver that the manifest declares.
        Intent broadcast = shadowOf((Application) context).getBroadcastIntents().remove(0);
        ResolveInfo receiver = context.getPackageManager().queryBroadcastReceivers(broadcast, 0).get(0);
        ((BroadcastReceiver) Class.forName(receiver.activityInfo.name).newInstance()).onReceive(context, broadcast);
        // Runs any work the receiver posted to the main thread before the notification is read.
        idle();
        // The notification is looked up under the reminder's id, which is the id it is posted
        // with.
        return notifications().getNotification(reminder.reminderId);
    }

    @Test
    public void theAlarmPostsTheNotificationCountsItAndSchedulesTheNextRepeat() throws Exception {
        Reminder reminder = store("Gym", Constants.Category.TODO, MINUTE, Constants.RepeateMode.DAILY);
        Notification notification = fire(reminder);

        assertEquals("Gym", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("Remind me later", notification.actions[0].title.toString());
        assertTrue((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        assertEquals(1, preferences().getInt("notification_count", 0));
        Reminder fired = dao().queryForId(reminder.reminderId);
        assertTrue(fired.completed);
        assertTrue(fired.snoozed);
        // The only uncompleted row is the next daily copy. Its date is expected one day after now,
        // give or take a minute, which also covers the minute the original was set ahead.
        List<Reminder> next = dao().queryForEq("completed", false);
        assertEquals(1, next.size());
        assertEquals("Gym", next.get(0).reminderTitle);
        assertEquals(System.currentTimeMillis() + DAY, next.get(0).date.getTime(), MINUTE);
        assertTrue(alarmAt(next.get(0).date));
    }

    @Test
    public void aOneOffOrAlreadySnoozedReminderMakesNoNextCopy() throws Exception {
        fire(store("Once", Constants.Category.TODO, MINUTE, Constants.RepeateMode.DOES_NOT_REPEAT));
        Reminder snoozed = store("Snoozed", Constants.Category.TODO, MINUTE, Constants.RepeateMode.WEEKLY);
        snoozed.setSnoozed(true);
        dao().update(snoozed);
        fire(snoozed);

        // Two rows mean neither reminder produced a copy, and the counter rose once for each
        // firing.
        assertEquals(2, dao().countOf());
        assertTrue(dao().queryForEq("completed", false).size() == 1);
        assertEquals(2, preferences().getInt("notification_count", 0));
    }

    @Test
    public void openingTheDetailsFromTheNotificationShowsSnoozeAndDeleteAndClearsIt() throws Exception {
        Reminder reminder = store("Call the bank", Constants.Category.LOANS, MINUTE, 0);
        Notification notification = fire(reminder);
        // The content intent carries a back stack of intents; the last one is the activity that
        // opens on top.
        Intent[] stack = shadowOf(notification.contentIntent).getSavedIntents();
        Intent intent = stack[stack.length - 1];
        assertEquals(RemindsMeLaterActivity.class.getName(), intent.getComponent().getClassName());

        RemindsMeLaterActivity details = Robolectric.buildActivity(RemindsMeLaterActivity.class, intent).setup().get();
        assertTrue(shown(details.mSnoozeReminder));
        assertTrue(shown(details.mDeleteReminder));
        assertFalse(shown(details.mCompleteReminder));
        // A default of -1 tells a counter reset to 0 apart from a missing key.
        assertEquals(0, preferences().getInt("notification_count", -1));
        assertNull(notifications().getNotification(reminder.reminderId));
    }
}
