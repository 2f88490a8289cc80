/*
 * Gives every Robolectric test a base: the application context, helpers to store reminders and
 * reach their DAO, and helpers that run the main looper, click, swipe and inspect views. Reminders
 * go through the DatabaseHelper that OpenHelperManager shares, and that helper is closed and
 * forgotten after each test. Anything posted to the main thread is settled with idle or waitFor
 * before a test reads the result.
 */
package in.mellazo.siren;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;

import in.mellazo.siren.database.DatabaseHelper;
import in.mellazo.siren.database.model.Reminder;
import in.mellazo.siren.util.Util;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.lang.reflect.Field;
import java.util.Date;
import java.util.concurrent.Callable;

/**
 * Shared by the tests: the app context, stored reminders, and waiting for loaders.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * Times are in milliseconds: MINUTE is 60,000 and DAY is 86,400,000.
     */
    protected static final long MINUTE = 60 * 1000L;
    protected static final long DAY = 24 * 60 * MINUTE;

    protected final Context context = RuntimeEnvironment.getApplication();

    @After
    public void dropHelper() {
        // Each test gets a new database; the helper that OpenHelperManager keeps must not outlive it.
        OpenHelperManager.getHelper(context, DatabaseHelper.class).close();
        // Clearing the kept helper makes the next getHelper build a new one.
        OpenHelperManager.setHelper(null);
    }

    protected Dao<Reminder, Integer> dao() throws Exception {
        return OpenHelperManager.getHelper(context, DatabaseHelper.class).getReminderDao();
    }

    protected Reminder store(String title, int categoryId, long fromNow, int repeatMode) throws Exception {
        // The category name comes from the id, and the date is fromNow milliseconds from now; a
        // negative fromNow gives an overdue reminder.
        Reminder reminder = new Reminder(Util.getCategoryFromId(context, categoryId),
                categoryId, title, new Date(System.currentTimeMillis() + fromNow), repeatMode, null, true);
        // Tests read reminder.reminderId afterwards, so they rely on create filling in the
        // generated id.
        dao().create(reminder);
        return reminder;
    }

    /** Runs the main looper until the condition holds, as background loaders post their results. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        // Runs at most 500 rounds, each an idle plus a 10 ms sleep, so the wait gives up after
        // about five seconds of sleeping.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("condition not met");
    }

    protected ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
    }

    /**
     * The trigger time must match to the millisecond, so the date must be exactly the one that was
     * scheduled.
     */
    protected boolean alarmAt(Date date) {
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms().getScheduledAlarms()) {
            if (alarm.getTriggerAtMs() == date.getTime()) {
                return true;
            }
        }
        return false;
    }

    /** Whether a shown view under root, such as a snackbar's, reads text. */
    protected static boolean hasText(View root, String text) {
        // An invisible view hides its whole subtree, so text inside it is not found.
        if (root.getVisibility() != View.VISIBLE) {
            return false;
        }
        // The whole text must match; text that only contains the words does not count.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return true;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (hasText(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** Swipes a list row away through the list's own ItemTouchHelper callback. */
    protected static void swipe(RecyclerView list, int position) throws Exception {
        // mCallback is private in ItemTouchHelper, so it is read through reflection.
        Field callback = ItemTouchHelper.class.getDeclaredField("mCallback");
        callback.setAccessible(true);
        ((ItemTouchHelper.Callback) callback.get(list.getItemDecorationAt(0)))
                .onSwiped(list.findViewHolderForAdapterPosition(position), ItemTouchHelper.LEFT);
        idle();
    }

    protected static void undo(Activity activity) {
        click(activity, android.support.design.R.id.snackbar_action);
    }

    protected static boolean shown(View view) {
        // Checks only the view's own visibility flag, not its parents', unlike hasText.
        return view.getVisibility() == View.VISIBLE;
    }
}
