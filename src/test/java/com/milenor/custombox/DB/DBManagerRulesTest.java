/*
 * Robolectric tests of the rules DBManager keeps and of RenewGridView's price cells and key
 * handling. They cover favourite and search queries filtered by media type, a channel refresh that
 * keeps a lock flag, a schema upgrade that keeps home-screen app entries, a category resync that
 * keeps a favourite, the empty code when no user data is stored, and the renew grid in touch mode.
 * Most tests write and read through DBManager's static methods and so share its database. The
 * upgrade test opens its own in-memory database through DaoMaster.DevOpenHelper with a null name.
 */
package com.milenor.custombox.DB;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import com.milenor.custombox.TestSupport;
import com.milenor.custombox.api.ApiClient;
import com.ontv.mtreamdev.R;

import org.greenrobot.greendao.database.Database;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DBManagerRulesTest {

    /**
     * Builds a stored VOD item whose stream URL ends in its id; only title, type, id and the
     * favourite flag vary between calls.
     */
    private static VodChan vod(String title, String type, long id, boolean favorite) {
        return new VodChan(title, type, id, "http://stream1.example:8000/" + id, "", 11L, "", "", favorite, false, false);
    }

    @Test
    public void favouritesAndSearchFollowTheMediaType() {
        DBManager.getDaoSession().getVodChanDao().insertOrReplaceInTx(Arrays.asList(
                vod("Road Home", "movie", 1, true), vod("Road Trip", "movie", 2, false),
                vod("Road Show", "series", 3, true), vod("Harbour", "movie", 4, true)));

        // Of the four rows, items 1 and 4 are favourite movies and item 3 is the only favourite
        // series, while item 2 is a movie that is not a favourite, so movies count 2 and series 1.
        List<VodChan> movies = DBManager.getFavoriteVodChan(true, "movie");
        assertEquals(2, movies.size());
        assertEquals(1, DBManager.getFavoriteVodChan(true, "series").size());
        // search finds films only, by any part of the title
        List<VodChan> found = DBManager.searchVodChans("oad");
        // "oad" matches Road Home, Road Trip and Road Show; dropping the series leaves 2, and Road
        // Trip counts although it is not a favourite.
        assertEquals(2, found.size());
        for (VodChan chan : found) {
            assertEquals("movie", chan.channelType);
        }
    }

    @Test
    public void allChannelsRefreshKeepsFlagsOfFavouriteOrLockedOnly() throws Exception {
        TestSupport.startBackend();
        // The first fetch fills the ChanSUB table so that the channel named Sport Live exists to
        // be locked.
        TestSupport.await(ApiClient.getAllChanSUBs("12345678"));
        ChanSUB locked = DBManager.getChanSUB("Sport Live");
        locked.isLock = true;
        DBManager.saveChannel(locked);

        // A second fetch of the same code must leave the lock set in between, and the table is
        // expected to hold 4 rows after it.
        TestSupport.await(ApiClient.getAllChanSUBs("12345678"));
        assertTrue(DBManager.getChanSUB("Sport Live").isLock);
        assertEquals(4, DBManager.getDaoSession().getChanSUBDao().count());
        // the catch-up list holds the channels with an archive
        assertEquals(2, DBManager.loadCacheUpDataSUB(0, 0).size());
    }

    @Test
    public void aSchemaUpgradeKeepsTheAppsOnTheHomeScreen() {
        // A null name gives an in-memory database owned by this test; the row goes in before the
        // upgrade so that onUpgrade has data to carry over.
        Database db = new DaoMaster.DevOpenHelper(RuntimeEnvironment.getApplication(), null).getWritableDb();
        new DaoMaster(db).newSession().getAppEntryDao().insert(new AppEntry(null, 1L, "com.example.player"));

        // onUpgrade is called directly, from one version below the current schema to the current
        // one, on the same database handle.
        new DBManager.DbOpenHelper(RuntimeEnvironment.getApplication(), null).onUpgrade(db, DaoMaster.SCHEMA_VERSION - 1, DaoMaster.SCHEMA_VERSION);
        // A fresh session reads the table, so no entity cached before the upgrade can satisfy the
        // check.
        List<AppEntry> kept = new DaoMaster(db).newSession().getAppEntryDao().loadAll();
        assertEquals(1, kept.size());
        assertEquals("com.example.player", kept.get(0).appPackage);
    }

    @Test
    public void aCategorySyncedAgainKeepsItsChannelsAndFlags() {
        // Category 7 is synced with two channels and the first is then saved as a favourite; the
        // same list synced again must neither duplicate the channels nor clear the flag.
        DBManager.syncChans(Arrays.asList(chan("One", 1), chan("Two", 2)), 7L);
        Chan one = DBManager.getChans(7L).get(0);
        one.isFavorite = true;
        DBManager.saveChannel(one);

        DBManager.syncChans(Arrays.asList(chan("One", 1), chan("Two", 2)), 7L);
        assertEquals(2, DBManager.getChans(7L).size());
        assertTrue(DBManager.getChan(one.channelTitle).isFavorite);
    }

    private static Chan chan(String title, int id) {
        // Each test channel belongs to category 7, matching the syncChans and getChans calls, and
        // its URL ends in the id followed by .ts.
        return new Chan(title, id, "http://stream1.example:8000/live/demo/demo-pass/" + id + ".ts", "", 7L, false, false, false, 0, 0, 0L);
    }

    @Test
    public void withNoCodeStoredTheUserHasAnEmptyCode() throws Exception {
        DBManager.clearData();
        // The static userInfo field is nulled by reflection so that getUserInfo cannot return a
        // value cached by an earlier test.
        Field cached = DBManager.class.getDeclaredField("userInfo");
        cached.setAccessible(true);
        cached.set(null, null);
        try {
            assertEquals("", DBManager.getUserInfo().activeCode);
        } finally {
            // Reset again so the user built here does not carry into later tests that share this
            // class.
            cached.set(null, null);
        }
    }

    /**
     * Builds a product with a single EUR price string; the name and the short model hold the same
     * text.
     */
    private static ProductInfo product(String name, String price) {
        ProductInfo product = new ProductInfo();
        product.products_name = name;
        product.products_model_short = name;
        product.products_currency = new HashMap<>();
        product.products_currency.put("EUR", price);
        return product;
    }

    @Test
    public void renewGridShowsEachPriceAndOkAfterATouchOpensNothing() {
        // the screen was touched: the grid shows no selected item
        new Instrumentation().setInTouchMode(true);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RenewGridView grid = new RenewGridView(activity, null);
        final List<String> clicks = new ArrayList<>();
        // Only clicks are recorded, so an empty list at the end means OK triggered no onItemClick.
        grid.setOnAction(new RenewGridView.OnAction() {
            @Override
            public void onItemChange(int pos) {
            }

            @Override
            public void onItemClick(int pos, String pack_name, String model, String price, String currency) {
                clicks.add(pack_name);
            }

            @Override
            public void onItemLongClick(int pos) {
            }
        });
        // The first price string carries text after the amount and its cell is expected to show
        // just 90, while the plain 9 is shown as given.
        grid.setProducts(Arrays.asList(product("Year", "90#::&EUR"), product("Month", "9")), "EUR");
        // getView is called with no recycled view, so each price is read from a cell the adapter
        // builds afresh.
        assertEquals("90", ((TextView) grid.gv.getAdapter().getView(0, null, grid.gv).findViewById(R.id.pcs_tv)).getText().toString());
        assertEquals("9", ((TextView) grid.gv.getAdapter().getView(1, null, grid.gv).findViewById(R.id.pcs_tv)).getText().toString());

        // OK from the remote then opens nothing
        activity.setContentView(grid);
        // Idling the main looper lets layout and posted work run before focus is requested.
        shadowOf(Looper.getMainLooper()).idle();
        grid.gv.requestFocus();
        // ENTER arrives while touch mode is on, the state in which the grid shows no selected
        // item.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        // Touch mode is turned off again before the assertion so the setting does not carry into
        // other tests.
        new Instrumentation().setInTouchMode(false);
        assertTrue(clicks.isEmpty());
    }
}
