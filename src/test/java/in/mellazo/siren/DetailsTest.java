/*
 * Tests the reminder details screen: opening it from a list row, what it shows for a stored
 * reminder and for an unknown id, which of snooze, complete and delete it offers, snoozing by a
 * preset or a typed amount, the input the snooze sheet refuses, the alarm being cancelled on
 * delete and complete, and the delayed banner ad. Most tests open the screen directly through
 * open. That helper sets the reminder_id and from_notification extras the screen reads and runs it
 * through setup, so it has reached resume. After the snooze button is clicked, the snooze sheet is
 * found by the fragment tag "snooze".
 */
package in.mellazo.siren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import in.mellazo.siren.database.model.Reminder;
import in.mellazo.siren.detail.RemindsMeLaterActivity;
import in.mellazo.siren.home.RemindersListActivity;
import in.mellazo.siren.util.Constants;
import in.mellazo.siren.util.Util;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.text.SimpleDateFormat;
import java.time.Duration;

public class DetailsTest extends AppTest {

    private RemindsMeLaterActivity open(int reminderId, boolean fromNotification) {
        Intent intent = new Intent(context, RemindsMeLaterActivity.class).putExtra("reminder_id", reminderId)
                .putExtra("from_notification", fromNotification);
        return Robolectric.buildActivity(RemindsMeLaterActivity.class, intent).setup().get();
    }

    private static String text(RemindsMeLaterActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void tappingARowShowsItsDetails() throws Exception {
        // The reminder is one day and one hour ahead, so the date reads Tomorrow and the countdown
        // shows 1 in the days unit.
        Reminder reminder = store("Water plants", Constants.Category.RENEWAL, DAY + 60 * MINUTE, Constants.RepeateMode.DAILY);
        RemindersListActivity home = Robolectric.buildActivity(RemindersListActivity.class).setup().get();
        final RecyclerView list = home.findViewById(R.id.list);
        // The list fills after a background load, so the row may not exist right after setup.
        waitFor(() -> list.getChildCount() > 0);
        list.getChildAt(0).performClick();

        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(reminder.reminderId, intent.getIntExtra("reminder_id", -1));
        RemindsMeLaterActivity details = Robolectric.buildActivity(RemindsMeLaterActivity.class, intent).setup().get();
        assertEquals("Water plants", text(details, R.id.reminder_name));
        assertEquals("Tomorrow", text(details, R.id.reminder_date));
        // The time is expected in 12-hour form with an AM/PM marker.
        assertEquals(new SimpleDateFormat("hh:mm aaa").format(reminder.date), text(details, R.id.reminder_date_time));
        assertEquals("Note not available", text(details, R.id.note));
        assertEquals("Renewal", text(details, R.id.reminder_type));
        assertEquals("Daily", text(details, R.id.repeat_mode));
        assertEquals("1", text(details, R.id.reminder_days));
        assertEquals("days", text(details, R.id.reminder_days_text));
    }

    @Test
    public void anUnknownIdShowsNotAvailable() {
        // No row has id 404, since each test starts from a new database, so the screen shows the
        // not-available message instead of fields.
        RemindsMeLaterActivity details = open(404, false);
        assertTrue(hasText(details.getWindow().getDecorView(), "Reminder not available"));
        click(details, R.id.delete);
        // Delete with no reminder loaded leaves the screen open.
        assertFalse(details.isFinishing());
    }

    @Test
    public void buttonsFollowWhereTheDetailsWereOpenedFromAndTheReminderFlags() throws Exception {
        // {snoozed, completed, from notification} -> snooze, complete, delete shown
        boolean[][] cases = {
                {false, false, true, true, false, true},
                {true, true, false, true, false, true},
                {true, false, false, true, true, false},
                {false, true, false, false, false, true},
                {false, false, false, false, true, true}};
        for (boolean[] c : cases) {
            // Each case stores a new reminder, so flag changes from earlier cases do not carry
            // over.
            Reminder reminder = store("Case", Constants.Category.TODO, DAY, 0);
            reminder.setSnoozed(c[0]);
            reminder.setCompleted(c[1]);
            dao().update(reminder);
            RemindsMeLaterActivity details = open(reminder.reminderId, c[2]);
            assertEquals(c[3], shown(details.mSnoozeReminder));
            assertEquals(c[4], shown(details.mCompleteReminder));
            assertEquals(c[5], shown(details.mDeleteReminder));
        }
    }

    private Fragment openSnooze(RemindsMeLaterActivity details) {
        click(details, R.id.snooze);
        return details.getSupportFragmentManager().findFragmentByTag("snooze");
    }

    @Test
    public void snoozeMovesTheReminderByAPresetOrATypedAmount() throws Exception {
        // An overdue reminder is snoozed from now.
        Reminder overdue = store("Overdue", Constants.Category.TODO, -60 * MINUTE, 0);
        RemindsMeLaterActivity details = open(overdue.reminderId, true);
        long before = System.currentTimeMillis();
        openSnooze(details).getView().findViewById(R.id.five_minutes).performClick();
        long moved = dao().queryForId(overdue.reminderId).date.getTime();
        // The bounds accept a new time from four to five minutes after the tap, measured from
        // before the tap and after the update, so a slow run still passes.
        assertTrue(moved >= before + 4 * MINUTE && moved <= System.currentTimeMillis() + 5 * MINUTE);
        // Choosing a preset also closes the details screen.
        assertTrue(details.isFinishing());

        // A pending one is snoozed from its own time: 2 hours.
        Reminder pending = store("Pending", Constants.Category.TODO, DAY, 0);
        details = open(pending.reminderId, true);
        View sheet = openSnooze(details).getView();
        ((EditText) sheet.findViewById(R.id.schedule_time)).setText("2");
        ((AppCompatSpinner) sheet.findViewById(R.id.schedule_filter)).setSelection(1);
        sheet.findViewById(R.id.done).performClick();
        Reminder snoozed = dao().queryForId(pending.reminderId);
        assertEquals(pending.date.getTime() + 120 * MINUTE, snoozed.date.getTime(), 60 * 1000);
        // The alarm is rescheduled at exactly the new date.
        assertTrue(alarmAt(snoozed.date));
    }

    @Test
    public void snoozeRefusesAnEmptyOrZeroAmount() throws Exception {
        Reminder reminder = store("Pending", Constants.Category.TODO, DAY, 0);
        RemindsMeLaterActivity details = open(reminder.reminderId, true);
        View sheet = openSnooze(details).getView();
        sheet.findViewById(R.id.done).performClick();
        idle();
        assertTrue(hasText(sheet.getRootView(), "Enter time"));
        ((EditText) sheet.findViewById(R.id.schedule_time)).setText("0");
        sheet.findViewById(R.id.done).performClick();
        idle();
        assertTrue(hasText(sheet.getRootView(), "Invalid value"));
        ((EditText) sheet.findViewById(R.id.schedule_time)).setText("99999999999");
        sheet.findViewById(R.id.done).performClick();
        idle();
        assertTrue(hasText(sheet.getRootView(), "Invalid value"));
        // None of the three attempts moved the date or closed the screen.
        assertEquals(reminder.date, dao().queryForId(reminder.reminderId).date);
        assertFalse(details.isFinishing());
    }

    @Test
    public void deleteAndMarkAsCompleteCancelTheAlarm() throws Exception {
        Reminder deleted = store("Delete me", Constants.Category.TODO, DAY, 0);
        // The alarm is scheduled first, so the test can see delete remove it.
        Util.scheduleReminder(context, deleted);
        RemindsMeLaterActivity details = open(deleted.reminderId, false);
        click(details, R.id.delete);
        assertNull(dao().queryForId(deleted.reminderId));
        assertTrue(alarms().getScheduledAlarms().isEmpty());
        assertTrue(details.isFinishing());

        Reminder completed = store("Complete me", Constants.Category.TODO, DAY, 0);
        Util.scheduleReminder(context, completed);
        details = open(completed.reminderId, false);
        // Unlike delete, completing keeps the row; both leave no alarm and close the screen.
        click(details, R.id.mark_as_complete);
        assertTrue(dao().queryForId(completed.reminderId).completed);
        assertTrue(alarms().getScheduledAlarms().isEmpty());
        assertTrue(details.isFinishing());
    }

    @Test
    public void aBannerAdShowsTwoSecondsAfterOpeningUnlessPremium() throws Exception {
        Reminder reminder = store("Ad", Constants.Category.TODO, DAY, 0);
        RemindsMeLaterActivity details = open(reminder.reminderId, false);
        FrameLayout container = details.findViewById(R.id.ad_container);
        // idleFor moves the main looper's clock forward two seconds so the ad's delayed post runs;
        // idle then runs anything that post queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        idle();
        assertTrue(container.getChildAt(0) instanceof AdView);
        assertTrue(shown(container));

        ((RemindersApplication) context).isPremiumUser = true;
        details = open(reminder.reminderId, false);
        container = details.findViewById(R.id.ad_container);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Even after the same two seconds, a premium user gets no ad view and a hidden container.
        assertEquals(0, container.getChildCount());
        assertFalse(shown(container));
    }
}
