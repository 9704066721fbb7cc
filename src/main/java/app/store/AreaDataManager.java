/*
 * Reads the province, city and district tables from the database that AssetDatabaseHelper opens,
 * turning each row into an AreaEntity of code, name and parent code. Each query method opens the
 * helper, takes its database and scans the cursor from the first row. On success it closes the
 * database before returning, so calls do not share an open connection. Cities are picked by
 * province code and districts by city code, both through the pcode column.
 */
package app.store;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.az60.landalia.entities.AreaEntity;

import java.util.ArrayList;

/**
 * 数据库领域对象管理器
 */
public class AreaDataManager {

    private AssetDatabaseHelper dbHelper;
    private SQLiteDatabase database;

    /**
     * 构造方法
     * @param context
     */
    public AreaDataManager(Context context) {
        dbHelper = new AssetDatabaseHelper(context);
    }

    /**
     * 取出所有省份/直辖市
     *
     * @return 省份集合
     */
    public ArrayList<AreaEntity> getProvinces() {
        // open() must come before getDatabase(), which only returns the handle that open() stored.
        dbHelper.open();
        database = dbHelper.getDatabase();
        ArrayList<AreaEntity> provinceList = new ArrayList<AreaEntity>();
        try{
            Cursor cursor = database.rawQuery("select * from province", null);
            // The do-while reads a row before checking moveToNext, so it expects at least one row;
            // on an empty result getString throws and the catch returns null instead of an empty
            // list.
            cursor.moveToFirst();
            do {
                String code = cursor.getString(cursor.getColumnIndex("code"));
                // Column 2, the third column, is taken as the name, while code is looked up by
                // column name.
                String provinceName = cursor.getString(2);
                AreaEntity province = new AreaEntity(code, provinceName, null);
                provinceList.add(province);
            } while (cursor.moveToNext());
        }catch(Exception e){
            return null;
        }
        dbHelper.close();
        database.close();
        return provinceList;
    }


    /**
     * 取出指定省份的所有城市
     *
     * @return 城市集合
     */
    public ArrayList<AreaEntity> getCities(String provinceCode) {
        dbHelper.open();
        database = dbHelper.getDatabase();
        ArrayList<AreaEntity> cityList = new ArrayList<AreaEntity>();
        try{
            // The province code is bound as a query argument, not spliced into the SQL text.
            Cursor cursor = database.rawQuery("select * from city where pcode=?", new String[]{provinceCode});
            cursor.moveToFirst();
            do {
                String code = cursor.getString(cursor.getColumnIndex("code"));
                String cityName = cursor.getString(2);
                AreaEntity city = new AreaEntity(code, cityName, provinceCode);
                cityList.add(city);
            } while (cursor.moveToNext());
        }catch(Exception e){
            return null;
        }
        dbHelper.close();
        database.close();
        return cityList;
    }


    /**
     * 取出指定城市的所有区
     * @return 区域集合
     */
    public ArrayList<AreaEntity> getDistricts(String cityId) {
        dbHelper.open();
        database = dbHelper.getDatabase();
        ArrayList<AreaEntity> districtList = new ArrayList<AreaEntity>();
        try{
            Cursor cursor = database.rawQuery("select * from district where pcode=?", new String[]{cityId});
            cursor.moveToFirst();
            do {
                String code = cursor.getString(cursor.getColumnIndex("code"));
                String districtName = cursor.getString(2);
                AreaEntity district = new AreaEntity(code, districtName, cityId);
                districtList.add(district);
            } while (cursor.moveToNext());
        }catch(Exception e){
            return null;
        }
        dbHelper.close();
        database.close();
        return districtList;
    }


}
