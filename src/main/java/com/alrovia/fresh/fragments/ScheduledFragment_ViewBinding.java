/*
 * Adds the add card and hint text to the base recycler binding. The base binds first, then this
 * class binds mTextAdd, makes the card call newSMS on a debounced click, and loads the hint
 * strings from the view's resources.
 */
package com.alrovia.fresh.fragments;

import android.content.Context;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alrovia.fresh.R;
import com.alrovia.fresh.fragments.bases.BaseRecyclerFragment_ViewBinding;

public class ScheduledFragment_ViewBinding extends BaseRecyclerFragment_ViewBinding {
  private ScheduledFragment target;

  private View cardAddView;

  @UiThread
  public ScheduledFragment_ViewBinding(final ScheduledFragment target, View source) {
    super(target, source);
    this.target = target;

    View view;
    target.mTextAdd = Utils.findRequiredViewAsType(source, R.id.textAdd, "field 'mTextAdd'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cardAdd, "method 'newSMS'");
    cardAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.newSMS();
      }
    });

    // The hint array is read through the bound view's context, so mHints is filled only once the
    // view is bound.
    Context context = source.getContext();
    target.mHints = context.getResources().getStringArray(R.array.add_hints);
  }

  @Override
  public void unbind() {
    ScheduledFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextAdd = null;

    cardAddView.setOnClickListener(null);
    cardAddView = null;

    // This class clears its own bindings before the base's, the reverse of the constructor's
    // order.
    super.unbind();
  }
}
