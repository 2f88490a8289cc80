/*
 * Wires CreateReminderFragment to its layout. The constructor looks up each required view by id
 * and casts it into the fragment's public fields. It also attaches click listeners to the
 * category, date, time, repeat and voice-input views that forward to the fragment's handlers.
 * Those clickable views are also kept in private fields so unbind can detach their listeners.
 * unbind clears all of this and can run only once per binding.
 */
package in.mellazo.siren.detail.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import in.mellazo.siren.R;

public class CreateReminderFragment_ViewBinding<T extends CreateReminderFragment> implements Unbinder {
  protected T target;

  /**
   * Held only so unbind can remove the click listeners.
   */
  private View categoryNameView;
  private View dateView;
  private View timeView;
  private View repeatView;
  private View voiceInputView;

  @UiThread
  public CreateReminderFragment_ViewBinding(final T target, View source) {
    this.target = target;

    target.mSubCategories = Utils.findRequiredViewAsType(source, R.id.sub_categories, "field 'mSubCategories'", AppCompatSpinner.class);

    // Fails with the quoted description if the id is absent from the layout.
    View view = Utils.findRequiredView(source, R.id.category_name, "field 'mCategoryName' and method 'onCategoryClick'");
    target.mCategoryName = Utils.castView(view, R.id.category_name, "field 'mCategoryName'", TextView.class);
    categoryNameView = view;
    // DebouncingOnClickListener collapses rapid repeated clicks into one call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCategoryClick();
      }
    });

    view = Utils.findRequiredView(source, R.id.date, "field 'mDateView' and method 'onDateClicked'");
    target.mDateView = Utils.castView(view, R.id.date, "field 'mDateView'", AppCompatTextView.class);
    dateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the clicked view so the popup menu anchors to it.
        target.onDateClicked(p0);
      }
    });

    view = Utils.findRequiredView(source, R.id.time, "field 'mTimeView' and method 'onTimeClicked'");
    target.mTimeView = Utils.castView(view, R.id.time, "field 'mTimeView'", AppCompatTextView.class);
    timeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTimeClicked(p0);
      }
    });

    view = Utils.findRequiredView(source, R.id.repeat, "field 'mRepeatView' and method 'onRepeatClicked'");
    target.mRepeatView = Utils.castView(view, R.id.repeat, "field 'mRepeatView'", AppCompatTextView.class);
    repeatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRepeatClicked(p0);
      }
    });

    target.mRemindeSwitch = Utils.findRequiredViewAsType(source, R.id.reminder_switch, "field 'mRemindeSwitch'", SwitchCompat.class);
    target.mSubcategoryTag = Utils.findRequiredViewAsType(source, R.id.subcategory_tag, "field 'mSubcategoryTag'", TextView.class);
    target.mSubcategoryDesc = Utils.findRequiredViewAsType(source, R.id.sub_categories_desc, "field 'mSubcategoryDesc'", AppCompatEditText.class);
    // Kept as a plain View, so no type cast is needed.
    target.mDivider = Utils.findRequiredView(source, R.id.relation_divider, "field 'mDivider'");
    target.mNote = Utils.findRequiredViewAsType(source, R.id.note, "field 'mNote'", EditText.class);

    // The voice-input view has no field on the fragment, only a click handler.
    view = Utils.findRequiredView(source, R.id.voice_input, "method 'onVoiceInputClicked'");
    voiceInputView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onVoiceInputClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind on the same binding throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mSubCategories = null;
    target.mCategoryName = null;
    target.mDateView = null;
    target.mTimeView = null;
    target.mRepeatView = null;
    target.mRemindeSwitch = null;
    target.mSubcategoryTag = null;
    target.mSubcategoryDesc = null;
    target.mDivider = null;
    target.mNote = null;

    // Detaching listeners stops the views from holding the fragment through these anonymous
    // classes.
    categoryNameView.setOnClickListener(null);
    categoryNameView = null;

    dateView.setOnClickListener(null);
    dateView = null;

    timeView.setOnClickListener(null);
    timeView = null;

    repeatView.setOnClickListener(null);
    repeatView = null;

    voiceInputView.setOnClickListener(null);
    voiceInputView = null;

    // Cleared last; it marks the binding as unbound for the check above.
    this.target = null;
  }
}
