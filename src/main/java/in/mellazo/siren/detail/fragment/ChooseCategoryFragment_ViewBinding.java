/*
 * Binds a ChooseCategoryFragment to its layout. The constructor looks up the required RecyclerView
 * by id and reads the grid gap dimension, in pixels, into the target. unbind releases the list
 * reference and can run only once.
 */
package in.mellazo.siren.detail.fragment;

import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import in.mellazo.siren.R;

public class ChooseCategoryFragment_ViewBinding<T extends ChooseCategoryFragment> implements Unbinder {
  protected T target;

  @UiThread
  public ChooseCategoryFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mCategoryList = Utils.findRequiredViewAsType(source, R.id.category_list, "field 'mCategoryList'", RecyclerView.class);

    Resources res = source.getResources();
    target.mGap = res.getDimensionPixelSize(R.dimen.grid_gap);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // mGap is a plain int read from resources, so only the view reference needs clearing here.
    target.mCategoryList = null;

    this.target = null;
  }
}
