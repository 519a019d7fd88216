/*
 * Drives FavoriteActivity with remote-control key events under Robolectric, for a server login and
 * for two code-login families. Each test fills the database through ApiClient calls awaited with
 * TestSupport, marks items as favourites through DBManager.saveChannel or
 * FilmDetailActivity.toggle, and then opens the screen with open. The private helpers move focus
 * from the title into the grid, press or hold OK, switch tabs and read the grid's cells. They
 * pause between steps so that posted work and real-time delays have passed before the next
 * assertion. playedBy builds the started LiveActivity to read the URL its player was given.
 */
package com.milenor.custombox;

import static com.milenor.custombox.TestSupport.await;
import static com.milenor.custombox.TestSupport.awaitOne;
import static com.milenor.custombox.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;
import com.milenor.custombox.DB.Cat;
import com.milenor.custombox.DB.Chan;
import com.milenor.custombox.DB.ChanSUB;
import com.milenor.custombox.DB.Channel;
import com.milenor.custombox.DB.DBManager;
import com.milenor.custombox.DB.Package;
import com.milenor.custombox.DB.PackageUtil;
import com.milenor.custombox.DB.UserInfo;
import com.milenor.custombox.DB.VodChan;
import com.milenor.custombox.DB.VodChanIUD;
import com.milenor.custombox.DB.VodChannel;
import com.milenor.custombox.api.ApiClient;
import com.milenor.custombox.util.PrefsUtil;
import com.milenor.custombox.widget.VodGridView;
import com.ontv.mtreamdev.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FavoriteActivityTest {

    /**
     * The host the demo server login uses; the 001 test also expects its live URL to start with
     * it.
     */
    private static final String SERVER = "http://stream1.example:8000";

    @Rule
    public final TestRule freshData = TestSupport.freshData();

    /**
     * A server login: the live favourites first, OK plays one in LiveActivity, a long press then OK
     * removes one on confirm and keeps it on cancel; the film and series tabs open their detail screens.
     */
    @Test
    public void serverLoginFavouritesPlayOpenAndRemove() throws Exception {
        // One Xtream slot for the demo account is stored before the fetches, which all use the
        // same server and credentials.
        TestSupport.storeSlots(TestSupport.xtreamSlot(1, SERVER, "demo", "demo-pass", "4102358400"));
        await(ApiClient.getChanXListAlt(SERVER, "demo", "demo-pass", "get_live_streams"));
        await(ApiClient.getVodChanXList(SERVER, "demo", "demo-pass", "get_vod_streams"));
        await(ApiClient.getSeriesChanXList(SERVER, "demo", "demo-pass", "get_series"));
        // The first channel of category 1 and the first of category 2 become favourites, and the
        // live tab is expected to list them in that order.
        Chan news = DBManager.getChans(1L).get(0);
        Chan sports = DBManager.getChans(2L).get(0);
        for (Chan chan : Arrays.asList(news, sports)) {
            chan.isFavorite = true;
            DBManager.saveChannel(chan);
        }
        // Categories 11 and 21 hold the film and the series; toggle marks them as favourites the
        // way the detail screens do.
        VodChanIUD film = DBManager.getVodChanIUD(11L).get(0);
        VodChanIUD series = DBManager.getVodChanIUD(21L).get(0);
        FilmDetailActivity.toggle(film, true);
        FilmDetailActivity.toggle(series, true);

        Activity fav = open();
        assertEquals(Arrays.asList(news.channelTitle, sports.channelTitle), shownNames(fav));
        // The intent carries the URL and the favourite marker that LiveActivity reads; the
        // marker's spelling is matched exactly.
        Intent live = okOnFirst(fav);
        assertEquals(LiveActivity.class.getName(), live.getComponent().getClassName());
        assertEquals(news.channelUrl, live.getStringExtra("current url to player"));
        assertEquals("favorite_acitivity", live.getStringExtra("intent_type_favorite"));
        // Building that LiveActivity confirms that the URL in the extra is the one the player
        // opens.
        assertEquals(news.channelUrl, playedBy(live));

        // The long press brings up the delete dialog; confirming is expected to drop the first
        // item from the grid and clear its flag in the database, leaving sports first.
        longPressOkOnFirst(fav);
        ShadowDialog.getLatestDialog().findViewById(R.id.delete_true).performClick();
        // The grid changes only after the click's posted work, so the check waits until it shows
        // one name.
        idleUntil(() -> shownNames(fav).size() == 1);
        assertEquals(Arrays.asList(sports.channelTitle), shownNames(fav));
        assertFalse(DBManager.getChan(news.channelTitle).isFavorite);

        // Sports is now first, so the second long press targets it; cancelling must leave both the
        // grid and the flag unchanged.
        longPressOkOnFirst(fav);
        ShadowDialog.getLatestDialog().findViewById(R.id.delete_cancle).performClick();
        pause();
        assertEquals(Arrays.asList(sports.channelTitle), shownNames(fav));
        assertTrue(DBManager.getChan(sports.channelTitle).isFavorite);

        // Tab 1 lists films and tab 2 series; for this login a series opens
        // SeriesDetailSUBActivity, and the parcel handed over keeps the channel id.
        VodChanIUD openedFilm = okOnTab(fav, 1, film.channelTitle, FilmDetailActivity.class);
        assertEquals(film.channelId, openedFilm.channelId);
        VodChanIUD openedSeries = okOnTab(fav, 2, series.channelTitle, SeriesDetailSUBActivity.class);
        assertEquals(series.channelId, openedSeries.channelId);
    }

    /**
     * The code families: 001 keeps packages and channels, the subscription codes categories and ChanSUBs.
     * Films and series are made favourites as their detail screens make them.
     */
    @Test
    public void codeFamiliesShowAndOpenTheirOwnFavourites() throws Exception {
        // The 001 family is filled with live channels, film packages, VOD channels and series
        // packages, all fetched for the same code.
        TestSupport.codeLogin("001");
        await(ApiClient.getLiveChannels("12345678"));
        await(ApiClient.getFilmPackage("12345678"));
        await(ApiClient.getVodChannels("12345678"));
        await(ApiClient.getSeriesPackage("12345678"));
        // The first channel of category 51 becomes the only live favourite.
        Channel channel = DBManager.getChannels(51L).get(0);
        channel.isFavorite = true;
        DBManager.saveChannel(channel);
        VodChannel film = DBManager.getVodChannels(11L).get(0);
        // Series package 301 is converted to a Package before it is toggled.
        Package series = PackageUtil.seriesToPackage(DBManager.getPackageSeries(301L));
        FilmDetailActivity.toggle(film, true);
        FilmDetailActivity.toggle(series, true);

        Activity fav = open();
        assertEquals(Arrays.asList(channel.name), shownNames(fav));
        Intent live = okOnFirst(fav);
        assertEquals("favorite_acitivity", live.getStringExtra("intent_type_favorite"));
        // Unlike the server login, no URL extra is sent; the channel's name is stored as
        // last_channel and the played URL ends in 1001.ts?code=12345678.
        assertNull(live.getStringExtra("current url to player"));
        assertEquals(channel.name, PrefsUtil.getString("last_channel"));
        assertEquals(SERVER + "/live/1001.ts?code=12345678", playedBy(live));
        // Films are compared by ch and series by package id.
        VodChannel openedFilm = okOnTab(fav, 1, film.name, FilmDetailActivity.class);
        assertEquals(film.ch, openedFilm.ch);
        // For 001 a series opens SeriesDetailActivity rather than SeriesDetailSUBActivity.
        Package openedSeries = okOnTab(fav, 2, series.name, SeriesDetailActivity.class);
        assertEquals(series.id, openedSeries.id);

        // After switching to 003 only the ChanSUB is expected on the live tab, so the 001
        // favourites stay out of this family's lists.
        TestSupport.codeLogin("003");
        await(ApiClient.getAllChanSUBs("12345678"));
        // VOD items of category 11 are fetched and stored with syncVodChans; the series categories
        // come from getCategories for parent 201.
        DBManager.syncVodChans(awaitOne(ApiClient.getVodChans("12345678", "movie", 11L, 1)).channels);
        await(ApiClient.getCategories(new UserInfo("12345678", null, "serial", Build.MODEL), 1L, 201L));
        ChanSUB chanSUB = DBManager.getChanSUBs(1L).get(0);
        chanSUB.isFavorite = true;
        DBManager.saveChannel(chanSUB);
        VodChan vodChan = DBManager.getVodChan(11L).get(0);
        Cat cat = DBManager.getCats(201L).get(0);
        FilmDetailActivity.toggle(vodChan, true);
        FilmDetailActivity.toggle(cat, true);

        fav = open();
        assertEquals(Arrays.asList(chanSUB.channelTitle), shownNames(fav));
        // For this family the URL is sent in the intent, as it is for the server login.
        assertEquals(chanSUB.channelUrl, okOnFirst(fav).getStringExtra("current url to player"));
        VodChan openedVodChan = okOnTab(fav, 1, vodChan.channelTitle, FilmDetailActivity.class);
        assertEquals(vodChan.channelId, openedVodChan.channelId);
        Cat openedCat = okOnTab(fav, 2, cat.categoryName, SeriesDetailSUBActivity.class);
        assertEquals(cat.categoryId, openedCat.categoryId);
    }

    /** Builds the LiveActivity the intent starts and gives the URL its ExoPlayer holds. */
    private static String playedBy(Intent intent) throws Exception {
        // The player view is added after setup, so the helper waits for a child before reading its
        // media source.
        LiveActivity live = Robolectric.buildActivity(LiveActivity.class, intent).setup().get();
        ViewGroup playView = live.findViewById(R.id.play_view);
        idleUntil(() -> playView.getChildCount() > 0);
        String url = ((SimpleExoPlayer) ((PlayerView) playView.getChildAt(0)).getPlayer()).getMediaSource().getUri().toString();
        // The built LiveActivity is finished so that it does not keep running while the test goes
        // on.
        live.finish();
        return url;
    }

    /** Started as MainActivity starts it: the live tab shown. */
    private static Activity open() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FavoriteActivity.class);
        Activity fav = Robolectric.buildActivity(FavoriteActivity.class, intent).setup().get();
        // The content view is filled by posted work, so the helper pauses, waits for a first child
        // in content_layout and pauses again before checking that tab 0 is selected.
        pause();
        idleUntil(() -> content(fav) != null);
        pause();
        assertEquals(0, ((TabLayout) fav.findViewById(R.id.tab_layout)).getSelectedTabPosition());
        return fav;
    }

    private static View content(Activity fav) {
        return ((ViewGroup) fav.findViewById(R.id.content_layout)).getChildAt(0);
    }

    private static GridView grid(Activity fav) {
        View view = content(fav);
        // The content is either a VodGridView, which exposes its grid, or a layout whose first
        // child is the grid.
        return view instanceof VodGridView ? ((VodGridView) view).getGridView() : (GridView) ((ViewGroup) view).getChildAt(0);
    }

    /** The names the shown grid's cells show. */
    private static List<String> shownNames(Activity fav) {
        List<String> names = new ArrayList<>();
        GridView grid = grid(fav);
        // Only laid-out children are read, so the names are the visible cells, not every adapter
        // item.
        for (int i = 0; i < grid.getChildCount(); i++) {
            names.add(((TextView) grid.getChildAt(i).findViewById(R.id.tv_name)).getText().toString());
        }
        return names;
    }

    private static void press(Activity fav, int keyCode) {
        // Only a down event is sent; no key up follows it.
        fav.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
    }

    /** Lets posted work, the grids' delayed click and OK's repeat window (real time) pass. */
    private static void pause() throws InterruptedException {
        // Both clocks move: the looper's by one second for posted and delayed work, and the wall
        // clock by 600 ms for the repeat window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Thread.sleep(600);
    }

    /** From the title DOWN to the tabs and DOWN into the grid, on its first item. */
    private static void enterGrid(Activity fav) throws InterruptedException {
        // Focus starts on title_layout so that the two DOWN presses land on the grid's first item
        // whatever had focus before.
        fav.findViewById(R.id.title_layout).requestFocus();
        press(fav, KeyEvent.KEYCODE_DPAD_DOWN);
        press(fav, KeyEvent.KEYCODE_DPAD_DOWN);
        pause();
    }

    /** OK on the first item: the screen it started. */
    private static Intent okOnFirst(Activity fav) throws InterruptedException {
        enterGrid(fav);
        press(fav, KeyEvent.KEYCODE_DPAD_CENTER);
        pause();
        // getNextStartedActivity consumes the intent, so each call sees only what was started
        // since the last call, or null if OK started nothing.
        return shadowOf(fav).getNextStartedActivity();
    }

    /** OK held on the first item (its quick repeats are the remote's long press), then OK again. */
    private static void longPressOkOnFirst(Activity fav) throws InterruptedException {
        enterGrid(fav);
        // Sixteen downs with no pause between them fall inside the repeat window; the pause ends
        // that burst before the final OK.
        for (int i = 0; i < 16; i++) {
            press(fav, KeyEvent.KEYCODE_DPAD_CENTER);
        }
        pause();
        press(fav, KeyEvent.KEYCODE_DPAD_CENTER);
        pause();
    }

    /** The tab shows this one item; OK on it opens the detail screen with the item it gives. */
    private static <T> T okOnTab(Activity fav, int tab, String name, Class<?> detail) throws Exception {
        // The old content view is kept so the helper can wait for the tab switch to replace it.
        View before = content(fav);
        ((TabLayout) fav.findViewById(R.id.tab_layout)).getTabAt(tab).select();
        idleUntil(() -> content(fav) != before);
        pause();
        assertEquals(Arrays.asList(name), shownNames(fav));
        Intent intent = okOnFirst(fav);
        assertEquals(detail.getName(), intent.getComponent().getClassName());
        // The detail screen receives the item as a Parcelable under this key; the caller's type
        // parameter decides the cast.
        return intent.getParcelableExtra("vod channel parcelable");
    }
}
