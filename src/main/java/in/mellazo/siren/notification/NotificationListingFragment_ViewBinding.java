/*
 * Binds the completed tag for the notification fragment on top of the parent's bindings, and
 * clears it again on unbind.
 */
package in.mellazo.siren.notification;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import in.mellazo.siren.R;
import in.mellazo.siren.home.fragment.RemindersListFragment_ViewBinding;

public class NotificationListingFragment_ViewBinding<T extends NotificationListingFragment> extends RemindersListFragment_ViewBinding<T> {
  @UiThread
  public NotificationListingFragment_ViewBinding(T target, View source) {
    super(target, source);

    // The lookup is required, so binding fails if the inflated layout has no completed_tag view.
    target.mCompletedTag = Utils.findRequiredViewAsType(source, R.id.completed_tag, "field 'mCompletedTag'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;

    super.unbind();

    // The target is read before super.unbind so this field can still be cleared afterwards.
    target.mCompletedTag = null;
  }
}
