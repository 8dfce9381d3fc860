/*
 * Wraps an item view and tags that view with this holder under R.id.viewHolder, so adapters can
 * recover the holder from a recycled view. The group index is -1 until it is set before binding.
 */
package com.telratro.wrapper.adapter;

import android.support.annotation.NonNull;
import android.view.View;

import com.telratro.wrapper.R;

public abstract class BaseGroupViewHolder {

    private int mGroupPosition = -1;
    private View mView;

    public BaseGroupViewHolder(@NonNull View view) {
        this.mView = view;
        this.mView.setTag(R.id.viewHolder, this);
    }

    View getView() {
        return mView;
    }

    void setGroupPosition(int groupPosition) {
        this.mGroupPosition = groupPosition;
    }

    void setPosition(int groupPosition) {
        setGroupPosition(groupPosition);
    }

    public int getGroupPosition() {
        return mGroupPosition;
    }

}
