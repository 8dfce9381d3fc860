/*
 * Builds a MainFragment with an optional starting tab stored under "activeTab" in its arguments,
 * and copies that value back into mActiveTab when arguments are injected.
 */
package com.alrovia.fresh.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;

public final class MainFragmentBuilder {
  private final Bundle mArguments = new Bundle();

  public MainFragmentBuilder activeTab(int activeTab) {
    mArguments.putInt("activeTab", activeTab);
    return this;
  }

  public static final void injectArguments(@NonNull MainFragment fragment) {
    Bundle args = fragment.getArguments();
    // The argument is optional. With no bundle or no key, the field keeps its initial value 0 and
    // nothing throws.
    if (args != null && args.containsKey("activeTab"))
          {
      fragment.mActiveTab = args.getInt("activeTab");
    }
  }

  @NonNull
  public MainFragment build() {
    MainFragment fragment = new MainFragment();
    fragment.setArguments(mArguments);
    return fragment;
  }

  /**
   * Injects the corresponding arguments into the provided fragment
   */
  @NonNull
  public <F extends MainFragment> F build(@NonNull F fragment) {
    fragment.setArguments(mArguments);
    return fragment;
  }
}
