/*
 * Holds the app's shared codes as constants grouped in nested interfaces: the create and edit
 * modes of the reminder screen, category codes, bundle key strings and repeat modes.
 */
package in.mellazo.siren.util;

public class Constants {
    public interface ReminderMode {
        String MODE = "mode";

        int CREATE = 0;
        int EDIT = 1;
    }

    public interface Category {
        int TODO = 0;
        int BIRTHDAY = 1;
        int LOANS = 2;
        int BILLS = 3;
        int RECHARGE = 4;
        int PAYMENTS = 5;
        int RENEWAL = 6;
    }

    public interface BundleKeys {
        String REMINDER_ID = "reminder_id";
        String CATEGORY_ID = "category_id";
        String CATEGORY = "category";
        String FROM_NOTIFICATION = "from_notification";
    }

    public interface RepeateMode {
        int DOES_NOT_REPEAT = 0;
        int DAILY = 1;
        int WEEKLY = 2;
        int MONTHLY = 3;
        int YEARLY = 4;
    }
}
