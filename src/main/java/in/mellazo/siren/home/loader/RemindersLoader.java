/*
 * Loads pending reminders in the background and first moves overdue ones to the completed state in
 * the database, then returns the rest in Reminder's natural order. The reminders it marks
 * completed are the ones the notification loader later picks up, so running this loader moves
 * items from the main list to the notification list.
 */
package in.mellazo.siren.home.loader;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;
import android.util.Log;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;

import in.mellazo.siren.database.DatabaseHelper;
import in.mellazo.siren.database.model.Reminder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class RemindersLoader extends AsyncTaskLoader<List<Reminder>> {

    private DatabaseHelper helper;

    public RemindersLoader(Context context) {
        super(context);
        Log.d("Reminder","RemindersLoader construct");
    }

    @Override
    protected void onStartLoading() {
        super.onStartLoading();
        Log.d("Reminder","onStartLoading");
        // Forces a fresh query on every start, which also reruns the overdue sweep against the
        // current time.
        forceLoad();
    }

    @Override
    public List<Reminder> loadInBackground() {
        Log.d("Reminder","loadInBackground");

        helper = OpenHelperManager.getHelper(getContext(), DatabaseHelper.class);

        List<Reminder> reminders = null;
        try {
            Dao<Reminder, Integer> reminderDao = helper.getReminderDao();

            reminders = reminderDao.queryBuilder().where()
                    .eq("completed", false).query();

            // Filter reminders where date is past and marks completed
            List<Reminder> compltedReminders = new ArrayList<>();
            // The current time is captured once, so every reminder in this pass is compared
            // against the same instant. At 10:00, a reminder dated 09:30 is marked completed and
            // saved, while one dated 10:15 stays in the list.
            Calendar deviceDate = Calendar.getInstance();
            deviceDate.setTime(new Date());
            Calendar reminderDate = Calendar.getInstance();
            for (Reminder reminder: reminders) {
                reminderDate.setTime(reminder.date);
                if(reminderDate.before(deviceDate)) {
                    reminder.setCompleted(true);
                    reminderDao.update(reminder);
                    compltedReminders.add(reminder);
                }
            }
            // Removal waits until after the loop because removing from reminders while iterating
            // it would break the for-each loop.
            reminders.removeAll(compltedReminders);
            Collections.sort(reminders);

        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            // The release pairs with getHelper above; if the query itself throws, null is
            // returned.
            OpenHelperManager.releaseHelper();
        }

        return reminders;
    }
}
