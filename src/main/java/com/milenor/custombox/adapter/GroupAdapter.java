/*
 * Backs an ExpandableListView with a list of Group objects: group rows show the group title and
 * child rows show whatever a subclass returns from childName. Rows are reused through
 * ItemViewHolder, so a recycled row is refilled rather than inflated again. The list is kept by
 * reference, not copied.
 */
package com.milenor.custombox.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.ontv.mtreamdev.R;

import java.util.List;

/**
 * The expandable list of VodActivity: each group's title, and under it the names of its categories.
 */
public abstract class GroupAdapter<T> extends BaseExpandableListAdapter {
    private final Context context;
    /**
     * The wildcard lets subclasses pass a List<CatGroup> or List<PackageGroup> without copying it.
     */
    private final List<? extends Group<T>> groups;

    GroupAdapter(Context context, List<? extends Group<T>> groups) {
        this.context = context;
        this.groups = groups;
    }

    /** The name a category shows in the list. */
    abstract String childName(T child);

    @Override
    public int getGroupCount() {
        // A null list yields an empty view; the other methods assume a non-null list because the
        // list view asks them only about positions counted here.
        return groups == null ? 0 : groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<T> children = groups.get(groupPosition).children;
        // A group with null children shows as a header that expands to nothing.
        return children == null ? 0 : children.size();
    }

    @Override
    public Group<T> getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public T getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).children.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions and change whenever the lists change, which is why hasStableIds
        // reports false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Group and child rows use different layouts; ExpandableListView recycles group and child
        // views separately, so a reused holder matches its layout.
        ItemViewHolder holder = ItemViewHolder.get(context, convertView, parent, R.layout.item_vod_group);
        holder.getTextView(R.id.group_name).setText(getGroup(groupPosition).title);
        return holder.getItemView();
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ItemViewHolder holder = ItemViewHolder.get(context, convertView, parent, R.layout.item_vod_child);
        holder.getTextView(R.id.child_name).setText(childName(getChild(groupPosition, childPosition)));
        return holder.getItemView();
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets child clicks reach an OnChildClickListener.
        return true;
    }
}
