package com.milenor.custombox.widget;

import android.content.Context;

import com.milenor.custombox.DB.Chan;
import com.milenor.custombox.DB.ChanSUB;

import java.util.ArrayList;
import java.util.List;

/**
 * The favourites screen's channel grid: PackageCacheUpView's 3-column grid with its delete-icon
 * mode, built in code, and also showing ChanSUB rows.
 */
public class ChannelGridView extends PackageCacheUpView {

    public ChannelGridView(Context context) {
        super(context, null);
    }

    /**
     * Shows ChanSUB rows through the Chan grid; positions still index the given list.
     */
    public void setChanSUBs(List<ChanSUB> chanSUBs) {
        // This builds one Chan per row, in the same order, so grid position n is row n of
        // chanSUBs.
        List<Chan> chans = new ArrayList<>();
        for (ChanSUB chanSUB : chanSUBs) {
            // Only the title and thumbnail are copied. Every other Chan field keeps its default
            // value.
            Chan chan = new Chan();
            chan.channelTitle = chanSUB.channelTitle;
            chan.channelThumbnail = chanSUB.channelThumbnail;
            chans.add(chan);
        }
        setChans(chans);
    }

    /**
     * The grid's item callbacks under the names the favourites screen uses; set with setOnAction.
     */
    public interface OnAction extends OnItemActionListener {
        void onItemClick(int position);

        void onItemLongClick(int position);

        /**
         * These bridge the grid's callback names to the favourites screen's names, so an
         * implementer writes only the two short methods.
         */
        @Override
        default void onItemClicked(int position) {
            onItemClick(position);
        }

        @Override
        default void onItemLongClicked(int position) {
            onItemLongClick(position);
        }
    }
}
