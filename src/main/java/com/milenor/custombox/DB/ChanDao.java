/*
 * Maps Chan to the CHAN table, whose primary key is the channel title text rather than a numeric
 * id. bindValues binds the eleven fields as 1-based parameters in ordinal order. readKey and
 * readEntity read them back from a cursor starting at a column offset. getKey, hasKey and
 * updateKeyAfterInsert all take the key from channelTitle, so an insert never changes it and the
 * SQLite row id is not kept. Booleans are stored as INTEGER 1 or 0, and Integer fields go through
 * bindLong.
 */
package com.milenor.custombox.DB;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO for table "CHAN". */
public class ChanDao extends AbstractDao<Chan, String> {

    public static final String TABLENAME = "CHAN";

    /** Properties of entity Chan, used for queries and column names. */
    public static class Properties {
        /**
         * The only key property: typed String, flagged true as primary key and stored in
         * CHANNEL_TITLE.
         */
        public final static Property ChannelTitle = new Property(0, String.class, "channelTitle", true, "CHANNEL_TITLE");
        public final static Property ChannelId = new Property(1, Integer.class, "channelId", false, "CHANNEL_ID");
        public final static Property ChannelUrl = new Property(2, String.class, "channelUrl", false, "CHANNEL_URL");
        public final static Property ChannelThumbnail = new Property(3, String.class, "channelThumbnail", false, "CHANNEL_THUMBNAIL");
        public final static Property CatId = new Property(4, Long.class, "catId", false, "CAT_ID");
        public final static Property IsFavorite = new Property(5, Boolean.class, "isFavorite", false, "IS_FAVORITE");
        public final static Property IsLock = new Property(6, Boolean.class, "isLock", false, "IS_LOCK");
        public final static Property Adult = new Property(7, Boolean.class, "adult", false, "ADULT");
        public final static Property OpenTimes = new Property(8, Integer.class, "openTimes", false, "OPEN_TIMES");
        public final static Property Tv_archive = new Property(9, Integer.class, "tv_archive", false, "TV_ARCHIVE");
        /**
         * Ordinal 10 is the last column, read at offset + 10.
         */
        public final static Property TvArchiveDuration = new Property(10, Long.class, "tvArchiveDuration", false, "TV_ARCHIVE_DURATION");
    }

    public ChanDao(DaoConfig config) {
        super(config);
    }

    public ChanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Passing true lets the call run on a database that already holds CHAN without an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // TEXT PRIMARY KEY NOT NULL: a second row with the same title violates the key, and a null
        // title violates NOT NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"CHAN\" (" +
                "\"CHANNEL_TITLE\" TEXT PRIMARY KEY NOT NULL ," + // 0: channelTitle
                "\"CHANNEL_ID\" INTEGER," + // 1: channelId
                "\"CHANNEL_URL\" TEXT," + // 2: channelUrl
                "\"CHANNEL_THUMBNAIL\" TEXT," + // 3: channelThumbnail
                "\"CAT_ID\" INTEGER," + // 4: catId
                "\"IS_FAVORITE\" INTEGER," + // 5: isFavorite
                "\"IS_LOCK\" INTEGER," + // 6: isLock
                "\"ADULT\" INTEGER," + // 7: adult
                "\"OPEN_TIMES\" INTEGER," + // 8: openTimes
                "\"TV_ARCHIVE\" INTEGER," + // 9: tv_archive
                "\"TV_ARCHIVE_DURATION\" INTEGER);"); // 10: tvArchiveDuration
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table is an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CHAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Chan entity) {
        // Clears old parameters from the reused statement; any null field below is then left
        // unbound and written as NULL.
        stmt.clearBindings();
 
        String channelTitle = entity.getChannelTitle();
        if (channelTitle != null) {
            // A null title stays unbound here, so the insert fails on the NOT NULL key column.
            stmt.bindString(1, channelTitle);
        }
 
        Integer channelId = entity.getChannelId();
        if (channelId != null) {
            // The Integer widens to long for binding; SQLite stores both as INTEGER.
            stmt.bindLong(2, channelId);
        }
 
        String channelUrl = entity.getChannelUrl();
        if (channelUrl != null) {
            stmt.bindString(3, channelUrl);
        }
 
        String channelThumbnail = entity.getChannelThumbnail();
        if (channelThumbnail != null) {
            stmt.bindString(4, channelThumbnail);
        }
 
        Long catId = entity.getCatId();
        if (catId != null) {
            stmt.bindLong(5, catId);
        }
 
        Boolean isFavorite = entity.getIsFavorite();
        if (isFavorite != null) {
            // true becomes 1 and false becomes 0; a null flag writes NULL.
            stmt.bindLong(6, isFavorite ? 1L: 0L);
        }
 
        Boolean isLock = entity.getIsLock();
        if (isLock != null) {
            stmt.bindLong(7, isLock ? 1L: 0L);
        }
 
        Boolean adult = entity.getAdult();
        if (adult != null) {
            stmt.bindLong(8, adult ? 1L: 0L);
        }
 
        Integer openTimes = entity.getOpenTimes();
        if (openTimes != null) {
            // openTimes, like channelId, widens from Integer to long.
            stmt.bindLong(9, openTimes);
        }
 
        Integer tv_archive = entity.getTv_archive();
        if (tv_archive != null) {
            // tv_archive is an Integer bound as a long and read back with getInt.
            stmt.bindLong(10, tv_archive);
        }
 
        Long tvArchiveDuration = entity.getTvArchiveDuration();
        if (tvArchiveDuration != null) {
            // The Long is bound directly, with no widening as for the Integer fields.
            stmt.bindLong(11, tvArchiveDuration);
        }
    }

    /**
     * Makes the same bindings for greenDAO's DatabaseStatement wrapper; keep both overloads in
     * step with the column order.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Chan entity) {
        stmt.clearBindings();
 
        String channelTitle = entity.getChannelTitle();
        if (channelTitle != null) {
            stmt.bindString(1, channelTitle);
        }
 
        Integer channelId = entity.getChannelId();
        if (channelId != null) {
            stmt.bindLong(2, channelId);
        }
 
        String channelUrl = entity.getChannelUrl();
        if (channelUrl != null) {
            stmt.bindString(3, channelUrl);
        }
 
        String channelThumbnail = entity.getChannelThumbnail();
        if (channelThumbnail != null) {
            stmt.bindString(4, channelThumbnail);
        }
 
        Long catId = entity.getCatId();
        if (catId != null) {
            stmt.bindLong(5, catId);
        }
 
        Boolean isFavorite = entity.getIsFavorite();
        // Bound as 1 or 0; readEntity turns any non-zero value back into true.
        if (isFavorite != null) {
            stmt.bindLong(6, isFavorite ? 1L: 0L);
        }
 
        Boolean isLock = entity.getIsLock();
        if (isLock != null) {
            stmt.bindLong(7, isLock ? 1L: 0L);
        }
 
        Boolean adult = entity.getAdult();
        if (adult != null) {
            stmt.bindLong(8, adult ? 1L: 0L);
        }
 
        Integer openTimes = entity.getOpenTimes();
        if (openTimes != null) {
            stmt.bindLong(9, openTimes);
        }
 
        Integer tv_archive = entity.getTv_archive();
        if (tv_archive != null) {
            stmt.bindLong(10, tv_archive);
        }
 
        Long tvArchiveDuration = entity.getTvArchiveDuration();
        if (tvArchiveDuration != null) {
            stmt.bindLong(11, tvArchiveDuration);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is text, so it is read with getString; NULL gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public Chan readEntity(Cursor cursor, int offset) {
        // getInt narrows each stored INTEGER into the Integer fields, and any non-zero flag reads
        // as true, so 1 gives true and 0 false; a NULL column gives null.
        Chan entity = new Chan( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // channelTitle
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // channelId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // channelUrl
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // channelThumbnail
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // catId
            cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0, // isFavorite
            cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0, // isLock
            cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0, // adult
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // openTimes
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // tv_archive
            cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10) // tvArchiveDuration
        );
        return entity;
    }

    /**
     * Overwrites every field, title included, from the row at offset.
     */
    @Override
    public void readEntity(Cursor cursor, Chan entity, int offset) {
        entity.setChannelTitle(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setChannelId(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setChannelUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setChannelThumbnail(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCatId(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setIsFavorite(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
        entity.setIsLock(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
        entity.setAdult(cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0);
        entity.setOpenTimes(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setTv_archive(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setTvArchiveDuration(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
     }

    @Override
    protected final String updateKeyAfterInsert(Chan entity, long rowId) {
        // rowId is ignored because the key is the title the entity already holds; the method only
        // reports that title.
        return entity.getChannelTitle();
    }

    @Override
    public String getKey(Chan entity) {
        if(entity != null) {
            // A null entity yields a null key instead of an exception.
            return entity.getChannelTitle();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Chan entity) {
        // An entity counts as keyed once it has any title; the entity itself must not be null.
        return entity.getChannelTitle() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true lets greenDAO update stored rows and refill existing Chan objects from a cursor.
        return true;
    }

}
