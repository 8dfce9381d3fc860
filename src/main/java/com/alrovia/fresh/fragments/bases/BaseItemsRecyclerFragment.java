/*
 * Puts native ads into the item list. onCreateAdapter builds the item adapter, wraps it in an
 * MPNativeRecycler and starts loading the ad unit named by a string resource. setAdapter then
 * shows the wrapper's adapter in the list instead of the plain one, and onDestroy destroys the
 * wrapper.
 */
package com.alrovia.fresh.fragments.bases;

import android.support.annotation.NonNull;

import com.alrovia.fresh.R;
import com.alrovia.fresh.adapters.MoPubFastItemAdapter;
import com.alrovia.fresh.ads.impl.MPNativeRecycler;
import com.mikepenz.fastadapter.commons.adapters.FastItemAdapter;
import com.mikepenz.fastadapter.items.AbstractItem;

public abstract class BaseItemsRecyclerFragment<Item extends AbstractItem> extends BaseRecyclerFragment<Item> {
    private MPNativeRecycler mNativeRecycler;
    
    //region Creation
    @Override
    public void onDestroy() {
        super.onDestroy();
        
        mNativeRecycler.destroy();
    }

    @NonNull
    @Override
    protected FastItemAdapter<Item> onCreateAdapter() {
        MoPubFastItemAdapter<Item> adapter = new MoPubFastItemAdapter<>();

        // The wrapper is created only here, so setAdapter and onDestroy rely on onCreateAdapter
        // having run, which the parent's onCreate does.
        mNativeRecycler = new MPNativeRecycler(this, adapter);
        mNativeRecycler.load(R.string.ad_native);

        return adapter;
    }
    
    @Override
    protected void setAdapter() {
        // The list gets the wrapper's adapter, while mAdapter still refers to the inner item
        // adapter.
        setAdapter(mNativeRecycler.getAdapter());
    }
    //endregion
}
