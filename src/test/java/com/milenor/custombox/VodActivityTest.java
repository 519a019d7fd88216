package com.milenor.custombox;

import static com.milenor.custombox.TestSupport.await;
import static com.milenor.custombox.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.TextView;

import com.milenor.custombox.DB.Cat;
import com.milenor.custombox.DB.DBManager;
import com.milenor.custombox.DB.Package;
import com.milenor.custombox.DB.UserInfo;
import com.milenor.custombox.DB.VodChan;
import com.milenor.custombox.DB.VodChanIUD;
import com.milenor.custombox.DB.VodChannel;
import com.milenor.custombox.adapter.Group;
import com.milenor.custombox.api.ApiClient;
import com.milenor.custombox.api.IptvService;
import com.milenor.custombox.util.PrefsUtil;
import com.milenor.custombox.widget.LoadingDialog;
import com.milenor.custombox.widget.VodGridView;
import com.google.gson.Gson;
import com.ontv.mtreamdev.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CountDownLatch;


/** The VOD catalogue from the home screen's VOD tile: the daily refresh, groups and grid, paging, search, detail, renewal. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land")
public class VodActivityTest {
    private static final String SERVER = "http://stream1.example:8000";
    private static final String CODE = "12345678";
    /**
     * Seconds in a day, 86400. Being a long, it keeps products such as 90 * DAY * 1000
     * (7,776,000,000 ms) from overflowing int.
     */
    private static final long DAY = 24 * 3600;

    @Rule
    public final TestRule freshData = TestSupport.freshData();

    /** The server login: the day's refresh signs in and fills the DB; the groups and grid show it; OK opens the detail screens. */
    @Test
    public void serverLoginRefreshesTheCatalogueAndOpensItsItems() throws Exception {
        TestSupport.storeSlots(TestSupport.xtreamSlot(1, SERVER, "demo", "demo-pass", "4102358400"));
        Activity vod = open();
        // The refresh runs in the background, so this waits on the grid rather than a fixed pause.
        // The date and DB checks below run only once the refresh has finished.
        idleUntil(() -> !grid(vod).isEmpty());
        assertEquals(RequestEpgActivity.todayDate(), PrefsUtil.getString("the last update date vod"));
        // Together the two lists hold the four categories the groups show below, two per group.
        assertEquals(4, DBManager.getCatIUDs(601L).size() + DBManager.getCatIUDs(602L).size());
        assertEquals(Arrays.asList("Series: Drama, Cartoons", "Films: Action, Comedy"), groups(vod));
        assertEquals(Arrays.asList("City Lights"), grid(vod));
        // The grid starts on the first group's first category, so OK on its first cell opens a
        // series.
        VodChanIUD series = ok(vod, SeriesDetailSUBActivity.class);
        assertEquals("City Lights", series.channelTitle);

        // Second group, first category: the grid switches to the films of that category.
        clickChild(vod, 1, 0);
        assertEquals(Arrays.asList("Fast Road", "Last Harbour", "Night Shift"), grid(vod));
        VodChanIUD film = ok(vod, FilmDetailActivity.class);
        assertEquals("Fast Road", film.channelTitle);
    }

    /** Once a day: a second start the same day loads nothing, the menu's refresh does; a refused sign-in opens the login slots. */
    @Test
    public void theRefreshRunsOnceADayOrFromTheMenuAndARefusalOpensTheLoginSlots() throws Exception {
        TestSupport.storeSlots(TestSupport.xtreamSlot(1, SERVER, "demo", "demo-pass", "4102358400"));
        // Today's date is already stored, so the start must not refresh, and the DB and the list
        // stay empty.
        PrefsUtil.putString("the last update date vod", RequestEpgActivity.todayDate());
        Activity vod = open();
        pause();
        assertEquals(0, DBManager.getCatIUDs(602L).size());
        assertTrue(groups(vod).isEmpty());

        vod.findViewById(R.id.vod_menu).performClick();
        // The menu's first popup item refreshes whatever date is stored.
        TestSupport.clickPopupItem(vod, 0);
        idleUntil(() -> !grid(vod).isEmpty());
        assertEquals(Arrays.asList("Series: Drama, Cartoons", "Films: Action, Comedy"), groups(vod));

        DBManager.clearData();
        // A wrong password for the same server makes the sign-in fail. The activity must then hand
        // over to the login slots and finish.
        TestSupport.storeSlots(TestSupport.xtreamSlot(1, SERVER, "demo", "wrong", "4102358400"));
        Activity refused = open();
        pause();
        Intent login = shadowOf(refused).getNextStartedActivity();
        assertEquals(ServerSettingsActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(refused.isFinishing());
    }

    /**
     * Code slots: the licence check refuses the daily re-check and the login slots open; with the day's
     * refresh done behind the check, each family shows its own lists.
     */
    @Test
    public void codeSlotsAreSentToTheLoginSlotsOrShowTheDaysCatalogue() throws Exception {
        // Each code family, refused by the check, must end in the login slots with location 0 and
        // close the catalogue.
        for (String type : new String[]{"001", "004", "003"}) {
            DBManager.clearData();
            TestSupport.codeLogin(type);
            Activity vod = open();
            pause();
            Intent login = shadowOf(vod).getNextStartedActivity();
            assertEquals(ServerSettingsActivity.class.getName(), login.getComponent().getClassName());
            assertEquals(0, login.getIntExtra("from login location", -1));
            assertTrue(vod.isFinishing());
        }

        // From here the day's refresh is stored ahead of the start, so what is shown comes only
        // from the DB.
        refreshedBehindTheCheck("001");
        Activity packages = open();
        pause();
        assertEquals(Arrays.asList("Series: Drama, Cartoons", "Films: Action, Comedy"), groups(packages));
        assertEquals(Arrays.asList("City Lights"), grid(packages));
        // 001 series open as a Package and 003 series as a Cat. The type witness must match, or
        // the cast fails on this line.
        assertEquals(301L, (long) this.<Package>ok(packages, SeriesDetailActivity.class).id);
        clickChild(packages, 1, 0);
        assertEquals(Arrays.asList("Fast Road", "Last Harbour", "Night Shift"), grid(packages));
        assertEquals("Fast Road", this.<VodChannel>ok(packages, FilmDetailActivity.class).name);

        refreshedBehindTheCheck("003");
        Activity subscription = open();
        pause();
        assertEquals(Arrays.asList("Series: Series", "Films: Action, Comedy"), groups(subscription));
        assertEquals(Arrays.asList("City Lights", "Little Robots"), grid(subscription));
        assertEquals(301L, (long) this.<Cat>ok(subscription, SeriesDetailSUBActivity.class).categoryId);

        // a subscription without films still shows its series
        DBManager.clearData();
        TestSupport.codeLogin("003");
        PrefsUtil.putString("the last update date vod", RequestEpgActivity.todayDate());
        // Only the series categories (type 1 under 201) are fetched. The missing films group must
        // not hide the series group.
        await(ApiClient.getCategories(DBManager.getUserInfo(CODE), 1L, 201L));
        Activity seriesOnly = open();
        pause();
        assertEquals(Arrays.asList("Series: Series"), groups(seriesOnly));
        assertEquals(Arrays.asList("City Lights", "Little Robots"), grid(seriesOnly));
    }

    /**
     * The day's refresh failing (no answer, or a server error at the sign-in) closes its dialog, says so and shows
     * the lists the DB holds, and leaves the refresh for the next start.
     */
    @Test
    public void aFailedRefreshClosesItsDialogAndShowsTheStoredLists() throws Exception {
        refreshedBehindTheCheck("003");
        // An empty date forces a refresh on the next start while the DB still holds the 003 lists.
        PrefsUtil.putString("the last update date vod", "");
        // Nothing listens on port 1 of localhost, so the sign-in gets no answer. Closing the
        // resource points the API back after the block.
        try (AutoCloseable dead = TestSupport.pointApi("subApi", IptvService.class, "http://127.0.0.1:1/")) {
            assertEquals(Arrays.asList("Series: Series", "Films: Action, Comedy"), groups(failedRefresh()));
        }

        // A server answering 500 covers the server error next to the unreachable port.
        HttpServer broken = TestSupport.serve(500, null, null);
        try {
            for (String server : new String[]{"http://127.0.0.1:1", "http://127.0.0.1:" + broken.getAddress().getPort()}) {
                refreshedBehindTheCheck("xtream");
                PrefsUtil.putString("the last update date vod", "");
                TestSupport.storeSlots(TestSupport.xtreamSlot(1, server, "demo", "demo-pass", "4102358400"));
                failedRefresh();
            }
        } finally {
            // Stopped in finally so a failed assertion does not leave the port bound.
            broken.stop(0);
        }
    }

    /** A start whose refresh fails: its loading dialog closed, the failure shown, the day's date not stored. */
    private static Activity failedRefresh() throws Exception {
        Activity vod = open();
        // Taken before pause(). The loading dialog must have been shown during setup and must be
        // closed afterwards.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof LoadingDialog);
        pause();
        assertFalse(loading.isShowing());
        assertEquals(vod.getString(R.string.check_network), ShadowToast.getTextOfLatestToast());
        // The date stays empty, so the next start tries the refresh again.
        assertEquals("", PrefsUtil.getString("the last update date vod"));
        return vod;
    }

    /** An account without series: each family's list still opens its films, as films. */
    @Test
    public void accountsWithoutSeriesStillOpenTheirFilms() throws Exception {
        TestSupport.codeLogin("001");
        await(ApiClient.getVodChannels(CODE));
        await(ApiClient.getFilmPackage(CODE));
        PrefsUtil.putString("the last update date vod", RequestEpgActivity.todayDate());
        Activity packages = open();
        pause();
        // With no series fetched, the 001 series group is still listed, with no categories
        // ("Series: ").
        assertEquals(Arrays.asList("Series: ", "Films: Action, Comedy"), groups(packages));
        clickChild(packages, 1, 0);
        assertEquals(Arrays.asList("Fast Road", "Last Harbour", "Night Shift"), grid(packages));

        DBManager.clearData();
        TestSupport.codeLogin("003");
        await(ApiClient.getCategories(DBManager.getUserInfo(CODE), 2L, 202L));
        PrefsUtil.putString("the last update date vod", RequestEpgActivity.todayDate());
        Activity subscription = open();
        pause();
        // Here the series group without categories is left out.
        assertEquals(Arrays.asList("Films: Action, Comedy"), groups(subscription));
        assertEquals(Arrays.asList("Fast Road", "Last Harbour"), grid(subscription));
        assertEquals("Fast Road", this.<VodChan>ok(subscription, FilmDetailActivity.class).channelTitle);

        DBManager.clearData();
        TestSupport.storeSlots(TestSupport.xtreamSlot(1, SERVER, "demo", "demo-pass", "4102358400"));
        await(ApiClient.getVodChanXList(SERVER, "demo", "demo-pass", "get_vod_streams"));
        await(ApiClient.getCatIUD(SERVER, "demo", "demo-pass", "get_vod_categories"));
        PrefsUtil.putString("the last update date vod", RequestEpgActivity.todayDate());
        Activity server = open();
        pause();
        assertEquals(Arrays.asList("Films: Action, Comedy"), groups(server));
        assertEquals("Fast Road", this.<VodChanIUD>ok(server, FilmDetailActivity.class).channelTitle);
    }

    /** Subscription films come a page at a time, once a day per category; the last row loads the next page. */
    @Test
    public void filmCategoriesLoadTheNextPageAtTheLastRowOnceADay() throws Exception {
        refreshedBehindTheCheck("003");
        Activity vod = open();
        pause();
        clickChild(vod, 1, 0);
        // The first page brings two films and stores today's date for category 11. The same day,
        // the category is not asked for again.
        idleUntil(() -> grid(vod).size() == 2);
        assertEquals(Arrays.asList("Fast Road", "Last Harbour"), grid(vod));
        assertEquals(RequestEpgActivity.todayDate(), PrefsUtil.getString("vod_categoryId_11"));

        // RIGHT on the grid's last row asks for page 2. The stored page number becomes 2 and the
        // DB then holds all three films.
        press(vod, KeyEvent.KEYCODE_DPAD_RIGHT);
        idleUntil(() -> grid(vod).size() == 3);
        assertEquals("Night Shift", grid(vod).get(2));
        assertEquals(3, DBManager.getVodChans(11L).size());
        assertEquals(2, PrefsUtil.getInt("vod_categoryId_11_pageNum", 0));
        assertEquals("Fast Road", this.<VodChan>ok(vod, FilmDetailActivity.class).channelTitle);

        // the same day the category comes whole from the DB
        clickChild(vod, 1, 1);
        clickChild(vod, 1, 0);
        assertEquals(Arrays.asList("Fast Road", "Last Harbour", "Night Shift"), grid(vod));
    }

    /**
     * A list the grid is given after a list of other items (a films page answering after a series category
     * was clicked, or the categories after a films page) is the one shown, and OK opens what is shown.
     */
    @Test
    public void aListGivenAfterAnotherKindOfListIsShownAndOpened() throws Exception {
        refreshedBehindTheCheck("003");
        Activity vod = open();
        pause();
        assertEquals(Arrays.asList("City Lights", "Little Robots"), grid(vod));
        VodGridView view = vod.findViewById(R.id.vod_list_view);
        // Films are set straight on the grid after series categories. Both what it shows and what
        // OK opens must switch to them.
        view.setVodChans(TestSupport.awaitOne(ApiClient.getVodChans(CODE, "movie", 11L, 1)).channels);
        assertEquals(Arrays.asList("Fast Road", "Last Harbour"), grid(vod));
        assertEquals("Fast Road", this.<VodChan>ok(vod, FilmDetailActivity.class).channelTitle);
        view.setCatData(DBManager.getCats(201L));
        assertEquals(Arrays.asList("City Lights", "Little Robots"), grid(vod));
        assertEquals(301L, (long) this.<Cat>ok(vod, SeriesDetailSUBActivity.class).categoryId);
    }

    /** A films page still loading when the series entry is chosen: its late answer leaves the series in the grid. */
    @Test
    public void aLateFilmsPageLeavesTheSeriesChosenAfterIt() throws Exception {
        refreshedBehindTheCheck("003");
        byte[] page = new Gson().toJson(TestSupport.awaitOne(ApiClient.getVodChans(CODE, "movie", 11L, 1))).getBytes(StandardCharsets.UTF_8);
        // The server holds its answer until this latch is released, so the films page arrives
        // after the series entry was chosen.
        CountDownLatch answer = new CountDownLatch(1);
        HttpServer slow = TestSupport.serve(200, page, answer);
        try (AutoCloseable api = TestSupport.pointApi("subApi", IptvService.class, TestSupport.url(slow))) {
            Activity vod = open();
            pause();
            clickChild(vod, 1, 0);
            clickChild(vod, 0, 0);
            // Released only after the series click. The late films page must not replace the
            // series.
            answer.countDown();
            pause();
            assertEquals(Arrays.asList("City Lights", "Little Robots"), grid(vod));
        } finally {
            // Released again in case an assertion failed first, so the server thread is not left
            // waiting when the server stops.
            answer.countDown();
            slow.stop(0);
        }
    }

    /** After a touch (touch mode) no cell is selected: OK opens nothing, in each family's grid and search results. */
    @Test
    public void okWithNoSelectedCellOpensNothing() throws Exception {
        for (String type : new String[]{"xtream", "001", "003"}) {
            refreshedBehindTheCheck(type);
            Activity vod = open();
            pause();
            GridView grid = ((VodGridView) vod.findViewById(R.id.vod_list_view)).getGridView();
            grid.requestFocus();
            // Entering touch mode clears the grid's selection while the grid keeps focus. Position
            // -1 is the precondition for both OK presses.
            grid.getViewRootImpl().touchModeChanged(true);
            pause();
            assertEquals(type, -1, grid.getSelectedItemPosition());
            press(vod, KeyEvent.KEYCODE_DPAD_CENTER);
            // The search results must come up with no selected cell either.
            search(vod, "ht");
            assertTrue(type, grid.hasFocus() && grid.getSelectedItemPosition() == -1 && !grid(vod).isEmpty());
            press(vod, KeyEvent.KEYCODE_DPAD_CENTER);
            pause();
            // Nothing was taken from the queue before, so this covers both OK presses.
            assertNull(type, shadowOf(vod).getNextStartedActivity());
        }
    }

    /** Two letters or more search the DB's films and series of the login's family; one letter searches nothing. */
    @Test
    public void aSearchOfTwoLettersShowsMatchingFilmsAndSeries() throws Exception {
        for (String type : new String[]{"xtream", "001", "003"}) {
            refreshedBehindTheCheck(type);
            // 003 films come a page at a time. Page 2 holds "Night Shift", so it is put into the
            // DB before the search.
            if (type.equals("003")) { // the films paging loaded
                DBManager.syncVodChans(TestSupport.awaitOne(ApiClient.getVodChans(CODE, "movie", 11L, 2)).channels);
            }
            Activity vod = open();
            pause();
            List<String> shown = grid(vod);
            // One letter leaves the grid as it was.
            search(vod, "h");
            assertEquals(shown, grid(vod));
            search(vod, "ht");
            // Matching films come before matching series.
            assertEquals(type, Arrays.asList("Night Shift", "City Lights"), grid(vod));
        }
    }

    /** The reminder shows when the expiry is within 30 days and a product of the code's type is sold; its button opens the shop. */
    @Test
    public void theRenewalReminderShowsNearTheExpiryWhenAProductMatches() throws Exception {
        // Ten days from now as a date for the 001 slot. The 003 slot takes the expiry as epoch
        // seconds, followed by fields separated by "==".
        String soon = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 10 * DAY * 1000));
        long soonSeconds = System.currentTimeMillis() / 1000 + 10 * DAY;
        String[][] shown = {{"001", soon}, {"003", soonSeconds + "==Renew now==http://shop.example/renew==qr.png==7"}};
        for (String[] slot : shown) {
            Dialog reminder = reminder(slot[0], slot[1]);
            assertTrue(slot[0], reminder != null && reminder.isShowing());
            assertTrue(((TextView) reminder.findViewById(R.id.renew_text_dialog)).getText().toString().contains("shop.example/renew"));
            reminder.findViewById(R.id.renew_button).performClick();
            // vod is the field reminder() just set, so reminder() must run first.
            Intent shop = shadowOf(vod).getNextStartedActivity();
            assertEquals(RenewProductActivity.class.getName(), shop.getComponent().getClassName());
        }

        String far = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 90 * DAY * 1000));
        // Each of these starts must show no reminder. The first and last expire 90 days out, past
        // the 30-day window; 004 expires soon.
        String[][] hidden = {{"001", far}, {"004", soon}, {"003", (soonSeconds + 80 * DAY) + "==Renew now==http://shop.example/renew==qr.png==7"}};
        for (String[] slot : hidden) {
            assertNull(slot[0], reminder(slot[0], slot[1]));
        }
    }

    /** The VodActivity the last reminder() started. */
    private Activity vod;

    /** The renewal dialog a start with this code slot shows (its renew token stored as the login stores it), or null. */
    private Dialog reminder(String type, String msg) throws Exception {
        DBManager.clearData();
        TestSupport.codeLogin(type);
        TestSupport.storeSlots(TestSupport.codeSlot(type, CODE, msg));
        TestSupport.storeRenewToken(CODE);
        PrefsUtil.putString("the last update date vod", RequestEpgActivity.todayDate());
        // Compared by identity: a start that shows no new dialog leaves the latest one unchanged,
        // and null is returned.
        Dialog before = ShadowDialog.getLatestDialog();
        vod = open();
        pause();
        // A second pause gives the dialog time to appear after the start's own reads.
        pause();
        Dialog latest = ShadowDialog.getLatestDialog();
        return latest == before ? null : latest;
    }

    /** The prefs and DB the day's refresh leaves after a passed check: the date and the family's own lists. */
    private static void refreshedBehindTheCheck(String type) throws Exception {
        // Each family fills only its own tables. For server logins these are films, series and
        // both category lists. For 001 they are the VOD channels with the film and series
        // packages. Other codes get categories of types 1 and 2. The date stored last makes the
        // next start skip the refresh.
        DBManager.clearData();
        if (type.equals("xtream")) {
            TestSupport.storeSlots(TestSupport.xtreamSlot(1, SERVER, "demo", "demo-pass", "4102358400"));
            await(ApiClient.getVodChanXList(SERVER, "demo", "demo-pass", "get_vod_streams"));
            await(ApiClient.getCatIUD(SERVER, "demo", "demo-pass", "get_vod_categories"));
            await(ApiClient.getCatIUDAlt(SERVER, "demo", "demo-pass", "get_series_categories"));
            await(ApiClient.getSeriesChanXList(SERVER, "demo", "demo-pass", "get_series"));
        } else if (type.equals("001")) {
            TestSupport.codeLogin(type);
            await(ApiClient.getVodChannels(CODE));
            await(ApiClient.getFilmPackage(CODE));
            await(ApiClient.getSeriesPackage(CODE));
        } else {
            TestSupport.codeLogin(type);
            UserInfo user = DBManager.getUserInfo(CODE);
            await(ApiClient.getCategories(user, 1L, 201L));
            await(ApiClient.getCategories(user, 2L, 202L));
        }
        PrefsUtil.putString("the last update date vod", RequestEpgActivity.todayDate());
    }

    /** VodActivity as the home screen's VOD tile starts it. */
    private static Activity open() throws Exception {
        // The third tile (index 2) must start VodActivity. That same intent builds the activity,
        // with whatever extras the tile adds.
        Intent intent = TestSupport.clickTile(TestSupport.launcher().get(), 2);
        assertEquals(VodActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(VodActivity.class, intent).setup().get();
    }

    /** Each group as "title: its categories". */
    private static List<String> groups(Activity vod) {
        List<String> groups = new ArrayList<>();
        ExpandableListAdapter adapter = list(vod).getExpandableListAdapter();
        // A list with no adapter yet gives an empty result.
        for (int i = 0; adapter != null && i < adapter.getGroupCount(); i++) {
            StringBuilder names = new StringBuilder();
            for (int j = 0; j < adapter.getChildrenCount(i); j++) {
                // A fresh child view per category (no convertView), read from its child_name text.
                names.append(j > 0 ? ", " : "").append(((TextView) adapter.getChildView(i, j, false, null, list(vod))
                        .findViewById(R.id.child_name)).getText());
            }
            groups.add(((Group<?>) adapter.getGroup(i)).title + ": " + names);
        }
        return groups;
    }

    /** The names the grid's cells show. */
    private static List<String> grid(Activity vod) {
        List<String> names = new ArrayList<>();
        GridView grid = ((VodGridView) vod.findViewById(R.id.vod_list_view)).getGridView();
        for (int i = 0; grid.getAdapter() != null && i < grid.getAdapter().getCount(); i++) {
            names.add(((TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.tv_name)).getText().toString());
        }
        return names;
    }

    private static ExpandableListView list(Activity vod) {
        return vod.findViewById(R.id.vod_expandable_list_view);
    }

    /** OK on a category of the list. */
    private static void clickChild(Activity vod, int group, int child) throws Exception {
        list(vod).expandGroup(group);
        list(vod).requestFocus();
        // The click goes by flat position, which counts only rows of expanded groups. The group is
        // expanded first so the child has a row.
        list(vod).performItemClick(null, list(vod).getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child)), child);
        pause();
    }

    private static void search(Activity vod, String text) throws Exception {
        ((EditText) vod.findViewById(R.id.search_vod)).setText(text);
        pause();
    }

    /** From the list RIGHT into the grid, OK on its first item: the detail screen started, with the item it was given. */
    private <T> T ok(Activity vod, Class<?> detail) throws Exception {
        // Focus goes to the list first, so RIGHT moves into the grid onto its first cell.
        list(vod).requestFocus();
        press(vod, KeyEvent.KEYCODE_DPAD_RIGHT);
        press(vod, KeyEvent.KEYCODE_DPAD_CENTER);
        pause();
        Intent intent = shadowOf(vod).getNextStartedActivity();
        assertEquals(detail.getName(), intent.getComponent().getClassName());
        // The item comes back as whatever type the caller names. A wrong one fails with a
        // ClassCastException at the caller.
        return intent.getParcelableExtra("vod channel parcelable");
    }

    private static void press(Activity vod, int keyCode) {
        // Both halves of the key are sent, as a remote sends them.
        vod.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        vod.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
    }

    /** Lets the DB reads (each a hop to a worker thread and back), the answers and the grid's delayed OK arrive. */
    private static void pause() throws Exception {
        // Six rounds of 300 ms looper idling plus 80 ms real sleep, about 2.3 s in all. The sleeps
        // let worker threads post back before the next idle.
        for (int i = 0; i < 6; i++) {
            TestSupport.idleFor(300);
            Thread.sleep(80);
        }
    }
}
