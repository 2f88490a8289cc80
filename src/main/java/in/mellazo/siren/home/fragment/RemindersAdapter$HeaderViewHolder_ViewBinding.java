/*
 * Fills a HeaderViewHolder's view fields from an inflated row by resource id and clears them on
 * unbind. The constructor must run on the UI thread with the row's root view. unbind may then be
 * called once; a second call throws IllegalStateException because target has been set to null.
 */
package in.mellazo.siren.home.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import in.mellazo.siren.R;

public class RemindersAdapter$HeaderViewHolder_ViewBinding<T extends RemindersAdapter.HeaderViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public RemindersAdapter$HeaderViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Required lookups throw an exception naming the field if the id is absent or the view has
    // another type, so every layout bound to this holder must contain these ids.
    target.mReminderName = Utils.findRequiredViewAsType(source, R.id.reminder_name, "field 'mReminderName'", TextView.class);
    target.mReminderType = Utils.findRequiredViewAsType(source, R.id.reminder_type, "field 'mReminderType'", TextView.class);
    target.mReminderContainer = Utils.findRequiredView(source, R.id.reminder_container, "field 'mReminderContainer'");
    target.reminderDateTime = Utils.findRequiredViewAsType(source, R.id.reminder_date_time, "field 'reminderDateTime'", TextView.class);
    target.reminderDays = Utils.findRequiredViewAsType(source, R.id.reminder_days, "field 'reminderDays'", TextView.class);
    target.mReminderTypeIcon = Utils.findRequiredViewAsType(source, R.id.reminder_type_icon, "field 'mReminderTypeIcon'", TextView.class);
    target.mRepeatMode = Utils.findRequiredViewAsType(source, R.id.repeat_mode, "field 'mRepeatMode'", TextView.class);
    target.mSnoozed = Utils.findRequiredViewAsType(source, R.id.snoozed, "field 'mSnoozed'", TextView.class);
    target.mReminderDaysInfo = Utils.findRequiredViewAsType(source, R.id.reminder_days_text, "field 'mReminderDaysInfo'", TextView.class);
    // Plain findViewById, so mDiabledView is null in a layout without this id; it is the only
    // optional view here.
    target.mDiabledView = source.findViewById(R.id.diabled_view);
    // Read once per holder as whole pixels; unbind leaves it in place since it is not a view.
    target.mHeaderIconSize = source.getResources().getDimensionPixelSize(R.dimen.header_icon_size);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mReminderName = null;
    target.mReminderType = null;
    target.mReminderContainer = null;
    target.reminderDateTime = null;
    target.reminderDays = null;
    target.mReminderTypeIcon = null;
    target.mRepeatMode = null;
    target.mSnoozed = null;
    target.mReminderDaysInfo = null;
    target.mDiabledView = null;

    this.target = null;
  }
}
