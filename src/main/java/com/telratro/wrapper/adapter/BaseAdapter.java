/*
 * Adds a view-holder pattern to android.widget.BaseAdapter. When no view is recycled, getView
 * builds a holder through onCreateViewHolder. Otherwise it reads the holder back from the recycled
 * view's R.id.viewHolder tag, which the BaseViewHolder constructor sets. Either way, the holder's
 * position is updated before onBindViewHolder runs, and the holder's own view is returned.
 */
package com.telratro.wrapper.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telratro.wrapper.R;

public abstract class BaseAdapter<VH extends BaseViewHolder> extends android.widget.BaseAdapter {

    protected Context mContext;
    protected LayoutInflater mInflater;

    public BaseAdapter(@NonNull Context context) {
        this.mInflater = LayoutInflater.from(context);
        this.mContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VH holder;

        if (convertView == null) {
            holder = createViewHolder(parent, position);
        } else {
            // A recycled view is assumed to have been built by one of this adapter's holders, so
            // the tag is cast to VH without a check.
            holder = (VH) convertView.getTag(R.id.viewHolder);
        }

        bindViewHolder(holder, position);

        return holder.getView();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private void bindViewHolder(@NonNull VH holder, int position) {
        // The position is stored first, so onBindViewHolder can already read the current
        // getPosition from the holder.
        holder.setPosition(position);

        onBindViewHolder(holder, position);
    }

    @NonNull
    private VH createViewHolder(ViewGroup parent, int position) {
        int itemType = getItemViewType(position);

        return onCreateViewHolder(parent, itemType);
    }

    @NonNull
    protected abstract VH onCreateViewHolder(ViewGroup parent, int itemType);

    protected abstract void onBindViewHolder(@NonNull VH holder, int position);

}
