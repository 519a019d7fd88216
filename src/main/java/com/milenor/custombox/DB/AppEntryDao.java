/*
 * Maps AppEntry objects to the APP_ENTRY table for greenDAO. createTable and dropTable build the
 * schema, and bindValues fills insert and update statements from an entity. readKey and readEntity
 * rebuild values from a cursor row starting at a column offset, and updateKeyAfterInsert copies
 * the SQLite row id back into the entity. The column order 0 to 2 is fixed by the Properties
 * ordinals and must match in every method.
 */
package com.milenor.custombox.DB;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO for table "APP_ENTRY". */
public class AppEntryDao extends AbstractDao<AppEntry, Long> {

    public static final String TABLENAME = "APP_ENTRY";

    /** Properties of entity AppEntry, used for queries and column names. */
    public static class Properties {
        /**
         * The ordinal is the column position counted from the offset; true marks the primary key,
         * which is stored in the "_id" column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Type = new Property(1, Long.class, "type", false, "TYPE");
        public final static Property AppPackage = new Property(2, String.class, "appPackage", false, "APP_PACKAGE");
    }

    public AppEntryDao(DaoConfig config) {
        super(config);
    }

    public AppEntryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement does nothing on a database that already has the
        // table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT keeps SQLite from reusing the id of a deleted row.
        db.execSQL("CREATE TABLE " + constraint + "\"APP_ENTRY\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TYPE\" INTEGER," + // 1: type
                "\"APP_PACKAGE\" TEXT);"); // 2: appPackage
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"APP_ENTRY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, AppEntry entity) {
        // The statement is reused between rows, so old bindings are cleared first; a field left
        // null then stays unbound and is stored as SQL NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Parameter indexes are 1-based, one above the property ordinal; a null id leaves _id
            // unbound, so SQLite picks the next id.
            stmt.bindLong(1, id);
        }
 
        Long type = entity.getType();
        if (type != null) {
            stmt.bindLong(2, type);
        }
 
        String appPackage = entity.getAppPackage();
        if (appPackage != null) {
            stmt.bindString(3, appPackage);
        }
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AppEntry entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long type = entity.getType();
        if (type != null) {
            stmt.bindLong(2, type);
        }
 
        String appPackage = entity.getAppPackage();
        if (appPackage != null) {
            stmt.bindString(3, appPackage);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public AppEntry readEntity(Cursor cursor, int offset) {
        AppEntry entity = new AppEntry( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // type
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // appPackage
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, AppEntry entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setType(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setAppPackage(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }

    @Override
    protected final Long updateKeyAfterInsert(AppEntry entity, long rowId) {
        // Called after an insert with the new row id; writing it into the entity lets later
        // updates and deletes find the row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(AppEntry entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(AppEntry entity) {
        // Expects a non-null entity; unlike getKey, it does not check for null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true lets greenDAO update these entities and refill them in place.
        return true;
    }

}
