/*
 * Launches the home screen through its launcher entry and checks the reminders list and the
 * notification listing behind its badge. Each test writes rows to the database first, launches,
 * waits for the list to lay out, then reads rows by child position. The database and the
 * notification_count value in the "app" preferences are the state that the activity and the tests
 * share.
 */
package in.mellazo.siren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import in.mellazo.siren.database.model.Reminder;
import in.mellazo.siren.home.RemindersListActivity;
import in.mellazo.siren.home.fragment.RemindersListFragment;
import in.mellazo.siren.notification.NotificationListingFragment;
import in.mellazo.siren.util.Constants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class HomeListTest extends AppTest {

    /**
     * Resolves the activity that the manifest gives the launcher, so the test enters where a
     * device would; the cast fails if that activity is not RemindersListActivity.
     */
    private RemindersListActivity launch() throws Exception {
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        return (RemindersListActivity) Robolectric.buildActivity(
                Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher).setup().get();
    }

    /**
     * Child index counts laid-out views, so callers wait for enough children first; getChildAt
     * gives null past them.
     */
    private static String name(RecyclerView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.reminder_name)).getText().toString();
    }

    /**
     * A negative offset puts the completed reminder in the past.
     */
    private Reminder storeCompleted(String title, long fromNow) throws Exception {
        Reminder reminder = store(title, Constants.Category.BILLS, fromNow, 0);
        reminder.setCompleted(true);
        dao().update(reminder);
        return reminder;
    }

    /**
     * commit() writes at once, so the count is in place before launch reads it.
     */
    private void setCount(int count) {
        context.getSharedPreferences("app", Context.MODE_PRIVATE).edit().putInt("notification_count", count).commit();
    }

    @Test
    public void launcherShowsPendingRemindersSoonestFirstAndMarksPastOnesCompleted() throws Exception {
        // Stored later-first so that the order checked below proves sorting by date.
        store("Later", Constants.Category.BILLS, 3 * DAY, 0);
        store("Sooner", Constants.Category.TODO, 2 * DAY, 0);
        Reminder past = store("Past", Constants.Category.LOANS, -DAY, 0);

        RemindersListActivity activity = launch();
        final RecyclerView list = activity.findViewById(R.id.list);
        // Three reminders give four adapter items, the same padding seen after undo below.
        waitFor(() -> list.getAdapter().getItemCount() == 4 && list.getChildCount() >= 3);

        assertEquals("Sooner", name(list, 0));
        assertEquals("Later", name(list, 1));
        assertTrue(shown(list.getChildAt(2).findViewById(R.id.diabled_view)));
        // Launching alone writes completed back for the reminder whose date has passed.
        assertTrue(dao().queryForId(past.reminderId).completed);
    }

    @Test
    public void noRemindersShowsTheNoDataView() throws Exception {
        final RemindersListActivity activity = launch();
        waitFor(() -> shown(activity.findViewById(R.id.no_data_container)));
    }

    @Test
    public void swipingARowDeletesItAndUndoPutsItBack() throws Exception {
        store("Swipe me", Constants.Category.TODO, DAY, 0);
        RemindersListActivity activity = launch();
        final RecyclerView list = activity.findViewById(R.id.list);
        waitFor(() -> list.getChildCount() > 0);

        swipe(list, 0);
        // The swipe deletes from the database at once, and an emptied list keeps no padding rows.
        assertEquals(0, dao().countOf());
        assertEquals(0, list.getAdapter().getItemCount());
        assertTrue(shown(activity.findViewById(R.id.no_data_container)));

        undo(activity);
        assertEquals(1, dao().countOf());
        // One reminder shows as the padded four items.
        assertEquals(4, list.getAdapter().getItemCount());
        assertFalse(shown(activity.findViewById(R.id.no_data_container)));
    }

    @Test
    public void swipeAndUndoKeepAPaddedListAtFourRows() throws Exception {
        store("First", Constants.Category.TODO, DAY, 0);
        store("Second", Constants.Category.TODO, 2 * DAY, 0);
        RemindersListActivity activity = launch();
        final RecyclerView list = activity.findViewById(R.id.list);
        waitFor(() -> list.getAdapter().getItemCount() == 4 && list.getChildCount() > 1);

        swipe(list, 0);
        undo(activity);
        // Undo after a swipe must restore four items, not add a fifth.
        assertEquals(4, list.getAdapter().getItemCount());
    }

    @Test
    public void theBadgeShowsTheCountAndOpensCompletedRemindersNewestFirst() throws Exception {
        storeCompleted("Older", -2 * DAY);
        storeCompleted("Newer", -DAY);
        setCount(2);
        RemindersListActivity activity = launch();
        idle();
        TextView badge = activity.findViewById(R.id.notification);
        assertEquals("2", badge.getText().toString());
        assertTrue(hasText(activity.getWindow().getDecorView(), "2 new notifications"));

        ((View) badge.getParent()).performClick();
        // The click target is the badge's parent; it opens the listing and zeroes the count, which
        // is read back with -1 as default so that a missing key fails.
        idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof NotificationListingFragment);
        assertEquals(0, context.getSharedPreferences("app", Context.MODE_PRIVATE).getInt("notification_count", -1));
        // Looked up after the swap, so this is the listing's list: completed reminders, newest
        // first, with Newer (a day ago) above Older (two days ago).
        final RecyclerView list = activity.findViewById(R.id.list);
        waitFor(() -> list.getChildCount() == 2);
        assertEquals("Newer", name(list, 0));
        assertEquals("Older", name(list, 1));

        activity.onBackPressed();
        idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof RemindersListFragment);
    }

    @Test
    public void notificationsSwipeWithUndoAndClearAllAfterTheDialog() throws Exception {
        storeCompleted("One", -DAY);
        storeCompleted("Two", -2 * DAY);
        RemindersListActivity activity = launch();
        // Opens the listing with no badge count set.
        activity.onNotificationClicked();
        idle();
        final RecyclerView list = activity.findViewById(R.id.list);
        waitFor(() -> list.getChildCount() == 2);

        swipe(list, 0);
        assertEquals(1, dao().countOf());
        undo(activity);
        assertEquals(2, dao().countOf());

        // The menu item only raises a dialog; rows stay until its positive button is pressed.
        shadowOf(activity).clickMenuItem(R.id.clear_notification);
        assertEquals(2, dao().countOf());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(0, dao().countOf());
        assertEquals(0, list.getAdapter().getItemCount());
    }
}
