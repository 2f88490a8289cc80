/*
 * Edits one stored reminder by reusing the create screen it extends. The row is looked up by the
 * "reminder_id" argument when getReminderDate runs and is kept in the reminder field.
 * onActivityCreated then copies that row into the form, but only if the row was found. On save,
 * the form values are written back into the same row object, the row is updated, analytics events
 * are logged, the alarm is rescheduled and the activity closes. If the lookup or the update fails,
 * a snackbar is shown and the screen stays open.
 */
package in.mellazo.siren.detail.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;

import in.mellazo.siren.R;
import in.mellazo.siren.database.DatabaseHelper;
import in.mellazo.siren.database.model.Reminder;
import in.mellazo.siren.util.UiHelper;
import in.mellazo.siren.util.Util;

import java.sql.SQLException;
import java.util.Date;

public class EditReminderFragment extends CreateReminderFragment {

    /**
     * The row being edited. It is null until getReminder assigns it, and it stays null when no row
     * matches the id or the query throws.
     */
    private Reminder reminder;

    public EditReminderFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Category arrives as a plain string argument, so getArguments() must be non-null when
        // this fragment is created.
        mCategory = getArguments().getString("category");
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A null reminder means the row was never loaded or does not exist, so the form is left
        // untouched instead of reading fields from null.
        if (reminder == null) {
            return;
        }
        // Selects the subcategory spinner entry equal to the stored title. indexOf gives -1 when
        // the title is not in the list, as with free-text titles.
        mSubCategories.setSelection(mSubCategoriesList.indexOf(reminder.reminderTitle));
        setReminderData();
    }

    @Override
    protected Date getReminderDate() {
        reminder = getReminder(getArguments().getLong("reminder_id"));
        if (reminder == null) {
            // Without its row there is nothing to edit, so the screen closes.
            getActivity().finish();
            // The parent's date is still returned so the caller gets a value while the activity is
            // finishing.
            return super.getReminderDate();
        }
        // The stored due date seeds the form, so saving without touching the date keeps it.
        return reminder.date;
    }

    /**
     * Copies stored fields into the form views. The repeat mode goes both into the visible text
     * and into the tag, because onSaveReminderClicked reads the tag back as an int.
     */
    private void setReminderData() {
        mRemindeSwitch.setChecked(reminder.enabled);
        mRepeatView.setText(Util.getRepeatModeText(reminder.repeatMode));
        mRepeatView.setTag(reminder.repeatMode);
        mNote.setText(reminder.note);
        // For the others category the title is free text, so it goes in the description field with
        // the cursor placed after its last character.
        if (isOthers()) {
            mSubcategoryDesc.setText(reminder.reminderTitle);
            mSubcategoryDesc.setSelection(reminder.reminderTitle.length());
        }
    }

    /**
     * Stores the result in the reminder field as well as returning it. On SQLException the field
     * keeps its earlier value, which is null on a first call. The helper is taken for this call
     * only and released in finally, even on failure.
     */
    private Reminder getReminder(long reminderId) {
        helper = OpenHelperManager.getHelper(getContext(), DatabaseHelper.class);
        try {
            Dao<Reminder, Integer> reminderDao = helper.getReminderDao();
            reminder = reminderDao.queryBuilder().where().eq("reminder_id", reminderId).queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
            UiHelper.showSnackBar(getView(), R.string.failed_to_create_reminder);
        } finally {
            OpenHelperManager.releaseHelper();
        }
        return reminder;
    }

    @Override
    public void onSaveReminderClicked() {
        helper = OpenHelperManager.getHelper(getContext(), DatabaseHelper.class);
        try {
            Dao<Reminder, Integer> reminderDao = helper.getReminderDao();
            // Mutates the loaded row in place so the update keeps its id. reminder must be
            // non-null here.
            reminder.setCategory(mCategory);
            reminder.setCategoryId(mCategoryId);
            // Others take the typed title; every other category takes the spinner's selected
            // string.
            reminder.setReminderTitle(isOthers() ? getReminderTitle() : (String) mSubCategories.getSelectedItem());
            reminder.setDate(mReminderDate);
            // The cast assumes the tag holds an Integer, as setReminderData sets it.
            reminder.setRepeatMode((int) mRepeatView.getTag());
            reminder.setEnabled(mRemindeSwitch.isChecked());
            reminder.setNote(mNote.getText().toString());
            // Both flags are cleared, so an edited reminder counts as pending again even if it had
            // fired or been snoozed.
            reminder.setCompleted(false);
            reminder.setSnoozed(false);
            reminderDao.update(reminder);
            Bundle bundle = new Bundle();
            bundle.putString("reminder_category", mCategory);
            // The repeat mode is logged as its readable text rather than the int stored in the
            // row.
            bundle.putString("reminder_repeat_mode", getString(Util.getRepeatModeText((int) mRepeatView.getTag())));
            mFirebaseAnalytics.logEvent("android_edit_reminder", bundle);
            // The extra event is sent only when a note was typed.
            if (!TextUtils.isEmpty(mNote.getText().toString())) {
                mFirebaseAnalytics.logEvent("android_edit_reminder_with_note", null);
            }
            Log.d("Reminder", reminder.toString());
            // Scheduling follows the update, so the alarm uses the saved values. Closing happens
            // only if no SQLException was thrown before it.
            scheduleAlarm(reminder.reminderId);
            ActivityCompat.finishAfterTransition(getActivity());
        } catch (SQLException e) {
            e.printStackTrace();
            UiHelper.showSnackBar(getView(), R.string.failed_to_update_reminder);
        } finally {
            OpenHelperManager.releaseHelper();
        }
    }
}
