/*
 * Ties the DAOs of this package to one greenDAO schema at version 4. createAllTables and
 * dropAllTables run each DAO's CREATE or DROP statement. The constructor registers each DAO class
 * so the base class holds a DaoConfig for it in daoConfigMap, and newSession passes that map to a
 * DaoSession. OpenHelper creates the tables when a database file is first made, while
 * DevOpenHelper handles a version change by dropping and recreating every table. The same fourteen
 * DAOs appear in each list here and in DaoSession; leaving one out of the registration makes
 * DaoSession's constructor throw a NullPointerException.
 */
package com.milenor.custombox.DB;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 4): knows all DAOs.
*/
public class DaoMaster extends AbstractDaoMaster {
    /**
     * The open helpers pass this number to Android. A database stored at a different version
     * triggers onUpgrade, which in DevOpenHelper wipes every table.
     */
    public static final int SCHEMA_VERSION = 4;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // Each call runs one CREATE statement; when ifNotExists is false, any table that already
        // exists makes its statement fail.
        CatDao.createTable(db, ifNotExists);
        CatIUDDao.createTable(db, ifNotExists);
        ChanDao.createTable(db, ifNotExists);
        ChannelDao.createTable(db, ifNotExists);
        ChanSUBDao.createTable(db, ifNotExists);
        EpgChannelInfoDao.createTable(db, ifNotExists);
        EpgProgrammeInfoDao.createTable(db, ifNotExists);
        PackageDao.createTable(db, ifNotExists);
        PackageFilmDao.createTable(db, ifNotExists);
        PackageSeriesDao.createTable(db, ifNotExists);
        VodChanDao.createTable(db, ifNotExists);
        VodChanIUDDao.createTable(db, ifNotExists);
        VodChannelDao.createTable(db, ifNotExists);
        AppEntryDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        // With ifExists true, a table that was never created is skipped instead of raising an
        // error.
        CatDao.dropTable(db, ifExists);
        CatIUDDao.dropTable(db, ifExists);
        ChanDao.dropTable(db, ifExists);
        ChannelDao.dropTable(db, ifExists);
        ChanSUBDao.dropTable(db, ifExists);
        EpgChannelInfoDao.dropTable(db, ifExists);
        EpgProgrammeInfoDao.dropTable(db, ifExists);
        PackageDao.dropTable(db, ifExists);
        PackageFilmDao.dropTable(db, ifExists);
        PackageSeriesDao.dropTable(db, ifExists);
        VodChanDao.dropTable(db, ifExists);
        VodChanIUDDao.dropTable(db, ifExists);
        VodChannelDao.dropTable(db, ifExists);
        AppEntryDao.dropTable(db, ifExists);
    }
    
    /**
     * WARNING: Drops all table on Upgrade! Use only during development.
     * Convenience method using a {@link DevOpenHelper}.
     */
    public static DaoSession newDevSession(Context context, String name) {
        // getWritableDb opens or creates the database file and runs onCreate or onUpgrade as
        // needed, so on a version mismatch this call deletes every stored row.
        Database db = new DevOpenHelper(context, name).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }
    
    public DaoMaster(SQLiteDatabase db) {
        // Wraps the Android database in StandardDatabase so the rest of the code works through
        // greenDAO's Database interface.
        this(new StandardDatabase(db));
    }
    
    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Each registration stores a DaoConfig keyed by the DAO class in daoConfigMap. DaoSession
        // looks each one up by class, so a DAO that is not registered here makes get return null
        // and the following clone call throw.
        registerDaoClass(CatDao.class);
        registerDaoClass(CatIUDDao.class);
        registerDaoClass(ChanDao.class);
        registerDaoClass(ChannelDao.class);
        registerDaoClass(ChanSUBDao.class);
        registerDaoClass(EpgChannelInfoDao.class);
        registerDaoClass(EpgProgrammeInfoDao.class);
        registerDaoClass(PackageDao.class);
        registerDaoClass(PackageFilmDao.class);
        registerDaoClass(PackageSeriesDao.class);
        registerDaoClass(VodChanDao.class);
        registerDaoClass(VodChanIUDDao.class);
        registerDaoClass(VodChannelDao.class);
        registerDaoClass(AppEntryDao.class);
    }
    
    @Override
    public DaoSession newSession() {
        // With no type given, the session uses IdentityScopeType.Session.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    @Override
    public DaoSession newSession(IdentityScopeType type) {
        // Example: IdentityScopeType.None gives DAOs without an entity cache, so loading the same
        // key twice yields two separate objects.
        return new DaoSession(db, type, daoConfigMap);
    }
    
    /**
     * Calls {@link #createAllTables(Database, boolean)} in {@link #onCreate(Database)} 
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        

        public OpenHelper(Context context, String name) {
            // SCHEMA_VERSION is the version the helper compares with the one stored in the
            // database file.
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // Passing false assumes the file is new and holds none of these tables; any existing
            // table makes its CREATE fail.
            createAllTables(db, false);
        }
    }
    
    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // IF EXISTS tolerates tables that the older schema lacked. onCreate then rebuilds
            // every table in the current layout, all empty. Example: a file at version 3 opened
            // with version 4 loses all of its rows.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

}
