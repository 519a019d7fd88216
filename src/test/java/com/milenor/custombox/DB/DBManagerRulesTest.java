package com.milenor.custombox.DB;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.milenor.custombox.TestSupport;
import com.milenor.custombox.api.ApiClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DBManagerRulesTest {

    private static VodChan vod(String title, String type, long id, boolean favorite) {
        return new VodChan(title, type, id, "http://stream1.example:8000/" + id, "", 11L, "", "", favorite, false, false);
    }

    @Test
    public void favouritesAndSearchFollowTheMediaType() {
        DBManager.getDaoSession().getVodChanDao().insertOrReplaceInTx(Arrays.asList(
                vod("Road Home", "movie", 1, true), vod("Road Trip", "movie", 2, false),
                vod("Road Show", "series", 3, true), vod("Harbour", "movie", 4, true)));

        List<VodChan> movies = DBManager.getFavoriteVodChan(true, "movie");
        assertEquals(2, movies.size());
        assertEquals(1, DBManager.getFavoriteVodChan(true, "series").size());
        // search finds films only, by any part of the title
        List<VodChan> found = DBManager.searchVodChans("oad");
        assertEquals(2, found.size());
        for (VodChan chan : found) {
            assertEquals("movie", chan.channelType);
        }
    }

    @Test
    public void allChannelsRefreshKeepsFlagsOfFavouriteOrLockedOnly() throws Exception {
        TestSupport.startBackend();
        TestSupport.await(ApiClient.getAllChanSUBs("12345678"));
        ChanSUB locked = DBManager.getChanSUB("Sport Live");
        locked.isLock = true;
        DBManager.saveChannel(locked);

        TestSupport.await(ApiClient.getAllChanSUBs("12345678"));
        assertTrue(DBManager.getChanSUB("Sport Live").isLock);
        assertEquals(4, DBManager.getDaoSession().getChanSUBDao().count());
        // the catch-up list holds the channels with an archive
        assertEquals(2, DBManager.loadCacheUpDataSUB(0, 0).size());
    }
}
