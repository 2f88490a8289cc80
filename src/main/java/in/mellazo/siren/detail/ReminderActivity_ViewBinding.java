/*
 * Adds ReminderActivity's ad container frame to the parent binding: the constructor looks it up in
 * the source view after the parent's lookups, and unbind clears it again.
 */
package in.mellazo.siren.detail;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.internal.Utils;

import in.mellazo.siren.R;

public class ReminderActivity_ViewBinding<T extends ReminderActivity> extends SecondLevelActivity_ViewBinding<T> {
  @UiThread
  public ReminderActivity_ViewBinding(T target, View source) {
    super(target, source);

    target.adViewContainer = Utils.findRequiredViewAsType(source, R.id.ad_container, "field 'adViewContainer'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    // Taken before super.unbind() so the field below can still be cleared after the parent has
    // finished.
    T target = this.target;

    super.unbind();

    target.adViewContainer = null;
  }
}
