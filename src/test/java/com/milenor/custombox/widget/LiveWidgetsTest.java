/*
 * Builds the live-TV, catch-up and playback widgets in a Robolectric activity and drives them the
 * way a remote control would: clicks, key events and list callbacks. Some tests load channels and
 * categories from the test backend into the DB first, then let LiveChannelView read them back.
 * Much of the widget work is posted to the main looper, so the tests either idle it directly or
 * wait with TestSupport.idleUntil before asserting. Private state is reached by reflection only
 * where no accessor exists: bound view fields and the scrolling text's handler.
 */
package com.milenor.custombox.widget;

import static com.milenor.custombox.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.gson.Gson;
import com.milenor.custombox.DB.Chan;
import com.milenor.custombox.DB.ChanSUB;
import com.milenor.custombox.DB.ChannelCallback;
import com.milenor.custombox.DB.DBManager;
import com.milenor.custombox.DB.Epg;
import com.milenor.custombox.DB.EpgProgrammeInfo;
import com.milenor.custombox.DB.LoginTypeEntry;
import com.milenor.custombox.DB.Package;
import com.milenor.custombox.TestSupport;
import com.milenor.custombox.api.ApiClient;
import com.ontv.mtreamdev.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** The live-TV and catch-up widgets, inflated from their layouts in an activity. */
@RunWith(RobolectricTestRunner.class)
public class LiveWidgetsTest {
    /**
     * A new activity for each test instance. Robolectric's setup() takes it through create, start
     * and resume, so inflated views can be attached and focused.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Reads the text of one child view of a list row by its id.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void everyWidgetInflatesWithItsBoundViews() throws Exception {
        // Every widget is built the way its class allows and then inspected. If a layout lacks an
        // id a field expects, the field stays null and this test names it.
        for (Class<?> type : Arrays.asList(LiveChannelView.class, LeftLiveChannelView.class, PackageView.class,
                ChannelsView.class, LiveInfoView.class, LockPasswordView.class, ScrollTextView.class,
                CacheUpMenuView.class, LiveCacheView.class, SearchXtreamView.class, PackageCacheUpView.class,
                MediaControllerView.class, DivideLine.class, DivideLineEpg.class, DivideLineVertical.class,
                DivideLineVerticalEpg.class, ChannelGridView.class, VideoLoadingView.class)) {
            Object view;
            try {
                // The inflation constructor is tried first with null attributes. Widgets that have
                // only a (Context) constructor fall through to the second branch.
                Constructor<?> xml = type.getConstructor(Context.class, AttributeSet.class);
                view = xml.newInstance(activity, null);
            } catch (NoSuchMethodException e) {
                view = type.getConstructor(Context.class).newInstance(activity);
            }
            // The cast also requires every listed widget to be a ViewGroup. A widget with no
            // children means its layout was never inflated.
            assertTrue(type.getSimpleName(), ((ViewGroup) view).getChildCount() > 0);
            // Walks up the class chain while the classes belong to the app's own package, so View
            // fields declared in app base classes are checked too. The walk stops at the first
            // framework superclass.
            for (Class<?> c = type; c.getName().startsWith("com.milenor"); c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    if (View.class.isAssignableFrom(field.getType())) {
                        field.setAccessible(true);
                        assertNotNull(type.getSimpleName() + "." + field.getName(), field.get(view));
                    }
                }
            }
        }
    }

    @Test
    public void lockPinCheckAndChange() {
        // The unlock PIN in this run is "888888". The action counter shows how many times the lock
        // let the user through.
        LockPasswordView lock = new LockPasswordView(activity);
        final int[] unlocked = new int[1];
        lock.setAction(() -> unlocked[0]++);

        // A wrong PIN shows the pwd_error toast and does not call the action.
        lock.etPwd.setText("123456");
        lock.btnEnter.performClick();
        assertEquals(0, unlocked[0]);
        assertEquals(activity.getString(R.string.pwd_error), ShadowToast.getTextOfLatestToast());
        lock.etPwd.setText("888888");
        lock.btnEnter.performClick();
        assertEquals(1, unlocked[0]);

        // a change needs the old PIN
        lock.btnChangePwd.performClick();
        // Change mode shows the old-PIN field and hides the reset button.
        assertEquals(View.VISIBLE, lock.etOldPwd.getVisibility());
        assertEquals(View.GONE, lock.resetBt.getVisibility());
        // A wrong old PIN is refused even though a new PIN has been typed.
        lock.etOldPwd.setText("111111");
        lock.etPwd.setText("4321");
        lock.btnEnter.performClick();
        assertEquals(activity.getString(R.string.old_pwd_error), ShadowToast.getTextOfLatestToast());
        lock.etOldPwd.setText("888888");
        lock.etPwd.setText("4321");
        lock.btnEnter.performClick();
        assertEquals(activity.getString(R.string.change_pwd_success), ShadowToast.getTextOfLatestToast());
        // back in unlock mode, with the reset button as the back button leaves it
        assertEquals(View.GONE, lock.etOldPwd.getVisibility());
        assertEquals(View.VISIBLE, lock.resetBt.getVisibility());

        // After the change, the former PIN no longer unlocks (the count stays 1) and the new one
        // does (it rises to 2).
        lock.etPwd.setText("888888");
        lock.btnEnter.performClick();
        assertEquals(1, unlocked[0]);
        lock.etPwd.setText("4321");
        lock.btnEnter.performClick();
        assertEquals(2, unlocked[0]);

        // a reset to the default PIN takes the current one
        lock.etPwd.setText("888888");
        // Reset checks the typed PIN against the current one. "888888" is no longer current, so it
        // fails with pwd_error.
        lock.resetBt.performClick();
        assertEquals(activity.getString(R.string.pwd_error), ShadowToast.getTextOfLatestToast());
        lock.etPwd.setText("4321");
        lock.resetBt.performClick();
        assertEquals(activity.getString(R.string.reset_pwd_success), ShadowToast.getTextOfLatestToast());
        // After a successful reset, "888888" unlocks again and the count reaches 3.
        lock.etPwd.setText("888888");
        lock.btnEnter.performClick();
        assertEquals(3, unlocked[0]);
    }

    @Test
    public void channelNumberAndPreviousNext() throws Exception {
        // Stores a code slot of type "003" and loads its categories and channels into the DB.
        // LiveChannelView then reads them through loadByLoginType.
        TestSupport.startBackend();
        TestSupport.storeSlots(TestSupport.codeSlot("003", "12345678", "4102358400==renew"));
        await(ApiClient.getCategoriesAlt("12345678"));
        await(ApiClient.getAllChanSUBs("12345678"));

        final LiveChannelView live = new LiveChannelView(activity, null);
        activity.setContentView(live);
        final List<String> events = new ArrayList<>();
        // Each callback records its kind and channel title, so one list shows the order of plays,
        // focus moves and long presses.
        live.setOnChannelClick(new LiveChannelView.ChannelClickListener() {
            @Override
            public void onChannelSelected(ChannelCallback o) {
                events.add("play " + ((ChanSUB) o).channelTitle);
            }

            @Override
            public void onChannelClicked(ChannelCallback o) {
                events.add("focus " + ((ChanSUB) o).channelTitle);
            }

            @Override
            public void onChannelLongClicked(ChannelCallback o) {
                events.add("menu " + ((ChanSUB) o).channelTitle);
            }
        });
        live.loadByLoginType();
        // Categories load off the main path. The wait ends once the left panel has them.
        TestSupport.idleUntil(() -> live.leftLiveChannelView.getCats() != null);
        PackageView categories = live.leftLiveChannelView.pkgView;
        // Clicking the first category adds a channel column as the second child. The wait also
        // requires that column to hold channels before any row is read.
        categories.listView.performItemClick(null, 0, 0);
        TestSupport.idleUntil(() -> live.getParentView().getChildCount() == 2
                && ((ChannelsView) live.getParentView().getChildAt(1)).hasChannels());

        List<ChanSUB> chans = DBManager.getChanSUBs(live.leftLiveChannelView.getCats().get(0).getCategoryId());
        assertEquals(2, chans.size());
        ChannelsView column = (ChannelsView) live.getParentView().getChildAt(1);
        // Row numbers are shown as two digits from the position plus one: position 1 shows "02".
        // The name comes from the same DB order that getChanSUBs returns.
        View row = column.listView.getAdapter().getView(1, null, column.listView);
        assertEquals("02", text(row, R.id.tv_num));
        assertEquals(chans.get(1).channelTitle, text(row, R.id.tv_name));

        events.clear();
        String first = chans.get(0).channelTitle;
        String second = chans.get(1).channelTitle;
        // Channel numbers here count from 1. The expected list pins which channel each of the five
        // moves plays, including the out-of-range number 3 and the moves past either end of the
        // two-channel list.
        live.selectChannelAt(2);
        live.selectChannelAt(3);
        live.selectNextChannel();
        live.selectPreviousChannel();
        live.selectPreviousChannel();
        // a moved selection and a long press reach the listener under their own names
        column.listView.getOnItemSelectedListener().onItemSelected(column.listView, null, 1, 1);
        column.listView.getOnItemLongClickListener().onItemLongClick(column.listView, null, 0, 0);
        // The order matters: four play events from the moves, then the focus event from the
        // selection, then the menu event from the long press.
        assertEquals(Arrays.asList("play " + second, "play " + first, "play " + second, "play " + first,
                "focus " + second, "menu " + first), events);
    }

    @Test
    public void aNewerSearchStopsOneStillRunning() throws Exception {
        TestSupport.startBackend();
        String server = "http://stream1.example:8000";
        await(ApiClient.getLiveChannels("12345678"));
        await(ApiClient.getAllChanSUBs("12345678"));
        // All three kinds of channel data are loaded up front, so each slot kind finds its own
        // list already in the DB.
        await(ApiClient.getChanXListAlt(server, "demo", "demo-pass", "get_live_streams"));
        // the package, category and server families each search their own list
        for (LoginTypeEntry slot : Arrays.asList(TestSupport.codeSlot("001", "12345678", "2099-12-31"),
                TestSupport.codeSlot("003", "12345678", "4102358400==renew"),
                TestSupport.xtreamSlot(1, server, "demo", "demo-pass", "4102358400"))) {
            // Each round stores only one slot, so the new LiveChannelView searches as that login
            // kind.
            TestSupport.storeSlots(slot);
            final LiveChannelView live = new LiveChannelView(activity, null);
            activity.setContentView(live);
            // typed on before the first answer came
            live.leftLiveChannelView.searchET.setText("Ne");
            live.leftLiveChannelView.searchET.setText("News O");
            // Waits for the result column, then sleeps and idles again. An answer to the stale
            // "Ne" query that arrives late would land in this gap. Exactly one row for "News O"
            // shows the stale answer did not replace the newer one.
            TestSupport.idleUntil(() -> live.getParentView().getChildCount() == 2);
            Thread.sleep(300);
            shadowOf(Looper.getMainLooper()).idle();
            ChannelsView found = (ChannelsView) live.getParentView().getChildAt(1);
            // The slot's code type is the assertion message, so a failure names the login kind.
            assertEquals(slot.getCodeType(), 1, found.listView.getCount());
        }
    }

    @Test
    public void downOnTheLastSubChannelWrapsToTheFirst() {
        ChannelsView column = new ChannelsView(activity);
        activity.setContentView(column);
        // The three-item sub-channel list replaces the two-item list, so position 1, once the last
        // row, is now a middle row.
        column.setChans(Arrays.asList(new Chan(), new Chan()));
        column.setChanSUBs(Arrays.asList(new ChanSUB(), new ChanSUB(), new ChanSUB()));
        // the earlier list's last row is a middle row now
        column.setPosition(1);
        // Focus is requested and the looper idled so that the DPAD key events below reach the
        // list.
        column.getCircleFocus();
        shadowOf(Looper.getMainLooper()).idle();
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
        shadowOf(Looper.getMainLooper()).idle();
        // DOWN from position 1 reaches 2, the last row of the new list. DOWN again wraps to 0
        // instead of staying on 2.
        assertEquals(2, column.getPosition());
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, column.getPosition());
    }

    @Test
    public void aShorterListStartsOnItsFirstRow() {
        Package basic = new Package();
        basic.setName("Basic");
        List<Package> many = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            many.add(new Package());
        }
        PackageView groups = new PackageView(activity, null);
        // The stored position 4 is valid for five packages. The following two-item list has no row
        // 4, so the selection must go back to its first row, "Basic".
        groups.setPackage(many);
        groups.setPosition(4);
        groups.setPackage(Arrays.asList(basic, new Package()));
        assertEquals("Basic", groups.getSelectionName());
    }

    @Test
    public void theScrollingTextStopsWithItsWindow() throws Exception {
        ScrollTextView text = new ScrollTextView(activity, null);
        activity.setContentView(text);
        text.setText("A long story");
        // The scroll handler is private, so reflection reads it to see whether a scroll step is
        // queued.
        Field loop = ScrollTextView.class.getDeclaredField("scrollHandler");
        loop.setAccessible(true);
        android.os.Handler handler = (android.os.Handler) loop.get(text);
        // Setting text while attached queues message 0. Removing the view from its parent must
        // clear it, so nothing keeps running for a detached view.
        assertTrue(handler.hasMessages(0));
        ((ViewGroup) text.getParent()).removeView(text);
        assertFalse(handler.hasMessages(0));
    }

    /**
     * Builds an Epg through Gson from JSON. The title is Base64-encoded without line breaks, and
     * the timestamp fields hold fixed values that no assertion reads.
     */
    private static Epg epg(String start, String end, String title) {
        String json = "{\"title\":\"" + android.util.Base64.encodeToString(title.getBytes(), android.util.Base64.NO_WRAP)
                + "\",\"start\":\"" + start + "\",\"end\":\"" + end + "\",\"start_timestamp\":\"1\","
                + "\"stop_timestamp\":\"2\",\"has_archive\":1}";
        return new Gson().fromJson(json, Epg.class);
    }

    @Test
    public void catchUpShowsOneDayPerPage() {
        Epg late = epg("2026-01-02 20:00:00", "2026-01-02 21:00:00", "Late News");
        Epg morning = epg("2026-01-01 08:00:00", "2026-01-01 09:00:00", "Morning");
        Epg film = epg("2026-01-01 21:00:00", "2026-01-01 23:00:00", "Film");
        LiveCacheView cache = new LiveCacheView(activity, null);
        final List<Epg> clicked = new ArrayList<>();
        cache.setAction(clicked::add);
        // the days come newest first, as the catch-up screen groups them
        cache.setEPGData(Arrays.asList(Arrays.asList(late), Arrays.asList(morning, film)));

        assertEquals(2, cache.rvMenu.getAdapter().getCount());
        assertEquals("2026-01-02", ((TextView) cache.rvMenu.getAdapter().getView(0, null, cache.rvMenu)).getText().toString());
        assertEquals("2026-01-01", ((TextView) cache.rvMenu.getAdapter().getView(1, null, cache.rvMenu)).getText().toString());
        assertEquals(1, cache.gvItem.getAdapter().getCount());
        assertEquals("20:00:00--21:00:00\u3000Late News",
                ((TextView) cache.gvItem.getAdapter().getView(0, null, cache.gvItem)).getText().toString());

        // Picking menu row 1 switches the grid to the 2026-01-01 list of two. Clicking grid row 1
        // hands the Film programme to the action.
        cache.rvMenu.performItemClick(null, 1, 1);
        assertEquals(2, cache.gvItem.getAdapter().getCount());
        cache.gvItem.performItemClick(null, 1, 1);
        assertEquals(Arrays.asList(film), clicked);

        // the next channel's guide has fewer days than the page chosen: it opens on its first
        Epg quiz = epg("2026-01-02 18:00:00", "2026-01-02 19:00:00", "Quiz");
        // Page 1 is still chosen, but the new guide has one day. The grid must fall back to that
        // day instead of reading past the end.
        cache.setEPGData(Arrays.asList(Arrays.asList(quiz)));
        assertEquals("18:00:00--19:00:00\u3000Quiz",
                ((TextView) cache.gvItem.getAdapter().getView(0, null, cache.gvItem)).getText().toString());
    }

    /**
     * Sleeps in real time and also advances the main looper's clock, so delays on either clock run
     * out before the test goes on.
     */
    private void pause() throws InterruptedException {
        Thread.sleep(600);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    @Test
    public void seekStepsGrowWithRepeatsAndFollowTheKey() throws Exception {
        // A player with no real parts. Only getDuration is fixed, at 10 hours, so that seeking is
        // never clamped in this test.
        SimpleExoPlayer player = new SimpleExoPlayer(null, null) {
            @Override
            public long getDuration() {
                return 10 * 3600 * 1000L;
            }
        };
        player.seekTo(600000);
        MediaControllerView controller = new MediaControllerView(activity, null);
        controller.setMediaPlayer(player);
        // Lets the controller pick up the 600000 ms start position before any key is pressed.
        pause();

        List<Integer> steps = new ArrayList<>();
        int last = 600000;
        for (int i = 0; i < 61; i++) {
            controller.sb.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
            // Records how far each RIGHT press moved the bar, to show how the step grows as
            // presses repeat.
            steps.add(controller.sb.getProgress() - last);
            last = controller.sb.getProgress();
        }
        // Presses 1-10 step 5 s, 11-30 step 15 s and 31-60 step 60 s, and press 61 steps 180 s.
        // The total is 600000 + 50000 + 300000 + 1800000 + 180000 = 2930000 ms, still inside the
        // 10-hour duration.
        assertEquals(Arrays.asList(5000, 5000, 15000, 15000, 60000, 60000, 180000),
                Arrays.asList(steps.get(0), steps.get(9), steps.get(10), steps.get(29), steps.get(30), steps.get(59), steps.get(60)));
        // the player seeks once, after the burst
        assertEquals(600000, player.getCurrentPosition());
        pause();
        // After the pause the player has been moved to the bar's final position in one seek.
        assertEquals(last, player.getCurrentPosition());

        // LEFT right after the burst steps back by the smallest amount, 5 s, so the step size
        // depends on the key direction.
        controller.sb.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
        assertEquals(last - 5000, controller.sb.getProgress());
    }

    @Test
    public void nowAndNextStartWithTheProgrammeOnAir() {
        // an EPG whose times carry a negative offset
        DateTimeFormatter xmltv = DateTimeFormatter.ofPattern("yyyyMMddHHmmss Z");
        // A fixed -5 hour offset, truncated to the minute, makes the programme times differ from
        // the device zone.
        ZonedDateTime now = ZonedDateTime.now(ZoneOffset.ofHours(-5)).withSecond(0).withNano(0);
        String[] titles = {"Earlier", "On Air", "Next", "Later"};
        List<EpgProgrammeInfo> programmes = new ArrayList<>();
        for (int i = 0; i < titles.length; i++) {
            // Programme i starts at now + 60i - 90 minutes and runs one hour. "On Air" therefore
            // spans now-30 to now+30, and "Next" follows it.
            ZonedDateTime start = now.plusMinutes(60 * i - 90);
            programmes.add(new EpgProgrammeInfo((long) i, "1001", start.format(xmltv),
                    start.plusHours(1).format(xmltv), titles[i], titles[i] + " story"));
        }
        LiveInfoView info = new LiveInfoView(activity, null);
        info.setChannelEpg(new ChanSUB(), programmes);

        assertEquals("On Air", info.tvCurrentName.getText().toString());
        assertEquals("Next", info.tvNextName.getText().toString());
        SimpleDateFormat clock = new SimpleDateFormat("HH:mm", Locale.getDefault());
        // The expected times are the "On Air" slot converted to the device zone and formatted as
        // HH:mm--HH:mm.
        long start = now.minusMinutes(30).toEpochSecond() * 1000;
        assertEquals(clock.format(new Date(start)) + "--" + clock.format(new Date(start + 3600000)),
                info.tvCurrentTime.getText().toString());
    }
}
