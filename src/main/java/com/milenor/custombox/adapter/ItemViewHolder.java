/*
 * Caches one inflated row and its child views. get either recovers the holder stored in a recycled
 * row's tag or inflates a new row and attaches a holder to it. The typed getters and setters go
 * through a per-row id cache, so findViewById runs once per id present in the row.
 */
package com.milenor.custombox.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Holds one row of an ItemAdapter and the views looked up in it, so each id is found once.
 */
public class ItemViewHolder {
    private final View itemView;
    private final SparseArray<View> views = new SparseArray<>();

    private ItemViewHolder(View itemView) {
        this.itemView = itemView;
        // Storing the holder in the tag is what lets get recognise the row when it is recycled.
        itemView.setTag(this);
    }

    /** The holder of a recycled row, or a new row inflated from layoutId. */
    static ItemViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId) {
        // The instanceof check also rejects a recycled view whose tag holds something else; such a
        // view is ignored and a new row is inflated.
        if (convertView != null && convertView.getTag() instanceof ItemViewHolder) {
            return (ItemViewHolder) convertView.getTag();
        }
        // attachToRoot is false because the list view adds the row itself; passing parent still
        // gives the root element its layout params.
        return new ItemViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false));
    }

    public View getItemView() {
        return itemView;
    }

    public View getView(int viewId) {
        View view = views.get(viewId);
        // An id missing from the row is searched again on each call, since the stored null reads
        // back as absent.
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return view;
    }

    public TextView getTextView(int viewId) {
        // These casts throw ClassCastException when the id belongs to a view of another class.
        return (TextView) getView(viewId);
    }

    public ImageView getImageView(int viewId) {
        return (ImageView) getView(viewId);
    }

    public RelativeLayout findRelativeLayout(int viewId) {
        return (RelativeLayout) getView(viewId);
    }

    public LinearLayout findLinearLayout(int viewId) {
        return (LinearLayout) getView(viewId);
    }

    /** The FlexLayout (com.github.mmin18) of the row, typed by the caller. */
    @SuppressWarnings("unchecked")
    public <V extends View> V getFlexLayout(int viewId) {
        return (V) getView(viewId);
    }

    /**
     * Returns this so several setText calls can be chained.
     */
    public ItemViewHolder setText(int viewId, CharSequence text) {
        getTextView(viewId).setText(text);
        return this;
    }

    public void setVisibility(int visibility, int viewId) {
        getView(viewId).setVisibility(visibility);
    }

    public void setImageResource(int viewId, int resId) {
        getImageView(viewId).setImageResource(resId);
    }
}
