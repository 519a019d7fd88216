/*
 * Maps PackageSeries objects to and from the PACKAGE_SERIES SQLite table for greenDAO's
 * AbstractDao base class, which drives every call here. The Properties ordinals, the CREATE TABLE
 * column order, the 1-based bind indices and the cursor offsets all describe the same seven
 * columns in the same order. A column added or moved must therefore change all four together.
 * Boolean fields are stored as INTEGER 1 or 0, and null object fields stay SQL NULL in both
 * directions. The numeric id doubles as the SQLite row id, and the base class copies a newly
 * assigned row id back into the entity after an insert.
 */
package com.milenor.custombox.DB;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO for table "PACKAGE_SERIES". */
public class PackageSeriesDao extends AbstractDao<PackageSeries, Long> {

    public static final String TABLENAME = "PACKAGE_SERIES";

    /** Properties of entity PackageSeries, used for queries and column names. */
    public static class Properties {
        /**
         * Each Property gives its ordinal (the column's position in the table and in the cursor
         * slice), its Java type, its field name, whether it is the primary key and its column
         * name. Id is the only key and maps to the _id column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Logo = new Property(2, String.class, "logo", false, "LOGO");
        public final static Property Type = new Property(3, String.class, "type", false, "TYPE");
        public final static Property IsFavorite = new Property(4, Boolean.class, "isFavorite", false, "IS_FAVORITE");
        public final static Property IsLock = new Property(5, Boolean.class, "isLock", false, "IS_LOCK");
        public final static Property ParentId = new Property(6, Long.class, "parentId", false, "PARENT_ID");
    }

    public PackageSeriesDao(DaoConfig config) {
        super(config);
    }

    public PackageSeriesDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is declared INTEGER PRIMARY KEY, so SQLite makes it an alias of the row id.
        // Inserting with a null id gets the next row id, and without AUTOINCREMENT the id of a
        // deleted highest row may be handed out again.
        db.execSQL("CREATE TABLE " + constraint + "\"PACKAGE_SERIES\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"LOGO\" TEXT," + // 2: logo
                "\"TYPE\" TEXT," + // 3: type
                "\"IS_FAVORITE\" INTEGER," + // 4: isFavorite
                "\"IS_LOCK\" INTEGER," + // 5: isLock
                "\"PARENT_ID\" INTEGER);"); // 6: parentId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PACKAGE_SERIES\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PackageSeries entity) {
        // Clearing first makes every field skipped below (because it is null) bind as SQL NULL,
        // instead of keeping a value left on the reused statement by the previous entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Bind indices are 1-based, one above the Property ordinal, so id (ordinal 0) goes to
            // parameter 1. Leaving it unbound lets SQLite assign the id.
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String logo = entity.getLogo();
        if (logo != null) {
            stmt.bindString(3, logo);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(4, type);
        }
 
        Boolean isFavorite = entity.getIsFavorite();
        if (isFavorite != null) {
            // Booleans become 1 or 0. For example, isFavorite true binds 1 to parameter 5, which
            // is ordinal 4.
            stmt.bindLong(5, isFavorite ? 1L: 0L);
        }
 
        Boolean isLock = entity.getIsLock();
        if (isLock != null) {
            stmt.bindLong(6, isLock ? 1L: 0L);
        }
 
        Long parentId = entity.getParentId();
        if (parentId != null) {
            stmt.bindLong(7, parentId);
        }
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PackageSeries entity) {
        // Same bindings as the SQLiteStatement overload, but for greenDAO's Database wrapper
        // statement; the two must stay in step.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String logo = entity.getLogo();
        if (logo != null) {
            stmt.bindString(3, logo);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(4, type);
        }
 
        Boolean isFavorite = entity.getIsFavorite();
        if (isFavorite != null) {
            stmt.bindLong(5, isFavorite ? 1L: 0L);
        }
 
        Boolean isLock = entity.getIsLock();
        if (isLock != null) {
            stmt.bindLong(6, isLock ? 1L: 0L);
        }
 
        Long parentId = entity.getParentId();
        if (parentId != null) {
            stmt.bindLong(7, parentId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of this table's slice of the cursor. The offset says where
        // that slice starts, which lets the base class read rows whose columns follow those of
        // another table.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public PackageSeries readEntity(Cursor cursor, int offset) {
        // Reads columns offset+0 to offset+6 in table order. Any non-zero integer reads back as
        // true, so a stored 2 would still be true, and a NULL column gives a null field rather
        // than false.
        PackageSeries entity = new PackageSeries( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // logo
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // type
            cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0, // isFavorite
            cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0, // isLock
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6) // parentId
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, PackageSeries entity, int offset) {
        // Refills an existing object with the same mapping as the constructor call above,
        // overwriting every field, nulls included.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLogo(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setType(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setIsFavorite(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
        entity.setIsLock(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
        entity.setParentId(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
     }

    @Override
    protected final Long updateKeyAfterInsert(PackageSeries entity, long rowId) {
        // Called by the base class after an insert. The new row id, say 42, is written into the
        // entity so it can later be updated or deleted by key, and is returned as the key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(PackageSeries entity) {
        // A null entity yields a null key rather than throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(PackageSeries entity) {
        // An entity with a null id counts as keyless, meaning it has no row yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Tells the base class that stored rows of this type may be updated by key.
        return true;
    }

}
