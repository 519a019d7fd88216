/*
 * Inflates the home layout, takes the tile row's children in order and labels each from
 * TILE_NAMES, then wires focus to swap a tile's background and clicks to report the tile's index
 * to one listener. The ad player and the preview window are only handed out through getters for
 * the host to drive. Focus is moved from outside by index through requestItemFocus.
 */
package com.milenor.custombox.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.VideoView;

import com.ontv.mtreamdev.R;

/**
 * The home screen's body: the start-up ad over the preview of the last channel, and the row of
 * tiles. A click on tile n reports position n: 0 and 1 live TV, 2 films and series, 3 favourites,
 * 4 YouTube, 5 apps, 6 settings.
 */
public class HomeView extends LinearLayout {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * The array's length sets how many row children are read, so the tile row must hold at least
     * seven children or setCardNick is called on null.
     */
    private static final int[] TILE_NAMES = {R.string.home_live, R.string.home_channels, R.string.home_vod,
            R.string.favorite, R.string.home_youtube, R.string.home_apps, R.string.home_settings};

    private final CardItemView[] tiles = new CardItemView[TILE_NAMES.length];
    private final VideoView adView;
    private final HomeVideoView videoView;
    /**
     * Stays null until setOnItemClick; clicks before that are dropped.
     */
    private OnItemClickListener listener;

    public HomeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.home_view_layout, this);
        adView = (VideoView) findViewById(R.id.ad_view);
        videoView = (HomeVideoView) findViewById(R.id.home_video_view);
        LinearLayout row = (LinearLayout) findViewById(R.id.tile_row);
        for (int i = 0; i < tiles.length; i++) {
            // A per-iteration copy of i, so each click reports its own tile rather than the loop's
            // final value.
            final int position = i;
            final CardItemView tile = (CardItemView) row.getChildAt(i);
            tile.setCardNick(TILE_NAMES[i]);
            // Every tile starts in the unfocused background; the focus listener then switches
            // between the two drawables.
            tile.setBackground(R.drawable.item_menu_bg_select);
            tile.setOnFocusChangeListener(new OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    tile.setBackground(hasFocus ? R.drawable.item_menu_bg_s : R.drawable.item_menu_bg_select);
                }
            });
            tile.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(position);
                    }
                }
            });
            tiles[i] = tile;
        }
    }

    public void setOnItemClick(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * There is no bounds check: position must be 0 to 6, or the array access throws.
     */
    public void requestItemFocus(int position) {
        tiles[position].requestFocus();
    }

    public VideoView getAdView() {
        return adView;
    }

    public HomeVideoView getVideoView() {
        return videoView;
    }
}
