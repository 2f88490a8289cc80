/*
 * Reminder helpers. They map category and repeat codes to drawables and strings, and turn a
 * reminder date into a day count, a countdown or notification text. They also load, schedule,
 * cancel and delete reminders. Database calls get a DatabaseHelper from OpenHelperManager and
 * release it in a finally block. Scheduling and cancelling both build a PendingIntent for
 * ReminderReceiver, with the reminder id as the request code and as an extra, so a cancel matches
 * the alarm that was set.
 */
package in.mellazo.siren.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;

import in.mellazo.siren.R;
import in.mellazo.siren.alarm.ReminderReceiver;
import in.mellazo.siren.database.DatabaseHelper;
import in.mellazo.siren.database.model.Reminder;
import in.mellazo.siren.home.CountDown;

import java.sql.SQLException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class Util {
    public static int getReminderIcon(int category) {
        int iconRes;
        switch (category) {
            case Constants.Category.BIRTHDAY:
                iconRes = R.drawable.icn_birthday_black;
                break;
            case Constants.Category.LOANS:
                iconRes = R.drawable.icn_loan_black;
                break;
            case Constants.Category.BILLS:
                iconRes = R.drawable.icn_bills_black;
                break;
            case Constants.Category.RECHARGE:
                iconRes = R.drawable.icn_recharge_black;
                break;
            case Constants.Category.PAYMENTS:
                iconRes = R.drawable.icn_payment_black;
                break;
            case Constants.Category.RENEWAL:
                iconRes = R.drawable.icn_renewal_black;
                break;
            case Constants.Category.TODO:
            default:
                iconRes = R.drawable.icn_todo_black;
                break;
        }
        return iconRes;
    }

    public static int getReminderIconHeader(int category) {
        int iconRes;
        switch (category) {
            case Constants.Category.BIRTHDAY:
                iconRes = R.drawable.icn_birthday_red;
                break;
            case Constants.Category.LOANS:
                iconRes = R.drawable.icn_loan_red;
                break;
            case Constants.Category.BILLS:
                iconRes = R.drawable.icn_bills_red;
                break;
            case Constants.Category.RECHARGE:
                iconRes = R.drawable.icn_recharge_red;
                break;
            case Constants.Category.PAYMENTS:
                iconRes = R.drawable.icn_payment_red;
                break;
            case Constants.Category.RENEWAL:
                iconRes = R.drawable.icn_renewal_red;
                break;
            case Constants.Category.TODO:
            default:
                iconRes = R.drawable.icn_todo_red;
                break;
        }
        return iconRes;
    }

    /**
     * Returns the whole days from now to reminderDate, truncated toward zero. A date 36 hours
     * ahead gives 1, a date 12 hours ago gives 0, and a date more than a day in the past gives a
     * negative count.
     */
    public static long getDayCount(Date reminderDate) {
        Date today = new Date();
        Calendar todayCal = Calendar.getInstance();
        todayCal.setTime(today);

        Calendar reminderCal = Calendar.getInstance();
        reminderCal.setTime(reminderDate);

        long diff = (reminderCal.getTimeInMillis() - todayCal.getTimeInMillis()) / (1000 * 60 * 60 * 24);
        // A same-day result that lies ahead on a later calendar date counts as one day away. The
        // month check covers the case where the date wraps, such as the 31st to the 1st.
        if (diff == 0 && reminderCal.after(todayCal)) {
            // Example: it is now 22:00 on the 5th and the reminder is at 02:00 on the 6th. The gap
            // is 4 hours, so the division gives 0, but day 6 is after day 5, so the result becomes
            // 1.
            if (reminderCal.get(Calendar.DATE) > todayCal.get(Calendar.DATE)) {
                diff = 1;
            } else {
                // Example: it is now 23:00 on the 31st and the reminder is at 01:00 on the 1st.
                // Day 1 is not greater than day 31, but the months differ, so the result is still
                // 1.
                if (reminderCal.get(Calendar.MONTH) != todayCal.get(Calendar.MONTH))
                    diff = 1;
            }
        }
        return diff;
    }

    /**
     * Fills a CountDown with the largest unit that has a positive count. It tries whole years
     * first, then months, days, hours, minutes and seconds, and stores the count with that unit's
     * string. If the reminder is less than a second ahead, or in the past, no branch sets count or
     * message.
     */
    public static CountDown getCountDown(Context context, Date reminderDate) {
        CountDown countDown = new CountDown();

        Calendar today = Calendar.getInstance();
        today.setTime(new Date());

        Calendar reminderDay = Calendar.getInstance();
        reminderDay.setTime(reminderDate);

        // Starts from the raw difference in years. Example: today is the 10th of June and the
        // reminder is in March two years later, so the raw difference is 2.
        int diff = reminderDay.get(Calendar.YEAR) - today.get(Calendar.YEAR);

        // Subtracts one when the reminder's month and day fall before today's, so that only full
        // years are counted. In the example, June comes after March, so the 2 becomes 1 year.
        if (today.get(Calendar.MONTH) > reminderDay.get(Calendar.MONTH) || (today.get(Calendar.MONTH) == reminderDay.get(Calendar.MONTH) && reminderDay.get(Calendar.DATE) < today.get(Calendar.DATE))) {
            diff--;
        }

        if (diff > 0) {
            countDown.count = diff;
            countDown.message = context.getResources().getString(R.string.year);
        } else {
            // The reminder is less than a full year ahead, so the method counts whole months next.
            diff = getMonths(today, reminderDay);

            if (diff > 0) {
                countDown.count = diff;
                countDown.message = context.getResources().getString(R.string.month);
            } else {
                // Under one month, the method divides the millisecond gap into days, then hours,
                // minutes and seconds, truncating at each step. For example, 90 minutes gives 0
                // days and then 1 hour.
                long millis = reminderDay.getTimeInMillis() - today.getTimeInMillis();

                diff = (int) (millis / (24 * 60 * 60 * 1000));

                if (diff > 0) {
                    countDown.count = diff;
                    countDown.message = context.getResources().getString(R.string.day);
                } else {
                    diff = (int) (millis / (60 * 60 * 1000));

                    if (diff > 0) {
                        countDown.count = diff;
                        countDown.message = context.getResources().getString(R.string.hour);
                    } else {
                        diff = (int) (millis / (60 * 1000));

                        if (diff > 0) {
                            countDown.count = diff;
                            countDown.message = context.getResources().getString(R.string.minute);
                        } else {
                            // A gap under one second, or a negative gap, leaves the CountDown as
                            // it was constructed.
                            diff = (int) (millis / 1000);

                            if (diff > 0) {
                                countDown.count = diff;
                                countDown.message = context.getResources().getString(R.string.seconds);
                            }
                        }
                    }
                }
            }
        }

        return countDown;
    }

    /**
     * Counts whole months from day1 to day2, given that day2 is less than a year ahead; a past day2
     * gives a negative count. Example: Nov 20 to Feb 10 of the next year gives 11-10+1+1-1 = 2.
     */
    private static int getMonths(Calendar day1, Calendar day2) {
        int months;

        // In the same year, the count is the difference in months, less one if day2's day of the
        // month is earlier than day1's. For example, the 20th of one month to the 10th of the next
        // gives 0.
        if (day2.get(Calendar.YEAR) == day1.get(Calendar.YEAR)) {
            months = day2.get(Calendar.MONTH) - day1.get(Calendar.MONTH);

            if (day2.get(Calendar.DATE) - day1.get(Calendar.DATE) < 0)
                months--;

        } else {
            // Adds the months left in day1's year, and 12 for each further year (negative when day2
            // lies in an earlier year), to day2's month count.
            months = (day2.get(Calendar.YEAR) - day1.get(Calendar.YEAR)) * 12 - 1 - day1.get(Calendar.MONTH);
            // Calendar months are zero-based, so the +1 counts day2's own months up to and
            // including its month.
            months += day2.get(Calendar.MONTH) + 1;

            // This is the same partial-month correction as in the same-year branch.
            if (day2.get(Calendar.DATE) - day1.get(Calendar.DATE) < 0)
                months--;
        }
        // A day2 more than one year ahead would give 12 or more. Callers only reach this method
        // once the year count is not positive.
        return months;
    }

    /**
     * Builds the date label for a notification. It returns "today" for the same calendar date,
     * "yesterday" or "tomorrow" for a nearby date, and otherwise the formatted date.
     */
    public static String getDayCountNotification(Context context, Date reminderDate) {
        Date today = new Date();
        Calendar todayCal = Calendar.getInstance();
        todayCal.setTime(today);

        Calendar reminderCal = Calendar.getInstance();
        reminderCal.setTime(reminderDate);

        // Whole days, truncated toward zero. Only the zero case is used below, to find a different
        // date that is less than 24 hours away.
        long diff = (reminderCal.getTimeInMillis() - todayCal.getTimeInMillis()) / (1000 * 60 * 60 * 24);
        String count;
        if (reminderCal.get(Calendar.YEAR) == todayCal.get(Calendar.YEAR) && reminderCal.get(Calendar.MONTH) == todayCal.get(Calendar.MONTH) && reminderCal.get(Calendar.DAY_OF_MONTH) == todayCal.get(Calendar.DAY_OF_MONTH)) {
            count = context.getString(R.string.today);
        } else {
            // A gap under 24 hours that falls on a different date is "yesterday" when past and
            // "tomorrow" when ahead.
            if (Math.abs(diff) == 0) {
                count = context.getString(reminderCal.before(todayCal) ? R.string.yesterday : R.string.tomorrow);
            } else {
                // Dates at least a full day away, in either direction, are printed with an
                // abbreviated month name, a two-digit day and a four-digit year, in the default
                // locale.
                DateFormat dateFormat = new SimpleDateFormat("MMM dd, yyyy");
                count = dateFormat.format(reminderDate);
            }
        }
        return count;
    }

    /**
     * Looks up a reminder by primary key. It returns null when no row matches, or when the query
     * throws SQLException, whose stack trace is printed.
     */
    public static Reminder getReminder(Context context, int reminderId) {
        DatabaseHelper helper = OpenHelperManager.getHelper(context, DatabaseHelper.class);
        Reminder reminder = null;

        try {
            Dao<Reminder, Integer> dao = helper.getReminderDao();
            reminder = dao.queryForId(reminderId);
        } catch (SQLException exception) {
            exception.printStackTrace();
        } finally {
            // Each getHelper call is paired with a releaseHelper call, even after an exception.
            OpenHelperManager.releaseHelper();
        }
        return reminder;
    }

    /**
     * Sets a wake-up alarm at reminder.date that broadcasts to ReminderReceiver with the reminder
     * id. The id is the request code and FLAG_UPDATE_CURRENT is set, so scheduling the same
     * reminder again replaces its earlier alarm instead of adding a second one.
     */
    public static void scheduleReminder(Context context, Reminder reminder) {
        Intent intent = new Intent(context.getApplicationContext(), ReminderReceiver.class);
        intent.putExtra(Constants.BundleKeys.REMINDER_ID, reminder.reminderId);

        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, reminder.reminderId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(reminder.date);
        // From KitKat on, set() may batch alarms and fire them late, so setExact is used to keep
        // the stored time. On older versions, set() already fires at the given time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
        } else {
            alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
        }
    }

    /**
     * Cancels the reminder's alarm first and then deletes its row. It returns true only when the
     * delete finished without SQLException. The helper is released in the finally block.
     */
    public static boolean deleteReminder(Context context, Reminder reminder) {
        boolean isDeleted = false;
        try {
            UnscheduleReminder(context, reminder);

            DatabaseHelper helper = OpenHelperManager.getHelper(context, DatabaseHelper.class);
            Dao<Reminder, Integer> dao = helper.getReminderDao();
            dao.delete(reminder);
            isDeleted = true;
        } catch (SQLException exception) {
            exception.printStackTrace();
        } finally {
            OpenHelperManager.releaseHelper();
        }
        return isDeleted;
    }

    /**
     * Rebuilds a PendingIntent that matches the one from scheduleReminder: same receiver component
     * and same request code. AlarmManager.cancel compares those, while intent extras play no part
     * in the match.
     */
    public static void UnscheduleReminder(Context context, Reminder reminder) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent i = new Intent(context, ReminderReceiver.class);
        i.putExtra(Constants.BundleKeys.REMINDER_ID, reminder.reminderId);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, reminder.reminderId, i, PendingIntent.FLAG_UPDATE_CURRENT);
        alarmManager.cancel(pendingIntent);
    }

    /**
     * Maps a repeat code to its string resource id. Unknown codes keep the "does not repeat"
     * string.
     */
    public static int getRepeatModeText(int repeatMode) {
        int currentMode = R.string.does_not_repeat;
        switch (repeatMode) {
            case Constants.RepeateMode.DOES_NOT_REPEAT:
                currentMode = R.string.does_not_repeat;
                break;
            case Constants.RepeateMode.DAILY:
                currentMode = R.string.daily;
                break;
            case Constants.RepeateMode.WEEKLY:
                currentMode = R.string.weekly;
                break;
            case Constants.RepeateMode.MONTHLY:
                currentMode = R.string.monthly;
                break;
            case Constants.RepeateMode.YEARLY:
                currentMode = R.string.yearly;
                break;
        }
        return currentMode;
    }

    public static String getCategoryFromId(Context context, int categoryId) {
        String currentCategory;
        switch (categoryId) {
            case Constants.Category.TODO:
                currentCategory = context.getString(R.string.todo);
                break;
            case Constants.Category.BIRTHDAY:
                currentCategory = context.getString(R.string.birthday);
                break;
            case Constants.Category.LOANS:
                currentCategory = context.getString(R.string.loans);
                break;
            case Constants.Category.BILLS:
                currentCategory = context.getString(R.string.bills);
                break;
            case Constants.Category.RECHARGE:
                currentCategory = context.getString(R.string.recharge);
                break;
            case Constants.Category.PAYMENTS:
                currentCategory = context.getString(R.string.payments);
                break;
            case Constants.Category.RENEWAL:
                currentCategory = context.getString(R.string.renewal);
                break;
            default:
                currentCategory = context.getString(R.string.todo);
        }
        return currentCategory;
    }

    public static int getIdFromCategory(Context context, String category) {
        int curentCategory = Constants.Category.TODO;
        if (category.equalsIgnoreCase(context.getString(R.string.todo)))
            curentCategory = Constants.Category.TODO;
        else if (category.equalsIgnoreCase(context.getString(R.string.birthday)))
            curentCategory = Constants.Category.BIRTHDAY;
        else if (category.equalsIgnoreCase(context.getString(R.string.loans)))
            curentCategory = Constants.Category.LOANS;
        else if (category.equalsIgnoreCase(context.getString(R.string.bills)))
            curentCategory = Constants.Category.BILLS;
        else if (category.equalsIgnoreCase(context.getString(R.string.recharge)))
            curentCategory = Constants.Category.RECHARGE;
        else if (category.equalsIgnoreCase(context.getString(R.string.payments)))
            curentCategory = Constants.Category.PAYMENTS;
        else if (category.equalsIgnoreCase(context.getString(R.string.renewal)))
            curentCategory = Constants.Category.RENEWAL;
        return curentCategory;
    }
}
