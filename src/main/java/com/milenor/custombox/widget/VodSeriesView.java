/*
 * A remote-driven detail panel for one series. setData fills the header (logo, title, cast, date,
 * description, favorite and lock state) from the first episode of the first season, then builds
 * two grids: a 16-column season row (rvMenu with SeasonAdapter) and a 10-column episode grid
 * (gvItem with EpisodeAdapter). Picking a season swaps the episode list, and selecting or clicking
 * an episode updates selectedEpisode and queues a debounced repaint. dispatchKeyEvent moves focus
 * between the buttons, the season row and the episode grid, and both adapters read the shared
 * selectedSeason and selectedEpisode and the grid focus to style each cell. Choices reach the host
 * only through a VodSeriesCallback set with setAction.
 */
package com.milenor.custombox.widget;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.milenor.custombox.DB.VodChannel;
import com.milenor.custombox.util.CryptoUtil;
import com.milenor.custombox.util.Constants;
import com.milenor.custombox.util.LogUtil;
import com.ontv.mtreamdev.R;

import io.reactivex.functions.Consumer;

import java.util.List;

/**
 * Only constructors taking an AttributeSet are declared, so the view cannot be built from a
 * Context alone.
 */
public class VodSeriesView extends FrameLayout {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_director)
    TextView tvDirector;
    @BindView(R.id.tv_lead)
    TextView lead;
    @BindView(R.id.tv_rating)
    TextView tv_rating;
    @BindView(R.id.tv_release_date)
    TextView releaseDate;
    @BindView(R.id.tv_info)
    TextView tvDesc;
    @BindView(R.id.info_scroll)
    ScrollView sTV;
    @BindView(R.id.series_logo)
    ImageView seriesLoge;
    @BindView(R.id.favorite_button)
    ImageView favoriteTv;
    @BindView(R.id.lock_button)
    ImageView lockButton;
    @BindView(R.id.rv_menu)
    GridView rvMenu;
    @BindView(R.id.gv_item)
    GridView gvItem;

    /**
     * Null until setData succeeds with non-empty data, and updateEpisodes and scheduleRefresh do
     * nothing while it is null.
     */
    private EpisodeAdapter episodeAdapter;

    /**
     * One listener serves the favorite, lock, description-scroll and title views and swaps each
     * between its normal and focused drawable; when the scroll view gains focus, tvDesc gets the
     * highlight instead of the scroll view.
     */
    View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean focus) {
            if (!focus) {
                if (view == favoriteTv) {
                    favoriteTv.setBackgroundResource(R.drawable.play_button_normal_shape);
                } else if (view == lockButton) {
                    lockButton.setBackgroundResource(R.drawable.play_button_normal_shape);
                } else if (view == sTV) {
                    ViewCompat.setBackground(tvDesc, null);
                } else if (view == tvTitle) {
                    tvTitle.setBackgroundResource(R.drawable.play_button_normal_shape);
                }
            } else {
                if (view == favoriteTv) {
                    favoriteTv.setBackgroundResource(R.drawable.play_button_focuse_shape);
                } else if (view == lockButton) {
                    lockButton.setBackgroundResource(R.drawable.play_button_focuse_shape);
                } else if (view == sTV) {
                    tvDesc.setBackgroundResource(R.color.item_chan_bound_tran);
                } else if (view == tvTitle) {
                    tvTitle.setBackgroundResource(R.drawable.play_button_focuse_shape);
                }
            }
        }
    };
    /**
     * Passes any Throwable to LogUtil with an empty message.
     */
    Consumer<Throwable> errorConsumer = new Consumer<Throwable>() {
        @Override
        public void accept(Throwable throwable) throws Exception {
            LogUtil.logException(throwable, "");
        }
    };
    /**
     * Index of the season whose episodes are shown, written by setSeason and by the season grid
     * listeners; a value of -1 is reset to 0 before dispatchKeyEvent selects it.
     */
    private int selectedSeason = 0;
    /**
     * Index of the highlighted episode, with -1 meaning none; getFocus turns -1 into 0, and
     * EpisodeAdapter compares each cell position against this value.
     */
    private int selectedEpisode = -1;
    private VodSeriesCallback callback;

    public VodSeriesView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VodSeriesView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The bound views must exist before any setter runs, so init is called from the
        // constructor.
        init();
    }

    /**
     * Hands a season's list to the episode adapter; before setDataVodChannel creates the adapter,
     * the call is ignored.
     */
    private void updateEpisodes(List<VodChannel> episodes, int season) {
        if (episodeAdapter != null)
            episodeAdapter.updateEpisodes(episodes, season);
    }

    private void init() {
        // attachToRoot true places the layout's children directly in this view, so
        // ButterKnife.bind(this) can find them by id.
        LayoutInflater.from(getContext()).inflate(R.layout.vod_series_layout, this, true);
        ButterKnife.bind(this);
        favoriteTv.setOnFocusChangeListener(focusListener);
        sTV.setOnFocusChangeListener(focusListener);
        lockButton.setOnFocusChangeListener(focusListener);
        tvTitle.setOnFocusChangeListener(focusListener);
    }

    /**
     * True for indexes up to 5, including -1; with 10 columns these are the first six cells of the
     * top row, where Up leaves the episode grid. For example, index 7 gives false and Up gets the
     * default handling.
     */
    private boolean isInFirstSixEpisodes() {
        if (selectedEpisode <= 5) {
            return true;
        }
        return false;
    }

    /**
     * Builds both grids from the season list, which must be non-empty because the episode adapter
     * starts with data.get(selectedSeason).
     */
    private void setDataVodChannel(List<List<VodChannel>> data) {
        SeasonAdapter seasonAdapter = new SeasonAdapter(rvMenu, data, 0);
        // Sixteen season cells per row; dispatchKeyEvent reads this through getNumColumns to find
        // the first and last rows.
        rvMenu.setNumColumns(16);
        // Returning false leaves every key to the grid's own handling.
        rvMenu.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent event) {
                return false;
            }
        });
        // A click and a selection both move selectedSeason, repaint the season cells so the
        // highlight follows, and load that season's list into the episode grid.
        rvMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                selectedSeason = i;
                seasonAdapter.notifyDataSetChanged();
                updateEpisodes(data.get(selectedSeason), selectedSeason);
            }
        });
        rvMenu.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int arg2, long arg3) {
                LogUtil.logInfo("vodSeriesView on gridView select position " + arg2);
                selectedSeason = arg2;
                seasonAdapter.notifyDataSetChanged();
                updateEpisodes(data.get(selectedSeason), selectedSeason);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
                LogUtil.logInfo("vodSeriesView nothing select position");
            }
        });
        // Season cells take their colors from gridView.hasFocus(), so they are repainted whenever
        // focus changes.
        rvMenu.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                LogUtil.logInfo("gvItem onFocusChange: " + hasFocus);
                seasonAdapter.notifyDataSetChanged();

            }
        });
        rvMenu.setAdapter(seasonAdapter);

        // The episode grid starts on selectedSeason's list, which is 0 unless setSeason ran
        // earlier.
        episodeAdapter = new EpisodeAdapter(gvItem, data.get(selectedSeason), 0);
        gvItem.setNumColumns(10);
        // DPAD_CENTER on key down reports the episode at the grid's current selection and consumes
        // the key even when no callback is set; other keys fall through. The logged number is
        // selectedSeason*20 + position, so season 1, cell 3 logs 23.
        gvItem.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN
                        && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER) {
                    LogUtil.logDebug("onItemChoose " + (selectedSeason * 20 + gvItem.getSelectedItemPosition()));
                    if (callback != null) {
                        List<VodChannel> episodes = episodeAdapter.getEpisodes();
                        callback.onEpisodeChosen(episodes.get(gvItem.getSelectedItemPosition()));
                    }
                    return true;
                }
                return false;
            }
        });
        // The click path records the index, refocuses the grid on it, queues a repaint and reports
        // the episode.
        gvItem.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                LogUtil.logInfo("vodSeriesView item Click ");
                selectedEpisode = i;
                getFocus();
                scheduleRefresh();
                if (callback != null) {
                    List<VodChannel> episodes = episodeAdapter.getEpisodes();
                    callback.onEpisodeChosen(episodes.get(i));
                }
            }
        });
        // Selection changes from D-pad movement only update selectedEpisode and repaint; they
        // report nothing to the callback.
        gvItem.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int arg2, long arg3) {
                LogUtil.logInfo("vodSeriesView on gridView select position " + arg2);
                selectedEpisode = arg2;
                scheduleRefresh();
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
                LogUtil.logInfo("vodSeriesView nothing select position");
            }
        });
        // The episode highlight depends on gridView.hasFocus(), so a repaint is queued on each
        // focus change.
        gvItem.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                LogUtil.logInfo("gvItem onFocusChange: " + hasFocus);
                scheduleRefresh();
            }
        });
        gvItem.setAdapter(episodeAdapter);
        // Once the grids are built, focus moves to the episode grid at selectedEpisode, or 0 if
        // none.
        getFocus();
    }

    /**
     * Null, empty or the literal "null" show as 0; setData passes null, so the label shows the
     * rating prefix followed by 0.
     */
    private void setRating(String rating) {
        if (TextUtils.isEmpty(rating) || rating.equals("null")) {
            rating = "0";
        }
        tv_rating.setText(getContext().getString(R.string.rating) + rating);
    }

    /**
     * Posted by scheduleRefresh; notifyDataSetChanged makes the episode cells run getView again so
     * the highlight matches selectedEpisode and focus.
     */
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            episodeAdapter.notifyDataSetChanged();
        }
    };

    /**
     * Removing any pending runnable before posting means a burst of selection and focus events
     * within 50 ms produces a single notifyDataSetChanged.
     */
    public void scheduleRefresh() {
        if (episodeAdapter != null) {
            removeCallbacks(refreshRunnable);
            postDelayed(refreshRunnable, 50);
        }
    }

    /**
     * item must be non-null because its fields are logged first. Nothing else happens unless data
     * has a first season whose first entry is a non-null episode with a non-empty logo; otherwise
     * it returns early and the grids are not built.
     */
    public void setData(final List<List<VodChannel>> data, com.milenor.custombox.DB.Package item) {
        LogUtil.logError("VodSeriesView " + "setData Package id: " + item.id);
        LogUtil.logError("VodSeriesView " + "setData Package name: " + item.name);
        LogUtil.logError("VodSeriesView " + "setData Package type: " + item.type);
        LogUtil.logError("VodSeriesView " + "setData Package isFavorite: " + item.isFavorite);
        LogUtil.logError("VodSeriesView " + "setData Package isLock: " + item.isLock);
        LogUtil.logError("VodSeriesView " + "setData Package getid: " + item.getId());
        LogUtil.logError("VodSeriesView " + "setData Package getname: " + item.getName());
        LogUtil.logError("VodSeriesView " + "setData Package gettype: " + item.getType());
        LogUtil.logError("VodSeriesView " + "setData Package getisFavorite: " + item.getIsFavorite());
        LogUtil.logError("VodSeriesView " + "setData Package getisLock: " + item.getIsLock());

        if (data != null && data.size() > 0) {
            List<VodChannel> subData = data.get(0);
            if (subData != null && subData.size() > 0) {
                VodChannel vodChannel = subData.get(0);
                if (vodChannel == null)
                    return;
                String url = vodChannel.getLogo();
                if (TextUtils.isEmpty(url))
                    return;
                // A logo URL with neither ".jpg" nor ".png" in it is decrypted with
                // CryptoUtil.aesDecrypt before loading.
                if (!(url.contains(".jpg") || url.contains(".png")))
                    url = CryptoUtil.aesDecrypt(url, Constants.aesKey, Constants.aesKey);
                // Glide loads the logo into seriesLoge asynchronously and shows the default icon
                // until it arrives.
                com.bumptech.glide.Glide.with(getContext())
                        .load(url)
                        .apply(new com.bumptech.glide.request.RequestOptions()
                                .placeholder(R.drawable.default_vod_icon)
                        )
                        .into(seriesLoge);
                // The title comes from the package; the cast, date and description come from the
                // first episode of the first season.
                tvTitle.setText(item.getName());
                tvDirector.setText(getContext().getString(R.string.director));
                lead.setText(getContext().getString(R.string.lead) + vodChannel.actors);
                releaseDate.setText(getContext().getString(R.string.release_date) + vodChannel.date);
                setRating(null);
                tvDesc.setText(getContext().getString(R.string.introduction) + vodChannel.desc);
                // These listeners only forward to the callback; with no callback set, the clicks
                // do nothing.
                favoriteTv.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (callback != null) {
                            callback.onFavoriteClick();
                        }
                    }
                });
                lockButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (callback != null) {
                            callback.onLockClick();
                        }
                    }
                });
                setFavoriteState(item.isFavorite);
                setLockIcon(item.isLock);
                // The grids are built last, and each setData call creates new adapters and
                // listeners for them.
                setDataVodChannel(data);
            }
        }
    }

    /**
     * Handles D-pad navigation on key down; keys it does not consume go to the default dispatch.
     * Up goes from the first six episodes to the season row, from the season row's top row to
     * favorite, and from the description to the title. Down goes from the last season row to the
     * episodes and from favorite or lock to the season row. Left and Right move between favorite
     * and lock.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                // up
                LogUtil.logInfo("vodSeriesView up");
                int selectedItem = rvMenu.getSelectedItemPosition();
                // Going to the season row restores its selection and clears selectedEpisode, so a
                // later getFocus starts at episode 0.
                if (gvItem.isFocused() && isInFirstSixEpisodes()) {
                    if (selectedSeason == -1) {
                        selectedSeason = 0;
                    }
                    rvMenu.setSelection(selectedSeason);
                    rvMenu.setFocusable(true);
                    rvMenu.requestFocus();
                    selectedEpisode = -1;
                    return true;
                } else if (rvMenu.isFocused()) {
                    // A position below the column count lies in the top row; with 16 columns,
                    // season 5 moves to the favorite button.
                    if (selectedItem < rvMenu.getNumColumns()) {
                        favoriteTv.setFocusable(true);
                        favoriteTv.requestFocus();
                        return true;
                    }
                } else if (tvDesc.isFocused()) {
                    tvTitle.setFocusable(true);
                    tvTitle.requestFocus();
                    return true;
                }
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                // down
                LogUtil.logInfo("vodSeriesView down");
                // These values give the index of the first cell on the last season row.
                int itemCount = rvMenu.getCount();
                int itemNums = rvMenu.getNumColumns();
                int remainder = itemCount % itemNums;

                LogUtil.logError("itemCount：" + itemCount + " ,itemNum: " + itemNums);
                int positions = itemCount / itemNums;
                LogUtil.logError("itemCount%itemNum = " + remainder);
                LogUtil.logError("itemCount/itemNum = " + positions);
                // An exact multiple would otherwise point one row past the end. For 20 seasons:
                // remainder 4, positions 1, start 16. For 32 seasons: remainder 0, positions 2
                // becomes 1, start 16.
                if (remainder == 0 && positions > 0) {
                    positions -= 1;
                }
                int gridViewPosition = positions * itemNums;
                int selectedItem = rvMenu.getSelectedItemPosition();
                // Only Down from that last row leaves for the episode grid; Down from earlier rows
                // moves within the season grid.
                if (rvMenu.isFocused() && selectedItem >= gridViewPosition) {
                    getFocus();
                    return true;
                } else if (favoriteTv.isFocused() || lockButton.isFocused()) {

                    if (selectedSeason == -1) {
                        selectedSeason = 0;
                    }
                    rvMenu.setSelection(selectedSeason);
                    rvMenu.setFocusable(true);
                    rvMenu.requestFocus();
                    selectedEpisode = -1;
                    return true;
                }
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                // left
                if (lockButton.isFocused()) {
                    favoriteTv.setFocusable(true);
                    favoriteTv.requestFocus();
                    return true;
                }
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                // right
                if (favoriteTv.isFocused()) {
                    lockButton.setFocusable(true);
                    lockButton.requestFocus();
                    return true;
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Selects selectedEpisode in the episode grid (0 when none) and gives the grid focus.
     */
    public void getFocus() {
        LogUtil.logInfo("vodSeriesView getFocus :" + selectedEpisode);
        if (selectedEpisode == -1) {
            selectedEpisode = 0;
        }
        gvItem.setSelection(selectedEpisode);
        gvItem.setFocusable(true);
        gvItem.requestFocus();
    }

    /**
     * Returns -1 while no episode is selected.
     */
    public int getGvPosition(){
        return selectedEpisode;
    }

    /**
     * Returns the season index only while the season grid itself has focus; otherwise -1.
     */
    public int getRvFocusedPos(){
        if(rvMenu.isFocused()){
            return selectedSeason;
        }else{
            return -1;
        }
    }

    /**
     * Bound to the head layout, whose binding wraps it in a debouncing click listener.
     */
    @OnClick(R.id.head_layout)
    public void onHeadClick() {
        if (callback != null) {
            callback.onTitleClick();
        }
    }

    public void setAction(VodSeriesCallback callback) {
        this.callback = callback;
    }

    /**
     * setSelected mirrors the flag so that state-based drawables match the swapped icon.
     */
    public void setFavoriteState(boolean state) {
        if (!state) {
            favoriteTv.setSelected(false);
            favoriteTv.setImageResource(R.drawable.favorite);
        } else {
            favoriteTv.setSelected(true);
            favoriteTv.setImageResource(R.drawable.ic_channel_favorite);
        }
    }

    public void setLockIcon(boolean isLock) {
        if (isLock) {
            lockButton.setSelected(true);
            lockButton.setImageResource(R.drawable.ic_channel_lock);
        } else {
            lockButton.setSelected(false);
            lockButton.setImageResource(R.drawable.lock);
        }
    }

    /**
     * Takes a 1-based episode number: 1 gives index 0, and 0 gives -1, which getFocus then selects
     * as 0.
     */
    public void setPositions(int positions) {
        LogUtil.logInfo("vodseriesView setPosition :" + positions);
        this.selectedEpisode = positions - 1;
        getFocus();
    }

    /**
     * Takes a 1-based season number and only stores it as an index; the episode grid built later
     * by setData opens on it.
     */
    public void setSeason(int season) {
        this.selectedSeason = season - 1;
    }

    public interface VodSeriesCallback {
        void onFavoriteClick();

        void onTitleClick();

        void onEpisodeChosen(VodChannel channel);

        void onLockClick();
    }

    /**
     * Season row adapter with one cell per inner list, labelled from its position.
     */
    public class SeasonAdapter extends BaseAdapter {
        List<List<VodChannel>> seasons;

        private int columns;
        private GridView gridView;

        public SeasonAdapter(GridView gridView, List<List<VodChannel>> seasons, int columns) {
            this.seasons = seasons;
            this.columns = columns;
            this.gridView = gridView;
        }

        @Override
        public int getCount() {
            return seasons.size();
        }

        @Override
        public Object getItem(int i) {
            return seasons.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Inflates a new cell on every call instead of reusing the given view, and returns the
            // TextView found inside it.
            View itemView = LayoutInflater.from(gvItem.getContext()).inflate(R.layout.item_rv, gvItem, false);
            TextView textView = (TextView) (itemView != null ? itemView.findViewById(R.id.tv_range) : view);
            // The label is set only when the season's list has a non-null first entry; position 0
            // shows "S01" and position 11 shows "S12".
            if (seasons != null && seasons.get(i) != null && seasons.get(i).size() > 0 && seasons.get(i).get(0) != null) {
                int season = i + 1;
                textView.setText("S" + (season < 10 ? "0" + season : season));
            }

            // The selected season with focus gets a filled background and white text; the selected
            // season without focus gets no background and the login_button color, so it stays
            // visible; all other cells are plain white.
            int color = 0;
            if (i == selectedSeason && gridView.hasFocus()) {
                LogUtil.logInfo("vodSeriesView item hasFocus");
                textView.setBackgroundResource(R.drawable.item_rv_bg_s);
                color = getResources().getColor(R.color.white);
            } else if (i == selectedSeason && !gridView.hasFocus()) {
                ViewCompat.setBackground(textView, null);
                color = getResources().getColor(R.color.login_button);
            } else {
                ViewCompat.setBackground(textView, null);
                color = getResources().getColor(R.color.white);
            }
            textView.setTextColor(color);
            return textView;
        }
    }

    /**
     * Episode grid adapter over one season's list; the key and click handlers look up the chosen
     * episode in the list getEpisodes returns.
     */
    public class EpisodeAdapter extends BaseAdapter {
        // 播放节目列表
        List<VodChannel> episodes;
        private int columns;
        private GridView gridView;

        public EpisodeAdapter(GridView gridView, List<VodChannel> episodes, int columns) {
            this.episodes = episodes;
            this.columns = columns;
            this.gridView = gridView;
        }

        /**
         * Replaces the list with another season's, stores the season index in columns, and
         * refreshes the grid.
         */
        private void updateEpisodes(List<VodChannel> episodes, int season) {
            this.episodes = episodes;
            this.columns = season;
            notifyDataSetChanged();
        }

        public List<VodChannel> getEpisodes() {
            return episodes;
        }

        @Override
        public int getCount() {
            return episodes.size();
        }

        @Override
        public Object getItem(int i) {
            return episodes.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            TextView textView;
            // Reuses the recycled view when one is passed in.
            if (view == null) {
                textView = (TextView) LayoutInflater.from(gridView.getContext()).inflate(R.layout.item_series, gridView, false);
            } else {
                textView = (TextView) view;
            }
            // Cells show 1-based numbers, so position 0 displays "1".
            textView.setText(String.valueOf(i + 1));
            // Only the selected cell in a focused grid gets the highlighted drawable; every other
            // cell uses the normal one.
            if (i == selectedEpisode && gridView.hasFocus()) {
                textView.setBackgroundResource(R.drawable.tv_series_bg_s);
            } else {
                if (i == selectedEpisode && !gridView.hasFocus()) {
                    textView.setBackgroundResource(R.drawable.tv_series_bg_n);
                }else{
                    textView.setBackgroundResource(R.drawable.tv_series_bg_n);
                }
            }
            return textView;
        }
    }

}
