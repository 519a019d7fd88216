/*
 * A menu panel inflated from a layout, holding a title, a refresh button hidden at start, a search
 * box, a channel list, a search-result list and an EPG cache view. ButterKnife fills the fields,
 * and clicks and search text are forwarded to the MenuListener. dispatchKeyEvent takes D-pad and
 * back presses and moves focus between these parts, leaving unhandled keys to the default
 * dispatch. setChans and setChansSUB load a non-empty channel list, set the title from the first
 * channel's category and focus the first row.
 */
package com.milenor.custombox.widget;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.milenor.custombox.DB.Cat;
import com.milenor.custombox.DB.Chan;
import com.milenor.custombox.DB.ChanSUB;
import com.milenor.custombox.DB.DBManager;
import com.milenor.custombox.DB.Epg;
import com.milenor.custombox.util.DelayedTask;
import com.milenor.custombox.util.LogUtil;
import com.ontv.mtreamdev.R;

import java.util.List;

public class CacheUpMenuView extends FrameLayout {
    @BindView(R.id.title_layout)
    TextView titleLayout;
    @BindView(R.id.refresh_epg)
    TextView refreshEpg;
    @BindView(R.id.search_layout)
    SearchXtreamView searchLayout;
    @BindView(R.id.chan_list)
    ChannelsView channelsView;
    @BindView(R.id.search_channels)
    ChannelsView searchView;
    @BindView(R.id.cache_item)
    LiveCacheView liveCacheView;
    private MenuListener listener;

    private DelayedTask keyHelper = new DelayedTask();

    public CacheUpMenuView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CacheUpMenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void handleKey(KeyEvent event) {

    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.cache_menu_layout, this);
        // Binding must follow inflation so the IDs resolve, and bindListeners must follow binding
        // because it dereferences the bound fields.
        ButterKnife.bind(this);
        bindListeners();
        hideRefreshButton();
    }

    private void hideRefreshButton() {
        refreshEpg.setVisibility(GONE);
    }

    /**
     * Hides the result list and empties the query text together, so an emptied search never leaves
     * stale results showing.
     */
    private void resetSearch() {
        searchView.setVisibility(View.GONE);
        searchLayout.setContent("");
    }

    private void bindListeners() {
        searchLayout.setOnSearchInput(new SearchXtreamView.SearchListener() {
            @Override
            public void onSearchTextChanged(String text) {
                if (listener != null) {
                    listener.onSearch(text);
                }
            }
        });
        titleLayout.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    titleLayout.setBackgroundResource(R.drawable.item_xtream_bg_s);
                } else {
                    ViewCompat.setBackground(titleLayout, null);
                }
            }
        });
        searchLayout.getSearchEdit().setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Restores the unselected search background whenever the edit field loses focus.
                if (v == searchLayout.getSearchEdit() && hasFocus) {
                    searchLayout.setBackgroundResource(R.drawable.search_shape_select_nomal);
                } else {
                    searchLayout.setBackgroundResource(R.drawable.search_shape_select);
                }
            }
        });
        refreshEpg.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    refreshEpg.setBackgroundResource(R.drawable.item_xtream_bg_s);
                } else {
                    ViewCompat.setBackground(refreshEpg, null);
                }
            }
        });
    }

    private void setTitle(Chan chan) {
        // The title is the category name looked up by the channel's catId.
        Cat cat = DBManager.loadCatByCatId(chan.catId, 600);
        titleLayout.setText(cat.categoryName);
    }

    private void setTitle(ChanSUB chanSUB) {
        Cat cat = DBManager.loadCatByCatId(chanSUB.catId, 200);
        titleLayout.setText(cat.categoryName);
    }

    public void refreshLiveCache() {
        liveCacheView.clearAdapters();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        handleKey(event);
        // Only key-down events are redirected; every key-up goes to the default dispatch.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                LogUtil.logInfo("current leftMenuView left" + searchLayout.getSearchEdit().isFocused());
                // Left from the search field clears the search and moves to refresh if shown, else
                // to the title. The key is consumed even when neither is visible, so focus cannot
                // leave the field to the left.
                if (searchLayout.getSearchEdit().isFocused()) {
                    resetSearch();
                    if (refreshEpg.getVisibility() == View.VISIBLE) {
                        refreshEpg.setFocusable(true);
                        refreshEpg.requestFocus();
                    } else if (titleLayout.getVisibility() == View.VISIBLE) {
                        titleLayout.setFocusable(true);
                        titleLayout.requestFocus();
                    } else {
                        return true;
                    }
                    return true;
                } else if (refreshEpg.isFocused()) {
                    titleLayout.setFocusable(true);
                    titleLayout.requestFocus();
                    return true;
                } else if (liveCacheView.hasFocus()) {
                    int rvId = liveCacheView.getRvFocusedPos();
                    LogUtil.logInfo("current epg rv id:" + rvId);
                    // A focused row index of 0 or below sends focus back to the channel list and
                    // consumes the key. A larger index calls restoreMenuFocus and then lets the
                    // default dispatch run as well.
                    if (rvId <= 0) {
                        channelsView.getCircleFocus();
                        return true;
                    } else {
                        liveCacheView.restoreMenuFocus();
                    }

                }
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                LogUtil.logInfo("current leftMenuView left" + titleLayout.isFocused());
                // Right from the title goes to refresh, or to the search field when refresh is
                // hidden, which it is after construction. The key is consumed either way.
                if (titleLayout.isFocused()) {
                    if (refreshEpg.getVisibility() == VISIBLE) {
                        refreshEpg.setFocusable(true);
                        refreshEpg.requestFocus();
                    } else if (searchLayout.getVisibility() == VISIBLE) {
                        searchLayout.getSearchEdit().setFocusable(true);
                        searchLayout.getSearchEdit().requestFocus();
                    }
                    return true;
                } else if (refreshEpg.isFocused()) {
                    searchLayout.getSearchEdit().setFocusable(true);
                    searchLayout.getSearchEdit().requestFocus();
                    return true;
                } else if (channelsView.hasFocus()) {
                    liveCacheView.getFocus();
                    return true;
                }
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                // down key is left to the default handling
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                // Up from the first search result returns to the search field.
                if (searchView.hasFocus() && searchView.getPosition() == 0) {
                    searchLayout.getSearchEdit().setFocusable(true);
                    searchLayout.getSearchEdit().requestFocus();
                    return true;
                }
            } else if(event.getKeyCode() == KeyEvent.KEYCODE_BACK){
                // Back closes visible search results and refocuses the field. When no results are
                // shown, Back passes on to the default dispatch.
                if (searchView.getVisibility() == VISIBLE) {
                    resetSearch();
                    searchLayout.getSearchEdit().setFocusable(true);
                    searchLayout.getSearchEdit().requestFocus();
                    return true;
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }

    public ChannelsView getChannelsView() {
        return channelsView;
    }

    public LiveCacheView getLiveCacheView() {
        return liveCacheView;
    }

    public SearchXtreamView getSearchLayout() {
        return searchLayout;
    }

    public ChannelsView getSearchView() {
        return searchView;
    }

    /**
     * The title and the back icon both report onBack.
     */
    @OnClick(R.id.title_layout)
    public void onClickBack() {
        if (listener != null) {
            listener.onBack();
        }
    }

    @OnClick(R.id.back_icon)
    public void onClickBackIcon() {
        if (listener != null) {
            listener.onBack();
        }
    }

    @OnClick(R.id.refresh_epg)
    public void onClickRefresh() {
        if (listener != null) {
            listener.onRefresh();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Unlike setChansSUB, this sets the list without changing the title, position or focus.
     */
    public void setChanSUB(List<ChanSUB> chanSUBS) {
        channelsView.setChanSUBs(chanSUBS);
    }

    public void setChans(List<Chan> chans) {
        // Null or empty lists are ignored, leaving the current title and list unchanged.
        if (chans != null && chans.size() > 0) {
            setTitle(chans.get(0));
            channelsView.setChans(chans);
            channelsView.setPosition(0);
            channelsView.getCircleFocus();
        }
    }

    public void setChansSUB(List<ChanSUB> chansSUBS) {
        if (chansSUBS != null && chansSUBS.size() > 0) {
            setTitle(chansSUBS.get(0));
            channelsView.setChanSUBs(chansSUBS);
            channelsView.setPosition(0);
            channelsView.getCircleFocus();
        }
    }


    public void setLeftMenuViewClick(MenuListener clickBack) {
        this.listener = clickBack;
    }


    public void setLiveCacheViewData(List<List<Epg>> epgGroups) {
        liveCacheView.setEPGData(epgGroups);
    }

    /**
     * Receives the panel's actions: back from the title or icon, each search-text change, and the
     * refresh button.
     */
    public interface MenuListener {
        void onBack();

        void onSearch(String keywords);

        void onRefresh();
    }
}
