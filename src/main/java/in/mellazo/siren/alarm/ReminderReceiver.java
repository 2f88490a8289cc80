/*
 * Handles an alarm broadcast for one reminder. It loads the reminder named by the reminder_id
 * extra, creates the next occurrence of a repeating reminder, raises a stored notification counter
 * and posts a high-priority notification that opens RemindsMeLaterActivity. The database helper
 * comes from OpenHelperManager and is released in finally blocks, and createNextReminder takes its
 * own reference while the outer one is still held. The reminder id is used three ways: as an
 * intent extra, as the PendingIntent request code and as the notification id.
 */
package in.mellazo.siren.alarm;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.app.TaskStackBuilder;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;

import in.mellazo.siren.R;
import in.mellazo.siren.database.DatabaseHelper;
import in.mellazo.siren.database.model.Reminder;
import in.mellazo.siren.detail.RemindsMeLaterActivity;
import in.mellazo.siren.util.Constants;
import in.mellazo.siren.util.Util;

import java.sql.SQLException;
import java.util.Calendar;
import java.util.Date;

public class ReminderReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("Reminder", "onReceived");
        // -1 marks a missing extra, and such broadcasts are ignored without touching the database.
        int reminderId = intent.getIntExtra("reminder_id", -1);
        if (reminderId != -1) {
            DatabaseHelper databaseHelper = OpenHelperManager.getHelper(context, DatabaseHelper.class);
            try {
                Dao<Reminder, Integer> reminderDao = databaseHelper.getReminderDao();
                // The row must still exist, because its fields are read right after the lookup.
                Reminder r = reminderDao.queryForId(reminderId);

                // createNextReminder sets snoozed on this row, so a second delivery of the same
                // alarm does not create another next occurrence.
                if(!r.snoozed)
                    createNextReminder(context, r);

                SharedPreferences preferences = context.getSharedPreferences("app", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                // Counts every notification posted here; with no stored value, the first alarm
                // writes 1. commit writes synchronously before the notification is built.
                int notifCount = preferences.getInt("notification_count", 0);
                notifCount++;
                editor.putInt("notification_count", notifCount);
                editor.commit();

                Intent notIntent = new Intent(context, RemindsMeLaterActivity.class);
                notIntent.putExtra("reminder_id", reminderId);
                notIntent.putExtra("from_notification", true);
                TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
                stackBuilder.addParentStack(RemindsMeLaterActivity.class);
                stackBuilder.addNextIntent(notIntent);
                // Using the reminder id as the request code keeps a separate PendingIntent for
                // each reminder, and FLAG_UPDATE_CURRENT refreshes the extras of an existing one.
                PendingIntent contentIntent = stackBuilder.getPendingIntent(reminderId, PendingIntent.FLAG_UPDATE_CURRENT);

                Intent actionIntent = new Intent(context, RemindsMeLaterActivity.class);
                actionIntent.putExtra("reminder_id", reminderId);
                actionIntent.putExtra("from_notification", true);
                TaskStackBuilder stackBuilderAction = TaskStackBuilder.create(context);
                stackBuilderAction.addParentStack(RemindsMeLaterActivity.class);
                stackBuilderAction.addNextIntent(actionIntent);
                PendingIntent actionPendingIntent = stackBuilder.getPendingIntent(reminderId, PendingIntent.FLAG_UPDATE_CURRENT);

                Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                Notification notif = new NotificationCompat.Builder(context)
                        .setContentTitle(context.getString(R.string.app_name))
                        .setContentText(getBigText(r))
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setDefaults(Notification.DEFAULT_ALL)
                        .setPriority(Notification.PRIORITY_HIGH)
                        .addAction(new NotificationCompat.Action(
                                R.drawable.ic_snooze_white_24dp,
                                "Remind me later",
                                actionPendingIntent))
                        .setStyle(new NotificationCompat.BigTextStyle()
                                .bigText(getBigText(r)).setBigContentTitle(context.getString(R.string.app_name)))
                        .setSmallIcon(R.drawable.icn_notification_panel)
                        .setColor(ContextCompat.getColor(context, R.color.colorAccent))
                        .setContentIntent(contentIntent)
                        .build();
                // Fields set after build() overwrite what the builder stored; the lights flag is
                // added to the builder's flags, so auto cancel stays.
                notif.ledARGB = 0xFF00ff00;
                notif.flags |= Notification.FLAG_SHOW_LIGHTS;
                notif.ledOnMS = 100;
                notif.ledOffMS = 100;
                // Posting under the reminder id replaces an earlier notification for the same
                // reminder instead of adding a second one.
                NotificationManagerCompat.from(context).notify(reminderId, notif);

            } catch (SQLException e) {
                // An SQLException can only come from the DAO lookup, so in that case the counter
                // is unchanged and no notification is posted.
                e.printStackTrace();
            } finally {
                OpenHelperManager.releaseHelper();
            }
        }
    }

    /**
     * Stores a copy of a repeating reminder with its next date, then marks the fired reminder
     * snoozed and completed. A non-repeating reminder is only marked.
     */
    private void createNextReminder(final Context context, final Reminder snoozedReminder) {
        Reminder newReminder = null;
        Calendar calendar = null;
        if (snoozedReminder.repeatMode != Constants.RepeateMode.DOES_NOT_REPEAT) {
            newReminder = new Reminder(snoozedReminder.category, snoozedReminder.categoryId,
                    snoozedReminder.reminderTitle, snoozedReminder.date, snoozedReminder.repeatMode, snoozedReminder.note, snoozedReminder.enabled);
            // The next date is counted from the moment the alarm fires, not from the reminder's
            // stored date, so a late alarm shifts the whole series.
            calendar = Calendar.getInstance();
            calendar.setTime(new Date());
            // A repeat mode that matches no case keeps the current time as the new date.
            switch (snoozedReminder.repeatMode) {
                case Constants.RepeateMode.DAILY:
                    // Calendar is lenient by default, so day 31 plus one rolls over to the first
                    // of the next month.
                    calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) + 1);
                    break;
                case Constants.RepeateMode.WEEKLY:
                    calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) + 7);
                    break;
                case Constants.RepeateMode.MONTHLY:
                    // Month overflow also rolls over: January 31 becomes February 31, which
                    // normalizes to March 3, or March 2 in a leap year.
                    calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH) + 1);
                    break;
                case Constants.RepeateMode.YEARLY:
                    // February 29 plus one year normalizes to March 1.
                    calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR) + 1);
                    break;

            }
        }

        try {
            final DatabaseHelper databaseHelper = OpenHelperManager.getHelper(context, DatabaseHelper.class);
            final Dao<Reminder, Integer> reminderDao = databaseHelper.getReminderDao();

            if (newReminder != null) {
                // calendar is non-null here because it is set whenever newReminder is.
                newReminder.setDate(calendar.getTime());
                reminderDao.create(newReminder);
                Util.scheduleReminder(context, newReminder);
                Log.d("Reminder", newReminder.toString());
            }
            // If create throws, control jumps to the catch and this row keeps its old flags.
            snoozedReminder.setSnoozed(true);
            snoozedReminder.setCompleted(true);
            reminderDao.update(snoozedReminder);

        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            // Balances the getHelper above, and the receiver's outer reference keeps the helper
            // open until its own finally block runs.
            OpenHelperManager.releaseHelper();
        }

    }

    /**
     * reminder.category must be non-null; both branches return the title.
     */
    private String getBigText(Reminder reminder) {
        if (reminder.category.equalsIgnoreCase("others"))
            return reminder.reminderTitle;
        else
            return reminder.reminderTitle;
    }
}
