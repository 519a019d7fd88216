/*
 * Runs LiveActivity under Robolectric against the backend that TestSupport starts, with a login
 * slot and prefs stored before each start. Each test starts the activity with the intent its
 * callers use and waits through channels() until the channel column is filled. It then sends key
 * events or list callbacks and checks the stream URI the player holds, the on-air title, and the
 * prefs and DB rows the playback leaves. DBManager data outlives a test, so clearDb runs before
 * and after each one. start must run before any view helper, and channels() before keys are
 * pressed on the list.
 */
package com.milenor.custombox;

import static com.milenor.custombox.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;
import com.milenor.custombox.DB.Chan;
import com.milenor.custombox.DB.ChanSUB;
import com.milenor.custombox.DB.DBManager;
import com.milenor.custombox.api.ApiClient;
import com.milenor.custombox.util.PrefsUtil;
import com.milenor.custombox.widget.ChannelsView;
import com.milenor.custombox.widget.LiveChannelView;
import com.milenor.custombox.widget.PackageView;
import com.ontv.mtreamdev.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.time.LocalTime;
import java.util.Date;
import java.util.Locale;

/** LiveActivity started as its callers start it, its lists fetched from the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LiveActivityTest {
    /**
     * Every expected URL starts here; the login type decides the rest: user/password path segments
     * for a server slot, a code query for codeSlot, or the code twice as path segments after
     * codeLogin.
     */
    private static final String STREAMS = "http://stream1.example:8000/live/";

    /**
     * Set by start and read by every view helper, so it is null until a test starts the activity.
     */
    private LiveActivity live;

    /** The DB outlives a test: each starts, and leaves, without lists. */
    @Before
    @After
    public void clearDb() {
        DBManager.clearData();
    }

    private void start(Intent intent) throws Exception {
        // The backend comes up before setup(), so any fetch the activity makes while it is
        // created, started and resumed gets an answer.
        TestSupport.startBackend();
        live = Robolectric.buildActivity(LiveActivity.class, intent).setup().get();
    }

    private LiveChannelView list() {
        return live.findViewById(R.id.live_channel_view);
    }

    private PackageView groups() {
        // The parent's first child is the left column; its pkgView holds the categories or
        // packages and the selected position that the assertions read.
        return ((com.milenor.custombox.widget.LeftLiveChannelView) list().getParentView().getChildAt(0)).pkgView;
    }

    /**
     * The channel column once shown, the selections made again as the views made them: they make them
     * before the lists are attached, when Robolectric's phone resources (config_defaultInTouchMode)
     * count as touch mode and drop a list selection, which a TV box keeps.
     */
    private ChannelsView channels() throws Exception {
        // The count check comes first, so getChildAt(1) is cast and queried only once the second
        // child exists.
        TestSupport.idleUntil(() -> list().getParentView().getChildCount() == 2
                && ((ChannelsView) list().getParentView().getChildAt(1)).hasChannels());
        ChannelsView column = (ChannelsView) list().getParentView().getChildAt(1);
        groups().requestItemFocus();
        column.getCircleFocus();
        // Gives the posted focus and selection changes 100 ms of looper time to run before the
        // column is returned.
        idle(100);
        return column;
    }

    private static void idle(long millis) {
        // Moves the paused main looper clock forward and runs each delayed post that falls due;
        // this is how the tests get past the play and number-entry delays.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private void press(int keyCode) {
        // Both halves are sent, so a handler works whether it acts on key down or on key up.
        live.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        live.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
    }

    /** OK, as the channel list takes it: it plays 550 ms later. */
    private void ok() {
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        // 600 ms is past the 550 ms play delay, so the stream is prepared by the time this
        // returns.
        idle(600);
    }

    private View playerView() {
        // Null until something plays; the lock test depends on this.
        return ((ViewGroup) live.findViewById(R.id.play_view)).getChildAt(0);
    }

    private String playing() {
        return ((SimpleExoPlayer) ((PlayerView) playerView()).getPlayer()).getMediaSource().getUri().toString();
    }

    private String shown(int id) {
        return ((TextView) live.findViewById(id)).getText().toString();
    }

    /** The title on air now in a channel's daily schedule of the stand-in's data ("HH:mm", title, ...). */
    private static String onAir(String... schedule) {
        // The pairs are in ascending time order, so the last start not after now wins. At 13:30
        // with NEWS_ONE, 00:00, 06:00 and 12:00 match and 18:00 does not, which gives "Midday
        // Report". Each array here starts at 00:00, so the result is never null.
        String title = null;
        for (int i = 0; i < schedule.length; i += 2) {
            if (!LocalTime.parse(schedule[i]).isAfter(LocalTime.now())) {
                title = schedule[i + 1];
            }
        }
        return title;
    }

    /**
     * Expected titles are worked out from the clock at run time, so the asserts hold at any hour.
     */
    private static final String[] NEWS_ONE = {"00:00", "Night Desk", "06:00", "Morning News", "12:00", "Midday Report",
            "18:00", "Evening News", "21:00", "Late Debate"};
    private static final String[] WORLD_NEWS = {"00:00", "World Tonight", "08:00", "World Today", "16:00", "Markets"};
    private static final String[] SPORT_LIVE = {"00:00", "Replay", "10:00", "Match Day", "19:00", "Goals"};

    @Test
    public void serverLoginListsItsCategoriesAndOkPlaysTheLastChannel() throws Exception {
        TestSupport.storeSlots(TestSupport.xtreamSlot(1, "http://stream1.example:8000", "demo", "demo-pass", "4102358400"));
        // last_channel decides which category and channel the list opens on; Sport Live is in
        // Sports, the selected group.
        PrefsUtil.putString("last_channel", "Sport Live");
        start(new Intent());

        ChannelsView column = channels();
        assertEquals(3, groups().getCats().size());
        assertEquals("Sports", groups().getCats().get(groups().getPosition()).getCategoryName());
        assertEquals("Sport Live", ((Chan) column.listView.getItemAtPosition(column.getPosition())).channelTitle);

        ok();
        // A server slot puts user and password in the path, and channel 1003 is Sport Live.
        assertEquals(STREAMS + "demo/demo-pass/1003.ts", playing());
        assertEquals(View.GONE, list().getVisibility());
        // The on-air title arrives after playback starts, so the test waits for it before
        // comparing.
        TestSupport.idleUntil(() -> !shown(R.id.tv_current_name).isEmpty());
        assertEquals(onAir(SPORT_LIVE), shown(R.id.tv_current_name));
    }

    @Test
    public void packageCodesPlayTheDecryptedUrlWithTheCodeAndFallBackToIjk() throws Exception {
        TestSupport.storeSlots(TestSupport.codeSlot("001", "12345678", "msg"));
        PrefsUtil.putString("last_channel", "News One");
        start(new Intent());

        channels();
        assertEquals("Basic", groups().getPackages().get(0).getName());
        assertEquals(2, groups().getPackages().size());
        ok();

        // A code slot adds the code as a query parameter to the same stream path.
        String url = STREAMS + "1001.ts?code=12345678";
        assertEquals(url, playing());
        assertEquals("News One", PrefsUtil.getString("last_channel"));
        // the play counts for the catch-up screen's most opened channels
        assertEquals("News One", DBManager.loadRegularChannels().get(0).name);
        assertEquals(onAir(NEWS_ONE), shown(R.id.tv_current_name));

        ((SimpleExoPlayer) ((PlayerView) playerView()).getPlayer())
                .failForTest(ExoPlaybackException.createForSource(new IOException("unreachable")));
        // idle(0) runs the handlers the failure posted, after which the player view is the ijk one
        // and holds the same URL.
        idle(0);
        assertEquals(url, TestSupport.ijkDataSource(playerView()));

        // OK over the playing channel brings the list back, Back hides the overlay, then the list
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(View.VISIBLE, list().getVisibility());
        // The first Back only closes the info overlay and the second hides the list; neither
        // finishes the activity.
        live.onBackPressed();
        assertEquals(View.GONE, live.findViewById(R.id.live_info_view).getVisibility());
        live.onBackPressed();
        assertEquals(View.GONE, list().getVisibility());
        assertFalse(live.isFinishing());
    }

    @Test
    public void aTypedNumberAndPreviousNextPlayWithTheGuidesNowAndNext() throws Exception {
        TestSupport.codeLogin("003");
        // the guide as the EPG download leaves it
        DBManager.syncSUBEpg(TestSupport.awaitOne(ApiClient.getEpg("demo", "demo-pass")));
        start(new Intent());
        channels();

        // Digit 2 picks the second channel once the 1600 ms idle passes the number-entry wait.
        press(KeyEvent.KEYCODE_2);
        idle(1600);
        String code = "12345678/12345678/";
        assertEquals(STREAMS + code + "1002.ts", playing());
        assertEquals("World News", PrefsUtil.getString("last_channel"));
        assertEquals(onAir(WORLD_NEWS), shown(R.id.tv_current_name));

        // With the list hidden these keys play straight away, with no idle: CHANNEL_UP went from
        // 1002 to 1001, DPAD_UP back to 1002, and DPAD_DOWN to 1001 again.
        press(KeyEvent.KEYCODE_CHANNEL_UP);
        assertEquals(STREAMS + code + "1001.ts", playing());
        assertEquals(onAir(NEWS_ONE), shown(R.id.tv_current_name));
        press(KeyEvent.KEYCODE_DPAD_UP);
        assertEquals(STREAMS + code + "1002.ts", playing());
        press(KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(STREAMS + code + "1001.ts", playing());
        // a number past the list, or 0, plays nothing
        press(KeyEvent.KEYCODE_9);
        idle(1600);
        assertEquals(STREAMS + code + "1001.ts", playing());
        press(KeyEvent.KEYCODE_0);
        idle(1600);
        assertEquals(STREAMS + code + "1001.ts", playing());
    }

    @Test
    public void aLockedChannelPlaysOnlyAfterTheRightPin() throws Exception {
        TestSupport.codeLogin("005");
        // The backend has to run before these direct API calls, which fill the DB with the
        // categories and ChanSUB rows that the lock is set on.
        TestSupport.startBackend();
        await(ApiClient.getCategoriesAltB("12345678"));
        await(ApiClient.getAllChanSUBsAlt("12345678"));
        // Stores today's date in yyyy-MM-dd form under the key for the last list update.
        PrefsUtil.putString("the last update date", new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date()));
        ChanSUB locked = DBManager.getChanSUB("News One");
        locked.isLock = true;
        DBManager.saveChannel(locked);
        PrefsUtil.putString("last_channel", "News One");
        start(new Intent());
        channels();

        ok();
        View pin = live.findViewById(R.id.lock_view);
        assertEquals(View.VISIBLE, pin.getVisibility());
        // While the pin view shows, no player view exists.
        assertTrue(playerView() == null);
        ((TextView) live.findViewById(R.id.et_pwd)).setText("123456");
        live.findViewById(R.id.btn_enter).performClick();
        // A wrong pin shows the pwd_error toast and still creates no player; 888888 is the pin the
        // activity accepts.
        assertEquals(live.getString(R.string.pwd_error), ShadowToast.getTextOfLatestToast());
        assertTrue(playerView() == null);
        ((TextView) live.findViewById(R.id.et_pwd)).setText("888888");
        live.findViewById(R.id.btn_enter).performClick();
        assertEquals(View.GONE, pin.getVisibility());
        assertEquals(STREAMS + "12345678/12345678/1001.ts", playing());
    }

    @Test
    public void aLongPressTogglesTheFavouriteWhichTheFavouritesScreenThenOpens() throws Exception {
        TestSupport.storeSlots(TestSupport.xtreamSlot(1, "http://stream1.example:8000", "demo", "demo-pass", "4102358400"));
        start(new Intent());
        ChannelsView column = channels();
        // Position 1 is the second channel, World News, and the long press adds it to the
        // favourites.
        column.listView.getOnItemLongClickListener().onItemLongClick(column.listView, null, 1, 1);
        assertEquals("World News", DBManager.getFavoriteChans().get(0).channelTitle);
        live.finish();

        // as FavoriteActivity opens a favourite
        Chan favourite = DBManager.getFavoriteChans().get(0);
        PrefsUtil.putString("last_channel", favourite.channelTitle);
        // These extras match the ones the favourites screen sends: the URL plays directly and the
        // list shows only the one Favorite category.
        start(new Intent().putExtra("current url to player", favourite.channelUrl)
                .putExtra("intent_type_favorite", "favorite_acitivity"));
        assertEquals(STREAMS + "demo/demo-pass/1002.ts", playing());
        column = channels();
        assertEquals(1, groups().getCats().size());
        assertEquals(live.getString(R.string.favorite), groups().getCats().get(0).getCategoryName());
        assertEquals(1, column.listView.getCount());

        // A second long press on the same channel takes it out of the favourites, which leaves the
        // list empty.
        column.listView.getOnItemLongClickListener().onItemLongClick(column.listView, null, 0, 0);
        assertTrue(DBManager.getFavoriteChans().isEmpty());
    }
}
