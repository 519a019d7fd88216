/*
 * Maps EpgProgrammeInfo objects to rows of EPG_PROGRAMME_INFO for greenDAO's AbstractDao, which
 * calls these overrides to bind insert and update statements, rebuild entities from cursor rows
 * and track keys. The order id, channelS, startTime, stopTime, title, desc is shared by the
 * Properties ordinals, the createTable columns, the bind indexes (ordinal plus one) and the cursor
 * positions (offset plus ordinal), so a column added or moved must change in all of them at once.
 * Every column but _id is nullable TEXT.
 */
package com.milenor.custombox.DB;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO for table "EPG_PROGRAMME_INFO". */
public class EpgProgrammeInfoDao extends AbstractDao<EpgProgrammeInfo, Long> {

    /**
     * createTable and dropTable write this name into their SQL themselves, so renaming the table
     * means changing those strings as well.
     */
    public static final String TABLENAME = "EPG_PROGRAMME_INFO";

    /** Properties of entity EpgProgrammeInfo, used for queries and column names. */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ChannelS = new Property(1, String.class, "channelS", false, "CHANNEL_S");
        public final static Property StartTime = new Property(2, String.class, "startTime", false, "START_TIME");
        public final static Property StopTime = new Property(3, String.class, "stopTime", false, "STOP_TIME");
        public final static Property Title = new Property(4, String.class, "title", false, "TITLE");
        public final static Property Desc = new Property(5, String.class, "desc", false, "DESC");
    }

    public EpgProgrammeInfoDao(DaoConfig config) {
        super(config);
    }

    public EpgProgrammeInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, an existing table is left as it is instead of the statement
        // failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT makes SQLite hand out ids that are never reused, even after the row with
        // the highest id is deleted.
        db.execSQL("CREATE TABLE " + constraint + "\"EPG_PROGRAMME_INFO\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"CHANNEL_S\" TEXT," + // 1: channelS
                "\"START_TIME\" TEXT," + // 2: startTime
                "\"STOP_TIME\" TEXT," + // 3: stopTime
                "\"TITLE\" TEXT," + // 4: title
                "\"DESC\" TEXT);"); // 5: desc
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"EPG_PROGRAMME_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, EpgProgrammeInfo entity) {
        // The statement is reused, so values bound for the previous entity would otherwise stay in
        // slots whose field is null now; clearing first makes those columns NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves slot 1 unbound, so on insert SQLite assigns the key itself.
            stmt.bindLong(1, id);
        }
 
        String channelS = entity.getChannelS();
        if (channelS != null) {
            stmt.bindString(2, channelS);
        }
 
        String startTime = entity.getStartTime();
        if (startTime != null) {
            stmt.bindString(3, startTime);
        }
 
        String stopTime = entity.getStopTime();
        if (stopTime != null) {
            stmt.bindString(4, stopTime);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(5, title);
        }
 
        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(6, desc);
        }
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, EpgProgrammeInfo entity) {
        // Same binding through greenDAO's DatabaseStatement; both overloads must bind the same
        // values at the same indexes.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String channelS = entity.getChannelS();
        if (channelS != null) {
            stmt.bindString(2, channelS);
        }
 
        String startTime = entity.getStartTime();
        if (startTime != null) {
            stmt.bindString(3, startTime);
        }
 
        String stopTime = entity.getStopTime();
        if (stopTime != null) {
            stmt.bindString(4, stopTime);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(5, title);
        }
 
        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(6, desc);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Checking isNull first returns a NULL _id as null rather than as a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public EpgProgrammeInfo readEntity(Cursor cursor, int offset) {
        // Column offset plus k feeds the k-th constructor argument, in Properties order.
        EpgProgrammeInfo entity = new EpgProgrammeInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // channelS
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // startTime
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // stopTime
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // title
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // desc
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, EpgProgrammeInfo entity, int offset) {
        // Overwrites every field of the given object, nulls included, from the same six columns.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setChannelS(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setStartTime(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setStopTime(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTitle(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDesc(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }

    @Override
    protected final Long updateKeyAfterInsert(EpgProgrammeInfo entity, long rowId) {
        // Since _id is an INTEGER PRIMARY KEY it equals SQLite's rowid, so rowId is the new key;
        // the first insert into a new table gives 1, which is stored into the entity and returned.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(EpgProgrammeInfo entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(EpgProgrammeInfo entity) {
        // True once id is set, either by the caller or by updateKeyAfterInsert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Lets AbstractDao update rows of this table by key.
        return true;
    }

}
