/*
 * Base activity that routes fragment navigation through a StackManager and listens for its back
 * stack changes. Back presses pop the stack, or call onExit, which finishes the activity, when the
 * stack is empty.
 */
package com.alrovia.fresh.activities.bases;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.LwToolbarActivity;

import com.alrovia.fresh.managers.StackManager;

public abstract class BaseStackActivity extends LwToolbarActivity implements FragmentManager.OnBackStackChangedListener {

    private StackManager mStackManager;

    /**
     * The manager and its listener are set up before super.onCreate, so subclass code that runs
     * during creation and calls the stack methods finds mStackManager non-null.
     */
    @Override protected void onCreate(Bundle savedInstanceState) {
        mStackManager = new StackManager(this);
        mStackManager.addOnBackStackChangedListener(this);
        super.onCreate(savedInstanceState);
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        mStackManager.removeOnBackStackChangedListener(this);
    }

    @Override public void onBackPressed() {
        if (isStackEmpty()) {
            onExit();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Empty hook; subclasses override it to react to stack changes.
     */
    @Override public void onBackStackChanged() {
    }

    @SuppressWarnings("WeakerAccess")
    protected void onExit() {
        finish();
    }

    public void addFragment(@NonNull Fragment fragment) {
        mStackManager.addFragment(fragment);
    }

    @SuppressWarnings("WeakerAccess")
    public int getBackStackCount() {
        return mStackManager.getBackStackEntryCount();
    }

    @SuppressWarnings("unused")
    public Fragment getFragment() {
        return mStackManager.getFragment();
    }

    public boolean isStackEmpty() {
        return getBackStackCount() == 0;
    }

    public void popBackStack() {
        mStackManager.popBackStack();
    }

    public void setFragment(@NonNull Fragment fragment) {
        mStackManager.setFragment(fragment);
    }

}
