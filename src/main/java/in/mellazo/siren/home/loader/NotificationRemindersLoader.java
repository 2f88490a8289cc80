/*
 * Loads every reminder flagged completed on a background thread and returns them newest first, for
 * the notification list. Each start of the loader forces a fresh query, and the database helper is
 * acquired and released within a single background run.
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
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class NotificationRemindersLoader extends AsyncTaskLoader<List<Reminder>> {

    private DatabaseHelper helper;

    public NotificationRemindersLoader(Context context) {
        super(context);
        Log.d("Reminder","NotificationRemindersLoader construct");
    }

    @Override
    protected void onStartLoading() {
        super.onStartLoading();
        Log.d("Reminder","onStartLoading");
        // No result is cached, so each start runs a new query instead of handing back the previous
        // list.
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
                    .eq("completed", true).query();
            // The arguments are swapped so later dates sort first: a reminder dated the 5th comes
            // ahead of one dated the 1st.
            Collections.sort(reminders, new Comparator<Reminder>() {
                @Override
                public int compare(Reminder reminder, Reminder t1) {
                    return t1.date.compareTo(reminder.date);
                }
            });
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            // Releasing in finally balances the getHelper call even when the query throws; in that
            // case the method returns null.
            OpenHelperManager.releaseHelper();
        }

        return reminders;
    }
}
