/*
 * Packs the SMS to edit into an arguments Bundle under the key "sms" and builds an EditSmsFragment
 * that carries it. injectArguments reads the SMS back into the fragment's sms field, which is the
 * work FragmentArgs.inject does in EditSmsFragment.onCreate.
 */
package com.alrovia.fresh.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;

import com.alrovia.fresh.models.SMS;

public final class EditSmsFragmentBuilder {
  private final Bundle mArguments = new Bundle();

  public EditSmsFragmentBuilder(@NonNull SMS sms) {
    mArguments.putParcelable("sms", sms);
  }

  @NonNull
  public static EditSmsFragment newEditSmsFragment(@NonNull SMS sms) {
    return new EditSmsFragmentBuilder(sms).build();
  }

  public static final void injectArguments(@NonNull EditSmsFragment fragment) {
    Bundle args = fragment.getArguments();
    // A missing bundle or key fails fast here, because EditSmsFragment reads sms without a null
    // check.
    if (args == null) throw new IllegalStateException("No arguments set. Have you setup this Fragment with the corresponding FragmentArgs Builder? ");
    if (!args.containsKey("sms")) {
      throw new IllegalStateException("required argument sms is not set");
    }
    fragment.sms = args.getParcelable("sms");
  }

  @NonNull
  public EditSmsFragment build() {
    EditSmsFragment fragment = new EditSmsFragment();
    fragment.setArguments(mArguments);
    return fragment;
  }

  /**
   * Injects the corresponding arguments into the provided fragment
   */
  @NonNull
  public <F extends EditSmsFragment> F build(@NonNull F fragment) {
    // Both build methods hand over this builder's own Bundle, so fragments built from one builder
    // receive the same arguments object.
    fragment.setArguments(mArguments);
    return fragment;
  }
}
