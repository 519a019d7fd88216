/*
 * Shows the user's favorites in three tabs (live channels, films, series) and lets the user open
 * an entry or, in the live grids, remove it. Selecting a tab disposes the previous load, reads the
 * login code type from AccountUtil and picks one DB query from that code. The query runs on the io
 * scheduler, and its result goes to a show method that replaces the single child of contentLayout
 * with a new grid view. onKeyDown moves D-pad focus from the title to the tabs to the grid's first
 * item, and back up.
 */
package com.milenor.custombox;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.milenor.custombox.DB.Cat;
import com.milenor.custombox.DB.Chan;
import com.milenor.custombox.DB.ChanSUB;
import com.milenor.custombox.DB.Channel;
import com.milenor.custombox.DB.ChannelCallback;
import com.milenor.custombox.DB.DBManager;
import com.milenor.custombox.DB.PackageFilm;
import com.milenor.custombox.DB.PackageSeries;
import com.milenor.custombox.DB.PackageUtil;
import com.milenor.custombox.DB.VodChan;
import com.milenor.custombox.DB.VodChanIUD;
import com.milenor.custombox.DB.VodChannel;
import com.milenor.custombox.util.AccountUtil;
import com.milenor.custombox.util.LogUtil;
import com.milenor.custombox.util.PrefsUtil;
import com.milenor.custombox.widget.ChannelGridView;
import com.milenor.custombox.widget.RemoveDialogView;
import com.milenor.custombox.widget.VodGridView;
import com.ontv.mtreamdev.R;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class FavoriteActivity extends AppCompatActivity {

    @BindView(R.id.content_layout)
    FrameLayout contentLayout;

    @BindView(R.id.title_layout)
    TextView titleTV;

    @BindView(R.id.tab_layout)
    TabLayout tabLayout;

    /**
     * Holds the most recently started load. A tab selection disposes it before its own load, so a
     * late result cannot replace the new tab's grid, and onDestroy disposes it.
     */
    private Disposable disposable;
    /**
     * Starts at -1, so the loadTab call in onCreate matches no case. Each load*Favorites method
     * sets it to its tab index (0, 1 or 2) before checking the login code, so it changes even when
     * no query starts.
     */
    private int currentPosition = -1;
    /**
     * Shared error consumer for most load chains. It only logs, so a failed query never reaches a
     * show method and the grid already in contentLayout stays.
     */
    private Consumer<Throwable> errorHandler = new Consumer<Throwable>() {
        @Override
        public void accept(Throwable throwable) {
            LogUtil.logException(throwable, "");
        }
    };


    @OnClick(R.id.back_icon)
    public void onBackIconClick() {
        finish();
    }

    /**
     * The title works as a second back control: a click finishes the activity just like the back
     * icon.
     */
    @OnClick(R.id.title_layout)
    public void onTitleClick() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorite);
        // Must come after setContentView, because the binding looks up views in the inflated
        // layout; setupViews must come after it because it uses the bound fields.
        ButterKnife.bind(this);

        setupViews();
        // With currentPosition still -1 this loads nothing; the first real load comes from the
        // delayed tab 0 selection posted in setupViews.
        loadTab(currentPosition);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (disposable != null) {
            disposable.dispose();
        }
    }

    /**
     * Handles only D-pad down and up. Down moves focus title → tabs → first grid item, and up
     * moves it tabs → title. Returning true consumes the key so the default focus search does not
     * also move focus; every other case goes to super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            int eventKeyCode = event.getKeyCode();

            if (eventKeyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                //操作TitleTView
                if (titleTV.isFocused()) {
                    // The view is made focusable first because requestFocus has no effect on a
                    // view that is not focusable.
                    tabLayout.setFocusable(true);
                    tabLayout.requestFocus();
                    return true;
                }
                //操作TabLayout
                if (tabLayout.hasFocus()) {

                    // Every show method calls removeAllViews before addView, so contentLayout
                    // holds at most one child and child 0 is the current grid. If it is empty, or
                    // holds another view type, the key falls through to super.
                    if (contentLayout.getChildCount() > 0) {
                        //操作VOD
                        View view = contentLayout.getChildAt(0);
                        if (view instanceof VodGridView) {
                            VodGridView gridView = (VodGridView) view;
                            // The position is reset to 0 before focusing, so D-pad down from the
                            // tabs lands on the first grid item.
                            gridView.setPosition(0);
                            gridView.getFocus();
                            return true;
                        }
                        //操作频道
                        if (view instanceof ChannelGridView) {
                            ChannelGridView channelGridView = (ChannelGridView) view;
                            channelGridView.setPosition(0);
                            channelGridView.getCircleFocus();
                            return true;
                        }
                    }
                }
            } else if (eventKeyCode == KeyEvent.KEYCODE_DPAD_UP) {
                //操作TabLayout,返回TitleTView
                if (tabLayout.hasFocus()) {
                    titleTV.setFocusable(true);
                    titleTV.requestFocus();
                    return true;
                }

            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.logInfo("current favorite position :" +currentPosition);
    }


    private void setupViews() {

        titleTV.setText(R.string.favorite);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);

        // The array order sets the tab positions 0, 1 and 2 that onTabSelected and loadTab branch
        // on, so reordering the titles means changing those branches too.
        String[] titles = {getString(R.string.live_channels), getString(R.string.vod_film), getString(R.string.vod_series)};
        for (String title : titles) {
            tabLayout.addTab(tabLayout.newTab().setText(title));
        }

        // Both selection and reselection reload, so choosing the current tab again re-runs its
        // query and rebuilds its grid. Unselecting does nothing.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                FavoriteActivity.this.onTabSelected(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                FavoriteActivity.this.onTabSelected(tab.getPosition());
            }
        });

        // This delayed select starts the first load. Whether TabLayout reports it as a selection
        // or as a reselection of an already selected first tab, both callbacks call
        // onTabSelected(0). getTabAt returns null when no tab exists at that index, hence the
        // check.
        tabLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (tabLayout.getTabAt(0) != null) {
                    tabLayout.getTabAt(0).select();
                }
            }
        }, 200);
        // Focus is shown only by a background drawable on the title, which is cleared again when
        // focus leaves.
        titleTV.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus){
                    v.setBackgroundResource(R.drawable.item_xtream_bg_s);
                }else{
                    ViewCompat.setBackground(v, null);
                }
            }
        });
    }

    /**
     * Maps tab position to a load: 0 → live, 1 → films, 2 → series. Any other position only
     * disposes the running load.
     */
    private void onTabSelected(int position) {
        if (disposable != null) {
            disposable.dispose();
        }
        //Live
        if (position == 0) {
            loadLiveFavorites();
            return;
        }

        //Vod
        if (position == 1) {
            loadFilmFavorites();
            return;
        }

        //Series
        if (position == 2) {
            loadSeriesFavorites();
        }
    }

    /**
     * Called only from onCreate with currentPosition. For the initial -1 no case matches and
     * nothing loads.
     */
    private void loadTab(int position) {
        switch (position) {
            //live
            case 0:
                break;
            //vod
            case 1:
                loadFilmFavorites();
                break;
            //series
            case 2:
                loadSeriesFavorites();
                break;
        }
    }

    /**
     * Chooses the film query from the login code. "001" and "004" load per-package films, and the
     * seven codes in the second test load VodChan favorites. Any other code starts no load and
     * leaves contentLayout unchanged.
     */
    private void loadFilmByCode(String code) {
        if (code.equals("001")||code.equals("004")){
                loadPackageFilms(code);
                return;
        }
        if (code.equals("003")||code.equals("008")
                ||code.equals("002")||code.equals("005")
                ||code.equals("007")||code.equals("009")||code.equals("010")){
            loadVodChans();
        }
    }

    /**
     * "001" and "004" each load package series and pass the code on as the grid type. The seven
     * other listed codes load Cat series favorites, and any other code loads nothing.
     */
    private void loadSeriesByCode( String code) {
        if (code.equals("001")){
            loadPackageSeries("001");
        }else if (code.equals("004")){
            loadPackageSeries("004");
        }else if (code.equals("003")||
                code.equals("008")||
                code.equals("009")||
                code.equals("010")||
                code.equals("005")||
                code.equals("007")||
                code.equals("002")){
            loadSeriesCategories();
        }
    }

    /**
     * "001" and "004" load Channel favorites, the seven other listed codes load ChanSUB favorites,
     * and any other code loads nothing.
     */
    private void loadLiveByCode(String code) {
       if (code.equals("001")||code.equals("004")){
           loadChannelFavorites();
       }else if (code.equals("003")||code.equals("008")
               ||code.equals("005")||code.equals("007")
               ||code.equals("009")||code.equals("010")||code.equals("002")){
           loadChanSubFavorites();
       }
    }

    /**
     * TextUtils.isEmpty covers both null and "", so a missing code loads nothing. "xtream" loads
     * VodChanIUD rows of type "movie". Example: code "004" goes to loadFilmByCode and then
     * loadPackageFilms("004").
     */
    private void loadFilmFavorites() {
        currentPosition = 1;
        String code = AccountUtil.getLoginCodeType();
        if (TextUtils.isEmpty(code)){
            return;
        }
        if (code.equals("xtream")){
            loadVodFavorites("movie","xtream");
        }else {
            loadFilmByCode(code);
        }
    }


    /**
     * Same dispatch as loadFilmFavorites, for tab 2. "xtream" loads VodChanIUD rows of type
     * "series", and other codes go to loadSeriesByCode.
     */
    private void loadSeriesFavorites() {
        currentPosition = 2;
        String code = AccountUtil.getLoginCodeType();
        if (TextUtils.isEmpty(code)){
            return;
        }
        if (code.equals("xtream")){
            loadVodFavorites("series","xtream");
        }else {
            loadSeriesByCode(code);
        }

    }


    /**
     * Tab 0: "xtream" reads Chan favorites, and other codes go to loadLiveByCode.
     */
    private void loadLiveFavorites() {
        currentPosition = 0;
        String code = AccountUtil.getLoginCodeType();
        if (TextUtils.isEmpty(code)){
            return;
        }
        if (code.equals("xtream")){
            loadChanFavorites();
        }else {
            loadLiveByCode(code);
        }
    }

    private void loadVodChans() {
        // Each load runs the DB query on the scheduler passed to subscribeOn and delivers the result on the
        // one passed to observeOn, so the show* methods touch views on the delivery side. The other chains
        // follow the same pattern.
        disposable = Observable.just("movie")
                .flatMap(new Function<String, Observable<List<VodChan>>>() {
                    @Override
                    public Observable<List<VodChan>> apply(String s) throws Exception {
                        // In RxJava 2, just(null) throws NullPointerException. Because this
                        // happens inside flatMap, a null query result reaches errorHandler instead
                        // of the show method; the other chains built on just behave the same way.
                        return Observable.<List<VodChan>>just(DBManager.getFavoriteVodChan(true,s));
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<VodChan>>() {
                    @Override
                    public void accept(List<VodChan> vodChans) throws Exception {
                        showSubFilmGrid(vodChans);
                    }
                }, errorHandler);
    }

    /**
     * type serves both as the DB filter and, through showVodGrid, as the choice of detail screen.
     * source is only handed to the grid as its url type.
     */
    private void loadVodFavorites(final String type, final String source) {
        disposable = Observable.just(true)
                .flatMap(new Function<Boolean, Observable<List<VodChanIUD>>>() {
                    @Override
                    public Observable<List<VodChanIUD>> apply(Boolean aBoolean) throws Exception {
                        return Observable.<List<VodChanIUD>>just(DBManager.getVodChanIUDByType(type));
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<VodChanIUD>>() {

                    @Override
                    public void accept(List<VodChanIUD> vodChanIUDS) throws Exception {
                        showVodGrid(vodChanIUDS, type,source);
                    }
                }, errorHandler);
    }



    private void loadChanFavorites() {
        // No error consumer is given here.
        disposable = Observable.just(true)
                .flatMap(new Function<Boolean, Observable<List<Chan>>>() {
                    @Override
                    public Observable<List<Chan>> apply(Boolean aBoolean) throws Exception {
                        return Observable.<List<Chan>>just(DBManager.getFavoriteChans());
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<Chan>>() {
                    @Override
                    public void accept(List<Chan> chans) throws Exception {
                        showLiveChannelGrid(chans);
                    }
                });
    }

    private void loadChanSubFavorites() {
        disposable = Observable.just(true)
                .flatMap(new Function<Boolean, Observable<List<ChanSUB>>>() {
                    @Override
                    public Observable<List<ChanSUB>> apply(Boolean aBoolean) throws Exception {
                        return Observable.<List<ChanSUB>>just(DBManager.getFavoriteChanSUBs());
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<ChanSUB>>() {
                    @Override
                    public void accept(List<ChanSUB> chanSUBS) throws Exception {
                        showSubLiveGrid(chanSUBS);
                    }
                }, errorHandler);
    }

    /**
     * Emits each PackageFilm of type "1", maps each one to its favorite VodChannels, and collects
     * the non-empty lists into films. films is a new list for each call and is touched only after
     * observeOn, on the main thread. code is not used by the queries; it only goes to
     * showFilmGrid.
     */
    private void loadPackageFilms(final String code){
        final List<VodChannel> films = new ArrayList<>();
        disposable = Observable.just("1")
                .flatMap(new Function<String, Observable<PackageFilm>>() {
                    @Override
                    public Observable<PackageFilm> apply(String s) throws Exception {
                        // fromIterable completes at once on an empty list, so with no packages the
                        // grid is still built, with no items.
                        return Observable.fromIterable(DBManager.getPackagesFilmByType(s));
                    }
                })
                .flatMap(new Function<PackageFilm, Observable<List<VodChannel>>>() {
                    @Override
                    public Observable<List<VodChannel>> apply(PackageFilm packageFilm) throws Exception {
                        return Observable.<List<VodChannel>>just(DBManager.getVodFavoriteChannels(packageFilm.getId(),true));
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        showFilmGrid(films,code);
                    }
                })
                .subscribe(new Consumer<List<VodChannel>>() {
                    @Override
                    public void accept(List<VodChannel> vodChannels) throws Exception {
                        if (vodChannels!=null&&vodChannels.size()>0)
                            films.addAll(vodChannels);
                    }
                }, errorHandler);
    }

    /**
     * The query always gets true; type is used only by showPackageSeriesGrid, for the grid's
     * package list.
     */
    private void loadPackageSeries(final String type){
        disposable = Observable.just(true)
                .flatMap(new Function<Boolean, Observable<List<PackageSeries>>>() {
                    @Override
                    public Observable<List<PackageSeries>> apply(Boolean aBoolean) throws Exception {
                        return Observable.<List<PackageSeries>>just(DBManager.getFavoritePackagesSeries(aBoolean));
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<PackageSeries>>() {
                    @Override
                    public void accept(List<PackageSeries> packageSeries) throws Exception {
                        showPackageSeriesGrid(packageSeries,type);
                    }
                }, errorHandler);
    }


    private void loadChannelFavorites() {
        disposable = Observable.just(true)
                .flatMap(new Function<Boolean, Observable<List<Channel>>>() {
                    @Override
                    public Observable<List<Channel>> apply(Boolean aBoolean) throws Exception {
                        return Observable.<List<Channel>>just(DBManager.getFavoriteChannels(aBoolean));
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<Channel>>() {
                    @Override
                    public void accept(List<Channel> channels) throws Exception {
                        // channels cannot be null here, because just would have failed before
                        // reaching this consumer.
                        LogUtil.logInfo("favorite data size : " + channels.size());
                        showLiveGrid(channels);
                    }
                }, errorHandler);
    }


    private void loadSeriesCategories() {
        disposable = Observable.just(true)
                .flatMap(new Function<Boolean, Observable<List<Cat>>>() {
                    @Override
                    public Observable<List<Cat>> apply(Boolean b) throws Exception {
                        return Observable.<List<Cat>>just(DBManager.getFavoriteSeries(b));
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<Cat>>() {
                    @Override
                    public void accept(List<Cat> cats) throws Exception {
                        showSeriesGrid(cats);
                    }
                }, errorHandler);
    }

    /**
     * Long click marks an item through setUninstallIcon, and a later click branches on
     * getUninstallIconState. State 0 plays the channel, state 1 asks to remove it, and any other
     * state does nothing. position indexes chans, so it relies on the grid listing chans in list
     * order.
     */
    private void showLiveChannelGrid(final List<Chan> chans) {
        final ChannelGridView gridView = new ChannelGridView(this);
        gridView.setChans(chans);
        gridView.setOnAction(new ChannelGridView.OnAction() {
            @Override
            public void onItemClick(final int position) {
                int state = gridView.getUninstallIconState();
                if (state == 0) {
                    Chan data = chans.get(position);

                    // The channel title is stored under last_channel before LiveActivity starts,
                    // alongside the URL extra and the favorite-source marker.
                    PrefsUtil.putString("last_channel", data.channelTitle);
                    Intent intent = new Intent(FavoriteActivity.this, LiveActivity.class);
                    intent.putExtra("current url to player", data.channelUrl);
                    intent.putExtra("intent_type_favorite","favorite_acitivity");
                    startActivity(intent);
                } else if (state == 1) {
                    RemoveDialogView dialogView = new RemoveDialogView(FavoriteActivity.this);
                    dialogView.setMessage(getString(R.string.remove_from_favorites));
                    dialogView.setDeleteDialogListener(new RemoveDialogView.DeleteDialogListener() {
                        @Override
                        public void onConfirm() {
                            // Removal clears isFavorite and saves the row on the main thread. The
                            // reload then queries favorites again and replaces this grid, so the
                            // removed channel disappears.
                            Chan data = chans.get(position);
                            data.isFavorite = false;
                            DBManager.saveChannel(data);
                            loadChanFavorites();
                        }

                        @Override
                        public void onCancel() {
                            // On cancel only the mark is cleared; the grid and the list stay as
                            // they are.
                            gridView.resetUninstallIcon();
                        }
                    });
                    // The dialog is shown only while the activity is not finishing.
                    if (!isFinishing() && !dialogView.isShowing()) {
                        dialogView.show();
                    }
                }
            }

            @Override
            public void onItemLongClick(int position) {
                gridView.setUninstallIcon(position);
            }
        });
        contentLayout.removeAllViews();
        contentLayout.addView(gridView);
    }

    /**
     * Same play-or-remove flow as showLiveChannelGrid, for ChanSUB rows. Confirming removal
     * reloads through loadChanSubFavorites.
     */
    private void showSubLiveGrid(final List<ChanSUB> chans) {
        final ChannelGridView gridView = new ChannelGridView(this);
        gridView.setChanSUBs(chans);
        gridView.setOnAction(new ChannelGridView.OnAction() {
            @Override
            public void onItemClick(final int position) {
                LogUtil.logInfo("addSUBFavoriteView position: " + position);
                int state = gridView.getUninstallIconState();
                if (state == 0) {
                    ChanSUB data = chans.get(position);

                    PrefsUtil.putString("last_channel", data.channelTitle);
                    LogUtil.logInfo("addQhdFavoriteView last_channel: " + data.channelTitle);
                    Intent intent = new Intent(FavoriteActivity.this, LiveActivity.class);
                    intent.putExtra("current url to player", data.channelUrl);
                    intent.putExtra("intent_type_favorite","favorite_acitivity");
                    startActivity(intent);
                } else if (state == 1) {
                    RemoveDialogView dialogView = new RemoveDialogView(FavoriteActivity.this);
                    dialogView.setMessage(getString(R.string.remove_from_favorites));
                    dialogView.setDeleteDialogListener(new RemoveDialogView.DeleteDialogListener() {
                        @Override
                        public void onConfirm() {
                            ChanSUB data = chans.get(position);
                            data.isFavorite = false;
                            DBManager.saveChannel(data);
                            loadChanSubFavorites();
                        }

                        @Override
                        public void onCancel() {
                            gridView.resetUninstallIcon();
                        }
                    });
                    if (!isFinishing() && !dialogView.isShowing()) {
                        dialogView.show();
                    }
                }
            }

            @Override
            public void onItemLongClick(int position) {
                gridView.setUninstallIcon(position);
            }
        });
        contentLayout.removeAllViews();
        contentLayout.addView(gridView);
    }

    /**
     * Same play-or-remove flow for Channel rows, except that no URL extra is added: only the
     * channel name is stored under last_channel before LiveActivity starts.
     */
    private void showLiveGrid(final List<Channel> channels) {

        final ChannelGridView gridView = new ChannelGridView(this);
        gridView.setChannel(channels);
        gridView.setOnAction(new ChannelGridView.OnAction() {
            @Override
            public void onItemClick(final int position) {
                LogUtil.logInfo("addQhdFavoriteView position: " + position);
                int state = gridView.getUninstallIconState();
                if (state == 0) {
                    Channel data = channels.get(position);

                    PrefsUtil.putString("last_channel", data.name);
                    LogUtil.logInfo("addQhdFavoriteView last_channel: " + data.name);
                    Intent intent = new Intent(FavoriteActivity.this, LiveActivity.class);
                    intent.putExtra("intent_type_favorite","favorite_acitivity");
                    startActivity(intent);
                } else if (state == 1) {
                    RemoveDialogView dialogView = new RemoveDialogView(FavoriteActivity.this);
                    dialogView.setMessage(getString(R.string.remove_from_favorites));
                    dialogView.setDeleteDialogListener(new RemoveDialogView.DeleteDialogListener() {
                        @Override
                        public void onConfirm() {
                            Channel data = channels.get(position);
                            data.isFavorite = false;
                            DBManager.saveChannel(data);
                            loadChannelFavorites();
                        }

                        @Override
                        public void onCancel() {
                            gridView.resetUninstallIcon();
                        }
                    });
                    if (!isFinishing() && !dialogView.isShowing()) {
                        dialogView.show();
                    }
                }
            }

            @Override
            public void onItemLongClick(int position) {
                gridView.setUninstallIcon(position);
            }
        });
        contentLayout.removeAllViews();
        contentLayout.addView(gridView);
    }


    /**
     * The click casts the item to Cat, which assumes the grid filled by setCatData reports Cat
     * items. It opens SeriesDetailSUBActivity; selection and long click do nothing.
     */
    private void showSeriesGrid(List<Cat> data) {
        VodGridView vodGridView = new VodGridView(this);
        vodGridView.setCatData(data);
        contentLayout.removeAllViews();
        contentLayout.addView(vodGridView);

        vodGridView.setOnAction(new VodGridView.ActionListener() {
            @Override
            public void onItemSelected(int position) {
            }

            @Override
            public void onItemClick(int position, String type, ChannelCallback channel) {
                Intent intent = new Intent();
                Cat data = (Cat) channel;
                intent.setClass(FavoriteActivity.this, SeriesDetailSUBActivity.class);
                intent.putExtra("vod channel parcelable", data);
                startActivity(intent);
            }

            @Override
            public void onItemLongClick(int position) {
            }
        });
    }

    /**
     * The click treats each item as a VodChannel and opens FilmDetailActivity. code is passed to
     * the grid with the list.
     */
    private void showFilmGrid(List<VodChannel> data, final String code){
        VodGridView vodGridView = new VodGridView(this);
        vodGridView.setVodChannelList(data,code);
        vodGridView.setOnAction(new VodGridView.ActionListener() {
            @Override
            public void onItemSelected(int position) {
            }
            @Override
            public void onItemClick(int position, String type, ChannelCallback channel) {
                Intent intent = new Intent();
                VodChannel data = (VodChannel) channel;
                intent.setClass(FavoriteActivity.this, FilmDetailActivity.class);
                intent.putExtra("vod channel parcelable", data);
                startActivity(intent);
            }
            @Override
            public void onItemLongClick(int position) {
            }
        });

        contentLayout.removeAllViews();
        contentLayout.addView(vodGridView);
    }

    /**
     * urlType goes to the grid with the list, while vodType is kept for the click handler.
     */
    private void showVodGrid(List<VodChanIUD> data, final String vodType,String urlType) {
        VodGridView gridView = new VodGridView(this);
        gridView.setVodChanIudList(data, urlType);
        contentLayout.removeAllViews();
        contentLayout.addView(gridView);
        gridView.setOnAction(new VodGridView.ActionListener() {
            @Override
            public void onItemSelected(int position) {
            }

            @Override
            public void onItemClick(int position, String type, ChannelCallback channel) {
                Intent intent = new Intent();
                VodChanIUD data = (VodChanIUD) channel;
                // vodType is the type captured by loadVodFavorites ("movie" or "series"). Any
                // other value opens nothing.
                if (vodType.equals("movie")) {
                    intent.setClass(FavoriteActivity.this, FilmDetailActivity.class);
                } else if (vodType.equals("series")) {
                    intent.setClass(FavoriteActivity.this, SeriesDetailSUBActivity.class);
                } else {
                    return;
                }
                intent.putExtra("vod channel parcelable", data);
                startActivity(intent);
            }

            @Override
            public void onItemLongClick(int position) {
            }
        });
    }

    /**
     * Every item is cast to VodChan and opens FilmDetailActivity. All detail screens here get
     * their item under the same "vod channel parcelable" extra key.
     */
    private void showSubFilmGrid(List<VodChan> vodChans) {

        LogUtil.logInfo("sub favorite film size :" + vodChans.size());
        VodGridView gridView = new VodGridView(this);
        gridView.setVodChans(vodChans);
        contentLayout.removeAllViews();
        contentLayout.addView(gridView);
        gridView.setOnAction(new VodGridView.ActionListener() {
            @Override
            public void onItemSelected(int position) {
            }

            @Override
            public void onItemClick(int position, String type, ChannelCallback channel) {
                LogUtil.logError("Favorite onItemClick position: " + position + " ,type: " + type);
                Intent intent = new Intent();
                VodChan data = (VodChan) channel;
                intent.setClass(FavoriteActivity.this, FilmDetailActivity.class);
                intent.putExtra("vod channel parcelable", data);
                startActivity(intent);
            }

            @Override
            public void onItemLongClick(int position) {
            }
        });
    }

    /**
     * PackageUtil.ListToPackage turns the PackageSeries rows into the Package list the grid takes.
     * A click casts the item to Package and opens SeriesDetailActivity rather than the SUB screen
     * used for Cat series.
     */
    private void showPackageSeriesGrid(List<PackageSeries> packageSeries, final String type){
        VodGridView vodGridView = new VodGridView(this);
        vodGridView.setPackageList(PackageUtil.ListToPackage(packageSeries),type);
        vodGridView.setOnAction(new VodGridView.ActionListener() {
            @Override
            public void onItemSelected(int position) {

            }

            @Override
            public void onItemClick(int position, String type, ChannelCallback channel) {
                Intent intent = new Intent();
                com.milenor.custombox.DB.Package data = (com.milenor.custombox.DB.Package) channel;
                intent.setClass(FavoriteActivity.this, SeriesDetailActivity.class);
                intent.putExtra("vod channel parcelable", data);
                startActivity(intent);
            }

            @Override
            public void onItemLongClick(int position) {

            }
        });
        contentLayout.removeAllViews();
        contentLayout.addView(vodGridView);
    }

}
