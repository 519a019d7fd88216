/*
 * Maps Channel objects to rows of the CHANNEL table through greenDAO, keyed by the text column
 * NAME. Properties gives each field an ordinal, and createTable lays the columns out in that same
 * order. Both bindValues overloads and both readEntity overloads depend on that order: statement
 * parameter i+1 and cursor column offset+i both carry the field with ordinal i. Booleans are
 * stored as INTEGER 1 or 0, and a null field becomes SQL NULL on write and null on read. DaoMaster
 * creates, drops and registers this DAO, and DaoSession builds the instance it hands out.
 */
package com.milenor.custombox.DB;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO for table "CHANNEL". */
public class ChannelDao extends AbstractDao<Channel, String> {

    /**
     * The same quoted name appears in createTable and dropTable, so a rename has to change all
     * three.
     */
    public static final String TABLENAME = "CHANNEL";

    /** Properties of entity Channel, used for referencing column names. */
    public static class Properties {
        /**
         * The first argument is the ordinal that bind positions and cursor offsets are derived
         * from. Name is the one property whose primary-key flag is true, matching NAME TEXT
         * PRIMARY KEY in createTable.
         */
        public final static Property Name = new Property(0, String.class, "name", true, "NAME");
        public final static Property Ch = new Property(1, String.class, "ch", false, "CH");
        public final static Property Logo = new Property(2, String.class, "logo", false, "LOGO");
        public final static Property Current = new Property(3, String.class, "current", false, "CURRENT");
        public final static Property Start_current = new Property(4, String.class, "start_current", false, "START_CURRENT");
        public final static Property End_current = new Property(5, String.class, "end_current", false, "END_CURRENT");
        public final static Property Desc_current = new Property(6, String.class, "desc_current", false, "DESC_CURRENT");
        public final static Property Next = new Property(7, String.class, "next", false, "NEXT");
        public final static Property Start_next = new Property(8, String.class, "start_next", false, "START_NEXT");
        public final static Property End_next = new Property(9, String.class, "end_next", false, "END_NEXT");
        public final static Property Desc_next = new Property(10, String.class, "desc_next", false, "DESC_NEXT");
        /**
         * A Long kept in an INTEGER column; createTable declares no link from PACK_ID to any other
         * table.
         */
        public final static Property PackId = new Property(11, Long.class, "packId", false, "PACK_ID");
        /**
         * IsFavorite and IsLock are boxed Booleans stored as INTEGER: 1 for true, 0 for false,
         * NULL for null.
         */
        public final static Property IsFavorite = new Property(12, Boolean.class, "isFavorite", false, "IS_FAVORITE");
        public final static Property IsLock = new Property(13, Boolean.class, "isLock", false, "IS_LOCK");
        /**
         * An Integer written through bindLong and read back through getInt.
         */
        public final static Property OpenTimes = new Property(14, Integer.class, "openTimes", false, "OPEN_TIMES");
        public final static Property LastTime = new Property(15, Long.class, "lastTime", false, "LAST_TIME");
    }


    public ChannelDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * DaoSession calls this constructor, passing its own cloned and scoped config together with
     * itself.
     */
    public ChannelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the SQL begins CREATE TABLE IF NOT EXISTS "CHANNEL", so it does
        // nothing when the table is already there; with false, an existing table raises an SQL
        // error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // NAME is NOT NULL, so inserting a Channel whose name is null fails: bindValues leaves
        // parameter 1 unbound, which means NULL. Every other column accepts NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"CHANNEL\" (" +
                "\"NAME\" TEXT PRIMARY KEY NOT NULL ," + // 0: name
                "\"CH\" TEXT," + // 1: ch
                "\"LOGO\" TEXT," + // 2: logo
                "\"CURRENT\" TEXT," + // 3: current
                "\"START_CURRENT\" TEXT," + // 4: start_current
                "\"END_CURRENT\" TEXT," + // 5: end_current
                "\"DESC_CURRENT\" TEXT," + // 6: desc_current
                "\"NEXT\" TEXT," + // 7: next
                "\"START_NEXT\" TEXT," + // 8: start_next
                "\"END_NEXT\" TEXT," + // 9: end_next
                "\"DESC_NEXT\" TEXT," + // 10: desc_next
                "\"PACK_ID\" INTEGER," + // 11: packId
                "\"IS_FAVORITE\" INTEGER," + // 12: isFavorite
                "\"IS_LOCK\" INTEGER," + // 13: isLock
                "\"OPEN_TIMES\" INTEGER," + // 14: openTimes
                "\"LAST_TIME\" INTEGER);"); // 15: lastTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CHANNEL\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Channel entity) {
        // Clearing resets every parameter to NULL. Because the null checks below skip binding, a
        // null field is then written as NULL rather than keeping a value bound earlier on the same
        // statement.
        stmt.clearBindings();
 
        // Parameter numbers are one-based, so ordinal 0 (NAME) binds to parameter 1 and ordinal 15
        // (LAST_TIME) binds to parameter 16.
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(1, name);
        }
 
        String ch = entity.getCh();
        if (ch != null) {
            stmt.bindString(2, ch);
        }
 
        String logo = entity.getLogo();
        if (logo != null) {
            stmt.bindString(3, logo);
        }
 
        String current = entity.getCurrent();
        if (current != null) {
            stmt.bindString(4, current);
        }
 
        String start_current = entity.getStart_current();
        if (start_current != null) {
            stmt.bindString(5, start_current);
        }
 
        String end_current = entity.getEnd_current();
        if (end_current != null) {
            stmt.bindString(6, end_current);
        }
 
        String desc_current = entity.getDesc_current();
        if (desc_current != null) {
            stmt.bindString(7, desc_current);
        }
 
        String next = entity.getNext();
        if (next != null) {
            stmt.bindString(8, next);
        }
 
        String start_next = entity.getStart_next();
        if (start_next != null) {
            stmt.bindString(9, start_next);
        }
 
        String end_next = entity.getEnd_next();
        if (end_next != null) {
            stmt.bindString(10, end_next);
        }
 
        String desc_next = entity.getDesc_next();
        if (desc_next != null) {
            stmt.bindString(11, desc_next);
        }
 
        Long packId = entity.getPackId();
        if (packId != null) {
            stmt.bindLong(12, packId);
        }
 
        Boolean isFavorite = entity.getIsFavorite();
        if (isFavorite != null) {
            // Example: TRUE binds 1 and FALSE binds 0. A null Boolean binds nothing, so the column
            // stays NULL.
            stmt.bindLong(13, isFavorite ? 1L: 0L);
        }
 
        Boolean isLock = entity.getIsLock();
        if (isLock != null) {
            stmt.bindLong(14, isLock ? 1L: 0L);
        }
 
        Integer openTimes = entity.getOpenTimes();
        if (openTimes != null) {
            // The Integer is widened to long for binding; SQLite keeps it in the INTEGER column.
            stmt.bindLong(15, openTimes);
        }
 
        Long lastTime = entity.getLastTime();
        if (lastTime != null) {
            stmt.bindLong(16, lastTime);
        }
    }

    /**
     * Performs the same binding through greenDAO's Database statement wrapper, so both overloads
     * must keep identical parameter numbers and null handling.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Channel entity) {
        stmt.clearBindings();
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(1, name);
        }
 
        String ch = entity.getCh();
        if (ch != null) {
            stmt.bindString(2, ch);
        }
 
        String logo = entity.getLogo();
        if (logo != null) {
            stmt.bindString(3, logo);
        }
 
        String current = entity.getCurrent();
        if (current != null) {
            stmt.bindString(4, current);
        }
 
        String start_current = entity.getStart_current();
        if (start_current != null) {
            stmt.bindString(5, start_current);
        }
 
        String end_current = entity.getEnd_current();
        if (end_current != null) {
            stmt.bindString(6, end_current);
        }
 
        String desc_current = entity.getDesc_current();
        if (desc_current != null) {
            stmt.bindString(7, desc_current);
        }
 
        String next = entity.getNext();
        if (next != null) {
            stmt.bindString(8, next);
        }
 
        String start_next = entity.getStart_next();
        if (start_next != null) {
            stmt.bindString(9, start_next);
        }
 
        String end_next = entity.getEnd_next();
        if (end_next != null) {
            stmt.bindString(10, end_next);
        }
 
        String desc_next = entity.getDesc_next();
        if (desc_next != null) {
            stmt.bindString(11, desc_next);
        }
 
        Long packId = entity.getPackId();
        if (packId != null) {
            stmt.bindLong(12, packId);
        }
 
        Boolean isFavorite = entity.getIsFavorite();
        if (isFavorite != null) {
            stmt.bindLong(13, isFavorite ? 1L: 0L);
        }
 
        Boolean isLock = entity.getIsLock();
        if (isLock != null) {
            stmt.bindLong(14, isLock ? 1L: 0L);
        }
 
        Integer openTimes = entity.getOpenTimes();
        if (openTimes != null) {
            stmt.bindLong(15, openTimes);
        }
 
        Long lastTime = entity.getLastTime();
        if (lastTime != null) {
            stmt.bindLong(16, lastTime);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key sits in the first column of the entity's block, so with offset 3 it is read from
        // column 3. A NULL there gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }
    
    @Override
    protected final String updateKeyAfterInsert(Channel entity, long rowId) {
        // The key is the name column, not the SQLite row id, so rowId is ignored and the entity's
        // own name is returned unchanged.
        return entity.getName();
    }
    
    @Override
    public String getKey(Channel entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getName();
        } else {
            return null;
        }
    }

    @Override    
    public boolean hasKey(Channel entity) {
        // Unlike getKey, this dereferences the entity without a check, so a null argument throws
        // NullPointerException. A Channel with a null name counts as having no key.
        return entity.getName() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    @Override
    public Channel readEntity(Cursor cursor, int offset) {
        // Arguments follow the column order. Each column is tested with isNull first because
        // getLong and getInt return 0 for NULL, which could not be told apart from a stored 0 and
        // would never yield null for the boxed fields.
        Channel entity = new Channel(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // name
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // ch
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // logo
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // current
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // start_current
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // end_current
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // desc_current
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // next
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // start_next
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // end_next
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // desc_next
            cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11), // packId
            cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0, // isFavorite
            cursor.isNull(offset + 13) ? null : cursor.getShort(offset + 13) != 0, // isLock
            cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14), // openTimes
            cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15) // lastTime
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Channel entity, int offset) {
        // Refreshes an existing Channel through its setters instead of constructing a new one.
        // Every field is overwritten, including with null where the column is NULL.
        entity.setName(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setCh(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLogo(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCurrent(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setStart_current(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setEnd_current(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setDesc_current(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setNext(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setStart_next(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setEnd_next(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setDesc_next(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setPackId(cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11));
        // A stored 0 reads as false, and any other value, such as 1 or 2, reads as true.
        entity.setIsFavorite(cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0);
        entity.setIsLock(cursor.isNull(offset + 13) ? null : cursor.getShort(offset + 13) != 0);
        entity.setOpenTimes(cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14));
        entity.setLastTime(cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15));
     }
    
}
