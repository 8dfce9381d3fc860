/*
 * Wraps a RecyclerView adapter in a MoPub recycler adapter that inserts native ads, and exposes
 * that wrapper as the adapter to attach. Loading, clearing and destroying ads, and checking
 * positions, all go through the wrapper.
 */
package com.alrovia.fresh.ads.impl;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.alrovia.fresh.adapters.MoPubFastItemAdapter;
import com.alrovia.fresh.ads.interfaces.NativeAdapter;
import com.alrovia.fresh.utils.MoPubUtil;
import com.mopub.nativeads.MoPubRecyclerAdapter;

@SuppressWarnings({"unused", "WeakerAccess"})
public class MPNativeRecycler extends NativeAdapter<MoPubRecyclerAdapter> {

    private MoPubRecyclerAdapter mAdapter;

    public MPNativeRecycler(@NonNull Activity activity, @NonNull RecyclerView.Adapter adapter) {
        super(activity, adapter);
        mAdapter = MoPubUtil.createRecyclerAdapter(activity, adapter, MoPubUtil.BINDER);

        // A MoPubFastItemAdapter is given the wrapper so that its holder positions are translated
        // back to item indices; other adapters are wrapped without this link.
        if (adapter instanceof MoPubFastItemAdapter) {
            setupAdapter((MoPubFastItemAdapter) adapter);
        }
    }

    public MPNativeRecycler(@NonNull Fragment fragment, @NonNull RecyclerView.Adapter adapter) {
        // Uses the fragment's host activity, so the fragment must be attached when this runs.
        this(fragment.getActivity(), adapter);
    }

    @Override @NonNull public MoPubRecyclerAdapter getAdapter() {
        return mAdapter;
    }

    @Override public boolean isAd(int position) {
        return mAdapter.isAd(position);
    }

    private void setupAdapter(@NonNull MoPubFastItemAdapter adapter) {
        adapter.withMoPubRecyclerAdapter(mAdapter);
    }

    @Override protected void onClearAds() {
        mAdapter.clearAds();
    }

    @Override protected void onDestroyAdapter() {
        mAdapter.destroy();
    }

    @Override protected void onLoadAds(@NonNull Activity activity, @NonNull String adUnitId) {
        mAdapter.loadAds(adUnitId);
    }

}
