/*
 * Exercises the network client against the test backend, waiting on each result through the
 * TestSupport helpers instead of callbacks. Most tests make ApiClient calls and then check either
 * the returned model objects or what the DB layer holds afterwards. A fetch has to finish before
 * DBManager is read, which is why each call is awaited first. The tests cover a live channel
 * refresh, paged VOD and series data, EPG storage, renewal products with the version download, and
 * the login endpoints.
 */
package com.milenor.custombox.api;

import static com.milenor.custombox.TestSupport.await;
import static com.milenor.custombox.TestSupport.awaitOne;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Build;

import com.milenor.custombox.DB.Auth;
import com.milenor.custombox.DB.AuthX;
import com.milenor.custombox.DB.ChanSUB;
import com.milenor.custombox.DB.DBManager;
import com.milenor.custombox.DB.EpgProgrammeInfo;
import com.milenor.custombox.DB.EpgResult;
import com.milenor.custombox.DB.ProductInfoNew;
import com.milenor.custombox.DB.RenewInfoQHD;
import com.milenor.custombox.DB.RenewProductsNew;
import com.milenor.custombox.DB.SeriesEpisodes;
import com.milenor.custombox.DB.UserInfo;
import com.milenor.custombox.DB.VersionUpdateInfo;
import com.milenor.custombox.DB.VodChans;
import com.milenor.custombox.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {
    /**
     * A new instance is built for each test. Its activeCode is what the VOD and renew calls
     * receive, and the last argument takes the device model that Robolectric's Build reports.
     */
    private final UserInfo user = new UserInfo("12345678", null, "serial", Build.MODEL);

    @Before
    public void setUp() throws Exception {
        // Starts the backend before every test, so each call below has a server that answers with
        // the same canned data.
        TestSupport.startBackend();
    }

    @Test
    public void liveRefreshKeepsFavouritesAndLocks() throws Exception {
        // The first fetch fills the DB with the two channels of category 1. The favourite and lock
        // flags are then set locally and saved, so the next fetch can show whether they survive.
        await(ApiClient.getChanSUBs(1L, user));
        List<ChanSUB> news = DBManager.getChanSUBs(1L);
        assertEquals(2, news.size());
        ChanSUB first = news.get(0);
        first.isFavorite = true;
        first.isLock = true;
        DBManager.saveChannel(first);

        // A second fetch of the same category must merge rather than wipe. The channel is looked
        // up again by title and must keep both flags. There must also be no duplicate rows: still
        // 2 channels, and exactly 1 favourite.
        await(ApiClient.getChanSUBs(1L, user));
        ChanSUB again = DBManager.getChanSUB(first.channelTitle);
        assertTrue(again.isFavorite);
        assertTrue(again.isLock);
        assertEquals(1, DBManager.getFavoriteChanSUBs().size());
        assertEquals(2, DBManager.getChanSUBs(1L).size());
    }

    @Test
    public void vodPagesAndSeriesInfo() throws Exception {
        // Pages are numbered from 1. With totalpage "2", three movies split into 2 + 1. The
        // differing first titles show that page 2 is not page 1 served again.
        VodChans page1 = awaitOne(ApiClient.getVodChans(user.activeCode, "movie", 11L, 1));
        VodChans page2 = awaitOne(ApiClient.getVodChans(user.activeCode, "movie", 11L, 2));
        assertEquals("2", page1.totalpage);
        assertEquals(2, page1.channels.size());
        assertEquals(1, page2.channels.size());
        assertNotEquals(page1.channels.get(0).channelTitle, page2.channels.get(0).channelTitle);

        // Episodes are keyed by season as a string, so get("1") is season one's list and
        // get("2").get(0) is the first episode of season two.
        SeriesEpisodes series = awaitOne(ApiClient.getSeriesEpisodesById("stream1.example:8000", "demo", "demo-pass", "get_series_info", 301L));
        assertEquals(2, series.episodes.get("1").size());
        assertEquals("mkv", series.episodes.get("2").get(0).containerExtension);
    }

    @Test
    public void epgGoesIntoTheDb() throws Exception {
        EpgResult result = awaitOne(ApiClient.getEpg("demo", "demo-pass"));
        // The fetched result is handed to syncSUBEpg before reading. The stored programmes are
        // then looked up by channel name, not by id.
        DBManager.syncSUBEpg(result);
        List<EpgProgrammeInfo> programmes = DBManager.getEpgData("News One");
        assertNotNull(programmes);
        assertFalse(programmes.isEmpty());
        // the Simple XML client of the other family reads the same document
        assertEquals(result.programmeInfoList.size(), awaitOne(ApiClient.getEpgAlt("demo", "demo-pass")).programmeInfoList.size());
    }

    @Test
    public void renewProductsAndVersion() throws Exception {
        RenewInfoQHD info = awaitOne(ApiClient.getRenewInfo(user.activeCode, "en"));
        // The token from the renew-info answer authorises the product query. Status 1 means
        // accepted, and an unknown token is expected to give status 0.
        RenewProductsNew products = awaitOne(ApiClient.getRenewProducts(info.renew.token));
        assertEquals(1, products.status);
        boolean hasSub = false;
        for (ProductInfoNew product : products.data) {
            // The |= keeps hasSub true once any product of type SUBTV has been seen, whatever
            // follows it.
            hasSub |= "SUBTV".equals(product.produc_type);
        }
        assertTrue(hasSub);
        assertEquals(0, awaitOne(ApiClient.getRenewProducts("not-a-token")).status);

        VersionUpdateInfo version = awaitOne(ApiClient.getVersionUpdate());
        assertEquals(2, version.versionCode);
        final File target = File.createTempFile("apk", ".apk");
        // One-element arrays let the anonymous listener store values that the test reads once the
        // download has ended.
        final long[] progress = new long[1];
        final boolean[] complete = new boolean[1];
        ApiClient.download(version.url, target.getPath(), new ApiClient.ProgressListener() {
            @Override
            public void onProgress(long downloaded, long total) {
                progress[0] = downloaded;
            }

            @Override
            public void onComplete() {
                complete[0] = true;
            }

            @Override
            public void onError(Exception e) {
            }
        });
        // The download reports through the listener off the calling path, so the test idles until
        // onComplete sets the flag. The last progress value must equal the size of the written
        // file.
        TestSupport.idleUntil(() -> complete[0]);
        assertEquals(target.length(), progress[0]);
        assertTrue(target.length() > 0);

        // a file that cannot be written ends the download with an error
        final Exception[] failed = new Exception[1];
        // Nothing ever creates the directory named after the temp file plus ".gone". Opening
        // app.apk inside it therefore fails, and the listener's onError must fire.
        ApiClient.download(version.url, new File(target.getPath() + ".gone", "app.apk").getPath(), new ApiClient.ProgressListener() {
            @Override
            public void onProgress(long downloaded, long total) {
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onError(Exception e) {
                failed[0] = e;
            }
        });
        // The test passes only once onError has stored an exception; a download that never fails
        // keeps this wait from returning.
        TestSupport.idleUntil(() -> failed[0] != null);
    }

    @Test
    public void loginsAreRefusedOrSignedIn() throws Exception {
        // This user is expected to be refused with code type "003", shown as any status other than
        // 1.
        Auth auth = awaitOne(ApiClient.getAuth(user, "003"));
        assertNotEquals(Integer.valueOf(1), auth.codeInfo.status);
        // The server login reports success in userInfo.auth: 0 for a wrong password and 1 for the
        // right one. On success expDate holds the server's string unchanged.
        assertEquals(0, awaitOne(ApiClient.getAuthX("stream1.example:8000", "demo", "wrong")).userInfo.auth);
        AuthX ok = awaitOne(ApiClient.getAuthX("stream1.example:8000", "demo", "demo-pass"));
        assertEquals(1, ok.userInfo.auth);
        assertEquals("4102358400", ok.userInfo.expDate);
    }
}
