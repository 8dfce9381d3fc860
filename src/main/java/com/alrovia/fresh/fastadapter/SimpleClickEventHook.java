/*
 * Lets a FastAdapter list react to clicks on one child view of each row, found by view id, and
 * hands each click to a listener that can be attached later. add creates the hook and registers it
 * on the adapter, and withListener then sets the callback and returns the same hook for chaining.
 */
package com.alrovia.fresh.fastadapter;

import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.mikepenz.fastadapter.FastAdapter;
import com.mikepenz.fastadapter.IItem;
import com.mikepenz.fastadapter.listeners.ClickEventHook;

@SuppressWarnings("WeakerAccess")
public class SimpleClickEventHook<Item extends IItem> extends ClickEventHook<Item> {

    private int mViewId;
    private Listener<Item> mListener;

    public SimpleClickEventHook(@IdRes int viewId) {
        mViewId = viewId;
    }

    @Nullable
    @Override
    public View onBind(@NonNull RecyclerView.ViewHolder viewHolder) {
        // FastAdapter attaches its click handling to the view returned here, which may be null
        // when a row has no view with this id.
        return viewHolder.itemView.findViewById(mViewId);
    }

    @Override
    public void onClick(View v, int position, FastAdapter<Item> fastAdapter, Item item) {
        // Clicks that arrive before withListener has been called are dropped.
        if (mListener != null) {
            mListener.onClick(v, position, fastAdapter, item);
        }
    }

    public SimpleClickEventHook<Item> withListener(Listener<Item> listener) {
        mListener = listener;
        return this;
    }

    public interface Listener<Item extends IItem> {
        void onClick(View v, int position, FastAdapter<Item> fastAdapter, Item item);
    }

    @NonNull
    public static <Item extends IItem> SimpleClickEventHook<Item> add(
            @NonNull FastAdapter<Item> adapter, @IdRes int viewId) {
        // The hook is registered before any listener exists, so callers chain withListener on the
        // returned hook.
        SimpleClickEventHook<Item> hook = new SimpleClickEventHook<>(viewId);
        adapter.withEventHook(hook);
        return hook;
    }
}
