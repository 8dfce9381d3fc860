/*
 * Adds a child index to the group holder. It stays -1 until the expandable adapter calls
 * setPosition(group, child) just before binding, and its setters are package-private, so
 * subclasses can only read positions.
 */
package com.telratro.wrapper.adapter;

import android.support.annotation.NonNull;
import android.view.View;

public abstract class BaseChildViewHolder extends BaseGroupViewHolder {

    private int mChildPosition = -1;

    public BaseChildViewHolder(@NonNull View view) {
        super(view);
    }

    void setChildPosition(int childPosition) {
        this.mChildPosition = childPosition;
    }

    void setPosition(int groupPosition, int childPosition) {
        setGroupPosition(groupPosition);
        setChildPosition(childPosition);
    }

    public int getChildPosition() {
        return mChildPosition;
    }

}
