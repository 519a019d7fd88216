/*
 * Launches MainActivity through TestSupport.launcher and checks the home screen for a 003 code
 * login and for no login at all. It covers the date, the network icon, the seven tiles and where
 * each leads, the expiry and renew strip, the intro ad and then the preview channel, how the
 * preview player reacts to the network and to failures, the update and ad downloads, and the
 * settings key. subLogin stores a login whose slot text sets the expiry. The helpers end the ad
 * and read the URL of the ExoPlayer inside HomeView's play view. The preview starts only after the
 * ad's completion listener runs, so most tests end the ad themselves.
 */
package com.milenor.custombox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;
import com.milenor.custombox.api.ApiClient;
import com.milenor.custombox.player.IjkVideoPlayer;
import com.milenor.custombox.util.AppUtil;
import com.milenor.custombox.util.PrefsUtil;
import com.milenor.custombox.widget.HomeView;
import com.ontv.mtreamdev.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/** The home screen from the launcher: status, ad then preview, tiles, the account strip, the updates and the settings page. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * The activation code used to log in; live URLs are expected to carry it as both user and
     * password.
     */
    private static final String CODE = "12345678";
    /**
     * Seconds in one day; expiries are in epoch seconds and are multiplied by 1000 where a Date
     * needs milliseconds.
     */
    private static final long DAY = 24 * 3600;

    @Rule
    public final TestRule freshData = TestSupport.freshData();

    /**
     * The slot text starts with the expiry in epoch seconds, followed by ==-separated fields that
     * these tests do not check.
     */
    private static void subLogin(long expirySeconds) {
        TestSupport.codeLogin("003");
        TestSupport.storeSlots(TestSupport.codeSlot("003", CODE, expirySeconds + "==Renew now==http://shop.example/renew==qr.png==7"));
    }

    private static HomeView home(Activity main) {
        return main.findViewById(R.id.home_view);
    }

    private static void endAd(Activity main) {
        VideoView ad = home(main).getAdView();
        // Firing the VideoView's completion listener ends the ad as if it had played through; null
        // is passed as the MediaPlayer.
        shadowOf(ad).getOnCompletionListener().onCompletion(null);
    }

    private static String playing(Activity main) {
        ViewGroup play = home(main).getVideoView().getPlayView();
        // Null while the play view is empty or holds another kind of player view, such as the
        // IjkVideoPlayer seen after a failure.
        if (play.getChildCount() == 0 || !(play.getChildAt(0) instanceof PlayerView)) {
            return null;
        }
        SimpleExoPlayer player = (SimpleExoPlayer) ((PlayerView) play.getChildAt(0)).getPlayer();
        // The URL is read from the player's media source, so it is the one ExoPlayer was actually
        // given.
        return player == null ? null : player.getMediaSource().getUri().toString();
    }

    @Test
    public void launcherShowsStatusPlaysTheAdThenTheFirstChannelAndItsTilesOpenTheirPages() throws Exception {
        // An expiry ten days away puts the login inside the renew window.
        subLogin(System.currentTimeMillis() / 1000 + 10 * DAY);
        final Activity main = TestSupport.launcher().get();
        assertTrue(main instanceof MainActivity);

        // The date text only has to start with today's date, so anything after it does not matter.
        String today = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault()).format(new Date());
        assertTrue(((TextView) main.findViewById(R.id.current_date)).getText().toString().startsWith(today));
        // No network has been set up, so the wifi icon shows the error drawable.
        assertEquals(R.drawable.net_error, TestSupport.shownRes(main.findViewById(R.id.wifi)));
        assertEquals(7, ((ViewGroup) main.findViewById(R.id.tile_row)).getChildCount());
        TextView expiry = main.findViewById(R.id.expiration);
        assertEquals(View.VISIBLE, expiry.getVisibility());
        // The expected expiry is yyyy-MM-dd of now plus ten days, with the seconds turned into
        // milliseconds.
        assertTrue(expiry.getText().toString().startsWith(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                .format(new Date(System.currentTimeMillis() + 10 * DAY * 1000))));

        // expiry within 30 days and a SUBTV product on sale: renew; archived channels of the code: catch-up
        TestSupport.idleUntil(() -> main.findViewById(R.id.renew).getVisibility() == View.VISIBLE
                && main.findViewById(R.id.cache_up).getVisibility() == View.VISIBLE);

        VideoView ad = home(main).getAdView();
        // Before the ad ends, the bundled raw video is set and nothing plays in the preview.
        assertEquals("android.resource://com.ontv.mtreamdev/" + R.raw.anim_video, shadowOf(ad).getVideoURIString());
        assertEquals(null, playing(main));
        endAd(main);
        assertEquals(View.GONE, ad.getVisibility());
        // The code's first channel plays once the ad is gone, and its name is stored as
        // last_channel.
        TestSupport.idleUntil(() -> playing(main) != null);
        assertEquals("http://stream1.example:8000/live/12345678/12345678/1001.ts", playing(main));
        assertEquals("News One", PrefsUtil.getString("last_channel"));

        // Tiles 0 and 1 both open LiveActivity; tile 4 starts nothing and only shows the
        // not-installed toast.
        assertEquals(LiveActivity.class.getName(), TestSupport.clickTile(main, 0).getComponent().getClassName());
        assertEquals(LiveActivity.class.getName(), TestSupport.clickTile(main, 1).getComponent().getClassName());
        assertEquals(VodActivity.class.getName(), TestSupport.clickTile(main, 2).getComponent().getClassName());
        assertEquals(FavoriteActivity.class.getName(), TestSupport.clickTile(main, 3).getComponent().getClassName());
        assertEquals(null, TestSupport.clickTile(main, 4));
        assertEquals(main.getString(R.string.app_not_install), ShadowToast.getTextOfLatestToast());
        assertEquals(AppsActivity.class.getName(), TestSupport.clickTile(main, 5).getComponent().getClassName());
        assertEquals(SettingsActivity.class.getName(), TestSupport.clickTile(main, 6).getComponent().getClassName());
        // Renew and catch-up are shown only after the wait above, so their clicks are checked
        // last.
        main.findViewById(R.id.renew).performClick();
        assertEquals(RenewProductActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.cache_up).performClick();
        assertEquals(RegularActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withoutLoginLiveAndVodOpenTheLoginSlotsAndThePreviewSaysSoUntilASignIn() throws Exception {
        // The controller is kept so the screen can later be paused and resumed, as on a return
        // from another page.
        ActivityController<? extends Activity> controller = TestSupport.launcher();
        final Activity main = controller.get();
        assertEquals(View.GONE, main.findViewById(R.id.expiration).getVisibility());
        endAd(main);
        // With no login there is no channel: the name line shows not_has_channel and the empty
        // view is visible.
        assertEquals(main.getString(R.string.not_has_channel), ((TextView) main.findViewById(R.id.home_chan_name)).getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.home_empty).getVisibility());

        Intent live = TestSupport.clickTile(main, 1);
        assertEquals(ServerSettingsActivity.class.getName(), live.getComponent().getClassName());
        // The extra tells ServerSettingsActivity which tile sent the user there: 1 for live and 2
        // for VOD.
        assertEquals(1, live.getIntExtra("from login location", 0));
        Intent vod = TestSupport.clickTile(main, 2);
        assertEquals(ServerSettingsActivity.class.getName(), vod.getComponent().getClassName());
        assertEquals(2, vod.getIntExtra("from login location", 0));

        // signed in on the login slots' page, then back home: the channel plays without the empty message
        subLogin(System.currentTimeMillis() / 1000 + 90 * DAY);
        // Pausing and then resuming, with no relaunch, has to start the preview with the login
        // stored in the meantime.
        controller.pause().resume();
        TestSupport.idleUntil(() -> playing(main) != null);
        assertEquals(View.GONE, main.findViewById(R.id.home_empty).getVisibility());
    }

    @Test
    public void aFarExpiryHidesRenewAndTheLastChannelPlaysAgain() throws Exception {
        // Ninety days out is beyond the renew window, so renew stays hidden while catch-up still
        // shows.
        subLogin(System.currentTimeMillis() / 1000 + 90 * DAY);
        TestSupport.await(ApiClient.getAllChanSUBs(CODE));
        PrefsUtil.putString("the last update date", RequestEpgActivity.todayDate());
        // Storing Sport Live as the last channel makes the preview play it, ending in 1003.ts,
        // instead of the first channel's 1001.ts.
        PrefsUtil.putString("last_channel", "Sport Live");
        final Activity main = TestSupport.launcher().get();
        endAd(main);
        TestSupport.idleUntil(() -> playing(main) != null);
        assertEquals("http://stream1.example:8000/live/12345678/12345678/1003.ts", playing(main));
        TestSupport.idleUntil(() -> main.findViewById(R.id.cache_up).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, main.findViewById(R.id.renew).getVisibility());
    }

    /**
     * A Wi-Fi signal change keeps the channel playing, the network's return plays it again; a failed
     * stream's retry stops with the screen, which plays again on return.
     */
    @Test
    public void thePreviewPlaysOnThroughSignalChangesAndStopsWithTheScreen() throws Exception {
        subLogin(System.currentTimeMillis() / 1000 + 90 * DAY);
        TestSupport.await(ApiClient.getAllChanSUBs(CODE));
        PrefsUtil.putString("the last update date", RequestEpgActivity.todayDate());
        // Wi-Fi is connected before launch so the preview starts on a live network.
        wifi(true);
        ActivityController<? extends Activity> controller = TestSupport.launcher();
        final Activity main = controller.get();
        endAd(main);
        TestSupport.idleUntil(() -> playing(main) != null);
        ViewGroup play = home(main).getVideoView().getPlayView();
        SimpleExoPlayer player = (SimpleExoPlayer) ((PlayerView) play.getChildAt(0)).getPlayer();
        // A change in signal strength alone must not restart playback, so the same player instance
        // has to remain.
        main.sendBroadcast(new Intent(WifiManager.RSSI_CHANGED_ACTION));
        TestSupport.idleFor(0);
        assertSame(player, ((PlayerView) play.getChildAt(0)).getPlayer());
        wifi(false);
        // Losing Wi-Fi turns the icon to the error drawable; its return must build a new player,
        // checked against the old instance.
        main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        TestSupport.idleFor(0);
        assertEquals(R.drawable.net_error, TestSupport.shownRes(main.findViewById(R.id.wifi)));
        wifi(true);
        main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        TestSupport.idleUntil(() -> playing(main) != null && ((PlayerView) play.getChildAt(0)).getPlayer() != player);

        ((SimpleExoPlayer) ((PlayerView) play.getChildAt(0)).getPlayer()).failForTest(ExoPlaybackException.createForSource(new IOException("unreachable")));
        TestSupport.idleFor(0);
        // After the ExoPlayer source error the play view holds an IjkVideoPlayer on the same
        // channel URL.
        View ijk = play.getChildAt(0);
        assertEquals("http://stream1.example:8000/live/12345678/12345678/1001.ts", TestSupport.ijkDataSource(ijk));
        // The IjkVideoPlayer's mediaPlayer field is reached by reflection so that it can be made
        // to fail as well.
        Field media = IjkVideoPlayer.class.getDeclaredField("mediaPlayer");
        media.setAccessible(true);
        ((IjkMediaPlayer) media.get(ijk)).failForTest(1, 0);
        TestSupport.idleFor(0);
        // While paused after that failure, 3 s of looper time must leave the same Ijk view in
        // place, so nothing replaced it; resuming brings a playing ExoPlayer back.
        controller.pause();
        TestSupport.idleFor(3000);
        assertSame(ijk, play.getChildAt(0));
        controller.resume();
        TestSupport.idleUntil(() -> playing(main) != null);
    }

    /**
     * Sets the shadow Wi-Fi network info to connected or disconnected, with the detailed and
     * coarse states kept in step.
     */
    private static void wifi(boolean connected) {
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
                ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                        ConnectivityManager.TYPE_WIFI, 0, true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
    }

    @Test
    public void aNewerVersionIsOfferedDownloadedWithProgressAndInstalledAndANewerAdPlaysNextTime() throws Exception {
        ActivityController<? extends Activity> controller = TestSupport.launcher();
        final Activity main = controller.get();
        // Ten seconds of looper time let the delayed update check run; the test waits for
        // versionDisplay to read 1 before pause and resume bring up the dialog.
        TestSupport.idleFor(10000);
        TestSupport.idleUntil(() -> PrefsUtil.getInt("versionDisplay", 0) == 1);
        controller.pause().resume();
        final Dialog update = ShadowDialog.getLatestDialog();
        assertTrue(update.isShowing());
        // The hint names the current version 1.0 and the offered 1.1, and the content shows the
        // server's change notes.
        assertEquals(main.getString(R.string.found_new_version, "1.0", "1.1"),
                ((TextView) update.findViewById(R.id.tv_updateHint)).getText().toString());
        assertEquals("Faster channel lists.", ((TextView) update.findViewById(R.id.tv_content)).getText().toString());

        // Confirm closes the offer and opens a download dialog, which closes itself at 100 percent
        // and starts the installer on the APK through the app's FileProvider.
        update.findViewById(R.id.btn_confirm).performClick();
        assertFalse(update.isShowing());
        final Dialog download = ShadowDialog.getLatestDialog();
        ProgressBar progress = download.findViewById(R.id.pb);
        TestSupport.idleUntil(() -> !download.isShowing());
        assertEquals(100, progress.getProgress());
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content://com.ontv.mtreamdev.fileProvider/apk/apk_CustomBox_1.1.apk", install.getDataString());

        // the package is there now: confirm asks for the right to install this app's packages
        update.findViewById(R.id.btn_confirm).performClick();
        // Permission is asked through ACTION_MANAGE_UNKNOWN_APP_SOURCES for this app's package
        // only.
        Intent allow = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, allow.getAction());
        assertEquals("package:com.ontv.mtreamdev", allow.getDataString());

        // The ad path is read now so that later checks look at the same file.
        final String adPath = AppUtil.getAnimPath(main);
        TestSupport.idleFor(20000);
        // Twenty seconds of looper time let the ad download run; it counts as done once the stored
        // ad version reads 3 and the file exists.
        TestSupport.idleUntil(() -> PrefsUtil.getInt("ad version for update", 0) == 3 && new File(adPath).exists());
        // The whole lifecycle is ended before the next launch, so the next home screen has to read
        // the new ad from disk.
        controller.pause().stop().destroy();
        ActivityController<? extends Activity> nextController = TestSupport.launcher();
        Activity next = nextController.get();
        assertEquals(adPath, shadowOf(home(next).getAdView()).getVideoPath());

        // the new home screen offers the update in a dialog of its own, not in the destroyed one's
        TestSupport.idleFor(10000);
        TestSupport.idleUntil(() -> PrefsUtil.getInt("versionDisplay", 0) == 1);
        nextController.pause().resume();
        // assertNotSame shows that the showing dialog belongs to the new activity.
        assertNotSame(update, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // a file that fails its md5 check is dropped and the bundled ad plays
        try (FileOutputStream out = new FileOutputStream(adPath)) {
            // Overwriting the file's bytes makes its MD5 differ from the stored one.
            out.write("changed".getBytes("UTF-8"));
        }
        Activity third = TestSupport.launcher().get();
        // The third launch falls back to the raw ad, deletes the file and resets the stored MD5 to
        // an empty string.
        assertEquals("android.resource://com.ontv.mtreamdev/" + R.raw.anim_video, shadowOf(home(third).getAdView()).getVideoURIString());
        assertFalse(new File(adPath).exists());
        assertEquals("", PrefsUtil.getString("ad md5 for update"));
    }

    @Test
    public void theSettingsKeyOpensTheSettingsPageWhoseEntriesOpenTheirPages() throws Exception {
        Activity main = TestSupport.launcher().get();
        // onKeyDown is called directly rather than through dispatch, so only MainActivity's own
        // key handling is exercised.
        main.onKeyDown(KeyEvent.KEYCODE_SETTINGS, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SETTINGS));
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), opened.getComponent().getClassName());

        Activity settings = Robolectric.buildActivity(SettingsActivity.class, opened).setup().get();
        // entries and pages are parallel arrays, so the i-th entry must open the i-th page;
        // getNextStartedActivity consumes each intent, so every click is checked on its own.
        int[] entries = {R.id.settings_decode, R.id.settings_screen, R.id.settings_epg, R.id.settings_login};
        Class<?>[] pages = {DecodeActivity.class, ScreenActivity.class, RequestEpgActivity.class, ServerSettingsActivity.class};
        for (int i = 0; i < entries.length; i++) {
            settings.findViewById(entries[i]).performClick();
            Intent page = shadowOf(settings).getNextStartedActivity();
            assertNotNull(page);
            assertEquals(pages[i].getName(), page.getComponent().getClassName());
        }
    }
}
