/*
 * Keeps the app's local SQLite catalogue through greenDAO: live and catch-up channels, VOD items,
 * categories, packages, EPG data and app entries. Each is read, deleted, updated or replaced
 * through one lazily created DaoSession shared by every method. Server lists are written back by
 * the sync methods, which copy the favorite and lock flags of stored rows onto matching new rows
 * (matched by title, name, id or ch) before deleting and inserting. Another group builds RxJava
 * chains that fetch categories and then channels through ApiClient, with each stage thinned by
 * throttleFirst to its first item. The user identity sent with those requests comes from a
 * preferences login entry plus device values, cached in a static field.
 */
package com.milenor.custombox.DB;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.milenor.custombox.AppContextHolder;
import com.milenor.custombox.api.ApiClient;
import com.milenor.custombox.util.AccountUtil;
import com.milenor.custombox.util.DeviceUtil;
import com.milenor.custombox.util.LogUtil;
import com.milenor.custombox.util.PrefsUtil;
import com.milenor.custombox.util.TextFormatter;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.query.WhereCondition;

import com.github.yuweiguocn.library.greendao.MigrationHelper;

/**
 * All members are static, so the class is used without instances. Every query reaches the database
 * through getDaoSession, which opens the database on first use.
 */
public class DBManager {

    /**
     * volatile is needed for the double-checked locking in getDaoMaster. Without it, a thread
     * could see the reference before the DaoMaster behind it is fully built.
     */
    private static volatile DaoMaster daoMaster;
    /**
     * Written once under the DBManager.class lock in getDaoSession and read without a lock
     * afterwards. volatile makes that first write visible to the readers.
     */
    private static volatile DaoSession daoSession;
    /**
     * Filled by getUserInfo(String) and returned by getUserInfo() while it is non-null, so
     * preferences and device values are read only until the first build.
     */
    private static UserInfo userInfo;

    /**
     * 本地数据获取部分
     */

    public static boolean checkChanSUB(Long categoryId) {
        // A count query answers the question without loading any rows. The result is true when at
        // least one stored ChanSUB row has this category id.
        return getDaoSession().getChanSUBDao().queryBuilder().where(ChanSUBDao.Properties.CatId.eq(categoryId)).count() > 0;
    }

    public static boolean checkChans(Long categoryId) {
        // Same count test as checkChanSUB, run against the Chan table.
        return getDaoSession().getChanDao().queryBuilder().where(ChanDao.Properties.CatId.eq(categoryId)).count() > 0;
    }

    public static boolean checkVodChans(Long categoryId) {
        // Counts every VodChan row in the category, whatever its channel type. The list getters
        // getVodChans(Long) and getVodChan(long) return only "movie" rows.
        return getDaoSession().getVodChanDao().queryBuilder().where(VodChanDao.Properties.CatId.eq(categoryId)).count() > 0;
    }

    /**
     * Empties the whole schema without closing the database. The shared DaoMaster and DaoSession
     * stay usable afterwards. Preferences are cleared after the tables, and the static userInfo
     * field is not touched here.
     */
    public static void clearData() {
        // With the true flags, dropping tolerates tables that are already missing and creating
        // skips tables that already exist. Dropping must come first, or the create step would
        // leave the old rows in place.
        DaoMaster.dropAllTables(getDaoMaster().getDatabase(), true);
        DaoMaster.createAllTables(getDaoMaster().getDatabase(), true);
        PrefsUtil.clearAll();
    }

    private static void deleteAllVodChans() {
        // Used by syncVodChansAll after it has copied the flags off the stored rows. The deletion
        // has to wait until then, because the flags are read from the rows it removes.
        getDaoSession().getVodChanDao().deleteAll();
    }

    private static void deleteAllVodChansIUD() {
        // Clears every VodChanIUD row regardless of type. The String overload below removes only
        // one type.
        getDaoSession().getVodChanIUDDao().deleteAll();
    }

    private static void deleteAllVodChansIUD(String channelType) {
        // The matching rows are loaded first, then deleted in one transaction. Rows of other
        // channel types stay in place. syncVodChansIUDAll(list, mediaType) uses this.
        List<VodChanIUD> list = getDaoSession().getVodChanIUDDao().queryBuilder()
                .where(VodChanIUDDao.Properties.ChannelType.eq(channelType)).list();
        getDaoSession().getVodChanIUDDao().deleteInTx(list);
    }

    public static void deleteAppEntry(AppEntry appEntry) {
        // greenDAO deletes by the entity's key, so the object passed in must carry the key of a
        // stored row.
        getDaoSession().getAppEntryDao().delete(appEntry);
    }

    public static void deleteCat(Cat cat) {
        getDaoSession().getCatDao().delete(cat);
    }

    public static void deleteCatIUD(CatIUD cat) {
        getDaoSession().getCatIUDDao().delete(cat);
    }

    private static void deleteCatList(List<Cat> cats) {
        // Deletes the given categories in a single transaction. syncCat with isDelete passes the
        // rows that getCats loaded for the parent.
        getDaoSession().getCatDao().deleteInTx(cats);
    }

    public static void deleteChan(Chan chan) {
        getDaoSession().getChanDao().delete(chan);
    }

    public static void deleteChanSUB(ChanSUB channel) {
        getDaoSession().getChanSUBDao().delete(channel);
    }

    public static void deleteChannel(Channel channel) {
        getDaoSession().getChannelDao().delete(channel);
    }

    public static void deleteChannel(VodChannel channel) {
        getDaoSession().getVodChannelDao().delete(channel);
    }

    private static void deleteDBChanSUBs() {
        // Empties the ChanSUB table. syncChansAllSUB calls it only after the stored favorite and
        // lock flags have been copied onto the new list.
        getDaoSession().getChanSUBDao().deleteAll();
    }

    private static void deleteDBChans() {
        // Empties the Chan table. syncChansAll calls it only after the stored flags have been
        // carried over.
        getDaoSession().getChanDao().deleteAll();
    }

    public static void deletePackage(Package pack) {
        getDaoSession().getPackageDao().delete(pack);
    }

    public static void deletePackageFilm(PackageFilm packageFilm) {
        getDaoSession().getPackageFilmDao().delete(packageFilm);
    }

    public static void deletePackageSeries(PackageSeries pack) {
        getDaoSession().getPackageSeriesDao().delete(pack);
    }

    public static void deleteSUBEpg() {
        // Clears both EPG tables, so neither table keeps rows from an older guide. syncSUBEpg
        // calls this before inserting a fresh result.
        getDaoSession().getEpgChannelInfoDao().deleteAll();
        getDaoSession().getEpgProgrammeInfoDao().deleteAll();
    }

    public static void deleteVodChan(VodChan channel) {
        getDaoSession().getVodChanDao().delete(channel);
    }

    public static void deleteVodChanIUDX() {
        // Clears the VodChanIUD and CatIUD tables together, in that order, outside a shared
        // transaction.
        getDaoSession().getVodChanIUDDao().deleteAll();
        getDaoSession().getCatIUDDao().deleteAll();
    }

    private static void deleteVodChanList(List<VodChan> channels) {
        // Batch delete in one transaction. syncVodChans with isDelete supplies the movie rows of
        // one category.
        getDaoSession().getVodChanDao().deleteInTx(channels);
    }

    private static void deleteVodChannelByPackId(long packId) {
        // Loads the VodChannel rows of the pack and deletes them together. An empty result skips
        // the delete call entirely.
        LogUtil.logInfo("delete packId: " + packId);
        List<VodChannel> channels = getDaoSession().getVodChannelDao().queryBuilder()
                .where(VodChannelDao.Properties.PackId.eq(packId)).list();
        if (channels != null && channels.size() > 0) {
            getDaoSession().getVodChannelDao().deleteInTx(channels);
        }
    }

    public static List<AppEntry> getApps(long type) {
        // Returns the app entries of one type. saveApps uses the same type field, together with
        // the package name, to avoid adding duplicates.
        return getDaoSession().getAppEntryDao().queryBuilder().where(AppEntryDao.Properties.Type.eq(type)).list();
    }

    public static Cat getCat(long categoryId, String parentId) {
        // Returns the first Cat that matches both the category id and the parent id, or null when
        // none does.
        List<Cat> cats = getDaoSession().getCatDao().queryBuilder()
                .where(CatDao.Properties.CategoryId.eq(categoryId), new WhereCondition[]{CatDao.Properties.ParentId.eq(parentId)}).limit(1).list();
        if (cats != null && cats.size() > 0) {
            return cats.get(0);
        }
        return null;
    }

    public static List<CatIUD> getCatIUDs(long parentId) {
        // Returns the stored IUD categories under one parent. syncCatIUD uses them as the old
        // state to reconcile against.
        return getDaoSession().getCatIUDDao().queryBuilder().where(CatIUDDao.Properties.ParentId.eq(parentId)).list();
    }

    public static List<Cat> getCats(long parent) {
        // All categories under one parent. syncCat with isDelete removes exactly these rows.
        return getDaoSession().getCatDao().queryBuilder().where(CatDao.Properties.ParentId.eq(parent)).list();
    }

    public static Chan getChan(String id) {
        // Looks up a row by primary key. greenDAO's load returns null when no row has that key.
        return getDaoSession().getChanDao().load(id);
    }

    public static ChanSUB getChanSUB(String id) {
        return getDaoSession().getChanSUBDao().load(id);
    }

    private static List<ChanSUB> getChanSUBs() {
        // whereOr ORs its conditions, so the result is every ChanSUB marked favorite or locked,
        // across all categories. syncChansAllSUB copies their flags onto the new list.
        return getDaoSession().getChanSUBDao().queryBuilder().whereOr(
                ChanSUBDao.Properties.IsFavorite.eq(true),
                ChanSUBDao.Properties.IsLock.eq(true),
                new WhereCondition[0]
        ).list();
    }

    public static List<ChanSUB> getChanSUBs(long categoryId) {
        // Returns the ChanSUB rows of one category. syncChanSUBsSim reconciles these by title.
        return getDaoSession().getChanSUBDao().queryBuilder().where(ChanSUBDao.Properties.CatId.eq(categoryId)).list();
    }

    public static Channel getChannel(String id) {
        return getDaoSession().getChannelDao().load(id);
    }

    public static List<Channel> getChannels() {
        // Returns every Channel that is favorite or locked. syncChannels reads its flags and open
        // counts only from these rows.
        return getDaoSession().getChannelDao().queryBuilder().whereOr(
                ChannelDao.Properties.IsFavorite.eq(true),
                ChannelDao.Properties.IsLock.eq(true),
                new WhereCondition[0]
        ).list();
    }

    public static List<Channel> getChannels(long packId) {
        // Returns the Channel rows of one pack. getQhdChannels runs the same query.
        return getDaoSession().getChannelDao().queryBuilder().where(ChannelDao.Properties.PackId.eq(packId)).list();
    }

    private static List<Chan> getChans() {
        // Returns every Chan that is favorite or locked, across all categories. It feeds
        // syncChansAll.
        return getDaoSession().getChanDao().queryBuilder().whereOr(
                ChanDao.Properties.IsFavorite.eq(true),
                ChanDao.Properties.IsLock.eq(true),
                new WhereCondition[0]
        ).list();
    }

    public static List<Chan> getChans(long categoryId) {
        // Returns the Chan rows of one category. syncChans and syncChansSim treat this as the old
        // state of that category.
        return getDaoSession().getChanDao().queryBuilder().where(ChanDao.Properties.CatId.eq(categoryId)).list();
    }

    public static String getCode() {
        // The preference holds a JSON array of login entries. Nothing is parsed when it is empty,
        // and the method then returns "".
        String entry = PrefsUtil.getStringOrDefault("login server type select","");
        if (!TextUtils.isEmpty(entry)) {
            // The anonymous TypeToken subclass records the generic ArrayList<LoginTypeEntry> type.
            // Gson then builds LoginTypeEntry elements instead of generic maps.
            Type type = new TypeToken<ArrayList<LoginTypeEntry>>() {
            }.getType();
            List<LoginTypeEntry> list =new Gson().fromJson(entry, type);
            // The first match in list order wins. Example: entries with ids 3 and 0, both with
            // state 0 and login state 0, return the second entry's type.
            for (int i = 0; i < list.size(); i++) {
                LoginTypeEntry bean = list.get(i);
                // State, login state and id must all be 0. An entry with any of them non-zero is
                // passed over.
                if (bean.getState()==0&&bean.getLoginState()==0&&bean.getId()==0){
                    return bean.getType();
                }
            }
        }
        // Returned when the preference is empty or no entry passes the test. getUserInfo() then
        // derives its code from this empty string.
        return "";
    }

    public static DaoMaster getDaoMaster() {
        // The unlocked check keeps later calls lock-free. The second check inside the lock stops
        // two racing threads from each opening their own helper.
        if (daoMaster == null) {
            synchronized (DBManager.class) {
                if (daoMaster == null) {
                    // The helper opens or creates the named database file and runs
                    // DbOpenHelper.onUpgrade when the schema version rises. A different name
                    // string would open a separate file.
                    DaoMaster.DevOpenHelper helper = new DbOpenHelper(AppContextHolder.context,"costombox.db");
                        // getWritableDb opens the database at this point, so the first caller pays
                        // for creation or migration on its own thread.
                        daoMaster = new DaoMaster(helper.getWritableDb());
                }
            }
        }
        return daoMaster;
    }

    public static DaoSession getDaoSession() {
        // Same double-checked pattern as getDaoMaster. Each DAO getter in this class works on the
        // one session stored here.
        if (daoSession == null) {
            synchronized (DBManager.class) {
                if (daoSession == null) {
                    // getDaoMaster locks DBManager.class again while this thread already holds it.
                    // Java monitors are reentrant, so this does not deadlock.
                    if (daoMaster == null) {
                        daoMaster = getDaoMaster();
                    }
                    // The session is created once from the shared DaoMaster and then reused for
                    // the life of the process.
                    daoSession = daoMaster.newSession();
                }
            }
        }
        return daoSession;
    }

    public static List<EpgProgrammeInfo> getEpgData(String channelName) {
        // Looks up EPG channel info by display name. When several entries share the name, only the
        // first one is used.
        List<EpgChannelInfo> channelInfoList = getDaoSession().getEpgChannelInfoDao().queryBuilder()
                .where(EpgChannelInfoDao.Properties.DisplayName.eq(channelName)).list();
        if (channelInfoList != null && channelInfoList.size() > 0) {
            EpgChannelInfo channelInfo = channelInfoList.get(0);
            // Programmes are matched on the channel id taken from that info. A null id means no
            // lookup is done and the method returns null.
            if (channelInfo.channelId != null) {
                return getDaoSession().getEpgProgrammeInfoDao().queryBuilder()
                        .where(EpgProgrammeInfoDao.Properties.ChannelS.eq(channelInfo.channelId)).list();
            }
        }
        // null means no channel info matched or its id was null. A channel whose id matched but
        // has no programmes gives an empty list, so callers must handle both results.
        return null;
    }

    public static List<Channel> getFavoriteChannels(boolean isFavorite) {
        // The flag is matched exactly, so passing false returns the channels that are not
        // favorites.
        return getDaoSession().getChannelDao().queryBuilder().where(ChannelDao.Properties.IsFavorite.eq(isFavorite)).list();
    }

    public static List<ChanSUB> getFavoriteChanSUBs() {
        return getDaoSession().getChanSUBDao().queryBuilder().where(ChanSUBDao.Properties.IsFavorite.eq(true)).list();
    }

    public static List<Chan> getFavoriteChans() {
        return getDaoSession().getChanDao().queryBuilder().where(ChanDao.Properties.IsFavorite.eq(true)).list();
    }

    public static List<PackageSeries> getFavoritePackagesSeries(boolean isFavorite) {
        return getDaoSession().getPackageSeriesDao().queryBuilder().where(PackageSeriesDao.Properties.IsFavorite.eq(isFavorite)).list();
    }

    public static List<Cat> getFavoriteSeries(boolean isFavorite) {
        // Reads the Cat table. The isFavorite argument is matched exactly, as in the other
        // getFavorite methods.
        return getDaoSession().getCatDao().queryBuilder().where(CatDao.Properties.IsFavorite.eq(isFavorite)).list();
    }

    public static List<VodChan> getFavoriteVodChan(boolean isFavorite, String mediaType) {
        // Both conditions must hold: the favorite flag equals the argument and the channel type
        // equals mediaType.
        return getDaoSession().getVodChanDao().queryBuilder().where(VodChanDao.Properties.IsFavorite.eq(isFavorite),
                new WhereCondition[]{VodChanDao.Properties.ChannelType.eq(mediaType)}).list();
    }

    public static List<Chan> getFirstChan() {
        // Returns a list of at most one row, empty when the table is empty. No order is requested,
        // so which row comes back is up to SQLite.
        return getDaoSession().getChanDao().queryBuilder().limit(1).list();
    }

    public static List<ChanSUB> getFirstChanSUB() {
        return getDaoSession().getChanSUBDao().queryBuilder().limit(1).list();
    }

    public static List<Channel> getFirstChannel() {
        return getDaoSession().getChannelDao().queryBuilder().limit(1).list();
    }

    public static Package getFirstPackage() {
        // unique() on a one-row limit gives the entity or null, and never a list.
        return getDaoSession().getPackageDao().queryBuilder().limit(1).unique();
    }

    public static Package getPackage(long id) {
        return null;
    }

    public static long getPackageCountFormType(String type) {
        // Counts packages of one type without loading them.
        return getDaoSession().getPackageDao().queryBuilder().where(PackageDao.Properties.Type.eq(type)).count();
    }

    public static List<PackageFilm> getPackageFilms() {
        return getDaoSession().getPackageFilmDao().queryBuilder().list();
    }

    public static List<PackageFilm> getPackageFilms(long parentId) {
        // Filters films by parent id only. getPackagesFilmFromParentId adds a type filter.
        return getDaoSession().getPackageFilmDao().queryBuilder().where(PackageFilmDao.Properties.ParentId.eq(parentId)).list();
    }

    public static PackageSeries getPackageSeries(long id) {
        // Matches on the Id property and returns the first hit, or null when there is none.
        List<PackageSeries> packagesSeriesList = getDaoSession().getPackageSeriesDao().queryBuilder().where(PackageSeriesDao.Properties.Id.eq(id)).list();
        if (packagesSeriesList != null && packagesSeriesList.size() > 0) {
            return packagesSeriesList.get(0);
        }
        return null;
    }

    public static List<PackageSeries> getPackageSeriesByParentId(String... parentIds) {
        // Uses exactly the first four parent ids, ORed together. Fewer than four arguments throws
        // ArrayIndexOutOfBoundsException, and any extra ids are ignored.
        return getDaoSession().getPackageSeriesDao().queryBuilder().whereOr(PackageSeriesDao.Properties.ParentId.eq(parentIds[0]), PackageSeriesDao.Properties.ParentId.eq(parentIds[1]), new WhereCondition[]{PackageSeriesDao.Properties.ParentId.eq(parentIds[2]), PackageSeriesDao.Properties.ParentId.eq(parentIds[3])}).list();
    }

    public static List<PackageSeries> getPackageSeriesLike(long parentId, String content) {
        // Substring search on the name, limited to three rows under the parent. Any % or _ in
        // content acts as a SQL LIKE wildcard.
        return getDaoSession().getPackageSeriesDao().queryBuilder().where(
                PackageSeriesDao.Properties.ParentId.eq(parentId),
                new WhereCondition[]{PackageSeriesDao.Properties.Name.like("%" + content + "%")}
        ).limit(3).list();
    }

    public static List<Package> getPackages() {
        // Returns the packages that are favorite or locked. syncPackage copies flags only from
        // these rows.
        return getDaoSession().getPackageDao().queryBuilder().whereOr(
                PackageDao.Properties.IsFavorite.eq(true),
                PackageDao.Properties.IsLock.eq(true),
                new WhereCondition[0]
        ).list();
    }

    public static List<Package> getPackages(long parentId) {
        return getDaoSession().getPackageDao().queryBuilder().where(PackageDao.Properties.ParentId.eq(parentId)).list();
    }

    public static List<PackageFilm> getPackagesFilmByType(String type) {
        return getDaoSession().getPackageFilmDao().queryBuilder().where(PackageFilmDao.Properties.Type.eq(type)).list();
    }

    public static List<PackageFilm> getPackagesFilmFromParentId(String parentId, String activeCode) {
        // Parent id and type are ANDed. The type column is compared with the value named
        // activeCode.
        return getDaoSession().getPackageFilmDao().queryBuilder().where(PackageFilmDao.Properties.ParentId.eq(parentId), new WhereCondition[]{PackageFilmDao.Properties.Type.eq(activeCode)}).list();
    }

    public static List<Package> getPackagesFromParentId(String parentId, String activeCode) {
        return getDaoSession().getPackageDao().queryBuilder().where(PackageDao.Properties.ParentId.eq(parentId), new WhereCondition[]{PackageDao.Properties.Type.eq(activeCode)}).list();
    }

    public static List<PackageSeries> getPackagesSeries() {
        // Returns the favorite or locked package series. syncPackageSeries copies flags only from
        // these rows.
        return getDaoSession().getPackageSeriesDao().queryBuilder().whereOr(
                PackageSeriesDao.Properties.IsFavorite.eq(true),
                PackageSeriesDao.Properties.IsLock.eq(true),
                new WhereCondition[0]
        ).list();
    }

    public static List<PackageSeries> getPackagesSeries(long parentId) {
        // Returns the same rows as getPackagesSeriesByParentId(long) below.
        return getDaoSession().getPackageSeriesDao().queryBuilder().where(PackageSeriesDao.Properties.ParentId.eq(parentId)).list();
    }

    public static List<PackageSeries> getPackagesSeriesByParentId(long parentId) {
        return getDaoSession().getPackageSeriesDao().queryBuilder().where(PackageSeriesDao.Properties.ParentId.eq(parentId)).list();
    }

    public static List<PackageSeries> getPackagesSeriesByType(String type) {
        // Filters package series by type only.
        return getDaoSession().getPackageSeriesDao().queryBuilder().where(PackageSeriesDao.Properties.Type.eq(type)).list();
    }

    public static List<Package> getQhdAllPackages(String packageType) {
        // Returns the packages of one type. getQhdFirstPackages runs the same query limited to one
        // row.
        return getDaoSession().getPackageDao().queryBuilder().where(PackageDao.Properties.Type.eq(packageType)).list();
    }

    public static List<Channel> getQhdChannels(long packageId) {
        return getDaoSession().getChannelDao().queryBuilder().where(ChannelDao.Properties.PackId.eq(packageId)).list();
    }

    public static Package getQhdFirstPackages(String packageType) {
        // limit(1) keeps the query to a single row. The size check turns "no package of this type"
        // into null.
        List<Package> bouquets = getDaoSession().getPackageDao().queryBuilder().where(PackageDao.Properties.Type.eq(packageType)).limit(1).list();
        if (bouquets.size() > 0) {
            return bouquets.get(0);
        }
        return null;
    }

    public static List<VodChan> getSUBSearchContent(String mediaType, String content) {
        // Searches the VodChan table for the given channel type with the title as a substring,
        // returning at most 16 rows.
        return getDaoSession().getVodChanDao().queryBuilder().where(
                VodChanDao.Properties.ChannelType.eq(mediaType),
                new WhereCondition[]{VodChanDao.Properties.ChannelTitle.like("%" + content + "%")}
        ).limit(16).list();
    }

    public static List<Cat> getSearchCats(long parentId, String content) {
        // Substring search on category names under one parent, returning at most ten rows.
        return getDaoSession().getCatDao().queryBuilder().where(
                CatDao.Properties.ParentId.eq(parentId),
                new WhereCondition[]{CatDao.Properties.CategoryName.like("%" + content + "%")}
        ).limit(10).list();
    }

    /**
     * Returns the cached UserInfo when one exists. Otherwise the code is the part of the stored
     * "type@code" after the '@'. Example: "x@abc" gives "abc". With no '@', including the empty
     * string getCode returns when nothing matches, the code is "".
     */
    public static UserInfo getUserInfo() {
        // Once a UserInfo has been built, preferences and device values are no longer read, until
        // getUserInfo(String) replaces it.
        if (userInfo != null) {
            return userInfo;
        }
        // getCode returns "" when no login entry qualifies. getCodePart then receives that empty
        // string.
        String temp =getCode();
        String entry = AccountUtil.getCodePart(temp, 1);
        return getUserInfo(entry);
    }

    public static UserInfo getUserInfo(String code){
        // Builds a new object on every call and replaces the cache. Any later getUserInfo()
        // returns this instance, even if the stored login entry changes.
        userInfo = new UserInfo(code, DeviceUtil.getWlanMacAddress(),
                DeviceUtil.getDeviceId(AppContextHolder.context), Build.MODEL);
        return userInfo;
    }

    public static VodChan getVodChan(Long channelId) {
        // This overload takes a boxed Long and finds one item by channel id. A primitive long
        // argument selects getVodChan(long) instead, which returns a category's movie list.
        List<VodChan> channels = getDaoSession().getVodChanDao()
                .queryBuilder().where(VodChanDao.Properties.ChannelId.eq(channelId)).list();
        // Only the first row is returned if several share the channel id. null means none was
        // found.
        if (channels !=null && channels.size() >0){
            return channels.get(0);
        }
        return null;
    }

    public static List<VodChan> getVodChan(long categoryId) {
        // Returns the movie rows of one category. getVodChans(Long) runs the same query.
        return getDaoSession().getVodChanDao().queryBuilder().where(
                VodChanDao.Properties.CatId.eq(categoryId),
                new WhereCondition[]{VodChanDao.Properties.ChannelType.eq("movie")}).list();
    }

    public static VodChanIUD getVodChanIUD(String id) {
        // Looks up the primary key. greenDAO returns null when the key is absent.
        return getDaoSession().getVodChanIUDDao().load(id);
    }

    public static List<VodChanIUD> getVodChanIUD(long categoryId) {
        // Returns all IUD items of a category, whatever their type.
        return getDaoSession().getVodChanIUDDao().queryBuilder().where(VodChanIUDDao.Properties.CatId.eq(categoryId)).list();
    }

    public static List<VodChanIUD> getVodChanIUD(boolean isFavorite) {
        // The exact flag is matched, so false returns the non-favorite items.
        return getDaoSession().getVodChanIUDDao().queryBuilder().where(VodChanIUDDao.Properties.IsFavorite.eq(isFavorite)).list();
    }

    public static List<VodChanIUD> getVodChanIUDByType(String mediaType) {
        // Returns the favorite IUD items of one channel type. Locked items that are not favorites
        // are left out.
        return getDaoSession().getVodChanIUDDao().queryBuilder().where(
                VodChanIUDDao.Properties.IsFavorite.eq(true),
                new WhereCondition[]{VodChanIUDDao.Properties.ChannelType.eq(mediaType)}
        ).list();
    }

    public static List<VodChanIUD> getVodChanIUDLike(String mediaType, String content) {
        // Substring title search within one type, returning at most 20 rows.
        return getDaoSession().getVodChanIUDDao().queryBuilder().where(
                VodChanIUDDao.Properties.ChannelType.eq(mediaType),
                new WhereCondition[]{VodChanIUDDao.Properties.ChannelTitle.like("%" + content + "%")}
        ).limit(20).list();
    }

    public static List<VodChan> getVodChanSeries(long categoryId) {
        // Same category filter as getVodChan(long), but for rows of type "series".
        return getDaoSession().getVodChanDao().queryBuilder().where(
                VodChanDao.Properties.CatId.eq(categoryId),
                new WhereCondition[]{VodChanDao.Properties.ChannelType.eq("series")}).list();
    }

    public static VodChannel getVodChannel(Long packId) {
        // Returns the first channel of a pack, or null when the pack has none.
        List<VodChannel> channels = getDaoSession().getVodChannelDao().queryBuilder().where(VodChannelDao.Properties.PackId.eq(packId)).list();
        if (channels != null && channels.size() > 0) {
            return channels.get(0);
        }
        return null;
    }

    public static VodChannel getVodChannel(String ch) {
        // Returns the first channel whose ch equals the argument, or null when none does.
        List<VodChannel> channels = getDaoSession().getVodChannelDao().queryBuilder().where(VodChannelDao.Properties.Ch.eq(ch)).list();
        if (channels != null && channels.size() > 0) {
            return channels.get(0);
        }
        return null;
    }

    public static List<VodChannel> getVodChannels() {
        // Returns every VodChannel that is favorite or locked. syncVodChannels reads its flags
        // from these rows.
        return getDaoSession().getVodChannelDao().queryBuilder().whereOr(
                VodChannelDao.Properties.IsFavorite.eq(true),
                VodChannelDao.Properties.IsLock.eq(true),
                new WhereCondition[0]
        ).list();
    }

    public static List<VodChannel> getVodChannels(long packId) {
        return getDaoSession().getVodChannelDao().queryBuilder().where(VodChannelDao.Properties.PackId.eq(packId)).list();
    }

    public static List<VodChannel> getVodChannelsFL(long packId) {
        // Chaining where and then whereOr ANDs them, so the result is pack match AND (favorite OR
        // locked).
        return getDaoSession().getVodChannelDao().queryBuilder().where(VodChannelDao.Properties.PackId.eq(packId))
                .whereOr(
                        VodChannelDao.Properties.IsFavorite.eq(true),
                        VodChannelDao.Properties.IsLock.eq(true),
                        new WhereCondition[0]
                ).list();
    }

    public static List<VodChannel> getVodChannelsLikes(long packId, String content) {
        // Substring name search inside one pack, returning at most three rows.
        return getDaoSession().getVodChannelDao().queryBuilder().where(
                VodChannelDao.Properties.PackId.eq(packId),
                new WhereCondition[]{VodChannelDao.Properties.Name.like("%" + content + "%")}
        ).limit(3).list();
    }

    private static List<VodChan> getVodChans() {
        // Returns every VodChan that is favorite or locked, whatever its type. syncVodChansAll
        // reads its flags from these rows.
        return getDaoSession().getVodChanDao().queryBuilder().whereOr(
                VodChanDao.Properties.IsFavorite.eq(true),
                VodChanDao.Properties.IsLock.eq(true),
                new WhereCondition[0]
        ).list();
    }

    public static List<VodChan> getVodChans(Long categoryId) {
        // Returns only the movie rows of a category. sycnVodChans and syncVodChans with isDelete
        // work on this set, so series rows in the same category are left alone.
        return getDaoSession().getVodChanDao().queryBuilder().where(
                VodChanDao.Properties.CatId.eq(categoryId),
                new WhereCondition[]{VodChanDao.Properties.ChannelType.eq("movie")}).list();
    }

    private static List<VodChanIUD> getVodChansSUB() {
        // Returns every IUD item that is favorite or locked. syncVodChansIUDAll(list) reads its
        // flags from these rows.
        return getDaoSession().getVodChanIUDDao().queryBuilder().whereOr(
                VodChanIUDDao.Properties.IsFavorite.eq(true),
                VodChanIUDDao.Properties.IsLock.eq(true),
                new WhereCondition[0]
        ).list();
    }

    private static List<VodChanIUD> getVodChansX(String mediaType) {
        // Returns rows of type mediaType that are also favorite or locked. The where and whereOr
        // parts are ANDed.
        return getDaoSession().getVodChanIUDDao().queryBuilder().where(
                VodChanIUDDao.Properties.ChannelType.eq(mediaType)).whereOr(
                VodChanIUDDao.Properties.IsFavorite.eq(true),
                VodChanIUDDao.Properties.IsLock.eq(true),
                new WhereCondition[0]
        ).list();
    }

    public static List<VodChannel> getVodFavoriteChannels(long packId, boolean isFavorite) {
        // Both the pack id and the exact favorite flag must match.
        return getDaoSession().getVodChannelDao().queryBuilder()
                .where(VodChannelDao.Properties.PackId.eq(packId),
                        new WhereCondition[]{VodChannelDao.Properties.IsFavorite.eq(isFavorite)}).list();
    }

    public static List<Chan> loadCacheUpData(int type, long categoryId) {
        // Type 0 returns every archived channel, and categoryId is ignored. Type 1 also limits the
        // result to the category. Any other type gives an empty list without querying.
        if (type == 0) {
            return getDaoSession().getChanDao().queryBuilder().where(ChanDao.Properties.Tv_archive.eq(1)).list();
        } else if (type == 1) {
            // The archive flag is compared with 1, and the category condition is ANDed to it.
            return getDaoSession().getChanDao().queryBuilder().where(ChanDao.Properties.Tv_archive.eq(1), new WhereCondition[]{ChanDao.Properties.CatId.eq(categoryId)}).list();
        } else {
            // A fresh mutable list is returned rather than null, so callers can iterate without a
            // null check.
            return new ArrayList<>();
        }
    }

    public static List<ChanSUB> loadCacheUpDataSUB(int type, long categoryId) {
        // Same type switch as loadCacheUpData, applied to the ChanSUB table.
        if (type == 0) {
            return getDaoSession().getChanSUBDao().queryBuilder().where(ChanSUBDao.Properties.Tv_archive.eq(1)).list();
        } else if (type == 1) {
            return getDaoSession().getChanSUBDao().queryBuilder().where(ChanSUBDao.Properties.Tv_archive.eq(1), new WhereCondition[]{ChanSUBDao.Properties.CatId.eq(categoryId)}).list();
        } else {
            return new ArrayList<>();
        }
    }

    public static Cat loadCatByCatId(long categoryId, int parentId) {
        // The int parent id is matched together with the category id. Unlike getCat there is no
        // limit, and only the first row is returned.
        List<Cat> cats = getDaoSession().getCatDao().queryBuilder().where(CatDao
                .Properties.CategoryId.eq(categoryId), new WhereCondition[]{CatDao.Properties.ParentId.eq(parentId)}).list();
        if (cats != null && cats.size() > 0){
            return cats.get(0);
        }
        return null;
    }

    public static Observable<ChanSUB> loadFirstChanDotaa() {
        // The activeCode is read from getUserInfo() once, when the chain is built. The
        // per-category requests call getUserInfo() again as each one is made.
        return ApiClient.getCategoriesAltB(DBManager.getUserInfo().activeCode)
                .flatMap(new Function<CatList, Observable<Cat>>() {
                    @Override
                    public Observable<Cat> apply(CatList catList) throws Exception {
                        // Turns the category list into separate emissions, so the following
                        // throttleFirst can let the first one through and drop the rest for ten
                        // seconds.
                        return Observable.fromIterable(catList.category);
                    }
                })
                .throttleFirst(10, TimeUnit.SECONDS)
                .flatMap(new Function<Cat, Observable<ChanSUBs>>() {
                    @Override
                    public Observable<ChanSUBs> apply(Cat cat) throws Exception {
                        // Runs only for the categories that got past the throttle. Example:
                        // categories A, B and C arrive together, so only A's channels are
                        // requested.
                        return ApiClient
                                .getChanSUBsAlt(cat.categoryId, DBManager.getUserInfo());
                    }
                })
                .flatMap(new Function<ChanSUBs, ObservableSource<ChanSUB>>() {
                    @Override
                    public ObservableSource<ChanSUB> apply(ChanSUBs chanSUBs) throws Exception {
                        // The following throttleFirst passes the first channel and drops the
                        // others that arrive within ten seconds. If the first category has no
                        // channels, the chain completes without emitting anything.
                        return Observable.fromIterable(chanSUBs.channels);
                    }
                })
                .throttleFirst(10, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<Chan> loadFirstChanIUD() {
        // Same fetch-first shape as loadFirstChanDotaa, using the IUD category endpoint and Chan
        // lists. Network work runs on the io scheduler, and results are delivered on the main
        // thread.
        return ApiClient.getCategoriesIUD(DBManager.getUserInfo())
                .flatMap(new Function<CatList, Observable<Cat>>() {
                    @Override
                    public Observable<Cat> apply(CatList cats) throws Exception {
                        return Observable.fromIterable(cats.category);
                    }
                })
                .throttleFirst(10, TimeUnit.SECONDS)
                .flatMap(new Function<Cat, Observable<Chans>>() {
                    @Override
                    public Observable<Chans> apply(Cat category) throws Exception {
                        return ApiClient.getChans(category.categoryId, DBManager.getUserInfo());
                    }
                })
                .flatMap(new Function<Chans, ObservableSource<Chan>>() {
                    @Override
                    public ObservableSource<Chan> apply(Chans channelList) throws Exception {
                        return Observable.fromIterable(channelList.channels);
                    }
                })
                .throttleFirst(10, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<Chan> loadFirstChanIUDX() {
        // The login entry is read once, when the chain is assembled. Its URL and credentials are
        // captured and reused by every request below.
        final LoginTypeEntry entry = AccountUtil.getActiveLoginType();
        // The category request names its action with the string "get_live_categories" and returns
        // a bare list, not a wrapper object.
        return ApiClient.getCatListAlt(entry.getUrl(), entry.getUserName(), entry.getUserPwd(), "get_live_categories")
                .flatMap(new Function<List<Cat>, Observable<Cat>>() {
                    @Override
                    public Observable<Cat> apply(List<Cat> cats) throws Exception {
                        return Observable.fromIterable(cats);
                    }
                })
                .throttleFirst(10, TimeUnit.SECONDS)
                .flatMap(new Function<Cat, Observable<List<ChanX>>>() {
                    @Override
                    public Observable<List<ChanX>> apply(Cat category) throws Exception {
                        // The numeric category id is sent as a string parameter alongside the same
                        // credentials.
                        return ApiClient.getChanXList(entry.getUrl(), entry.getUserName(), entry.getUserPwd(), "get_live_streams", String.valueOf(category.categoryId));
                    }
                })
                .flatMap(new Function<List<ChanX>, ObservableSource<Chan>>() {
                    @Override
                    public ObservableSource<Chan> apply(List<ChanX> channelList) throws Exception {
                        // The server's ChanX items are converted to Chan entities with the same
                        // URL and credentials before they are emitted one by one.
                        return Observable.fromIterable(PackageUtil.ChanXList2ChanList(channelList, entry.getUrl(), entry.getUserName(), entry.getUserPwd()));
                    }
                })
                .throttleFirst(10, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<ChanSUB> loadFirstChanSUB() {
        return ApiClient.getCategoriesAlt(DBManager.getUserInfo().activeCode)
                .flatMap(new Function<CatList, Observable<Cat>>() {
                    @Override
                    public Observable<Cat> apply(CatList catList) throws Exception {
                        return Observable.fromIterable(catList.category);
                    }
                })
                .throttleFirst(10, TimeUnit.SECONDS)
                .flatMap(new Function<Cat, Observable<ChanSUBs>>() {
                    @Override
                    public Observable<ChanSUBs> apply(Cat category) throws Exception {
                        return ApiClient
                                .getChanSUBs(category.categoryId, DBManager.getUserInfo());
                    }
                })
                .flatMap(new Function<ChanSUBs, ObservableSource<ChanSUB>>() {
                    @Override
                    public ObservableSource<ChanSUB> apply(ChanSUBs chanSUBs) throws Exception {
                        return Observable.fromIterable(chanSUBs.channels);
                    }
                })
                .throttleFirst(10, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<Channel> loadFirstChannelQHD() {
        // The package list is requested with a null first argument. Only the user info varies
        // between calls.
        return ApiClient.getPackageList(null,DBManager.getUserInfo())
                .flatMap(new Function<PackageList, Observable<Package>>() {
                    @Override
                    public Observable<Package> apply(PackageList pack) {
                        return Observable.fromIterable(pack.bouquets);
                    }
                })
                .filter(new Predicate<Package>() {
                    @Override
                    public boolean test(Package aPackage) throws Exception {
                        // Packages of any type other than "1" are dropped before the throttle.
                        // Example: packages of types 2, 1, 1 select the second package, not the
                        // first.
                        return aPackage.type.equals("1");
                    }
                })
                .throttleFirst(10, TimeUnit.SECONDS)
                .flatMap(new Function<Package, Observable<Channels>>() {
                    @Override
                    public Observable<Channels> apply(Package pack) {
                        // Channels are requested only for the package that got through the
                        // throttle.
                        return ApiClient.getChannels(pack.id, DBManager.getUserInfo());
                    }
                })
                .flatMap(new Function<Channels, Observable<Channel>>() {
                    @Override
                    public Observable<Channel> apply(Channels channelList) {
                        return Observable.fromIterable(channelList.channels);
                    }
                })
                .throttleFirst(10, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static List<Chan> loadRegularChan() {
        // Returns up to 15 channels that have been opened at least once, most opened first.
        return getDaoSession().getChanDao().queryBuilder()
                .where(ChanDao.Properties.OpenTimes.gt(0))
                .orderDesc(ChanDao.Properties.OpenTimes)
                .limit(15)
                .list();
    }

    public static List<Channel> loadRegularChannels() {
        // Same ranking as loadRegularChan, applied to the Channel table.
        return getDaoSession().getChannelDao().queryBuilder()
                .where(ChannelDao.Properties.OpenTimes.gt(0))
                .orderDesc(ChannelDao.Properties.OpenTimes)
                .limit(15)
                .list();
    }

    public static void saveApps(AppEntry appEntry) {
        // The two chained where calls are ANDed, so a row counts only when both its type and its
        // package name match.
        Long count = getDaoSession().getAppEntryDao().queryBuilder()
                .where(AppEntryDao.Properties.Type.eq(appEntry.getType())).where(AppEntryDao.Properties.AppPackage.eq(appEntry.getAppPackage())).count();
        // An existing entry with the same type and package is left unchanged. The insert runs only
        // when the count is zero.
        if (count <= 0) {
            getDaoSession().getAppEntryDao().insertOrReplace(appEntry);
        }
    }

    public static void saveCat(Cat cat) {
        // An update, not an insert, so a Cat with no stored row is not added. The same holds for
        // the other save methods that call update.
        getDaoSession().getCatDao().update(cat);
    }

    public static void saveChannel(Chan channel) {
        getDaoSession().getChanDao().update(channel);
    }

    public static void saveChannel(ChanSUB channel) {
        getDaoSession().getChanSUBDao().update(channel);
    }

    public static void saveChannel(Channel channel) {
        getDaoSession().getChannelDao().update(channel);
    }

    public static void saveChannels(List<Channel> channels) {
        // Inserts or replaces the channels in one transaction. syncChannels calls this after
        // deleting all Channel rows.
        getDaoSession().getChannelDao().insertOrReplaceInTx(channels);
    }

    public static void saveChans(List<Chan> channels) {
        // Insert-or-replace in one transaction. Rows whose key already exists are overwritten.
        getDaoSession().getChanDao().insertOrReplaceInTx(channels);
    }

    public static void savePackage(Package pack) {
        getDaoSession().getPackageDao().update(pack);
    }

    public static void savePackageSeries(PackageSeries packageSeries) {
        getDaoSession().getPackageSeriesDao().update(packageSeries);
    }

    public static void saveVodChan(VodChan channel) {
        getDaoSession().getVodChanDao().update(channel);
    }

    public static void saveVodChanIUD(VodChanIUD channel) {
        getDaoSession().getVodChanIUDDao().update(channel);
    }

    public static void saveVodChannel(VodChannel channel) {
        getDaoSession().getVodChannelDao().update(channel);
    }

    public static List<Cat> searchCats(String content) {
        // The parent id is fixed to "201". Results are substring matches on the category name, at
        // most 15.
        return getDaoSession().getCatDao().queryBuilder().where(
                CatDao.Properties.ParentId.eq("201"),
                new WhereCondition[]{CatDao.Properties.CategoryName.like("%" + content + "%")}
        ).limit(15).list();
    }

    public static List<ChanSUB> searchChanSUBs(String content) {
        // Substring title search across all ChanSUB rows, returning at most 30 rows.
        return getDaoSession().getChanSUBDao().queryBuilder().where(ChanSUBDao.Properties.ChannelTitle.like("%" + content + "%")).limit(30).list();
    }

    public static List<Channel> searchChannels(String content) {
        return getDaoSession().getChannelDao().queryBuilder().where(ChannelDao.Properties.Name.like("%" + content + "%")).limit(30).list();
    }

    public static List<Chan> searchChans(String content) {
        return getDaoSession().getChanDao().queryBuilder().where(ChanDao.Properties.ChannelTitle.like("%" + content + "%")).limit(30).list();
    }

    public static List<VodChan> searchVodChans(String content) {
        // Searches only rows of type "movie", returning at most 30.
        return getDaoSession().getVodChanDao().queryBuilder().where(
                VodChanDao.Properties.ChannelTitle.like("%" + content + "%"),
                new WhereCondition[]{VodChanDao.Properties.ChannelType.eq("movie")}
        ).limit(30).list();
    }

    public static void sycnVodChans(List<VodChan> vodChans, Long parentId) {
        // Each incoming item is first stamped with the category and has its favorite, lock and
        // adult flags cleared. Only flags that match a stored item are restored below.
        for (VodChan channel : vodChans) {
            channel.catId = parentId;
            channel.isFavorite = false;
            channel.isLock = false;
            channel.adult = false;
        }
        // The old state is the stored movie rows of this category. Stored series rows are never
        // compared with the new list or deleted here.
        List<VodChan> vodChannels = getVodChans(parentId);
        Set<String> channelNames = new HashSet<>();
        for (VodChan chan : vodChannels) {
            for (VodChan newChan : vodChans) {
                // Once a stored title has been matched, a later stored row with the same title
                // skips every comparison. Example: stored A (favorite), A and B with new A and C
                // gives the new A the favorite flag, keeps the second stored A, and deletes B.
                if (channelNames.contains(chan.channelTitle)) {
                    continue;
                }
                if (chan.channelTitle.equals(newChan.channelTitle)) {
                    channelNames.add(chan.channelTitle);
                    newChan.isFavorite = chan.isFavorite;
                    newChan.isLock = chan.isLock;
                    break;
                }
            }
            // A stored title that no new item carries is deleted one row at a time, outside a
            // transaction.
            if (!channelNames.contains(chan.channelTitle)) {
                deleteVodChan(chan);
            }
        }
        // Matched stored rows are replaced by key, and the new titles are added.
        getDaoSession().getVodChanDao().insertOrReplaceInTx(vodChans);
    }

    public static void syncCat(List<Cat> categories, long parentId) {
        // A null or empty list writes nothing and returns. Stored categories are not compared, so
        // favorite and lock flags are not carried over.
        if (categories != null && categories.size() > 0) {
            for (Cat cat : categories) {
                // Every category is moved under parentId and has its flags reset before saving.
                cat.parentId = parentId;
                cat.isFavorite = false;
                cat.isLock = false;
            }
            LogUtil.logInfo("存储到本地的 Series 数据："  + categories.size());
            // Rows whose key already exists are overwritten with the reset flags.
            getDaoSession().getCatDao().insertOrReplaceInTx(categories);
        }
    }

    public static void syncCat(List<Cat> categories, long packId, boolean isDelete) {
        if (isDelete) {
            // The deletion runs before syncCat's own empty check. With isDelete true and an empty
            // list, the parent ends up with no categories.
            List<Cat> channels = getCats(packId);
            LogUtil.logError("批量删除本地的 Series 数据 " + "packId：" + packId + " ,数量： " + channels.size());
            deleteCatList(channels);
        }
        syncCat(categories, packId);
    }

    public static void syncCatIUD(List<CatIUD> categories, long parentId) {
        // Same reconciliation as syncChanSUBsSim, keyed on categoryName, for the CatIUD table.
        for (CatIUD cat : categories) {
            cat.parentId = parentId;
            cat.isFavorite = false;
            cat.isLock = false;
        }
        List<CatIUD> cats = getCatIUDs(parentId);
        Set<String> catNames = new HashSet<>();
        for (CatIUD cat : cats) {
            for (CatIUD newCat : categories) {
                // This check uses the new category's name. Once a new name has been claimed, later
                // stored categories with that name find no match, yet survive the delete check
                // below because the name is already in the set.
                if (catNames.contains(newCat.categoryName)) {
                    continue;
                }
                if (cat.categoryName.equals(newCat.categoryName)) {
                    catNames.add(cat.categoryName);
                    newCat.isFavorite = cat.isFavorite;
                    newCat.isLock = cat.isLock;
                    break;
                }
            }
            if (!catNames.contains(cat.categoryName)) {
                // Categories with no matching new name are deleted one at a time, before the batch
                // write.
                deleteCatIUD(cat);
            }
        }
        // The reconciled list is written with insert-or-replace in one transaction.
        getDaoSession().getCatIUDDao().insertOrReplaceInTx(categories);
    }

    public static void syncChanSUBsSim(List<ChanSUB> channels, long parentId) {
        // Each new channel is stamped with the category and has its favorite and lock flags
        // cleared. The adult flag is not touched here, unlike in syncChans.
        for (ChanSUB channel : channels) {
            LogUtil.logDebug("nowis", channel.channelTitle);
            channel.catId = parentId;
            channel.isFavorite = false;
            channel.isLock = false;
        }
        // The old state is every ChanSUB row stored under this category.
        List<ChanSUB> chanSUBS = getChanSUBs(parentId);
        Set<String> channelNames = new HashSet<>();
        for (ChanSUB chan : chanSUBS) {
            for (ChanSUB newChan : channels) {
                // Skips all comparisons for a stored title that was already matched. Duplicate
                // stored titles therefore neither copy flags again nor get deleted.
                if (channelNames.contains(chan.channelTitle)) {
                    continue;
                }
                if (chan.channelTitle.equals(newChan.channelTitle)) {
                    channelNames.add(chan.channelTitle);
                    newChan.isFavorite = chan.isFavorite;
                    newChan.isLock = chan.isLock;
                    break;
                }
            }
            if (!channelNames.contains(chan.channelTitle)) {
                // Stored channels whose title is gone from the new list are deleted individually.
                deleteChanSUB(chan);
            }
        }
        // Writes the whole reconciled list in one transaction.
        getDaoSession().getChanSUBDao().insertOrReplaceInTx(channels);
    }

    public static void syncChannels(List<Channel> channels, long parentId) {
        // Only favorite or locked channels are read back. A channel with neither flag loses its
        // open count when the table is replaced.
        List<Channel> chans = getChannels();
        if (chans != null && chans.size() > 0) {
            for (Channel newChan : channels) {
                for (Channel chan : chans) {
                    // Channels are matched by name, and no set is used, so one stored row can feed
                    // several new rows with the same name. New channels are not reset first, so
                    // unmatched ones keep their incoming flags.
                    if (chan.name.equals(newChan.name)) {
                        newChan.isFavorite = chan.isFavorite;
                        newChan.isLock = chan.isLock;
                        // Unlike the Chan sync methods, the open count is also carried over.
                        // loadRegularChannels ranks by this count.
                        newChan.openTimes = chan.openTimes;
                        break;
                    }
                }
            }
        }
        // Every Channel row is removed before the new list is saved. Channels absent from the new
        // list are therefore gone, favorites included.
        getDaoSession().getChannelDao().deleteAll();
        saveChannels(channels);
    }

    /**
     * Reconciles one category's channels by title, like syncChansSim. The final write goes through
     * saveChans, an insert-or-replace, so matched stored rows are overwritten.
     */
    public static void syncChans(List<Chan> channels, long parentId) {
        // The start time feeds the cost log at the end of the method.
        long start = System.currentTimeMillis();
        for (Chan channel : channels) {
            LogUtil.logDebug("nowis", channel.channelTitle);
            channel.catId = parentId;
            channel.isFavorite = false;
            channel.isLock = false;
            channel.adult = false;
        }
        // Reads the category's current rows before any are deleted, so their flags can still be
        // read.
        List<Chan> chans = getChans(parentId);
        Set<String> channelNames = new HashSet<>();
        for (Chan chan : chans) {
            for (Chan newChan : channels) {
                // Once a stored title has been claimed, the inner loop skips every remaining
                // comparison for that title. A repeated stored title is neither matched again nor
                // deleted.
                if (channelNames.contains(chan.channelTitle)) {
                    continue;
                }
                if (chan.channelTitle.equals(newChan.channelTitle)) {
                    channelNames.add(chan.channelTitle);
                    newChan.isFavorite = chan.isFavorite;
                    newChan.isLock = chan.isLock;
                    break;
                }
            }
            if (!channelNames.contains(chan.channelTitle)) {
                // Logged per removed title, just before its row is deleted.
                LogUtil.logDebug("delete channel " + chan.channelTitle);
                deleteChan(chan);
            }
        }
        // Stored titles absent from the new list were removed above; the rest are replaced.
        saveChans(channels);
        // Logs the elapsed time in milliseconds for the whole reconciliation.
        LogUtil.logDebug("sync cost " + (System.currentTimeMillis() - start));
    }

    public static void syncChansAll(List<Chan> channels) {
        // Only favorite or locked rows from all categories are consulted. Other stored rows are
        // simply replaced.
        List<Chan> chans = getChans();
        if (chans.size() > 0) {
            Set<String> channelNames = new HashSet<>();
            for (Chan newChan : channels) {
                for (Chan chan : chans) {
                    // The set holds stored titles that have already given their flags away. Each
                    // stored row feeds at most one new row. Example: new A1 and A2 with a stored
                    // favorite A gives the favorite flag only to A1.
                    if (channelNames.contains(chan.channelTitle)) {
                        continue;
                    }
                    if (chan.channelTitle.equals(newChan.channelTitle)) {
                        channelNames.add(chan.channelTitle);
                        newChan.isFavorite = chan.isFavorite;
                        newChan.isLock = chan.isLock;
                        break;
                    }
                }
            }
        }
        // The table is emptied after the flags have been copied. Titles missing from the new list
        // disappear, favorites included.
        deleteDBChans();
        LogUtil.logInfo("all chan size " + "syncChansAll: " + channels.size());
        // With the table empty, insert-or-replace acts as a plain insert, except for duplicate
        // keys within the list itself.
        getDaoSession().getChanDao().insertOrReplaceInTx(channels);
    }

    public static void syncChansAllSUB(List<ChanSUB> channels) {
        // Same scheme as syncChansAll, applied to the ChanSUB table.
        List<ChanSUB> chans = getChanSUBs();
        if (chans.size() > 0) {
            Set<String> channelNames = new HashSet<>();
            for (ChanSUB newChan : channels) {
                for (ChanSUB chan : chans) {
                    if (channelNames.contains(chan.channelTitle)) {
                        continue;
                    }
                    if (chan.channelTitle.equals(newChan.channelTitle)) {
                        channelNames.add(chan.channelTitle);
                        newChan.isFavorite = chan.isFavorite;
                        newChan.isLock = chan.isLock;
                        break;
                    }
                }
            }
        }
        // Clears ChanSUB only after the flag copy, because the flags are read from the rows this
        // removes.
        deleteDBChanSUBs();
        LogUtil.logError("存储到数据库的 catchup 数据：" + channels.size() );
        getDaoSession().getChanSUBDao().insertOrReplaceInTx(channels);
    }

    public static void syncChansSim(List<Chan> channels, long parentId) {
        // Same per-category title reconciliation as syncChans, but it writes directly through the
        // DAO instead of through saveChans, and logs nothing.
        for (Chan channel : channels) {
            LogUtil.logDebug("nowis", channel.channelTitle);
            channel.catId = parentId;
            channel.isFavorite = false;
            channel.isLock = false;
            channel.adult = false;
        }
        // The current rows of this category are the old state. Rows in other categories stay
        // untouched.
        List<Chan> chans = getChans(parentId);
        Set<String> channelNames = new HashSet<>();
        for (Chan chan : chans) {
            for (Chan newChan : channels) {
                if (channelNames.contains(chan.channelTitle)) {
                    continue;
                }
                if (chan.channelTitle.equals(newChan.channelTitle)) {
                    channelNames.add(chan.channelTitle);
                    newChan.isFavorite = chan.isFavorite;
                    newChan.isLock = chan.isLock;
                    break;
                }
            }
            if (!channelNames.contains(chan.channelTitle)) {
                // Each stored title absent from the new list is deleted individually.
                deleteChan(chan);
            }
        }
        getDaoSession().getChanDao().insertOrReplaceInTx(channels);
    }

    public static void syncPackage(List<Package> packages, long parentId) {
        // Matches on id, and only among packages that are favorite or locked. A package with
        // neither flag keeps its incoming values.
        List<Package> bouquets = getPackages();
        if (bouquets != null && bouquets.size() > 0) {
            for (Package newBouquetse : packages) {
                for (Package bouquetse : bouquets) {
                    // The id of each stored row is compared with equals, so stored ids must be
                    // non-null. No set is used, so a stored row can feed several new rows that
                    // share its id.
                    if (bouquetse.id.equals(newBouquetse.id)) {
                        newBouquetse.isFavorite = bouquetse.isFavorite;
                        newBouquetse.isLock = bouquetse.isLock;
                        break;
                    }
                }
            }
        }
        // The package table is emptied and refilled. Packages missing from the new list are
        // removed.
        getDaoSession().getPackageDao().deleteAll();
        getDaoSession().getPackageDao().insertOrReplaceInTx(packages);
    }

    public static void syncPackageFilms(List<PackageFilm> filmLists, long parentId) {
        // Unlike syncPackage, every stored film is consulted here, not just the favorite or locked
        // ones.
        List<PackageFilm> filmList = getPackageFilms();
        if (filmList != null && filmList.size() > 0) {
            for (PackageFilm newFilm : filmLists) {
                for (PackageFilm bean : filmList) {
                    // Matching uses the film id. The first stored film with that id supplies the
                    // favorite and lock flags.
                    if (bean.id.equals(newFilm.id)) {
                        newFilm.isFavorite = bean.isFavorite;
                        newFilm.isLock = bean.isLock;
                        break;
                    }
                }
            }
        }
        // Replaces the whole film table with the new list.
        getDaoSession().getPackageFilmDao().deleteAll();
        getDaoSession().getPackageFilmDao().insertOrReplaceInTx(filmLists);
    }

    public static void syncPackageSeries(List<PackageSeries> newBouquetses, long parentId) {
        // Flags come only from favorite or locked series, matched by id.
        List<PackageSeries> bouquets = getPackagesSeries();
        if (bouquets != null && bouquets.size() > 0) {
            for (PackageSeries newBouquetse : newBouquetses) {
                for (PackageSeries bouquetse : bouquets) {
                    if (bouquetse.id.equals(newBouquetse.id)) {
                        newBouquetse.isFavorite = bouquetse.isFavorite;
                        newBouquetse.isLock = bouquetse.isLock;
                        break;
                    }
                }
            }
        }
        // The whole series table is replaced, so series dropped by the server disappear locally.
        getDaoSession().getPackageSeriesDao().deleteAll();
        getDaoSession().getPackageSeriesDao().insertOrReplaceInTx(newBouquetses);
    }

    public static void syncSUBEpg(EpgResult result) {
        // Both EPG tables are emptied first. The plain inserts below would otherwise collide with
        // old keys.
        deleteSUBEpg();
        // insertInTx is a plain insert. A key repeated inside the result fails the transaction,
        // because there is no replace.
        getDaoSession().getEpgChannelInfoDao().insertInTx(result.channelInfolist);
        // Programmes are inserted after channel info. getEpgData finds them through the channel id
        // stored on that info.
        getDaoSession().getEpgProgrammeInfoDao().insertInTx(result.programmeInfoList);
    }

    public static void syncVodChannels(List<VodChannel> vodChannels, long packId) {
        // Flags are taken from the favorite or locked channels, matched on ch.
        List<VodChannel> channels = getVodChannels();
        if (channels != null && channels.size() > 0) {
            for (VodChannel newChan : vodChannels) {
                for (VodChannel channel : channels) {
                    // Each new channel's ch is the receiver of equals, so a new channel with a
                    // null ch throws here.
                    if (newChan.ch.equals(channel.ch)) {
                        newChan.isFavorite = channel.isFavorite;
                        newChan.isLock = channel.isLock;
                        break;
                    }
                }
            }
        }
        // Clears the VodChannel table, then writes the new list.
        getDaoSession().getVodChannelDao().deleteAll();
        getDaoSession().getVodChannelDao().insertOrReplaceInTx(vodChannels);
    }

    public static void syncVodChans(List<VodChan> vodAllList) {
        // A null or empty list writes nothing. There is no deletion and no flag carry-over: the
        // rows are reset and upserted.
        if (vodAllList != null && vodAllList.size() > 0) {
            for (VodChan vodChan : vodAllList) {
                // Titles are stored in their formatted form, which is what the title searches and
                // title matching later see.
                vodChan.channelTitle = TextFormatter.format(vodChan.channelTitle);
                vodChan.isFavorite = false;
                vodChan.isLock = false;
            }
            // Existing keys are overwritten with cleared flags, and everything else is inserted.
            getDaoSession().getVodChanDao().insertOrReplaceInTx(vodAllList);
        }
    }

    public static void syncVodChans(List<VodChan> vodList, long packId, boolean isDelete) {
        if (isDelete) {
            // The primitive packId is boxed to select getVodChans(Long), so only that category's
            // movie rows are removed.
            List<VodChan> channels = getVodChans(packId);
            LogUtil.logError("批量删除本地的 Films 数据 " + "packId：" + packId + " ,数量： " + channels.size());
            deleteVodChanList(channels);
        }
        // The new list is then upserted with cleared flags.
        syncVodChans(vodList);
    }

    public static void syncVodChansAll(List<VodChan> channels) {
        // Flags come from favorite or locked rows of every type. Each stored row feeds at most the
        // first new row with its title.
        List<VodChan> vodChannels = getVodChans();
        if (vodChannels.size() > 0) {
            Set<String> channelNames = new HashSet<>();
            for (VodChan newChan : channels) {
                for (VodChan chan : vodChannels) {
                    if (channelNames.contains(chan.channelTitle)) {
                        continue;
                    }
                    if (chan.channelTitle.equals(newChan.channelTitle)) {
                        channelNames.add(chan.channelTitle);
                        newChan.isFavorite = chan.isFavorite;
                        newChan.isLock = chan.isLock;
                        break;
                    }
                }
            }
        }
        // Every VodChan row is removed before the insert, whatever its type.
        deleteAllVodChans();
        getDaoSession().getVodChanDao().insertOrReplaceInTx(channels);
    }

    public static void syncVodChansIUDAll(List<VodChanIUD> channels) {
        // Same scheme as syncVodChansAll, applied to all IUD items.
        List<VodChanIUD> vodChannels = getVodChansSUB();
        if (vodChannels.size() > 0) {
            Set<String> channelNames = new HashSet<>();
            for (VodChanIUD newChan : channels) {
                for (VodChanIUD chan : vodChannels) {
                    if (channelNames.contains(chan.channelTitle)) {
                        continue;
                    }
                    if (chan.channelTitle.equals(newChan.channelTitle)) {
                        channelNames.add(chan.channelTitle);
                        newChan.isFavorite = chan.isFavorite;
                        newChan.isLock = chan.isLock;
                        break;
                    }
                }
            }
        }
        // Clears the whole IUD table, not just one type, before writing.
        deleteAllVodChansIUD();
        getDaoSession().getVodChanIUDDao().insertOrReplaceInTx(channels);
    }

    public static void syncVodChansIUDAll(List<VodChanIUD> channels, String mediaType) {
        // Only items of mediaType are consulted for flags. Items of other types are left out of
        // both the matching and the deletion.
        List<VodChanIUD> vodChannels = getVodChansX(mediaType);
        if (vodChannels.size() > 0) {
            Set<String> channelNames = new HashSet<>();
            for (VodChanIUD newChan : channels) {
                for (VodChanIUD chan : vodChannels) {
                    if (channelNames.contains(chan.channelTitle)) {
                        continue;
                    }
                    if (chan.channelTitle.equals(newChan.channelTitle)) {
                        channelNames.add(chan.channelTitle);
                        newChan.isFavorite = chan.isFavorite;
                        newChan.isLock = chan.isLock;
                        break;
                    }
                }
            }
        }
        // Deletes only this type's rows. Items of other types survive the resync.
        deleteAllVodChansIUD(mediaType);
        getDaoSession().getVodChanIUDDao().insertOrReplaceInTx(channels);
    }

    /**
     * Used by getDaoMaster to open the database and to handle schema version changes.
     */
    public static class DbOpenHelper extends DaoMaster.DevOpenHelper{

        public DbOpenHelper(Context context, String name) {
            super(context, name);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            // MigrationHelper is given the listener for its drop-all and create-all steps, plus
            // the DAO classes whose tables it handles during the upgrade. A new entity DAO must be
            // added to this list to be included.
            MigrationHelper.migrate(db, new MigrationHelper.ReCreateAllTableListener() {
                @Override
                public void onDropAllTables(Database db, boolean ifExists) {
                    // Delegates to the greenDAO-generated dropAllTables, which drops every table
                    // of the schema.
                    DaoMaster.dropAllTables(db, ifExists);
                }

                @Override
                public void onCreateAllTables(Database db, boolean ifNotExists) {
                    // Delegates to createAllTables, which builds the tables for the new schema
                    // version.
                    DaoMaster.createAllTables(db, ifNotExists);
                }
            } ,CatDao.class,
                    ChanDao.class,
                    VodChanDao.class,
                    VodChanIUDDao.class,
                    CatIUDDao.class,
                    ChanSUBDao.class,
                    PackageDao.class,
                    PackageFilmDao.class,
                    PackageSeriesDao.class,
                    ChannelDao.class,
                    VodChannelDao.class,
                    EpgChannelInfoDao.class,
                    EpgProgrammeInfoDao.class,
                    AppEntryDao.class);
        }
    }

}
