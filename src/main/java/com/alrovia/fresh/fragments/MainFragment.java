/*
 * Hosts the main screen: a tab pager with a scheduled list and a sent list, plus an options menu
 * whose schedule item opens a blank NewSmsFragment. An optional starting tab arrives through the
 * fragment arguments. onCreate reads that tab and fills the pager adapter, and onViewCreated then
 * switches to the tab on first creation.
 */
package com.alrovia.fresh.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.alrovia.fresh.R;
import com.alrovia.fresh.fragments.bases.BaseTabsFragment;
import com.alrovia.fresh.pager.PagerItem;
import com.hannesdorfmann.fragmentargs.FragmentArgs;
import com.hannesdorfmann.fragmentargs.annotation.Arg;
import com.hannesdorfmann.fragmentargs.annotation.FragmentWithArgs;

@FragmentWithArgs
public class MainFragment extends BaseTabsFragment {
    
    /**
     * This is the index of the tab to show first. 0 is the scheduled tab, which the pager shows
     * without being told.
     */
    @Arg(required = false) int mActiveTab = 0;

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The jump happens only on first creation, because otherwise the pager's restored state
        // decides the tab. A value of 0 needs no jump.
        if (savedInstanceState == null && mActiveTab > 0) {
            mPager.setCurrentItem(mActiveTab);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing argument keeps the default 0. This line must run before onViewCreated reads
        // mActiveTab.
        FragmentArgs.inject(this);

        setHasOptionsMenu(true);

        // The order in which tabs are added sets the indexes mActiveTab refers to: 0 is scheduled
        // and 1 is sent.
        mAdapter.add(new PagerItem(ScheduledFragment.class).withTitle(R.string.scheduled));
        mAdapter.add(new PagerItem(SentFragment.class).withTitle(R.string.sent));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.fragment_main, menu);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main, null);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.itemSchedule:
                newSms();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    public void newSms() {
        // The new fragment gets no arguments, so its form starts with the default dates and empty
        // fields.
        addFragment(new NewSmsFragment());
    }
}
