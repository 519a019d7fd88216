/*
 * Base for flat lists that use one row layout: getView gets or reuses a row holder, then passes it
 * with the item to the subclass's convert, which fills the row's views.
 */
package com.milenor.custombox.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * A list adapter for one item layout: each row is inflated once, and convert binds an item to it
 * through the row's ItemViewHolder.
 */
public abstract class ItemAdapter<T> extends BaseAdapter {
    private final Context context;
    private final int layoutId;
    /**
     * Protected so subclasses can replace the list; a null list shows no rows.
     */
    protected List<T> items;

    public ItemAdapter(Context context, @LayoutRes int layoutId, List<T> items) {
        this.context = context;
        this.layoutId = layoutId;
        this.items = items;
    }

    public abstract void convert(ItemViewHolder holder, T item);

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when items are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemViewHolder holder = ItemViewHolder.get(context, convertView, parent, layoutId);
        convert(holder, getItem(position));
        return holder.getItemView();
    }
}
