/*
 * Applies the same holder pattern to expandable lists, with separate group and child holders. When
 * convertView is null, getGroupView and getChildView create a holder for the type from
 * getGroupType or getChildType. Otherwise they recover it from the R.id.viewHolder tag that the
 * BaseGroupViewHolder constructor sets. They then store the current positions on the holder and
 * call the subclass bind hook. Ids are derived from positions and reported as stable.
 */
package com.telratro.wrapper.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.telratro.wrapper.R;

@SuppressWarnings("unchecked")
public abstract class BaseExpandableAdapter<GVH extends BaseGroupViewHolder, CVH extends BaseChildViewHolder> extends BaseExpandableListAdapter {

    protected Context mContext;
    protected LayoutInflater mInflater;

    public BaseExpandableAdapter(@NonNull Context context) {
        this.mInflater = LayoutInflater.from(context);
        this.mContext = context;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        CVH holder;

        if (convertView == null) {
            holder = createChildViewHolder(parent, groupPosition, childPosition);
        } else {
            // The tag is cast to CVH without a check, so a recycled child view is assumed to come
            // from one of this adapter's child holders.
            holder = (CVH) convertView.getTag(R.id.viewHolder);
        }

        bindChildViewHolder(holder, groupPosition, childPosition, isLastChild);

        return holder.getView();
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GVH holder;

        if (convertView == null) {
            holder = createGroupViewHolder(parent, groupPosition);
        } else {
            holder = (GVH) convertView.getTag(R.id.viewHolder);
        }

        bindGroupViewHolder(holder, groupPosition, isExpanded);

        return holder.getView();
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Packs both positions into one id using int arithmetic, so group 3, child 7 gives 30007;
        // pairs stay distinct while childPosition is below 10000.
        return groupPosition * 10000 + childPosition;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Ids come from positions, so an id follows the same item only while groups and children
        // keep their order.
        return true;
    }

    private void bindChildViewHolder(@NonNull CVH holder, int groupPosition, int childPosition, boolean isLastChild) {
        // Both positions are stored before the hook runs, so onBindChildViewHolder can read
        // getGroupPosition and getChildPosition from the holder.
        holder.setPosition(groupPosition, childPosition);

        onBindChildViewHolder(holder, groupPosition, childPosition, isLastChild);
    }

    private void bindGroupViewHolder(@NonNull GVH holder, int groupPosition, boolean isExpanded) {
        holder.setPosition(groupPosition);

        onBindGroupViewHolder(holder, groupPosition, isExpanded);
    }

    @NonNull
    private CVH createChildViewHolder(ViewGroup parent, int groupPosition, int childPosition) {
        // The type is only consulted when creating a holder; a recycled view keeps the holder it
        // was created with.
        int childType = getChildType(groupPosition, childPosition);

        return onCreateChildViewHolder(parent, childType);
    }

    @NonNull
    private GVH createGroupViewHolder(ViewGroup parent, int groupPosition) {
        int groupType = getGroupType(groupPosition);

        return onCreateGroupViewHolder(parent, groupType);
    }

    @NonNull
    protected abstract CVH onCreateChildViewHolder(ViewGroup parent, int childType);

    @NonNull
    protected abstract GVH onCreateGroupViewHolder(ViewGroup parent, int groupType);

    protected abstract void onBindChildViewHolder(@NonNull CVH holder, int groupPosition, int childPosition, boolean isLastChild);

    protected abstract void onBindGroupViewHolder(@NonNull GVH holder, int groupPosition, boolean isExpanded);
}
