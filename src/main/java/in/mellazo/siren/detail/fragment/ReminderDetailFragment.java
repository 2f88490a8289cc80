/*
 * Bottom sheet that pushes a reminder's due time later and then closes the activity. The reminder
 * id comes from the arguments, and the row is loaded once the activity exists. Four preset buttons
 * snooze by fixed minutes. The done button turns a typed number and the unit spinner's position
 * into minutes. Every path ends in Snooze, which moves the date, updates the row, reschedules it
 * and finishes the activity.
 */
package in.mellazo.siren.detail.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v7.widget.AppCompatSpinner;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;

import in.mellazo.siren.R;
import in.mellazo.siren.database.DatabaseHelper;
import in.mellazo.siren.database.model.Reminder;
import in.mellazo.siren.util.UiHelper;
import in.mellazo.siren.util.Util;

import java.sql.SQLException;
import java.util.Calendar;
import java.util.Date;

public class ReminderDetailFragment extends BottomSheetDialogFragment {

    /**
     * Loaded in onActivityCreated; every snooze path reads its date, so it must be set before any
     * button is tapped.
     */
    private Reminder mReminder;

    @BindView(R.id.schedule_time)
    public EditText mScheduleTime;

    @BindView(R.id.schedule_filter)
    public AppCompatSpinner mScheduleSpinner;

    private int mReminderId;

    public ReminderDetailFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The id is read as an int argument under "reminder_id".
        mReminderId = getArguments().getInt("reminder_id");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_reminder_info, container, false);
        // Binding fills the two view fields and wires the five click handlers through the
        // generated binding class.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mReminder = Util.getReminder(getContext(), mReminderId);
        // onDoneClicked treats spinner positions 0 to 5 as minutes, hours, days, weeks, months and
        // years, so the string array must list units in that order.
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<>(getContext(), R.layout.item_tasks, R.id.task_name, getResources().getStringArray(R.array.time));
        spinnerArrayAdapter.setDropDownViewResource(R.layout.item_dropdown);
        mScheduleSpinner.setAdapter(spinnerArrayAdapter);
    }

    @OnClick(R.id.five_minutes)
    public void SnoozeFiveMinutes() {
        Snooze(5);
    }

    @OnClick(R.id.ten_minutes)
    public void SnoozeTenMinutes() {
        Snooze(10);
    }

    @OnClick(R.id.thirty_minutes)
    public void SnoozeThirtyMinutes() {
        Snooze(30);
    }

    @OnClick(R.id.hour)
    public void SnoozeHour() {
        Snooze(60);
    }

    @OnClick(R.id.done)
    public void onDoneClicked() {
        String time = mScheduleTime.getText().toString();
        if (TextUtils.isEmpty(time)) {
            UiHelper.showSnackBar(getView(), "Enter time");
        } else {
            int value;
            try {
                value = Integer.parseInt(time);
            } catch (NumberFormatException e) {
                // A number too large for an int, or a lone minus sign, is invalid like 0.
                value = 0;
            }
            // Zero and unparsable text both end up here. For example, "0" and "abc" each show the
            // message and snooze nothing.
            if (value == 0) {
                UiHelper.showSnackBar(getView(), "Invalid value");
            } else {
                int position = mScheduleSpinner.getSelectedItemPosition();
                switch (position) {
                    case 0:
                        Snooze(value);
                        break;
                    case 1:
                        // Whole units convert by fixed factors; for example, 3 weeks gives 3 × 60
                        // × 24 × 7 = 30240 minutes.
                        Snooze(value * 60);
                        break;
                    case 2:
                        Snooze(value * 60 * 24);
                        break;
                    case 3:
                        Snooze(value * 60 * 24 * 7);
                        break;
                    case 4:
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(new Date());
                        // Months vary in length, so the calendar adds them and the gap in minutes
                        // is measured afterwards. Under the default lenient calendar a month past
                        // December rolls into the next year; for example, November plus 3 becomes
                        // February.
                        calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH) + value);
                        // Snooze takes minutes from now
                        Snooze((int) ((calendar.getTimeInMillis() - System.currentTimeMillis()) / 60000));
                        break;
                    case 5:
                        calendar = Calendar.getInstance();
                        calendar.setTime(new Date());
                        calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR) + value);
                        // Same method for years, so a leap day inside the span adds 1440 minutes.
                        Snooze((int) ((calendar.getTimeInMillis() - System.currentTimeMillis()) / 60000));
                        break;
                }
            }
        }
    }

    /**
     * Moves the due time forward by minutes, persists it and reschedules.
     */
    private void Snooze(int minutes) {
        Calendar reminderCalendar = Calendar.getInstance();
        reminderCalendar.setTime(mReminder.date);
        Calendar deviceCalendar = Calendar.getInstance();
        deviceCalendar.setTime(new Date());
        Calendar calendar = Calendar.getInstance();
        // The base is now if the reminder is overdue, otherwise its current due time. With a due
        // time of 10:00, a time now of 10:20 and 5 minutes, the result is 10:25. A due time of
        // 11:00 gives 11:05.
        if (deviceCalendar.after(reminderCalendar)) {
            calendar.setTime(new Date());
        } else {
            calendar.setTime(mReminder.date);
        }
        // An overflowing minute field carries into the hour, so 10:58 plus 5 gives 11:03.
        calendar.set(Calendar.MINUTE, calendar.get(Calendar.MINUTE) + minutes);
        mReminder.date = calendar.getTime();
        DatabaseHelper helper = OpenHelperManager.getHelper(getContext(), DatabaseHelper.class);
        try {
            Dao<Reminder, Integer> reminderDao = helper.getReminderDao();
            // Clearing completed lets a reminder that already fired be shown again at the new
            // time.
            mReminder.setCompleted(false);
            reminderDao.update(mReminder);
            // Scheduling runs after the update, so it sees the stored new date.
            Util.scheduleReminder(getContext(), mReminder);
            Log.d("Reminder", mReminder.toString());
            // The activity closes only on success; on a database error it stays open with a
            // message.
            getActivity().finish();
        } catch (SQLException e) {
            e.printStackTrace();
            UiHelper.showSnackBar(getView(), R.string.failed_to_update_reminder);
        } finally {
            OpenHelperManager.releaseHelper();
        }
    }
}
