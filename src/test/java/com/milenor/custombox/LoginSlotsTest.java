/*
 * Runs ServerSettingsActivity, the login-slot screen, under Robolectric with the backend running
 * for every test. Slots are LoginTypeEntry rows read back through TestSupport.storedSlots: id 0 is
 * the code slot and each server button N maps to slot id N-1. As the assertions read them, state 0
 * marks the chosen slot and login state 0 a signed-in one. Tests click slot, login and logout
 * buttons, record requests as host and path, and check toasts, the next started activity, and the
 * prefs that a logout or a change of slot clears.
 */
package com.milenor.custombox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.milenor.custombox.DB.LoginTypeEntry;
import com.milenor.custombox.util.PrefsUtil;
import com.milenor.custombox.widget.LoginView;
import com.milenor.custombox.widget.XtreamView;
import com.ontv.mtreamdev.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The login slots: a code (refused by the licence server) and the server logins, opened from the home screen. */
@RunWith(RobolectricTestRunner.class)
public class LoginSlotsTest {
    /**
     * The VOD test adds a trailing slash to this, and the login still works.
     */
    private static final String SERVER = "http://stream1.example:8000";

    @Before
    public void startBackend() throws Exception {
        TestSupport.startBackend();
    }

    @After
    public void stopRecording() {
        // Request recording lives behind this system property, so clearing it stops later tests
        // from recording.
        System.clearProperty(backend.BackendServer.REQUEST_LOG);
    }

    /** The login screen as the home screen's tile (1 live, 2 VOD) opens it without a login. */
    private static Activity slotsFromTile(int tile) throws Exception {
        Activity main = TestSupport.launcher().get();
        ((ViewGroup) main.findViewById(R.id.tile_row)).getChildAt(tile).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ServerSettingsActivity.class.getName(), intent.getComponent().getClassName());
        // The tile index travels as the "from login location" extra, which defaults to 0.
        assertEquals(tile, intent.getIntExtra("from login location", 0));
        return Robolectric.buildActivity(ServerSettingsActivity.class, intent).setup().get();
    }

    private static View form(Activity slots) {
        // The form is swapped when another slot is chosen, so callers read it again after a slot
        // click.
        return ((ViewGroup) slots.findViewById(R.id.content_login)).getChildAt(0);
    }

    /** Types the code and presses login; waits until the answer is in (the spinner gone). */
    private static void submitCode(Activity slots, String code) throws Exception {
        final View form = form(slots);
        ((EditText) form.findViewById(R.id.edit_code)).setText(code);
        form.findViewById(R.id.btn_login).performClick();
        // The spinner going back to GONE shows the answer has been handled, whether it was a
        // refusal or a success.
        TestSupport.idleUntil(() -> form.findViewById(R.id.pb).getVisibility() == View.GONE);
    }

    private static void submitServer(View form, String url, String user, String pwd) {
        ((EditText) form.findViewById(R.id.edit_url)).setText(url);
        ((EditText) form.findViewById(R.id.edit_user)).setText(user);
        ((EditText) form.findViewById(R.id.edit_pwd)).setText(pwd);
        form.findViewById(R.id.btn_login).performClick();
    }

    private static LoginTypeEntry slot(int id) {
        // A linear search by id that returns null when no stored slot has that id.
        for (LoginTypeEntry entry : TestSupport.storedSlots()) {
            if (entry.getId() == id) {
                return entry;
            }
        }
        return null;
    }

    @Test
    public void fromTheLiveTileACodeIsRefusedAndTheServerAccountSignsInAndOpensLive() throws Exception {
        final Activity slots = slotsFromTile(1);
        assertEquals(5, ((ViewGroup) slots.findViewById(R.id.select_group)).getChildCount());
        assertTrue(form(slots) instanceof LoginView);
        assertEquals(0, slot(0).getState());

        TestSupport.recordRequests();
        submitCode(slots, "90030001");
        // A code is checked at authcheck.php first and then at a second service that depends on
        // the code.
        assertEquals(Arrays.asList("verify.example/authcheck.php", "svc2.example/AppApi/authlogin"), TestSupport.requests());
        assertEquals(slots.getString(R.string.code_error), ShadowToast.getTextOfLatestToast());
        assertEquals(1, slot(0).getLoginState());
        assertNull(shadowOf(slots).getNextStartedActivity());

        // Choosing server2, then server3, then server2 again leaves slot 1 chosen and the code
        // slot unchosen.
        slots.findViewById(R.id.server2).performClick();
        slots.findViewById(R.id.server3).performClick();
        slots.findViewById(R.id.server2).performClick();
        final View server = form(slots);
        assertTrue(server instanceof XtreamView);
        assertEquals(View.VISIBLE, server.findViewById(R.id.befor_login_layout).getVisibility());
        assertEquals(0, slot(1).getState());
        assertEquals(1, slot(0).getState());

        TestSupport.recordRequests();
        // An empty password sends nothing and never shows the spinner; only the next two submits
        // reach player_api.php, which is the count of 2 asserted at the end.
        submitServer(server, SERVER, "demo", "");
        assertEquals(View.GONE, server.findViewById(R.id.pb).getVisibility());
        submitServer(server, SERVER, "demo", "wrong");
        TestSupport.idleUntil(() -> server.findViewById(R.id.pb).getVisibility() == View.GONE);
        assertEquals(slots.getString(R.string.code_error), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(slots).getNextStartedActivity());

        submitServer(server, SERVER, "demo", "demo-pass");
        // On success the screen finishes and, because it came from tile 1, starts LiveActivity.
        TestSupport.idleUntil(slots::isFinishing);
        assertEquals(LiveActivity.class.getName(), shadowOf(slots).getNextStartedActivity().getComponent().getClassName());
        LoginTypeEntry signedIn = slot(1);
        assertEquals(0, signedIn.getLoginState());
        // The expiry, user and URL stored in the slot come from the successful answer.
        assertEquals("4102358400", signedIn.getExpireDate());
        assertEquals("demo", signedIn.getUserName());
        assertEquals(SERVER, signedIn.getUrl());
        assertEquals(Collections.nCopies(2, "stream1.example/player_api.php"), TestSupport.requests());
    }

    @Test
    public void fromTheVodTileASlotOnlyChosenIsNoLoginAndTheOtherAccountOpensVod() throws Exception {
        slotsFromTile(2);
        // The first opening is thrown away and this second one is the one the test uses; by then
        // the code slot reads login state 1 without any login.
        final Activity slots = slotsFromTile(2);
        assertEquals(1, slot(0).getLoginState());
        slots.findViewById(R.id.server5).performClick();
        submitServer(form(slots), SERVER + "/", "family", "family-pass");
        TestSupport.idleUntil(slots::isFinishing);
        assertEquals(VodActivity.class.getName(), shadowOf(slots).getNextStartedActivity().getComponent().getClassName());
        assertEquals("family", slot(4).getUserName());
        assertEquals(0, slot(4).getLoginState());
    }

    /** Which check each server type of the code look-up leads to (the request after authcheck.php); the refusal shows. */
    @Test
    public void eachCodeTypeGoesToItsOwnCheckAndTheRefusalShows() throws Exception {
        // Each case pairs a code with the request expected after authcheck.php; null means
        // authcheck.php is the only request. Every code is refused.
        String[][] cases = {
                {"90010001", "activation1.example/act.php"},
                {"90040001", "activation1.example/act.php"},
                {"91000001", "activation2.example/act.php"},
                {"94000001", "activation2.example/act.php"},
                {"90080001", "svc5.example/AppApi/authlogin"},
                {"90100001", "svc4.example/AppApi/authlogin"},
                {"90020001", "svc6.example/AppApi/authlogin"},
                {"12345678", null}};
        // Built with no intent, so no tile extra is passed.
        Activity slots = Robolectric.buildActivity(ServerSettingsActivity.class).setup().get();
        View form = form(slots);
        for (String[] c : cases) {
            TestSupport.recordRequests();
            // Reset so that the latest toast belongs to this case alone.
            ShadowToast.reset();
            submitCode(slots, c[0]);
            List<String> expected = c[1] == null ? Collections.singletonList("verify.example/authcheck.php")
                    : Arrays.asList("verify.example/authcheck.php", c[1]);
            assertEquals(c[0], expected, TestSupport.requests());
            assertEquals(c[0], slots.getString(R.string.code_error), ShadowToast.getTextOfLatestToast());
            // After a refusal the form stays in its before-login layout and keeps the typed code.
            assertEquals(View.VISIBLE, form.findViewById(R.id.befor_login_layout).getVisibility());
            assertEquals(c[0], ((TextView) form.findViewById(R.id.edit_code)).getText().toString());
        }
        assertEquals(1, slot(0).getLoginState());

        // no code: nothing is asked
        TestSupport.recordRequests();
        ((EditText) form.findViewById(R.id.edit_code)).setText("");
        form.findViewById(R.id.btn_login).performClick();
        TestSupport.idleFor(1000);
        assertEquals(View.GONE, form.findViewById(R.id.pb).getVisibility());
        assertEquals(Collections.emptyList(), TestSupport.requests());
    }

    /**
     * A logout sets each of these to an empty string.
     */
    private static final String[] LOGOUT_PREFS = {"the last update date", "the last update date vod", "download epg time",
            "username_has", "download catchup time", "RenewToken"};

    private static void storePrefs() {
        for (String name : LOGOUT_PREFS) {
            PrefsUtil.putString(name, "kept");
        }
        // A logout resets newCodeHint to "0" and leaves password_has as it was.
        PrefsUtil.putString(com.milenor.custombox.util.Constants.newCodeHint, "2");
        PrefsUtil.putString("password_has", "demo-pass");
    }

    private static void assertLoggedOutPrefs() {
        for (String name : LOGOUT_PREFS) {
            assertEquals(name, "", PrefsUtil.getString(name));
        }
        assertEquals("0", PrefsUtil.getString(com.milenor.custombox.util.Constants.newCodeHint));
        assertEquals("demo-pass", PrefsUtil.getString("password_has"));
    }

    @Test
    public void aStoredCodeSlotShowsItsExpiryWatchesTvAndLogsOut() throws Exception {
        // Slot 2 is stored unchosen (state 1), so the code slot is the form that shows.
        LoginTypeEntry server = TestSupport.xtreamSlot(2, SERVER, "demo", "demo-pass", "4102358400");
        server.setState(1);
        // The part of the msg before the first "==" is the expiry in seconds that the form shows.
        TestSupport.storeSlots(TestSupport.codeSlot("003", "12345678", "4102358400==Renew==link==qr==7"), server);
        storePrefs();
        Activity slots = Robolectric.buildActivity(ServerSettingsActivity.class).setup().get();
        View form = form(slots);
        // Formats the same value in milliseconds with the default locale and zone, so the expected
        // text matches wherever the test runs.
        String expiry = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.getDefault())
                .format(new java.util.Date(4102358400000L));
        // The label and the date are joined by U+3000, an ideographic space.
        assertEquals(slots.getString(R.string.expire_time) + "\u3000" + expiry,
                ((TextView) form.findViewById(R.id.expire_msg)).getText().toString());
        assertEquals("12345678", ((TextView) form.findViewById(R.id.login_code)).getText().toString());

        form.findViewById(R.id.btn_watch_tv).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(slots).getNextStartedActivity().getComponent().getClassName());

        form.findViewById(R.id.btn_login_out).performClick();
        // Logging out of a code slot needs looper time before its prefs and slot changes can be
        // read.
        TestSupport.idleFor(1000);
        assertLoggedOutPrefs();
        // The code slot loses its type, code and msg, while the server slot in id 2 keeps its
        // user.
        LoginTypeEntry code = slot(0);
        assertEquals(1, code.getLoginState());
        assertNull(code.getType());
        assertNull(code.getCode());
        assertNull(code.getMsg());
        assertEquals("demo", slot(2).getUserName());
        assertEquals(View.VISIBLE, form.findViewById(R.id.befor_login_layout).getVisibility());
    }

    /** Logout acts on the slot chosen last and leaves the other slots' logins; choosing another slot clears the update dates. */
    @Test
    public void logoutClearsTheChosenServerSlotOnly() throws Exception {
        // The code slot and slot 1 are stored unchosen, so slot 3, whose state reads 0, is the
        // XtreamView that shows.
        LoginTypeEntry code = TestSupport.codeSlot("003", "12345678", "4102358400==msg");
        code.setState(1);
        LoginTypeEntry demo = TestSupport.xtreamSlot(1, SERVER, "demo", "demo-pass", "4102358400");
        demo.setState(1);
        TestSupport.storeSlots(code, demo, TestSupport.xtreamSlot(3, SERVER, "family", "family-pass", "1893456000"));
        storePrefs();
        Activity slots = Robolectric.buildActivity(ServerSettingsActivity.class).setup().get();
        View shown = form(slots);
        assertTrue(shown instanceof XtreamView);
        assertEquals("URL: " + SERVER, ((TextView) shown.findViewById(R.id.url_msg)).getText().toString());
        assertEquals(0, slot(3).getState());
        assertEquals(1, slot(0).getState());

        // Stored again because choosing a slot clears the two update dates and leaves the EPG
        // download time.
        storePrefs();
        slots.findViewById(R.id.server2).performClick();
        assertEquals("", PrefsUtil.getString("the last update date"));
        assertEquals("", PrefsUtil.getString("the last update date vod"));
        assertEquals("kept", PrefsUtil.getString("download epg time"));
        assertEquals(0, slot(1).getState());
        assertEquals(1, slot(3).getState());
        View server = form(slots);
        assertEquals("USU\u00c1RIO: demo", ((TextView) server.findViewById(R.id.user_msg)).getText().toString());
        // This logout resets the shared prefs but touches only slot 1: slot 3 stays signed in and
        // the code slot keeps its type, which joins the code type and the code with "@".
        server.findViewById(R.id.btn_login_out).performClick();
        assertLoggedOutPrefs();
        assertEquals(1, slot(1).getLoginState());
        assertNull(slot(1).getUserName());
        assertEquals("family", slot(3).getUserName());
        assertEquals(0, slot(3).getLoginState());
        assertEquals("003@12345678", slot(0).getType());
    }
}
