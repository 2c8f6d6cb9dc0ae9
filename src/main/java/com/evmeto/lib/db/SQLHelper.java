/*
 * Defines the app's SQLite schema and opens it through one shared helper whose context is
 * DYEnvConfig.application. Table and column names live in public constants so callers can build
 * queries against them. A fresh database is built by onCreate, which runs the create statements
 * and then the ALTERs that later versions added. An existing database is moved forward by
 * onUpgrade, which applies one numbered step per version. createBaseTables is shared by both
 * paths, and each method first asks PatchProxy and returns early when the result reports
 * isSupport, skipping its own body.
 */
package com.evmeto.lib.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.orhanobut.logger.MasterLog;

public class SQLHelper extends SQLiteOpenHelper {
    /**
     * Shared by every PatchProxy.proxy call in this class; each call passes a different integer
     * (3894 to 3897) alongside it.
     */
    public static PatchRedirect patchRedirect;

    /**
     * Must equal the highest step handled in onUpgrade, currently 13; raising it without adding
     * both a matching upgrade step and an onCreate statement leaves new installs and upgraded
     * installs with different schemas.
     */
    public static final int DATABASE_VERSION = 13;
    public static final String DATABASE_NAME = "database.db";

    /**
     * Lazily created by getInstance; it is public and non-final, so code outside this class can
     * also replace it.
     */
    public static SQLHelper instance;

    /**
     * Synchronized so two threads calling at once cannot build two helpers; the first call fixes
     * the context, so DYEnvConfig.application must already be set by then.
     */
    public static synchronized SQLHelper getInstance() {
        // When the proxy result reports isSupport, its result is returned instead of the shared
        // instance.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 3894, new Class[0], SQLHelper.class);
        if (proxy.isSupport) {
            return (SQLHelper) proxy.result;
        }
        if (instance == null) {
            instance = new SQLHelper();
        }
        return instance;
    }

    /**
     * Only records the name, version and context; SQLiteOpenHelper opens the database, and runs
     * onCreate or onUpgrade, when a readable or writable database is first requested.
     */
    public SQLHelper() {
        super(DYEnvConfig.application, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Base table that upgrade step 3 drops and recreates empty; room_id is stored as text and
     * last_time as an integer.
     */
    public static final String TABLE_HISTORY = "history";
    public static final String COLUMN_ROOM_ID = "room_id";
    public static final String COLUMN_HISTORY_LAST_TIME = "last_time";
    public static final String CREATE_TABLE_HISTORY = "CREATE TABLE IF NOT EXISTS "
            + TABLE_HISTORY + "(_id INTEGER PRIMARY KEY AUTOINCREMENT, "
            + COLUMN_ROOM_ID + " TEXT, "
            + COLUMN_HISTORY_LAST_TIME + " INTEGER)";

    public static final String TABLE_SIGN_DATE = "signDate";
    public static final String COLUMN_DATE_ID = "dateId";
    public static final String COLUMN_DATE = "date";
    public static final String COLUMN_TIME = "time";
    public static final String CREATE_TABLE_SIGN_DATE = "CREATE TABLE IF NOT EXISTS "
            + TABLE_SIGN_DATE + "(_id INTEGER PRIMARY KEY AUTOINCREMENT, "
            + COLUMN_DATE_ID + " TEXT, "
            + COLUMN_DATE + " TEXT, "
            + COLUMN_TIME + " INTEGER)";

    public static final String TABLE_GAME_DOWNLOAD = "game_download";
    public static final String COLUMN_GAME_ID = "gameId";// 这里用gameId
    public static final String CREATE_TABLE_GAME_DOWNLOAD = "CREATE TABLE IF NOT EXISTS "
            + TABLE_GAME_DOWNLOAD + "(_id INTEGER PRIMARY KEY AUTOINCREMENT, "
            + COLUMN_GAME_ID + " TEXT)";

    /**
     * This string lacks ismobile and blur_cover; those two TEXT columns are added by ALTER in
     * onCreate and in upgrade step 6, so it alone does not give the current layout.
     */
    public static final String TABLE_VIDEO_HISTORY = "video_history";
    public static final String COLUMN_VID = "vid";
    public static final String COLUMN_VIDEO_PIC = "video_pic";
    public static final String COLUMN_DURING = "during";
    public static final String COLUMN_VIDEO_TITLE = "title";
    public static final String COLUMN_AUTHOR = "author";
    /**
     * Same column name as COLUMN_H5GAME_TIME; the two sit in different tables, so they do not
     * clash.
     */
    public static final String COLUMN_VIDEO_TIME = "time";
    public static final String CREATE_TABLE_VIDEO_HISTORY = "CREATE TABLE IF NOT EXISTS "
            + TABLE_VIDEO_HISTORY + "(_id INTEGER PRIMARY KEY AUTOINCREMENT, "
            + COLUMN_VID + " TEXT, "
            + COLUMN_VIDEO_PIC + " TEXT, "
            + COLUMN_DURING + " INTEGER, "
            + COLUMN_VIDEO_TITLE + " TEXT, "
            + COLUMN_AUTHOR + " TEXT, "
            + COLUMN_VIDEO_TIME + " INTEGER)";

    public static final String TABLE_H5GAME_HISTORY = "table_h5game_history";
    public static final String COLUMN_GID = "gid";
    public static final String COLUMN_H5GAME_TIME = "time";
    public static final String CREATE_TABLE_H5GAME_HISTORY = "CREATE TABLE IF NOT EXISTS "
            + TABLE_H5GAME_HISTORY + "(_id INTEGER PRIMARY KEY AUTOINCREMENT, "
            + COLUMN_GID + " TEXT, "
            + COLUMN_H5GAME_TIME + " INTEGER)";

    /**
     * First goods_list layout, still used by onCreate, which then ALTERs in piid, type and
     * click_url so a fresh install ends with the same columns as CREATE_TABLE_GOODS_LIST_V3.
     */
    public static final String TABLE_GOODS_LIST = "table_goods_list";
    public static final String COLUMN_DIGEST = "digest";
    public static final String COLUMN_ITEM_ID = "item_id";
    public static final String COLUMN_SOURCE = "source";
    public static final String COLUMN_TITLE = "title";
    public static final String COLUMN_PRICE = "price";
    public static final String COLUMN_PICT_URL = "pict_url";
    public static final String COLUMN_IS_DY_REC = "is_dy_rec";
    public static final String CREATE_TABLE_GOODS_LIST = "CREATE TABLE IF NOT EXISTS "
            + TABLE_GOODS_LIST + "("
            + BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + COLUMN_DIGEST + " TEXT, "
            + COLUMN_ITEM_ID + " TEXT, "
            + COLUMN_SOURCE + " TEXT, "
            + COLUMN_TITLE + " TEXT, "
            + COLUMN_PRICE + " TEXT, "
            + COLUMN_PICT_URL + " TEXT, "
            + COLUMN_IS_DY_REC + " TEXT)";

    public static final String COLUMN_ISMOBILE = "ismobile";
    public static final String COLUMN_BLUR_COVER = "blur_cover";
    public static final String ALTER_VIDEO_HISTORY_ADD_ISMOBILE
            = "ALTER TABLE " + TABLE_VIDEO_HISTORY + " ADD COLUMN " + COLUMN_ISMOBILE + " TEXT";
    public static final String ALTER_VIDEO_HISTORY_ADD_BLUR_COVER
            = "ALTER TABLE " + TABLE_VIDEO_HISTORY + " ADD COLUMN " + COLUMN_BLUR_COVER + " TEXT";

    public static final String COLUMN_PIID = "piid";
    public static final String COLUMN_TYPE = "type";
    public static final String ALTER_GOODS_LIST_ADD_PIID
            = "ALTER TABLE " + TABLE_GOODS_LIST + " ADD COLUMN " + COLUMN_PIID + " TEXT";
    public static final String ALTER_GOODS_LIST_ADD_TYPE
            = "ALTER TABLE " + TABLE_GOODS_LIST + " ADD COLUMN " + COLUMN_TYPE + " TEXT";
    /**
     * Used by upgrade steps 7 and 9, each of which discards any stored goods rows before
     * recreating the table.
     */
    public static final String DROP_TABLE_GOODS_LIST = "DROP TABLE IF EXISTS " + TABLE_GOODS_LIST;
    /**
     * Goods layout for version 7: the first layout plus piid and type.
     */
    public static final String CREATE_TABLE_GOODS_LIST_V2 = "CREATE TABLE IF NOT EXISTS "
            + TABLE_GOODS_LIST + "("
            + BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + COLUMN_DIGEST + " TEXT, "
            + COLUMN_ITEM_ID + " TEXT, "
            + COLUMN_SOURCE + " TEXT, "
            + COLUMN_TITLE + " TEXT, "
            + COLUMN_PRICE + " TEXT, "
            + COLUMN_PICT_URL + " TEXT, "
            + COLUMN_IS_DY_REC + " TEXT, "
            + COLUMN_PIID + " TEXT, "
            + COLUMN_TYPE + " TEXT)";

    public static final String TABLE_PUSH_TAGS = "push_tags";
    public static final String COLUMN_REMIND_TAGS = "remind_tags";
    public static final String COLUMN_SUB_TAGS = "sub_tags";
    public static final String COLUMN_CUSTOM_TAGS = "custom_tags";
    public static final String COLUMN_CNT_TAGS = "cnt_tags";
    public static final String COLUMN_VOD_TAGS = "vod_tags";
    public static final String COLUMN_OMN_TAGS = "omn_tags";

    /**
     * Recreated by upgrade steps 9 and 10 right after DROP_TABLE_PUSH_TAGS, so stored tags are
     * lost on those upgrades.
     */
    public static final String CREATE_TABLE_PUSH_TAGS = "CREATE TABLE IF NOT EXISTS "
            + TABLE_PUSH_TAGS + "("
            + BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + COLUMN_REMIND_TAGS + " TEXT, "
            + COLUMN_SUB_TAGS + " TEXT, "
            + COLUMN_CUSTOM_TAGS + " TEXT, "
            + COLUMN_CNT_TAGS + " TEXT,"
            + COLUMN_VOD_TAGS + " TEXT,"
            + COLUMN_OMN_TAGS + "  TEXT)";

    public static final String DROP_TABLE_PUSH_TAGS = "DROP TABLE IF EXISTS " + TABLE_PUSH_TAGS;

    /**
     * Added by upgrade step 8; it shares the last_time column name with the history table.
     */
    public static final String TABLE_VIDEO_PROGRESS = "video_progress";
    public static final String COLUMN_VIDEO_ID = "video_id";
    public static final String COLUMN_PROGRESS_TIME = "progress_time";
    public static final String COLUMN_PROGRESS_LAST_TIME = "last_time";
    public static final String CREATE_TABLE_VIDEO_PROGRESS = "CREATE TABLE IF NOT EXISTS "
            + TABLE_VIDEO_PROGRESS + "(_id INTEGER PRIMARY KEY AUTOINCREMENT, "
            + COLUMN_VIDEO_ID + " TEXT, "
            + COLUMN_PROGRESS_TIME + " INTEGER, "
            + COLUMN_PROGRESS_LAST_TIME + " INTEGER)";

    public static final String COLUMN_CLICK_URL = "click_url";
    public static final String ALTER_GOODS_LIST_ADD_CLICK_URL
            = "ALTER TABLE " + TABLE_GOODS_LIST + " ADD COLUMN " + COLUMN_CLICK_URL + " TEXT";
    /**
     * Goods layout from version 9 onward: the V2 columns plus click_url.
     */
    public static final String CREATE_TABLE_GOODS_LIST_V3 = "CREATE TABLE IF NOT EXISTS "
            + TABLE_GOODS_LIST + "("
            + BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + COLUMN_DIGEST + " TEXT, "
            + COLUMN_ITEM_ID + " TEXT, "
            + COLUMN_SOURCE + " TEXT, "
            + COLUMN_TITLE + " TEXT, "
            + COLUMN_PRICE + " TEXT, "
            + COLUMN_PICT_URL + " TEXT, "
            + COLUMN_IS_DY_REC + " TEXT, "
            + COLUMN_PIID + " TEXT, "
            + COLUMN_TYPE + " TEXT, "
            + COLUMN_CLICK_URL + " TEXT)";
    /**
     * Columns of block_danmu; is_global is declared TEXT, not as an integer flag.
     */
    public static final String COLUMN_IS_GLOBAL = "is_global";
    public static final String COLUMN_DANMU = "danmu";
    public static final String COLUMN_PATTERN = "pattern";

    public static final String TABLE_BLOCK_DANMU = "block_danmu"; //过滤弹幕表
    public static final String COLUMN_BLOCK_ROOM_ID = "room_id";
    public static final String CREATE_TABLE_BLOCK_DANMU = "CREATE TABLE IF NOT EXISTS "
            + TABLE_BLOCK_DANMU + "(_id INTEGER PRIMARY KEY AUTOINCREMENT, "
            + COLUMN_BLOCK_ROOM_ID + " TEXT, "
            + COLUMN_IS_GLOBAL + " TEXT, "
            + COLUMN_DANMU + " TEXT, "
            + COLUMN_PATTERN + " TEXT)";

    /**
     * Added at version 12; each row holds a tag name column and a tag value column.
     */
    public static final String COLUMN_PUSH_SDK_TAG_NAME = "key_push_sdk_tag_name";
    public static final String COLUMN_PUSH_SDK_TAG_VALUE = "key_push_sdk_tag_value";
    public static final String TABLE_PUSH_SDK_TAGS = "sql_table_push_sdk_tags";
    public static final String CREATE_TABLE_PUSH_SDK_TAGS = "CREATE TABLE IF NOT EXISTS "
            + TABLE_PUSH_SDK_TAGS + "("
            + BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "

            + COLUMN_PUSH_SDK_TAG_NAME + " TEXT, "
            + COLUMN_PUSH_SDK_TAG_VALUE + "  TEXT)";

    /**
     * Added at version 13; push_status is declared INTEGER, unlike the TEXT flags in other tables.
     */
    public static final String COLUMN_FOLLOW_ROOM_ID = "room_id";
    public static final String COLUMN_PUSH_STATUS = "push_status";//是否需要推送
    public static final String TABLE_LOCAL_FOLLOW = "sql_table_local_follow";
    public static final String CREATE_TABLE_LOCAL_FOLLOW = "CREATE TABLE IF NOT EXISTS "
            + TABLE_LOCAL_FOLLOW + "("
            + BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + COLUMN_FOLLOW_ROOM_ID + " TEXT, "
            + COLUMN_PUSH_STATUS + " INTEGER)";

    /**
     * Runs when the database has no version yet and must produce the same schema an upgrade to
     * DATABASE_VERSION would; the statements after createBaseTables follow the upgrade steps in
     * step order.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        if (PatchProxy.proxy(new Object[]{db}, this, patchRedirect, false, 3895, new Class[]{SQLiteDatabase.class}, Void.TYPE).isSupport)
            return;
        MasterLog.d("cici", "DB onCreate");

        createBaseTables(db);
        db.execSQL(CREATE_TABLE_H5GAME_HISTORY);
        // goods_list starts with the first layout and is brought to the V3 column set by the three
        // ALTERs below, instead of being dropped and recreated as the upgrade steps do.
        db.execSQL(CREATE_TABLE_GOODS_LIST);
        // Each ALTER must follow the CREATE of its table; run before it, ADD COLUMN fails because
        // the table does not exist yet.
        db.execSQL(ALTER_VIDEO_HISTORY_ADD_ISMOBILE);
        db.execSQL(ALTER_VIDEO_HISTORY_ADD_BLUR_COVER);
        db.execSQL(ALTER_GOODS_LIST_ADD_PIID);
        db.execSQL(ALTER_GOODS_LIST_ADD_TYPE);
        db.execSQL(CREATE_TABLE_PUSH_TAGS);
        db.execSQL(CREATE_TABLE_VIDEO_PROGRESS);
        db.execSQL(ALTER_GOODS_LIST_ADD_CLICK_URL);
        db.execSQL(CREATE_TABLE_BLOCK_DANMU);
        db.execSQL(CREATE_TABLE_PUSH_SDK_TAGS);
        db.execSQL(CREATE_TABLE_LOCAL_FOLLOW);

    }

    /**
     * Called with the stored version and DATABASE_VERSION when the stored one is lower; every
     * version in between gets its own step, so no step is skipped or repeated.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (PatchProxy.proxy(new Object[]{db, new Integer(oldVersion), new Integer(newVersion)}, this, patchRedirect, false, 3897, new Class[]{SQLiteDatabase.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupport)
            return;

        MasterLog.d("cici", "DB onUpgrade");

        // Example: oldVersion 8 and newVersion 13 run i = 9, 10, 11, 12, 13, rebuilding push_tags
        // and goods_list, then adding block_danmu, the push SDK tags table and local follow. A
        // version with no branch, such as 2, does nothing.
        for (int i = oldVersion + 1; i <= newVersion; i++) {
            if (i == 3) {
                // Step 3 drops the four base tables, losing their rows, and createBaseTables then
                // builds them again empty.
                db.execSQL("DROP TABLE IF EXISTS " + TABLE_HISTORY);
                db.execSQL("DROP TABLE IF EXISTS " + TABLE_SIGN_DATE);
                db.execSQL("DROP TABLE IF EXISTS " + TABLE_GAME_DOWNLOAD);
                db.execSQL("DROP TABLE IF EXISTS " + TABLE_VIDEO_HISTORY);
                createBaseTables(db);
            } else if (i == 4) {
                db.execSQL(CREATE_TABLE_H5GAME_HISTORY);
            } else if (i == 5) {
                db.execSQL(CREATE_TABLE_GOODS_LIST);
            } else if (i == 6) {
                db.execSQL(ALTER_VIDEO_HISTORY_ADD_ISMOBILE);
                db.execSQL(ALTER_VIDEO_HISTORY_ADD_BLUR_COVER);
            } else if (i == 7) {
                // Step 7 replaces goods_list outright, so any stored goods are discarded rather
                // than migrated.
                db.execSQL(DROP_TABLE_GOODS_LIST);
                db.execSQL(CREATE_TABLE_GOODS_LIST_V2);
                db.execSQL(CREATE_TABLE_PUSH_TAGS);
            } else if (i == 8) {
                db.execSQL(CREATE_TABLE_VIDEO_PROGRESS);
            } else if (i == 9) {
                // Step 9 rebuilds both push_tags and goods_list; an upgrade crossing versions 7 to
                // 9 therefore drops goods_list twice and ends with the V3 layout.
                db.execSQL(DROP_TABLE_PUSH_TAGS);
                db.execSQL(CREATE_TABLE_PUSH_TAGS);

                db.execSQL(DROP_TABLE_GOODS_LIST);
                db.execSQL(CREATE_TABLE_GOODS_LIST_V3);
            } else if (i == 10) {
                // Step 10 empties push_tags again, using the same create statement as step 9.
                db.execSQL(DROP_TABLE_PUSH_TAGS);
                db.execSQL(CREATE_TABLE_PUSH_TAGS);
            } else if (i == 11) {
                db.execSQL(CREATE_TABLE_BLOCK_DANMU);
            } else if (i == 12) {
                db.execSQL(CREATE_TABLE_PUSH_SDK_TAGS);
            } else if (i == 13) {
                db.execSQL(CREATE_TABLE_LOCAL_FOLLOW);
            }
        }
    }

    /**
     * Builds the four original tables and is shared by onCreate and upgrade step 3; because each
     * statement uses IF NOT EXISTS, rerunning it leaves existing tables untouched.
     */
    private void createBaseTables(SQLiteDatabase db) {
        if (PatchProxy.proxy(new Object[]{db}, this, patchRedirect, false, 3896, new Class[]{SQLiteDatabase.class}, Void.TYPE).isSupport)
            return;
        db.execSQL(CREATE_TABLE_HISTORY);

        db.execSQL(CREATE_TABLE_SIGN_DATE);

        db.execSQL(CREATE_TABLE_GAME_DOWNLOAD);

        db.execSQL(CREATE_TABLE_VIDEO_HISTORY);
    }
}
