/*
 * Connects RemindsMeLaterActivity's annotated fields and click handlers to the views of its
 * layout. The constructor looks up each required view in the source view, casts it to the field's
 * type and stores it on the target. For the four buttons it also keeps the view and installs a
 * click listener that calls the matching activity method. unbind reverses all of this: it clears
 * every field, detaches the listeners and drops the target, and it can run only once.
 */
package in.mellazo.siren.detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import in.mellazo.siren.R;

public class RemindsMeLaterActivity_ViewBinding<T extends RemindsMeLaterActivity> implements Unbinder {
  /**
   * Protected so subclass bindings can reach the activity during their own unbind. Null after
   * unbind.
   */
  protected T target;

  /**
   * The buttons are also kept here, apart from the target's fields, so their listeners can still
   * be detached after those fields are nulled.
   */
  private View mDeleteReminderView;

  private View mSnoozeReminderView;

  private View mCompleteReminderView;

  private View mEditReminderView;

  @UiThread
  public RemindsMeLaterActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.mReminderName = Utils.findRequiredViewAsType(source, R.id.reminder_name, "field 'mReminderName'", TextView.class);
    target.mReminderTime = Utils.findRequiredViewAsType(source, R.id.reminder_date_time, "field 'mReminderTime'", TextView.class);
    target.mReminderDate = Utils.findRequiredViewAsType(source, R.id.reminder_date, "field 'mReminderDate'", TextView.class);
    target.mNotes = Utils.findRequiredViewAsType(source, R.id.note, "field 'mNotes'", TextView.class);
    target.mReminderDays = Utils.findRequiredViewAsType(source, R.id.reminder_days, "field 'mReminderDays'", TextView.class);
    target.mReminderCategory = Utils.findRequiredViewAsType(source, R.id.reminder_type, "field 'mReminderCategory'", TextView.class);
    target.mReminderIcon = Utils.findRequiredViewAsType(source, R.id.reminder_type_icon, "field 'mReminderIcon'", TextView.class);
    target.mSnoozeContainer = Utils.findRequiredView(source, R.id.snooze_container, "field 'mSnoozeContainer'");
    View view;
    // Button views are first found untyped so the same view can both get a click listener and be
    // cast into its field. The description names both uses for the error message.
    view = Utils.findRequiredView(source, R.id.delete, "field 'mDeleteReminder' and method 'deleteReminderClicked'");
    target.mDeleteReminder = Utils.castView(view, R.id.delete, "field 'mDeleteReminder'", AppCompatButton.class);
    mDeleteReminderView = view;
    // DebouncingOnClickListener drops further clicks until the main thread re-enables it, so a
    // quick double tap calls the handler only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.deleteReminderClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.snooze, "field 'mSnoozeReminder' and method 'snozeClicked'");
    target.mSnoozeReminder = Utils.castView(view, R.id.snooze, "field 'mSnoozeReminder'", AppCompatButton.class);
    mSnoozeReminderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.snozeClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.mark_as_complete, "field 'mCompleteReminder' and method 'markAsCompleted'");
    target.mCompleteReminder = Utils.castView(view, R.id.mark_as_complete, "field 'mCompleteReminder'", AppCompatButton.class);
    mCompleteReminderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.markAsCompleted();
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_reminder, "field 'mEditReminder' and method 'EditReminder'");
    target.mEditReminder = Utils.castView(view, R.id.edit_reminder, "field 'mEditReminder'", FloatingActionButton.class);
    mEditReminderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.EditReminder();
      }
    });
    target.mSnoozed = Utils.findRequiredViewAsType(source, R.id.snoozed, "field 'mSnoozed'", TextView.class);
    target.mRepeatModeTop = Utils.findRequiredViewAsType(source, R.id.repeat_mode, "field 'mRepeatModeTop'", TextView.class);
    target.mReminderInfo = Utils.findRequiredViewAsType(source, R.id.reminder_days_text, "field 'mReminderInfo'", TextView.class);
    target.adViewContainer = Utils.findRequiredViewAsType(source, R.id.ad_container, "field 'adViewContainer'", FrameLayout.class);
    // The dimension is converted to whole pixels using the source view's resources.
    target.mHeaderIconSize = source.getResources().getDimensionPixelSize(R.dimen.header_icon_size);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of running the clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mReminderName = null;
    target.mReminderTime = null;
    target.mReminderDate = null;
    target.mNotes = null;
    target.mReminderDays = null;
    target.mReminderCategory = null;
    target.mReminderIcon = null;
    target.mSnoozeContainer = null;
    target.mDeleteReminder = null;
    target.mSnoozeReminder = null;
    target.mCompleteReminder = null;
    target.mEditReminder = null;
    target.mSnoozed = null;
    target.mRepeatModeTop = null;
    target.mReminderInfo = null;
    target.adViewContainer = null;

    // Listeners are removed so the views stop holding a reference to this binding and, through it,
    // the activity.
    mDeleteReminderView.setOnClickListener(null);
    mDeleteReminderView = null;
    mSnoozeReminderView.setOnClickListener(null);
    mSnoozeReminderView = null;
    mCompleteReminderView.setOnClickListener(null);
    mCompleteReminderView = null;
    mEditReminderView.setOnClickListener(null);
    mEditReminderView = null;

    // Clearing target marks the binding as spent, which the check at the top of unbind relies on.
    this.target = null;
  }
}
