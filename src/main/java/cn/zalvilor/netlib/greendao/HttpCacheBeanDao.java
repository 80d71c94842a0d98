/*
 * Maps HttpCacheBean to the HTTP_CACHE_BEAN SQLite table for greenDAO. The Properties ordinals,
 * the CREATE TABLE columns, the bind indices and the cursor offsets all follow one order (id, url,
 * data, time), so a column change must touch each of them. Writes go through bindValues and reads
 * through readEntity. After an insert, the new row id is copied back into the entity.
 */
package cn.zalvilor.netlib.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import cn.zalvilor.netlib.bean.HttpCacheBean;

// Written in the form greenDAO 3.2.2 generates; the generator does not run in this build.
/**
 * DAO for table "HTTP_CACHE_BEAN".
*/
public class HttpCacheBeanDao extends AbstractDao<HttpCacheBean, Long> {

    public static final String TABLENAME = "HTTP_CACHE_BEAN";

    /**
     * Properties of entity HttpCacheBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The fourth argument marks the primary key and the last is the column name, so queries
         * use _id, URL, DATA and TIME.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Url = new Property(1, String.class, "url", false, "URL");
        public final static Property Data = new Property(2, String.class, "data", false, "DATA");
        public final static Property Time = new Property(3, Long.class, "time", false, "TIME");
    }


    public HttpCacheBeanDao(DaoConfig config) {
        super(config);
    }

    public HttpCacheBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists the statement becomes CREATE TABLE IF NOT EXISTS "HTTP_CACHE_BEAN"
        // (...), which leaves an existing table untouched.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT on _id gives an insert with no bound id a fresh key that SQLite does not
        // reuse after deletes.
        db.execSQL("CREATE TABLE " + constraint + "\"HTTP_CACHE_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"URL\" TEXT," + // 1: url
                "\"DATA\" TEXT," + // 2: data
                "\"TIME\" INTEGER);"); // 3: time
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HTTP_CACHE_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, HttpCacheBean entity) {
        // Clearing comes first because null fields are skipped: without it, a value bound for the
        // previous entity would be written again; cleared slots are stored as NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // Property ordinal 0 binds at index 1 because statement parameters count from 1; an
            // entity with no id leaves the slot unbound and gets an automatic key.
            stmt.bindLong(1, id);
        }

        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(2, url);
        }

        String data = entity.getData();
        if (data != null) {
            stmt.bindString(3, data);
        }

        Long time = entity.getTime();
        if (time != null) {
            stmt.bindLong(4, time);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, HttpCacheBean entity) {
        // Same binding for a raw SQLiteStatement; the two overloads must stay identical.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(2, url);
        }

        String data = entity.getData();
        if (data != null) {
            stmt.bindString(3, data);
        }

        Long time = entity.getTime();
        if (time != null) {
            stmt.bindLong(4, time);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset + 0 is the _id column; offset lets the row start at any column of a wider cursor.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public HttpCacheBean readEntity(Cursor cursor, int offset) {
        // Each column is checked for NULL first, so a missing value stays null and does not become
        // 0.
        HttpCacheBean entity = new HttpCacheBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // url
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // data
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3) // time
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, HttpCacheBean entity, int offset) {
        // Same mapping written into an existing entity, overwriting all four fields.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUrl(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setData(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTime(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
     }

    @Override
    protected final Long updateKeyAfterInsert(HttpCacheBean entity, long rowId) {
        // Gives the inserted entity its key so later updates and deletes find the row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(HttpCacheBean entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(HttpCacheBean entity) {
        // A null id means the entity has not been inserted; unlike getKey, the entity itself must
        // not be null here.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Lets greenDAO update existing rows of this table.
        return true;
    }

}
