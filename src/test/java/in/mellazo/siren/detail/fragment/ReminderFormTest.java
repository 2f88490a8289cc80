/*
 * Drives ReminderActivity's form the way a user would and checks the reminder row it stores and
 * the alarm it schedules. The form is the CreateReminderFragment in the activity's container;
 * tests set its fields directly or through its popup menus, save from the options menu, then read
 * the row back from the database. Results between activities are handed over by hand: the
 * starter's shadow gives the started intent, the next activity is built from it, and receiveResult
 * returns its result.
 */
package in.mellazo.siren.detail.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.support.v7.widget.RecyclerView;

import com.j256.ormlite.android.apptools.OpenHelperManager;

import in.mellazo.siren.AppTest;
import in.mellazo.siren.R;
import in.mellazo.siren.database.DatabaseHelper;
import in.mellazo.siren.database.model.Reminder;
import in.mellazo.siren.detail.ReminderActivity;
import in.mellazo.siren.detail.RemindersTypeActivity;
import in.mellazo.siren.detail.RemindsMeLaterActivity;
import in.mellazo.siren.home.RemindersListActivity;
import in.mellazo.siren.util.Constants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

public class ReminderFormTest extends AppTest {

    private ReminderActivity openForm(Intent intent) {
        return Robolectric.buildActivity(ReminderActivity.class, intent).setup().get();
    }

    /**
     * Create mode for a category given only by its name.
     */
    private ReminderActivity newForm(String category) {
        return openForm(new Intent(context, ReminderActivity.class).putExtra("category", category)
                .putExtra("mode", Constants.ReminderMode.CREATE));
    }

    /**
     * In edit mode this is an EditReminderFragment, which the cast also accepts since that class
     * extends CreateReminderFragment.
     */
    private static CreateReminderFragment form(ReminderActivity activity) {
        return (CreateReminderFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /**
     * Uses the default time zone, the same one the day and hour checks below read in.
     */
    private static Calendar calendar(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar;
    }

    @Test
    public void fabPickerAndFormStoreTheReminderAndSetItsAlarm() throws Exception {
        RemindersListActivity home = Robolectric.buildActivity(RemindersListActivity.class).setup().get();
        click(home, R.id.fab);
        // The FAB starts the category picker for a result, and that intent builds the picker
        // below.
        Intent pick = shadowOf(home).getNextStartedActivityForResult().intent;
        RemindersTypeActivity picker = Robolectric.buildActivity(RemindersTypeActivity.class, pick).setup().get();
        RecyclerView grid = picker.findViewById(R.id.category_list);
        // Clicks the grid child whose position equals the bills id, so that id must match its
        // place in the grid and the child must be laid out.
        grid.getChildAt(Constants.Category.BILLS).performClick();
        idle();
        ShadowActivity pickerShadow = shadowOf(picker);
        // Hands the picker's result code and intent back to home, which then starts the form for
        // the chosen category.
        shadowOf(home).receiveResult(pick, pickerShadow.getResultCode(), pickerShadow.getResultIntent());

        ReminderActivity activity = openForm(shadowOf(home).getNextStartedActivity());
        CreateReminderFragment form = form(activity);
        assertEquals("Bills", form.mCategoryName.getText().toString());
        form.mSubcategoryDesc.setText("Pay electricity");
        click(activity, R.id.date);
        // Each chooser opens its popup menu on click, so the menu field is set only after the
        // click before it.
        form.mDateMenu.getMenu().performIdentifierAction(R.id.tomorrow, 0);
        click(activity, R.id.time);
        form.mTimeMenu.getMenu().performIdentifierAction(R.id.evening, 0);
        click(activity, R.id.repeat);
        form.mRepeatMenu.getMenu().performIdentifierAction(R.id.weekly, 0);
        form.mNote.setText("Before the 20th");
        shadowOf(activity).clickMenuItem(R.id.action_save);

        Reminder saved = dao().queryForAll().get(0);
        assertEquals("Pay electricity", saved.reminderTitle);
        assertEquals("Bills", saved.category);
        assertEquals(Constants.Category.BILLS, saved.categoryId);
        assertEquals(Constants.RepeateMode.WEEKLY, saved.repeatMode);
        assertEquals("Before the 20th", saved.note);
        Calendar tomorrow = calendar(new Date(System.currentTimeMillis() + DAY));
        Calendar date = calendar(saved.date);
        assertEquals(tomorrow.get(Calendar.DAY_OF_YEAR), date.get(Calendar.DAY_OF_YEAR));
        // Tomorrow in the evening saves as 18:00 on the next day.
        assertEquals(18, date.get(Calendar.HOUR_OF_DAY));
        assertEquals(0, date.get(Calendar.MINUTE));
        // The alarm fires at the saved date to the millisecond.
        assertEquals(saved.date.getTime(), alarms().getNextScheduledAlarm().getTriggerAtMs());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void categoryChangesThroughThePickerAndVoiceInputGivesTheTitle() {
        ReminderActivity activity = newForm("Todo");
        CreateReminderFragment form = form(activity);

        click(activity, R.id.category_name);
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(RemindersTypeActivity.class.getName(), pick.getComponent().getClassName());
        // The picker's result carries the category name and its id.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putExtra("category", "Birthday").putExtra("category_id", Constants.Category.BIRTHDAY));
        assertEquals("Birthday", form.mCategoryName.getText().toString());
        // A birthday repeats yearly, and the repeat menu no longer opens.
        assertEquals("Yearly", form.mRepeatView.getText().toString());
        click(activity, R.id.repeat);
        // The menu field stays null because the click opened nothing.
        assertNull(form.mRepeatMenu);

        click(activity, R.id.voice_input);
        Intent speech = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, speech.getAction());
        shadowOf(activity).receiveResult(speech, Activity.RESULT_OK, new Intent().putStringArrayListExtra(
                RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList("Call mom", "Call tom"))));
        // Of several recognition results, the first becomes the title.
        assertEquals("Call mom", form.mSubcategoryDesc.getText().toString());
    }

    @Test
    public void aPastTimeMovesForwardByTheRepeatBeforeSaving() throws Exception {
        Calendar yesterday = calendar(new Date(System.currentTimeMillis() - DAY));
        int[] repeats = {R.id.daily, R.id.yearly};
        for (int repeat : repeats) {
            ReminderActivity activity = newForm("Todo");
            CreateReminderFragment form = form(activity);
            // Sets the date to yesterday with no picker view; the month is passed zero-based, as
            // Calendar gives it.
            form.onDateSet(null, yesterday.get(Calendar.YEAR), yesterday.get(Calendar.MONTH), yesterday.get(Calendar.DAY_OF_MONTH));
            click(activity, R.id.repeat);
            form.mRepeatMenu.getMenu().performIdentifierAction(repeat, 0);
            shadowOf(activity).clickMenuItem(R.id.action_save);
        }

        Calendar today = Calendar.getInstance();
        // Each row is found by its repeat mode, one per loop pass.
        Calendar daily = calendar(dao().queryForEq("repeatMode", Constants.RepeateMode.DAILY).get(0).date);
        Calendar yearly = calendar(dao().queryForEq("repeatMode", Constants.RepeateMode.YEARLY).get(0).date);
        Calendar tomorrow = calendar(new Date(System.currentTimeMillis() + DAY));
        // A daily reminder dated yesterday is expected to be saved for tomorrow, and a yearly one
        // for today's month and day next year; on 10 March that gives 11 March and 10 March of the
        // next year.
        assertEquals(tomorrow.get(Calendar.DAY_OF_YEAR), daily.get(Calendar.DAY_OF_YEAR));
        assertEquals(today.get(Calendar.YEAR) + 1, yearly.get(Calendar.YEAR));
        assertEquals(today.get(Calendar.DAY_OF_MONTH), yearly.get(Calendar.DAY_OF_MONTH));
        assertEquals(today.get(Calendar.MONTH), yearly.get(Calendar.MONTH));
    }

    @Test
    public void editFromTheDetailsSavesOverTheSameRowAndKeepsItsCategory() throws Exception {
        Reminder reminder = store("Old title", Constants.Category.RECHARGE, DAY, 0);
        // Completed and snoozed are set so that the edit can be seen clearing both.
        reminder.setCompleted(true);
        reminder.setSnoozed(true);
        dao().update(reminder);
        RemindsMeLaterActivity details = Robolectric.buildActivity(RemindsMeLaterActivity.class,
                new Intent(context, RemindsMeLaterActivity.class).putExtra("reminder_id", reminder.reminderId)).setup().get();
        click(details, R.id.edit_reminder);

        ReminderActivity activity = openForm(shadowOf(details).getNextStartedActivity());
        CreateReminderFragment form = form(activity);
        // Opening from the details gives the edit fragment, prefilled with the stored title.
        assertTrue(form instanceof EditReminderFragment);
        assertEquals("Old title", form.mSubcategoryDesc.getText().toString());
        form.mSubcategoryDesc.setText("New title");
        shadowOf(activity).clickMenuItem(R.id.action_save);

        // The edit writes over the same id instead of adding a row.
        assertEquals(1, dao().countOf());
        Reminder saved = dao().queryForId(reminder.reminderId);
        assertEquals("New title", saved.reminderTitle);
        assertEquals("Recharge", saved.category);
        assertEquals(Constants.Category.RECHARGE, saved.categoryId);
        assertFalse(saved.completed);
        assertFalse(saved.snoozed);
        assertEquals(saved.date.getTime(), alarms().getNextScheduledAlarm().getTriggerAtMs());

        // A database error while the form loads the row closes it.
        OpenHelperManager.getHelper(context, DatabaseHelper.class).getWritableDatabase().execSQL("DROP TABLE reminder");
        assertTrue(openForm(new Intent(context, ReminderActivity.class).putExtra("category", "Recharge")
                .putExtra("mode", Constants.ReminderMode.EDIT).putExtra("reminder_id", (long) reminder.reminderId)).isFinishing());
    }
}
