/*
 * Sets SecondLevelActivity's toolbar field from the given view tree and clears it again on unbind.
 * A missing toolbar id fails when binding, not later.
 */
package in.mellazo.siren.detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import in.mellazo.siren.R;

/**
 * Binds the toolbar of SecondLevelActivity; subclass bindings add their own views.
 */
public class SecondLevelActivity_ViewBinding<T extends SecondLevelActivity> implements Unbinder {
  protected T target;

  @UiThread
  public SecondLevelActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is cleared after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mToolbar = null;

    this.target = null;
  }
}
