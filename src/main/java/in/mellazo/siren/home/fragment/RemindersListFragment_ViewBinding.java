/*
 * Fills RemindersListFragment's list and no-data container fields from its inflated view by id and
 * nulls them on unbind; unbinding a second time throws because target is already null.
 */
package in.mellazo.siren.home.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import in.mellazo.siren.R;

public class RemindersListFragment_ViewBinding<T extends RemindersListFragment> implements Unbinder {
  protected T target;

  @UiThread
  public RemindersListFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mRemindersList = Utils.findRequiredViewAsType(source, R.id.list, "field 'mRemindersList'", RecyclerView.class);
    // Optional lookup: mNoDataContainer stays null when the layout lacks no_data_container, while
    // a missing list id throws.
    target.mNoDataContainer = Utils.findOptionalViewAsType(source, R.id.no_data_container, "field 'mNoDataContainer'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRemindersList = null;
    target.mNoDataContainer = null;

    this.target = null;
  }
}
