/*
 * Maps UserInfoBean objects to rows of one SQLite table keyed by the text member id. Properties
 * gives each field a fixed ordinal, and that ordinal sets the column's place in createTable, its
 * bind index (ordinal + 1) in both bindValues methods, and its cursor position (offset + ordinal)
 * in both readEntity methods, so all four must keep the same order. The base dao calls bindValues
 * on insert and update, and calls readKey and readEntity when it loads rows. Nullable text fields
 * become SQL NULL and come back as null, while the four int fields always hold a number. The key
 * is the member id itself, never a rowid.
 */
package cn.zalvilor.jibuqi.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import cn.zalvilor.jibuqi.bean.api.UserInfoBean;

// Written in the form greenDAO 3.2.2 generates; the generator does not run in this build.
/**
 * DAO for table "USER_INFO_BEAN".
*/
public class UserInfoBeanDao extends AbstractDao<UserInfoBean, String> {

    public static final String TABLENAME = "USER_INFO_BEAN";

    /**
     * Properties of entity UserInfoBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Member_id is the only property flagged as the primary key. The ordinal 0 here means bind
         * index 1 and cursor column offset + 0; for example Nickname (2) binds at 3 and reads from
         * offset + 2.
         */
        public final static Property Member_id = new Property(0, String.class, "member_id", true, "MEMBER_ID");
        public final static Property Token = new Property(1, String.class, "token", false, "TOKEN");
        public final static Property Nickname = new Property(2, String.class, "nickname", false, "NICKNAME");
        public final static Property Headimg = new Property(3, String.class, "headimg", false, "HEADIMG");
        public final static Property Birthday = new Property(4, String.class, "birthday", false, "BIRTHDAY");
        /**
         * Gender, Is_config_user_info, Bind_status and Created_at are Java ints over NOT NULL
         * INTEGER columns, so they are bound and read with no null check.
         */
        public final static Property Gender = new Property(5, int.class, "gender", false, "GENDER");
        public final static Property Height = new Property(6, String.class, "height", false, "HEIGHT");
        public final static Property Weight = new Property(7, String.class, "weight", false, "WEIGHT");
        public final static Property Dance_age = new Property(8, String.class, "dance_age", false, "DANCE_AGE");
        public final static Property Province = new Property(9, String.class, "province", false, "PROVINCE");
        public final static Property School = new Property(10, String.class, "school", false, "SCHOOL");
        public final static Property Is_config_user_info = new Property(11, int.class, "is_config_user_info", false, "IS_CONFIG_USER_INFO");
        public final static Property Bind_status = new Property(12, int.class, "bind_status", false, "BIND_STATUS");
        public final static Property Device_id = new Property(13, String.class, "device_id", false, "DEVICE_ID");
        public final static Property Device_name = new Property(14, String.class, "device_name", false, "DEVICE_NAME");
        public final static Property Bluetooth_code = new Property(15, String.class, "bluetooth_code", false, "BLUETOOTH_CODE");
        public final static Property Created_at = new Property(16, int.class, "created_at", false, "CREATED_AT");
        public final static Property Login_type = new Property(17, String.class, "login_type", false, "LOGIN_TYPE");
    }


    /**
     * Builds a dao from its config alone, with no session attached.
     */
    public UserInfoBeanDao(DaoConfig config) {
        super(config);
    }

    /**
     * Used by DaoSession, which passes its own cloned config.
     */
    public UserInfoBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists true yields "CREATE TABLE IF NOT EXISTS \"USER_INFO_BEAN\" (...)"; false
        // yields a plain CREATE that fails if the table is already there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here must match the Properties ordinals. Because of IF NOT EXISTS, this
        // statement leaves a table that already exists with its old columns.
        db.execSQL("CREATE TABLE " + constraint + "\"USER_INFO_BEAN\" (" + //
                "\"MEMBER_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: member_id
                "\"TOKEN\" TEXT," + // 1: token
                "\"NICKNAME\" TEXT," + // 2: nickname
                "\"HEADIMG\" TEXT," + // 3: headimg
                "\"BIRTHDAY\" TEXT," + // 4: birthday
                "\"GENDER\" INTEGER NOT NULL ," + // 5: gender
                "\"HEIGHT\" TEXT," + // 6: height
                "\"WEIGHT\" TEXT," + // 7: weight
                "\"DANCE_AGE\" TEXT," + // 8: dance_age
                "\"PROVINCE\" TEXT," + // 9: province
                "\"SCHOOL\" TEXT," + // 10: school
                "\"IS_CONFIG_USER_INFO\" INTEGER NOT NULL ," + // 11: is_config_user_info
                "\"BIND_STATUS\" INTEGER NOT NULL ," + // 12: bind_status
                "\"DEVICE_ID\" TEXT," + // 13: device_id
                "\"DEVICE_NAME\" TEXT," + // 14: device_name
                "\"BLUETOOTH_CODE\" TEXT," + // 15: bluetooth_code
                "\"CREATED_AT\" INTEGER NOT NULL ," + // 16: created_at
                "\"LOGIN_TYPE\" TEXT);"); // 17: login_type
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists true gives "DROP TABLE IF EXISTS \"USER_INFO_BEAN\"", which does nothing when
        // there is no table; false makes a missing table an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_INFO_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserInfoBean entity) {
        // Statements are reused for many rows, so old bindings are cleared first; a null field
        // then stays NULL instead of carrying the previous row's value.
        stmt.clearBindings();

        String member_id = entity.getMember_id();
        if (member_id != null) {
            // Bind indexes are 1-based, one above the property ordinal. With a null member_id this
            // slot stays NULL and the NOT NULL primary key rejects the row.
            stmt.bindString(1, member_id);
        }

        String token = entity.getToken();
        if (token != null) {
            stmt.bindString(2, token);
        }

        String nickname = entity.getNickname();
        if (nickname != null) {
            stmt.bindString(3, nickname);
        }

        String headimg = entity.getHeadimg();
        if (headimg != null) {
            stmt.bindString(4, headimg);
        }

        String birthday = entity.getBirthday();
        if (birthday != null) {
            stmt.bindString(5, birthday);
        }
        // Int fields are always bound; bindLong widens the int.
        stmt.bindLong(6, entity.getGender());

        String height = entity.getHeight();
        if (height != null) {
            stmt.bindString(7, height);
        }

        String weight = entity.getWeight();
        if (weight != null) {
            stmt.bindString(8, weight);
        }

        String dance_age = entity.getDance_age();
        if (dance_age != null) {
            stmt.bindString(9, dance_age);
        }

        String province = entity.getProvince();
        if (province != null) {
            stmt.bindString(10, province);
        }

        String school = entity.getSchool();
        if (school != null) {
            stmt.bindString(11, school);
        }
        stmt.bindLong(12, entity.getIs_config_user_info());
        stmt.bindLong(13, entity.getBind_status());

        String device_id = entity.getDevice_id();
        if (device_id != null) {
            stmt.bindString(14, device_id);
        }

        String device_name = entity.getDevice_name();
        if (device_name != null) {
            stmt.bindString(15, device_name);
        }

        String bluetooth_code = entity.getBluetooth_code();
        if (bluetooth_code != null) {
            stmt.bindString(16, bluetooth_code);
        }
        stmt.bindLong(17, entity.getCreated_at());

        String login_type = entity.getLogin_type();
        if (login_type != null) {
            stmt.bindString(18, login_type);
        }
    }

    /**
     * Same bindings as the DatabaseStatement version, for a raw SQLiteStatement; a change to one
     * must be made to the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, UserInfoBean entity) {
        stmt.clearBindings();

        String member_id = entity.getMember_id();
        if (member_id != null) {
            stmt.bindString(1, member_id);
        }

        String token = entity.getToken();
        if (token != null) {
            stmt.bindString(2, token);
        }

        String nickname = entity.getNickname();
        if (nickname != null) {
            stmt.bindString(3, nickname);
        }

        String headimg = entity.getHeadimg();
        if (headimg != null) {
            stmt.bindString(4, headimg);
        }

        String birthday = entity.getBirthday();
        if (birthday != null) {
            stmt.bindString(5, birthday);
        }
        stmt.bindLong(6, entity.getGender());

        String height = entity.getHeight();
        if (height != null) {
            stmt.bindString(7, height);
        }

        String weight = entity.getWeight();
        if (weight != null) {
            stmt.bindString(8, weight);
        }

        String dance_age = entity.getDance_age();
        if (dance_age != null) {
            stmt.bindString(9, dance_age);
        }

        String province = entity.getProvince();
        if (province != null) {
            stmt.bindString(10, province);
        }

        String school = entity.getSchool();
        if (school != null) {
            stmt.bindString(11, school);
        }
        stmt.bindLong(12, entity.getIs_config_user_info());
        stmt.bindLong(13, entity.getBind_status());

        String device_id = entity.getDevice_id();
        if (device_id != null) {
            stmt.bindString(14, device_id);
        }

        String device_name = entity.getDevice_name();
        if (device_name != null) {
            stmt.bindString(15, device_name);
        }

        String bluetooth_code = entity.getBluetooth_code();
        if (bluetooth_code != null) {
            stmt.bindString(16, bluetooth_code);
        }
        stmt.bindLong(17, entity.getCreated_at());

        String login_type = entity.getLogin_type();
        if (login_type != null) {
            stmt.bindString(18, login_type);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is the cursor index of MEMBER_ID; a NULL there gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public UserInfoBean readEntity(Cursor cursor, int offset) {
        // Arguments follow the UserInfoBean constructor's parameter order, which is also the
        // column order; each text column is checked for NULL before getString.
        UserInfoBean entity = new UserInfoBean( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // member_id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // token
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // nickname
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // headimg
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // birthday
            cursor.getInt(offset + 5), // gender
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // height
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // weight
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // dance_age
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // province
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // school
            cursor.getInt(offset + 11), // is_config_user_info
            cursor.getInt(offset + 12), // bind_status
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // device_id
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // device_name
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // bluetooth_code
            cursor.getInt(offset + 16), // created_at
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17) // login_type
        );
        return entity;
    }

    /**
     * Fills an existing object from the row instead of creating one. Every field is overwritten,
     * including with null.
     */
    @Override
    public void readEntity(Cursor cursor, UserInfoBean entity, int offset) {
        entity.setMember_id(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setToken(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setNickname(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setHeadimg(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setBirthday(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setGender(cursor.getInt(offset + 5));
        entity.setHeight(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setWeight(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setDance_age(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setProvince(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setSchool(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setIs_config_user_info(cursor.getInt(offset + 11));
        entity.setBind_status(cursor.getInt(offset + 12));
        entity.setDevice_id(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setDevice_name(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setBluetooth_code(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setCreated_at(cursor.getInt(offset + 16));
        entity.setLogin_type(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
     }

    /**
     * The key is the text member id, not the SQLite rowid, so rowId is ignored and the entity's
     * own id is returned.
     */
    @Override
    protected final String updateKeyAfterInsert(UserInfoBean entity, long rowId) {
        return entity.getMember_id();
    }

    @Override
    public String getKey(UserInfoBean entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getMember_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UserInfoBean entity) {
        // True once a member id is set.
        return entity.getMember_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Lets the base dao run UPDATE statements for this entity.
        return true;
    }

}
