/*
 * Builds a two-column live-TV browser. The left column (LeftLiveChannelView) lists packages or
 * categories, and a ChannelsView added to its right at runtime lists the channels of the chosen
 * entry. A login type code picks one of three data families: Channel by package, ChanSUB by
 * category, or Chan by category. Each query runs through DBManager on an io thread and is
 * delivered on the main thread. The three list fields hold whichever family was shown last, with
 * the other two nulled, so selectChannelAt, selectPreviousChannel and selectNextChannel work on
 * that one list. Call loadByLoginType or loadByStoredLoginType first to fill the left column;
 * after that, focus and selection callbacks from the left column drive the channel loads, and
 * callers receive channel events through the listener set with setOnChannelClick.
 */
package com.milenor.custombox.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.milenor.custombox.DB.Cat;
import com.milenor.custombox.DB.Chan;
import com.milenor.custombox.DB.ChanSUB;
import com.milenor.custombox.DB.Channel;
import com.milenor.custombox.DB.ChannelCallback;
import com.milenor.custombox.DB.DBManager;
import com.milenor.custombox.DB.LoginTypeEntry;
import com.milenor.custombox.util.AccountUtil;
import com.milenor.custombox.util.LayoutUtil;
import com.milenor.custombox.util.LogUtil;
import com.milenor.custombox.util.PrefsUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Custom LinearLayout whose inflated row keeps the left column at child index 0 and at most one
 * ChannelsView at index 1 after clearChannelViews. dispatchKeyEvent and focusChannelList cast the
 * children by those indexes, so that layout must be kept when adding views.
 */
public class LiveChannelView extends LinearLayout {

    /**
     * Row container from channel_layout. dispatchKeyEvent casts its child 0 to
     * LeftLiveChannelView, and the show methods append ChannelsView columns after it.
     */
    @BindView(com.ontv.mtreamdev.R.id.live_layout)
    LinearLayout liveChannelView;
    /**
     * Left column of packages or categories. initView gives it a fixed width of menu_width and
     * full height.
     */
    @BindView(com.ontv.mtreamdev.R.id.left_channel_view)
    LeftLiveChannelView leftLiveChannelView;

    /**
     * Channel results from the package path. At most one of the three list fields is non-null
     * after any show method, because each one sets its own field and nulls the other two.
     */
    private List<Channel> channelList = null;
    /**
     * Chan results from the category path used by the "xtream" code. The field is null until a
     * Chan list is shown.
     */
    private List<Chan> chanList = null;
    /**
     * ChanSUB results from the category path used by the other numeric codes. With all three lists
     * null, the selection methods do nothing.
     */
    private List<ChanSUB> chanSubList = null;

    /**
     * Holds only the most recent query. The load methods overwrite it without disposing, and the
     * earlier query is disposed by clearChannelViews, which every left-column callback runs before
     * starting a new load.
     */
    private Disposable disposable;

    /**
     * Position in whichever list is current. It starts at -1, so the first selectNextChannel gives
     * (-1 + 1) % size = 0. It is not reset when a new list is shown.
     */
    private int selectedIndex = -1;
    private ChannelClickListener clickListener;

    /**
     * Error handler shared by every query in this class. It only logs, so a failed query leaves
     * both columns as they were and reports nothing to the listener.
     */
    Consumer<Throwable> errorConsumer = new Consumer<Throwable>() {
        @Override
        public void accept(Throwable throwable) throws Exception {
            LogUtil.logInfo(throwable.toString());
        }
    };

    /**
     * Inflation constructor. It chains to the three-argument form with a default style of 0, so
     * initView runs on either path.
     */
    public LiveChannelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveChannelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Binding runs in the constructor, so the bound fields exist before any public method is
        // called.
        initView();
    }

    /**
     * Returns the first position whose Channel.name equals the stored "last_channel" value, or -1
     * if the preference is empty or nothing matches. Example: names [A, B, C] with "B" stored give
     * 1.
     */
    private int findChannelIndex(List<Channel> channels) {
        String lastId = PrefsUtil.getString("last_channel");
        int index = -1;
        if (!TextUtils.isEmpty(lastId)) {
            for (int i = 0; i < channels.size(); i++) {
                if (lastId.equals(channels.get(i).name)) {
                    index = i;
                    break;
                }
            }
        }
        return index;
    }

    /**
     * Loads the channels of one package, the id coming from selectPackage. The result is shown
     * with refresh false, so the last watched channel is pre-positioned.
     */
    private void loadQhdChannels(Long packageId) {
        // The query runs on the scheduler set by subscribeOn(...) and the result is delivered on the one set
        // by observeOn(...), so showChannels touches the views off the query thread. Errors are only
        // logged.
        disposable = Observable.just(packageId).flatMap(new Function<Long, Observable<List<Channel>>>() {
            @Override
            public Observable<List<Channel>> apply(Long aLong) throws Exception {
                // The DBManager call sits inside flatMap, so it executes on the io scheduler at
                // subscription time; a plain Observable.just of the query would run it on the
                // calling main thread.
                return Observable.just(DBManager.getQhdChannels(aLong));
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<Channel>>() {
            @Override
            public void accept(List<Channel> channels) throws Exception {
                showChannels(channels, false);
            }
        }, errorConsumer);
    }

    /**
     * @param refresh  show from beginning
     */
    private void showChannels(List<Channel> channels, boolean refresh) {
        // Making this list the current one and nulling the others points selectChannelAt and the
        // previous and next methods at the list now on screen.
        this.channelList = channels;
        this.chanList = null;
        this.chanSubList = null;

        // A fresh column is built on every call and only appended. Callers clear the row
        // beforehand so that it lands at child index 1.
        ChannelsView channelsView = new ChannelsView(getContext());
        channelsView.setChannel(channels);
        int channelIndex = findChannelIndex(channels);
        // Searches pass refresh true and start at the top. Otherwise the stored last channel is
        // positioned and focused only when it is found (index not -1).
        if (channelIndex != -1 && !refresh) {
            channelsView.setPosition(channelIndex);
            channelsView.getCircleFocus();
        }
        // Appended after the left column. With the row cleared first, this is child 1, which
        // dispatchKeyEvent and focusChannelList expect.
        liveChannelView.addView(channelsView);

        // Maps column events to the listener: a click records selectedIndex and reports
        // onChannelSelected, item focus reports onChannelClicked, a long press reports
        // onChannelLongClicked, and the previous and next edge events are ignored.
        channelsView.setOnAction(new ChannelsView.ChannelActionListener() {
            @Override
            public void onPrevious() {

            }

            @Override
            public void onItemClick(int position) {
                selectedIndex = position;
                if (clickListener != null) {
                    // The position indexes the list captured by this call, not the field, so a
                    // later show call does not change which item an older column reports.
                    clickListener.onChannelSelected(channels.get(position));
                }
            }

            @Override
            public void onNext() {

            }

            @Override
            public void onItemLongClick(int position) {
                if (clickListener != null) {
                    clickListener.onChannelLongClicked(channels.get(position));
                }
            }

            @Override
            public void onItemSelected(int position) {
                if (clickListener != null) {
                    clickListener.onChannelClicked(channels.get(position));
                }
            }
        });
    }

    /**
     * Same lookup as findChannelIndex, but it compares the stored value with Chan.getChannelTitle.
     * It returns -1 when the preference is empty or nothing matches.
     */
    private int findChanIndex(List<Chan> chans) {
        String lastId = PrefsUtil.getString("last_channel");
        int index = -1;
        if (!TextUtils.isEmpty(lastId)) {
            for (int i = 0; i < chans.size(); i++) {
                if (lastId.equals(chans.get(i).getChannelTitle())) {
                    index = i;
                    break;
                }
            }
        }
        return index;
    }

    /**
     * Routes a left-column position on the package path. A null package list or a position past
     * its end loads nothing. The id 10301155L is the one given to the single entry built in
     * showFavoritePackages, so that entry loads the favorite channels and any other entry loads
     * its own channels.
     */
    private void selectPackage(final int position) {
        List<com.milenor.custombox.DB.Package> packages = leftLiveChannelView.getPackages();
        if (packages != null && packages.size() > position) {
            com.milenor.custombox.DB.Package selectedPackage = packages.get(position);
            if (selectedPackage.getId().longValue() == 10301155L) {
                loadFavoriteChannels();
            } else {
                loadQhdChannels(selectedPackage.getId());
            }
        }
    }

    /**
     * Category path for Chan items. It behaves like loadQhdChannels but keys the query on the
     * category id from selectChanCategory.
     */
    private void loadChans(Long catId) {
        disposable = Observable.just(catId).flatMap(new Function<Long, Observable<List<Chan>>>() {
            @Override
            public Observable<List<Chan>> apply(Long aLong) throws Exception {
                return Observable.just(DBManager.getChans(aLong));
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<Chan>>() {
            @Override
            public void accept(List<Chan> channels) throws Exception {
                showChans(channels, false);
            }
        }, errorConsumer);
    }

    /**
     * Search on the ChanSUB path. The old column stays on screen until results arrive, because
     * clearing happens in the consumer.
     */
    private void searchChanSubs(String query) {
        // A search still running is stopped: its late result would cancel this one.
        if (disposable != null) {
            disposable.dispose();
        }
        disposable = Observable.just(query).flatMap(new Function<String, Observable<List<ChanSUB>>>() {
            @Override
            public Observable<List<ChanSUB>> apply(String s) throws Exception {
                return Observable.just(DBManager.searchChanSUBs(s));
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<ChanSUB>>() {
            @Override
            public void accept(List<ChanSUB> channels) throws Exception {
                // Clearing here, on the main thread at delivery, removes the previous column just
                // before the results are added, so the row never holds two channel columns.
                clearChannelViews();
                showChanSubs(channels, true);
            }
        }, errorConsumer);
    }

    /**
     * Chan counterpart of showChannels. It makes chanList current, nulls the other two lists,
     * appends a new column and wires the same listener mapping.
     */
    private void showChans(List<Chan> channels, boolean refresh) {
        this.chanList = channels;
        this.channelList = null;
        this.chanSubList = null;

        ChannelsView channelsView = new ChannelsView(getContext());
        channelsView.setChans(channels);
        // Looks the stored last channel up by title. The position is restored only for loads, not
        // for searches (refresh true).
        int chanIndex = findChanIndex(channels);
        if (chanIndex != -1 && !refresh) {
            channelsView.setPosition(chanIndex);
            channelsView.getCircleFocus();
        }
        liveChannelView.addView(channelsView);

        channelsView.setOnAction(new ChannelsView.ChannelActionListener() {
            @Override
            public void onPrevious() {

            }

            @Override
            public void onItemClick(int position) {
                selectedIndex = position;
                if (clickListener != null) {
                    clickListener.onChannelSelected(channels.get(position));
                }
            }

            @Override
            public void onNext() {

            }

            @Override
            public void onItemLongClick(int position) {
                if (clickListener != null) {
                    clickListener.onChannelLongClicked(channels.get(position));
                }
            }

            @Override
            public void onItemSelected(int position) {
                if (clickListener != null) {
                    clickListener.onChannelClicked(channels.get(position));
                }
            }
        });
    }

    /**
     * Same lookup as findChanIndex, applied to ChanSUB titles. An empty preference or no match
     * gives -1.
     */
    private int findChanSubIndex(List<ChanSUB> chanSubs) {
        String lastId = PrefsUtil.getString("last_channel");
        int index = -1;
        if (!TextUtils.isEmpty(lastId)) {
            for (int i = 0; i < chanSubs.size(); i++) {
                if (lastId.equals(chanSubs.get(i).getChannelTitle())) {
                    index = i;
                    break;
                }
            }
        }
        return index;
    }

    /**
     * Routes a left-column position on the "xtream" path. The favorite entry from
     * showFavoriteChanCategories carries the id 10301155L and loads favorite Chans; any other
     * category loads its own Chans. An out-of-range position does nothing.
     */
    private void selectChanCategory(final int position) {
        List<Cat> cats = leftLiveChannelView.getCats();
        if (cats != null && cats.size() > position) {
            Cat selectedCat = cats.get(position);
            if (selectedCat.categoryId.longValue() == 10301155L) {
                loadFavoriteChans();
            } else {
                loadChans(selectedCat.getCategoryId());
            }
        }
    }

    /**
     * Category path for ChanSUB items, with the category id coming from selectChanSubCategory.
     * Results are shown without refresh, so the last channel is restored.
     */
    private void loadChanSubs(Long catId) {
        disposable = Observable.just(catId).flatMap(new Function<Long, Observable<List<ChanSUB>>>() {
            @Override
            public Observable<List<ChanSUB>> apply(Long aLong) throws Exception {
                return Observable.just(DBManager.getChanSUBs(aLong));
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<ChanSUB>>() {
            @Override
            public void accept(List<ChanSUB> channels) throws Exception {
                showChanSubs(channels, false);
            }
        }, errorConsumer);
    }

    /**
     * Search on the Chan path. It disposes any running query first and replaces the column only
     * when the results are delivered.
     */
    private void searchChans(String query) {
        // A search still running is stopped: its late result would cancel this one.
        if (disposable != null) {
            disposable.dispose();
        }
        disposable = Observable.just(query).flatMap(new Function<String, Observable<List<Chan>>>() {
            @Override
            public Observable<List<Chan>> apply(String s) throws Exception {
                return Observable.just(DBManager.searchChans(s));
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<Chan>>() {
            @Override
            public void accept(List<Chan> channels) throws Exception {
                clearChannelViews();
                showChans(channels, true);
            }
        }, errorConsumer);
    }

    /**
     * ChanSUB counterpart of showChannels. chanSubList becomes the list the selection methods use.
     */
    private void showChanSubs(List<ChanSUB> channels, boolean refresh) {
        this.chanSubList = channels;
        this.chanList = null;
        this.channelList = null;

        ChannelsView channelsView = new ChannelsView(getContext());
        channelsView.setChanSUBs(channels);
        int chanIndex = findChanSubIndex(channels);
        if (chanIndex != -1 && !refresh) {
            channelsView.setPosition(chanIndex);
            channelsView.getCircleFocus();
        }
        liveChannelView.addView(channelsView);

        channelsView.setOnAction(new ChannelsView.ChannelActionListener() {
            @Override
            public void onPrevious() {

            }

            @Override
            public void onItemClick(int position) {
                selectedIndex = position;
                if (clickListener != null) {
                    clickListener.onChannelSelected(channels.get(position));
                }
            }

            @Override
            public void onNext() {

            }

            @Override
            public void onItemLongClick(int position) {
                if (clickListener != null) {
                    clickListener.onChannelLongClicked(channels.get(position));
                }
            }

            @Override
            public void onItemSelected(int position) {
                if (clickListener != null) {
                    clickListener.onChannelClicked(channels.get(position));
                }
            }
        });
    }

    /**
     * Maps the stored last channel to the position of its package. The channel is fetched from
     * DBManager to read its package id, then the first package with an equal id is returned. It
     * returns -1 when the preference is empty, the channel is unknown or no package matches.
     */
    private int findPackageIndex(List<com.milenor.custombox.DB.Package> packages) {
        String lastId = PrefsUtil.getString("last_channel");
        int index = -1;
        if (!TextUtils.isEmpty(lastId) && DBManager.getChannel(lastId) != null) {
            long packId = DBManager.getChannel(lastId).getPackId();
            for (int i = 0; i < packages.size(); i++) {
                if (packId == packages.get(i).getId()) {
                    index = i;
                    break;
                }
            }
        }
        return index;
    }

    /**
     * Same routing as selectChanCategory, but for the ChanSUB codes. The favorite entry from
     * showFavoriteChanSubCategories loads favorite ChanSUBs.
     */
    private void selectChanSubCategory(final int position) {
        List<Cat> cats = leftLiveChannelView.getCats();
        if (cats != null && cats.size() > position) {
            Cat selectedCat = cats.get(position);
            if (selectedCat.categoryId.longValue() == 10301155L) {
                loadFavoriteChanSubs();
            } else {
                loadChanSubs(selectedCat.getCategoryId());
            }
        }
    }

    /**
     * Search on the package path. Results replace the channel column and are shown from the top
     * (refresh true).
     */
    private void searchChannels(String query) {
        // A search still running is stopped: its late result would cancel this one.
        if (disposable != null) {
            disposable.dispose();
        }
        disposable = Observable.just(query).flatMap(new Function<String, Observable<List<Channel>>>() {
            @Override
            public Observable<List<Channel>> apply(String s) throws Exception {
                return Observable.just(DBManager.searchChannels(s));
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<Channel>>() {
            @Override
            public void accept(List<Channel> channels) throws Exception {
                clearChannelViews();
                showChannels(channels, true);
            }
        }, errorConsumer);
    }

    /**
     * Finds the category position of the stored last channel on the Chan path, using the category
     * id read from DBManager.getChan. It returns -1 when nothing is found.
     */
    private int findChanCategoryIndex(List<Cat> cats) {
        String lastId = PrefsUtil.getString("last_channel");
        int index = -1;
        if (!TextUtils.isEmpty(lastId) && DBManager.getChan(lastId) != null) {
            long catId = DBManager.getChan(lastId).getCatId();
            for (int i = 0; i < cats.size(); i++) {
                if (catId == cats.get(i).getCategoryId()) {
                    index = i;
                    break;
                }
            }
        }
        return index;
    }

    /**
     * ChanSUB version of findChanCategoryIndex. loadCategories uses it to restore the left-column
     * position.
     */
    private int findChanSubCategoryIndex(List<Cat> cats) {
        String lastId = PrefsUtil.getString("last_channel");
        int index = -1;
        if (!TextUtils.isEmpty(lastId) && DBManager.getChanSUB(lastId) != null) {
            long catId = DBManager.getChanSUB(lastId).getCatId();
            for (int i = 0; i < cats.size(); i++) {
                if (catId == cats.get(i).getCategoryId()) {
                    index = i;
                    break;
                }
            }
        }
        return index;
    }

    /**
     * Inflates channel_layout into this view and binds the fields. Binding must come before
     * setLayoutParams and bindLeftListener, because both use the bound left column.
     */
    private void initView() {
        LayoutInflater.from(getContext()).inflate(com.ontv.mtreamdev.R.layout.channel_layout, this);
        ButterKnife.bind(this);
        leftLiveChannelView.setLayoutParams(new LayoutParams(
                getResources().getDimensionPixelOffset(com.ontv.mtreamdev.R.dimen.menu_width), LayoutParams.MATCH_PARENT));
        bindLeftListener();
    }

    /**
     * Derives the login type code from a JSON list of LoginTypeEntry stored in preferences. The
     * first entry with state 0 and loginState 0 decides the result: id 0 returns the prefix of its
     * type string, and any other id returns "xtream". An empty preference or no matching entry
     * gives "". The JSON is parsed again on each call, and callers invoke this on every focus
     * change and search keystroke.
     */
    private String getData() {
        String channelVideoType = PrefsUtil.getStringOrDefault("login server type select", "");
        if (!TextUtils.isEmpty(channelVideoType)) {
            Type type = new com.google.gson.reflect.TypeToken<ArrayList<LoginTypeEntry>>() {
            }.getType();
            List<LoginTypeEntry> loginTypeEntries = new com.google.gson.Gson().fromJson(channelVideoType, type);
            for (int i = 0; i < loginTypeEntries.size(); i++) {
                LoginTypeEntry loginType = loginTypeEntries.get(i);
                // Only the first entry that passes both checks counts. Later entries are never
                // read once one matches.
                if ((loginType.getState() == 0) && (loginType.getLoginState() == 0)) {
                    if (loginType.getId() == 0) {
                        return parseTypeCode(loginType.getType());
                    } else {
                        return "xtream";
                    }
                }
            }
        }
        return "";
    }

    /**
     * Replaces the left column with a single favorite package carrying the id 10301155L. Selecting
     * it leads through selectPackage to loadFavoriteChannels.
     */
    private void showFavoritePackages() {
        List<com.milenor.custombox.DB.Package> favoritePacks = new ArrayList<>();
        com.milenor.custombox.DB.Package favorite = new com.milenor.custombox.DB.Package();
        favorite.setName(getContext().getString(com.ontv.mtreamdev.R.string.favorite));
        favorite.setId(10301155L);
        favoritePacks.add(favorite);
        leftLiveChannelView.setData(favoritePacks);
    }

    /**
     * Single favorite category for the "xtream" path. Its id 10301155L makes selectChanCategory
     * load favorite Chans.
     */
    private void showFavoriteChanCategories() {
        List<Cat> favoriteCats = new ArrayList<>();
        Cat favoriteCat = new Cat();
        favoriteCat.setCategoryName(getContext().getString(com.ontv.mtreamdev.R.string.favorite));
        favoriteCat.setCategoryId(10301155L);
        favoriteCats.add(favoriteCat);
        leftLiveChannelView.setCatData(favoriteCats);
    }

    /**
     * Single favorite category for the ChanSUB codes. It is routed by selectChanSubCategory to
     * loadFavoriteChanSubs.
     */
    private void showFavoriteChanSubCategories() {
        List<Cat> favoriteCats = new ArrayList<>();
        Cat favoriteCat = new Cat();
        favoriteCat.setCategoryName(getContext().getString(com.ontv.mtreamdev.R.string.favorite));
        favoriteCat.setCategoryId(10301155L);
        favoriteCats.add(favoriteCat);
        leftLiveChannelView.setCatData(favoriteCats);
    }

    /**
     * Connects the left column's callbacks. Selection and focus both clear the channel column and
     * dispatch on the code from getData, while search text dispatches to the matching search
     * method.
     */
    private void bindLeftListener() {
        leftLiveChannelView.setLeftViewListener(new LeftLiveChannelView.LeftViewListener() {
            @Override
            public void onSearchRequested() {
                // Opening search removes the channel column and cancels any query still pending,
                // so no late result appends a column.
                clearChannelViews();
            }

            @Override
            public void onPackageSelected(final int position) {
                clearChannelViews();
                // Codes containing "001" or "004" go to packages, the listed codes go to ChanSUB
                // categories by exact match, and "xtream" goes to Chan categories. Any other code
                // leaves the row cleared.
                String typeCode = getData();
                if (!TextUtils.isEmpty(typeCode)) {
                    if (typeCode.contains("001") || typeCode.contains("004")) {
                        selectPackage(position);
                    } else if (typeCode.equals("003")
                            || typeCode.equals("008")
                            || typeCode.equals("005")
                            || typeCode.equals("007")
                            || typeCode.equals("009")
                            || typeCode.equals("010")
                            || typeCode.equals("002")) {
                        selectChanSubCategory(position);
                    } else if (typeCode.equals("xtream")) {
                        selectChanCategory(position);
                    }
                }
            }

            @Override
            public void onSearchTextChanged(String s) {
                String typeCode = getData();
                if (!TextUtils.isEmpty(typeCode)) {
                    LogUtil.logInfo("current search :" + s);
                    if (typeCode.contains("001") || typeCode.contains("004")) {
                        // Queries shorter than two characters are ignored: "a" starts no search,
                        // "ab" does. The current column stays until a search delivers.
                        if (!TextUtils.isEmpty(s) && s.length() > 1) {
                            searchChannels(s);
                        }
                    } else if (typeCode.equals("003")
                            || typeCode.equals("008")
                            || typeCode.equals("005")
                            || typeCode.equals("007")
                            || typeCode.equals("009")
                            || typeCode.equals("010")
                            || typeCode.equals("002")) {
                        if (!TextUtils.isEmpty(s) && s.length() > 1) {
                            searchChanSubs(s);
                        }
                    } else if (typeCode.equals("xtream")) {
                        if (!TextUtils.isEmpty(s) && s.length() > 1) {
                            searchChans(s);
                        }
                    }
                }
            }

            @Override
            public void onPackageFocused(final int position) {
                // Moving focus over the left column loads channels just as a selection does, so
                // browsing the list keeps the right column in step.
                LogUtil.logInfo("onItemSelect :" + position);
                clearChannelViews();
                String typeCode = getData();
                if (!TextUtils.isEmpty(typeCode)) {
                    if (typeCode.contains("001") || typeCode.contains("004")) {
                        selectPackage(position);
                    } else if (typeCode.equals("003")
                            || typeCode.equals("008")
                            || typeCode.equals("005")
                            || typeCode.equals("007")
                            || typeCode.equals("009")
                            || typeCode.equals("010")
                            || typeCode.equals("002")) {
                        selectChanSubCategory(position);
                    } else if (typeCode.equals("xtream")) {
                        selectChanCategory(position);
                    }
                }
            }
        });
    }

    /**
     * Removes children from the last index down to 1 and keeps the left column at index 0. With 3
     * children it removes index 2 and then index 1; removing in descending order keeps the
     * remaining indexes valid. A count below 2 removes nothing.
     */
    private void clearChannelViews() {
        int count = liveChannelView.getChildCount();
        if (count >= 2) {
            for (int i = count - 1; i > 0; i--) {
                liveChannelView.removeViewAt(i);
            }
        }
        // Disposing after the removal stops a query still running from appending a column to the
        // cleared row.
        if (disposable != null) {
            disposable.dispose();
        }
    }

    /**
     * Favorites on the package path. The value true is passed to DBManager.getFavoriteChannels,
     * and the result is shown with the last channel restored.
     */
    private void loadFavoriteChannels() {
        disposable = Observable.just(true).flatMap(new Function<Boolean, Observable<List<Channel>>>() {
            @Override
            public Observable<List<Channel>> apply(Boolean aBoolean) throws Exception {
                return Observable.just(DBManager.getFavoriteChannels(aBoolean));
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<Channel>>() {
            @Override
            public void accept(List<Channel> channels) throws Exception {
                LogUtil.logInfo("favorite data size : " + channels.size());
                showChannels(channels, false);
            }
        }, errorConsumer);
    }

    /**
     * Favorites on the Chan path. The emitted true only triggers the query and is not passed on.
     */
    private void loadFavoriteChans() {
        disposable = Observable.just(true).flatMap(new Function<Boolean, Observable<List<Chan>>>() {
            @Override
            public Observable<List<Chan>> apply(Boolean aBoolean) throws Exception {
                return Observable.just(DBManager.getFavoriteChans());
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<Chan>>() {
            @Override
            public void accept(List<Chan> channels) throws Exception {
                showChans(channels, false);
            }
        }, errorConsumer);
    }

    /**
     * Favorites on the ChanSUB path, shown through showChanSubs without refresh.
     */
    private void loadFavoriteChanSubs() {
        disposable = Observable.just(true).flatMap(new Function<Boolean, Observable<List<ChanSUB>>>() {
            @Override
            public Observable<List<ChanSUB>> apply(Boolean aBoolean) throws Exception {
                return Observable.just(DBManager.getFavoriteChanSUBs());
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<ChanSUB>>() {
            @Override
            public void accept(List<ChanSUB> channels) throws Exception {
                showChanSubs(channels, false);
            }
        }, errorConsumer);
    }

    /**
     * Fills the left column with packages from DBManager.getQhdAllPackages, passing "1", then
     * positions it on the last channel's package and focuses it. When no package matches,
     * setPosition receives -1.
     */
    private void loadQhdPackages() {
        disposable = Observable.just("1").flatMap(new Function<String, Observable<List<com.milenor.custombox.DB.Package>>>() {
            @Override
            public Observable<List<com.milenor.custombox.DB.Package>> apply(String s) throws Exception {
                return Observable.just(DBManager.getQhdAllPackages(s));
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<com.milenor.custombox.DB.Package>>() {
            @Override
            public void accept(List<com.milenor.custombox.DB.Package> packages) throws Exception {
                leftLiveChannelView.setData(packages);
                int packageIndex = findPackageIndex(packages);
                leftLiveChannelView.pkgView.setPosition(packageIndex);
                leftLiveChannelView.pkgView.getFocus();
            }
        }, errorConsumer);
    }

    /**
     * ChanSUB path: loads categories with the key 200 and restores the position through
     * findChanSubCategoryIndex.
     */
    private void loadCategories() {
        disposable = Observable.just(200L).flatMap(new Function<Long, Observable<List<Cat>>>() {
            @Override
            public Observable<List<Cat>> apply(Long aLong) throws Exception {
                return Observable.just(DBManager.getCats(aLong));
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<Cat>>() {
            @Override
            public void accept(List<Cat> cats) throws Exception {
                leftLiveChannelView.setCatData(cats);
                int catIndex = findChanSubCategoryIndex(cats);
                leftLiveChannelView.pkgView.setPosition(catIndex);
                leftLiveChannelView.pkgView.getFocus();
            }
        }, errorConsumer);
    }

    /**
     * Returns the text before the first '@' when the split yields at least two parts, otherwise
     * "". Example: "002@abc" gives "002". "abc" and "abc@" both give "", because split drops
     * trailing empty strings.
     */
    public String parseTypeCode(String videoType) {
        if (!TextUtils.isEmpty(videoType)) {
            String[] splitInfo = videoType.split("@");
            if (splitInfo.length >= 2) {
                return splitInfo[0];
            }
        }
        return "";
    }

    /**
     * Entry point that fills the left column from the code returned by getData, using the same
     * three-way routing as the left-column callbacks.
     */
    public void loadByLoginType() {
        String typeCode = getData();
        if (!TextUtils.isEmpty(typeCode)) {
            if (typeCode.contains("001") || typeCode.contains("004")) {
                loadQhdPackages();
            } else if (typeCode.equals("003")
                    || typeCode.equals("008")
                    || typeCode.equals("005")
                    || typeCode.equals("007")
                    || typeCode.equals("009")
                    || typeCode.equals("010")
                    || typeCode.equals("002")) {
                loadCategories();
            } else if (typeCode.equals("xtream")) {
                loadChanCategories();
            }
        }
    }

    /**
     * With channelNum 3 and five items, item index 2 is reported. When no listener is set, the
     * method returns without changing selectedIndex.
     */
    public void selectChannelAt(int channelNum) {
        // channelNum is 1-based; the first non-empty list that holds that many items is used
        if (channelList != null && channelList.size() > 0 &&
                channelList.size() >= channelNum) {

            if (clickListener == null) {
                return;
            }

            selectedIndex = channelNum - 1;
            Channel channel = channelList.get(selectedIndex);
            clickListener.onChannelSelected(channel);
        } else if (chanList != null && chanList.size() > 0 &&
                chanList.size() >= channelNum) {
            if (clickListener == null) {
                return;
            }
            selectedIndex = channelNum - 1;
            Chan chan = chanList.get(selectedIndex);
            clickListener.onChannelSelected(chan);
        } else if (chanSubList != null && chanSubList.size() > 0 &&
                chanSubList.size() >= channelNum) {
            if (clickListener == null) {
                return;
            }
            selectedIndex = channelNum - 1;
            ChanSUB chanSUB = chanSubList.get(selectedIndex);
            clickListener.onChannelSelected(chanSUB);
        }
    }

    /**
     * Reads the code from AccountUtil instead of getData. Each branch installs only the single
     * favorite entry for its path and runs no query.
     */
    public void loadByStoredLoginType() {
        String typeCode = AccountUtil.getLoginCodeType();
        if (!TextUtils.isEmpty(typeCode)) {
            if (typeCode.contains("001") || typeCode.contains("004")) {
                showFavoritePackages();
            } else if (typeCode.equals("003")
                    || typeCode.equals("008")
                    || typeCode.equals("005")
                    || typeCode.equals("007")
                    || typeCode.equals("009")
                    || typeCode.equals("010")
                    || typeCode.equals("002")) {
                showFavoriteChanSubCategories();
            } else if (typeCode.equals("xtream")) {
                showFavoriteChanCategories();
            }
        }
    }

    /**
     * Example with 5 items: from index 0, (0 - 1 + 5) % 5 = 4, the last item. Adding the size
     * first keeps the operand non-negative.
     */
    public void selectPreviousChannel() {
        // moves the selection back by one, wrapping around the loaded list
        if (channelList != null && channelList.size() > 0) {
            if (clickListener == null) {
                return;
            }
            selectedIndex = (selectedIndex - 1 + channelList.size()) % channelList.size();
            clickListener.onChannelSelected(channelList.get(selectedIndex));
        } else if (chanList != null && chanList.size() > 0) {
            if (clickListener == null) {
                return;
            }
            selectedIndex = (selectedIndex - 1 + chanList.size()) % chanList.size();
            clickListener.onChannelSelected(chanList.get(selectedIndex));
        } else if (chanSubList != null && chanSubList.size() > 0) {
            if (clickListener == null) {
                return;
            }
            selectedIndex = (selectedIndex - 1 + chanSubList.size()) % chanSubList.size();
            clickListener.onChannelSelected(chanSubList.get(selectedIndex));
        }
    }

    /**
     * Example with 5 items: from index 4, (4 + 1) % 5 = 0. The listener hears onChannelSelected,
     * just as it does for a click.
     */
    public void selectNextChannel() {
        // moves the selection forward by one, wrapping around the loaded list
        if (channelList != null && channelList.size() > 0) {
            if (clickListener == null) {
                return;
            }
            selectedIndex = (selectedIndex + 1) % channelList.size();
            clickListener.onChannelSelected(channelList.get(selectedIndex));
        } else if (chanList != null && chanList.size() > 0) {
            if (clickListener == null) {
                return;
            }
            selectedIndex = (selectedIndex + 1) % chanList.size();
            clickListener.onChannelSelected(chanList.get(selectedIndex));
        } else if (chanSubList != null && chanSubList.size() > 0) {
            if (clickListener == null) {
                return;
            }
            selectedIndex = (selectedIndex + 1) % chanSubList.size();
            clickListener.onChannelSelected(chanSubList.get(selectedIndex));
        }
    }

    /**
     * Handles only key-down of the left and right D-pad keys; everything else goes to the default
     * dispatch. The branches are mirrored by layout direction, so the key pointing away from the
     * left column moves focus back to it, and the other key moves from the left column into the
     * channel column.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                LogUtil.logInfo("liveChannelView left");
                // In left-to-right layouts the left key moves focus from the channel column back
                // to the left column, so the directions swap compared with the else branch.
                if (LayoutUtil.isLtr(getContext())) {
                    int count = liveChannelView.getChildCount();
                    // While the search field has focus, the key goes to the default dispatch so it
                    // can act inside the field, but its result is discarded and true is still
                    // returned.
                    if (leftLiveChannelView.searchET.isFocused()) {
                        super.dispatchKeyEvent(event);
                    } else if (count > 1) {
                        if (((ChannelsView) liveChannelView.getChildAt(1)).listView.isFocused()) {
                            LeftLiveChannelView leftLiveChannelView = (LeftLiveChannelView) liveChannelView.getChildAt(0);
                            // Position -1 means no package is chosen, so focus goes to the search
                            // box instead of a list item.
                            if (leftLiveChannelView.pkgView.getPosition() == -1) {
                                leftLiveChannelView.getSearchFocus();
                            } else {
                                leftLiveChannelView.pkgView.requestItemFocus();
                            }
                        }
                    }
                    // Returns true in every non-search case, so left presses never reach the
                    // default focus search in LTR.
                    return true;
                } else {
                    // Right-to-left mirror of the LTR right-key branch: from the left column, this
                    // key enters the channel column.
                    int count = liveChannelView.getChildCount();
                    LogUtil.logError("liveChannelView left getChildCount: " + count);
                    if (leftLiveChannelView.searchET.isFocused()) {
                        // Returning false reports the key as unhandled while the search field has
                        // focus, and no default dispatch is tried.
                        return false;
                    } else if (count > 1) {
                        if (liveChannelView.getChildAt(0).hasFocus()) {
                            ChannelsView channelsView = (ChannelsView) liveChannelView.getChildAt(1);
                            LogUtil.logError("liveChannelView left channelsView.hasData(): " + channelsView.hasChannels() +
                                    " ,isFocusable: " + channelsView.isFocusable());
                            // The channel column is focused only when it has items. True is
                            // returned either way, so the key never falls through to the default
                            // focus search.
                            if (channelsView.hasChannels()) {
                                channelsView.getCircleFocus();
                            }
                        } else {
                            if (liveChannelView.getChildAt(1).hasFocus()) {
                                // Focus is already in the channel column, so the key is reported
                                // unhandled for outer views to act on.
                                return false;
                            }
                        }
                        return true;
                    }
                }
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                LogUtil.logInfo("liveChannelView right");
                // In LTR the right key moves from the left column into the channel column, with
                // the same checks as the RTL left branch.
                if (LayoutUtil.isLtr(getContext())) {
                    int count = liveChannelView.getChildCount();
                    LogUtil.logError("liveChannelView getChildCount: " + count);
                    if (leftLiveChannelView.searchET.isFocused()) {
                        return false;
                    } else if (count > 1) {
                        LogUtil.logError("当前焦点在：" + liveChannelView.getChildAt(0).hasFocus() + " , " + liveChannelView.getChildAt(1).hasFocus());
                        if (liveChannelView.getChildAt(0).hasFocus()) {
                            ChannelsView channelsView = (ChannelsView) liveChannelView.getChildAt(1);
                            LogUtil.logError("liveChannelView channelsView.hasData(): " + channelsView.hasChannels() +
                                    " ,isFocusable: " + channelsView.isFocusable());
                            if (channelsView.hasChannels()) {
                                channelsView.getCircleFocus();
                            }
                        } else {
                            if (liveChannelView.getChildAt(1).hasFocus()) {
                                return false;
                            }
                        }
                        return true;
                    }
                } else {
                    // In RTL the right key points back to the left column. It moves focus there
                    // from the channel column, landing on the search box when no position is set.
                    int count = liveChannelView.getChildCount();
                    LogUtil.logError("liveChannelView getChildCount 2: " + count);
                    if (leftLiveChannelView.searchET.isFocused()) {
                        return false;
                    } else if (count > 1) {
                        LogUtil.logError("当前焦点在：" + liveChannelView.getChildAt(0).hasFocus() + " , " + liveChannelView.getChildAt(1).hasFocus());
                        if (liveChannelView.getChildAt(0).hasFocus()) {
                            // The left column has focus, so the key is given to the default
                            // dispatch, but true is still returned below.
                            super.dispatchKeyEvent(event);
                        } else {
                            if (liveChannelView.getChildAt(1).hasFocus()) {
                                LeftLiveChannelView leftLiveChannelView = (LeftLiveChannelView) liveChannelView.getChildAt(0);
                                if (leftLiveChannelView.pkgView.getPosition() == -1) {
                                    leftLiveChannelView.getSearchFocus();
                                } else {
                                    leftLiveChannelView.pkgView.requestItemFocus();
                                }
                            }
                        }
                        return true;
                    }
                }
            }
        }
        // Reached for other keys and actions, and whenever the row has at most one child in the
        // branches that check the count.
        return super.dispatchKeyEvent(event);
    }

    /**
     * "xtream" path: loads categories with the key 600 and restores the position through
     * findChanCategoryIndex. It is public, unlike loadCategories.
     */
    public void loadChanCategories() {
        disposable = Observable.just(600L).flatMap(new Function<Long, Observable<List<Cat>>>() {
            @Override
            public Observable<List<Cat>> apply(Long aLong) throws Exception {
                return Observable.just(DBManager.getCats(aLong));
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<Cat>>() {
            @Override
            public void accept(List<Cat> cats) throws Exception {
                leftLiveChannelView.setCatData(cats);
                int catIndex = findChanCategoryIndex(cats);
                leftLiveChannelView.pkgView.setPosition(catIndex);
                leftLiveChannelView.pkgView.getFocus();
            }
        }, errorConsumer);
    }

    /**
     * Asks the channel column at child index 1 to refresh its list. It does nothing when only the
     * left column is present.
     */
    public void focusChannelList() {
        int count = liveChannelView.getChildCount();
        LogUtil.logInfo("liveChannelView isFocused count " + count);
        if (count > 1) {
            ChannelsView channelsView = (ChannelsView) liveChannelView.getChildAt(1);
            channelsView.refreshList();
        }
    }

    /**
     * Delegates to the left column's package count.
     */
    public int getDataCount() {
        return leftLiveChannelView.getPackageCount();
    }

    /**
     * Sends focus back to the left column: the search field is reset when no position is set (-1),
     * otherwise the list takes focus.
     */
    public void getLeftViewFocus() {
        if (leftLiveChannelView.pkgView.getPosition() == -1) {
            leftLiveChannelView.resetSearch();
        } else {
            leftLiveChannelView.pkgView.getFocus();
        }
    }

    /**
     * Exposes the row container, whose child layout the key handling depends on.
     */
    public LinearLayout getParentView() {
        return liveChannelView;
    }

    /**
     * Applies the same '@' prefix rule as parseTypeCode to the separate "video login type code"
     * preference.
     */
    public String getVideoType() {
        String channelVideoType = PrefsUtil.getString("video login type code");
        if (!TextUtils.isEmpty(channelVideoType)) {
            String[] splitInfo = channelVideoType.split("@");
            if (splitInfo.length >= 2) {
                return splitInfo[0];
            }
        }
        return "";
    }

    /**
     * Disposes only the latest query, so its result is not delivered to a detached view.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (disposable != null) {
            disposable.dispose();
        }
    }

    /**
     * A null listener is allowed, since every call site checks for it before use.
     */
    public void setOnChannelClick(ChannelClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * Receives Channel, Chan or ChanSUB items typed as ChannelCallback. onChannelSelected comes
     * from clicks and programmatic selection, onChannelClicked from item focus, and
     * onChannelLongClicked from long presses.
     */
    public interface ChannelClickListener {
        void onChannelSelected(ChannelCallback o);

        void onChannelClicked(ChannelCallback o);

        void onChannelLongClicked(ChannelCallback o);
    }
}
