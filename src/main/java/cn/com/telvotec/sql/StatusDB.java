/*
 * Keeps status entries for orders in a separate SQLite file, STATUS.db, with one table,
 * status_table. Each row holds an autoincrement status_id plus order number, remark and time, all
 * stored as text, with no link enforced to OrderDB. Insert adds one row, delete and update act on
 * one row by status_id, and select returns all rows. Any schema version change drops the table and
 * recreates it empty.
 */
package cn.com.telvotec.sql;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class StatusDB extends SQLiteOpenHelper {
    /**
     * remark and order_no share column names with OrderDB but live in a different database file.
     */
    public static final String STATUS_REMARK = "remark";
    public static final String STATUS_ID = "status_id";
    public static final String STATUS_ORDERNO = "order_no";
    public static final String STATUS_TIME = "time";

    private static final String DATA_BASE_NAME = "STATUS.db";
    private static final int VERSION_NO = 1;
    private static final String TABLE_NAME =
            "status_table";

    public StatusDB(Context context) {
        super(context, DATA_BASE_NAME, null, VERSION_NO);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        String sql = "CREATE TABLE " + TABLE_NAME + " (" +
                STATUS_ID + " INTEGER primary key autoincrement, " +
                STATUS_REMARK + " text, " +
                STATUS_ORDERNO + " text, " +
                STATUS_TIME + " text);";
        sqLiteDatabase.execSQL(sql);
    }

    /**
     * 读取全部数据
     */
    public Cursor select() {
        SQLiteDatabase db = getReadableDatabase();
        // Returns every row in no set order; the caller must close the Cursor.
        return db.query(TABLE_NAME, null, null, null, null, null, null);
    }


    /**
     * 增加一条数据
     *
     * @param remark
     * @param order_no
     * @return 插入后的行id
     */
    public long insert(String order_no, String remark, String time) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(STATUS_ORDERNO, order_no);
        cv.put(STATUS_REMARK, remark);
        cv.put(STATUS_TIME, time);
        return db.insert(TABLE_NAME, null, cv);
    }

    /**
     * 删除一条数据
     *
     * @param id 行id
     */
    public void delete(int id) {
        SQLiteDatabase db = getWritableDatabase();
        String where = STATUS_ID + " = ?";
        // An id with no matching row deletes nothing.
        String[] whereValue = {Integer.toString(id)};
        db.delete(TABLE_NAME, where, whereValue);
    }

    /**
     * 更改一条数据
     *
     * @param id         行id
     * @param order_no   订单号
     * @param remark 备注
     * @param time 时间
     */
    public void update(int id, String order_no, String remark, String time) {
        SQLiteDatabase db = getWritableDatabase();
        String where = STATUS_ID + " = ?";
        String[] whereValue = {Integer.toString(id)};
        ContentValues cv = new ContentValues();
        cv.put(STATUS_ORDERNO, order_no);
        cv.put(STATUS_REMARK, remark);
        cv.put(STATUS_TIME, time);
        db.update(TABLE_NAME, cv, where, whereValue);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // Version values are ignored; upgrading discards every status row.
        String sql = "DROP TABLE IF EXISTS " + TABLE_NAME;
        sqLiteDatabase.execSQL(sql);
        onCreate(sqLiteDatabase);
    }
}
