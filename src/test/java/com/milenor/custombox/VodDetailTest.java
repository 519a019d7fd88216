/*
 * Robolectric tests that open each VOD detail screen the way the catalogue does, with one item in
 * the "vod channel parcelable" extra, after a login and the ApiClient calls that fill the DB for
 * that login family. Each test signs in with a code or a server slot, awaits the calls that store
 * the lists, takes an item from the DB or from an answer, and opens the detail activity. It then
 * waits with idleUntil for fields filled by server answers before it clicks play, an episode or a
 * button. playedUrl builds the PlayerActivity from the intent the screen started, so each play
 * check covers both the detail screen and the player's URL.
 */
package com.milenor.custombox;

import static com.milenor.custombox.TestSupport.await;
import static com.milenor.custombox.TestSupport.awaitOne;
import static com.milenor.custombox.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Parcelable;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;
import com.milenor.custombox.DB.Cat;
import com.milenor.custombox.DB.DBManager;
import com.milenor.custombox.DB.PackageUtil;
import com.milenor.custombox.DB.SeriesEntry;
import com.milenor.custombox.DB.SeriesEpisodes;
import com.milenor.custombox.DB.UserInfo;
import com.milenor.custombox.DB.VodChan;
import com.milenor.custombox.DB.VodChanIUD;
import com.milenor.custombox.api.ApiClient;
import com.milenor.custombox.util.AccountUtil;
import com.milenor.custombox.widget.VodSeriesSUBView;
import com.ontv.mtreamdev.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VodDetailTest {

    /**
     * Base of the server login's slot; the play URLs expected from the server login are built on
     * it.
     */
    private static final String SERVER = "http://stream1.example:8000";

    /**
     * Runs before each test, so every test starts after TestSupport.startBackend.
     */
    @Before
    public void setUp() throws Exception {
        TestSupport.startBackend();
    }

    /** A film opened as VodActivity opens it: details from the server, play, favourite and lock. */
    @Test
    public void filmShowsDetailsPlaysAndSavesFavouriteAndLock() throws Exception {
        TestSupport.codeLogin("003");
        // Page 1 of category 11; syncVodChans stores it so getVodChan can read the film's
        // favourite and lock flags back after the clicks.
        List<VodChan> page = awaitOne(ApiClient.getVodChans("12345678", "movie", 11L, 1)).channels;
        DBManager.syncVodChans(page);
        VodChan film = page.get(0);

        final Activity detail = open(FilmDetailActivity.class, film);
        // The details arrive asynchronously, so the test polls until the director field holds the
        // expected name before it checks the title.
        idleUntil(() -> text(detail, R.id.director).contains("Ann Lee"));
        assertEquals("Fast Road", text(detail, R.id.tv_title));

        detail.findViewById(R.id.play_button).performClick();
        // playedUrl takes the next started activity, so it must come right after the click that
        // starts the player.
        assertEquals(film.channelUrl, playedUrl(detail));

        detail.findViewById(R.id.favorite_button).performClick();
        detail.findViewById(R.id.lock_button).performClick();
        // Read back from the DB after both clicks, so the flags are checked as stored, not only as
        // shown.
        VodChan saved = DBManager.getVodChan(film.channelId);
        assertTrue(saved.isFavorite);
        assertTrue(saved.isLock);
    }

    /** A series of the subscription codes: its seasons and episodes from the server; an episode plays. */
    @Test
    public void seriesShowsSeasonsAndEpisodesAndAnEpisodePlays() throws Exception {
        TestSupport.codeLogin("005");
        // The categories stored under 201 here are what getCats(201L) reads back on the next line.
        await(ApiClient.getCategories(new UserInfo("12345678", null, "serial", Build.MODEL), 1L, 201L));
        Cat series = DBManager.getCats(201L).get(0);
        assertEquals("City Lights", series.categoryName);

        final Activity detail = open(SeriesDetailSUBActivity.class, series);
        idleUntil(() -> text(detail, R.id.tv_director).contains("Eli Shaw"));
        // rv_menu lists the seasons and gv_item the chosen season's episodes; this answer gives
        // two of each.
        assertEquals(2, grid(detail, R.id.rv_menu).getCount());
        assertEquals(2, grid(detail, R.id.gv_item).getCount());

        // Clicks the second episode by position, so the expected URL ends in 5002, not 5001.
        grid(detail, R.id.gv_item).performItemClick(null, 1, 1);
        assertEquals("http://portal.example:80/series/12345678/demo-pass/5002.mkv", playedUrl(detail));
    }

    /**
     * A server login's series of ten seasons or more lists its seasons by number, S10 after S2; after a
     * touch (touch mode) no episode is selected, and OK plays nothing.
     */
    @Test
    @Config(qualifiers = "w960dp-h540dp-land") // a 1080p TV
    public void seasonsAreListedByNumberAndOkAfterATouchPlaysNothing() throws Exception {
        TestSupport.storeSlots(TestSupport.xtreamSlot(1, SERVER, "demo", "demo-pass", "4102358400"));
        await(ApiClient.getSeriesChanXList(SERVER, "demo", "demo-pass", "get_series"));
        VodChanIUD item = DBManager.getVodChanIUD(21L).get(0);
        final Activity detail = open(SeriesDetailSUBActivity.class, item);
        // Two episodes in gv_item mean the series info answer has been handled, so setDetails
        // below replaces a drawn screen.
        idleUntil(() -> grid(detail, R.id.gv_item).getCount() == 2);

        // the same answer with a tenth season, as the activity hands it on
        SeriesEpisodes answer = awaitOne(ApiClient.getSeriesEpisodesById(SERVER, "demo", "demo-pass", "get_series_info", item.channelId));
        SeriesEntry tenth = new SeriesEntry();
        tenth.id = "5010";
        tenth.season = "10";
        tenth.episodeNum = "1";
        tenth.containerExtension = "mkv";
        tenth.info = answer.info;
        // Episodes are keyed by season as a string; a plain string sort would put "10" before "2",
        // so S01, S02, S10 shows numeric ordering.
        answer.episodes.put("10", Collections.singletonList(tenth));
        // The content view's first child is the VodSeriesSUBView; setDetails redraws it from the
        // changed answer.
        VodSeriesSUBView view = (VodSeriesSUBView) ((ViewGroup) detail.findViewById(android.R.id.content)).getChildAt(0);
        view.setDetails(null, answer, AccountUtil.getActiveLoginType());
        GridView seasons = grid(detail, R.id.rv_menu);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < seasons.getAdapter().getCount(); i++) {
            // Each season cell is itself a TextView, so its text comes straight from the adapter's
            // view.
            shown.add(((TextView) seasons.getAdapter().getView(i, null, seasons)).getText().toString());
        }
        assertEquals(Arrays.asList("S01", "S02", "S10"), shown);

        GridView episodes = grid(detail, R.id.gv_item);
        assertTrue(episodes.hasFocus());
        // Touch mode clears the grid's selection while focus stays on it, so the DPAD_CENTER below
        // finds no selected episode and must start nothing.
        episodes.getViewRootImpl().touchModeChanged(true);
        TestSupport.idleFor(100);
        assertTrue(episodes.hasFocus() && episodes.getSelectedItemPosition() == -1);
        detail.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    /**
     * The other login families: 007 fetches film details as 005 does, a server login's films and series
     * come from its own server, and the 001 codes show what the package server stored and play its
     * encrypted URL with the code.
     */
    @Test
    public void filmsAndSeriesOfTheOtherLoginFamilies() throws Exception {
        TestSupport.codeLogin("007");
        // Category 12, page 1, for the 007 family; its director differs from category 11's film.
        VodChan film = awaitOne(ApiClient.getVodChans("12345678", "movie", 12L, 1)).channels.get(0);
        final Activity film007 = open(FilmDetailActivity.class, film);
        idleUntil(() -> text(film007, R.id.director).contains("Dee Moss"));

        TestSupport.storeSlots(TestSupport.xtreamSlot(1, "http://stream1.example:8000", "demo", "demo-pass", "4102358400"));
        await(ApiClient.getVodChanXList("http://stream1.example:8000", "demo", "demo-pass", "get_vod_streams"));
        await(ApiClient.getSeriesChanXList("http://stream1.example:8000", "demo", "demo-pass", "get_series"));
        // get_vod_streams stored films under 11 and get_series series under 21, as the two opens
        // here read them.
        final Activity filmX = open(FilmDetailActivity.class, DBManager.getVodChanIUD(11L).get(0));
        idleUntil(() -> text(filmX, R.id.director).contains("Ann Lee"));
        filmX.findViewById(R.id.play_button).performClick();
        assertEquals("http://stream1.example:8000/movie/demo/demo-pass/401.mp4", playedUrl(filmX));
        final Activity seriesX = open(SeriesDetailSUBActivity.class, DBManager.getVodChanIUD(21L).get(0));
        idleUntil(() -> grid(seriesX, R.id.gv_item).getCount() == 2);
        grid(seriesX, R.id.gv_item).performItemClick(null, 0, 0);
        assertEquals("http://stream1.example:8000/series/demo/demo-pass/5001.mkv", playedUrl(seriesX));

        TestSupport.codeLogin("001");
        await(ApiClient.getSeriesPackage("12345678"));
        await(ApiClient.getVodChannels("12345678"));
        // seriesToPackage turns the stored package series into the item SeriesDetailActivity is
        // given; no wait follows, as this screen shows what the DB holds.
        Activity series001 = open(SeriesDetailActivity.class, PackageUtil.seriesToPackage(DBManager.getPackageSeries(301L)));
        assertEquals(2, grid(series001, R.id.rv_menu).getCount());
        grid(series001, R.id.gv_item).performItemClick(null, 1, 1);
        // The code is appended as a query parameter to the stored series URL.
        assertEquals("http://stream1.example:8000/series/5002.mkv?code=12345678", playedUrl(series001));
        series001.findViewById(R.id.favorite_button).performClick();
        assertTrue(DBManager.getPackageSeries(301L).isFavorite);
    }

    private static GridView grid(Activity activity, int id) {
        return (GridView) activity.findViewById(id);
    }

    private static Activity open(Class<? extends Activity> activity, Parcelable item) {
        // The same extra key the catalogue's detail intents carry, so each screen reads its item
        // as in normal use.
        Intent intent = new Intent().putExtra("vod channel parcelable", item);
        return Robolectric.buildActivity(activity, intent).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Builds the PlayerActivity the detail screen started and gives the URL its ExoPlayer holds. */
    private static String playedUrl(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), intent.getComponent().getClassName());
        Activity player = Robolectric.buildActivity(PlayerActivity.class, intent).setup().get();
        // The PlayerView is the first child of play_view; its player's media source gives the URI
        // compared by the tests.
        PlayerView view = (PlayerView) ((ViewGroup) player.findViewById(R.id.play_view)).getChildAt(0);
        return ((SimpleExoPlayer) view.getPlayer()).getMediaSource().getUri().toString();
    }
}
