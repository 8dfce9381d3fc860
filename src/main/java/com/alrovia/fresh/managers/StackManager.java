/*
 * Wraps a FragmentManager to swap fragments in the R.id.content container. setFragment replaces
 * the fragment without history, addFragment replaces it and may record a back-stack entry, and the
 * other methods forward back-stack queries and listeners. The manager comes from a constructor or
 * attach and is dropped by detach. While none is held, every call does nothing,
 * getBackStackEntryCount returns 0 and getFragment returns null.
 */
package com.alrovia.fresh.managers;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.alrovia.fresh.R;

public class StackManager {
	private FragmentManager mManager;

	public StackManager() {}

	public StackManager(@NonNull FragmentActivity activity) {
		attach(activity);
	}

	public StackManager(@NonNull FragmentManager manager) {
		mManager = manager;
	}

	public void addFragment(@NonNull Fragment fragment) {
		if (mManager != null) {
			setFragment(mManager, fragment, true);
		}
	}

	public void addOnBackStackChangedListener(@NonNull FragmentManager.OnBackStackChangedListener listener) {
		if (mManager != null) {
			mManager.addOnBackStackChangedListener(listener);
		}
	}

	public void attach(@NonNull FragmentActivity activity) {
		mManager = activity.getSupportFragmentManager();
	}

	public void detach() {
		mManager = null;
	}

	public int getBackStackEntryCount() {
		if (mManager != null) return mManager.getBackStackEntryCount();
		else return 0;
	}

	public Fragment getFragment() {
		if (mManager != null) return mManager.findFragmentById(R.id.content);
		else return null;
	}

	public void popBackStack() {
		if (mManager != null) mManager.popBackStack();
	}

	public void removeOnBackStackChangedListener(@NonNull FragmentManager.OnBackStackChangedListener listener) {
		if (mManager != null) {
			mManager.removeOnBackStackChangedListener(listener);
		}
	}

	public void setFragment(@NonNull Fragment fragment) {
		if (mManager != null) {
			setFragment(mManager, fragment, false);
		}
	}

	public static void setFragment(@NonNull FragmentManager manager, @NonNull Fragment fragment, boolean addToBackStack) {
		Fragment existing = manager.findFragmentById(R.id.content);
		FragmentTransaction transaction = manager.beginTransaction();

		// The slide animations and the back-stack entry apply only when a fragment is already
		// shown. Adding the first fragment to an empty container therefore acts like setFragment,
		// and popping back leaves that first fragment in place.
		if (existing != null && addToBackStack) {
			transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left,
					R.anim.slide_in_left, R.anim.slide_out_right);
		}

		transaction.replace(R.id.content, fragment);

		if (existing != null && addToBackStack) {
			transaction.addToBackStack(null);
		}

		// This commits even after the activity has saved its state, instead of throwing. A
		// transaction committed then may be lost when the state is restored.
		transaction.commitAllowingStateLoss();
	}
}
