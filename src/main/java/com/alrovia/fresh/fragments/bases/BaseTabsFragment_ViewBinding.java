/*
 * Binds BaseTabsFragment's pager and tab strip fields when ButterKnife.bind is called with the
 * fragment's view. The constructor finds the pagerView and pagerTabs ids and assigns each field,
 * failing if either view is missing or of the wrong type. unbind clears both fields.
 */
package com.alrovia.fresh.fragments.bases;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alrovia.fresh.R;

import io.karim.MaterialTabs;

public class BaseTabsFragment_ViewBinding implements Unbinder {
  private BaseTabsFragment target;

  @UiThread
  public BaseTabsFragment_ViewBinding(BaseTabsFragment target, View source) {
    this.target = target;

    target.mPager = Utils.findRequiredViewAsType(source, R.id.pagerView, "field 'mPager'", ViewPager.class);
    target.mTabs = Utils.findRequiredViewAsType(source, R.id.pagerTabs, "field 'mTabs'", MaterialTabs.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseTabsFragment target = this.target;
    // A second unbind throws, because the target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPager = null;
    target.mTabs = null;
  }
}
