/*
 * Runs the home screen and routes its taps to other screens. The add button starts the category
 * picker for a result, and a picked category is forwarded, with all the picker's extras and mode
 * CREATE, to the reminder form. Tapping a listed reminder opens its details by id. The
 * notifications entry puts its screen into the same container as the list.
 */
package in.mellazo.siren.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import in.mellazo.siren.R;
import in.mellazo.siren.database.model.Reminder;
import in.mellazo.siren.detail.ReminderActivity;
import in.mellazo.siren.detail.RemindersTypeActivity;
import in.mellazo.siren.detail.RemindsMeLaterActivity;
import in.mellazo.siren.home.fragment.RemindersListFragment;
import in.mellazo.siren.notification.NotificationListingFragment;
import in.mellazo.siren.util.Constants;
import in.mellazo.siren.util.UiHelper;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * The launcher screen: the list of pending reminders, the notifications screen in the same
 * container, and the add button, which opens the category picker and then the new reminder form.
 */
public class RemindersListActivity extends AppCompatActivity implements RemindersListFragment.OnRemindersFragmentListener {

    private static final int REQUEST_CATEGORY = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reminders_list);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));

        findViewById(R.id.fab).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivityForResult(new Intent(RemindersListActivity.this, RemindersTypeActivity.class), REQUEST_CATEGORY);
            }
        });

        // After a recreate, the fragment manager restores the list on its own, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            UiHelper.addFragment(this, R.id.fragment_container, RemindersListFragment.newInstance());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CATEGORY && resultCode == RESULT_OK) {
            Intent intent = new Intent(this, ReminderActivity.class);
            // Passes the picker's CATEGORY and CATEGORY_ID on unchanged; the form looks up an id
            // only when none is present.
            intent.putExtras(data);
            intent.putExtra(Constants.ReminderMode.MODE, Constants.ReminderMode.CREATE);
            startActivity(intent);
        }
    }

    @Override
    public void onReminderClicked(View sharedElement, Reminder reminder) {
        Intent intent = new Intent(this, RemindsMeLaterActivity.class);
        // Only the id is sent; the details screen loads the reminder itself.
        intent.putExtra(Constants.BundleKeys.REMINDER_ID, reminder.reminderId);
        startActivity(intent);
    }

    @Override
    public void onNotificationClicked() {
        UiHelper.addFragment(this, R.id.fragment_container, new NotificationListingFragment(), null, true);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the context so the Calligraphy library can apply its fonts to the views this
        // screen inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
