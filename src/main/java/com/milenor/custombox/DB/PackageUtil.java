/*
 * Converts between the app's content records: Package, PackageSeries, PackageFilm and VodChannel
 * package records, Cat categories, and VodChan, VodChanIUD, Chan, ChanX, SeriesChanX and VodChanX
 * channel entries. Each method builds new objects by passing fields positionally into the target
 * constructor, and the class keeps no state. The list converters return a new ArrayList in input
 * order; some turn null or empty input into an empty list and others iterate the argument
 * directly. Methods that take a host, user and password pass them to URLUtil to build an address
 * for each item, and one series overload reads its host from PrefsUtil instead.
 */
package com.milenor.custombox.DB;

import android.text.TextUtils;

import com.milenor.custombox.util.PrefsUtil;

import java.util.ArrayList;
import java.util.List;

public class PackageUtil {

    /**
     * Fills Package's seven constructor slots in order with packId, name, logo, date, the favorite
     * and lock flags, then actors through Long.valueOf. In the other Package converters here, the
     * fourth and seventh slots take type and parentId.
     */
    public static Package vodChannelToPackage(VodChannel vodChan) {
        return new Package(
                vodChan.packId,
                vodChan.name,
                vodChan.logo,
                vodChan.date,
                vodChan.isFavorite,
                vodChan.isLock,
                Long.valueOf(vodChan.actors)
        );
    }

    /**
     * PackageSeries and Package take the same seven values in the same order, so this method and
     * seriesToPackage copy id, name, logo, type, both flags and parentId straight across.
     */
    public static PackageSeries packageToSeries(Package pack) {
        return new PackageSeries(
                pack.id,
                pack.name,
                pack.logo,
                pack.type,
                pack.isFavorite,
                pack.isLock,
                pack.parentId
        );
    }

    public static Package seriesToPackage(PackageSeries pack) {
        return new Package(
                pack.id,
                pack.name,
                pack.logo,
                pack.type,
                pack.isFavorite,
                pack.isLock,
                pack.parentId
        );
    }

    /**
     * Same slot order as seriesToPackage, read from a PackageFilm.
     */
    public static Package FilmsToPackage(PackageFilm film) {
        return new Package(
                film.id,
                film.name,
                film.logo,
                film.type,
                film.isFavorite,
                film.isLock,
                film.parentId
        );
    }

    /**
     * Builds one Package per film in list order, using the same mapping as FilmsToPackage. The
     * argument must not be null because it is iterated without a check; an empty list gives an
     * empty result.
     */
    public static List<Package> ListFilmToPackage(List<PackageFilm> filmList) {
        List<Package> list = new ArrayList<>();
        for (PackageFilm s : filmList) {
            list.add(new Package(s.id,
                    s.name,
                    s.logo,
                    s.type,
                    s.isFavorite,
                    s.isLock,
                    s.parentId));
        }
        return list;
    }


    /**
     * Series counterpart of ListFilmToPackage, with seriesToPackage's per-item mapping and the
     * same non-null requirement on the argument.
     */
    public static List<Package> ListToPackage(List<PackageSeries> seriesList) {
        List<Package> list = new ArrayList<>();
        for (PackageSeries s : seriesList) {
            list.add(new Package(s.id,
                    s.name,
                    s.logo,
                    s.type,
                    s.isFavorite,
                    s.isLock,
                    s.parentId));
        }
        return list;
    }

    /**
     * Turns Packages into VodChannels; a null or empty argument returns an empty list rather than
     * null.
     */
    public static List<VodChannel> changeToVodChannel(List<Package> list) {
        List<VodChannel> vodChannelList = new ArrayList<>();
        if (list != null && list.size() > 0) {
            for (Package pack : list
            ) {
                // parentId goes in as text through String.valueOf and the id goes in the last
                // slot. The first and third slots are null, so a Package fills no value there.
                VodChannel vodChannel = new VodChannel(null, pack.name, null, String.valueOf(pack.parentId),
                        pack.type, pack.logo, pack.isFavorite, pack.isLock, pack.getId());
                vodChannelList.add(vodChannel);
            }
        }
        return vodChannelList;
    }

    /**
     * Copies all eleven values field for field; VodChanIUD and VodChan take them in the same
     * order.
     */
    public static VodChan VodChanIUDToVodChan(VodChanIUD vodChan) {
        return new VodChan(
                vodChan.channelTitle,
                vodChan.channelType,
                vodChan.channelId,
                vodChan.channelUrl,
                vodChan.channelThumbnails,
                vodChan.catId,
                vodChan.series,
                vodChan.sets,
                vodChan.isFavorite,
                vodChan.isLock,
                vodChan.adult
        );
    }


    //Categories relate to VodChannel class

    public static List<VodChan> catsToVodChan(List<Cat> cats) {
        // Each category becomes a VodChan whose title, channel id and category id come from
        // categoryName, parentId and categoryId, with the cover as thumbnail. Type, url, series,
        // sets and adult are null. A null or empty list gives an empty list.
        List<VodChan> vodChans = new ArrayList<>();
        if (cats != null && cats.size() > 0) {
            for (Cat cat : cats
            ) {
                VodChan vodChan = new VodChan(
                        cat.categoryName,
                        null,
                        cat.parentId,     //ParentId
                        null,
                        cat.cover,
                        cat.categoryId,
                        null,
                        null,
                        cat.isFavorite,
                        cat.isLock,
                        null);
                vodChans.add(vodChan);
            }
        }
        return vodChans;
    }

    /**
     * Single-item form of catsToVodChan with the same mapping.
     */
    public static VodChan CatToVodChan(Cat cat) {
        return new VodChan(
                cat.categoryName,
                null,
                cat.parentId,     //ParentId
                null,
                cat.cover,
                cat.categoryId,
                null,
                null,
                cat.isFavorite,
                cat.isLock,
                null);
    }

    /**
     * Passes channelTitle, catId and channelId, plus both flags, to Cat. The thumbnail that
     * CatToVodChan filled from cover is not passed on.
     */
    public static Cat vodChanToCat(VodChan vodChan) {
        return new Cat(
                vodChan.channelTitle,
                vodChan.catId,
                vodChan.channelId,
                vodChan.isFavorite,
                vodChan.isLock
        );
    }

    public static List<Cat> VodChanTocats(List<VodChan> vodChans) {
        List<Cat> list = new ArrayList<>();
        // List form of vodChanToCat; null or empty input gives an empty list.
        if (null != vodChans && vodChans.size() > 0) {
            for (VodChan vodChan : vodChans
            ) {
                Cat cat = new Cat(vodChan.channelTitle, vodChan.catId, vodChan.channelId, vodChan.isFavorite, vodChan.isLock);
                list.add(cat);
            }
        }
        return list;
    }

    //Series relate classes

    public static VodChan SeriesEntry2VodChan(SeriesEntry seriesEntry, LoginTypeEntry entry) {

        // Builds a series VodChan whose URL comes from URLUtil.toURl, using the login entry's
        // host, user name and password, the type "series", the numeric id and the entry's
        // container extension. The id goes through Long.valueOf twice, once for the channel id and
        // once for the URL. Image, series and sets are empty, the category is 0 and all three
        // flags are false.
        return new VodChan(seriesEntry.title,
                "series",
                Long.valueOf(seriesEntry.id),
                URLUtil.toURl(
                        entry.getUrl(),  //host
                        "series",   //type
                        entry.getUserName(),  //username
                        entry.getUserPwd(),   //password
                        Long.valueOf(seriesEntry.id),      //content id
                        seriesEntry.containerExtension     //extension
                ),
                "",     //imgUrl
                0L,      //cat id
                "",     //series
                "",     //sets
                false,
                false,
                false
        );
    }

    /**
     * Builds the same item as the two-argument overload, except that the host comes from the saved
     * "xurl_key_has" preference, the user name from entry.getCode() and the password from pwd.
     */
    public static VodChan SeriesEntry2VodChan(SeriesEntry seriesEntry, LoginTypeEntry entry, String pwd) {

        String url = "";
        // TextUtils.isEmpty is true for both null and "", so a missing or blank saved host falls
        // back to the fixed default address.
        if (!TextUtils.isEmpty(PrefsUtil.getString("xurl_key_has"))){
            url = PrefsUtil.getString("xurl_key_has");
        }else url = "http://portal.example:80/";
        return new VodChan(seriesEntry.title,
                "series",
                Long.valueOf(seriesEntry.id),
                URLUtil.toURl(
                        url,  //host
                        "series",   //type
                        entry.getCode(),  //username
                        pwd,   //password
                        Long.valueOf(seriesEntry.id),      //content id
                        seriesEntry.containerExtension     //extension
                ),
                "",     //imgUrl
                0L,      //cat id
                "",     //series
                "",     //sets
                false,
                false,
                false
        );
    }


    /**
     * Copies each series entry with type "series" and its id, icon and category. The URL slot is
     * null, series and sets are empty strings and all flags are false. The list must not be null.
     */
    public static List<VodChanIUD> SeriesChanXList2VodChanIUDList(List<SeriesChanX> seriesChanXList, String host, String user, String pwd) {
        List<VodChanIUD> list = new ArrayList<>();
        for (SeriesChanX s : seriesChanXList) {
            list.add(new VodChanIUD(
                    s.name,
                    "series",
                    s.seriesId,
                    null,
                    s.seriesIcon,
                    s.categoryId,
                    "",
                    "",
                    false,
                    false,
                    false
            ));
        }
        return list;
    }


    //vodChan relate classes


    public static List<VodChanIUD> VodChanXList2VodChanIUDList(List<VodChanX> vods, String host, String user, String pwd) {

        // Each VOD entry gets a URL built from the shared host, user and password plus its own
        // stream type, stream id and container extension. streamId is unboxed with longValue, so a
        // null id throws NullPointerException and the whole conversion fails.
        List<VodChanIUD> list = new ArrayList<>();
        for (VodChanX vod : vods) {
            list.add(new VodChanIUD(
                    vod.name,
                    vod.streamType,
                    vod.streamId,
                    URLUtil.toURl(
                            host,   //host
                            vod.streamType,     //type
                            user,          //user
                            pwd,           //pwd
                            vod.streamId.longValue(),     //content_id
                            vod.containerExtension     //extension
                    ),
                    vod.streamIcon,     //icon
                    vod.categoryId,     //cated_id
                    "",     // series
                    "",      //sets
                    false,
                    false,
                    false
            ));
        }
        return list;
    }


    //following relate to the live classes


    public static List<Chan> ChanXList2ChanList(List<ChanX> channelXList, String host, String user, String pwd) {
        // Builds live channels in input order and skips any entry whose categoryId is null or
        // equals the text "null". Such entries are dropped silently, not reported.
        List<Chan> list = new ArrayList<>();
        for (ChanX channelX : channelXList) {
            if (channelX.categoryId != null && !channelX.categoryId.equals("null")) {
                // Live URLs come from toURlLive with the fixed "ts" extension. tv_archive is
                // parsed with Integer.parseInt, so a non-numeric value throws
                // NumberFormatException and ends the whole list conversion.
                Chan chan = new Chan(
                        channelX.name,
                        Integer.valueOf(channelX.streamId),
                        URLUtil.toURlLive(
                                host,   //host
                                channelX.streamType,     //type
                                user,          //user
                                pwd,           //pwd
                                channelX.streamId,     //content_id
                                "ts"
                        ),     //Extension
                        channelX.streamIcon,     //icon
                        Long.valueOf(channelX.categoryId),     //cated_id
                        false,
                        false,
                        false,
                        0,
                        Integer.parseInt(channelX.tv_archive),     //havecatch
                        channelX.tvArchiveDuration     //catchdays
                );
                list.add(chan);
            }
        }
        return list;

    }


    /**
     * Copies the name, channel id, thumbnail and category id of each Chan into a ChanX. The
     * category id becomes text through String.valueOf, so catId 12 becomes "12". The other slots
     * get 0L, empty strings or null. The list must not be null.
     */
    public static List<ChanX> chanList2ChanXList(List<Chan> chanList) {

        List<ChanX> list = new ArrayList<>();
        for (Chan chan : chanList
        ) {

            ChanX channelX = new ChanX(
                    0L,
                    chan.channelTitle,
                    "",
                    chan.channelId,
                    chan.channelThumbnail,
                    null,
                    "",
                    String.valueOf(chan.catId),
                    "",
                    "",
                    "",
                    0L
            );

            list.add(channelX);

        }

        return list;


    }


}
