/*
 * Fragment screen that builds one reminder and saves it. The category comes from the arguments;
 * date and time come from popup menus or picker dialogs; the title, note, repeat mode and switch
 * come from the form. It then stores the reminder with ORMLite and schedules an exact alarm for
 * it. The chosen moment lives only in mReminderDate, which every menu and picker reads and
 * rewrites; the date and time views just display it, and the repeat mode is kept as an int tag on
 * mRepeatView. Setup runs in lifecycle order: onCreate reads arguments, onCreateView binds views,
 * and onActivityCreated fills defaults and applies the category.
 */
package in.mellazo.siren.detail.fragment;

import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;

import in.mellazo.siren.R;
import in.mellazo.siren.alarm.ReminderReceiver;
import in.mellazo.siren.database.DatabaseHelper;
import in.mellazo.siren.database.model.Reminder;
import in.mellazo.siren.util.Constants;
import in.mellazo.siren.util.DateInputHelper;
import in.mellazo.siren.util.UiHelper;
import in.mellazo.siren.util.Util;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Also serves as the callback target for the time and date picker dialogs opened through
 * DateInputHelper.
 */
public class CreateReminderFragment extends Fragment implements TimePickerDialog.OnTimeSetListener, DatePickerDialog.OnDateSetListener {

  protected String mCategory;
  protected int mCategoryId;
  /**
   * Created empty in onActivityCreated and cleared on each setCategory call, so setCategory must
   * not run before that.
   */
  protected List<String> mSubCategoriesList;
  protected ArrayAdapter<String> mAdapter;
  protected PopupMenu mRepeatMenu;
  /**
   * Built lazily on the first date click and reused afterwards.
   */
  PopupMenu mDateMenu;
  /**
   * Rebuilt on every time click.
   */
  protected PopupMenu mTimeMenu;
  /**
   * The reminder moment: saved into the record, used as the alarm trigger, and formatted into
   * mDateView and mTimeView.
   */
  protected Date mReminderDate;

  protected OnReminderListener mListener;
  protected FirebaseAnalytics mFirebaseAnalytics;

  @BindView(R.id.sub_categories)
  public AppCompatSpinner mSubCategories;
  @BindView(R.id.category_name)
  public TextView mCategoryName;
  @BindView(R.id.date)
  public AppCompatTextView mDateView;
  @BindView(R.id.time)
  public AppCompatTextView mTimeView;
  @BindView(R.id.repeat)
  public AppCompatTextView mRepeatView;
  @BindView(R.id.reminder_switch)
  public SwitchCompat mRemindeSwitch;
  @BindView(R.id.subcategory_tag)
  public TextView mSubcategoryTag;
  @BindView(R.id.sub_categories_desc)
  public AppCompatEditText mSubcategoryDesc;
  @BindView(R.id.relation_divider)
  public View mDivider;
  @BindView(R.id.note)
  public EditText mNote;

  /**
   * Obtained at the start of each save and released in that save's finally block.
   */
  protected DatabaseHelper helper;

  public CreateReminderFragment() {
    // Required empty public constructor
  }

  /**
   * Keeps the date part of mReminderDate and replaces only hour and minute, zeroing seconds, then
   * refreshes the time text.
   */
  @Override
  public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
    Calendar calendar = Calendar.getInstance();
    calendar.setTime(mReminderDate);
    calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
    calendar.set(Calendar.MINUTE, minute);
    calendar.set(Calendar.SECOND, 0);
    mReminderDate = calendar.getTime();
    setTime();
  }

  /**
   * Month arrives zero-based, matching Calendar.MONTH; the time of day is kept and only the date
   * text is refreshed.
   */
  @Override
  public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
    Calendar calendar = Calendar.getInstance();
    calendar.setTime(mReminderDate);
    calendar.set(Calendar.YEAR, year);
    calendar.set(Calendar.MONTH, month);
    calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
    mReminderDate = calendar.getTime();
    setDate();
  }

  /**
   * sets the reminder title from voice input
   *
   * @param data user input text
   */
  public void setVoiceInputData(String data) {
    // Puts the cursor after the inserted text; data must be non-null because its length is read.
    mSubcategoryDesc.setText(data);
    mSubcategoryDesc.setSelection(data.length());
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setHasOptionsMenu(true);
    // The fragment must be created with an arguments bundle holding "category" and "category_id",
    // since the bundle is dereferenced directly.
    Bundle args = getArguments();
    mCategory = args.getString("category");
    mCategoryId = args.getInt("category_id");
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    // Inflate the layout for this fragment
    View view = inflater.inflate(R.layout.fragment_reminder_detail, container, false);
    // Fills the @BindView fields; every view-based method below depends on this having run.
    ButterKnife.bind(this, view);
    return view;
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);

    // The host context must implement OnReminderListener, otherwise this cast throws
    // ClassCastException.
    mListener = (OnReminderListener) context;
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    // Default repeat mode; setCategory below may replace it with yearly for a birthday category.
    mRepeatView.setTag(Constants.RepeateMode.DOES_NOT_REPEAT);
    mRepeatView.setText(Util.getRepeatModeText(Constants.RepeateMode.DOES_NOT_REPEAT));

    setDateAndTime();

    mSubCategoriesList = new ArrayList<>();

    setCategory(mCategory, mCategoryId);

    // Needed by the click and save handlers, which log events through it.
    mFirebaseAnalytics = FirebaseAnalytics.getInstance(getContext());
  }

  /**
   * One minute from now, keeping the current seconds; the lenient Calendar rolls over, e.g. 10:59
   * + 1 minute becomes 11:00.
   */
  protected Date getReminderDate() {
    Calendar calendar = Calendar.getInstance();
    calendar.setTime(new Date());
    calendar.set(Calendar.MINUTE, calendar.get(Calendar.MINUTE) + 1);
    return calendar.getTime();
  }

  protected void setDateAndTime() {
    mReminderDate = getReminderDate();
    setTime();
    setDate();
  }

  private void setTime() {
    // 12-hour, zero-padded hour with the AM/PM marker, e.g. 9:05 in the evening shows as 09:05 PM.
    SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm aaa");
    mTimeView.setText(timeFormat.format(mReminderDate));
  }

  private void setDate() {
    SimpleDateFormat dateFormat = new SimpleDateFormat("MMM dd, yyyy");
    mDateView.setText(dateFormat.format(mReminderDate));
  }

  /**
   * sets the category and updates the views for it
   *
   * @param cat        category name
   * @param categoryId category id
   */
  public void setCategory(String cat, int categoryId) {
    mCategory = cat;
    mCategoryId = categoryId;

    mSubCategoriesList.clear();

    mCategoryName.setText(mCategory);

    if (isBirthday()) {
      mRepeatView.setText(Util.getRepeatModeText(Constants.RepeateMode.YEARLY));
      mRepeatView.setTag(Constants.RepeateMode.YEARLY);
    }

    // isOthers always returns true, so the spinner and divider are always hidden and the free-text
    // title field is shown with a "title" label.
    if (isOthers()) {
      mSubCategories.setVisibility(View.GONE);
      mDivider.setVisibility(View.GONE);
      mSubcategoryDesc.setVisibility(View.VISIBLE);
      mSubcategoryTag.setText(R.string.title);
    }
  }

  public boolean isOthers() {
    return true; // sub category is disabled
  }

  public boolean isBirthday() {
    // Substring match against the localized birthday string; mCategory must be non-null.
    return mCategory.contains(getString(R.string.birthday));
  }

  @OnClick(R.id.date)
  public void onDateClicked(View view) {
    // Because the menu is built once, the next-week label keeps the weekday from the first click.
    if (mDateMenu == null)
      createDateMenu(view);
    else mDateMenu.show();
  }

  private void createDateMenu(View view) {
    mDateMenu = new PopupMenu(getContext(), view);
    mDateMenu.inflate(R.menu.date_menu);

    SimpleDateFormat dateFormat = new SimpleDateFormat("EEEE");
    // "EEEE" gives today's full weekday name for the next-week label.
    mDateMenu.getMenu().findItem(R.id.next_week).setTitle(getString(R.string.next_week, dateFormat.format(new Date())));

    mDateMenu.show();

    mDateMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
      @Override
      public boolean onMenuItemClick(MenuItem item) {

        // Starts from the current reminder so the time of day survives; only year, month and day
        // are replaced.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(mReminderDate);

        Calendar today = Calendar.getInstance();
        today.setTime(new Date());

        switch (item.getItemId()) {
          case R.id.today:
            calendar.set(Calendar.YEAR, today.get(Calendar.YEAR));
            calendar.set(Calendar.MONTH, today.get(Calendar.MONTH));
            calendar.set(Calendar.DAY_OF_MONTH, today.get(Calendar.DAY_OF_MONTH));
            break;
          case R.id.tomorrow:
            calendar.set(Calendar.YEAR, today.get(Calendar.YEAR));
            calendar.set(Calendar.MONTH, today.get(Calendar.MONTH));
            // Relies on the lenient Calendar rolling over, e.g. day 31 + 1 in a 31-day month
            // becomes the 1st of the next month.
            calendar.set(Calendar.DAY_OF_MONTH, today.get(Calendar.DAY_OF_MONTH) + 1);
            break;
          case R.id.next_week:
            calendar.set(Calendar.YEAR, today.get(Calendar.YEAR));
            calendar.set(Calendar.MONTH, today.get(Calendar.MONTH));
            // Same rollover, e.g. the 28th + 7 lands in the next month.
            calendar.set(Calendar.DAY_OF_MONTH, today.get(Calendar.DAY_OF_MONTH) + 7);
            break;
          // Returns before updating mReminderDate; the picked date arrives later through
          // onDateSet.
          case R.id.select_date:
            DateInputHelper dateInputHelper = new DateInputHelper();
            dateInputHelper.showDate(getContext(), CreateReminderFragment.this);
            return true;
        }

        mReminderDate = calendar.getTime();
        setDate();

        return true;
      }
    });
  }

  @OnClick(R.id.time)
  public void onTimeClicked(View view) {
    mTimeMenu = new PopupMenu(getContext(), view);
    mTimeMenu.inflate(R.menu.time_menu);

    // Unpadded hour, so the presets read as 9:00 AM, 1:00 PM, 6:00 PM and 8:00 PM.
    SimpleDateFormat timeFormat = new SimpleDateFormat("h:mm a");

    Calendar calendar = Calendar.getInstance();
    calendar.setTime(new Date());

    // Minute is zeroed once here; the later sets change only the hour, so each label shows a whole
    // hour.
    calendar.set(Calendar.HOUR_OF_DAY, 9);
    calendar.set(Calendar.MINUTE, 0);
    mTimeMenu.getMenu().findItem(R.id.morning).setTitle(getString(R.string.morning_time, timeFormat.format(calendar.getTime())));

    calendar.set(Calendar.HOUR_OF_DAY, 13);
    mTimeMenu.getMenu().findItem(R.id.afternoon).setTitle(getString(R.string.afternoon_time, timeFormat.format(calendar.getTime())));

    calendar.set(Calendar.HOUR_OF_DAY, 18);
    mTimeMenu.getMenu().findItem(R.id.evening).setTitle(getString(R.string.evening_time, timeFormat.format(calendar.getTime())));

    calendar.set(Calendar.HOUR_OF_DAY, 20);
    mTimeMenu.getMenu().findItem(R.id.night).setTitle(getString(R.string.night_time, timeFormat.format(calendar.getTime())));

    mTimeMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
      @Override
      public boolean onMenuItemClick(MenuItem item) {
        // A preset keeps the date, sets the hour, then zeroes minutes and seconds below; e.g.
        // choosing afternoon gives 13:00:00 on the chosen day.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(mReminderDate);

        switch (item.getItemId()) {
          case R.id.morning:
            calendar.set(Calendar.HOUR_OF_DAY, 9);
            break;
          case R.id.afternoon:
            calendar.set(Calendar.HOUR_OF_DAY, 13);
            break;
          case R.id.evening:
            calendar.set(Calendar.HOUR_OF_DAY, 18);
            break;
          case R.id.night:
            calendar.set(Calendar.HOUR_OF_DAY, 20);
            break;
          // Returns early; the chosen time is applied later through onTimeSet, starting from the
          // current mReminderDate.
          case R.id.select_time:
            DateInputHelper dateInputHelper = new DateInputHelper();
            dateInputHelper.showTime(getContext(), CreateReminderFragment.this, mReminderDate);
            return true;
        }

        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);

        mReminderDate = calendar.getTime();
        // Shows the menu item's title instead of reformatting mReminderDate.
        mTimeView.setText(item.getTitle());

        return true;
      }
    });

    mTimeMenu.show();
  }

  @OnClick(R.id.repeat)
  public void onRepeatClicked(View view) {
    // Birthday reminders are fixed to yearly, so clicks on the repeat view do nothing for them.
    if (!isBirthday()) {
      mRepeatMenu = new PopupMenu(getContext(), view);
      mRepeatMenu.inflate(R.menu.repeat_menu);

      mRepeatMenu.show();

      mRepeatMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
          // The visible text is the item's title, while the tag holds the matching mode constant;
          // an unmatched id leaves DOES_NOT_REPEAT.
          String repeatType = item.getTitle().toString();
          mRepeatView.setText(repeatType);
          int mode = Constants.RepeateMode.DOES_NOT_REPEAT;
          switch (item.getItemId()) {
            case R.id.does_not_repeat:
              mode = Constants.RepeateMode.DOES_NOT_REPEAT;
              break;
            case R.id.daily:
              mode = Constants.RepeateMode.DAILY;
              break;
            case R.id.weekly:
              mode = Constants.RepeateMode.WEEKLY;
              break;
            case R.id.monthly:
              mode = Constants.RepeateMode.MONTHLY;
              break;
            case R.id.yearly:
              mode = Constants.RepeateMode.YEARLY;
              break;
          }
          mRepeatView.setTag(mode);
          return true;
        }
      });
    }
  }

  @OnClick(R.id.voice_input)
  public void onVoiceInputClicked() {
    // Logs the click before delegating to the host activity, which handles voice input.
    mFirebaseAnalytics.logEvent("android_voice_input_click", null);
    mListener.OnLaunchVoiceInput();
  }

  @OnClick(R.id.category_name)
  public void onCategoryClick() {
    mFirebaseAnalytics.logEvent("android_change_category_click", null);
    mListener.OnChangeCategory();
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    inflater.inflate(R.menu.menu_save, menu);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case R.id.action_save:
        // Runs first so that both the stored record and the alarm use the adjusted time.
        makeReminderTimeProper();
        onSaveReminderClicked();
        return true;
    }
    return super.onOptionsItemSelected(item);
  }

  /**
   * if the reminder time is already past, moves it to today at the same time,
   * pushed forward by the repeat interval.
   */
  private void makeReminderTimeProper() {
    Calendar todayCalendar = Calendar.getInstance();
    todayCalendar.setTime(new Date());

    Calendar reminderCalender = Calendar.getInstance();
    reminderCalender.setTime(mReminderDate);

    // Example: now 15:00, reminder 10:00 earlier today, repeat "Daily": the time is copied onto
    // today, then moved to tomorrow at 10:00.
    if (reminderCalender.before(todayCalendar)) {
      todayCalendar.set(Calendar.HOUR_OF_DAY, reminderCalender.get(Calendar.HOUR_OF_DAY));
      todayCalendar.set(Calendar.MINUTE, reminderCalender.get(Calendar.MINUTE));
      todayCalendar.set(Calendar.SECOND, reminderCalender.get(Calendar.SECOND));
      // Matches the lowercased displayed repeat text, not the tag; any other text leaves the moved
      // time on today.
      switch (mRepeatView.getText().toString().toLowerCase()) {
        case "daily":
          todayCalendar.set(Calendar.DAY_OF_MONTH, todayCalendar.get(Calendar.DAY_OF_MONTH) + 1);
          break;
        case "weekly":
          todayCalendar.set(Calendar.DAY_OF_MONTH, todayCalendar.get(Calendar.DAY_OF_MONTH) + 7);
          break;
        case "monthly":
          // Adds the number of days in the current month, e.g. the 10th in a 30-day month plus 30
          // rolls to the 10th of the next month.
          todayCalendar.set(Calendar.DAY_OF_MONTH, todayCalendar.get(Calendar.DAY_OF_MONTH) + todayCalendar.getActualMaximum(Calendar.DAY_OF_MONTH));
          break;
        case "yearly":
          todayCalendar.set(Calendar.YEAR, todayCalendar.get(Calendar.YEAR) + 1);
          break;
      }
      mReminderDate = todayCalendar.getTime();
    }
  }

  /**
   * The record is created before the alarm because the alarm is keyed by its reminderId. The
   * activity finishes only on success; a SQLException leaves the screen open with a snackbar.
   */
  public void onSaveReminderClicked() {
    // A helper is taken here on every save, and released when the save ends.
    helper = OpenHelperManager.getHelper(getContext(), DatabaseHelper.class);

    try {
      Dao<Reminder, Integer> dao = helper.getReminderDao();

      // The repeat tag is unboxed with a cast, so it relies on onActivityCreated or a menu choice
      // having set an int tag.
      Reminder reminder = new Reminder(mCategory, mCategoryId, getReminderTitle(), mReminderDate,
          (int) mRepeatView.getTag(), mNote.getText().toString(), mRemindeSwitch.isChecked());

      dao.create(reminder);

      // schedule alarm
      scheduleAlarm(reminder.reminderId);

      Bundle data = new Bundle();
      data.putString("reminder_category", mCategory);
      // Logs the repeat mode as text resolved from the stored tag, not the displayed title.
      data.putString("reminder_repeat_mode", getString(Util.getRepeatModeText((int) mRepeatView.getTag())));
      mFirebaseAnalytics.logEvent("android_new_reminder", data);

      if (!TextUtils.isEmpty(mNote.getText().toString())) {
        mFirebaseAnalytics.logEvent("android_new_reminder_with_note", null);
      }

      // finish activity
      ActivityCompat.finishAfterTransition(getActivity());
    } catch (SQLException e) {
      e.printStackTrace();
      UiHelper.showSnackBar(getView(), R.string.failed_to_create_reminder);
    } finally {
      // Runs on both success and failure, matching the getHelper call at the start of this save.
      OpenHelperManager.releaseHelper();
    }
  }

  protected String getReminderTitle() {
    // Falls back to the generic "reminder" string when the title field is empty.
    return !TextUtils.isEmpty(mSubcategoryDesc.getText()) ? mSubcategoryDesc.getText().toString() : getString(R.string.reminder);
  }

  /**
   * schedules alarm via AlarmManager with the reminder info
   *
   * @param reminderId local DB ID for the new reminder
   */
  protected void scheduleAlarm(int reminderId) {
    Intent intent = new Intent(getContext().getApplicationContext(), ReminderReceiver.class);
    intent.putExtra("reminder_id", reminderId);

    // The reminderId doubles as the request code, so each reminder gets its own PendingIntent;
    // FLAG_UPDATE_CURRENT replaces the extras if one with the same id exists.
    PendingIntent pendingIntent = PendingIntent.getBroadcast(getContext().getApplicationContext(),
        reminderId, intent, PendingIntent.FLAG_UPDATE_CURRENT);

    AlarmManager alarmManager = (AlarmManager) getContext().getSystemService(Context.ALARM_SERVICE);

    Calendar calendar = Calendar.getInstance();
    calendar.setTime(mReminderDate);

    // From KitKat, AlarmManager.set may be deferred and batched, so setExact is used there to fire
    // on time.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
      alarmManager.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
    else
      alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
  }

  /**
   * interface between this fragment and activity
   */
  public interface OnReminderListener {
    /**
     * Called when the user taps the category name to pick another one.
     */
    void OnChangeCategory();

    /**
     * Called when the user taps the voice-input button.
     */
    void OnLaunchVoiceInput();
  }
}
