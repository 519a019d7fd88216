/*
 * Maps VodChanIUD objects to and from the VOD_CHAN_IUD SQLite table for greenDAO's AbstractDao
 * base class. Unlike tables keyed by a numeric id, this one uses the channel title as a TEXT
 * primary key. The key therefore exists before insert, is never taken from the row id, and two
 * entries with the same title cannot be stored as separate rows. The eleven Properties ordinals,
 * the CREATE TABLE columns, the 1-based bind indices and the cursor offsets all follow one order
 * and must change together. Booleans are stored as INTEGER 1 or 0, and null fields stay SQL NULL.
 */
package com.milenor.custombox.DB;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO for table "VOD_CHAN_IUD". */
public class VodChanIUDDao extends AbstractDao<VodChanIUD, String> {

    public static final String TABLENAME = "VOD_CHAN_IUD";

    /** Properties of entity VodChanIUD, used for queries and column names. */
    public static class Properties {
        /**
         * ChannelTitle is the only property flagged as primary key; its ordinal 0 puts it first in
         * every bind and read.
         */
        public final static Property ChannelTitle = new Property(0, String.class, "channelTitle", true, "CHANNEL_TITLE");
        public final static Property ChannelType = new Property(1, String.class, "channelType", false, "CHANNEL_TYPE");
        /**
         * Ordinals give column positions. For example, CatId, ordinal 5, is bind parameter 6 and
         * cursor column offset+5.
         */
        public final static Property ChannelId = new Property(2, Long.class, "channelId", false, "CHANNEL_ID");
        public final static Property ChannelUrl = new Property(3, String.class, "channelUrl", false, "CHANNEL_URL");
        public final static Property ChannelThumbnails = new Property(4, String.class, "channelThumbnails", false, "CHANNEL_THUMBNAILS");
        public final static Property CatId = new Property(5, Long.class, "catId", false, "CAT_ID");
        public final static Property Series = new Property(6, String.class, "series", false, "SERIES");
        public final static Property Sets = new Property(7, String.class, "sets", false, "SETS");
        public final static Property IsFavorite = new Property(8, Boolean.class, "isFavorite", false, "IS_FAVORITE");
        public final static Property IsLock = new Property(9, Boolean.class, "isLock", false, "IS_LOCK");
        public final static Property Adult = new Property(10, Boolean.class, "adult", false, "ADULT");
    }

    public VodChanIUDDao(DaoConfig config) {
        super(config);
    }

    public VodChanIUDDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against an existing schema does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // CHANNEL_TITLE is TEXT PRIMARY KEY NOT NULL. An entity with a null title cannot be
        // inserted, and a second entity with an existing title conflicts with the stored row. The
        // other ten columns accept NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"VOD_CHAN_IUD\" (" +
                "\"CHANNEL_TITLE\" TEXT PRIMARY KEY NOT NULL ," + // 0: channelTitle
                "\"CHANNEL_TYPE\" TEXT," + // 1: channelType
                "\"CHANNEL_ID\" INTEGER," + // 2: channelId
                "\"CHANNEL_URL\" TEXT," + // 3: channelUrl
                "\"CHANNEL_THUMBNAILS\" TEXT," + // 4: channelThumbnails
                "\"CAT_ID\" INTEGER," + // 5: catId
                "\"SERIES\" TEXT," + // 6: series
                "\"SETS\" TEXT," + // 7: sets
                "\"IS_FAVORITE\" INTEGER," + // 8: isFavorite
                "\"IS_LOCK\" INTEGER," + // 9: isLock
                "\"ADULT\" INTEGER);"); // 10: adult
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"VOD_CHAN_IUD\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, VodChanIUD entity) {
        // Clearing first makes each null field skipped below bind as SQL NULL, rather than a value
        // left on the reused statement by the previous entity.
        stmt.clearBindings();
 
        String channelTitle = entity.getChannelTitle();
        if (channelTitle != null) {
            // A null title leaves parameter 1 as NULL, which the NOT NULL key column rejects.
            stmt.bindString(1, channelTitle);
        }
 
        String channelType = entity.getChannelType();
        if (channelType != null) {
            stmt.bindString(2, channelType);
        }
 
        Long channelId = entity.getChannelId();
        if (channelId != null) {
            stmt.bindLong(3, channelId);
        }
 
        String channelUrl = entity.getChannelUrl();
        if (channelUrl != null) {
            stmt.bindString(4, channelUrl);
        }
 
        String channelThumbnails = entity.getChannelThumbnails();
        if (channelThumbnails != null) {
            stmt.bindString(5, channelThumbnails);
        }
 
        Long catId = entity.getCatId();
        if (catId != null) {
            stmt.bindLong(6, catId);
        }
 
        String series = entity.getSeries();
        if (series != null) {
            stmt.bindString(7, series);
        }
 
        String sets = entity.getSets();
        if (sets != null) {
            stmt.bindString(8, sets);
        }
 
        Boolean isFavorite = entity.getIsFavorite();
        if (isFavorite != null) {
            // isFavorite true binds 1 to parameter 9; false binds 0.
            stmt.bindLong(9, isFavorite ? 1L: 0L);
        }
 
        Boolean isLock = entity.getIsLock();
        if (isLock != null) {
            stmt.bindLong(10, isLock ? 1L: 0L);
        }
 
        Boolean adult = entity.getAdult();
        if (adult != null) {
            stmt.bindLong(11, adult ? 1L: 0L);
        }
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, VodChanIUD entity) {
        // Same bindings as the SQLiteStatement overload, but for greenDAO's Database wrapper; both
        // must stay in step with the column order.
        stmt.clearBindings();
 
        String channelTitle = entity.getChannelTitle();
        if (channelTitle != null) {
            stmt.bindString(1, channelTitle);
        }
 
        String channelType = entity.getChannelType();
        if (channelType != null) {
            stmt.bindString(2, channelType);
        }
 
        Long channelId = entity.getChannelId();
        if (channelId != null) {
            stmt.bindLong(3, channelId);
        }
 
        String channelUrl = entity.getChannelUrl();
        if (channelUrl != null) {
            stmt.bindString(4, channelUrl);
        }
 
        String channelThumbnails = entity.getChannelThumbnails();
        if (channelThumbnails != null) {
            stmt.bindString(5, channelThumbnails);
        }
 
        Long catId = entity.getCatId();
        if (catId != null) {
            stmt.bindLong(6, catId);
        }
 
        String series = entity.getSeries();
        if (series != null) {
            stmt.bindString(7, series);
        }
 
        String sets = entity.getSets();
        if (sets != null) {
            stmt.bindString(8, sets);
        }
 
        Boolean isFavorite = entity.getIsFavorite();
        if (isFavorite != null) {
            stmt.bindLong(9, isFavorite ? 1L: 0L);
        }
 
        Boolean isLock = entity.getIsLock();
        if (isLock != null) {
            stmt.bindLong(10, isLock ? 1L: 0L);
        }
 
        Boolean adult = entity.getAdult();
        if (adult != null) {
            stmt.bindLong(11, adult ? 1L: 0L);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is read as text from the first column of this table's slice of the cursor, which
        // starts at offset.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public VodChanIUD readEntity(Cursor cursor, int offset) {
        // Reads columns offset+0 to offset+10 in table order. A NULL column becomes a null field,
        // and any non-zero integer becomes true.
        VodChanIUD entity = new VodChanIUD( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // channelTitle
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // channelType
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // channelId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // channelUrl
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // channelThumbnails
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // catId
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // series
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // sets
            cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0, // isFavorite
            cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0, // isLock
            cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0 // adult
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, VodChanIUD entity, int offset) {
        // Overwrites every field of the given object, nulls included, using the same mapping as
        // the constructor call above.
        entity.setChannelTitle(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setChannelType(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setChannelId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setChannelUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setChannelThumbnails(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCatId(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setSeries(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setSets(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setIsFavorite(cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0);
        entity.setIsLock(cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0);
        entity.setAdult(cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0);
     }

    @Override
    protected final String updateKeyAfterInsert(VodChanIUD entity, long rowId) {
        // The title already on the entity is the key. The SQLite row id passed in is ignored, and
        // nothing on the entity changes.
        return entity.getChannelTitle();
    }

    @Override
    public String getKey(VodChanIUD entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getChannelTitle();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(VodChanIUD entity) {
        // Only a non-null title counts as a key.
        return entity.getChannelTitle() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Lets the base class update stored rows of this type by their title key.
        return true;
    }

}
