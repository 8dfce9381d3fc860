/*
 * Wraps a list item view and tags the view with itself under R.id.viewHolder for recycling. It
 * keeps the position that BaseAdapter sets before each bind, which is -1 until then.
 */
package com.telratro.wrapper.adapter;

import android.support.annotation.NonNull;
import android.view.View;

import com.telratro.wrapper.R;

public abstract class BaseViewHolder {

    private int mPosition = -1;

    private View mView;

    public BaseViewHolder(@NonNull View view) {
        this.mView = view;
        this.mView.setTag(R.id.viewHolder, this);
    }

    View getView() {
        return mView;
    }

    void setPosition(int position) {
        this.mPosition = position;
    }

    public int getPosition() {
        return mPosition;
    }

}
