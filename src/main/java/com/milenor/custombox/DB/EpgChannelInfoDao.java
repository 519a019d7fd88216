/*
 * Persists EpgChannelInfo objects in the SQLite table EPG_CHANNEL_INFO through greenDAO's
 * AbstractDao. Unlike the title key of ChanSUBDao, the key here is an auto-incremented Long in
 * column _id, which SQLite assigns on insert and updateKeyAfterInsert copies back into the entity.
 * bindValues writes the three fields to parameters 1 to 3 and readEntity reads them from columns
 * offset to offset+2, so those positions, the Property ordinals and the table's column order must
 * stay in step. Nothing makes CHANNEL_ID unique, so the same channel id may be stored in several
 * rows.
 */
package com.milenor.custombox.DB;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO for table "EPG_CHANNEL_INFO". */
public class EpgChannelInfoDao extends AbstractDao<EpgChannelInfo, Long> {

    public static final String TABLENAME = "EPG_CHANNEL_INFO";

    /** Properties of entity EpgChannelInfo, used for queries and column names. */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ChannelId = new Property(1, String.class, "channelId", false, "CHANNEL_ID");
        public final static Property DisplayName = new Property(2, String.class, "displayName", false, "DISPLAY_NAME");
    }

    public EpgChannelInfoDao(DaoConfig config) {
        super(config);
    }

    public EpgChannelInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT means SQLite never reuses the id of a deleted row for a new one.
        db.execSQL("CREATE TABLE " + constraint + "\"EPG_CHANNEL_INFO\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"CHANNEL_ID\" TEXT," + // 1: channelId
                "\"DISPLAY_NAME\" TEXT);"); // 2: displayName
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"EPG_CHANNEL_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, EpgChannelInfo entity) {
        // Clears earlier bindings so any null field below is stored as NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id stays unbound, so SQLite picks a new rowid on insert; a set id is written as
        // that exact rowid.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String channelId = entity.getChannelId();
        if (channelId != null) {
            stmt.bindString(2, channelId);
        }
 
        String displayName = entity.getDisplayName();
        if (displayName != null) {
            stmt.bindString(3, displayName);
        }
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, EpgChannelInfo entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String channelId = entity.getChannelId();
        if (channelId != null) {
            stmt.bindString(2, channelId);
        }
 
        String displayName = entity.getDisplayName();
        if (displayName != null) {
            stmt.bindString(3, displayName);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public EpgChannelInfo readEntity(Cursor cursor, int offset) {
        // Columns are read at offset, offset+1 and offset+2; each NULL becomes null.
        EpgChannelInfo entity = new EpgChannelInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // channelId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // displayName
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, EpgChannelInfo entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setChannelId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDisplayName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }

    @Override
    protected final Long updateKeyAfterInsert(EpgChannelInfo entity, long rowId) {
        // Copies the rowid SQLite assigned into the entity, so after an insert returning rowid 42
        // getId() returns 42 and getKey finds the row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(EpgChannelInfo entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(EpgChannelInfo entity) {
        // An entity that has not been inserted, and had no id set by hand, has no key.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
