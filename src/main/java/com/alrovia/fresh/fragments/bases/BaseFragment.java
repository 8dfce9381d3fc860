/*
 * Gives fragments stack navigation (add, set, pop, count, current fragment) by forwarding each
 * call to a StackManager that the fragment owns. The manager is tied to the host activity in
 * onAttach and released in onDetach, so the stack methods act on the activity the fragment is
 * attached to.
 */
package com.alrovia.fresh.fragments.bases;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LwFragment;

import com.alrovia.fresh.managers.StackManager;

public class BaseFragment extends LwFragment {
	private StackManager mStackManager = new StackManager();
	
	//region Creation
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		
		// Runs after super.onAttach, so getActivity() already returns the host being attached.
		mStackManager.attach(getActivity());
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
		
		mStackManager.detach();
	}
	//endregion
	
	//region Stack methods
	public void addFragment(@NonNull Fragment fragment) {
		mStackManager.addFragment(fragment);
	}
	
	/**
	 * Returns null when the fragment has no host or the host is not an instance of clazz, so
	 * callers get null rather than a ClassCastException.
	 */
	public <T extends Activity> T getActivity(@NonNull Class<T> clazz) {
		FragmentActivity activity = getActivity();

		if (activity != null && clazz.isInstance(activity)) {
			return clazz.cast(activity);
		}

		return null;
	}

	public int getBackStackCount() {
		return mStackManager.getBackStackEntryCount();
	}
	
	public Fragment getFragment() {
		return mStackManager.getFragment();
	}
	
	/**
	 * True only when the manager reports zero back stack entries.
	 */
	public boolean isStackEmpty() {
		return getBackStackCount() == 0;
	}
	
	public void popBackStack() {
		mStackManager.popBackStack();
	}
	
	public void setFragment(@NonNull Fragment fragment) {
		mStackManager.setFragment(fragment);
	}
	//endregion
}
