/*
 * Maps VodChan entities to and from the VOD_CHAN SQLite table for greenDAO's AbstractDao, keyed by
 * a nullable Long id. Every access is positional: Properties gives each field an ordinal,
 * createTable declares columns in that order, both bindValues methods fill statement slots at
 * ordinal plus one, and both readEntity methods read cursor columns at offset plus ordinal. A
 * column added, removed or reordered in one of these places must change in all of them, or values
 * land in the wrong fields. Booleans are stored as INTEGER 1 or 0, and null fields become SQL NULL
 * by leaving their slots unbound.
 */
package com.milenor.custombox.DB;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 *DAO for table "VOD_CHAN".
*/
public class VodChanDao extends AbstractDao<VodChan, Long> {

    /**
     * Must match the quoted table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "VOD_CHAN";

    /**
     * Properties of entity VodChan.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Id is the only property flagged as primary key and maps to the "_id" column; the first
         * argument of each Property is the ordinal used for cursor reads.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ChannelTitle = new Property(1, String.class, "channelTitle", false, "CHANNEL_TITLE");
        public final static Property ChannelType = new Property(2, String.class, "channelType", false, "CHANNEL_TYPE");
        public final static Property ChannelId = new Property(3, Long.class, "channelId", false, "CHANNEL_ID");
        public final static Property ChannelUrl = new Property(4, String.class, "channelUrl", false, "CHANNEL_URL");
        public final static Property ChannelThumbnails = new Property(5, String.class, "channelThumbnails", false, "CHANNEL_THUMBNAILS");
        public final static Property CatId = new Property(6, Long.class, "catId", false, "CAT_ID");
        public final static Property Series = new Property(7, String.class, "series", false, "SERIES");
        public final static Property Sets = new Property(8, String.class, "sets", false, "SETS");
        public final static Property IsFavorite = new Property(9, Boolean.class, "isFavorite", false, "IS_FAVORITE");
        public final static Property IsLock = new Property(10, Boolean.class, "isLock", false, "IS_LOCK");
        public final static Property Adult = new Property(11, Boolean.class, "adult", false, "ADULT");
    }


    public VodChanDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * The session is handed to AbstractDao; the one-argument constructor above passes none.
     */
    public VodChanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists set, calling this on a database that already has the table does not
        // fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The AUTOINCREMENT key lets SQLite assign an id when slot 1 is left NULL, and that new
        // row id then reaches updateKeyAfterInsert.
        db.execSQL("CREATE TABLE " + constraint + "\"VOD_CHAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"CHANNEL_TITLE\" TEXT," + // 1: channelTitle
                "\"CHANNEL_TYPE\" TEXT," + // 2: channelType
                "\"CHANNEL_ID\" INTEGER," + // 3: channelId
                "\"CHANNEL_URL\" TEXT," + // 4: channelUrl
                "\"CHANNEL_THUMBNAILS\" TEXT," + // 5: channelThumbnails
                "\"CAT_ID\" INTEGER," + // 6: catId
                "\"SERIES\" TEXT," + // 7: series
                "\"SETS\" TEXT," + // 8: sets
                "\"IS_FAVORITE\" INTEGER," + // 9: isFavorite
                "\"IS_LOCK\" INTEGER," + // 10: isLock
                "\"ADULT\" INTEGER);"); // 11: adult
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists set, dropping a missing table does not fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"VOD_CHAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, VodChan entity) {
        // Clearing first resets every slot to NULL, so a null field skipped below is stored as
        // NULL instead of keeping a value bound for an earlier entity on the same statement.
        stmt.clearBindings();
 
        // A null id leaves slot 1 unbound, so on insert the AUTOINCREMENT column chooses the key.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String channelTitle = entity.getChannelTitle();
        if (channelTitle != null) {
            stmt.bindString(2, channelTitle);
        }
 
        String channelType = entity.getChannelType();
        if (channelType != null) {
            stmt.bindString(3, channelType);
        }
 
        Long channelId = entity.getChannelId();
        if (channelId != null) {
            stmt.bindLong(4, channelId);
        }
 
        String channelUrl = entity.getChannelUrl();
        if (channelUrl != null) {
            stmt.bindString(5, channelUrl);
        }
 
        String channelThumbnails = entity.getChannelThumbnails();
        if (channelThumbnails != null) {
            stmt.bindString(6, channelThumbnails);
        }
 
        Long catId = entity.getCatId();
        if (catId != null) {
            stmt.bindLong(7, catId);
        }
 
        String series = entity.getSeries();
        if (series != null) {
            stmt.bindString(8, series);
        }
 
        String sets = entity.getSets();
        if (sets != null) {
            stmt.bindString(9, sets);
        }
 
        // Booleans become 1 or 0, so true binds 1L and false binds 0L; a null Boolean stays NULL,
        // which readEntity turns back into null.
        Boolean isFavorite = entity.getIsFavorite();
        if (isFavorite != null) {
            stmt.bindLong(10, isFavorite ? 1L: 0L);
        }
 
        Boolean isLock = entity.getIsLock();
        if (isLock != null) {
            stmt.bindLong(11, isLock ? 1L: 0L);
        }
 
        Boolean adult = entity.getAdult();
        if (adult != null) {
            stmt.bindLong(12, adult ? 1L: 0L);
        }
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, VodChan entity) {
        // Same binding as the SQLiteStatement version above but through greenDAO's
        // DatabaseStatement wrapper; the slot numbers in both methods must stay identical.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String channelTitle = entity.getChannelTitle();
        if (channelTitle != null) {
            stmt.bindString(2, channelTitle);
        }
 
        String channelType = entity.getChannelType();
        if (channelType != null) {
            stmt.bindString(3, channelType);
        }
 
        Long channelId = entity.getChannelId();
        if (channelId != null) {
            stmt.bindLong(4, channelId);
        }
 
        String channelUrl = entity.getChannelUrl();
        if (channelUrl != null) {
            stmt.bindString(5, channelUrl);
        }
 
        String channelThumbnails = entity.getChannelThumbnails();
        if (channelThumbnails != null) {
            stmt.bindString(6, channelThumbnails);
        }
 
        Long catId = entity.getCatId();
        if (catId != null) {
            stmt.bindLong(7, catId);
        }
 
        String series = entity.getSeries();
        if (series != null) {
            stmt.bindString(8, series);
        }
 
        String sets = entity.getSets();
        if (sets != null) {
            stmt.bindString(9, sets);
        }
 
        Boolean isFavorite = entity.getIsFavorite();
        if (isFavorite != null) {
            stmt.bindLong(10, isFavorite ? 1L: 0L);
        }
 
        Boolean isLock = entity.getIsLock();
        if (isLock != null) {
            stmt.bindLong(11, isLock ? 1L: 0L);
        }
 
        Boolean adult = entity.getAdult();
        if (adult != null) {
            stmt.bindLong(12, adult ? 1L: 0L);
        }
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets AbstractDao run update calls for this entity type.
        return true;
    }
    
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is column 0, so it is read at offset + 0; the offset lets this work when the
        // entity's columns start partway through a wider cursor row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    
    
    
    @Override
    public VodChan readEntity(Cursor cursor, int offset) {
        // Each column is checked for NULL before reading, so a NULL becomes a null field rather
        // than 0 or false; a boolean column is true for any nonzero value, so 2 reads as true.
        VodChan entity = new VodChan(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // channelTitle
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // channelType
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // channelId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // channelUrl
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // channelThumbnails
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // catId
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // series
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // sets
            cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0, // isFavorite
            cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0, // isLock
            cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0 // adult
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, VodChan entity, int offset) {
        // Overwrites every field of the given entity in place, setting a field to null where its
        // column is NULL, so no old value survives.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setChannelTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setChannelType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setChannelId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setChannelUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setChannelThumbnails(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCatId(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setSeries(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setSets(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setIsFavorite(cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0);
        entity.setIsLock(cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0);
        entity.setAdult(cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0);
     }
    
    @Override
    protected final Long updateKeyAfterInsert(VodChan entity, long rowId) {
        // Copies the row id SQLite returned into the entity so later update or delete calls can
        // find the row; a rowId of 42 sets id to 42 and returns 42.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(VodChan entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    public boolean hasKey(VodChan entity) {
        // Dereferences the entity directly, so a null argument throws a NullPointerException,
        // unlike getKey.
        return entity.getId() != null;
    }

}
