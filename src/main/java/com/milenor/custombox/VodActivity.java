/*
 * Shows a screen for browsing films and series: a category list, a grid of titles beside it, a
 * search box, and a header with the date and a menu. On start it checks a stored day stamp. If
 * content was not fetched today, it shows a loading dialog, authenticates the stored login by its
 * code type and downloads content into DBManager; after that, the category list is built from the
 * database. The login code type picks one of three content shapes: packages, categories with paged
 * film lists, or parent ids 601 and 602. The same split is repeated for downloading, listing,
 * searching and expiry checks. groupPosition and childPosition carry the list selection between
 * these paths, and a negative groupPosition means search mode.
 */
package com.milenor.custombox;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.PopupMenu;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import retrofit2.HttpException;

import com.bumptech.glide.Glide;
import com.github.mmin18.widget.FlexLayout;
import com.milenor.custombox.DB.Auth;
import com.milenor.custombox.DB.AuthX;
import com.milenor.custombox.DB.Authentification;
import com.milenor.custombox.DB.Cat;
import com.milenor.custombox.DB.CatIUD;
import com.milenor.custombox.DB.ChannelCallback;
import com.milenor.custombox.DB.DBManager;
import com.milenor.custombox.DB.LoginTypeEntry;
import com.milenor.custombox.DB.NewCodeEntry;
import com.milenor.custombox.DB.Package;
import com.milenor.custombox.DB.PackageFilm;
import com.milenor.custombox.DB.PackageSeries;
import com.milenor.custombox.DB.PackageUtil;
import com.milenor.custombox.DB.ProductInfoNew;
import com.milenor.custombox.DB.RenewInfoQHD;
import com.milenor.custombox.DB.RenewProductsNew;
import com.milenor.custombox.DB.VodChan;
import com.milenor.custombox.DB.VodChanIUD;
import com.milenor.custombox.DB.VodChannel;
import com.milenor.custombox.DB.VodChans;
import com.milenor.custombox.adapter.CatAdapter;
import com.milenor.custombox.adapter.CatGroup;
import com.milenor.custombox.adapter.CatIUDAdapter;
import com.milenor.custombox.adapter.CatIUDGroup;
import com.milenor.custombox.adapter.PackageAdapter;
import com.milenor.custombox.adapter.PackageGroup;
import com.milenor.custombox.api.ApiClient;
import com.milenor.custombox.util.AccountUtil;
import com.milenor.custombox.util.Constants;
import com.milenor.custombox.util.DateUtil;
import com.milenor.custombox.util.DeviceUtil;
import com.milenor.custombox.util.KeyboardUtil;
import com.milenor.custombox.util.LayoutUtil;
import com.milenor.custombox.util.LogUtil;
import com.milenor.custombox.util.PrefsUtil;
import com.milenor.custombox.util.ToastUtil;
import com.milenor.custombox.widget.LoadingDialog;
import com.milenor.custombox.widget.VodGridView;
import com.ontv.mtreamdev.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.CompositeException;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

/**
 * Registered with EventBus from onCreate to onDestroy, so a StateHolder event can rebuild the list
 * while the screen exists.
 */
public class VodActivity extends AppCompatActivity {

    /**
     * Built afresh by showRenewInfoDialog or showRenewDialog each time. The button listeners read
     * this field, so they act on whichever dialog was built last.
     */
    private Dialog renewDialog;
    /**
     * Subscription for the request that fills the title grid. loadCats and loadVodChannelsPage
     * dispose the held one before replacing it, so an older, slower result cannot overwrite what
     * the newer request shows.
     */
    private Disposable gridDisposable;
    /**
     * Subscription for authentication, download, list and search requests. Each assignment
     * replaces the previous value, and onDestroy disposes only the one held at that moment.
     */
    private Disposable requestDisposable;
    /**
     * Created lazily by showLoadingDialog. dismissLoadingDialog sets it back to null after
     * dismissing, so a later refresh builds a new dialog.
     */
    private LoadingDialog loadingDialog = null;

    @BindView(com.ontv.mtreamdev.R.id.vod_date)
    TextView vodDate;
    @BindView(com.ontv.mtreamdev.R.id.vod_menu)
    ImageView vodMenu;
    @BindView(com.ontv.mtreamdev.R.id.search_vod)
    EditText searchEt;
    @BindView(com.ontv.mtreamdev.R.id.search_layout)
    FlexLayout searchLayout;
    @BindView(com.ontv.mtreamdev.R.id.vod_list_view)
    VodGridView vodGridView;
    @BindView(com.ontv.mtreamdev.R.id.vod_expandable_list_view)
    ExpandableListView vodList;

    /**
     * These are static, so the adapter built last of each kind is reachable from any instance.
     * Each list builder creates a new one and installs it on vodList.
     */
    static CatIUDAdapter vodAdapter;
    static PackageAdapter filmAdapter;
    static CatAdapter subAdapter;

    /**
     * Group index of the selected category list entry. The default of zero selects the first group
     * on first load. A value of -1 marks search mode; it is set when the search box is clicked or
     * focus moves up to it, and it makes every list builder re-run the current search instead of
     * restoring a selection.
     */
    private int groupPosition = 0;
    /**
     * Child index within groupPosition. It is updated on each child click and used to restore the
     * selection when the list is rebuilt.
     */
    private int childPosition = 0;

    /**
     * Next page to request from the server for the open film category. It is one past the page
     * last saved to preferences, so pageNum greater than pageCount means no page is left to load.
     */
    int pageNum = 1;
    /**
     * Total pages, from the last page response or read back from preferences.
     */
    int pageCount = 1;
    /**
     * Grid position restored and focused in onResume.
     */
    private int savedPosition = -1;

    /**
     * Static, so it is shared by all instances. showLoading reads it from the download icon's
     * background only while it is null. hideLoading and showLoadError stop it and clear it, so the
     * next showLoading reads the background again.
     */
    private static AnimationDrawable loadingAnimation;


    /**
     * Sets the header date once, in the default locale, so it stays fixed while the screen is
     * open. It also gives the menu icon a visible focus state for D-pad navigation.
     */
    private void initHeader(){
        // 显示当前时间
        SimpleDateFormat dateFormat = new SimpleDateFormat("MMM dd.yyyy", Locale.getDefault());
        vodDate.setText(dateFormat.format(new Date()));
        // vod 菜单
        vodMenu.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if(hasFocus){
                    // Accent background while focused; clearing the background on blur undoes it.
                    vodMenu.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                }else{
                    ViewCompat.setBackground(view, null);
                }
            }
        });
        vodMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showVodMenu(vodMenu);
            }
        });
    }

    /**
     * Only the refresh_item0 entry is handled. It opens the loading dialog, which re-downloads
     * everything for the current login without consulting the day stamp that checkUpdateDate uses.
     * Returning false leaves the click unconsumed.
     */
    private void showVodMenu(View view) {
        PopupMenu popupMenu = new PopupMenu(this, view);
        popupMenu.getMenuInflater().inflate(R.menu.menu2, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.refresh_item0) {
                    showLoadingDialog();
                }
                return false;
            }
        });
        popupMenu.setOnDismissListener(new PopupMenu.OnDismissListener() {
            @Override
            public void onDismiss(PopupMenu menu) {
                LogUtil.logInfo("current menu dismiss");
            }
        });
        popupMenu.show();
    }



    /**
     * Used by the list-building and search chains. It only logs, so a failed local query leaves
     * the list or grid as it was.
     */
    private Consumer<Throwable> errorHandler = new Consumer<Throwable>() {
        @Override
        public void accept(Throwable throwable) {
            LogUtil.logException(throwable, "");
        }
    };

    /**
     * Used by the download chains. After a failed download it asks the user to check the network,
     * closes the loading dialog and still builds the list from what the database already holds.
     * saveUpdateDate is not reached on this path, so the next start tries the download again.
     */
    private Consumer<Throwable> loadErrorHandler = new Consumer<Throwable>() {
        @Override
        public void accept(Throwable throwable) {
            LogUtil.logException(throwable, "");
            ToastUtil.showToast(R.string.check_network);
            dismissLoadingDialog();
            showVodList();
        }
    };

    /**
     * Second half of the package-type search, started by searchPackageChannels with the film
     * channels it matched. It reads the series packages under parent "101", drops ids 103, 104 and
     * 105, then queries each remaining package for series matching the keyword. Each result is
     * converted and appended to packages in onNext. doOnComplete fires only after the last item,
     * so showPackageResults receives the full list together with the channels.
     */
    private void loadSeriesPackages(final List<VodChannel> channels, final String keyword) {
        final List<Package> packages = new ArrayList<>();

        requestDisposable = Observable
                .just("101")
                .flatMap(new Function<String, Observable<List<PackageSeries>>>() {
                    @Override
                    public Observable<List<PackageSeries>> apply(String s) throws Exception {
                        return Observable.<List<PackageSeries>>just(DBManager.getPackageSeriesByParentId(s, "103","104","105"));
                    }
                })
                .flatMap(new Function<List<PackageSeries>, Observable<List<PackageSeries>>>() {
                    @Override
                    public Observable<List<PackageSeries>> apply(List<PackageSeries> packageSeries) throws Exception {
                        List<PackageSeries> data = new ArrayList<>();
                        for (int i=0; i<packageSeries.size(); i++) {
                            PackageSeries item = packageSeries.get(i);
                            long id = item.getId();
                            // The same three ids are removed in loadSeriesPackagesList, so search
                            // and browsing cover the same packages.
                            if (id != 105 && id != 104 && id!= 103) {
                                data.add(item);
                            }
                        }
                        return Observable.<List<PackageSeries>>just(data);
                    }
                })
                .flatMap(new Function<List<PackageSeries>, Observable<PackageSeries>>() {
                    @Override
                    public Observable<PackageSeries> apply(List<PackageSeries> packageSeries) throws Exception {
                        // Splits the list so that the next step runs one keyword query per
                        // package.
                        return Observable.fromIterable(packageSeries);
                    }
                })
                .flatMap(new Function<PackageSeries, Observable<List<PackageSeries>>>() {
                    @Override
                    public Observable<List<PackageSeries>> apply(PackageSeries series) throws Exception {
                        return Observable.<List<PackageSeries>>just(DBManager.getPackageSeriesLike(series.getId().longValue(), keyword));
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        showPackageResults(channels, packages);
                    }
                })
                .subscribe(new Consumer<List<PackageSeries>>() {
                    @Override
                    public void accept(List<PackageSeries> packageSeries) throws Exception {
                        packages.addAll(PackageUtil.ListToPackage(packageSeries));
                    }
                });
    }

    /**
     * Appends the film group after the series group that loadSeriesPackagesList already put into
     * groups, so group 0 is series and group 1 is films; loadPackageItems relies on that order. It
     * then installs a new adapter, either restores the saved selection or re-runs a search, and
     * sets the child click handler.
     */
    private void loadFilmPackages(final List<PackageGroup> groups) {

        requestDisposable = Observable
                .just("1")
                .flatMap(new Function<String, Observable<List<PackageFilm>>>() {
                    @Override
                    public Observable<List<PackageFilm>> apply(String s) throws Exception {
                        return Observable.<List<PackageFilm>>just(DBManager.getPackagesFilmByType(s));
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<PackageFilm>>() {
                    @Override
                    public void accept(List<PackageFilm> packageCategories) throws Exception {
                        List<Package> packageList = new ArrayList<Package>();
                        for (int i =0; i < packageCategories.size(); i++) {
                            packageList.add(PackageUtil.FilmsToPackage(packageCategories.get(i)));
                        }
                        // Sorts packages by ascending id. For p1.id 3 and p2.id 7 the comparator
                        // returns -1, so 3 comes first.
                        Collections.sort(packageList, new Comparator<Package>() {
                            private int comparePackages(Package p1, Package p2) {
                                return p1.id > p2.id ? 1 : -1;
                            }
                            @Override
                            public int compare(Package p1, Package p2) {
                                return this.comparePackages(p1,p2);
                            }
                        });
                        groups.add(new PackageGroup(getString(R.string.vod_film), packageList));
                        filmAdapter = new PackageAdapter(VodActivity.this, groups);
                        vodList.setAdapter(filmAdapter);

                        LogUtil.logError("getFilmPackage groupPosition: " + groupPosition);

                        // In search mode the rebuilt list does not take focus. A keyword of two or
                        // more characters is searched again, so the grid keeps showing results.
                        if (groupPosition < 0) {
                            String keyword = searchEt.getText().toString();
                            if (!TextUtils.isEmpty(keyword) && keyword.length() > 1) {
                                dispatchSearch(keyword);
                            }

                        } else if (childPosition < groups.get(groupPosition).children.size()) {
                            // The selection is restored, and its grid loaded, only when the saved
                            // child exists in the saved group. Otherwise the list stays collapsed
                            // with nothing selected.
                            vodList.requestFocus();
                            vodList.expandGroup(groupPosition, true);
                            vodList.setSelectedChild(groupPosition, childPosition, true);
                            Package cat = groups.get(groupPosition).children.get(childPosition);

                            loadPackageItems(groupPosition, cat);
                        }

                        // The listener stores the clicked position before loading, so a later
                        // rebuild of the list restores this selection.
                        vodList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                            @Override
                            public boolean onChildClick(ExpandableListView expandableListView, View view, int gpos, int cpos, long l) {
                                groupPosition = gpos;
                                childPosition = cpos;
                                Package cat = groups.get(groupPosition).children.get(childPosition);

                                loadPackageItems(groupPosition, cat);
                                return true;
                            }
                        });
                    }
                }, errorHandler);
    }

    /**
     * Last step of the category-type search started by searchFilmSub. It looks up categories under
     * 201 that match the keyword, converts them with PackageUtil.catsToVodChan and shows them
     * beside the film matches passed in.
     */
    private void searchVodChans(final List<VodChan> films, final String keyword) {
        requestDisposable = Observable
                .just(201L)
                .flatMap(new Function<Long, Observable<List<Cat>>>() {
                    @Override
                    public Observable<List<Cat>> apply(Long categoryId) throws Exception {
                        return Observable.<List<Cat>>just(DBManager.getSearchCats(categoryId,keyword));
                    }
                })
                .flatMap(new Function<List<Cat>, Observable<List<VodChan>>>() {
                    @Override
                    public Observable<List<VodChan>> apply(List<Cat> cats) throws Exception {
                        return Observable.<List<VodChan>>just(PackageUtil.catsToVodChan(cats));
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<VodChan>>() {
                    @Override
                    public void accept(List<VodChan> vodChans) throws Exception {
                        showSearchResults(films, vodChans);
                    }
                }, errorHandler);
    }

    /**
     * Search for the "xtream" login. Movie matches are fetched first, then loadSeriesIUDSearch
     * fetches series matches and hands both to the grid together, so the grid is filled once,
     * after both queries.
     */
    private void searchMovieIUD(final String keyword) {
        requestDisposable = Observable
                .just("movie")
                .flatMap(new Function<String, Observable<List<VodChanIUD>>>() {
                    @Override
                    public Observable<List<VodChanIUD>> apply(String s) throws Exception {
                        return Observable.<List<VodChanIUD>>just(DBManager.getVodChanIUDLike(s, keyword));
                    }

                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<VodChanIUD>>() {
                    @Override
                    public void accept(List<VodChanIUD> movies) throws Exception {
                        loadSeriesIUDSearch(movies, keyword);
                    }
                }, errorHandler);

    }

    /**
     * Runs the series query on io, then gives the grid the movie and series lists on the main
     * thread.
     */
    private void loadSeriesIUDSearch(final List<VodChanIUD> movies ,final String keyword) {
        requestDisposable = Observable
                .just("series")
                .flatMap(new Function<String, Observable<List<VodChanIUD>>>() {
                    @Override
                    public Observable<List<VodChanIUD>> apply(String s) throws Exception {
                        return Observable.<List<VodChanIUD>>just(DBManager.getVodChanIUDLike(s, keyword));
                    }

                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<VodChanIUD>>() {
                    @Override
                    public void accept(List<VodChanIUD> series) throws Exception {
                        vodGridView.setIudSeriesList(movies, series);
                    }

                }, errorHandler);
    }

    private void showSearchResults(List<VodChan> films , List<VodChan> series) {
        vodGridView.setFilmSeriesList(films, series);
    }

    /**
     * First half of the package-type search. It gathers, across every film package of type "1",
     * the channels matching the keyword, then passes them to loadSeriesPackages in doOnComplete.
     * No scheduler is set on this chain, so these database queries run on the calling thread,
     * which is the main thread when the search box triggers them.
     */
    private void searchPackageChannels(final String keyword) {
        final List<VodChannel> channels = new ArrayList<>();

        requestDisposable = Observable
                .just("1")
                .flatMap(new Function<String, Observable<List<PackageFilm>>>() {
                    @Override
                    public Observable<List<PackageFilm>> apply(String s) throws Exception {
                        return Observable.<List<PackageFilm>>just(DBManager.getPackagesFilmByType(s));
                    }
                })
                .flatMap(new Function<List<PackageFilm>, Observable<PackageFilm>>() {
                    @Override
                    public Observable<PackageFilm> apply(List<PackageFilm> packageCategories) throws Exception {
                        return Observable.fromIterable(packageCategories);
                    }
                })
                .flatMap(new Function<PackageFilm, Observable<List<VodChannel>>>() {

                    @Override
                    public Observable<List<VodChannel>> apply(PackageFilm packageCategory) throws Exception {
                        return Observable.<List<VodChannel>>just(DBManager.getVodChannelsLikes(packageCategory.getId().longValue(), keyword));
                    }
                })
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        loadSeriesPackages(channels, keyword);
                    }
                })
                .subscribe(new Consumer<List<VodChannel>>() {
                    @Override
                    public void accept(List<VodChannel> chans) throws Exception {
                        channels.addAll(chans);
                    }
                }, errorHandler);
    }

    private void showPackageResults(List<VodChannel> channels , List<Package> packages) {
        vodGridView.setPackageChannelList(packages, channels);
    }

    /**
     * Builds the list for category-type logins from the groups that loadCatList assembled. Groups
     * 0 and 1 restore the saved selection and load its grid; any other non-negative group is only
     * expanded. loadSubCatItems chooses the grid content by the child's parent id, not by group
     * index, so a missing group does not mix films and series.
     */
    private void showSubCatList(final List<CatGroup> groups) {
        subAdapter = new CatAdapter(VodActivity.this, groups);
        vodList.setAdapter(subAdapter);

        if (groupPosition < 0) {
            String keyword = searchEt.getText().toString();
            if (!TextUtils.isEmpty(keyword) && keyword.length() > 1) {
                dispatchSearch(keyword);
            }

        } else if (groupPosition == 1 || groupPosition == 0) {
            vodList.requestFocus();
            vodList.expandGroup(groupPosition, true);
            vodList.setSelectedChild(groupPosition, childPosition, true);
            CatGroup entry = groups.get(groupPosition);
            Cat cat = entry.children.get(childPosition);

            loadSubCatItems(groupPosition, cat);

        } else {
            vodList.expandGroup(groupPosition, true);
        }

        vodList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view, int gpos, int cpos, long l) {
                groupPosition = gpos;
                childPosition = cpos;
                CatGroup entry = groups.get(groupPosition);
                Cat cat = entry.children.get(childPosition);
                LogUtil.logError("updateSUBVodList onChildClick: " + groupPosition +" , " + childPosition + " , " + cat.getCategoryName());
                loadSubCatItems(groupPosition, cat);
                return true;
            }
        });
    }

    /**
     * Clears the grid, then routes by parent id. Parent 1 lists subcategories through loadCats,
     * and parent 202 opens the paged film list through loadVodChans. Any other parent id leaves
     * the grid empty.
     */
    private void loadSubCatItems(int groupPosition, Cat cat) {
        LogUtil.logInfo("onSUBChildItemClick groupPosition: "+ groupPosition +" , "+cat.getCategoryName()+" , " + cat.categoryId);
        vodGridView.clearData();
        if (cat.getParentId() == 1L) {
            loadCats(cat.categoryId);

        } else if(cat.getParentId() == 202L) {
            loadVodChans(cat.categoryId);
        }
    }

    /**
     * Shows the categories under categoryId as grid items. Load-more is turned off because the
     * whole list comes from one database query.
     */
    private void loadCats(final Long categoryId){
        showLoading();
        // A films page still loading would replace these categories when it arrives.
        if (gridDisposable != null) {
            gridDisposable.dispose();
        }
        gridDisposable = Observable
                .just(categoryId)
                .flatMap(new Function<Long, Observable<List<Cat>>>() {
                    @Override
                    public Observable<List<Cat>> apply(Long categoryId) throws Exception {
                        return Observable.<List<Cat>>just(DBManager.getCats(categoryId.longValue()));
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<Cat>>() {
                    @Override
                    public void accept(List<Cat> cats) throws Exception {
                        hideLoading();
                        vodGridView.setCatData(cats);
                        vodGridView.getXRefreshView().setEnableLoadMore(false);
                        vodGridView.getXRefreshView().setEnableAutoLoadMore(false);
                    }
                }, errorHandler);
    }

    /**
     * Step one of the category-type search. It reads the film matches for "movie" and passes them
     * to searchVodChans, which adds the series matches and shows both. This chain has no
     * scheduler, so the read runs on the calling thread.
     */
    private void searchFilmSub(final String keyword){
        requestDisposable = Observable
                .just("movie")
                .flatMap(new Function<String, Observable<List<VodChan>>>(){
                    @Override
                    public Observable<List<VodChan>> apply(String s) throws Exception {
                        return Observable.<List<VodChan>>just(DBManager.getSUBSearchContent(s,keyword));
                    }
                })
                .subscribe(new Consumer<List<VodChan>>() {
                    @Override
                    public void accept(List<VodChan> vodChans) throws Exception {
                        searchVodChans(vodChans, keyword);
                    }
                }, errorHandler);
    }

    /**
     * Fills the grid for the "xtream" list by the category's parent id: 602 is shown as films and
     * 601 as series. The database read is synchronous on the calling thread. Any other parent id
     * leaves the grid unchanged.
     */
    private void loadIudGridItems(int groupPosition, CatIUD cat) {
        if (cat.getParentId() == 602L) {
            List<VodChanIUD> chans = DBManager.getVodChanIUD(cat.categoryId.longValue());
            vodGridView.setVodChanIudList(chans, "films");

        } else if (cat.getParentId() == 601L) {
            List<VodChanIUD> chans = DBManager.getVodChanIUD(cat.categoryId.longValue());
            vodGridView.setVodChanIudList(chans, "series");

        }


    }

    /**
     * Grid loader for package-type logins. Group 0 shows the series packages under the chosen
     * package id, and group 1 shows that package's channels. The index test matches the order in
     * which loadSeriesPackagesList and loadFilmPackages build the groups. Both reads are
     * synchronous on the calling thread.
     */
    private void loadPackageItems(int groupPosition, Package mpackage) {
        if (groupPosition == 0) {
            List packages = PackageUtil.ListToPackage(DBManager.getPackagesSeries(mpackage.id.longValue()));
            LogUtil.logInfo("vodGridView current data s: " + packages.size() + " parentId : " + mpackage.id);
            vodGridView.setPackageList(packages , "series");

        } else if (groupPosition == 1){
            List vodchannels = DBManager.getVodChannels(mpackage.id.longValue());
            LogUtil.logInfo("vodGridView current data f: " + vodchannels.size() + " parentId : " + mpackage.id);
            vodGridView.setVodChannelList(vodchannels, "films");
        }
    }

    /**
     * Opens a film category whose pages come from the server and are cached in the database. The
     * preference "vod_categoryId_<id>" holds the day of the last successful page download. If it
     * is missing or not today, the page counters reset to 1, DBManager.syncVodChans gets a null
     * list for the category, the grid gets a null list and page 1 is requested. Otherwise the
     * cached titles are read on io, and onVodChansLoaded works out the next page from the saved
     * counters.
     */
    private void loadVodChans(final Long categoryId) {
        LogUtil.logError("查询 Filmas 数据 categoryId：" + categoryId);
        String lastLoadTime = PrefsUtil.getString("vod_categoryId_" + categoryId);
        String todayDate = RequestEpgActivity.todayDate();
        LogUtil.logError("上次下载 Filmas 数据的时间：" + lastLoadTime + " == " + todayDate);
        // A stamp from an earlier day makes paging start over from the server instead of
        // continuing from the cache.
        if (TextUtils.isEmpty(lastLoadTime) || !lastLoadTime.equals(todayDate)) {
            pageNum = 1;
            pageCount = 1;
            // Counters are saved per category, so switching categories does not disturb another
            // category's paging.
            PrefsUtil.putInt("vod_categoryId_" + categoryId + "_pageNum", pageNum);
            PrefsUtil.putInt("vod_categoryId_" + categoryId + "_pageCount", pageCount);
            DBManager.syncVodChans(null, categoryId.longValue(), true);
            showVodChans(null);
            loadVodChannelsPage(categoryId);
        } else {
            showLoading();
            // 从数据库载入
            gridDisposable = Observable
                    .just(categoryId)
                    .flatMap(new Function<Long, Observable<List<VodChan>>>() {
                        @Override
                        public Observable<List<VodChan>> apply(Long categoryId) throws Exception {
                            return Observable.<List<VodChan>>just(DBManager.getVodChans(categoryId));
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<List<VodChan>>() {
                        @Override
                        public void accept(List<VodChan> vodChans) throws Exception {
                            onVodChansLoaded(categoryId, vodChans);
                        }
                    }, errorHandler);
        }

        // Set on every open, which replaces the previous category's listener. Load-more uses the
        // shared pageNum and pageCount. Once pageNum exceeds pageCount it only reports that there
        // is no more data and closes the footer.
        vodGridView.getXRefreshView().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                LogUtil.logError("Films XRefreshView 上拉加载：" + pageNum + " <= " + pageCount);
                if (pageNum <= pageCount) {
                    loadVodChannelsPage(categoryId);
                } else {
                    ToastUtil.showToast(R.string.no_vod_data);
                    vodGridView.getXRefreshView().finishLoadMore();
                }
            }
        });
    }

    /**
     * Restores paging after a cache read. The saved pageNum is the last page stored, so it is
     * moved on to the next one. Example: saved page 2 of 5 with cached titles gives pageNum 3, the
     * next page requested. Saved page 5 of 5 gives 6, and load-more then reports no more data. If
     * the cache is empty although pages remain, paging restarts at page 1 from the server.
     */
    private void onVodChansLoaded(Long categoryId, List<VodChan> vodChans) {
        pageNum = PrefsUtil.getInt("vod_categoryId_" + categoryId + "_pageNum", 1);
        pageCount = PrefsUtil.getInt("vod_categoryId_" + categoryId + "_pageCount", 1);
        LogUtil.logError("Films 上次下载电视剧page：" + pageNum + " <= " + pageCount);
        showVodChans(vodChans);
        if (pageNum <= pageCount) {
            if (vodChans == null || vodChans.size() == 0) {
                pageNum = 1;
                pageCount = 1;
                loadVodChannelsPage(categoryId);
            } else {
                pageNum++;
            }
        }
        LogUtil.logError("2 Films 上次下载电视剧page：" + pageNum + " <= " + pageCount);


    }


    /**
     * Requests page pageNum of the category from the server. The overlay spinner is used only for
     * page 1; later pages use the load-more footer. A page with titles marks the category as
     * downloaded today, shows and stores the titles, saves the page just loaded and the total,
     * then advances pageNum. An empty page leaves pageNum unchanged and reports that there is no
     * data.
     */
    private void loadVodChannelsPage(final Long categoryId) {
        if (pageNum == 1) showLoading();

        if (gridDisposable != null) {
            gridDisposable.dispose();
        }

        gridDisposable = ApiClient.getVodChans(AccountUtil.getLoginCode(), "movie", categoryId, pageNum)
                .subscribe(new Consumer<VodChans>() {
                    @Override
                    public void accept(VodChans vodChans) throws Exception {
                        vodGridView.getXRefreshView().finishLoadMore();
                        // If totalpage is not a number, parseInt throws, and RxJava passes that to
                        // the error consumer below, the same as a network failure.
                        pageCount = Integer.parseInt(vodChans.totalpage);
                        LogUtil.logError("Films 下载 " + String.valueOf(categoryId) + " 目录下的电视剧 page：" + pageNum + " <= " + pageCount + " ,size: " + (vodChans.channels != null ? vodChans.channels.size() : 0));
                        // A page without titles does not write the day stamp or the counters.
                        if (vodChans.channels != null && vodChans.channels.size() > 0) {
                            PrefsUtil.putString("vod_categoryId_" + String.valueOf(categoryId), RequestEpgActivity.todayDate());
                            showVodChans(vodChans.channels);
                            DBManager.syncVodChans(vodChans.channels);
                            // The stored pageNum is the page just loaded, saved before the
                            // increment; onVodChansLoaded adds one when reading it back.
                            PrefsUtil.putInt("vod_categoryId_" + String.valueOf(categoryId) + "_pageNum", pageNum);
                            PrefsUtil.putInt("vod_categoryId_" + String.valueOf(categoryId) + "_pageCount", pageCount);
                            pageNum++;
                        }else{
                            hideLoading();
                            ToastUtil.showToast(R.string.no_vod_data);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtil.logError("Films 下载 " + String.valueOf(categoryId) + " 目录下的电视剧异常：" + throwable);
                        vodGridView.getXRefreshView().finishLoadMore(false);
                        // A failure on page 1 leaves nothing to show, so the error panel with its
                        // retry button replaces the spinner. On later pages the titles already
                        // shown stay, and only the footer reports the failure.
                        if (pageNum == 1) {
                            showLoadError(categoryId);
                        } else {
                            hideLoading();
                        }
                        ToastUtil.showToast(R.string.download_failed_2);
                    }
                });
    }


    /**
     * The spinner is hidden only when there are titles, so a null or empty list during a
     * first-page load keeps it up until the request answers. Load-more is re-enabled here because
     * loadCats turns it off.
     */
    private void showVodChans(List<VodChan> vodChans) {
        if (vodChans != null && vodChans.size() > 0) hideLoading();
        vodGridView.setVodChans(vodChans);
        vodGridView.getXRefreshView().setEnableLoadMore(true);
        vodGridView.getXRefreshView().setEnableAutoLoadMore(true);
    }

    /**
     * Tells whether the focused grid cell is in the last row. With 10 items in 4 columns, the
     * remainder is 2 and the quotient 2, so the last row starts at index 8. With 8 items the
     * remainder is 0, the quotient drops from 2 to 1, and the last row starts at index 4. The
     * result is false when the grid itself is not focused, and any exception from the grid is
     * logged and also gives false.
     */
    private boolean isLastRowFocused() {
        try {
            int count = vodGridView.getGridView().getCount();
            int remainder = count % vodGridView.getGridView().getNumColumns();
            int lastRowCount = count / vodGridView.getGridView().getNumColumns();
            if (remainder == 0 && lastRowCount > 0) {
                lastRowCount--;
            }
            // 最后一行第一个元素的位置
            int lastRowIndex = lastRowCount * vodGridView.getGridView().getNumColumns();
            int currentFocusedIndex = vodGridView.getGridView().getSelectedItemPosition();
            LogUtil.logError("判断是否在最后一行：" + currentFocusedIndex + " >= " + lastRowIndex);
            if (vodGridView.getGridView().isFocused() && currentFocusedIndex >= lastRowIndex) return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Puts the overlay into its spinner state and hides the error hint and retry button that
     * showLoadError may have left visible.
     */
    private void showLoading() {
        vodGridView.getXLayoutLoading().setVisibility(View.VISIBLE);
        vodGridView.getXIvDownLoad().setVisibility(View.VISIBLE);
        vodGridView.getXTvLoadingErrorHint().setVisibility(View.GONE);
        vodGridView.getXBtnLoadingErrorHint().setVisibility(View.GONE);
        // The animation is taken from the icon's background, so the layout has to give that icon
        // an AnimationDrawable background.
        if (loadingAnimation == null) {
            loadingAnimation = (AnimationDrawable) vodGridView.getXIvDownLoad().getBackground();
        }
        if (loadingAnimation != null) loadingAnimation.start();
    }

    /**
     * Hides the overlay and releases the animation, so the next showLoading fetches it again.
     */
    private void hideLoading() {
        vodGridView.getXLayoutLoading().setVisibility(View.GONE);
        if (loadingAnimation != null) {
            loadingAnimation.stop();
            loadingAnimation = null;
        }
    }

    /**
     * Switches the overlay to its error state and moves focus to the retry button so it can be
     * reached with the remote. Retry re-requests the same pageNum, which is still 1 because a
     * failed page never advances it.
     */
    private void showLoadError(final Long categoryId) {
        vodGridView.getXLayoutLoading().setVisibility(View.VISIBLE);
        vodGridView.getXIvDownLoad().setVisibility(View.GONE);
        vodGridView.getXTvLoadingErrorHint().setVisibility(View.VISIBLE);
        vodGridView.getXBtnLoadingErrorHint().setVisibility(View.VISIBLE);
        if (loadingAnimation != null) {
            loadingAnimation.stop();
            loadingAnimation = null;
        }
        vodGridView.getXBtnLoadingErrorHint().setFocusable(true);
        vodGridView.getXBtnLoadingErrorHint().requestFocus();
        vodGridView.getXBtnLoadingErrorHint().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadVodChannelsPage(categoryId);
            }
        });
    }

    /**
     * On start, a download runs only when the stored stamp is not today. The stamp uses the same
     * yyyy-MM-dd format as saveUpdateDate. A stamp from today shows the list from the database;
     * anything else, including no stamp, starts the download.
     */
    private void checkUpdateDate() {

        String lastGetTime = PrefsUtil.getStringOrDefault("the last update date vod", "");
        Calendar calendar = Calendar.getInstance(Locale.getDefault());
        String todayDate = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(calendar.getTime());
        if (TextUtils.isEmpty(lastGetTime) || !todayDate.equals(lastGetTime)) {

            showLoadingDialog();

        } else {

            showVodList();
        }
    }

    /**
     * Shows the dialog unless the activity is finishing or the dialog is already up, then starts
     * the download. The download runs even when the dialog is not shown.
     */
    private void showLoadingDialog() {
        if (loadingDialog == null) loadingDialog = new LoadingDialog(this);
        loadingDialog.create();
        if (!this.isFinishing() && !loadingDialog.isShowing()) loadingDialog.show();
        loadAllVodChannels();

    }

    /**
     * Chooses the authentication call by the stored login code type. The first test uses contains,
     * so "001", "0010", "004" and "0040" all reach checkActiveCodeType, which separates them. The
     * second group is matched exactly and goes to authenticateCode with the stored active code.
     * "xtream" authenticates the active login entry with its URL, user name and password.
     */
    private void loadAllVodChannels() {
        final String codeType = AccountUtil.getLoginCodeType();
        LogUtil.logError("getAllVodChannels type: " + codeType);
        if (!TextUtils.isEmpty(codeType)) {
            if (codeType.contains("001") || codeType.contains("004")) {
                checkActiveCodeType(codeType);

            } else if (codeType.equals("003") || codeType.equals("008") || codeType.equals("002") || codeType.equals("005") || codeType.equals("007") || codeType.equals("009") || codeType.equals("010")) {
                authenticateCode(codeType, DBManager.getUserInfo().activeCode);

            } else if (codeType.equals("xtream")) {
                LoginTypeEntry active = AccountUtil.getActiveLoginType();
                if (active != null) {
                    authenticateLogin(active);
                }
            }
        }

    }

    /**
     * Chooses the call for the four code types and does nothing when no active code is stored.
     * Types 001 and 004 use ApiClient.authenticate, and 0010 and 0040 use authenticateAlt. Types
     * 001 and 0010 then load through loadActiveAccount, while 004 and 0040 load through
     * loadAccountInfo.
     */
    private void checkActiveCodeType(String codeType) {
        String activeCode = DBManager.getUserInfo().activeCode;
        if (activeCode != null && !TextUtils.isEmpty(activeCode)) {
            if (codeType.equals("001")) {
                authenticate001(activeCode);
            } else if (codeType.equals("004")) {
                authenticate004(activeCode);
            } else if (codeType.equals("0010")) {
                authenticate0010(activeCode);
            } else if (codeType.equals("0040")) {
                authenticateRenewCode(activeCode);
            }

        }
    }

    /**
     * Used for code type 0040. Status "001" refreshes the active login entry: its type becomes
     * "0040@" plus the code, and msg holds the date that DateUtil.getDateAfterDays derives from
     * the server message. The entry is then saved and content downloaded. Any other status opens
     * ServerSettingsActivity and closes this screen. A request error still downloads content.
     */
    private void authenticateRenewCode(final String code) {
        requestDisposable = ApiClient.authenticateAlt(DBManager.getUserInfo(code))
                .subscribe(new Consumer<Authentification>() {
                    @Override
                    public void accept(Authentification authentification) throws Exception {
                        // An empty authentification list makes get(0) throw, and RxJava routes
                        // that to the error consumer, so it ends the same way as a network
                        // failure.
                        if ("001".equals(authentification.authentification.get(0).status)) {

                            LoginTypeEntry active = AccountUtil.getActiveLoginType();
                            String message = authentification.authentification.get(0).msg;
                            String validTime = DateUtil.getDateAfterDays(message);
                            if (active != null) {
                                active.setType("0040@"+code);
                                active.setMsg(validTime);
                                active.setState(0);
                                active.setLoginState(0);
                                active.setCodeType("0040");
                                active.setCode(code);
                                AccountUtil.saveLoginTypeEntry(active);
                            }

                            loadAccountInfo();

                        } else {
                            Intent intent = new Intent(VodActivity.this, ServerSettingsActivity.class);
                            intent.putExtra("from login location", 0);
                            startActivity(intent);
                            finish();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        loadAccountInfo();
                    }
                });
    }

    /**
     * Same flow as authenticateRenewCode for code type 0010, ending in loadActiveAccount instead
     * of loadAccountInfo.
     */
    private void authenticate0010(final String code) {
        requestDisposable = ApiClient.authenticateAlt(DBManager.getUserInfo(code))
                .subscribe(new Consumer<Authentification>() {
                    @Override
                    public void accept(Authentification authentification) throws Exception {

                        if ("001".equals(authentification.authentification.get(0).status)) {

                            LoginTypeEntry active = AccountUtil.getActiveLoginType();
                            String message = authentification.authentification.get(0).msg;
                            String validTime = DateUtil.getDateAfterDays(message);
                            if (active != null) {
                                active.setType("0010@"+code);
                                active.setMsg(validTime);
                                active.setState(0);
                                active.setLoginState(0);
                                active.setCodeType("0010");
                                active.setCode(code);
                                AccountUtil.saveLoginTypeEntry(active);
                            }

                            loadActiveAccount();

                        } else {
                            Intent intent = new Intent(VodActivity.this, ServerSettingsActivity.class);
                            intent.putExtra("from login location", 0);
                            startActivity(intent);
                            finish();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        loadActiveAccount();
                    }
                });
    }

    /**
     * Code type 004, using ApiClient.authenticate. Besides success and the settings fallback, a
     * "000" status with the message "Expired account" asks reauthenticateNewCode for a replacement
     * code, which calls this method again with it. An empty code does nothing.
     */
    private void authenticate004(final String code) {
        if (code != null && !TextUtils.isEmpty(code)) {
            requestDisposable = ApiClient.authenticate(DBManager.getUserInfo(code))
                    .subscribe(new Consumer<Authentification>() {
                        @Override
                        public void accept(Authentification authentification) throws Exception {
                            if ("001".equals(authentification.authentification.get(0).status)) {

                                LoginTypeEntry active = AccountUtil.getActiveLoginType();
                                String message = authentification.authentification.get(0).msg;
                                String validTime = DateUtil.getDateAfterDays(message);
                                if (active != null) {
                                    active.setType("004@"+code);
                                    active.setMsg(validTime);
                                    active.setState(0);
                                    active.setLoginState(0);
                                    active.setCodeType("004");
                                    active.setCode(code);
                                    AccountUtil.saveLoginTypeEntry(active);
                                }

                                loadAccountInfo();

                            } else if (authentification.authentification.get(0).status.equals("000") && authentification.authentification.get(0).msg.equals("Expired account")) {
                                reauthenticateNewCode(code);
                            } else {
                                Intent intent = new Intent(VodActivity.this, ServerSettingsActivity.class);
                                intent.putExtra("from login location", 0);
                                startActivity(intent);
                                finish();
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            loadAccountInfo();
                        }
                    });
        }
    }

    /**
     * Status 1 carries a new code, which is authenticated in place of the old one. Any other
     * status, or a failed request, opens ServerSettingsActivity and closes this screen.
     */
    private void reauthenticateNewCode(final String codeValue) {
        requestDisposable = ApiClient.getNewCode(codeValue)
                .subscribe(new Consumer<NewCodeEntry>() {
                    @Override
                    public void accept(NewCodeEntry newCodeEntry) throws Exception {
                        if (newCodeEntry.status == 1) {
                            authenticate004(newCodeEntry.new_code);
                        } else {
                            Intent intent = new Intent(VodActivity.this, ServerSettingsActivity.class);
                            intent.putExtra("from login location", 0);
                            startActivity(intent);
                            finish();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Intent intent = new Intent(VodActivity.this, ServerSettingsActivity.class);
                        intent.putExtra("from login location", 0);
                        startActivity(intent);
                        finish();
                    }
                });
    }

    /**
     * For the exactly matched code types. Status 1 saves the active login entry with the msg built
     * below, stores the renew data through MainActivity.saveRenewAuth and downloads categories.
     * Status 105 asks for a replacement code; other statuses open ServerSettingsActivity. A
     * request error still downloads categories.
     */
    private void authenticateCode(final String code, final String codeValue) {
        if (codeValue != null && !TextUtils.isEmpty(codeValue)) {
            ApiClient.getAuth(DBManager.getUserInfo(codeValue), code)
                    .subscribe(new Consumer<Auth>() {
                        @Override
                        public void accept(Auth auth) throws Exception {
                            if (auth.codeInfo.status.intValue() == 1) {
                                // 到期时间与续费信息以 "==" 拼接保存
                                StringBuilder builder = new StringBuilder();
                                // The msg takes the form expiry==message==link==qr image==reseller
                                // id, or only the expiry when renewInfo is null.
                                // checkExpireMessage splits it on "==" and showRenewDialog reads
                                // indexes 1 to 3, so the field order here has to stay as it is.
                                builder.append(auth.codeInfo.expTimestamp);
                                if (auth.renewInfo != null) {
                                    builder.append("==");
                                    builder.append(auth.renewInfo.renew.msg);
                                    builder.append("==");
                                    builder.append(auth.renewInfo.renew.link);
                                    builder.append("==");
                                    builder.append(auth.renewInfo.renew.qrimg);
                                    builder.append("==");
                                    builder.append(auth.renewInfo.renew.resellerId);
                                }
                                LoginTypeEntry active = AccountUtil.getActiveLoginType();
                                if (active != null) {
                                    active.setType(code + "@" + codeValue);
                                    active.setMsg(builder.toString());
                                    active.setState(0);
                                    active.setLoginState(0);
                                    active.setCodeType(code);
                                    active.setCode(codeValue);
                                    AccountUtil.saveLoginTypeEntry(active);
                                }
                                MainActivity.saveRenewAuth(auth, code);
                                loadAccountData();

                            } else if (auth.codeInfo.status.intValue() == 105) {
                                reauthenticate(code , codeValue);

                            } else {
                                Intent intent = new Intent(VodActivity.this, ServerSettingsActivity.class);
                                intent.putExtra("from login location", 0);
                                startActivity(intent);
                                finish();
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            loadAccountData();
                        }
                    });
        }
    }

    /**
     * Like reauthenticateNewCode, but re-runs authenticateCode with the same code type and the new
     * code.
     */
    private void reauthenticate(final String code, final String codeValue) {
        requestDisposable = ApiClient.getNewCode(codeValue)
                .subscribe(new Consumer<NewCodeEntry>() {
                    @Override
                    public void accept(NewCodeEntry newCodeEntry) throws Exception {
                        if (newCodeEntry.status == 1) {
                            authenticateCode(code, newCodeEntry.new_code);

                        } else {
                            Intent intent = new Intent(VodActivity.this, ServerSettingsActivity.class);
                            intent.putExtra("from login location", 0);
                            startActivity(intent);
                            finish();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Intent intent = new Intent(VodActivity.this, ServerSettingsActivity.class);
                        intent.putExtra("from login location", 0);
                        startActivity(intent);
                        finish();
                    }
                });
    }

    /**
     * Clears the stored titles for this login before the null check, then fetches vod streams, vod
     * categories, series categories and series in parallel. This class does nothing with the
     * emitted lists. doOnComplete fires only after all four finish. The first failure ends the
     * merge, skips the day stamp and falls back to the database list.
     */
    private void loadXtreamData(LoginTypeEntry entry) {

        DBManager.deleteVodChanIUDX();
        if (entry == null ) return;
        LogUtil.logInfo("get xtream start: " + entry.getUserName());
        requestDisposable =
                Observable.mergeArray(new ObservableSource[]{ApiClient.getVodChanXList(entry.getUrl(), entry.getUserName() , entry.getUserPwd() , "get_vod_streams"),
                        ApiClient.getCatIUD(entry.getUrl(), entry.getUserName() , entry.getUserPwd() , "get_vod_categories"),
                        ApiClient.getCatIUDAlt(entry.getUrl(), entry.getUserName() , entry.getUserPwd() , "get_series_categories"),
                        ApiClient.getSeriesChanXList(entry.getUrl(), entry.getUserName() , entry.getUserPwd() , "get_series")})
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnComplete(new Action() {
                            @Override
                            public void run() throws Exception {
                                LogUtil.logInfo("get xtream vod over");
                                saveUpdateDate();
                                dismissLoadingDialog();
                                showVodList();
                            }
                        })
                        .subscribe(new Consumer<List<?>>() {
                            @Override
                            public void accept(List<?> list) throws Exception {

                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                LogUtil.logException(throwable, "error");
                                if (throwable instanceof CompositeException) {
                                    LogUtil.logInfo("current no data");
                                }
                                ToastUtil.showToast(R.string.check_network);
                                dismissLoadingDialog();
                                showVodList();
                            }
                        });
    }

    /**
     * Downloads the two category trees for category-type logins, passing (1, 201) and (2, 202) to
     * getCategories; the list built afterwards reads parents 201 and 202. Once both complete, the
     * day is stamped and the list is built.
     */
    private void loadAccountData() {
        requestDisposable = Observable.mergeArray(new ObservableSource[]{ApiClient.getCategories(DBManager.getUserInfo(), 1L, 201L),
                ApiClient.getCategories(DBManager.getUserInfo(), 2L, 202L)})
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        saveUpdateDate();
                        dismissLoadingDialog();
                        showVodList();
                    }
                })
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) {
                    }
                }, loadErrorHandler);
    }

    /**
     * Used by code types 001 and 0010. It downloads channels, film packages and series packages
     * for the active code in parallel, and once all three complete it stamps the day and builds
     * the list. It returns at once when no active code is stored.
     */
    private void loadActiveAccount() {
        String activeCode = DBManager.getUserInfo().activeCode;
        if (TextUtils.isEmpty(activeCode)) return;
        requestDisposable = Observable.mergeArray(new ObservableSource[]{ApiClient.getVodChannels(activeCode), ApiClient.getFilmPackage(activeCode), ApiClient.getSeriesPackage(activeCode)})
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        saveUpdateDate();
                        dismissLoadingDialog();
                        showVodList();
                    }
                })
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) {
                    }
                }, loadErrorHandler);
    }

    /**
     * Same as loadActiveAccount but with the Alt ApiClient calls; used by code types 004 and 0040.
     */
    private void loadAccountInfo() {
        String activeCode = DBManager.getUserInfo().activeCode;
        if (TextUtils.isEmpty(activeCode)) return;
        requestDisposable = Observable.mergeArray(new ObservableSource[]{ApiClient.getVodChannelsAlt(activeCode), ApiClient.getFilmPackageAlt(activeCode), ApiClient.getSeriesPackageAlt(activeCode)})
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        saveUpdateDate();
                        dismissLoadingDialog();
                        showVodList();
                    }
                })
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) {
                    }
                }, loadErrorHandler);
    }


    /**
     * Writes today, formatted yyyy-MM-dd, under the key that checkUpdateDate reads. It is called
     * only from download completion handlers.
     */
    private void saveUpdateDate() {
        Calendar calendar = Calendar.getInstance(Locale.getDefault());
        String todayDate = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(calendar.getTime());
        PrefsUtil.putString("the last update date vod", todayDate);
    }

    /**
     * Builds the category list from the database, using the same code type split as
     * loadAllVodChannels, then checks whether the account is near expiry. It is called after
     * downloads, when the stamp is current, after download errors and on a StateHolder event.
     */
    private void showVodList() {
        final String codeType = AccountUtil.getLoginCodeType();
        LogUtil.logError("showVodList codetype: " + codeType);
        if (!TextUtils.isEmpty(codeType)) {
            if (codeType.contains("001") || codeType.contains("004")) {
                loadSeriesPackagesList();

            } else if (codeType.equals("003") || codeType.equals("008") || codeType.equals("005") || codeType.equals("007") || codeType.equals("009") || codeType.equals("010") || codeType.equals("002")) {
                loadCatList();

            } else if (codeType.equals("xtream")) {
                loadCatIUDs(601, 602);

            }
        }
        checkActiveExpire();
    }

    /**
     * Package-type logins use the expiry stored in the login entry, and category-type logins use
     * the "==" message built by authenticateCode. The "xtream" login is not checked.
     */
    private void checkActiveExpire() {
        final String codeType = AccountUtil.getLoginCodeType();
        if (!TextUtils.isEmpty(codeType)) {
            if (codeType.contains("001") || codeType.contains("004")) {
                checkLoginEntry();

            } else if (codeType.equals("003") || codeType.equals("008") || codeType.equals("005") || codeType.equals("007") || codeType.equals("009") || codeType.equals("010") || codeType.equals("002")) {
                checkExpireMessage();

            }

        }
    }

    /**
     * When MainActivity.checkExpiration reports the stored msg as due, the renew status is checked
     * with null args. That later selects the renew dialog fetched from the server.
     */
    private void checkLoginEntry() {
        LoginTypeEntry active = AccountUtil.getActiveLoginType();
        if (active != null) {
            if (MainActivity.checkExpiration(0, active.getMsg())) {
                checkRenewStatus(null);
            }
        }
    }

    /**
     * A msg without "==" carries no renew data, so nothing is checked. args[0] is the expiry in
     * seconds. Expiry within 30 days leads to the renew check with the split parts; an expiry
     * already past only shows the expired toast.
     */
    private void checkExpireMessage() {
        String message = AccountUtil.getActiveLoginType().getMsg();
        if (message != null && !TextUtils.isEmpty(message) && message.contains("==")) {
            String[] args = message.split("==");
            if (!TextUtils.isEmpty(args[0])) {
                if (getExpireStatus(args[0]) == 1) {
                    checkRenewStatus(args);
                } else if (getExpireStatus(args[0]) == 2) {
                    ToastUtil.showToast(R.string.code_expair);
                }
            }
        }
    }

    /**
     * Returns 2 when the expiry has passed, 1 when it is within 30 days (2,592,000 seconds) and 0
     * otherwise. An expiry 10 days ahead gives a gap of 864,000, so the result is 1. Long.valueOf
     * throws on a non-numeric expiry.
     */
    private int getExpireStatus(String expire) {
        long time = Long.valueOf(expire);
        long nowTime = Calendar.getInstance().getTimeInMillis() / 1000;
        long gap = time - nowTime;
        if (gap < 0) {
            return 2;
        } else if (gap < 30 * 24 * 3600) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * The preference Constants.newCodeHint decides the path. "0", the default, asks the server
     * whether a new code exists; "1" goes straight to the product check; any other value stops. A
     * server status of 1 stores "2", which stops later checks until the renew button resets the
     * hint to "0". Any other status stores "1" and checks products. Without a login code no
     * request is made.
     */
    private void checkRenewStatus(final String[] args) {
        String hasCode = PrefsUtil.getStringOrDefault(Constants.newCodeHint, "0");
        LogUtil.logError("检查续费状态 QHD hasCode: "+hasCode);
        if (!hasCode.equals("0")) {
            if (hasCode.equals("1")) {
                checkRenewProducts(args);
            }
            return;
        }

        String loginCode  = AccountUtil.getLoginCode();

        if (TextUtils.isEmpty(loginCode)) {
            return;
        }

        requestDisposable = ApiClient.getNewCode(loginCode)
                .subscribe(new Consumer<NewCodeEntry>() {
                    @Override
                    public void accept(NewCodeEntry newCodeEntry) throws Exception {
                        if (newCodeEntry.status == 1) {
                            PrefsUtil.putString(Constants.newCodeHint, "2");
                        } else {
                            PrefsUtil.putString(Constants.newCodeHint, "1");
                            checkRenewProducts(args);
                        }
                    }

                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtil.logInfo("获取hasNewCode数据异常:"+throwable);
                    }
                });


    }

    /**
     * A renew dialog appears only if the server reports status 1 and offers a product for the
     * current code type. With args from the expiry message the local dialog is used; with null
     * args the dialog content is fetched from the server.
     */
    private void checkRenewProducts(final String[] args) {
        requestDisposable = ApiClient.getRenewProducts(RenewProductActivity.getRenewToken())
                .subscribe(new Consumer<RenewProductsNew>() {
                    @Override
                    public void accept(RenewProductsNew renewProducts) throws Exception {
                        if (renewProducts != null && renewProducts.status == 1) {
                            LogUtil.logError("是否存在当前code类型的续费信息：" + hasMatchingProduct(renewProducts.data));
                            if (hasMatchingProduct(renewProducts.data)) {
                                if (args != null) {
                                   showRenewDialog(args);
                                } else {
                                    showRenewInfoDialog();
                                }
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtil.logInfo("获取RenewProducts数据异常:"+throwable);
                    }
                });
    }

    /**
     * True on the first product whose produc_type, mapped through
     * RenewProductActivity.toProductCode, equals the login code type ignoring case. An empty list
     * gives false.
     */
    private boolean hasMatchingProduct(List<ProductInfoNew> renewProducts) {
        if (TextUtils.isEmpty(renewProducts.toString())) return false;
        boolean has = false;
        for(int i=0;i< renewProducts.size();i++){
            ProductInfoNew product = renewProducts.get(i);
            String codeType = AccountUtil.getLoginCodeType();
            LogUtil.logInfo(codeType +" == "+RenewProductActivity.toProductCode(product.produc_type));
            if (codeType.equalsIgnoreCase(RenewProductActivity.toProductCode(product.produc_type))) {
                has = true;
                break;
            }
        }
        return has;
    }

    private void showRenewInfoDialog() {
        renewDialog = new Dialog(VodActivity.this, R.style.DialogTheme);
        renewDialog.setContentView(R.layout.renew_dialog);
        requestDisposable = ApiClient.getRenewInfo(AccountUtil.getLoginCode(), DeviceUtil.getLanguageCode())
                .subscribe(new Consumer<RenewInfoQHD>() {
                    @Override
                    public void accept(final RenewInfoQHD renewInfoQHD) throws Exception {
                        LogUtil.logDebug("renew from "+ renewInfoQHD.renew.renew_msg + " renew msg url :"+renewInfoQHD.renew.renew_img);
                        TextView text = (TextView) renewDialog.findViewById(R.id.renew_text_dialog);
                        text.setText(renewInfoQHD.renew.renew_msg + "\t" + renewInfoQHD.renew.renew_url);

                        ImageView imageView = (ImageView) renewDialog.findViewById(R.id.renew_imgview);
                        String url = "https://"+renewInfoQHD.renew.renew_img;
                        Glide.with(getApplicationContext()).load(url).into(imageView);
                        LinearLayout ly_layout = (LinearLayout) renewDialog.findViewById(R.id.renew_img_layout);
                        ly_layout.setVisibility(View.VISIBLE);

                        PrefsUtil.putString("RenewToken" , renewInfoQHD.renew.token);
                        FlexLayout layout = (FlexLayout) renewDialog.findViewById(R.id.renew_v_layout);

                        // With a renew token, the renew and cancel buttons are shown. Renew resets
                        // the new-code hint to "0" and opens RenewProductActivity. Without a
                        // token, the button row is made invisible but keeps its space, and the
                        // centre D-pad key closes the dialog.
                        if (RenewProductActivity.hasRenewToken()) {
                            layout.setVisibility(View.VISIBLE);
                            renewDialog.findViewById(R.id.renew_button).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (renewDialog!= null && renewDialog.isShowing()){
                                        renewDialog.dismiss();
                                    }

                                    PrefsUtil.putString(Constants.newCodeHint, "0");
                                    Intent intent = new Intent(VodActivity.this, RenewProductActivity.class);
                                    startActivity(intent);

                                }
                            });

                            renewDialog.findViewById(R.id.cannel_renew).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    renewDialog.dismiss();

                                }
                            });

                        } else {
                            layout.setVisibility(View.INVISIBLE);


                            renewDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                                @Override
                                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                    if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                                        dialog.dismiss();
                                        return true;
                                    }

                                    return false;
                                }
                            });
                        }

                        // Skipped when the activity is finishing, because the response can arrive
                        // after the user has left.
                        if(!VodActivity.this.isFinishing() && !renewDialog.isShowing())
                            renewDialog.show();

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtil.logInfo("throwable:" + throwable);
                    }
                 });
    }

    /**
     * Builds the same dialog from the parts of the stored expiry message: index 3 is the image,
     * and indexes 1 and 2 form the text. It needs at least four parts, which authenticateCode
     * writes when renew info is present.
     */
    private void showRenewDialog(String[] args) {
        renewDialog = new Dialog(this, R.style.DialogTheme);
        renewDialog.setContentView(R.layout.renew_dialog);
        ImageView imageView = (ImageView) renewDialog.findViewById(R.id.renew_imgview);
        TextView textView = (TextView) renewDialog.findViewById(R.id.renew_text_dialog);
        Glide.with(getApplicationContext()).load(args[3]).into(imageView);
        textView.setText(args[1] + " " + args[2]);
        LinearLayout ly_layout = (LinearLayout) renewDialog.findViewById(R.id.renew_img_layout);
        FlexLayout layout = (FlexLayout) renewDialog.findViewById(R.id.renew_v_layout);
        ly_layout.setVisibility(View.VISIBLE);
        if (RenewProductActivity.hasRenewToken()) {
            layout.setVisibility(View.VISIBLE);
            renewDialog.findViewById(R.id.renew_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (renewDialog != null && renewDialog.isShowing()) {
                        renewDialog.dismiss();
                    }

                    PrefsUtil.putString(Constants.newCodeHint, "0");
                    Intent intent = new Intent(VodActivity.this, RenewProductActivity.class);
                    startActivity(intent);
                }
            });

            renewDialog.findViewById(R.id.cannel_renew).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    renewDialog.dismiss();
                }
            });

        } else {
            layout.setVisibility(View.INVISIBLE);

            renewDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                        dialog.dismiss();
                        return true;
                    }

                    return false;
                }
            });
        }
        if (!this.isFinishing() && !renewDialog.isShowing()) renewDialog.show();
    }

    /**
     * Step one of the package-type list. It reads the series packages under "101", removes 103,
     * 104 and 105, sorts by id and adds them as the first group. doOnComplete then calls
     * loadFilmPackages, which adds the film group and installs the adapter. The series group is
     * added even when empty, which keeps films at index 1. No scheduler is set, so the read runs
     * on the calling thread.
     */
    private void loadSeriesPackagesList() {
        String currentType = "101";
        final List<PackageGroup> groups = new ArrayList<>();
        requestDisposable = Observable
                .just(currentType)
                .flatMap(new Function<String, Observable<List<PackageSeries>>>() {
                    @Override
                    public Observable<List<PackageSeries>> apply(String s) throws Exception {
                        return Observable.<List<PackageSeries>>just(DBManager.getPackageSeriesByParentId(s , "103","104","105"));
                    }
                })
                .flatMap(new Function<List<PackageSeries>, Observable<List<PackageSeries>>>() {
                    @Override
                    public Observable<List<PackageSeries>> apply(List<PackageSeries> packageSeries) throws Exception {
                        List<PackageSeries> data = new ArrayList<>();
                        for (int i=0; i<packageSeries.size(); i++) {
                            PackageSeries item = packageSeries.get(i);
                            long id = item.getId();
                            if (id != 105 && id != 104 && id!= 103) {
                                data.add(item);
                            }
                        }
                        return Observable.<List<PackageSeries>>just(data);
                    }
                })
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        loadFilmPackages(groups);
                    }
                })
                .subscribe(new Consumer<List<PackageSeries>>() {
                    @Override
                    public void accept(List<PackageSeries> packageSeries) throws Exception {
                        List<Package> packageList = PackageUtil.ListToPackage(packageSeries);
                        Collections.sort(packageList, new Comparator<Package>() {
                            private int comparePackages(Package p1, Package p2) {
                                return p1.id > p2.id ? 1 : -1;
                            }
                            @Override
                            public int compare(Package p1, Package p2) {
                                return this.comparePackages(p1,p2);
                            }
                        });
                        groups.add(new PackageGroup(getString(R.string.vod_series), packageList));
                    }
                }, errorHandler);



    }

    /**
     * The code type 001 version of authenticate004. Success saves the entry as "001@" plus the
     * code and loads through loadActiveAccount. "Expired account" tries a replacement code through
     * reauthenticate001, and a request error still loads.
     */
    private void authenticate001(final String code) {
        requestDisposable = ApiClient.authenticate(DBManager.getUserInfo(code))
                .subscribe(new Consumer<Authentification>() {
                    @Override
                    public void accept(Authentification authentification) throws Exception {
                        if ("001".equals(authentification.authentification.get(0).status)) {

                            LoginTypeEntry active = AccountUtil.getActiveLoginType();
                            String message = authentification.authentification.get(0).msg;
                            String validTime = DateUtil.getDateAfterDays(message);
                            if (active != null) {
                                active.setType("001@"+code);
                                active.setMsg(validTime);
                                active.setState(0);
                                active.setLoginState(0);
                                active.setCodeType("001");
                                active.setCode(code);
                                AccountUtil.saveLoginTypeEntry(active);
                            }

                            loadActiveAccount();


                        } else if (authentification.authentification.get(0).status.equals("000") && authentification.authentification.get(0).msg.equals("Expired account")) {
                            reauthenticate001(code);
                        } else {
                            Intent intent = new Intent(VodActivity.this, ServerSettingsActivity.class);
                            intent.putExtra("from login location", 0);
                            startActivity(intent);
                            finish();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        loadActiveAccount();
                    }
                });
    }

    /**
     * A new code re-runs authenticate001. Any other status, or a failed request, opens
     * ServerSettingsActivity and closes this screen.
     */
    private void reauthenticate001(final String codeValue) {
        requestDisposable = ApiClient.getNewCode(codeValue)
                .subscribe(new Consumer<NewCodeEntry>() {
                    @Override
                    public void accept(NewCodeEntry newCodeEntry) throws Exception {
                        if (newCodeEntry.status == 1) {
                            authenticate001(newCodeEntry.new_code);
                        } else {
                            Intent intent = new Intent(VodActivity.this, ServerSettingsActivity.class);
                            intent.putExtra("from login location", 0);
                            startActivity(intent);
                            finish();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Intent intent = new Intent(VodActivity.this, ServerSettingsActivity.class);
                        intent.putExtra("from login location", 0);
                        startActivity(intent);
                        finish();
                    }
                });

    }

    /**
     * Reads the categories under both parent ids and labels each non-empty list by the parent id
     * of its first item. Each inner source is a single synchronous just, so flatMap emits in id
     * order and series, the first argument, comes before films. An empty series list therefore
     * makes films group 0. The list is shown only if at least one group exists.
     */
    private void loadCatIUDs(final long seriesParentId, final long filmParentId){
        final List<CatIUDGroup> catGroups = new ArrayList<>();
        final List<Long> ids = new ArrayList<>();

        ids.add(seriesParentId);
        ids.add(filmParentId);

        requestDisposable = Observable.fromIterable(ids)
                .flatMap(new Function<Long, Observable<List<CatIUD>>>(){

                    @Override
                    public Observable<List<CatIUD>> apply(Long aLong) throws Exception {
                        return Observable.<List<CatIUD>>just(DBManager.getCatIUDs(aLong.longValue()));
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        if (catGroups.size() > 0) {
                            showSeriesList(catGroups);
                        }
                    }
                }).subscribe(new Consumer<List<CatIUD>>() {
                    @Override
                    public void accept(List<CatIUD> cats) throws Exception {
                        // A list is labelled by the parent id of its first item, so an empty list
                        // cannot be labelled and is skipped.
                        if (cats == null || cats.size() <= 0) return;
                        if (cats.get(0).getParentId() == seriesParentId) {
                            catGroups.add(new CatIUDGroup(getString(R.string.vod_series), cats));
                        }else if (cats.get(0).getParentId() == filmParentId){
                            catGroups.add(new CatIUDGroup(getString(R.string.vod_film), cats));
                        }
                    }
                }, errorHandler);

    }

    /**
     * Installs the "xtream" list. In search mode it re-runs the search. Otherwise it restores the
     * saved selection and loads its grid, which expects groupPosition and childPosition to exist
     * in the new groups.
     */
    private void showSeriesList(final List<CatIUDGroup> groups) {
        vodAdapter = new CatIUDAdapter(VodActivity.this, groups);
        vodList.setAdapter(vodAdapter);
        if (groupPosition < 0) {
            String keyword = searchEt.getText().toString();
            if (!TextUtils.isEmpty(keyword) && keyword.length() > 1) {
                dispatchSearch(keyword);
            }

        } else {
            vodList.requestFocus();
            vodList.expandGroup(groupPosition, true);
            vodList.setSelectedChild(groupPosition, childPosition, true);
            CatIUD cat = groups.get(groupPosition).children.get(childPosition);

            loadIudGridItems(groupPosition, cat);

        }

        vodList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view, int gpos, int cpos, long l) {
                groupPosition = gpos;
                childPosition = cpos;
                CatIUD cat = groups.get(groupPosition).children.get(childPosition);

                loadIudGridItems(groupPosition, cat);
                return true;
            }
        });
    }

    /**
     * Category-type list. Parent 201 is shown not as its own categories but as a single synthetic
     * entry named "Series". Parent 202 becomes the film group, with its categories as children. An
     * empty list adds no group, and ids are read in the order added, so series comes before films.
     */
    private void loadCatList() {
        final List<CatGroup> catGroups = new ArrayList<>();
        final List<Long> ids = new ArrayList<>();

        ids.add(201L);
        ids.add(202L);

        requestDisposable = Observable.fromIterable(ids)
                .flatMap(new Function<Long, Observable<List<Cat>>>(){

                    @Override
                    public Observable<List<Cat>> apply(Long aLong) throws Exception {
                        return Observable.<List<Cat>>just(DBManager.getCats(aLong.longValue()));
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        if (catGroups.size() > 0) {
                            showSubCatList(catGroups);
                        }
                    }
                }).subscribe(new Consumer<List<Cat>>() {
                    @Override
                    public void accept(List<Cat> cats) throws Exception {
                        if (cats == null || cats.size() <= 0) return;
                        if (cats.get(0).getParentId() == 201L) {
                            List<Cat> list = new ArrayList<>();
                            list.add(new Cat("Series", 201L,1L,false,false));
                            catGroups.add(new CatGroup(getString(R.string.vod_series), list));
                        }else if (cats.get(0).getParentId() == 202L && cats != null && cats.size()>0){
                            catGroups.add(new CatGroup(getString(R.string.vod_film), cats));
                        }
                    }
                }, errorHandler);

    }

    /**
     * An auth value of 1 in the user info starts the download. Any other value, or an HTTP 404,
     * opens ServerSettingsActivity and closes this screen. Other errors still attempt the download
     * with the stored credentials.
     */
    private void authenticateLogin(final LoginTypeEntry entry) {

        ApiClient.getAuthX(entry.getUrl(), entry.getUserName(), entry.getUserPwd())
                .subscribe(new Consumer<AuthX>() {
                    @Override
                    public void accept(AuthX authX) throws Exception {
                        if (authX.userInfo.auth == 1 ){
                            loadXtreamData(entry);
                        } else {
                            Intent intent = new Intent(VodActivity.this, ServerSettingsActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (throwable instanceof HttpException && ((HttpException) throwable).response().code() == 404) {
                            Intent intent = new Intent(VodActivity.this, ServerSettingsActivity.class);
                            startActivity(intent);
                            finish();
                        } else {
                            LogUtil.logInfo("current login faild authx :2" + throwable);
                            loadXtreamData(entry);
                        }
                    }
                });
    }



    /**
     * Sends a keyword to the search for the login's content shape, using the same code type split
     * as loadAllVodChannels. Its callers pass only keywords of two or more characters.
     */
    private void dispatchSearch(String keyword) {
        String codeType = AccountUtil.getLoginCodeType();
        if (!TextUtils.isEmpty(codeType)) {
            if (codeType.contains("001") || codeType.contains("004")) {
                searchPackageChannels(keyword);

            } else if (codeType.equals("003") || codeType.equals("008") || codeType.equals("005") || codeType.equals("007") || codeType.equals("009") || codeType.equals("010") || codeType.equals("002")) {
                searchFilmSub(keyword);

            } else if (codeType.equals("xtream")) {
               searchMovieIUD(keyword);
            }
        }
    }

    /**
     * Views are bound before anything reads them. Listeners are attached after checkUpdateDate,
     * which may start building the list at once. The EventBus registration here is matched by the
     * unregister in onDestroy.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vod);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        checkUpdateDate();
        initListeners();
        initHeader();

    }



    /**
     * Disposes both held subscriptions so their consumers stop touching the views of a destroyed
     * activity, and closes the loading dialog.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (requestDisposable != null) {
            requestDisposable.dispose();
        }
        if (gridDisposable != null) {
            gridDisposable.dispose();
        }
        dismissLoadingDialog();
    }

    /**
     * The field is cleared only when the dialog was showing, so a dialog that never appeared is
     * reused by the next showLoadingDialog.
     */
    private void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }


    /**
     * Wires the search box and the grid. The code type is read once here, so the grid's auto
     * load-more keeps using the type that was active when the screen opened.
     */
    private void initListeners() {
        searchEt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogUtil.logInfo("vod search on click");
                KeyboardUtil.hideKeyboard(view);
                searchEt.setFocusable(true);
                searchEt.requestFocus();
                // Clicking the search box enters search mode, so rebuilt lists re-run the search
                // instead of restoring a selection.
                groupPosition = -1;
            }
        });

        searchEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (view == searchEt && hasFocus){
                    searchLayout.setBackgroundResource(R.drawable.search_view_shape);

                }else if (view == searchEt && !hasFocus){
                    ViewCompat.setBackground(searchLayout, null);

                }
            }
        });

        searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                LogUtil.logInfo("current search :" + s.toString());
                String keyword = s.toString();
                // Searches start at two characters. Clearing the box or typing a single character
                // leaves the grid as it is.
                if (TextUtils.isEmpty(keyword) || keyword.length() < 2) return;
                dispatchSearch(keyword);
            }
        });

        searchEt.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    LogUtil.logError("VodActivity searchEt onKey: " + keyEvent.getKeyCode());
                    // Down moves focus to the category list. Left and right go to the grid only in
                    // the direction where the grid sits for the layout direction, and both keys
                    // are consumed either way, so default navigation cannot move focus sideways
                    // out of the box.
                    if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                        vodList.requestFocus();
                        return true;

                    } else if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                        if (!LayoutUtil.isLtr(VodActivity.this)) {
                            vodGridView.setPosition(0);
                            vodGridView.getFocus();
                        }
                        return true;

                    } else if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        if (LayoutUtil.isLtr(VodActivity.this)) {
                            vodGridView.setPosition(0);
                            vodGridView.getFocus();
                        }
                        return true;
                    }
                }
                return false;
            }
        });
        vodList.setDivider(null);

        final String codeType = AccountUtil.getLoginCodeType();

        vodGridView.setOnAction(new VodGridView.ActionListener() {
            @Override
            public void onItemSelected(int position) {
                // Auto load-more applies to the category-type logins that use paged film lists.
                // Example: with pageNum 3 of 5 and focus in the last row, the next page is
                // requested.
                if (codeType.equals("003") || codeType.equals("008") || codeType.equals("005") || codeType.equals("007") || codeType.equals("009") || codeType.equals("010") || codeType.equals("002")) {
                    LogUtil.logError("Films onItemChange position = " + position + " ,是否在最后一行：" + isLastRowFocused());
                    LogUtil.logError("Films onItemChange pageNum = " + pageNum + " <= " + pageCount);
                    if (pageNum <= pageCount && isLastRowFocused()) {
                        vodGridView.getXRefreshView().autoLoadMore();
                    }
                }
            }

            @Override
            public void onItemClick(int position, String type, ChannelCallback callback) {
                LogUtil.logError("gridView onItem click position: "+ position+ " ,vodType: " + type);
                Intent intent = new Intent();
                Parcelable parcelable;
                Class cls;
                // Maps the grid's item type to the parcelable it carries and the detail screen
                // that opens it. The cast assumes the callback belongs to the class the type
                // names. An unknown type opens nothing.
                if (type.equals("vod Channel")) {
                    parcelable = (VodChannel) callback;
                    cls = FilmDetailActivity.class;

                }else if (type.equals("vod Chan")) {
                    parcelable = (VodChan) callback;
                    cls = FilmDetailActivity.class;

                }else if (type.equals("vod cat type")) {
                    parcelable = (Cat) callback;
                    cls = SeriesDetailSUBActivity.class;

                }else if (type.equals("package")) {
                    parcelable = (Package) callback;
                    cls = SeriesDetailActivity.class;
                }else if (type.equals("series iud Chan")) {
                    parcelable = (VodChanIUD) callback;
                    cls=SeriesDetailSUBActivity.class;

                }else if (type.equals("vod iud Chan") || type.equals("series iud Chan")){
                    parcelable = (VodChanIUD) callback;
                    cls=FilmDetailActivity.class;
                }else {
                    return;
                }

                intent.setClass(VodActivity.this, cls);
                // Every detail screen receives the item under the same extra key.
                intent.putExtra("vod channel parcelable", parcelable);
                startActivity(intent);


            }

            @Override
            public void onItemLongClick(int position) {
            }
        });
    }

    /**
     * Moves D-pad focus between the search box, category list, grid and menu, with left and right
     * mirrored for right-to-left layouts. A false return leaves the key unconsumed after focus has
     * moved.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        LogUtil.logError("------------onKeyDown-------------");
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                if (LayoutUtil.isLtr(this)) {
                    if (vodGridView.hasFocus()) {
                        // From the grid, left goes back to the search box in search mode;
                        // otherwise it goes to the category list with the saved child reselected.
                        if(groupPosition < 0) {
                            searchEt.setFocusable(true);
                            searchEt.requestFocus();
                        }else{
                            vodList.setSelectedChild(groupPosition, childPosition, true);
                            vodList.requestFocus();
                        }
                        return false;
                    } else if (vodMenu.isFocused()) {
                        LogUtil.logError("VodActivity RIGHT: " + searchEt.isFocused());
                        searchEt.setFocusable(true);
                        searchEt.requestFocus();
                        return true;
                    }
                } else if (vodList.hasFocus() || searchEt.isFocused()) {
                    // In right-to-left layouts the grid lies to the left of the list and the
                    // search box.
                    vodGridView.setPosition(0);
                    vodGridView.getFocus();
                    return true;
                }

            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                if (LayoutUtil.isLtr(this)) {
                    if (vodList.hasFocus() || searchEt.isFocused()) {
                        vodGridView.setPosition(0);
                        vodGridView.getFocus();
                        return true;
                    }
                } else {
                    if (vodGridView.hasFocus()) {
                        if(groupPosition < 0) {
                            searchEt.setFocusable(true);
                            searchEt.requestFocus();
                        }else {
                            // With both the grid and the list empty there is nothing to return to,
                            // so focus goes to the menu icon.
                            if (vodGridView.getGridView().getCount() <= 0 && vodList.getCount() <= 0) {
                                vodMenu.setFocusable(true);
                                vodMenu.requestFocus();
                                return true;
                            }
                            vodList.setSelectedChild(groupPosition, childPosition, true);
                            vodList.requestFocus();
                        }
                        return false;
                    } else if (vodMenu.isFocused()) {
                        searchEt.setFocusable(true);
                        searchEt.requestFocus();
                        return true;
                    }
                }

            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                // Moving up from the list to the search box enters search mode.
                if (vodList.hasFocus()) {
                    searchEt.setFocusable(true);
                    searchEt.requestFocus();
                    groupPosition = -1;
                    return true;
                } else if (vodGridView.hasFocus()) {
                   vodMenu.setFocusable(true);
                   vodMenu.requestFocus();
                   return false;
                }

            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                LogUtil.logError("VodActivity DOWN: " + searchEt.isFocused() +" , " + searchEt.isFocusable() +" , " + searchLayout.isFocused() +" , " + searchLayout.isFocusable());
                // Down from the menu icon goes to the first grid cell.
                if (vodMenu.isFocused()) {
                    vodGridView.setPosition(0);
                    vodGridView.getFocus();
                    return true;
                }
                if (!searchEt.isFocused()) {
                    if(vodGridView.getGridView().getCount() <= 0 && vodList.getCount() <= 0) {
                        vodMenu.setFocusable(true);
                        vodMenu.requestFocus();
                        return true;
                    }
                    // Down from outside the search box leaves search mode: the selection resets to
                    // group 0 and the box is cleared. Clearing the text does not start a search,
                    // because of the two-character rule.
                    this.groupPosition = 0;
                    searchEt.setText("");
                } else {
                    // Down from the search box returns to the list at the saved selection.
                    vodList.setSelectedChild(groupPosition, childPosition, true);
                    vodList.requestFocus();
                    return true;
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Focuses the grid at savedPosition each time the screen comes back, including after a detail
     * screen closes.
     */
    @Override
    protected void onResume() {
        super.onResume();
        vodGridView.setPosition(savedPosition);
        vodGridView.getFocus();
    }

    /**
     * Runs on the main thread through EventBus. State 1 rebuilds the list from the database and
     * repeats the expiry check; other states are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateData(StateHolder holder) {
        if (holder.getState() == 1) {
            LogUtil.logInfo("need to update data and screen");
            showVodList();
        }
    }

}
