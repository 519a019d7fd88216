/*
 * Runs PlayerActivity under Robolectric after a code login, with an intent that carries a stream
 * URL and a channel name, and checks how it handles remote keys and how it falls back from one
 * playback engine to the other. Each test presses keys through press, which sends a down and then
 * an up event. It moves the main looper's clock on with idle. It then inspects the engine view in
 * use, which is the first child of play_view. That view is either a PlayerView holding a
 * SimpleExoPlayer or an IjkVideoPlayer, whose private player is read by reflection. setUp keeps
 * the controller so that the fallback test can pause and resume the same activity.
 */
package com.milenor.custombox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;
import com.milenor.custombox.player.IjkVideoPlayer;
import com.ontv.mtreamdev.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/** The player's remote keys and its fallback from ExoPlayer to ijk. */
@RunWith(RobolectricTestRunner.class)
public class PlayerActivityTest {
    /**
     * The URL is compared against the data source of both engines, so each engine must be handed
     * this exact string.
     */
    private static final String URL = "http://stream1.example:8000/movie/12345678/12345678/401.mp4";

    private ActivityController<PlayerActivity> controller;
    private PlayerActivity player;

    /**
     * The login is stored before the activity is built because setup() runs onCreate through
     * onResume at once.
     */
    @Before
    public void setUp() {
        TestSupport.codeLogin("003");
        controller = Robolectric.buildActivity(PlayerActivity.class, intent()).setup();
        player = controller.get();
    }

    /**
     * The extra keys must match the activity's own keys character for character, spaces included.
     */
    private static Intent intent() {
        return new Intent().putExtra("current url to player", URL).putExtra("current channel name", "Fast Road");
    }

    @Test
    public void okShowsTheControlsThenPlayPauseTogglesAndBackHidesThemThenCloses() {
        View controls = player.findViewById(R.id.controller_view);
        // Ten seconds on the looper clock leave the controls hidden before the first OK, whether
        // or not they appear at start.
        idle(10000);
        assertEquals(View.GONE, controls.getVisibility());

        press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(View.VISIBLE, controls.getVisibility());
        assertTrue(exo().getPlayWhenReady());
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertFalse(exo().getPlayWhenReady());
        press(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
        assertTrue(exo().getPlayWhenReady());

        press(KeyEvent.KEYCODE_BACK);
        assertEquals(View.GONE, controls.getVisibility());
        assertFalse(player.isFinishing());
        press(KeyEvent.KEYCODE_BACK);
        assertTrue(player.isFinishing());
    }

    @Test
    public void rightSeeksForwardAndLeftBackward() throws Exception {
        // A 600000 ms duration leaves room to step either way from 60000. Each arrow key moves
        // 5000 ms, so 60000 becomes 65000 and then 60000 again.
        exo().setDurationForTest(600000);
        exo().seekTo(60000);
        idle(600);

        press(KeyEvent.KEYCODE_DPAD_RIGHT);
        idle(600);
        assertEquals(65000, exo().getCurrentPosition());
        // This real sleep puts wall-clock time between the two presses, which the looper clock
        // moved by idle does not.
        Thread.sleep(600);
        press(KeyEvent.KEYCODE_DPAD_LEFT);
        idle(600);
        assertEquals(60000, exo().getCurrentPosition());
    }

    @Test
    public void anExoErrorHandsTheUrlToIjkWhichRetriesAfterItsOwnError() throws Exception {
        // idle(0) runs only the work already due, and that is enough for the ExoPlayer error to
        // hand the same URL to an ijk player.
        exo().failForTest(ExoPlaybackException.createForSource(new IOException("unreachable")));
        idle(0);
        IjkMediaPlayer ijk = ijk();
        assertEquals(URL, ijk.getDataSource());

        // After its own error, the ijk view waits 3000 ms and then builds a new IjkMediaPlayer on
        // the same URL. That is why the instances are compared by identity.
        ijk.failForTest(1, 0);
        idle(3000);
        assertEquals(URL, ijk().getDataSource());
        assertTrue(ijk() != ijk);

        // an error just before the screen is left: no restart while it is away, ExoPlayer again on return
        View retrying = playing();
        ijk().failForTest(1, 0);
        idle(0);
        // While the activity is paused, the 3000 ms retry must not replace the view. On resume,
        // ExoPlayer is built again for the URL.
        controller.pause();
        idle(3000);
        assertSame(retrying, playing());
        controller.resume();
        assertEquals(URL, exo().getMediaSource().getUri().toString());
    }

    /** A code slot of the 001 family whose code is empty still plays. */
    @Test
    public void anEmptyCodeAfterTheSeparatorPlays() {
        // The code is empty, so the slot type becomes "001@" with nothing after the separator, and
        // the expiry takes the dated form of the 001 family.
        TestSupport.storeSlots(TestSupport.codeSlot("001", "", "2099-12-31"));
        player = Robolectric.buildActivity(PlayerActivity.class, intent()).setup().get();
        assertTrue(playing() instanceof PlayerView);
    }

    /**
     * Both actions go through dispatchKeyEvent, so handlers on either the down or the up event are
     * reached.
     */
    private void press(int keyCode) {
        player.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        player.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
    }

    /**
     * The clock moves by millis and every task that falls due in that span runs. With 0 only the
     * tasks already due run.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * The engine view that is currently playing; fallback replaces this child.
     */
    private View playing() {
        return ((ViewGroup) player.findViewById(R.id.play_view)).getChildAt(0);
    }

    /**
     * The cast fails while ijk plays, so this is only called when a PlayerView is shown.
     */
    private SimpleExoPlayer exo() {
        return (SimpleExoPlayer) ((PlayerView) playing()).getPlayer();
    }

    /**
     * Each call reads the private field again, so a retry that creates a new IjkMediaPlayer gives
     * a different instance.
     */
    private IjkMediaPlayer ijk() throws Exception {
        Field field = IjkVideoPlayer.class.getDeclaredField("mediaPlayer");
        field.setAccessible(true);
        return (IjkMediaPlayer) field.get(playing());
    }
}
