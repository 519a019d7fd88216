package com.milenor.custombox.DB;

import java.util.Map;

import org.greenrobot.a.c.d;
import org.greenrobot.a.c_2;
import org.greenrobot.a.d.a_2;

/**
 * {@inheritDoc}
 * 
 * @see org.greenrobot.a.c_2
 */
public class DaoSession extends c_2 {

    private final a_2 catDaoConfig;
    private final a_2 catIUDDaoConfig;
    private final a_2 chanDaoConfig;
    private final a_2 channelDaoConfig;
    private final a_2 chanSUBDaoConfig;
    private final a_2 epgChannelInfoDaoConfig;
    private final a_2 epgProgrammeInfoDaoConfig;
    private final a_2 packageDaoConfig;
    private final a_2 packageFilmDaoConfig;
    private final a_2 packageSeriesDaoConfig;
    private final a_2 vodChanDaoConfig;
    private final a_2 vodChanIUDDaoConfig;
    private final a_2 vodChannelDaoConfig;
    private final a_2 appEntryDaoConfig;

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

    /**
     * daoConfigMap must hold every DAO class registered by DaoMaster. A missing entry returns
     * null, and the call on it throws NullPointerException.
     */
    public DaoSession(org.greenrobot.a.b.a_2 db, d type, Map<Class<? extends org.greenrobot.a.a_2<?, ?>>, a_2> daoConfigMap) {
        super(db);

        // For each DAO, the config is fetched from the shared map and passed through a(). Only the
        // result is stored and given the session type, and the DAO built below uses that stored
        // config.
        catDaoConfig = daoConfigMap.get(CatDao.class).a();
        catDaoConfig.a(type);

        catIUDDaoConfig = daoConfigMap.get(CatIUDDao.class).a();
        catIUDDaoConfig.a(type);

        chanDaoConfig = daoConfigMap.get(ChanDao.class).a();
        chanDaoConfig.a(type);

        channelDaoConfig = daoConfigMap.get(ChannelDao.class).a();
        channelDaoConfig.a(type);

        chanSUBDaoConfig = daoConfigMap.get(ChanSUBDao.class).a();
        chanSUBDaoConfig.a(type);

        epgChannelInfoDaoConfig = daoConfigMap.get(EpgChannelInfoDao.class).a();
        epgChannelInfoDaoConfig.a(type);

        epgProgrammeInfoDaoConfig = daoConfigMap.get(EpgProgrammeInfoDao.class).a();
        epgProgrammeInfoDaoConfig.a(type);

        packageDaoConfig = daoConfigMap.get(PackageDao.class).a();
        packageDaoConfig.a(type);

        packageFilmDaoConfig = daoConfigMap.get(PackageFilmDao.class).a();
        packageFilmDaoConfig.a(type);

        packageSeriesDaoConfig = daoConfigMap.get(PackageSeriesDao.class).a();
        packageSeriesDaoConfig.a(type);

        vodChanDaoConfig = daoConfigMap.get(VodChanDao.class).a();
        vodChanDaoConfig.a(type);

        vodChanIUDDaoConfig = daoConfigMap.get(VodChanIUDDao.class).a();
        vodChanIUDDaoConfig.a(type);

        vodChannelDaoConfig = daoConfigMap.get(VodChannelDao.class).a();
        vodChannelDaoConfig.a(type);

        appEntryDaoConfig = daoConfigMap.get(AppEntryDao.class).a();
        appEntryDaoConfig.a(type);

        // DAOs are built only after every config is set, and each one receives this session.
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

        // This pairs each entity class with its DAO; a wrong pair sends that entity to the wrong
        // table.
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
     * Calls c() on each config held above; a DAO added to this session must also be added here.
     */
    public void clear() {
        catDaoConfig.c();
        catIUDDaoConfig.c();
        chanDaoConfig.c();
        channelDaoConfig.c();
        chanSUBDaoConfig.c();
        epgChannelInfoDaoConfig.c();
        epgProgrammeInfoDaoConfig.c();
        packageDaoConfig.c();
        packageFilmDaoConfig.c();
        packageSeriesDaoConfig.c();
        vodChanDaoConfig.c();
        vodChanIUDDaoConfig.c();
        vodChannelDaoConfig.c();
        appEntryDaoConfig.c();
    }

    /**
     * The getters return the final instances built in the constructor, so each one is the same
     * object for the life of the session.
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
