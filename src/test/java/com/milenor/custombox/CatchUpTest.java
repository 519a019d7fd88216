/*
 * Drives catch-up end to end under Robolectric against the backend TestSupport starts: a code
 * login, channels and categories pulled into the DB through ApiClient, then RegularActivity's
 * grid, CacheUpActivity's lists and the player activities, each built from the intent the previous
 * screen started. Expected URLs are rebuilt with ApiClient.buildTimeshiftUrl or written out and
 * compared with both the intent extra and the ExoPlayer media source. The last test calls the
 * day-grouping method directly by reflection.
 */
package com.milenor.custombox;

import static com.milenor.custombox.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.gson.Gson;
import com.milenor.custombox.DB.Cat;
import com.milenor.custombox.DB.Channel;
import com.milenor.custombox.DB.DBManager;
import com.milenor.custombox.DB.Epg;
import com.milenor.custombox.api.ApiClient;
import com.milenor.custombox.util.PrefsUtil;
import com.milenor.custombox.widget.ChannelsView;
import com.ontv.mtreamdev.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

/** Catch-up: archived categories, a category's channels, a channel's programmes by day, a programme played. */
@RunWith(RobolectricTestRunner.class)
public class CatchUpTest {
    /**
     * The package code sent with every request here; the live URL checked below ends in ?code=
     * followed by it.
     */
    private static final String CODE = "12345678";

    /** The DB outlives a test. */
    @Before
    public void setUp() throws Exception {
        // Without this, channels and open counts saved by an earlier test would change the counts
        // asserted here.
        DBManager.clearData();
        TestSupport.startBackend();
    }

    /** The channels and categories in the DB as the home screen and the live screen fetch them. */
    private static void loadChannels() throws Exception {
        // await blocks until each call finishes, so the DB is filled before any screen reads it.
        await(ApiClient.getCategoriesAlt(CODE));
        await(ApiClient.getAllChanSUBs(CODE));
    }

    private static void press(Activity activity, int keyCode) {
        // Both down and up are sent, so handlers acting on either edge see a complete press.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
    }

    /** OK on the grid's selected item, which answers after its double-press window. */
    private static Intent okOnGrid(RegularActivity regular) {
        press(regular, KeyEvent.KEYCODE_DPAD_CENTER);
        // 600 ms of looper time lets the delayed OK run; the started intent is only read after
        // that.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        return shadowOf(regular).getNextStartedActivity();
    }

    private static AdapterView<?> grid(RegularActivity regular) {
        // The grid is regular_view's first child.
        return (AdapterView<?>) ((ViewGroup) regular.findViewById(R.id.regular_view)).getChildAt(0);
    }

    /** Waits for the channel's programmes, moves right into them and presses OK on the first: the programme and the started player. */
    private static Epg playFirstProgramme(CacheUpActivity catchUp, Intent[] started) throws Exception {
        AdapterView<?> programmes = catchUp.findViewById(R.id.gv_item);
        // Programmes arrive asynchronously, and the adapter stays null until they do.
        TestSupport.idleUntil(() -> programmes.getAdapter() != null);
        // A single RIGHT must carry focus into the programme grid, which the next line checks.
        press(catchUp, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertTrue(programmes.hasFocus());
        // The programme is read before OK, so the caller has the exact item the press acted on.
        Epg epg = (Epg) programmes.getAdapter().getItem(programmes.getSelectedItemPosition());
        press(catchUp, KeyEvent.KEYCODE_DPAD_CENTER);
        // The started intent is passed out through the array because the return value already
        // carries the programme.
        started[0] = shadowOf(catchUp).getNextStartedActivity();
        return epg;
    }

    private static String playing(ViewGroup playView) {
        // The play view's first child is the PlayerView; its media source URI is the URL actually
        // being played.
        return ((SimpleExoPlayer) ((PlayerView) playView.getChildAt(0)).getPlayer()).getMediaSource().getUri().toString();
    }

    @SuppressWarnings("unchecked")
    @Test
    public void anArchivedProgrammePlaysItsTimeshift() throws Exception {
        TestSupport.codeLogin("003");
        loadChannels();
        RegularActivity regular = Robolectric.buildActivity(RegularActivity.class, new Intent()).setup().get();
        // News and Sports have archived channels, Kids none
        assertEquals(2, grid(regular).getCount());
        assertEquals("News", ((Cat) grid(regular).getItemAtPosition(0)).categoryName);
        // down on the last category wraps to the first
        press(regular, KeyEvent.KEYCODE_DPAD_RIGHT);
        // Lets the selection move settle before its position is read.
        shadowOf(Looper.getMainLooper()).idle();
        // RIGHT moved the selection from 0 to 1, the last of the two categories.
        assertEquals(1, grid(regular).getSelectedItemPosition());
        press(regular, KeyEvent.KEYCODE_DPAD_DOWN);
        // The wrap lands on 0, News, which the OK below opens.
        assertEquals(0, grid(regular).getSelectedItemPosition());

        Intent opened = okOnGrid(regular);
        assertEquals(CacheUpActivity.class.getName(), opened.getComponent().getClassName());
        // The catch-up screen is built from the exact intent the grid started, so that intent's
        // extras are exercised too.
        CacheUpActivity catchUp = Robolectric.buildActivity(CacheUpActivity.class, opened).setup().get();
        // News One only: World News keeps no archive
        assertEquals(1, ((ChannelsView) catchUp.findViewById(R.id.chan_list)).listView.getCount());

        Intent[] started = new Intent[1];
        Epg epg = playFirstProgramme(catchUp, started);
        AdapterView<?> days = catchUp.findViewById(R.id.gv_title);
        // At least two days are needed for the order check below to compare anything.
        assertTrue(days.getCount() >= 2);
        for (int i = 1; i < days.getCount(); i++) {
            // Each day is keyed by its first programme's start; comparing strings works because
            // starts use year-month-day hour:minute:second, which sorts like time.
            String newer = ((List<Epg>) days.getItemAtPosition(i - 1)).get(0).getStart();
            assertTrue(newer.compareTo(((List<Epg>) days.getItemAtPosition(i)).get(0).getStart()) > 0);
        }
        // The expected URL is rebuilt from the chosen programme, so the test follows the builder's
        // format instead of fixing one here.
        String url = ApiClient.buildTimeshiftUrl(epg, ApiClient.xUrl, "demo", "demo-pass", 1001);
        assertEquals(url, started[0].getStringExtra("current url to player"));
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, started[0]).setup().get();
        // The same URL must also reach the player's media source, not just the intent.
        assertEquals(url, playing(player.findViewById(R.id.play_view)));
    }

    @Test
    public void theOtherFamilyPlaysWithTheFetchedUser() throws Exception {
        TestSupport.codeLogin("005");
        loadChannels();
        CacheUpActivity catchUp = Robolectric.buildActivity(CacheUpActivity.class,
                new Intent().putExtra("cache up data from sp", 2L)).setup().get();
        Intent[] started = new Intent[1];
        Epg epg = playFirstProgramme(catchUp, started);
        // Unlike the first test, the base is cdnUrl and the id 1003.
        String url = ApiClient.buildTimeshiftUrl(epg, ApiClient.cdnUrl, "demo", "demo-pass", 1003);
        assertEquals(url, started[0].getStringExtra("current url to player"));
    }

    @Test
    public void aPackageCodeListsItsMostOpenedChannelsAndOkPlaysOneLive() throws Exception {
        TestSupport.storeSlots(TestSupport.codeSlot("001", CODE, "msg"));
        await(ApiClient.getLiveChannels(CODE));
        // opened twice and five times; the other channels never
        int times = 2;
        for (String name : new String[]{"News One", "Sport Live"}) {
            Channel channel = DBManager.getChannel(name);
            channel.openTimes = times;
            DBManager.saveChannel(channel);
            // times is 2 for News One on the first pass and 5 for Sport Live on the second.
            times = 5;
        }
        // the home screen's Catch Up button opens them
        Activity main = TestSupport.launcher().get();
        // With a package-code slot stored, the home screen must show the Catch Up button.
        assertEquals(View.VISIBLE, main.findViewById(R.id.cache_up).getVisibility());
        main.findViewById(R.id.cache_up).performClick();
        RegularActivity regular = Robolectric.buildActivity(RegularActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals(2, grid(regular).getCount());
        // Sport Live, opened five times, must come before News One, opened twice.
        assertEquals("Sport Live", ((Channel) grid(regular).getItemAtPosition(0)).name);
        press(regular, KeyEvent.KEYCODE_DPAD_DOWN);
        Intent opened = okOnGrid(regular);
        assertEquals(LiveActivity.class.getName(), opened.getComponent().getClassName());
        // The saved last channel shows that OK acted on Sport Live despite the DOWN press.
        assertEquals("Sport Live", PrefsUtil.getString("last_channel"));
        LiveActivity live = Robolectric.buildActivity(LiveActivity.class, opened).setup().get();
        // Live playback adds its player view asynchronously, so this waits for the child before
        // reading it.
        TestSupport.idleUntil(() -> ((ViewGroup) live.findViewById(R.id.play_view)).getChildCount() > 0);
        // The live URL carries CODE as its query.
        assertEquals("http://stream1.example:8000/live/1003.ts?code=" + CODE, playing(live.findViewById(R.id.play_view)));
    }

    private static Epg epg(String start, int archived) {
        // Builds an Epg from JSON with only start and has_archive set; any other field keeps the
        // default Gson leaves it.
        return new Gson().fromJson("{\"start\":\"" + start + "\",\"has_archive\":" + archived + "}", Epg.class);
    }

    @SuppressWarnings("unchecked")
    @Test
    public void archivedProgrammesGroupByDayNewestFirst() throws Exception {
        // The inputs are out of order on purpose, mixing days and archived flags.
        Epg morning = epg("2026-01-01 08:00:00", 1);
        Epg lateNews = epg("2026-01-03 09:00:00", 1);
        Epg evening = epg("2026-01-01 20:00:00", 1);
        Epg notYet = epg("2026-01-03 22:00:00", 0);
        Epg notKept = epg("2026-01-02 10:00:00", 0);
        // getDeclaredMethod finds the method whatever its access, and setAccessible lets the call
        // go through.
        Method group = CacheUpActivity.class.getDeclaredMethod("groupArchivedEpgByDay", List.class);
        group.setAccessible(true);
        List<List<Epg>> days = (List<List<Epg>>) group.invoke(new CacheUpActivity(),
                Arrays.asList(morning, lateNews, evening, notYet, notKept));
        // a day without an archived programme is left out; a day keeps its order
        assertEquals(Arrays.asList(Arrays.asList(lateNews), Arrays.asList(morning, evening)), days);
    }
}
