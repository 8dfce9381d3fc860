/*
 * FastItemAdapter that can map holder positions back through a MoPub recycler adapter, so item
 * logic sees positions that leave out the inserted ads.
 */
package com.alrovia.fresh.adapters;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;

import com.mikepenz.fastadapter.IItem;
import com.mikepenz.fastadapter.commons.adapters.FastItemAdapter;
import com.mopub.nativeads.MoPubRecyclerAdapter;

public class MoPubFastItemAdapter<T extends IItem> extends FastItemAdapter<T> {

    private MoPubRecyclerAdapter mAdapter;

    public MoPubFastItemAdapter() {
        withLegacyBindViewMode(true);
    }

    @Override public int getHolderAdapterPosition(@NonNull RecyclerView.ViewHolder holder) {
        int pos = super.getHolderAdapterPosition(holder);
        // Without a MoPub adapter, the raw position is returned unchanged; with one, the position
        // in the list that includes ads is converted to the item's own index.
        return (mAdapter != null) ? mAdapter.getOriginalPosition(pos) : pos;
    }

    public void withMoPubRecyclerAdapter(MoPubRecyclerAdapter adapter) {
        mAdapter = adapter;
    }

}
