/*
 * Shows a TV-series detail screen: title, poster, backdrop, credits and rating at the top, then a
 * grid of seasons (rvMenu) above a grid of episodes (gvItem). setData(VodChan) gets account
 * credentials when none are cached and then the series info from ApiClient. That result goes
 * through fetchSeriesDetails into setupEpisodeMenusForSeries and bindEpisodeInfo, while setDetails
 * takes SeriesEpisodes that are already loaded and builds the grids through setupEpisodeMenus. The
 * fields selectedSeason and selectedEpisode are shared by the grid listeners, the adapters'
 * highlight logic, the D-pad focus moves in dispatchKeyEvent and the getters the host reads. A
 * chosen episode becomes a VodChan passed to the VodSeriesActionListener given to setAction, which
 * also receives favorite, lock and header clicks.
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

import com.milenor.custombox.DB.LoginTypeEntry;
import com.milenor.custombox.DB.PackageUtil;
import com.milenor.custombox.DB.PwdInfo;
import com.milenor.custombox.DB.SeriesEntry;
import com.milenor.custombox.DB.SeriesEpisodes;
import com.milenor.custombox.DB.VodChan;
import com.milenor.custombox.DB.VodChanIUD;
import com.milenor.custombox.MyApplication;
import com.milenor.custombox.api.ApiClient;
import com.milenor.custombox.util.AccountUtil;
import com.milenor.custombox.util.LogUtil;
import com.milenor.custombox.util.PrefsUtil;
import com.milenor.custombox.util.TextFormatter;
import com.milenor.custombox.util.ToastUtil;
import com.ontv.mtreamdev.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * 剧集内容（季、集）的展示
 */

public class VodSeriesSUBView extends FrameLayout {

    @BindView(R.id.series_logo)
    ImageView seriesLoge;
    @BindView(R.id.tv_lead)
    TextView lead;
    /**
     * Receives info.getBackdrop() from bindEpisodeInfo or setDetails.
     */
    @BindView(R.id.film_bg_im)
    ImageView backDrop;
    @BindView(R.id.tv_release_date)
    TextView releaseDate;
    /**
     * Episode grid; its adapter is episodeAdapter or channelAdapter, depending on which setup path
     * built it.
     */
    @BindView(R.id.gv_item)
    GridView gvItem;
    /**
     * Season grid; dispatchKeyEvent reads its column count to tell when the selection is in the
     * first or last row.
     */
    @BindView(R.id.rv_menu)
    GridView rvMenu;
    /**
     * The favorite and lock buttons share focusListener for their focused look; dispatchKeyEvent
     * moves focus between them with left and right.
     */
    @BindView(R.id.favorite_button)
    ImageView favoriteTv;
    @BindView(R.id.lock_button)
    ImageView lockButton;

    /**
     * When this scroll view gains focus, focusListener highlights tvDesc instead of the scroll
     * view itself.
     */
    @BindView(R.id.info_scroll)
    ScrollView sTV;
    @BindView(R.id.tv_info)
    TextView tvDesc;
    @BindView(R.id.tv_director)
    TextView tvDirector;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    /**
     * Written only through setRating, so an empty or "null" rating is shown as 0.
     */
    @BindView(R.id.tv_rating)
    TextView tv_rating;

    /**
     * Null until setAction is called; every callback below checks for null and does nothing
     * without a listener.
     */
    private VodSeriesActionListener actionListener;
    // 当前网络请求的订阅
    private io.reactivex.disposables.Disposable requestDisposable;
    /**
     * The two adapters belong to different setup paths; refreshTask and scheduleRefresh look at
     * whichever of them is non-null.
     */
    private EpisodeAdapter episodeAdapter;
    private VodChanSetAdapter channelAdapter;

    /**
     * Attached in initViews to favoriteTv, lockButton, sTV and tvTitle. On gaining focus the
     * buttons and the title get the focused shape. On losing focus the buttons go back to the
     * normal shape, and the two text views lose their background entirely.
     */
    View.OnFocusChangeListener focusListener = new OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                if (v == favoriteTv) {
                    favoriteTv.setBackgroundResource(R.drawable.play_button_focuse_shape);
                } else if (v == lockButton) {
                    lockButton.setBackgroundResource(R.drawable.play_button_focuse_shape);
                } else if (v == sTV) {
                    // The highlight goes on tvDesc, so focusing the scroll view marks the
                    // description text.
                    tvDesc.setBackgroundResource(R.color.item_chan_bound_tran);
                } else if (v == tvTitle) {
                    tvTitle.setBackgroundResource(R.drawable.play_button_focuse_shape);
                }
            } else {
                if (v == favoriteTv) {
                    favoriteTv.setBackgroundResource(R.drawable.play_button_normal_shape);
                } else if (v == lockButton) {
                    lockButton.setBackgroundResource(R.drawable.play_button_normal_shape);
                } else if (v == sTV) {
                    ViewCompat.setBackground(tvDesc, null);
                } else if (v == tvTitle) {
                    ViewCompat.setBackground(tvTitle, null);
                }
            }
        }
    };

    /**
     * Used only by fetchSeriesDetails; a failed series request is logged and the screen keeps what
     * it already shows.
     */
    io.reactivex.functions.Consumer<Throwable> errorConsumer = new io.reactivex.functions.Consumer<Throwable>() {
        @Override
        public void accept(Throwable throwable) throws Exception {
            LogUtil.logException(throwable, "");
        }
    };
    /**
     * Index into the season list after sorting, not a season number; setSeason stores a one-based
     * position minus one here.
     */
    private int selectedSeason = 0;
    /**
     * -1 means no episode chosen yet; getFocus turns -1 into 0, and isInFirstSixEpisodes counts -1
     * as in the first row.
     */
    private int selectedEpisode = -1;

    /**
     * Inflation constructor; passes defStyle 0 to the three-argument form, which builds the child
     * views.
     */
    public VodSeriesSUBView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VodSeriesSUBView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Runs inside the constructor, so the layout is inflated and bound before any setter can
        // be called.
        initViews();
    }

    /**
     * 显示剧集详情
     * 
     * @param seriesEpisodes
     */
    private void bindEpisodeInfo(SeriesEpisodes seriesEpisodes) {
        com.bumptech.glide.Glide.with(MyApplication.getInstance()).load(seriesEpisodes.info.getBackdrop()).into(backDrop);
        tvDirector.setText(getContext().getString(R.string.director) + TextFormatter.format(seriesEpisodes.info.director));
        lead.setText(getContext().getString(R.string.lead) + TextFormatter.format(seriesEpisodes.info.cast));
        releaseDate.setText(getContext().getString(R.string.release_date) + TextFormatter.format(seriesEpisodes.info.releasedate));
        setRating(seriesEpisodes.info.rating);
        tvDesc.setText(getContext().getString(R.string.introduction) + TextFormatter.format(seriesEpisodes.info.plot));

    }

    /**
     * 显示剧集信息
     * 
     * @param seriesEpisodes
     * @param loginTypeEntry
     */
    private void setupEpisodeMenus(final SeriesEpisodes seriesEpisodes,
            final LoginTypeEntry loginTypeEntry) {
        // 遍历episodes,构造成想要的结构
        Map<String, List<SeriesEntry>> listMap = seriesEpisodes.episodes;
        // A null or empty map returns at once, so the grids and episodeAdapter keep whatever they
        // held before.
        if(listMap==null||listMap.isEmpty()){
            return;
        }
        List<List<SeriesEntry>> listList = new ArrayList<>();
        // The map keys are dropped; only the episode lists are kept, so the season order comes
        // entirely from the sort below.
        for (Map.Entry<String, List<SeriesEntry>> entry : listMap.entrySet()) {
            listList.add(entry.getValue());
        }
        // 按季数排序
        Collections.sort(listList, new Comparator<List<SeriesEntry>>() {
            @Override
            public int compare(List<SeriesEntry> lhs, List<SeriesEntry> rhs) {
                // Orders seasons by the first entry's season parsed as an int, e.g. "10" and "2"
                // come out as 2 then 10, not in string order. Each list must be non-empty and its
                // first season numeric, or get(0) or Integer.valueOf throws.
                return Integer.valueOf(lhs.get(0).season).compareTo(Integer.valueOf(rhs.get(0).season));
            }
        });
        final List<List<SeriesEntry>> groups = listList;
        final SeasonAdapter seasonAdapter = new SeasonAdapter(rvMenu, groups, 0);

        // Returns false, so it consumes no key; up and down handling for this grid happens earlier
        // in dispatchKeyEvent.
        rvMenu.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                return false;
            }
        });

        // Click and selection do the same work, so moving across seasons with the D-pad swaps the
        // episode list without a click.
        rvMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedSeason = position;
                // Redraws the season cells so the highlight moves to the new selectedSeason before
                // the episode list changes.
                seasonAdapter.notifyDataSetChanged();
                updateEpisodeList(groups.get(selectedSeason), selectedSeason);
            }
        });
        rvMenu.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                LogUtil.logInfo("vodSeriesSUBView on gridView select position " + position);
                selectedSeason = position;
                seasonAdapter.notifyDataSetChanged();
                updateEpisodeList(groups.get(selectedSeason), selectedSeason);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                LogUtil.logInfo("vodSeriesView nothing select position");
            }
        });

        // Focus changes redraw the season cells, because SeasonAdapter draws the selected season
        // with a background only while the grid has focus and with colored text otherwise.
        rvMenu.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                LogUtil.logInfo("gvItem onFocusChange: "+hasFocus);
                seasonAdapter.notifyDataSetChanged();
            }
        }); 
        rvMenu.setAdapter(seasonAdapter);

        // Starts with the season at selectedSeason, 0 unless setSeason changed it; it has to be a
        // valid index into groups or get throws.
        episodeAdapter =
                new EpisodeAdapter(gvItem, groups.get(selectedSeason), 0);
        gvItem.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // check if key is down
                if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER) {
                    LogUtil.logDebug(
                            "onItemChoose " + (0 + selectedSeason * 20 + gvItem.getSelectedItemPosition()));
                    // getSelectedItemPosition is -1 when no cell is selected, and the check keeps
                    // that out of entries.get.
                    if (actionListener != null && gvItem.getSelectedItemPosition() >= 0) {
                        List<SeriesEntry> entries = episodeAdapter.getEpisodes();
                        SeriesEntry entry = entries.get(gvItem.getSelectedItemPosition());
                        actionListener.onChannelSelected(
                                PackageUtil.SeriesEntry2VodChan(entry, loginTypeEntry));
                    }
                    return true;
                }
                return false;
            }
        });
        gvItem.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LogUtil.logInfo("vodSeriesView item Click ");
                // The click records the episode, moves focus and selection onto it through
                // getFocus, queues a redraw, and only then notifies the listener.
                selectedEpisode = position;
                getFocus();
                scheduleRefresh();
                if (actionListener != null) {
                    List<SeriesEntry> entries = episodeAdapter.getEpisodes();
                    SeriesEntry entry = entries.get(position);
                    actionListener.onChannelSelected(
                            PackageUtil.SeriesEntry2VodChan(entry, loginTypeEntry));
                }
            }
        });
        gvItem.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                LogUtil.logInfo("vodSeriesSUBView on gridView select position " + position);
                // Keeps selectedEpisode in step with D-pad movement, which drives both the
                // highlight and the up-key check in isInFirstSixEpisodes.
                selectedEpisode = position;
                scheduleRefresh();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                LogUtil.logInfo("vodSeriesView nothing select position");
            }
        });

        gvItem.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                LogUtil.logInfo("gvItem onFocusChange: "+hasFocus);
                // EpisodeAdapter highlights the selected cell only while the grid has focus, so
                // focus changes need a redraw.
                scheduleRefresh();
            }
        }); 
        gvItem.setAdapter(episodeAdapter);
        //默认第一集获取焦点
        getFocus();
    }
    
    /**
     * 显示剧集信息，并用第一季第一集的信息填充详情
     */
    private void setupEpisodeMenusForSeries(
            final SeriesEpisodes seriesEpisodes,
            final LoginTypeEntry loginTypeEntry,final String password) {
        // 遍历episodes,构造成想要的结构
        Map<String, List<SeriesEntry>> listMap = seriesEpisodes.episodes;
        // Same early return as setupEpisodeMenus: an empty result leaves the earlier grids in
        // place.
        if(listMap==null||listMap.isEmpty()){
            return;
        }
        List<List<SeriesEntry>> listList = new ArrayList<>();
        for (Map.Entry<String, List<SeriesEntry>> entry : listMap.entrySet()) {
            listList.add(entry.getValue());
        }
        // 按季数排序
        Collections.sort(listList, new Comparator<List<SeriesEntry>>() {
            @Override
            public int compare(List<SeriesEntry> lhs, List<SeriesEntry> rhs) {
                return Integer.valueOf(lhs.get(0).season).compareTo(Integer.valueOf(rhs.get(0).season));
            }
        });
        final List<List<SeriesEntry>> groups = listList;
        
        // groups is never empty here after the early return, but the first season's list may be,
        // in which case the details stay as they were.
        if(groups.size()>0){
            if(groups.get(0).size()>0){
                SeriesEntry entry=groups.get(0).get(0);
                // e.g. seasons "2" and "1" sorted to 1,2 means the first entry of season 1 fills
                // director, cast, date and plot.
                setSeriesInfo(entry);//默认填充第一季的第一个电影信息
            }
        }
        
        final SeasonAdapter seasonAdapter = new SeasonAdapter(rvMenu, groups, 0);

        rvMenu.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                return false;
            }
        });

        rvMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedSeason = position;
                seasonAdapter.notifyDataSetChanged();
                updateEpisodeList(groups.get(selectedSeason), selectedSeason);
            }
        });
        rvMenu.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                LogUtil.logInfo("vodSeriesSUBView on gridView select position " + position);
                selectedSeason = position;
                seasonAdapter.notifyDataSetChanged();
                updateEpisodeList(groups.get(selectedSeason), selectedSeason);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                LogUtil.logInfo("vodSeriesView nothing select position");
            }
        });

        rvMenu.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                LogUtil.logInfo("gvItem onFocusChange: "+hasFocus);
                seasonAdapter.notifyDataSetChanged();
            }
        }); 
        rvMenu.setAdapter(seasonAdapter);

        episodeAdapter =
                new EpisodeAdapter(gvItem, groups.get(selectedSeason), 0);
        gvItem.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // check if key is down
                if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER) {
                    LogUtil.logDebug(
                            "onItemChoose " + (0 + selectedSeason * 20 + gvItem.getSelectedItemPosition()));
                    if (actionListener != null && gvItem.getSelectedItemPosition() >= 0) {
                        List<SeriesEntry> entries = episodeAdapter.getEpisodes();
                        SeriesEntry entry = entries.get(gvItem.getSelectedItemPosition());
                        // The three-argument overload takes the password this load used, either
                        // the cached one or the one just fetched.
                        actionListener.onChannelSelected(
                                PackageUtil.SeriesEntry2VodChan(entry, loginTypeEntry,password));
                    }
                    return true;
                }
                return false;
            }
        });
        gvItem.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LogUtil.logInfo("vodSeriesView item Click ");
                // Same order as in setupEpisodeMenus: record, focus, redraw, then report with the
                // password-carrying VodChan.
                selectedEpisode = position;
                getFocus();
                scheduleRefresh();
                if (actionListener != null) {
                    List<SeriesEntry> entries = episodeAdapter.getEpisodes();
                    SeriesEntry entry = entries.get(position);
                    actionListener.onChannelSelected(
                            PackageUtil.SeriesEntry2VodChan(entry, loginTypeEntry,password));
                }
            }
        });
        gvItem.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                LogUtil.logInfo("vodSeriesSUBView on gridView select position " + position);
                // Tracks the D-pad position for the highlight and for the up-key check.
                selectedEpisode = position;
                scheduleRefresh();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                LogUtil.logInfo("vodSeriesView nothing select position");
            }
        });

        gvItem.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                LogUtil.logInfo("gvItem onFocusChange: "+hasFocus);
                scheduleRefresh();
            }
        }); 
        gvItem.setAdapter(episodeAdapter);
        //默认第一集获取焦点
        getFocus();
    }
    

    /**
     * 获取剧集网络信息
     * @param channel
     */
    private void loadSeriesForChannel(final VodChan channel) {
        final LoginTypeEntry loginTypeEntry = AccountUtil.getActiveLoginType();
        // A pending load of the series shown before is cancelled, so its answer cannot replace
        // this one.
        if (requestDisposable != null) {
            requestDisposable.dispose();
        }
        if (loginTypeEntry != null) {
            // Both values default to an empty string, and an empty value in either one forces the
            // credential request.
            final String pwd_has = PrefsUtil.getStringOrDefault("password_has","");
            final String username_has = PrefsUtil.getStringOrDefault("username_has","");
            if (TextUtils.isEmpty(username_has) ||TextUtils.isEmpty(pwd_has)) {
                // 请求 xtream 账号密码
                requestDisposable = ApiClient.getPwdInfo(loginTypeEntry.getCode())
                        .subscribe(new io.reactivex.functions.Consumer<PwdInfo>() {
                            @Override
                            public void accept(PwdInfo pwdInfo) throws Exception {
                                if (pwdInfo != null) {
                                    // With codeInfo status 109 only the toast is shown; nothing is
                                    // stored and no series is loaded.
                                    if (pwdInfo.codeInfo != null && pwdInfo.codeInfo.status.intValue()==109) {
                                        // 密码已经过期
                                        ToastUtil.showToast(R.string.code_renew_login_hint);
                                    } else if(pwdInfo.getCodename()!=null&&pwdInfo.getCodepass()!=null){
                                        // Stored before the series load, so later calls take the
                                        // cached branch and skip the credential request.
                                        PrefsUtil.putString("password_has",pwdInfo.getCodepass());
                                        PrefsUtil.putString("username_has",pwdInfo.getCodename());
                                        // 保存账号密码后获取剧集信息
                                        fetchSeriesDetails(pwdInfo.getCodename(),
                                                    pwdInfo.getCodepass(), channel, loginTypeEntry);
                                    }
                                }
                            }
                        }, new io.reactivex.functions.Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // A failed credential request is only logged, and no series load
                                // follows.
                                LogUtil.logError("获取密码 throwable: " + throwable);
                            }
                        });
            }else {
                // Cached credentials go straight to the series request.
                fetchSeriesDetails(username_has,pwd_has, channel, loginTypeEntry);  
            }
        }
    }

    /**
     * Asks ApiClient for "get_series_info" with the channel's catId as the series key. On success
     * it builds the grids, then overwrites the header details with the series-level info; errors
     * go to errorConsumer.
     */
    private void fetchSeriesDetails(String username,final String password,final VodChan channel,final LoginTypeEntry loginTypeEntry){
        // Only the most recent request is held here; loadSeriesForChannel cancels it before a new
        // series loads, and leaving the screen cancels it too.
        requestDisposable = ApiClient
                .getSeriesEpisodes(username, password, "get_series_info", channel.catId)
                .subscribe(new io.reactivex.functions.Consumer<SeriesEpisodes>() {
                    @Override
                    public void accept(SeriesEpisodes seriesEpisodes) throws Exception {

                        // Runs before bindEpisodeInfo, so the series-level director, cast, date
                        // and plot win over the first episode's values.
                        setupEpisodeMenusForSeries(seriesEpisodes, loginTypeEntry, password);

                        bindEpisodeInfo(seriesEpisodes);
                    }
                }, errorConsumer);
    }
    
    /**
     * Does nothing until setData(List) has created channelAdapter.
     */
    private void updateChannelList(List<VodChan> channels, int startIndex) {
        if (channelAdapter != null) {
            channelAdapter.updateSets(channels, startIndex);
        }
    }
    
    /**
     * Inflates vod_series_layout into this view, then binds; binding has to follow inflation
     * because the views must exist first.
     */
    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.vod_series_layout, this);
        ButterKnife.bind(this);

        favoriteTv.setOnFocusChangeListener(focusListener);
        lockButton.setOnFocusChangeListener(focusListener);
        sTV.setOnFocusChangeListener(focusListener);
        tvTitle.setOnFocusChangeListener(focusListener);
    }

    /**
     * Does nothing until one of the SeriesEpisodes setup paths has created episodeAdapter; the
     * adapter sorts the new list before showing it.
     */
    private void updateEpisodeList(List<SeriesEntry> episodesList, int startIndex) {
        if (episodeAdapter != null) {
            episodeAdapter.updateEpisodes(episodesList, startIndex);
        }
    }

    /**
     * 选中的集是否在前6个以内（用于向上把焦点移到季列表）
     */
    private boolean isInFirstSixEpisodes() {
        // e.g. selectedEpisode 3 gives true, so up moves to the season grid; 8 gives false, so up
        // stays inside the episode grid. -1 also gives true.
        return selectedEpisode <= 5;
    }

    /**
     * Groups plain VodChan items by getSeries into seasons, orders each group by getSets, and
     * wires the season grid to SeriesGroupAdapter and the episode grid to VodChanSetAdapter.
     * Choices are passed to the listener as the VodChan itself, without conversion.
     */
    private void setData(List<VodChan> vodChans) {
        LogUtil.logInfo("current cat vodchan channels size :"+vodChans.size());
        List<List<VodChan>> container=new ArrayList<>();
        // The TreeMap works as a sorted set of series names. Non-empty names sort as strings, e.g.
        // "10" before "2". An empty or null name never compares equal, so each one adds its own
        // key.
        Map<String,String> chanTitle= new TreeMap<String, String>(new Comparator<String>() {

            @Override
            public int compare(String lhs, String rhs) {
                if(TextUtils.isEmpty(lhs)||TextUtils.isEmpty(rhs)){
                    return -1;
                }else{
                    return lhs.compareTo(rhs);
                }
                
            }
        });
        for(int i=0;i<vodChans.size();i++){
            // Only the keys matter; the empty-string values are never read.
            chanTitle.put(vodChans.get(i).getSeries(), "");
        }
       Set<String> set=chanTitle.keySet();
       for(String title:set){
           List<VodChan> tempChan=new ArrayList<>();
           for(int i=0;i<vodChans.size();i++){
               VodChan c=vodChans.get(i);
               // Empty names match nothing, so a key added for an empty name yields an empty
               // group, and SeriesGroupAdapter shows no text for it.
               if(!TextUtils.isEmpty(title)&&!TextUtils.isEmpty(c.getSeries())&&title.equals(c.getSeries())){
                   tempChan.add(c);
               }
          }
           Collections.sort(tempChan, new Comparator<VodChan>() {

            @Override
            public int compare(VodChan lhs, VodChan rhs) {
                // Empty sets count as 0, and a non-numeric value makes parseInt throw. The result
                // is 1 only when lhs is strictly larger, otherwise -1.
                int i = TextUtils.isEmpty(lhs.getSets()) ? 0 : Integer.parseInt(lhs.getSets());
                int j = TextUtils.isEmpty(rhs.getSets()) ? 0 : Integer.parseInt(rhs.getSets());
                return i > j ? 1 : -1;
            }
        });//按集数排序
           container.add(tempChan);
       }

        LogUtil.logInfo("allData size: "+container.size());
        
        final List<List<VodChan>> groups = container;
         final SeriesGroupAdapter groupAdapter = new SeriesGroupAdapter(rvMenu, groups, 0);

        rvMenu.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                return false;
            }
        });

        rvMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedSeason = position;
                groupAdapter.notifyDataSetChanged();
                updateChannelList(groups.get(selectedSeason), selectedSeason);
            }
        });
        rvMenu.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                LogUtil.logInfo("vodSeriesSUBView on gridView select position " + position);
                selectedSeason = position;
                groupAdapter.notifyDataSetChanged();
                updateChannelList(groups.get(selectedSeason), selectedSeason);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                LogUtil.logInfo("vodSeriesView nothing select position");
            }
        });

        rvMenu.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                LogUtil.logInfo("gvItem onFocusChange: "+hasFocus);
                groupAdapter.notifyDataSetChanged();
            }
        }); 
        rvMenu.setAdapter(groupAdapter);

        // Needs at least selectedSeason + 1 groups; an empty vodChans list leaves container empty
        // and get throws.
        channelAdapter = new VodChanSetAdapter(gvItem, groups.get(selectedSeason), 0);
        gvItem.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // check if key is down
                if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER) {
                    LogUtil.logDebug(
                            "onItemChoose " + (0 + selectedSeason * 20 + gvItem.getSelectedItemPosition()));
                    if (actionListener != null && gvItem.getSelectedItemPosition() >= 0) {
                        List<VodChan> entries = channelAdapter.getVodChans();
                        VodChan entry = entries.get(gvItem.getSelectedItemPosition());
                        actionListener.onChannelSelected(entry);
                    }
                    return true;
                }
                return false;
            }
        });
        gvItem.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LogUtil.logInfo("vodSeriesView item Click ");
                // Same click sequence as the episode paths: record, focus, redraw, then report the
                // VodChan at that position.
                selectedEpisode = position;
                getFocus();
                scheduleRefresh();
                if (actionListener != null) {
                    List<VodChan> entries = channelAdapter.getVodChans();
                    VodChan entry = entries.get(position);
                    actionListener.onChannelSelected(entry);
                }
            }
        });
        gvItem.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                LogUtil.logInfo("vodSeriesSUBView on gridView select position " + position);
                selectedEpisode = position;
                scheduleRefresh();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                LogUtil.logInfo("vodSeriesView nothing select position");
            }
        });

        gvItem.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                LogUtil.logInfo("gvItem onFocusChange: "+hasFocus);
                scheduleRefresh();
            }
        }); 
        gvItem.setAdapter(channelAdapter);
        //默认第一集获取焦点
        getFocus();
    }

    /**
     * An empty, null or literal "null" rating is shown as 0, e.g. "7.5" shows as the rating label
     * plus 7.5, and "null" shows as the label plus 0.
     */
    private void setRating(String rating){
        if(TextUtils.isEmpty(rating)||rating.equals("null")){
            rating="0";
        }
        tv_rating.setText(getContext().getString(R.string.rating) + rating);
    }
    
    /**
     * Fills the details from one episode's info, logging each field first. A null field leaves
     * just the label, and non-null fields go through TextFormatter.format. The rating and backdrop
     * are not touched here.
     */
    private void setSeriesInfo(SeriesEntry data){
        LogUtil.logError("xtream 获取详情 director："  + data.info.director  );
        LogUtil.logError("xtream 获取详情 cast："  + data.info.cast  );
        LogUtil.logError("xtream 获取详情 releasedate："  + data.info.releasedate  );
        LogUtil.logError("xtream 获取详情 plot："  + data.info.plot  );
        tvDirector.setText(getContext().getString(R.string.director) + (data.info.director == null ? ""
                : TextFormatter.format(data.info.director)));
        lead.setText(getContext().getString(R.string.lead) + (data.info.cast == null ? ""
                : TextFormatter.format(data.info.cast)));
        releaseDate.setText(getContext().getString(R.string.release_date) + (data.info.releasedate == null ? ""
                : TextFormatter.format(data.info.releasedate)));
        tvDesc.setText(getContext().getString(R.string.introduction) + (data.info.plot == null ? ""
                : TextFormatter.format(data.info.plot)));
    }
    
     /**
     * 延迟刷新剧集列表
     */
    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            if (channelAdapter != null) {
                channelAdapter.notifyDataSetChanged();
            } else if (episodeAdapter != null) {
                episodeAdapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * Removing the pending task before posting it again means a burst of focus and selection
     * events within 50 ms produces a single redraw. Without any adapter nothing is posted.
     */
    public void scheduleRefresh() {
        if (channelAdapter != null || episodeAdapter != null) {
            removeCallbacks(refreshTask);
            postDelayed(refreshTask, 50);
        }
    }

    /**
     * Fills the screen from data the caller already has. item sets the title, button states and
     * poster, and tmdbEpisodes sets the details and builds the grids through setupEpisodeMenus.
     * Either argument may be null and only skips its part. The favorite and lock click listeners
     * are set on every call, replacing earlier ones.
     */
    public void setDetails(VodChanIUD item,SeriesEpisodes tmdbEpisodes,LoginTypeEntry entry) {
        if (item != null) {
            tvTitle.setText(TextFormatter.format(item.getChannelTitle()));
            setFavoriteState(item.isFavorite);
            setLockIcon(item.isLock);
            com.bumptech.glide.Glide.with(MyApplication.getInstance())
                    .load(item.channelThumbnails)
                    .apply(new com.bumptech.glide.request.RequestOptions().placeholder(R.drawable.default_vod_icon))
                    .into(seriesLoge);
        }

        if (tmdbEpisodes != null) {
            tvDirector.setText(getContext().getString(R.string.director) + TextFormatter.format(tmdbEpisodes.info.director));
            lead.setText(getContext().getString(R.string.lead) + TextFormatter.format(tmdbEpisodes.info.cast));
            releaseDate.setText(getContext().getString(R.string.release_date) + TextFormatter.format(tmdbEpisodes.info.releasedate));
            tvDesc.setText(getContext().getString(R.string.introduction) + TextFormatter.format(tmdbEpisodes.info.plot));
            setRating(tmdbEpisodes.info.rating);
            com.bumptech.glide.Glide.with(MyApplication.getInstance())
                    .load(tmdbEpisodes.info.getBackdrop())
                    .apply(new com.bumptech.glide.request.RequestOptions().placeholder(R.drawable.default_vod_icon))
                    .into(backDrop);
            // Built without a password, so episodes chosen here use the two-argument
            // SeriesEntry2VodChan.
            setupEpisodeMenus(tmdbEpisodes, entry);
        }

        favoriteTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    actionListener.onFavoriteClick();
                }
            }
        });

        lockButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    actionListener.onLockClick();
                }
            }
        });
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                LogUtil.logInfo("vodSeriesView up");
                // Up from the first row of episodes goes to the season grid, up from the first row
                // of seasons goes to favorite, up from favorite or lock goes to the description,
                // and up from the description goes to the title.
                int rvId=rvMenu.getSelectedItemPosition();
                // e.g. episode 2 focused: the season grid reselects selectedSeason, and
                // selectedEpisode resets to -1 so a later getFocus starts at the first episode.
                if (gvItem.isFocused() && isInFirstSixEpisodes()) {
                    LogUtil.logInfo("vodSeriesView rvMenu requestFocus");
                    rvMenu.setSelection(selectedSeason);
                    rvMenu.setFocusable(true);
                    rvMenu.requestFocus();
                    selectedEpisode = -1;
                    return true;
                } else if (rvMenu.isFocused()&&(rvId<rvMenu.getNumColumns())) {
                    favoriteTv.setFocusable(true);
                    favoriteTv.requestFocus();
                    return true;
                }else if(sTV.isFocused()){
                    tvTitle.setFocusable(true);
                    tvTitle.requestFocus();
                    return true;
                }else if(favoriteTv.isFocused() || lockButton.isFocused()){
                    sTV.setFocusable(true);
                    sTV.requestFocus();
                    return true;
                }
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                LogUtil.logInfo("vodSeriesSubView down");
                // Finds the first position of the season grid's last row. e.g. 10 seasons in 4
                // columns: remainder 2, row 2, first position 8, so 8 and 9 move down to episodes.
                // With 8 seasons: remainder 0, row 2 becomes 1, first position 4.
                int itemCount=rvMenu.getCount();
                int itemNum=rvMenu.getNumColumns();
                int remainder=itemCount%itemNum;
                LogUtil.logError("itemCount："+itemCount+" ,itemNum: "+itemNum);
                int maxPosition=itemCount/itemNum;
                LogUtil.logError("itemCount%itemNum = "+remainder);
                LogUtil.logError("itemCount/itemNum = "+maxPosition);
                // A count that divides evenly by the columns would otherwise point one row past
                // the end; the check on maxPosition keeps 0 seasons at row 0.
                maxPosition=(remainder==0&&(maxPosition>0))? maxPosition-1 : maxPosition;//最后一行的行号
                int maxRvPosition=maxPosition*itemNum;//最后一行第一个位置
                int rvId=rvMenu.getSelectedItemPosition();
                // From the last season row, down goes to the episode grid at selectedEpisode, or
                // at 0 when none is chosen.
                if (rvMenu.isFocused()&&(rvId>=maxRvPosition)) {
                    getFocus();
                    return true;
                } else if (favoriteTv.isFocused() || lockButton.isFocused()){
                    LogUtil.logInfo("vodSeriesView rvMenu requestFocus2");
                    rvMenu.setSelection(selectedSeason);
                    rvMenu.setFocusable(true);
                    rvMenu.requestFocus();
                    selectedEpisode = -1;
                    return true;
                }
            }else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                LogUtil.logInfo("vodSeriesView left:"+rvMenu.isFocused());
                // Left and right only move between the two buttons; in any other case the key goes
                // to default handling.
                if (lockButton.isFocused()) {
                    favoriteTv.setFocusable(true);
                    favoriteTv.requestFocus();
                    return true;
                }
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                LogUtil.logInfo("vodSeriesView right:"+rvMenu.isFocused());
                if (favoriteTv.isFocused()) {
                    lockButton.setFocusable(true);
                    lockButton.requestFocus();
                    return true;
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onDetachedFromWindow() {
        // super runs first, then the pending request is cancelled.
        super.onDetachedFromWindow();
        // Leaving the screen cancels the series request still pending.
        if (requestDisposable != null) {
            requestDisposable.dispose();
        }
    }

    /**
     * Shared by the setup paths, the key handling and setPositions. -1 becomes 0, so the first
     * episode is the default. Selection is set before requestFocus so the grid gains focus on that
     * cell.
     */
    public void getFocus() {
        LogUtil.logInfo("vodSeriesView getFocus :"+selectedEpisode);
        if(selectedEpisode==-1){
            selectedEpisode=0;
        }
        gvItem.setSelection(selectedEpisode);
        gvItem.setFocusable(true);
        gvItem.requestFocus();
    }

    /**
     * Returns the zero-based episode index, or -1 when none is chosen.
     */
    public int getGvPosition() {
        return selectedEpisode;
    }

    /**
     * Returns the season index only while the season grid itself holds focus, and -1 otherwise.
     */
    public int getRvFocusedPos() {
        return rvMenu.isFocused() ? selectedSeason : -1;
    }

    /**
     * Bound by ButterKnife.bind in initViews to the head_layout view.
     */
    @OnClick(R.id.head_layout)
    public void onHeadLayoutClick() {
        if (actionListener != null) {
            actionListener.onHeadClick();
        }
    }

    public void setAction(VodSeriesActionListener listener) {
        actionListener = listener;
    }

    /**
     * Shows a VodChan right away (title, poster, favorite and lock state) and starts the series
     * load for the listed login code types. For any other or empty type no network call is made. A
     * null argument is ignored.
     */
    public void setData(final VodChan data) {
        if(data==null){
            return;
        }
        final String type= AccountUtil.getLoginCodeType();
        if(!TextUtils.isEmpty(type)&&(type.equals("003") || 
                type.equals("002")|| 
                type.equals("008")|| 
                type.equals("009")|| 
                type.equals("010")|| 
                type.equals("005")|| 
                type.equals("007"))
        ) {
            // The request completes later; the title, poster and buttons below are set at once,
            // before any reply arrives.
            loadSeriesForChannel(data);
        }
        tvTitle.setText(TextFormatter.format(data.getChannelTitle()));
        com.bumptech.glide.Glide.with(MyApplication.getInstance())
                .load(data.getChannelThumbnails())
                .apply(new com.bumptech.glide.request.RequestOptions().placeholder(R.drawable.default_vod_icon))
                .into(seriesLoge);

        setFavoriteState(data.getIsFavorite());
        setLockIcon(data.getIsLock());
        // Replaces any earlier click listeners; clicks reach actionListener only once setAction
        // has been called.
        favoriteTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    actionListener.onFavoriteClick();
                }
            }
        });

        lockButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    actionListener.onLockClick();
                }
            }
        });
    }

    /**
     * Keeps the selected state and the icon in step so drawable selectors and the image agree.
     */
    public void setFavoriteState(boolean selected) {
        if (selected) {
            favoriteTv.setSelected(true);
            favoriteTv.setImageResource(R.drawable.ic_channel_favorite);
        } else {
            favoriteTv.setSelected(false);
            favoriteTv.setImageResource(R.drawable.favorite);
        }
    }

    /**
     * Same pairing of selected state and icon as setFavoriteState, for the lock button.
     */
    public void setLockIcon(boolean selected) {
        if (selected) {
            lockButton.setSelected(true);
            lockButton.setImageResource(R.drawable.ic_channel_lock);
        } else {
            lockButton.setSelected(false);
            lockButton.setImageResource(R.drawable.lock);
        }
    }

    /**
     * Takes a one-based episode number, e.g. 3 gives index 2, and moves focus there at once. 0
     * gives -1, which getFocus turns into the first episode.
     */
    public void setPositions(int position) {
        LogUtil.logInfo("vodseriesView setPosition :"+position);
        selectedEpisode = position-1;
        getFocus();
    }

    /**
     * Takes a one-based season number without moving focus; it is read when the grids are next
     * built or when focus returns to the season grid.
     */
    public void setSeason(int position) {
        selectedSeason = position-1;
    }

    /**
     * Implemented by the host: favorite and lock clicks, an episode turned into a VodChan, and
     * clicks on the header area.
     */
    public interface VodSeriesActionListener {
        void onFavoriteClick();

        void onChannelSelected(VodChan chan);

        void onLockClick();

        void onHeadClick();
    }

    /**
     * Season cells for the SeriesEpisodes paths, each labeled "S" plus the first entry's season
     * padded to two characters, e.g. "3" gives "S03" and "12" stays "S12". A fresh item_rv view is
     * inflated on every call.
     */
    public class SeasonAdapter extends BaseAdapter {

        List<List<SeriesEntry>> groups;
        private GridView grid;
        private int startIndex;

        public SeasonAdapter(GridView gv, List<List<SeriesEntry>> groups, int startIndex) {
            this.groups = groups;
            this.startIndex = startIndex;
            grid = gv;;
        }

        @Override
        public int getCount() {
            return groups.size();
        }

        @Override
        public Object getItem(int i) {
            return groups.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View v, ViewGroup viewGroup) {
            View view = LayoutInflater.from(grid.getContext()).inflate(
                    R.layout.item_rv, grid, false);
            TextView tv = (TextView) (view != null ? view.findViewById(R.id.tv_range) : v);
            String season = groups.get(i).get(0).season;
            season = season.length() > 1 ? season : "0" + season;
            tv.setText("S" + season);
            // Three looks: selected with focus gets the item_rv_bg_s background and white text,
            // selected without focus gets no background and login_button-colored text, and any
            // other cell gets no background and white text.
            if ((i == VodSeriesSUBView.this.selectedSeason) && grid.hasFocus()) {
                tv.setBackgroundResource(R.drawable.item_rv_bg_s);
                tv.setTextColor(getResources().getColor(R.color.white));
            }else if((i == VodSeriesSUBView.this.selectedSeason)&&!grid.hasFocus()){
                ViewCompat.setBackground(tv, null);
                tv.setTextColor(getResources().getColor(R.color.login_button));
            }else {
                ViewCompat.setBackground(tv, null);
                tv.setTextColor(getResources().getColor(R.color.white));
            }

            return tv;
        }
    }

    /**
     * Episode cells for the SeriesEpisodes paths. The list is sorted in place, so the list inside
     * the groups built by the setup methods is reordered too.
     */
    public class EpisodeAdapter extends BaseAdapter {

        List<SeriesEntry> entries;
        private GridView grid;
        private int startIndex;

        public EpisodeAdapter(GridView gv, List<SeriesEntry> episodes, int startIndex) {
            super();
            entries = sortEpisodes(episodes);
            this.startIndex = startIndex;
            grid = gv;
        }

        private List<SeriesEntry> sortEpisodes(List<SeriesEntry> episodes) {
            if (episodes != null) {
                if (episodes.size() > 0) {
                    // Orders by episodeNum as an int, e.g. "10" after "9". A non-numeric value
                    // prints the stack trace and returns -1 for that pair.
                    Collections.sort(episodes, new Comparator<SeriesEntry>() {
                        @Override
                        public int compare(SeriesEntry lhs, SeriesEntry rhs) {
                            try {
                                int l = Integer.parseInt(lhs.episodeNum);
                                int r = Integer.parseInt(rhs.episodeNum);
                                return l > r ? 1 : (l == r) ? 0 : -1;
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                                return -1;
                            }
                        }
                    });
                }
            }

            return episodes;
        }

        private void updateEpisodes(List<SeriesEntry> episodes, int startIndex) {
            // Sorts the new season's list, then redraws; startIndex is only stored.
            this.entries = sortEpisodes(episodes);
            this.startIndex = startIndex;
            notifyDataSetChanged();
        }

        public List<SeriesEntry> getEpisodes() {
            return entries;
        }

        @Override
        public int getCount() {
            return entries.size();
        }

        @Override
        public Object getItem(int i) {
            return entries.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View v, ViewGroup viewgroup) {
            View view = v;
            if (v == null) {
                view =
                        LayoutInflater.from(grid.getContext()).inflate(
                                R.layout.item_series, grid, false);
            }
            // The cast requires the root of item_series to be a TextView; the label is the raw
            // episodeNum string.
            TextView tv = (TextView)view;

            tv.setText(entries.get(i).episodeNum);
            // Only the selected cell in a focused grid gets tv_series_bg_s; both other branches
            // draw tv_series_bg_n.
            if ((i == VodSeriesSUBView.this.selectedEpisode) && grid.hasFocus()) {
                LogUtil.logInfo("vodSeriesView item hasFocus");
                tv.setBackgroundResource(R.drawable.tv_series_bg_s);
            } else if((i == VodSeriesSUBView.this.selectedEpisode)&&!grid.hasFocus()){
              tv.setBackgroundResource(R.drawable.tv_series_bg_n);
            }else{
                tv.setBackgroundResource(R.drawable.tv_series_bg_n);
            }

            return tv;
        }

    }
    
    /**
     * Season cells for setData(List); the label is "S" plus the first VodChan's series string,
     * padded to two characters like SeasonAdapter does.
     */
    public class SeriesGroupAdapter extends BaseAdapter {

        List<List<VodChan>> groups;
        private GridView grid;
        private int startIndex;

        public SeriesGroupAdapter(GridView gv, List<List<VodChan>> groups, int startIndex) {
            this.groups = groups;
            this.startIndex = startIndex;
            grid = gv;;
        }

        @Override
        public int getCount() {
            return groups.size();
        }

        @Override
        public Object getItem(int i) {
            return groups.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View v, ViewGroup viewGroup) {
            View view = v;
            if (view == null) {
                view = LayoutInflater.from(gvItem.getContext()).inflate(R.layout.item_rv, gvItem, false);
            }
            TextView tv = (TextView)view;
            // Null or empty groups, such as those from empty series names, get no text set.
            if(groups!=null){
                if(groups.get(i)!=null){
                  if(groups.get(i).size()>0){
                      if(groups.get(i).get(0)!=null){
                          String season = groups.get(i).get(0).series;
                          season = season.length() > 1 ? season : "0" + season;
                          tv.setText("S" + season);
                      }
                  }
                }
            }
            // Same three highlight states as SeasonAdapter, keyed on selectedSeason and the season
            // grid's focus.
            if ((i == VodSeriesSUBView.this.selectedSeason) && grid.hasFocus()) {
                LogUtil.logInfo("vodSeriesView item hasFocus");
                tv.setBackgroundResource(R.drawable.item_rv_bg_s);
                tv.setTextColor(getResources().getColor(R.color.white));
            }else if((i == VodSeriesSUBView.this.selectedSeason)&&!grid.hasFocus()){
                ViewCompat.setBackground(tv, null);
                tv.setTextColor(getResources().getColor(R.color.login_button));
            }else {
                ViewCompat.setBackground(tv, null);
                tv.setTextColor(getResources().getColor(R.color.white));
            }

            return view;
        }
    }

    /**
     * Episode cells for setData(List). It does no sorting of its own; setData has already ordered
     * each group by getSets.
     */
    public class VodChanSetAdapter extends BaseAdapter {

        List<VodChan> chans;
        private GridView grid;
        private int startIndex;

        public VodChanSetAdapter(GridView gv, List<VodChan> chans, int startIndex) {
            super();
            this.chans = chans;
            this.startIndex = startIndex;
            grid = gv;
        }

        private void updateSets(List<VodChan> chans, int startIndex) {
            this.chans = chans;
            this.startIndex = startIndex;
            notifyDataSetChanged();
        }

        public List<VodChan> getVodChans() {
            return chans;
        }

        @Override
        public int getCount() {
            return chans.size();
        }

        @Override
        public Object getItem(int i) {
            return chans.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View v, ViewGroup viewgroup) {
            View view = v;
            if (v == null) {
                view =
                        LayoutInflater.from(grid.getContext()).inflate(
                                R.layout.item_series, grid, false);
            }
            TextView tv = (TextView)view;

            // The label is the raw getSets string, and the cell is highlighted under the same rule
            // as EpisodeAdapter: selected and the grid focused.
            tv.setText(chans.get(i).getSets());
            if ((i == VodSeriesSUBView.this.selectedEpisode) && grid.hasFocus()) {
                LogUtil.logInfo("vodSeriesView item hasFocus");
                tv.setBackgroundResource(R.drawable.tv_series_bg_s);
            } else if((i == VodSeriesSUBView.this.selectedEpisode)&&!grid.hasFocus()){
              tv.setBackgroundResource(R.drawable.tv_series_bg_n);
            }else{
                tv.setBackgroundResource(R.drawable.tv_series_bg_n);
            }

            return tv;
        }

    }

}
