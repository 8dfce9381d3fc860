/*
 * Binds the three TextViews of an SmsItem.ViewHolder from an inflated item view and clears them
 * again on unbind. The constructor fills the holder's fields, and unbind may run only once per
 * binding.
 */
package com.alrovia.fresh.items;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alrovia.fresh.R;

public class SmsItem$ViewHolder_ViewBinding implements Unbinder {
	private SmsItem.ViewHolder target;

	@UiThread
	public SmsItem$ViewHolder_ViewBinding(SmsItem.ViewHolder target, View view) {
		this.target = target;

		target.textDate = Utils.findRequiredViewAsType(view, R.id.textDate, "field 'textDate'", TextView.class);
		target.textMessage = Utils.findRequiredViewAsType(view, R.id.textMessage, "field 'textMessage'", TextView.class);
		target.textRecipients = Utils.findRequiredViewAsType(view, R.id.textRecipients, "field 'textRecipients'", TextView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		SmsItem.ViewHolder target = this.target;
		// A second unbind finds target already null and throws, so each binding is released
		// exactly once.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.textDate = null;
		target.textMessage = null;
		target.textRecipients = null;
	}
}
