/*
 * Builds one DAO per entity for a session over a single database, each from a cloned config
 * carrying an identity scope of the requested type. The constructor works in three passes: it
 * clones and scopes all fourteen configs, then creates each DAO from its config and this session,
 * then registers each DAO with the base class under its entity class. After construction nothing
 * is rebuilt. The getters return those same DAO instances, and clear empties the identity scopes
 * held in the same configs.
 */
package com.milenor.custombox.DB;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * {@inheritDoc}
 * 
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * The configs are kept as fields so that clear can reach the same identity scope each DAO was
     * built with.
     */
    private final DaoConfig catDaoConfig;
    private final DaoConfig catIUDDaoConfig;
    private final DaoConfig chanDaoConfig;
    private final DaoConfig channelDaoConfig;
    private final DaoConfig chanSUBDaoConfig;
    private final DaoConfig epgChannelInfoDaoConfig;
    private final DaoConfig epgProgrammeInfoDaoConfig;
    private final DaoConfig packageDaoConfig;
    private final DaoConfig packageFilmDaoConfig;
    private final DaoConfig packageSeriesDaoConfig;
    private final DaoConfig vodChanDaoConfig;
    private final DaoConfig vodChanIUDDaoConfig;
    private final DaoConfig vodChannelDaoConfig;
    private final DaoConfig appEntryDaoConfig;

    /**
     * Each DAO is created once per session, so every caller of a getter shares that DAO and its
     * cache.
     */
    private final CatDao catDao;
    private final CatIUDDao catIUDDao;
    private final ChanDao chanDao;
    private final ChannelDao channelDao;
    private final ChanSUBDao chanSUBDao;
    private final EpgChannelInfoDao epgChannelInfoDao;
    private final EpgProgrammeInfoDao epgProgrammeInfoDao;
    private final PackageDao packageDao;
    private final PackageFilmDao packageFilmDao;
    private final PackageSeriesDao packageSeriesDao;
    private final VodChanDao vodChanDao;
    private final VodChanIUDDao vodChanIUDDao;
    private final VodChannelDao vodChannelDao;
    private final AppEntryDao appEntryDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        // The base class keeps db for the session-wide operations it offers.
        super(db);

        // For each DAO, the config is fetched from the shared map and passed through clone(). Only the
        // result is stored and given the session type, and the DAO built below uses that stored
        // config.
        catDaoConfig = daoConfigMap.get(CatDao.class).clone();
        // Example: with IdentityScopeType.Session the config gets an entity cache for this
        // session; with None it gets no cache.
        catDaoConfig.initIdentityScope(type);

        catIUDDaoConfig = daoConfigMap.get(CatIUDDao.class).clone();
        catIUDDaoConfig.initIdentityScope(type);

        chanDaoConfig = daoConfigMap.get(ChanDao.class).clone();
        chanDaoConfig.initIdentityScope(type);

        // ChannelDao's scope caches Channel objects by their name key, so loading the same name
        // twice through this session returns one object.
        channelDaoConfig = daoConfigMap.get(ChannelDao.class).clone();
        channelDaoConfig.initIdentityScope(type);

        chanSUBDaoConfig = daoConfigMap.get(ChanSUBDao.class).clone();
        chanSUBDaoConfig.initIdentityScope(type);

        epgChannelInfoDaoConfig = daoConfigMap.get(EpgChannelInfoDao.class).clone();
        epgChannelInfoDaoConfig.initIdentityScope(type);

        epgProgrammeInfoDaoConfig = daoConfigMap.get(EpgProgrammeInfoDao.class).clone();
        epgProgrammeInfoDaoConfig.initIdentityScope(type);

        packageDaoConfig = daoConfigMap.get(PackageDao.class).clone();
        packageDaoConfig.initIdentityScope(type);

        packageFilmDaoConfig = daoConfigMap.get(PackageFilmDao.class).clone();
        packageFilmDaoConfig.initIdentityScope(type);

        packageSeriesDaoConfig = daoConfigMap.get(PackageSeriesDao.class).clone();
        packageSeriesDaoConfig.initIdentityScope(type);

        vodChanDaoConfig = daoConfigMap.get(VodChanDao.class).clone();
        vodChanDaoConfig.initIdentityScope(type);

        vodChanIUDDaoConfig = daoConfigMap.get(VodChanIUDDao.class).clone();
        vodChanIUDDaoConfig.initIdentityScope(type);

        vodChannelDaoConfig = daoConfigMap.get(VodChannelDao.class).clone();
        vodChannelDaoConfig.initIdentityScope(type);

        appEntryDaoConfig = daoConfigMap.get(AppEntryDao.class).clone();
        appEntryDaoConfig.initIdentityScope(type);

        // DAOs are built only after every config is scoped, and each receives this session as its
        // owner.
        catDao = new CatDao(catDaoConfig, this);
        catIUDDao = new CatIUDDao(catIUDDaoConfig, this);
        chanDao = new ChanDao(chanDaoConfig, this);
        channelDao = new ChannelDao(channelDaoConfig, this);
        chanSUBDao = new ChanSUBDao(chanSUBDaoConfig, this);
        epgChannelInfoDao = new EpgChannelInfoDao(epgChannelInfoDaoConfig, this);
        epgProgrammeInfoDao = new EpgProgrammeInfoDao(epgProgrammeInfoDaoConfig, this);
        packageDao = new PackageDao(packageDaoConfig, this);
        packageFilmDao = new PackageFilmDao(packageFilmDaoConfig, this);
        packageSeriesDao = new PackageSeriesDao(packageSeriesDaoConfig, this);
        vodChanDao = new VodChanDao(vodChanDaoConfig, this);
        vodChanIUDDao = new VodChanIUDDao(vodChanIUDDaoConfig, this);
        vodChannelDao = new VodChannelDao(vodChannelDaoConfig, this);
        appEntryDao = new AppEntryDao(appEntryDaoConfig, this);

        // Registration maps each entity class to its DAO in the base class, which lets
        // session-wide calls that take a bare entity find the right DAO from the object's class.
        registerDao(Cat.class, catDao);
        registerDao(CatIUD.class, catIUDDao);
        registerDao(Chan.class, chanDao);
        registerDao(Channel.class, channelDao);
        registerDao(ChanSUB.class, chanSUBDao);
        registerDao(EpgChannelInfo.class, epgChannelInfoDao);
        registerDao(EpgProgrammeInfo.class, epgProgrammeInfoDao);
        registerDao(Package.class, packageDao);
        registerDao(PackageFilm.class, packageFilmDao);
        registerDao(PackageSeries.class, packageSeriesDao);
        registerDao(VodChan.class, vodChanDao);
        registerDao(VodChanIUD.class, vodChanIUDDao);
        registerDao(VodChannel.class, vodChannelDao);
        registerDao(AppEntry.class, appEntryDao);
    }
    
    /**
     * Calls clearIdentityScope() on each config held above; a DAO added to this session must also be added here.
     */
    public void clear() {
        // Afterwards a load reads fresh objects from the database instead of returning instances
        // cached earlier, and objects already handed out are no longer tracked by the session.
        catDaoConfig.clearIdentityScope();
        catIUDDaoConfig.clearIdentityScope();
        chanDaoConfig.clearIdentityScope();
        channelDaoConfig.clearIdentityScope();
        chanSUBDaoConfig.clearIdentityScope();
        epgChannelInfoDaoConfig.clearIdentityScope();
        epgProgrammeInfoDaoConfig.clearIdentityScope();
        packageDaoConfig.clearIdentityScope();
        packageFilmDaoConfig.clearIdentityScope();
        packageSeriesDaoConfig.clearIdentityScope();
        vodChanDaoConfig.clearIdentityScope();
        vodChanIUDDaoConfig.clearIdentityScope();
        vodChannelDaoConfig.clearIdentityScope();
        appEntryDaoConfig.clearIdentityScope();
    }

    /**
     * The getters create nothing; each returns the single DAO built in the constructor.
     */
    public AppEntryDao getAppEntryDao() {
        return appEntryDao;
    }

    public CatDao getCatDao() {
        return catDao;
    }

    public CatIUDDao getCatIUDDao() {
        return catIUDDao;
    }

    public ChanDao getChanDao() {
        return chanDao;
    }

    public ChanSUBDao getChanSUBDao() {
        return chanSUBDao;
    }

    public ChannelDao getChannelDao() {
        return channelDao;
    }

    public EpgChannelInfoDao getEpgChannelInfoDao() {
        return epgChannelInfoDao;
    }

    public EpgProgrammeInfoDao getEpgProgrammeInfoDao() {
        return epgProgrammeInfoDao;
    }

    public PackageDao getPackageDao() {
        return packageDao;
    }

    public PackageFilmDao getPackageFilmDao() {
        return packageFilmDao;
    }

    public PackageSeriesDao getPackageSeriesDao() {
        return packageSeriesDao;
    }

    public VodChanDao getVodChanDao() {
        return vodChanDao;
    }

    public VodChanIUDDao getVodChanIUDDao() {
        return vodChanIUDDao;
    }

    public VodChannelDao getVodChannelDao() {
        return vodChannelDao;
    }

}
