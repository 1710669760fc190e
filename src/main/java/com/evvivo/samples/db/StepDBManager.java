/*
 * Each public query appends a WHERE clause to one shared join and passes bound arguments to the
 * synchronized query method. That method closes the previous handle and opens the downloaded file
 * read-only. It then maps each row to an AddrModel in store-id order. Any exception ends the read
 * and returns the rows already mapped. The handle stays open until the next query or closeDB.
 */
package com.evvivo.samples.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evvivo.samples.service.WKZipService;

import java.util.ArrayList;
import java.util.List;

/**
 * 店铺位置查询: 读 WKZipService 下载解压的 AR 数据库 (与 DBCaseManager 同一个文件),
 * 每个店铺 (td_store) 连同它门口的信标 (td_beacon, 按 minor 关联) 成为一个 AddrModel.
 * 数据库还没下载 (或表不在) 时各查询返回空列表. 每次查询都重新打开数据库: 进入 AR 界面后
 * WKZipService 才下载好 (并替换) 的数据库, 下一次查询就能读到.
 */
public class StepDBManager {

    /**
     * The aliases are the column names query reads back. The inner join drops stores that have no
     * beacon with the same minor, and yields one row per matching beacon.
     */
    private static final String SELECT = "select b.id as b_id, b.minor as b_minor, s.x as x, s.y as y,"
            + " s.floor_num as type, s.store_name as remark, s.store_id as store_id, s.logo as logo,"
            + " s.floor_name || ' ' || ifnull(s.area_name, '') as address, s.phone as phone,"
            + " s.store_desc1 as desc1, s.store_desc2 as desc2, s.store_desc3 as desc3, s.background as background"
            + " from td_store s join td_beacon b on b.minor = s.minor";

    /**
     * Handle of the latest query, left open after it returns.
     */
    private SQLiteDatabase db;

    public StepDBManager(Context context) {
    }

    /**
     * 某个信标所在的店铺 (用户当前位置)
     */
    public List<AddrModel> queryByMinor(String minor) {
        return query(SELECT + " where b.minor = ?", minor);
    }

    /**
     * 某一楼层 (楼层代码, 3 = F1) 的全部店铺
     */
    public List<AddrModel> queryByType(int floorType) {
        return query(SELECT + " where s.floor_num = ?", String.valueOf(floorType));
    }

    /**
     * 搜索: 店名包含 text, 或楼层名等于 text (如 "F2"), 或类型等于 text (如 "餐饮")
     */
    public List<AddrModel> queryByShopType(String text) {
        // The text goes into LIKE as given, so % or _ in it act as wildcards; "F2" matches stores
        // whose name contains F2 and every store on floor F2.
        return query(SELECT + " where s.store_name like ? or s.floor_name = ? or s.store_type = ?",
                "%" + text + "%", text, text);
    }

    /**
     * 店名包含 name 的店铺
     */
    public List<AddrModel> queryByShopName(String name) {
        return query(SELECT + " where s.store_name like ?", "%" + name + "%");
    }

    public void closeDB() {
        if (db != null && db.isOpen()) {
            db.close();
        }
    }

    private synchronized List<AddrModel> query(String sql, String... args) {
        List<AddrModel> list = new ArrayList<>();
        // Closing first forces each query to reopen the file as it is now.
        closeDB();
        Cursor cursor = null;
        try {
            // A missing file throws here and ends in the catch with an empty list.
            db = SQLiteDatabase.openDatabase(WKZipService.Companion.getZipDbFile(), null, SQLiteDatabase.OPEN_READONLY);
            cursor = db.rawQuery(sql + " order by s.store_id", args);
            while (cursor.moveToNext()) {
                AddrModel m = new AddrModel();
                // getColumnIndexOrThrow throws for a missing column, which the catch below turns
                // into a shorter result.
                m.setB_id(cursor.getInt(cursor.getColumnIndexOrThrow("b_id")));
                m.setB_minor(cursor.getString(cursor.getColumnIndexOrThrow("b_minor")));
                m.setX(cursor.getInt(cursor.getColumnIndexOrThrow("x")));
                m.setY(cursor.getInt(cursor.getColumnIndexOrThrow("y")));
                m.setType(cursor.getInt(cursor.getColumnIndexOrThrow("type")));
                m.setRemark(cursor.getString(cursor.getColumnIndexOrThrow("remark")));
                m.setStore_id(cursor.getInt(cursor.getColumnIndexOrThrow("store_id")));
                m.setLogo(cursor.getString(cursor.getColumnIndexOrThrow("logo")));
                m.setAddress(cursor.getString(cursor.getColumnIndexOrThrow("address")));
                m.setPhone(cursor.getString(cursor.getColumnIndexOrThrow("phone")));
                m.setDesc1(cursor.getString(cursor.getColumnIndexOrThrow("desc1")));
                m.setDesc2(cursor.getString(cursor.getColumnIndexOrThrow("desc2")));
                m.setDesc3(cursor.getString(cursor.getColumnIndexOrThrow("desc3")));
                m.setBackground(cursor.getString(cursor.getColumnIndexOrThrow("background")));
                list.add(m);
            }
        } catch (Exception e) {
            // 数据库未下载或表结构不符: 当作没有结果
        } finally {
            // Only the cursor is closed; the database stays open in db.
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }
}
