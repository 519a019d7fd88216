/*
 * Maps VodChannel objects to and from the VOD_CHANNEL SQLite table for greenDAO's AbstractDao base
 * class. The ten Properties ordinals, the CREATE TABLE columns, the 1-based bind indices and the
 * cursor offsets follow one order and must change together. The numeric id is the row id with
 * AUTOINCREMENT. An entity inserted without an id gets a new one, which the base class writes back
 * through updateKeyAfterInsert. Booleans are stored as INTEGER 1 or 0, and null fields stay SQL
 * NULL in both directions.
 */
package com.milenor.custombox.DB;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO for table "VOD_CHANNEL". */
public class VodChannelDao extends AbstractDao<VodChannel, Long> {

    public static final String TABLENAME = "VOD_CHANNEL";

    /** Properties of entity VodChannel, used for queries and column names. */
    public static class Properties {
        /**
         * Id is the only key property and maps to _id. Ordinal n is bind parameter n+1 and cursor
         * column offset+n.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Ch = new Property(2, String.class, "ch", false, "CH");
        public final static Property Actors = new Property(3, String.class, "actors", false, "ACTORS");
        public final static Property Date = new Property(4, String.class, "date", false, "DATE");
        public final static Property Desc = new Property(5, String.class, "desc", false, "DESC");
        public final static Property Logo = new Property(6, String.class, "logo", false, "LOGO");
        public final static Property IsFavorite = new Property(7, Boolean.class, "isFavorite", false, "IS_FAVORITE");
        public final static Property IsLock = new Property(8, Boolean.class, "isLock", false, "IS_LOCK");
        /**
         * PackId, ordinal 9, is the last column: bind parameter 10 and cursor column offset+9.
         */
        public final static Property PackId = new Property(9, Long.class, "packId", false, "PACK_ID");
    }

    public VodChannelDao(DaoConfig config) {
        super(config);
    }

    public VodChannelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT on the _id row id means SQLite never hands out the id of a deleted row
        // again, unlike a plain INTEGER PRIMARY KEY. The other columns accept NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"VOD_CHANNEL\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"CH\" TEXT," + // 2: ch
                "\"ACTORS\" TEXT," + // 3: actors
                "\"DATE\" TEXT," + // 4: date
                "\"DESC\" TEXT," + // 5: desc
                "\"LOGO\" TEXT," + // 6: logo
                "\"IS_FAVORITE\" INTEGER," + // 7: isFavorite
                "\"IS_LOCK\" INTEGER," + // 8: isLock
                "\"PACK_ID\" INTEGER);"); // 9: packId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"VOD_CHANNEL\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, VodChannel entity) {
        // Clearing first makes every null field skipped below bind as SQL NULL, rather than a
        // value left on the reused statement by the previous entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // An unbound id leaves parameter 1 NULL, so SQLite assigns the next id.
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String ch = entity.getCh();
        if (ch != null) {
            stmt.bindString(3, ch);
        }
 
        String actors = entity.getActors();
        if (actors != null) {
            stmt.bindString(4, actors);
        }
 
        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(5, date);
        }
 
        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(6, desc);
        }
 
        String logo = entity.getLogo();
        if (logo != null) {
            stmt.bindString(7, logo);
        }
 
        Boolean isFavorite = entity.getIsFavorite();
        if (isFavorite != null) {
            // Booleans become 1 or 0; for example, isFavorite true binds 1 to parameter 8.
            stmt.bindLong(8, isFavorite ? 1L: 0L);
        }
 
        Boolean isLock = entity.getIsLock();
        if (isLock != null) {
            stmt.bindLong(9, isLock ? 1L: 0L);
        }
 
        Long packId = entity.getPackId();
        if (packId != null) {
            stmt.bindLong(10, packId);
        }
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, VodChannel entity) {
        // Same bindings as the SQLiteStatement overload, but for greenDAO's Database wrapper; both
        // must stay in step with the column order.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String ch = entity.getCh();
        if (ch != null) {
            stmt.bindString(3, ch);
        }
 
        String actors = entity.getActors();
        if (actors != null) {
            stmt.bindString(4, actors);
        }
 
        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(5, date);
        }
 
        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(6, desc);
        }
 
        String logo = entity.getLogo();
        if (logo != null) {
            stmt.bindString(7, logo);
        }
 
        Boolean isFavorite = entity.getIsFavorite();
        if (isFavorite != null) {
            stmt.bindLong(8, isFavorite ? 1L: 0L);
        }
 
        Boolean isLock = entity.getIsLock();
        if (isLock != null) {
            stmt.bindLong(9, isLock ? 1L: 0L);
        }
 
        Long packId = entity.getPackId();
        if (packId != null) {
            stmt.bindLong(10, packId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of this table's slice of the cursor, which starts at offset.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public VodChannel readEntity(Cursor cursor, int offset) {
        // Uses the ten-argument constructor so that DESC at offset+5 is kept. NULL columns give
        // null fields, and any non-zero integer flag gives true.
        VodChannel entity = new VodChannel( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // ch
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // actors
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // date
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // desc
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // logo
            cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0, // isFavorite
            cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0, // isLock
            cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9) // packId
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, VodChannel entity, int offset) {
        // Overwrites every field of the given object, nulls included, with the same mapping as the
        // constructor call above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCh(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setActors(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDate(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDesc(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setLogo(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setIsFavorite(cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0);
        entity.setIsLock(cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0);
        entity.setPackId(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
     }

    @Override
    protected final Long updateKeyAfterInsert(VodChannel entity, long rowId) {
        // After an insert the base class passes in the new row id, for example 15, which is stored
        // on the entity and returned as its key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(VodChannel entity) {
        // A null entity gives a null key rather than throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(VodChannel entity) {
        // A null id marks an entity that has no row yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Lets the base class update stored rows of this type by id.
        return true;
    }

}
