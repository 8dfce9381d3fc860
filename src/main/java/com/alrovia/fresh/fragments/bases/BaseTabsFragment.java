/*
 * Base for tabbed screens. A PagerAdapter is created once in onCreate and kept across view
 * recreation. Each new view binds the pager and tab strip, gives the pager the adapter and links
 * the tabs to the pager. The bindings are cleared in onDestroyView.
 */
package com.alrovia.fresh.fragments.bases;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alrovia.fresh.R;
import com.alrovia.fresh.pager.PagerAdapter;

import io.karim.MaterialTabs;

public abstract class BaseTabsFragment extends BaseFragment {
    @BindView(R.id.pagerView)
    protected ViewPager mPager;
    @BindView(R.id.pagerTabs)
    protected MaterialTabs mTabs;

    protected PagerAdapter mAdapter;

    private Unbinder mUnbinder;

    //region Creation
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created with this fragment and kept for the fragment's life, not the view's.
        mAdapter = new PagerAdapter(this);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Binding happens here rather than in onCreateView, so mPager and mTabs are null until
        // onViewCreated runs.
        mUnbinder = ButterKnife.bind(this, view);

        mPager.setAdapter(mAdapter);
        // Linked after the pager has its adapter, so the tabs read pages from an adapter already
        // set.
        mTabs.setViewPager(mPager);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        mUnbinder.unbind();
    }
    //endregion
}
