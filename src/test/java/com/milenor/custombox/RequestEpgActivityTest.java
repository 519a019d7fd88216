/*
 * Runs RequestEpgActivity after a code login against the backend started by TestSupport, with the
 * guide table emptied first. A successful run fills the DB, toasts success, stores today's date
 * under "download epg time" and finishes. A second start that day shows the done layout, stays
 * open and toasts nothing. A refused login leaves the date empty so the download can run again.
 * The static downloading flag is checked after each path so that a later start is not blocked.
 */
package com.milenor.custombox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.milenor.custombox.DB.DBManager;
import com.milenor.custombox.util.PrefsUtil;
import com.ontv.mtreamdev.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The EPG download: once a day into the DB, "done" for the rest of the day, a toast when it fails. */
@RunWith(RobolectricTestRunner.class)
public class RequestEpgActivityTest {
    @Before
    public void setUp() throws Exception {
        TestSupport.startBackend();
        TestSupport.codeLogin("003");
        // The guide table persists between tests, so it is emptied to make getEpgData reflect only
        // this run.
        DBManager.deleteSUBEpg();
    }

    private static RequestEpgActivity start() {
        return Robolectric.buildActivity(RequestEpgActivity.class, new Intent()).setup().get();
    }

    @Test
    public void downloadsTheGuideOnceADay() throws Exception {
        RequestEpgActivity first = start();
        assertEquals(View.VISIBLE, first.findViewById(R.id.layout_dowload).getVisibility());
        // The download runs off the main thread. idleUntil keeps idling the looper until the
        // activity finishes itself.
        TestSupport.idleUntil(first::isFinishing);
        assertEquals(first.getString(R.string.epg_download_successfully), ShadowToast.getTextOfLatestToast());
        assertEquals(RequestEpgActivity.todayDate(), PrefsUtil.getString("download epg time"));
        assertFalse(DBManager.getEpgData("News One").isEmpty());

        ShadowToast.reset();
        RequestEpgActivity second = start();
        // The second start reads today's date from prefs, downloads nothing and leaves the static
        // flag clear.
        assertFalse(RequestEpgActivity.downloading);
        assertEquals(View.VISIBLE, second.findViewById(R.id.layout_dowload_ok).getVisibility());
        assertEquals(View.GONE, second.findViewById(R.id.layout_dowload).getVisibility());
        // Running all pending looper work shows that the done screen neither closes itself nor
        // toasts.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(second.isFinishing());
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void aRefusedDownloadSaysSoAndLeavesTheDayOpen() throws Exception {
        // Replacing the stored password makes the backend refuse the guide request.
        PrefsUtil.putString("password_has", "wrong");
        RequestEpgActivity activity = start();
        TestSupport.idleUntil(activity::isFinishing);
        assertEquals(activity.getString(R.string.epg_download_failed), ShadowToast.getTextOfLatestToast());
        // An empty date means the next start downloads again.
        assertTrue(PrefsUtil.getString("download epg time").isEmpty());
        assertFalse(RequestEpgActivity.downloading);
    }

    /** A server login has no download here: its screen, left in the background, keeps no later one from starting. */
    @Test
    public void aServerLoginsScreenLeftInTheBackgroundLetsALaterDownloadStart() throws Exception {
        // The server slot replaces the code slot. The background button then finishes the screen
        // at once, without any download.
        TestSupport.storeSlots(TestSupport.xtreamSlot(1, "http://stream1.example:8000", "demo", "demo-pass", "4102358400"));
        RequestEpgActivity server = start();
        server.findViewById(R.id.btn_background_download).performClick();
        assertTrue(server.isFinishing());

        // Storing the code login again makes the next start download. Its success shows the server
        // screen left the static flag clear.
        TestSupport.codeLogin("003");
        RequestEpgActivity code = start();
        TestSupport.idleUntil(code::isFinishing);
        assertEquals(code.getString(R.string.epg_download_successfully), ShadowToast.getTextOfLatestToast());
    }
}
