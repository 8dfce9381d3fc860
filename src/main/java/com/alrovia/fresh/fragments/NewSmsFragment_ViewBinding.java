/*
 * Connects a NewSmsFragment to its layout. The constructor finds each required view by id, stores
 * it in the fragment's fields, and makes the two date texts open their pickers when clicked.
 * unbind undoes all of this and may run only once per binding object.
 */
package com.alrovia.fresh.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alrovia.fresh.R;
import com.alrovia.fresh.widgets.RecipientsChipsInput;

public class NewSmsFragment_ViewBinding implements Unbinder {
  private NewSmsFragment target;

  /**
   * Kept so that unbind can detach the click listener after the fragment's own field has been
   * nulled.
   */
  private View textDateView;

  private View textEndDateView;

  /**
   * Each findRequiredView call throws an IllegalStateException naming the given field or method if
   * the id is missing from source. A layout without any of these eight views therefore fails here,
   * not later through a null field.
   */
  @UiThread
  public NewSmsFragment_ViewBinding(final NewSmsFragment target, View source) {
    this.target = target;

    View view;
    target.mEditMessage = Utils.findRequiredViewAsType(source, R.id.editMessage, "field 'mEditMessage'", EditText.class);
    target.mInputContacts = Utils.findRequiredViewAsType(source, R.id.inputContacts, "field 'mInputContacts'", RecipientsChipsInput.class);
    target.mLayoutEndDate = Utils.findRequiredView(source, R.id.layoutEndDate, "field 'mLayoutEndDate'");
    target.mSpinnerRemind = Utils.findRequiredViewAsType(source, R.id.spinnerRemind, "field 'mSpinnerRemind'", Spinner.class);
    target.mSpinnerRepeat = Utils.findRequiredViewAsType(source, R.id.spinnerRepeat, "field 'mSpinnerRepeat'", Spinner.class);
    target.mSwitchConfirm = Utils.findRequiredViewAsType(source, R.id.switchConfirm, "field 'mSwitchConfirm'", SwitchCompat.class);
    view = Utils.findRequiredView(source, R.id.textDate, "field 'mTextDate' and method 'showDatePicker'");
    target.mTextDate = Utils.castView(view, R.id.textDate, "field 'mTextDate'", TextView.class);
    textDateView = view;
    // The debouncing listener ignores taps that arrive before the current click is handled, so a
    // quick double tap opens one date picker, not two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showDatePicker();
      }
    });
    view = Utils.findRequiredView(source, R.id.textEndDate, "field 'mTextEndDate' and method 'showEndDatePicker'");
    target.mTextEndDate = Utils.castView(view, R.id.textEndDate, "field 'mTextEndDate'", TextView.class);
    textEndDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showEndDatePicker();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NewSmsFragment target = this.target;
    // A second call to unbind fails here, because the first call has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEditMessage = null;
    target.mInputContacts = null;
    target.mLayoutEndDate = null;
    target.mSpinnerRemind = null;
    target.mSpinnerRepeat = null;
    target.mSwitchConfirm = null;
    target.mTextDate = null;
    target.mTextEndDate = null;

    // Removing the listeners stops these views from holding anonymous classes that reference the
    // fragment.
    textDateView.setOnClickListener(null);
    textDateView = null;
    textEndDateView.setOnClickListener(null);
    textEndDateView = null;
  }
}
