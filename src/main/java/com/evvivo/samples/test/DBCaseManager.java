/*
 * Reads beacon, area and store rows from the SQLite file given by WKZipService and adds positional
 * data relative to a start point. That data is a bearing, a one-decimal distance string, x/y
 * offsets divided by 1000 and a display height. Heights come from the shared listHeight slots and
 * the min, max, addCount and roteCount fields. Location queries first refill the slots through
 * updateLocation or updateWhenLess, then call updateHeight for each row, so items in the same
 * direction get staggered heights. Each overload without a database parameter passes the
 * sqliteDatabase field directly. When opening fails that field is null and the queries return null
 * or an empty list.
 */
package com.evvivo.samples.test;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evvivo.samples.service.WKZipService;
import com.evvivo.samples.test.model.AreaModel;
import com.evvivo.samples.test.model.BeaconModel;
import com.evvivo.samples.test.model.StoreModel;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DBCaseManager {
    private Context mContext;
    private SQLiteDatabase sqliteDatabase;
    private Map<String, List<BeaconModel>> conditon = new HashMap<>();
    private Map<String, List<BeaconModel>> near_condition = null;
    private Map<String, Double> near_dis = null;
    private List<Object> list_object = new ArrayList<>();
    private List<BeaconModel> group_list = new ArrayList<>();

    public DBCaseManager(Context mContext) {
        this.mContext = mContext;
        // Any exception while opening is swallowed, leaving sqliteDatabase null.
        try {
            sqliteDatabase = SQLiteDatabase.openOrCreateDatabase(WKZipService.Companion.getZipDbFile(), null);
        }catch (Exception e){

        }
    }

    public SQLiteDatabase getSqliteDatabase(){
        // Reopens the file when the handle is null or closed; it can still return null if opening
        // throws.
        if(sqliteDatabase!=null){
            if(!sqliteDatabase.isOpen()){
                try {
                    sqliteDatabase = SQLiteDatabase.openOrCreateDatabase(WKZipService.Companion.getZipDbFile(), null);
                }catch (Exception e){

                }
            }
        }else{
            try {
                sqliteDatabase = SQLiteDatabase.openOrCreateDatabase(WKZipService.Companion.getZipDbFile(), null);
            }catch (Exception e){

            }
        }
        return sqliteDatabase;
    }

    /*
    * 计算某点偏移角度的点
    * */
    public int[] getRoatePoint(int startX, int startY) {
        int[] point = new int[2];
        // Fixed rotation in degrees; 0.017453292519943295 is π/180, which converts it to radians.
        int rotation = 116;

        // Rotates about the origin and truncates toward zero. For example, (1000, 0) gives cos
        // 116° ≈ -0.4384 and sin 116° ≈ 0.8988, so the result is (-438, -898).
        int start_x = (int) (startX * Math.cos(rotation * 0.017453292519943295)  + startY * Math.sin(rotation * 0.017453292519943295));
        int start_y = (int) (startX * -1 * Math.sin(rotation * 0.017453292519943295) + startY * Math.cos(rotation * 0.017453292519943295));
        point[0] = start_x;
        point[1] = start_y;
        return point;
    }

    /*
    * 根据x，y按旋转角度转换坐标
    * */
    private double[] angle(double x, double y, int rotate) {
        // Same rotation about the origin as getRoatePoint, but with any angle and no truncation;
        // the 0.0 offsets leave the pivot at the origin.
        double _a = x - 0.0;
        double _b = y - 0.0;
        double temp_angle = rotate * Math.PI / 180.0;
        double x1 = Math.cos(temp_angle) * _a + Math.sin(temp_angle) * _b;
        double y1 = -1.0 * _a * Math.sin(temp_angle) + Math.cos(temp_angle) * _b;
        double resultMX = x1 + 0.0;
        double resultMY = y1 + 0.0;
        double[] result = {resultMX, resultMY};
        return result;

    }

    /**
     * Uses the same fixed 116 degrees as getRoatePoint.
     */
    private double[] angle(double x, double y) {
        return angle(x, y, 116);
    }

    /**
     * Returns a bearing in [0, 360) from start to end. Equal x gives 180 when start_y > end_y,
     * otherwise 0, including identical points. Equal y gives 270 when start_x > end_x, otherwise
     * 90.
     */
    public int queryRoateByPoint(double start_x, double start_y, double end_x, double end_y) {
        int roate = 0;
        if (start_x - end_x == 0) {
            if (start_y > end_y) {
                roate = 180;
            } else {
                roate = 0;
            }
        } else if (start_y - end_y == 0) {
            if (start_x > end_x) {
                roate = 270;
            } else {
                roate = 90;
            }
        } else {
            // dx/dy is rounded to 5 decimals and atan gives -90..90 degrees. Adding 180 when
            // start_y > end_y picks the other half-plane. For example, start (0,0) and end
            // (1000,-1000) give tan -1, which is -45, then 135.
            BigDecimal tan = new BigDecimal(start_x - end_x).divide(new BigDecimal(start_y - end_y), 5, RoundingMode.HALF_UP);
            roate = (int) Math.toDegrees(Math.atan(tan.doubleValue()));
            if (start_y > end_y) {
                roate = 180 + roate;
            }
        }

        // Wraps negative results into [0, 360): from (0,0) to (-1000,1000), tan -1 gives -45,
        // which becomes 315.
        if(roate<0){
            roate = 360+roate;
        }

        return roate;
    }

    public String queryDistanceByPoint(double start_x, double start_y, double end_x, double end_y) {
        double dis = (start_x - end_x) * (start_x - end_x) + (start_y - end_y) * (start_y - end_y);
        // Euclidean distance scaled down by 1000. For example, offsets 3000 and 4000 give 5000,
        // then "5.0". The "#.0" pattern drops the leading zero, so 500 gives ".5".
        double distance = Math.sqrt(Math.abs(dis)) / 1000;
        DecimalFormat df = new DecimalFormat("#.0");
        return df.format(distance);
    }

    public void updateLocation() {
        // Refills 100 slots at -5 but leaves min, max, addCount and roteCount as they are,
        // including any values set by updateWhenLess.
        listHeight.clear();
        for (int i = 0; i < 100; i++) {
            listHeight.add(-5);
        }
    }

    /*
    * 判断角度夹角的位置高度
    * */
    public int updateHeight(int rote) {
        // Slot = bearing / roteCount; with 60, bearings 0..359 map to slots 0..5. The slots must
        // be filled first or get throws.
        int position = rote / roteCount;
        int height = listHeight.get(position);
        // Returns the slot's current height, then advances it by addCount and wraps to min on
        // reaching max. With -5/15/6, successive calls give -5, 1, 7, 13, then 19 ≥ 15 resets to
        // -5.
        listHeight.set(position, height + addCount >= max ? min : height + addCount);
        return height;
    }
    int min = -5;
    int max = 15;
    int addCount = 6;
    int roteCount = 60;
    /*
    * 弱信号下的高度
    * */
    public void updateWhenLess(){
        // Switches to larger steps and 180-degree slots, so only slots 0 and 1 are used.
        // Successive heights are -5, 3, 11, 19, then 27 ≥ 20 resets to -5. These values stay for
        // every later updateHeight call.
        min = -5;
        max = 20;
        addCount = 8;
        roteCount = 180;
        listHeight.clear();
        for (int i = 0; i < 100; i++) {
            listHeight.add(-5);
        }
    }

    public BeaconModel queryLocation(int minor) {
        return queryLocation( sqliteDatabase,  minor);
    }

    /*
   * 计算当前位置点
   * */
    @SuppressLint("Range")
    public BeaconModel queryLocation(SQLiteDatabase sqliteDB,int minor) {
        // Returns the first td_beacon row with this minor, or null when none matches or the
        // database is null; it computes no position data.
        BeaconModel model = null;
        if(sqliteDB!=null){
            String sql = "select b.* from td_beacon b where b.minor = ?";
            Cursor cursor = sqliteDB.rawQuery(sql, new String[]{"" + minor});
            while (cursor.moveToNext()) {
                model = new BeaconModel();
                model.id = cursor.getInt(cursor.getColumnIndex("id"));
                model.major = cursor.getInt(cursor.getColumnIndex("major"));
                model.minor = cursor.getInt(cursor.getColumnIndex("minor"));
                model.floorNum = cursor.getInt(cursor.getColumnIndex("floor_num"));
                model.floorName = cursor.getString(cursor.getColumnIndex("floor_name"));
                model.areaId = cursor.getInt(cursor.getColumnIndex("area_id"));
                model.areaName = cursor.getString(cursor.getColumnIndex("area_name"));
                model.x = cursor.getDouble(cursor.getColumnIndex("x"));
                model.y = cursor.getDouble(cursor.getColumnIndex("y"));
                model.p_x = cursor.getDouble(cursor.getColumnIndex("p_x"));
                model.p_y = cursor.getDouble(cursor.getColumnIndex("p_y"));
                model.logo = cursor.getString(cursor.getColumnIndex("logo"));
                break;
            }
            cursor.close();
        }
        return model;
    }
    /*
    * 某个信标到特定位置的角度信息
    * */
    public BeaconModel querySignleBeaconByLocation(int minor, double start_x, double start_y) {
        return querySignleBeaconByLocation(sqliteDatabase,minor,start_x,start_y);
    }

    /*
    * 某个信标到特定位置的角度信息
    * */
    @SuppressLint("Range")
    public BeaconModel querySignleBeaconByLocation(SQLiteDatabase sqliteDB,int minor, double start_x, double start_y) {
        BeaconModel model = null;
        if(sqliteDB!=null){
            // Resets the height slots so this single result starts at -5.
            updateLocation();
            String sql = "select a.* from td_beacon a where a.minor = ?";
            Cursor cursor = sqliteDB.rawQuery(sql, new String[]{"" + minor});
            if (cursor.moveToNext()) {
                model = new BeaconModel();
                model.id = cursor.getInt(cursor.getColumnIndex("id"));
                model.major = cursor.getInt(cursor.getColumnIndex("major"));
                model.minor = cursor.getInt(cursor.getColumnIndex("minor"));
                model.floorNum = cursor.getInt(cursor.getColumnIndex("floor_num"));
                model.floorName = cursor.getString(cursor.getColumnIndex("floor_name"));
                model.areaId = cursor.getInt(cursor.getColumnIndex("area_id"));
                model.areaName = cursor.getString(cursor.getColumnIndex("area_name"));
                model.x = cursor.getDouble(cursor.getColumnIndex("x"));
                model.y = cursor.getDouble(cursor.getColumnIndex("y"));
                model.p_x = cursor.getDouble(cursor.getColumnIndex("p_x"));
                model.p_y = cursor.getDouble(cursor.getColumnIndex("p_y"));
                model.logo = cursor.getString(cursor.getColumnIndex("logo"));
                // Bearing, height, distance and offsets are all measured from the start point to
                // the beacon's x/y.
                int rato = queryRoateByPoint(start_x, start_y, model.x, model.y);
                model.rato = rato;
                model.random_height = updateHeight(rato);
                model.dis = queryDistanceByPoint(start_x, start_y, model.x, model.y);
                model.result_x = (model.x - start_x) / 1000;
                model.result_y = (model.y - start_y) / 1000;

            }
            cursor.close();
        }
        return model;
    }
    /**
     * Height slots shared by every location query; updateHeight reads and advances them.
     */
    List<Integer> listHeight = new ArrayList<>();
    public List<AreaModel> queryAllArea() {
        // Passes 0 to the exclusion filter, so this returns every area whose id is not 0.
        return queryArea(0);
    }

    public List<AreaModel> queryArea(int areaId) {
        return queryArea(sqliteDatabase,areaId);
    }

    @SuppressLint("Range")
    public List<AreaModel> queryArea(SQLiteDatabase sqliteDB,int areaId) {
        List<AreaModel> listModel = new ArrayList<>();
        if(sqliteDB!=null){
            // Returns every area except areaId, each with the number of td_store rows in that
            // area.
            String sql = "select a.*,(select count(1) from td_store b where b.area_id= a.area_id) as count from td_area a where a.area_id <> ?";
            Cursor cursor = sqliteDB.rawQuery(sql, new String[]{"" + areaId});
            AreaModel model = null;
            while (cursor.moveToNext()) {
                model = new AreaModel();
                model.x = cursor.getDouble(cursor.getColumnIndex("x"));
                model.y = cursor.getDouble(cursor.getColumnIndex("y"));
                model.areaId = cursor.getInt(cursor.getColumnIndex("area_id"));
                model.areaName = cursor.getString(cursor.getColumnIndex("area_name"));
                model.storeCount = cursor.getInt(cursor.getColumnIndex("count"));
                model.areaDesc1 = cursor.getString(cursor.getColumnIndex("area_desc1"));
                model.areaDesc2 = cursor.getString(cursor.getColumnIndex("area_desc2"));
                model.areaDesc3 = cursor.getString(cursor.getColumnIndex("area_desc3"));
                listModel.add(model);
            }
            cursor.close();
        }

        return listModel;
    }

    /*
    * 查询当前位置距离各个区域
    * */
    public List<AreaModel> queryAreaByLocation(int areaId, double start_x, double start_y) {
        return queryAreaByLocation(sqliteDatabase,areaId,start_x,start_y);
    }

    /*
    * 查询当前位置距离各个区域
    * */
    @SuppressLint("Range")
    public List<AreaModel> queryAreaByLocation(SQLiteDatabase sqliteDB,int areaId, double start_x, double start_y) {
        List<AreaModel> listModel = new ArrayList<>();
        if(sqliteDB!=null){
            String sql = "select a.* ,(select count(1) from td_store b where b.area_id= a.area_id) as count from td_area a where a.area_id <> ?";
            Cursor cursor = sqliteDB.rawQuery(sql, new String[]{"" + areaId});
            AreaModel model = null;
            // Uses the weak-signal height settings, which also stay in force for later queries.
            updateWhenLess();
            while (cursor.moveToNext()) {
                model = new AreaModel();
                model.x = cursor.getDouble(cursor.getColumnIndex("x"));
                model.y = cursor.getDouble(cursor.getColumnIndex("y"));
                model.areaId = cursor.getInt(cursor.getColumnIndex("area_id"));
                model.areaName = cursor.getString(cursor.getColumnIndex("area_name"));
                model.storeCount = cursor.getInt(cursor.getColumnIndex("count"));
                model.areaDesc1 = cursor.getString(cursor.getColumnIndex("area_desc1"));
                model.areaDesc2 = cursor.getString(cursor.getColumnIndex("area_desc2"));
                model.areaDesc3 = cursor.getString(cursor.getColumnIndex("area_desc3"));
                int rato = queryRoateByPoint(start_x, start_y, model.x, model.y);
                model.rato = rato;
                model.random_height = updateHeight(rato);
                model.dis = queryDistanceByPoint(start_x, start_y, model.x, model.y);
                model.result_x = (model.x - start_x) / 1000;
                model.result_y = (model.y - start_y) / 1000;

                listModel.add(model);

            }
            cursor.close();
        }

        return listModel;
    }

    /*
    * querySignleAreaByLocation：（查询某个区域对应位置角度信息）
    * 参数：areaId 区域编码
        * start_x：初始位置
    * start_y：初始位置
    * */
    public AreaModel querySignleAreaByLocation(int areaId, double start_x, double start_y) {
        return querySignleAreaByLocation(sqliteDatabase,areaId,start_x,start_y);
    }
    /*
    * querySignleAreaByLocation：（查询某个区域对应位置角度信息）
    * 参数：areaId 区域编码
        * start_x：初始位置
    * start_y：初始位置
    * */
    @SuppressLint("Range")
    public AreaModel querySignleAreaByLocation(SQLiteDatabase sqliteDB,int areaId, double start_x, double start_y) {
        AreaModel model = null;
        if(sqliteDB!=null){
            updateLocation();
            // Unlike the list query, it does not read a store count, so storeCount keeps its
            // default.
            String sql = "select a.* from td_area a where a.area_id = ?";
            Cursor cursor = sqliteDB.rawQuery(sql, new String[]{"" + areaId});
            if (cursor.moveToNext()) {
                model = new AreaModel();
                model.x = cursor.getDouble(cursor.getColumnIndex("x"));
                model.y = cursor.getDouble(cursor.getColumnIndex("y"));
                model.areaId = cursor.getInt(cursor.getColumnIndex("area_id"));
                model.areaName = cursor.getString(cursor.getColumnIndex("area_name"));
                model.areaDesc1 = cursor.getString(cursor.getColumnIndex("area_desc1"));
                model.areaDesc2 = cursor.getString(cursor.getColumnIndex("area_desc2"));
                model.areaDesc3 = cursor.getString(cursor.getColumnIndex("area_desc3"));
                int rato = queryRoateByPoint(start_x, start_y, model.x, model.y);
                model.rato = rato;
                model.random_height = updateHeight(rato);
                model.dis = queryDistanceByPoint(start_x, start_y, model.x, model.y);
                model.result_x = (model.x - start_x) / 1000;
                model.result_y = (model.y - start_y) / 1000;
            }
            cursor.close();
        }

        return model;
    }


    /*储信信息：地标、偏移角度（以用户位置为原点，来计算距离两者坐标的角度距离），随机高度，以及距离，格式化的x,y轴距离，
    * queryStoreByLocation：（查询某个区域某楼层的店铺集合信息）
    * 参数：areaId 区域编码
    * floorNum：楼层
        * start_x：初始位置
    * start_y：初始位置
    * */
    public List<StoreModel> queryStoreByLocation(int areaId, int floorNum, double start_x, double start_y){
        return queryStoreByLocation(sqliteDatabase,areaId,floorNum,start_x,start_y);
    }

    /*储信信息：地标、偏移角度（以用户位置为原点，来计算距离两者坐标的角度距离），随机高度，以及距离，格式化的x,y轴距离，
    * queryStoreByLocation：（查询某个区域某楼层的店铺集合信息）
    * 参数：areaId 区域编码
    * floorNum：楼层
        * start_x：初始位置
    * start_y：初始位置
    * */
    @SuppressLint("Range")
    public List<StoreModel> queryStoreByLocation(SQLiteDatabase sqliteDB,int areaId, int floorNum, double start_x, double start_y) {
        List<StoreModel> listModel = new ArrayList<>();
        // Called even when the database is null; slots are reset before any row's height is taken.
        updateLocation();
        if(sqliteDB!=null){
            // Matches on both area and floor; each store row gets its own bearing, height,
            // distance and offsets.
            String sql = "select b.* from td_store b where b.area_id = ? and b.floor_num = ?";
            Cursor cursor = sqliteDB.rawQuery(sql, new String[]{"" + areaId, "" + floorNum});
            StoreModel model = null;
            while (cursor.moveToNext()) {
                model = new StoreModel();
                model.id = cursor.getInt(cursor.getColumnIndex("id"));
                model.storeId = cursor.getInt(cursor.getColumnIndex("store_id"));
                model.storeName = cursor.getString(cursor.getColumnIndex("store_name"));
                model.floorNum = cursor.getInt(cursor.getColumnIndex("floor_num"));
                model.floorName = cursor.getString(cursor.getColumnIndex("floor_name"));
                model.phone = cursor.getString(cursor.getColumnIndex("phone"));
                model.storeDesc1 = cursor.getString(cursor.getColumnIndex("store_desc1"));
                model.storeDesc2 = cursor.getString(cursor.getColumnIndex("store_desc2"));
                model.storeDesc3 = cursor.getString(cursor.getColumnIndex("store_desc3"));
                model.x = cursor.getDouble(cursor.getColumnIndex("x"));
                model.y = cursor.getDouble(cursor.getColumnIndex("y"));
                String logo = cursor.getString(cursor.getColumnIndex("logo"));
                model.logo = logo;

                String background = cursor.getString(cursor.getColumnIndex("background"));
                model.background = background;
                model.areaId = cursor.getInt(cursor.getColumnIndex("area_id"));
                model.areaName = cursor.getString(cursor.getColumnIndex("area_name"));
                int rato = queryRoateByPoint(start_x, start_y, model.x, model.y);
                model.rato = rato;
                model.random_height = updateHeight(rato);
                model.dis = queryDistanceByPoint(start_x, start_y, model.x, model.y);
                model.result_x = (model.x - start_x) / 1000;
                model.result_y = (model.y - start_y) / 1000;

                listModel.add(model);
            }
            cursor.close();
        }

        return listModel;
    }

    /*
    * queryStoreByLocation:（根据店铺ID查询店铺信息）
    * storeId：店铺编码
    * */
    public StoreModel queryStoreByLocation(int storeId) {
        return queryStoreByLocation(sqliteDatabase,storeId);
    }

    /*
    * queryStoreByLocation:（根据店铺ID查询店铺信息）
    * storeId：店铺编码
    * */
    @SuppressLint("Range")
    public StoreModel queryStoreByLocation(SQLiteDatabase sqliteDB,int storeId) {
        StoreModel model = null;
        if(sqliteDB!=null){
            // Returns the first matching store with its descriptive fields only: no phone,
            // descriptions or position data.
            String sql = "select b.* from td_store b where b.store_id = ? ";
            Cursor cursor = sqliteDB.rawQuery(sql, new String[]{"" + storeId});
            while (cursor.moveToNext()) {
                model = new StoreModel();
                model.id = cursor.getInt(cursor.getColumnIndex("id"));
                model.storeId = cursor.getInt(cursor.getColumnIndex("store_id"));
                model.storeName = cursor.getString(cursor.getColumnIndex("store_name"));
                model.floorNum = cursor.getInt(cursor.getColumnIndex("floor_num"));
                model.floorName = cursor.getString(cursor.getColumnIndex("floor_name"));
                model.x = cursor.getDouble(cursor.getColumnIndex("x"));
                model.y = cursor.getDouble(cursor.getColumnIndex("y"));
                String logo = cursor.getString(cursor.getColumnIndex("logo"));
                model.logo = logo;
                String background = cursor.getString(cursor.getColumnIndex("background"));
                model.background = background;
                model.areaId = cursor.getInt(cursor.getColumnIndex("area_id"));
                model.areaName = cursor.getString(cursor.getColumnIndex("area_name"));
                break;
            }
            cursor.close();
        }

        return model;
    }

    /*
    * 查询某个店铺的位置信息
    * storeId 店铺编码
    * start_x 初始位置
    * start_y 初始位置
    * */
    public StoreModel querySignleStoreByLocation(int storeId, double start_x, double start_y) {
        return querySignleStoreByLocation(sqliteDatabase,storeId,start_x,start_y);
    }
    /*
    * 查询某个店铺的位置信息
    * storeId 店铺编码
    * start_x 初始位置
    * start_y 初始位置
    * */
    @SuppressLint("Range")
    public  StoreModel querySignleStoreByLocation(SQLiteDatabase sqliteDB,int storeId, double start_x, double start_y) {
        StoreModel model = null;
        if(sqliteDB!=null){
            // Slots are reset, but this method sets a fixed height of 5 instead of calling
            // updateHeight.
            updateLocation();
            String sql = "select b.* from td_store b where b.store_id = ?";
            Cursor cursor = sqliteDB.rawQuery(sql, new String[]{"" + storeId});
            if (cursor.moveToNext()) {
                model = new StoreModel();
                model.id = cursor.getInt(cursor.getColumnIndex("id"));
                model.storeId = cursor.getInt(cursor.getColumnIndex("store_id"));
                model.storeName = cursor.getString(cursor.getColumnIndex("store_name"));
                model.floorNum = cursor.getInt(cursor.getColumnIndex("floor_num"));
                model.floorName = cursor.getString(cursor.getColumnIndex("floor_name"));
                model.x = cursor.getDouble(cursor.getColumnIndex("x"));
                model.y = cursor.getDouble(cursor.getColumnIndex("y"));
                model.logo = cursor.getString(cursor.getColumnIndex("logo"));
                model.background = cursor.getString(cursor.getColumnIndex("background"));
                model.areaId = cursor.getInt(cursor.getColumnIndex("area_id"));
                model.areaName = cursor.getString(cursor.getColumnIndex("area_name"));
                int rato = queryRoateByPoint(start_x, start_y, model.x, model.y);
                model.rato = rato;
                model.random_height = 5;
                model.dis = queryDistanceByPoint(start_x, start_y, model.x, model.y);
                model.result_x = (model.x - start_x) / 1000;
                model.result_y = (model.y - start_y) / 1000;
            }
            cursor.close();
        }

        return model;
    }

    /*
    * 关闭数据库
    * */
    public void close() {
        // Closes only if open; getSqliteDatabase can reopen the file later, but the delegating
        // queries pass the field as it is.
        if (sqliteDatabase!=null){
            if(sqliteDatabase.isOpen()){
                sqliteDatabase.close();
            }
        }
    }
}
