/*
 * Checks PackageUtil's conversions by building server models by hand, converting them and
 * asserting on the fields of the result. The Xtream conversions take host, user and password and
 * put the stream type, user, password and id into the URL path. The code-login episode conversion
 * reads a stored host from PrefsUtil or falls back to a portal address, so
 * AppContextHolder.context is set first. The last test converts categories and packages to grid
 * items and back, so ids and flags are checked in both directions.
 */
package com.milenor.custombox.DB;

import static org.junit.Assert.assertEquals;

import com.milenor.custombox.AppContextHolder;
import com.milenor.custombox.util.PrefsUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The conversions the live and VOD screens use between the servers' models and the stored
 * entities, with the stream URLs built for an Xtream-style login.
 */
@RunWith(RobolectricTestRunner.class)
public class PackageUtilTest {

    @Test
    public void xtreamFilmsAndSeriesBecomeStoredItemsWithStreamUrls() {
        VodChanX film = new VodChanX();
        film.name = "Film";
        film.streamType = "movie";
        film.streamId = 12L;
        film.streamIcon = "http://img/f.png";
        film.categoryId = 5L;
        film.containerExtension = "mkv";
        VodChanIUD vod = PackageUtil.VodChanXList2VodChanIUDList(Collections.singletonList(film), "srv.example:8000", "u", "p").get(0);
        assertEquals("http://srv.example:8000/movie/u/p/12.mkv", vod.channelUrl);
        assertEquals("movie", vod.channelType);
        assertEquals(Long.valueOf(12), vod.channelId);
        assertEquals(Long.valueOf(5), vod.catId);
        assertEquals("http://img/f.png", vod.channelThumbnails);

        SeriesChanX show = new SeriesChanX();
        show.name = "Show";
        show.seriesId = 7L;
        show.seriesIcon = "http://img/s.png";
        show.categoryId = 9L;
        // Series rows take their id from seriesId and get series as their type; the host passed
        // here is not checked.
        VodChanIUD series = PackageUtil.SeriesChanXList2VodChanIUDList(Collections.singletonList(show), "h", "u", "p").get(0);
        assertEquals("series", series.channelType);
        assertEquals(Long.valueOf(7), series.channelId);
        assertEquals(Long.valueOf(9), series.catId);

        LoginTypeEntry login = new LoginTypeEntry();
        // The login URL ends in a slash, yet the built URL has a single slash before series.
        login.setUrl("http://srv.example:8000/");
        login.setUserName("u");
        login.setUserPwd("p");
        SeriesEntry episode = new SeriesEntry();
        episode.id = "31";
        episode.title = "S01E02";
        episode.containerExtension = "mp4";
        // The episode id is the String 31 and comes back as the Long 31 in channelId.
        VodChan chan = PackageUtil.SeriesEntry2VodChan(episode, login);
        assertEquals("http://srv.example:8000/series/u/p/31.mp4", chan.channelUrl);
        assertEquals(Long.valueOf(31), chan.channelId);
    }

    @Test
    public void liveStreamsWithoutCategoryAreSkippedAndArchivesKept() {
        // This stream's category is the text null and the stream is dropped; the next one's
        // category text 3 becomes the Long catId 3, its archive text 1 the Integer 1, and its
        // archive duration 5 is kept.
        ChanX none = new ChanX(1L, "No category", "live", 40, "", null, "", "null", "", "0", "", 0L);
        ChanX news = new ChanX(2L, "News", "live", 42, "http://img/n.png", null, "", "3", "", "1", "", 5L);
        // This host already has a scheme and no trailing slash; live URLs end in .ts, with no
        // extension taken from the input.
        List<Chan> chans = PackageUtil.ChanXList2ChanList(Arrays.asList(none, news), "http://srv.example", "u", "p");
        assertEquals(1, chans.size());
        Chan chan = chans.get(0);
        assertEquals("News", chan.channelTitle);
        assertEquals("http://srv.example/live/u/p/42.ts", chan.channelUrl);
        assertEquals(Integer.valueOf(42), chan.channelId);
        assertEquals(Long.valueOf(3), chan.catId);
        assertEquals(Integer.valueOf(1), chan.tv_archive);
        assertEquals(Long.valueOf(5), chan.tvArchiveDuration);
    }

    @Test
    public void codeSeriesEpisodesPlayFromTheStoredHostOrThePortal() {
        // PrefsUtil needs an application context, so it is set before any stored host is read or
        // written.
        AppContextHolder.context = RuntimeEnvironment.getApplication();
        LoginTypeEntry login = new LoginTypeEntry();
        login.setCode("123456");
        SeriesEntry episode = new SeriesEntry();
        episode.id = "8";
        episode.containerExtension = "mkv";

        // With no stored host the URL uses a portal address, with the code as the user and the
        // third argument as the password.
        assertEquals("http://portal.example:80/series/123456/pw/8.mkv", PackageUtil.SeriesEntry2VodChan(episode, login, "pw").channelUrl);
        // Once xurl_key_has holds a host it replaces the portal, and its trailing slash is not
        // doubled.
        PrefsUtil.putString("xurl_key_has", "http://cdn.example/");
        assertEquals("http://cdn.example/series/123456/pw/8.mkv", PackageUtil.SeriesEntry2VodChan(episode, login, "pw").channelUrl);
    }

    @Test
    public void subCategoriesAndPackagesTurnIntoGridItemsAndBack() {
        // As a grid item, the parent id 202 becomes channelId and the category id 17 becomes
        // catId.
        Cat cat = new Cat(1L, "Drama", 17L, 202L, "http://img/c.png", true, false);
        VodChan item = PackageUtil.catsToVodChan(Collections.singletonList(cat)).get(0);
        assertEquals("Drama", item.channelTitle);
        assertEquals(Long.valueOf(202), item.channelId);
        assertEquals(Long.valueOf(17), item.catId);
        assertEquals("http://img/c.png", item.channelThumbnails);
        // Converting back swaps them again and keeps the favourite flag that was set to true.
        Cat back = PackageUtil.vodChanToCat(item);
        assertEquals(Long.valueOf(17), back.categoryId);
        assertEquals(Long.valueOf(202), back.parentId);
        assertEquals(true, back.isFavorite);

        // A locked package with parent 104: changeToVodChannel keeps its id as packId, and
        // vodChannelToPackage rebuilds id, name, logo, type, parent and lock from the channel.
        Package pack = new Package(55L, "Kids", "http://img/k.png", "vodSeries", false, true, 104L);
        VodChannel channel = PackageUtil.changeToVodChannel(Collections.singletonList(pack)).get(0);
        assertEquals(Long.valueOf(55), channel.packId);
        Package again = PackageUtil.vodChannelToPackage(channel);
        assertEquals(Long.valueOf(55), again.id);
        assertEquals("Kids", again.name);
        assertEquals("http://img/k.png", again.logo);
        assertEquals("vodSeries", again.type);
        assertEquals(Long.valueOf(104), again.parentId);
        assertEquals(true, again.isLock);
    }
}
