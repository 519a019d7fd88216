/*
 * Shows a catch-up screen: channels loaded from the local database for a date passed in the
 * launching intent, then archived programme listings for the chosen channel, grouped by day, each
 * of which can start PlayerActivity with a timeshift URL. The login code type picks one of two
 * request paths. When no username and password are stored in preferences, each path first fetches
 * them from the API and caches them there. The subscription field tracks one request at a time:
 * channel changes dispose it before starting the next load, and onDestroy disposes it. Type codes
 * outside the handled set leave the screen without channel data.
 */
package com.milenor.custombox;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Base64;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.milenor.custombox.DB.ChanSUB;
import com.milenor.custombox.DB.DBManager;
import com.milenor.custombox.DB.Epg;
import com.milenor.custombox.DB.Listings;
import com.milenor.custombox.DB.PwdInfo;
import com.milenor.custombox.api.ApiClient;
import com.milenor.custombox.util.AccountUtil;
import com.milenor.custombox.util.LogUtil;
import com.milenor.custombox.util.PrefsUtil;
import com.milenor.custombox.widget.CacheUpMenuView;
import com.milenor.custombox.widget.ChannelsView;
import com.milenor.custombox.widget.LiveCacheView;
import com.ontv.mtreamdev.R;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class CacheUpActivity extends AppCompatActivity {

    @BindView(R.id.cache_up_view)
    CacheUpMenuView cacheUpMenuView;
    /**
     * Read once when the activity object is constructed, before onCreate runs, and passed as the
     * key to both credential requests.
     */
    String configKey = AccountUtil.getLoginCode();

    /**
     * Holds only the most recent request. Each new load overwrites it, and a credential request's
     * subscription is replaced by the listing request it chains into.
     */
    private Disposable subscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cache_up);
        // Binding must come before the next two calls, since both use cacheUpMenuView.
        ButterKnife.bind(this);
        loadCurrentCategory();
        bindLeftMenu();
    }

    private void loadCurrentCategory() {
        // The listed codes are exactly the union of the two branch sets in loadCacheForCategory,
        // so every code passed on reaches one of them; any other code skips loading entirely.
        String type = AccountUtil.getLoginCodeType();
        if (type.equals("003") || type.equals("008")
                || type.equals("005") || type.equals("007")
                || type.equals("009") || type.equals("010")
                || type.equals("002")) {
            loadCacheUpData(type);
        }
    }

    private void bindLeftMenu() {
        cacheUpMenuView.setLeftMenuViewClick(new CacheUpMenuView.MenuListener() {
            @Override
            public void onBack() {
                finish();
            }

            @Override
            public void onRefresh() {

            }

            @Override
            public void onSearch(String searchContent) {

            }
        });
    }

    private void loadCacheUpData(String type) {
        // Without this extra, the -1 sentinel stops all loading. An empty or null channel list
        // from the database does the same.
        long date = getIntent().getLongExtra("cache up data from sp", -1);
        if (date != -1) {
            List<ChanSUB> chans = DBManager.loadCacheUpDataSUB(1, date);
            if (chans != null && chans.size() > 0) {
                cacheUpMenuView.setChansSUB(chans);
                cacheUpMenuView.refreshLiveCache();
                // The first channel's listings load straight away, before any user selection.
                loadCacheForCategory(chans.get(0), type);
                // Both selection callbacks treat channelId as a position in chans, so it must lie
                // in 0..size-1. Each disposes the pending request, so a slower earlier response
                // cannot overwrite the newly chosen channel's listings.
                cacheUpMenuView.getChannelsView().setOnAction(new ChannelsView.ChannelActionListener() {
                    @Override
                    public void onItemSelected(int channelId) {
                        cacheUpMenuView.refreshLiveCache();
                        if (subscription != null)
                            subscription.dispose();
                        loadCacheForCategory(chans.get(channelId), type);
                    }

                    @Override
                    public void onItemLongClick(int channelId) {

                    }

                    @Override
                    public void onItemClick(int channelId) {
                        if (subscription != null)
                            subscription.dispose();
                        cacheUpMenuView.refreshLiveCache();
                        loadCacheForCategory(chans.get(channelId), type);
                    }

                    @Override
                    public void onPrevious() {

                    }

                    @Override
                    public void onNext() {

                    }
                });
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops delivery to callbacks that would otherwise touch views after the activity is gone.
        if (subscription != null) {
            subscription.dispose();
        }
    }

    // Uses stored credentials when present, otherwise fetches them first
    private void loadCacheForCategory(ChanSUB chan, String type) {
        // Both values must be non-empty to skip the fetch; one missing value forces a new
        // credential request. In both branches, codes 003, 008 and 002 go through getPwdInfoAlt
        // and getListings, while 005, 009, 010 and 007 go through getPwdInfo and getListingsAlt.
        String username = PrefsUtil.getStringOrDefault("username_has", "");
        String password = PrefsUtil.getStringOrDefault("password_has", "");
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
            if (type.equals("003") || type.equals("008")
                    || type.equals("002")) {
                fetchCredentialsAndLoad(chan);
            } else if (type.equals("005") || type.equals("009")
                    || type.equals("010")
                    || type.equals("007")) {
                fetchCredentialsForSource(chan, type);
            }
        } else {
            if (type.equals("003") || type.equals("008")
                    || type.equals("002")) {
                loadEpgWithCredentials(chan, username, password);
            } else if (type.equals("005") || type.equals("009")
                    || type.equals("010")
                    || type.equals("007")) {
                loadEpgFromSource(chan, username, password);
            }
        }
    }

    /**
     * Stores the fetched pair so later channel loads skip this step, then chains the listing
     * request. A null result stores and loads nothing, and errors are only logged.
     */
    private void fetchCredentialsAndLoad(ChanSUB chan) {
        subscription = ApiClient.getPwdInfoAlt(configKey).subscribe(new Consumer<PwdInfo>() {
            @Override
            public void accept(final PwdInfo pwdInfo) throws Exception {
                if (pwdInfo != null) {
                    PrefsUtil.putString("username_has", pwdInfo.getCodename());
                    PrefsUtil.putString("password_has", pwdInfo.getCodepass());
                    loadEpgWithCredentials(chan, pwdInfo.getCodename(), pwdInfo.getCodepass());
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                LogUtil.logInfo(throwable + "");
            }
        });
    }

    /**
     * Groups the returned archived entries by day and attaches a click handler that plays the
     * clicked entry. An empty grouping leaves the previous view data and handler as they were.
     */
    private void loadEpgWithCredentials(ChanSUB chan, String username, String password) {
        subscription = ApiClient.getListings(
                username,
                password, "get_simple_data_table",
                chan.channelId.intValue())
                .subscribe(new Consumer<Listings>() {
                    @Override
                    public void accept(final Listings listings) throws Exception {

                        List<List<Epg>> epgGroup = groupArchivedEpgByDay(listings.epg_listings);
                        if (epgGroup != null && epgGroup.size() > 0) {

                            cacheUpMenuView.setLiveCacheViewData(epgGroup);
                            cacheUpMenuView.getLiveCacheView().setAction(new LiveCacheView.EpgClickListener() {
                                @Override
                                public void onEpgClick(Epg epg) {
                                    // A stored URL takes precedence. Otherwise the base is chosen
                                    // by the login type read at click time: 003 uses xUrl, and
                                    // every other type uses cdnUrl.
                                    String xUrl = PrefsUtil.getString("xurl_key_has");
                                    if (TextUtils.isEmpty(xUrl)) {
                                        if (AccountUtil.getLoginCodeType().equals("003"))
                                            xUrl = ApiClient.xUrl;
                                        else
                                            xUrl = ApiClient.cdnUrl;
                                    }
                                    String urlToPlay = ApiClient.buildTimeshiftUrl(epg, xUrl, username, password, chan.channelId.intValue());
                                    // Stop minus start, integer-divided by 60; start 1000 and stop
                                    // 4600 give 60. Long.decode also accepts a 0x prefix as hex
                                    // and treats a leading zero as octal.
                                    long duration = (Long.decode(epg.getStop_timestamp()) - Long.decode(epg.getStart_timestamp())) / 60;
                                    LogUtil.logInfo("current will play url");
                                    Intent playerIntent = new Intent(CacheUpActivity.this, PlayerActivity.class);
                                    // The title arrives Base64-encoded and is decoded with the
                                    // platform default charset before being passed on.
                                    playerIntent.putExtra("current channel name", new String(Base64.decode(epg.getTitle(), Base64.DEFAULT)));
                                    playerIntent.putExtra("current url to player", urlToPlay);
                                    playerIntent.putExtra("current type to player", "xtream");
                                    playerIntent.putExtra("current channel duration", duration);
                                    startActivity(playerIntent);
                                }
                            });

                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtil.logInfo(throwable + "");
                    }
                });

    }

    /**
     * Same flow as fetchCredentialsAndLoad, but the credentials come from getPwdInfo and the chain
     * ends in loadEpgFromSource.
     */
    private void fetchCredentialsForSource(ChanSUB chan, final String type) {
        subscription = ApiClient.getPwdInfo(configKey).subscribe(new Consumer<PwdInfo>() {
            @Override
            public void accept(final PwdInfo pwdInfo) throws Exception {
                if (pwdInfo != null) {
                    PrefsUtil.putString("password_has", pwdInfo.codepass);
                    PrefsUtil.putString("username_has", pwdInfo.getCodename());
                    loadEpgFromSource(chan, pwdInfo.getCodename(), pwdInfo.getCodepass());
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                LogUtil.logInfo(throwable + "");
            }
        });
    }

    /**
     * Mirrors loadEpgWithCredentials but calls getListingsAlt, and its URL fallback is always
     * cdnUrl regardless of the login type.
     */
    private void loadEpgFromSource(ChanSUB chan, String username, final String password) {
        subscription = ApiClient.getListingsAlt(
                username,
                password, "get_simple_data_table",
                chan.channelId.intValue())
                .subscribe(new Consumer<Listings>() {
                    @Override
                    public void accept(final Listings listings) throws Exception {

                        List<List<Epg>> epgGroup = groupArchivedEpgByDay(listings.epg_listings);
                        if (epgGroup != null && epgGroup.size() > 0) {

                            cacheUpMenuView.setLiveCacheViewData(epgGroup);
                            cacheUpMenuView.getLiveCacheView().setAction(new LiveCacheView.EpgClickListener() {
                                @Override
                                public void onEpgClick(Epg epg) {
                                    String xUrl = PrefsUtil.getString("xurl_key_has");
                                    if (TextUtils.isEmpty(xUrl)) {
                                        xUrl = ApiClient.cdnUrl;
                                    }
                                    // The playback URL uses the credentials the listing was fetched with.
                                    String urlToPlay = ApiClient.buildTimeshiftUrl(epg, xUrl, username, password, chan.channelId.intValue());
                                    long duration = (Long.decode(epg.getStop_timestamp()) - Long.decode(epg.getStart_timestamp())) / 60;
                                    LogUtil.logInfo("current will play url");
                                    Intent playerIntent = new Intent(CacheUpActivity.this, PlayerActivity.class);
                                    playerIntent.putExtra("current channel name", new String(Base64.decode(epg.getTitle(), Base64.DEFAULT)));
                                    playerIntent.putExtra("current url to player", urlToPlay);
                                    playerIntent.putExtra("current type to player", "xtream");
                                    playerIntent.putExtra("current channel duration", duration);
                                    startActivity(playerIntent);
                                }
                            });

                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtil.logInfo(throwable + "");
                    }
                });

    }

    // Groups archived EPG entries by start date, newest date first
    private List<List<Epg>> groupArchivedEpgByDay(List<Epg> epgList) {
        // An empty input list yields an empty result, which both callers treat as nothing to show.
        List<List<Epg>> dayList = new ArrayList<>();

        // Keys are the first ten characters of each start string, compared in reverse string
        // order, so iteration runs from the largest prefix down. The map only dedupes and sorts;
        // its values are unused.
        Map<String, String> dateMap = new TreeMap<String, String>(new Comparator<String>() {
            public int compareReversed(String s1, String s2) {
                return s2.compareTo(s1);
            }

            @Override
            public int compare(String o1, String o2) {
                return compareReversed(o1, o2);
            }
        });
        for (Epg epg : epgList) {
            // Every entry contributes a key, archived or not. A start string shorter than ten
            // characters throws StringIndexOutOfBoundsException.
            dateMap.put(epg.getStart().substring(0, 10), "");
        }

        // Each key rescans the whole list, so cost is days times entries. Only entries with
        // has_archive equal to 1 are kept, and days left empty are dropped: with keys B and A
        // where only A has archived entries, the result holds one list.
        for (String date : dateMap.keySet()) {
            List<Epg> tempList = new ArrayList<>();
            for (Epg epg : epgList) {
                if (date.equals(epg.getStart().substring(0, 10)) && epg.getHas_archive() == 1) {
                    tempList.add(epg);
                }
            }
            if (tempList.size() > 0)
                dayList.add(tempList);
        }

        // At most the first 4 days are returned. The returned sublist is a view backed by
        // dayList.
        return dayList.size() > 4 ? dayList.subList(0, 4) : dayList;
    }

}
