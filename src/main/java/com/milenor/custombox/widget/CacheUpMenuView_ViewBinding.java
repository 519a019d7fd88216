/*
 * Wires CacheUpMenuView's fields to views found by ID in the source hierarchy, and attaches
 * debounced click listeners that call the matching target methods. The three clickable views are
 * kept so unbind can detach their listeners. unbind nulls every field and may run only once.
 */
package com.milenor.custombox.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ontv.mtreamdev.R;

public class CacheUpMenuView_ViewBinding implements Unbinder {
    private CacheUpMenuView target;

    private View titleView;
    private View refreshView;
    private View backIconView;

    public CacheUpMenuView_ViewBinding(final CacheUpMenuView target, View source) {
        this.target = target;

        View view;
        // ButterKnife throws with this description when the ID is absent, naming both the field
        // and the handler that needed it.
        view = Utils.findRequiredView(source, R.id.title_layout, "field 'titleLayout' and method 'onClickBack'");
        target.titleLayout = Utils.castView(view, R.id.title_layout, "field 'titleLayout'", TextView.class);
        // Kept only so unbind can remove the listener later.
        titleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickBack();
            }
        });
        view = Utils.findRequiredView(source, R.id.refresh_epg, "field 'refreshEpg' and method 'onClickRefresh'");
        target.refreshEpg = Utils.castView(view, R.id.refresh_epg, "field 'refreshEpg'", TextView.class);
        refreshView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickRefresh();
            }
        });
        target.searchLayout = Utils.findRequiredViewAsType(source, R.id.search_layout, "field 'searchLayout'", SearchXtreamView.class);
        target.channelsView = Utils.findRequiredViewAsType(source, R.id.chan_list, "field 'channelsView'", ChannelsView.class);
        target.searchView = Utils.findRequiredViewAsType(source, R.id.search_channels, "field 'searchView'", ChannelsView.class);
        target.liveCacheView = Utils.findRequiredViewAsType(source, R.id.cache_item, "field 'liveCacheView'", LiveCacheView.class);
        // back_icon is used only for its click handler, so no target field receives it.
        view = Utils.findRequiredView(source, R.id.back_icon, "method 'onClickBackIcon'");
        backIconView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickBackIcon();
            }
        });
    }

    @Override
    public void unbind() {
        CacheUpMenuView target = this.target;
        // A second unbind throws instead of silently passing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleLayout = null;
        target.refreshEpg = null;
        target.searchLayout = null;
        target.channelsView = null;
        target.searchView = null;
        target.liveCacheView = null;

        // Clearing the listeners drops the anonymous classes' references to the target.
        titleView.setOnClickListener(null);
        titleView = null;
        refreshView.setOnClickListener(null);
        refreshView = null;
        backIconView.setOnClickListener(null);
        backIconView = null;
    }
}
