/*
 * Shows one stored reminder and lets the user snooze, edit, delete or complete it. onCreate looks
 * the reminder up by the "reminder_id" extra and fills the views. It then picks which action
 * buttons to show from whether the screen was opened from a notification and from the reminder's
 * snoozed and completed flags. Every click handler first checks the loaded reminder for null and
 * shows a snackbar if the lookup failed. Delete and complete cancel the pending alarm and write
 * through the ORMLite DAO before finishing, and a banner ad is requested two seconds after
 * creation for non-premium users.
 */
package in.mellazo.siren.detail;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.transition.Fade;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;

import in.mellazo.siren.R;
import in.mellazo.siren.RemindersApplication;
import in.mellazo.siren.alarm.ReminderReceiver;
import in.mellazo.siren.database.DatabaseHelper;
import in.mellazo.siren.database.model.Reminder;
import in.mellazo.siren.detail.fragment.ReminderDetailFragment;
import in.mellazo.siren.home.CountDown;
import in.mellazo.siren.util.Constants;
import in.mellazo.siren.util.UiHelper;
import in.mellazo.siren.util.Util;

import java.sql.SQLException;
import java.text.SimpleDateFormat;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * An activity showing the details of a single reminder.
 */
public class RemindsMeLaterActivity extends AppCompatActivity {

    /**
     * The view fields are public so the binding class can assign them directly. They stay null
     * until ButterKnife.bind runs in onCreate.
     */
    @BindView(R.id.reminder_name)
    public TextView mReminderName;

    @BindView(R.id.reminder_date_time)
    public TextView mReminderTime;

    @BindView(R.id.reminder_date)
    public TextView mReminderDate;

    @BindView(R.id.note)
    public TextView mNotes;

    @BindView(R.id.reminder_days)
    public TextView mReminderDays;

    @BindView(R.id.reminder_type)
    public TextView mReminderCategory;

    @BindView(R.id.reminder_type_icon)
    public TextView mReminderIcon;

    @BindView(R.id.reminder_days_text)
    public TextView mReminderInfo;

    @BindView(R.id.repeat_mode)
    public TextView mRepeatModeTop;
    @BindView(R.id.snoozed)
    public TextView mSnoozed;

    @BindView(R.id.delete)
    public AppCompatButton mDeleteReminder;

    @BindView(R.id.snooze)
    public AppCompatButton mSnoozeReminder;

    @BindView(R.id.mark_as_complete)
    public AppCompatButton mCompleteReminder;

    @BindView(R.id.edit_reminder)
    public FloatingActionButton mEditReminder;

    @BindView(R.id.snooze_container)
    public View mSnoozeContainer;

    /**
     * Header icon for the reminder's category, sized to mHeaderIconSize before it is attached to
     * mReminderIcon.
     */
    private Drawable categoryIcon;
    /**
     * Null when no reminder matched the id, and every click handler checks this before acting.
     */
    private Reminder reminder;
    private boolean isSnoozed;
    private Toolbar toolbar;
    /**
     * True when the launching Intent carried "from_notification". It changes which buttons are
     * visible and picks the notification variant of every analytics event name.
     */
    private boolean isFromNotification;

    private FirebaseAnalytics mFirebaseAnalytics;

    @BindView(R.id.ad_container)
    public FrameLayout adViewContainer;

    /**
     * Pixel size from the header_icon_size dimension, used as both width and height of the
     * category icon bounds.
     */
    @BindDimen(R.dimen.header_icon_size)
    public int mHeaderIconSize;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content must be set before findViewById and ButterKnife.bind, because both look
        // views up in this layout.
        setContentView(R.layout.activity_reminds_me_later);
        toolbar = (Toolbar) findViewById(R.id.toolbar);

        // Installing the toolbar as the support action bar here is what lets onPostCreate enable
        // the Up button.
        setSupportActionBar(toolbar);


        ButterKnife.bind(this);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);


        // A missing extra gives -1, and the lookup result decides between filling the screen and
        // showing the not-available snackbar.
        int reminderId = getIntent().getIntExtra("reminder_id", -1);
        reminder = Util.getReminder(this,reminderId);
        if(reminder != null){

            if (reminder.completed){
                // For completed reminders, the edit button shows only when repeatMode is 0. For
                // other reminders, its visibility is left as the layout sets it.
                mEditReminder.setVisibility(reminder.repeatMode==Constants.RepeateMode.DOES_NOT_REPEAT ? View.VISIBLE:View.GONE);
            }

            mReminderName.setText(reminder.reminderTitle);
            mNotes.setText(TextUtils.isEmpty(reminder.note) ? getString(R.string.note_not_available) : reminder.note);
            mReminderCategory.setText(Util.getCategoryFromId(this,reminder.categoryId));
            mRepeatModeTop.setText(Util.getRepeatModeText(reminder.repeatMode));
            long day = Util.getDayCount(reminder.date);
            CountDown countDown = Util.getCountDown(this,reminder.date);
            // Appending "" turns the int count into text, because setText with a bare int would be
            // read as a string resource id.
            mReminderDays.setText(countDown.count + "");
            mReminderInfo.setText(countDown.message);

            categoryIcon = ContextCompat.getDrawable(this, Util.getReminderIconHeader(reminder.categoryId));
            // Compound drawables need explicit bounds. setCompoundDrawables, unlike the
            // WithIntrinsicBounds variant, uses exactly this square of mHeaderIconSize pixels.
            categoryIcon.setBounds(0, 0, mHeaderIconSize, mHeaderIconSize);
            mReminderIcon.setCompoundDrawables(categoryIcon,null,null,null);

            // "hh:mm aaa" gives a 12-hour clock with an AM/PM marker, for example 07:05 PM.
            String time = new SimpleDateFormat("hh:mm aaa").format(reminder.date);
            String date;
            // A day count of 1 shows the "tomorrow" string and 0 shows "today". Any other value,
            // negatives included, falls back to the "MMM dd, yyyy" pattern.
            if (day==1)
                date = getString(R.string.tomorrow);
            else if(day == 0)
                date = getString(R.string.today);
            else
                date  = new SimpleDateFormat("MMM dd, yyyy").format(reminder.date);

            mReminderTime.setText(time);
            mReminderDate.setText(date);

            isFromNotification    = getIntent().getBooleanExtra("from_notification",false);
            // From a notification, Complete is hidden and Snooze and Delete are shown, whatever
            // the reminder's own flags are.
            if (isFromNotification){
                mCompleteReminder.setVisibility(View.GONE);
                mSnoozeReminder.setVisibility(View.VISIBLE);
                mDeleteReminder.setVisibility(View.VISIBLE);


                SharedPreferences pref = getSharedPreferences("app", MODE_PRIVATE);
                SharedPreferences.Editor editor = pref.edit();
                // The stored notification_count drops by one but never below zero: 3 becomes 2 and
                // 0 stays 0. commit then writes it synchronously.
                int count = pref.getInt("notification_count",0);
                if (count > 0)
                    count--;
                else
                    count = 0;
                editor.putInt("notification_count",count);
               editor.commit();


                mFirebaseAnalytics.logEvent("android_reminder_detail_notification", null);
                NotificationManagerCompat manager = NotificationManagerCompat.from(this);
                // Removes the posted notification whose id equals the reminder id.
                manager.cancel(reminderId);
            }else {
                //showing snooze Button
                if (!isFromNotification){
                    mFirebaseAnalytics.logEvent("android_reminder_detail", null);
                    // Outside notifications the buttons follow the flags. Snoozed and completed
                    // shows Snooze and Delete; snoozed only shows Snooze and Complete; completed
                    // only shows Delete; neither shows Complete and Delete.
                    if (reminder.snoozed){
                        if (!reminder.completed)
                            mSnoozed.setText(reminder.snoozed ? "Snoozed":"");
                        if (reminder.completed){
                            mSnoozeReminder.setVisibility(View.VISIBLE);
                            mDeleteReminder.setVisibility(View.VISIBLE);
                            mCompleteReminder.setVisibility(View.GONE);
                        }else {
                            mSnoozeReminder.setVisibility(View.VISIBLE);
                            mCompleteReminder.setVisibility(View.VISIBLE);
                            mDeleteReminder.setVisibility(View.GONE);
                        }
                    }else if (reminder.completed){
                        mCompleteReminder.setVisibility(View.GONE);
                        mSnoozeReminder.setVisibility(View.GONE);
                        mDeleteReminder.setVisibility(View.VISIBLE);

                    }else {
                        mCompleteReminder.setVisibility(View.VISIBLE);
                        mSnoozeReminder.setVisibility(View.GONE);
                        mDeleteReminder.setVisibility(View.VISIBLE);

                    }
                }
            }
        }else {
            // The toolbar serves as the anchor view for the snackbar.
            UiHelper.showSnackBar(toolbar,R.string.reminder_not_available);
        }

        // Posting on the container delays the ad request by 2000 ms and runs it on the UI thread,
        // where the AdView has to be created and added.
        adViewContainer.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadBannerAd();
            }
        },2000);

       diableTransition();
    }

    private void diableTransition() {
        // Window enter and exit transitions exist only from Lollipop on, so older versions keep
        // their default animation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Fade fade = new Fade();
            // Excluding the status and navigation bar backgrounds keeps them from fading along
            // with the content.
            fade.excludeTarget(android.R.id.statusBarBackground, true);
            fade.excludeTarget(android.R.id.navigationBarBackground, true);
            getWindow().setExitTransition(fade);
            getWindow().setEnterTransition(fade);
        }
    }

    @OnClick(R.id.snooze)
    public void snozeClicked() {
        // Opens ReminderDetailFragment as a bottom sheet tagged "snooze", with the reminder id in
        // its arguments. The actual snoozing is handled by that fragment.
        if (reminder != null){
            isSnoozed = true;
            BottomSheetDialogFragment bottomSheetFragment = new ReminderDetailFragment();
            Bundle args = new Bundle();
            args.putInt("reminder_id", reminder.reminderId);
            bottomSheetFragment.setArguments(args);
            bottomSheetFragment.show(getSupportFragmentManager(), "snooze");

            if (isFromNotification){
                mFirebaseAnalytics.logEvent("detail_snooze_reminder_notification", null);
            }else {
                mFirebaseAnalytics.logEvent("detail_snooze_reminder", null);
            }
        }else {
            UiHelper.showSnackBar(toolbar,R.string.reminder_not_available);
        }
    }

    @OnClick(R.id.edit_reminder)
    public void EditReminder(){
        if (reminder != null){
            // Starts ReminderActivity with mode 1, the category name and the reminder id stored as
            // a long. It then finishes this screen so Back from the editor does not return here.
            Intent intent = new Intent(this, ReminderActivity.class);
            Bundle data = new Bundle();
            data.putString("category", reminder.category);
            data.putInt("mode", Constants.ReminderMode.EDIT);
            data.putLong("reminder_id", reminder.reminderId);
            intent.putExtras(data);

            if (isFromNotification){
                mFirebaseAnalytics.logEvent("detail_edit_reminder_notification", null);
            }else {
                mFirebaseAnalytics.logEvent("detail_edit_reminder", null);
            }

            startActivity(intent);
            finish();
        }else {
            UiHelper.showSnackBar(toolbar,R.string.reminder_not_available);

        }
    }

    @OnClick(R.id.delete)
    public void deleteReminderClicked(){
        if (reminder != null){
            try {
                // The alarm is cancelled before the row is deleted. If the delete throws, the
                // exception is only printed, the alarm stays cancelled and the activity stays
                // open.
                UnscheduleReminder();
                DatabaseHelper databaseHelper  = OpenHelperManager.getHelper(this, DatabaseHelper.class);
                Dao<Reminder,Integer> reminderDao = databaseHelper.getReminderDao();
                reminderDao.delete(reminder);

                if (isFromNotification){
                    mFirebaseAnalytics.logEvent("detail_delete_reminder_notification", null);
                }else {
                    mFirebaseAnalytics.logEvent("detail_delete_reminder", null);
                }

                // finishAfterTransition plays the exit transition where the platform supports it,
                // and otherwise simply finishes.
                ActivityCompat.finishAfterTransition(this);
            } catch (SQLException e) {
                e.printStackTrace();
            } finally {
                OpenHelperManager.releaseHelper();
            }
        }else {
            UiHelper.showSnackBar(toolbar,R.string.reminder_not_available);
        }
    }

    /**
     * AlarmManager.cancel removes only an alarm whose PendingIntent matches this one: same
     * receiver class and same request code, the reminder id. Extras are not part of that match.
     * FLAG_UPDATE_CURRENT reuses an existing matching PendingIntent and refreshes its extras.
     */
    private void UnscheduleReminder() {
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        Intent intent = new Intent(getApplicationContext(), ReminderReceiver.class);
        intent.putExtra("reminder_id",reminder.reminderId);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(),
                reminder.reminderId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        alarmManager.cancel(pendingIntent);
    }

    @OnClick(R.id.mark_as_complete)
    public void markAsCompleted(){
        if (reminder != null){
            markCompleted();
        }else {
            UiHelper.showSnackBar(toolbar,R.string.reminder_not_available);
        }
    }

    /**
     * The completed flag is saved first and the alarm cancelled after. An SQLException skips both
     * unscheduling and finishing, leaving the in-memory reminder marked completed.
     */
    private void markCompleted() {
        try {
            DatabaseHelper databaseHelper = OpenHelperManager.getHelper(this, DatabaseHelper.class);
            Dao<Reminder,Integer> reminderDao = databaseHelper.getReminderDao();
            reminder.setCompleted(true);
            reminderDao.update(reminder);
            UnscheduleReminder();
            if (isFromNotification){
                mFirebaseAnalytics.logEvent("detail_complete_reminder_notification", null);
            }else {
                mFirebaseAnalytics.logEvent("detail_complete_reminder", null);
            }

            ActivityCompat.finishAfterTransition(this);
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            OpenHelperManager.releaseHelper();
        }

    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The action bar exists at this point because onCreate installed the toolbar as it.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with Calligraphy so views inflated by this activity get its
        // configured fonts.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    private void loadBannerAd() {

        // Premium status comes from the application object. Premium users get no ad view, and the
        // container keeps its layout visibility.
        boolean isPremiumUser =((RemindersApplication)getApplication()).isPremiumUser;

        if (!isPremiumUser) {
            final AdView adView = new AdView(this);
            adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
            adView.setAdSize(AdSize.SMART_BANNER);


            adViewContainer.addView(adView);
            // The listener is attached before loadAd, so no load callback can be missed.
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {

                }

                @Override
                public void onAdFailedToLoad(int i) {
                    Log.d("Ad","onAdFailedToLoad");

                }

                @Override
                public void onAdLeftApplication() {

                }

                @Override
                public void onAdOpened() {

                }

                @Override
                public void onAdLoaded() {
                    Log.d("Ad","onAdLoaded");
                    // The container becomes visible only after an ad loads. A failed load just
                    // logs and leaves the container as the layout set it.
                    adViewContainer.setVisibility(View.VISIBLE);

                }
            });

            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }
    }
}
