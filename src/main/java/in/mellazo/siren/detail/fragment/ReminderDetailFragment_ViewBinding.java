/*
 * Connects the reminder detail fragment to its inflated layout. The constructor looks up two views
 * and assigns them straight onto the fragment's fields, then puts a click listener on each of five
 * buttons that calls the matching fragment method. The clicked views are kept in fields so unbind
 * can remove each listener and drop every reference. unbind can succeed only once per binding.
 */
package in.mellazo.siren.detail.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatSpinner;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import in.mellazo.siren.R;

/**
 * Binds the time field, the unit spinner, the four preset snooze buttons and the done button to
 * the target fragment; unbind reverses this.
 */
public class ReminderDetailFragment_ViewBinding<T extends ReminderDetailFragment> implements Unbinder {
    /**
     * Non-null from construction until unbind; null marks the binding as cleared.
     */
    protected T target;

    /**
     * Preset snooze button, kept only so unbind can detach its listener.
     */
    private View view2131689643;

    private View view2131689644;

    private View view2131689645;

    private View view2131689646;

    /**
     * Done button, kept for the same reason.
     */
    private View doneView;


    @UiThread
    public ReminderDetailFragment_ViewBinding(final T target, View source) {
        this.target = target;

        // The quoted text names the field in the error raised when the view is missing or of
        // another type.
        target.mScheduleTime = Utils.findRequiredViewAsType(source, R.id.schedule_time, "field 'mScheduleTime'", EditText.class);
        target.mScheduleSpinner = Utils.findRequiredViewAsType(source, R.id.schedule_filter, "field 'mScheduleSpinner'", AppCompatSpinner.class);
        View view;
        view = Utils.findRequiredView(source, R.id.five_minutes, "method 'SnoozeFiveMinutes'");
        view2131689643 = view;
        // The debouncing listener ignores a repeat tap arriving before the previous one is
        // handled, so one tap triggers one snooze.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.SnoozeFiveMinutes();
            }
        });
        view = Utils.findRequiredView(source, R.id.ten_minutes, "method 'SnoozeTenMinutes'");
        view2131689644 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.SnoozeTenMinutes();
            }
        });
        view = Utils.findRequiredView(source, R.id.thirty_minutes, "method 'SnoozeThirtyMinutes'");
        view2131689645 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.SnoozeThirtyMinutes();
            }
        });
        view = Utils.findRequiredView(source, R.id.hour, "method 'SnoozeHour'");
        view2131689646 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.SnoozeHour();
            }
        });
        // The done handler parses the typed time and unit before snoozing.
        view = Utils.findRequiredView(source, R.id.done, "method 'onDoneClicked'");
        doneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onDoneClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws rather than touching views that were already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        // Nulling the fragment's fields lets the old views be collected after unbind.
        target.mScheduleTime = null;
        target.mScheduleSpinner = null;

        view2131689643.setOnClickListener(null);
        view2131689643 = null;
        view2131689644.setOnClickListener(null);
        view2131689644 = null;
        view2131689645.setOnClickListener(null);
        view2131689645 = null;
        view2131689646.setOnClickListener(null);
        view2131689646 = null;
        doneView.setOnClickListener(null);
        doneView = null;

        this.target = null;
    }
}
