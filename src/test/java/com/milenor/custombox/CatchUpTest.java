package com.milenor.custombox;

import static com.milenor.custombox.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.gson.Gson;
import com.milenor.custombox.DB.Epg;
import com.milenor.custombox.api.ApiClient;
import com.ontv.mtreamdev.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;

/** Catch-up: archived categories, a category's channels, a channel's programmes by day, a programme played. */
@RunWith(RobolectricTestRunner.class)
public class CatchUpTest {
    private static final String CODE = "12345678";

    @Before
    public void setUp() throws Exception {
        TestSupport.startBackend();
    }

    /** The channels and categories in the DB as the home screen and the live screen load them. */
    private static void loadChannels() throws Exception {
        await(ApiClient.getCategoriesAlt(CODE));
        await(ApiClient.getAllChanSUBs(CODE));
    }

    private static void press(Activity activity, int keyCode) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
    }

    /** Waits for the channel's programmes, moves right into them and presses OK on the first: the programme and the started player. */
    private static Epg playFirstProgramme(CacheUpActivity catchUp, Intent[] started) throws Exception {
        AdapterView<?> programmes = catchUp.findViewById(R.id.gv_item);
        TestSupport.idleUntil(() -> programmes.getAdapter() != null);
        press(catchUp, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertTrue(programmes.hasFocus());
        Epg epg = (Epg) programmes.getAdapter().getItem(programmes.getSelectedItemPosition());
        press(catchUp, KeyEvent.KEYCODE_DPAD_CENTER);
        started[0] = shadowOf(catchUp).getNextStartedActivity();
        return epg;
    }

    private static String playedUri(Intent playerIntent) {
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, playerIntent).setup().get();
        PlayerView view = (PlayerView) ((ViewGroup) player.findViewById(R.id.play_view)).getChildAt(0);
        return ((SimpleExoPlayer) view.getPlayer()).getMediaSource().getUri().toString();
    }

    @Test
    public void theOtherFamilyPlaysWithTheFetchedUser() throws Exception {
        TestSupport.codeLogin("005");
        loadChannels();
        CacheUpActivity catchUp = Robolectric.buildActivity(CacheUpActivity.class,
                new Intent().putExtra("cache up data from sp", 2L)).setup().get();
        Intent[] started = new Intent[1];
        Epg epg = playFirstProgramme(catchUp, started);
        String url = ApiClient.buildTimeshiftUrl(epg, ApiClient.cdnUrl, "demo", "demo-pass", 1003);
        assertEquals(url, started[0].getStringExtra("current url to player"));
    }

    private static Epg epg(String start, int archived) {
        return new Gson().fromJson("{\"start\":\"" + start + "\",\"has_archive\":" + archived + "}", Epg.class);
    }

    @SuppressWarnings("unchecked")
    @Test
    public void archivedProgrammesGroupByDayNewestFirst() throws Exception {
        Epg morning = epg("2026-01-01 08:00:00", 1);
        Epg lateNews = epg("2026-01-03 09:00:00", 1);
        Epg evening = epg("2026-01-01 20:00:00", 1);
        Epg notYet = epg("2026-01-03 22:00:00", 0);
        Epg notKept = epg("2026-01-02 10:00:00", 0);
        Method group = CacheUpActivity.class.getDeclaredMethod("groupArchivedEpgByDay", List.class);
        group.setAccessible(true);
        List<List<Epg>> days = (List<List<Epg>>) group.invoke(new CacheUpActivity(),
                Arrays.asList(morning, lateNews, evening, notYet, notKept));
        // a day without an archived programme is left out; a day keeps its order
        assertEquals(Arrays.asList(Arrays.asList(lateNews), Arrays.asList(morning, evening)), days);
    }
}
