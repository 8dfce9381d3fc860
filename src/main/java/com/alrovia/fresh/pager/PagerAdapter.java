/*
 * Feeds a view pager from a list of PagerItem descriptions. Each page's fragment is created from
 * its class name and arguments, and each tab title from its string resource. add and clear do not
 * tell the pager, so notifyDataSetChanged must follow any change made while the pager is shown.
 */
package com.alrovia.fresh.pager;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class PagerAdapter extends FragmentPagerAdapter {

    private List<PagerItem> mItems = new ArrayList<>();
    private Context mContext;

    private PagerAdapter(@NonNull Context context, @NonNull FragmentManager fragmentManager) {
        super(fragmentManager);
        mContext = context;
    }

    public PagerAdapter(@NonNull FragmentActivity activity) {
        this(activity, activity.getSupportFragmentManager());
    }

    public PagerAdapter(@NonNull Fragment fragment) {
        // The fragment must be attached, because its activity supplies the context used to create
        // fragments and read titles.
        this(fragment.getActivity(), fragment.getChildFragmentManager());
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public Fragment getItem(int position) {
        PagerItem item = mItems.get(position);
        if (item == null) {
            return null;
        }
        // Each call makes a new fragment instance with item.args set as its arguments.
        return Fragment.instantiate(mContext, item.className, item.args);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        PagerItem item = mItems.get(position);
        if (item == null) {
            return null;
        }
        // Each item needs withTitle before titles are read, because the unset value 0 is not a
        // resource id.
        return mContext.getText(item.title);
    }

    public void add(@NonNull PagerItem pagerItem) {
        mItems.add(pagerItem);
    }

    public void clear() {
        mItems.clear();
    }

}
