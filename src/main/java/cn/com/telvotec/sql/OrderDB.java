/*
 * Keeps order records in a local SQLite file, ORDER.db, with one table, order_table. The helper
 * creates the table on first open. On a schema version change it drops the table and creates it
 * again, discarding all rows. select, insert, delete and update each open the database through
 * getReadableDatabase or getWritableDatabase. delete and update work on one row chosen by the
 * autoincrement order_id, insert adds one row, and select returns every row.
 */
package cn.com.telvotec.sql;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class OrderDB extends SQLiteOpenHelper {
    /**
     * Column names are public so callers can look up Cursor columns from select by name.
     */
    public static final String ORDER_STS = "order_sts";
    public static final String SP_NAME = "sp_name";
    public static final String ORDER_ID = "order_id";
    public static final String ORDER_NO = "order_no";
    public static final String UNIT_CODE = "unit_code";
    public static final String PHOTO_URL = "photo_url";
    public static final String OWNER_NAME = "owner_name";
    public static final String CREATE_TIME = "create_time";
    public static final String REMARK = "remark";
    private static final String DATA_BASE_NAME = "ORDER.db";
    /**
     * Raising this makes onUpgrade run on existing installs, which deletes every stored order.
     */
    private static final int VERSION_NO = 1;
    private static final String TABLE_NAME = "order_table";


    public OrderDB(Context context) {
        super(context, DATA_BASE_NAME, null, VERSION_NO);
    }


    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // order_id is an AUTOINCREMENT INTEGER primary key, so SQLite does not reuse the ids of
        // deleted rows; the other eight columns are text.
        String sql = "CREATE TABLE " + TABLE_NAME + " (" +
                ORDER_ID + " INTEGER primary key autoincrement, " +
                ORDER_NO + " text, " +
                UNIT_CODE + " text, " +
                PHOTO_URL + " text, " +
                ORDER_STS + " text, " +
                SP_NAME + " text, " +
                OWNER_NAME + " text, " +
                CREATE_TIME + " text, " +
                REMARK + " text" + ");";
        sqLiteDatabase.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // Ignores oldVersion and newVersion: any version change rebuilds the table empty.
        String sql = "DROP TABLE IF EXISTS " + TABLE_NAME;
        sqLiteDatabase.execSQL(sql);
        onCreate(sqLiteDatabase);
    }

    public Cursor select() {
        SQLiteDatabase db = getReadableDatabase();
        // Null selection and ordering return all rows in no set order; the caller owns the Cursor
        // and must close it.
        return db.query(TABLE_NAME, null, null, null, null, null, null);
    }

    /**
     * Returns the new order_id, or -1 if SQLite rejects the row; order_id itself is never passed
     * in.
     */
    public long insert(String order_no, String unit_code, String photo_url, String order_sts, String sp_name, String owner_name, String createtime, String remark) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(ORDER_NO, order_no);
        cv.put(UNIT_CODE, unit_code);
        cv.put(PHOTO_URL, photo_url);
        cv.put(ORDER_STS, order_sts);
        cv.put(SP_NAME, sp_name);
        cv.put(OWNER_NAME, owner_name);
        cv.put(CREATE_TIME, createtime);
        cv.put(REMARK, remark);
        return db.insert(TABLE_NAME, null, cv);
    }

    public void delete(int id) {
        SQLiteDatabase db = getWritableDatabase();
        String where = ORDER_ID + " = ?";
        // The id is bound to the placeholder as a string; an id with no matching row deletes
        // nothing.
        String[] whereValue = {Integer.toString(id)};
        db.delete(TABLE_NAME, where, whereValue);
    }

    //方法：修改字段数据
    public void update(int id, String order_no, String unit_code, String photo_url, String order_sts, String sp_name, String owner_name, String createtime, String remark) {
        SQLiteDatabase db = getWritableDatabase();
        String where = ORDER_ID + " = ?";
        String[] whereValue = {Integer.toString(id)};
        ContentValues cv = new ContentValues();
        cv.put(ORDER_NO, order_no);
        cv.put(UNIT_CODE, unit_code);
        cv.put(PHOTO_URL, photo_url);
        cv.put(ORDER_STS, order_sts);
        cv.put(SP_NAME, sp_name);
        cv.put(OWNER_NAME, owner_name);
        cv.put(CREATE_TIME, createtime);
        cv.put(REMARK, remark);

        db.update(TABLE_NAME, cv, where, whereValue);
    }
}
