/*
 * Looks up product categories in the c_product_category table of the database that
 * AssetDatabaseHelper opens; the list methods read column 0 as the id, column 1 as the name and
 * column 3 as the parent id. Each method opens the helper itself before querying, so no setup call
 * is needed first.
 */
package app.store;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.az60.landalia.entities.product.ProductCategory;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品分类DAO类
 */
public class ProductCategoryDao {

    private AssetDatabaseHelper dbManager;
    private SQLiteDatabase database;

    /**
     * 构造方法
     */
    public ProductCategoryDao(Context context) {
        dbManager = new AssetDatabaseHelper(context);
    }

    /**
     * 根据商品分类名称取得分类ID
     * @param categoryName  商品分类名称
     */
    public String getCategoryIdByName(String categoryName) {
        // open() stores the database in the helper and getDatabase() hands back that same handle,
        // so the order matters.
        dbManager.open();
        database = dbManager.getDatabase();
        Cursor cursor = database.rawQuery("select * from c_product_category where category_name=?", new String[]{categoryName});
        // Only the first matching row is used; if none matches, the cursor stays before the first
        // row and getString throws.
        cursor.moveToNext();
        String result = cursor.getString(0);
        System.out.println(result + "**");
        cursor.close();
        dbManager.close();
        database.close();
        return result;
    }

    /**
     * 根据父分类ID和分类级别取得其子一级分类集合
     * @param parentId  父分类ID
     * @param level 分类级别
     * @return  分类集合
     */
    public List<ProductCategory> getChildCategories(String parentId, int level){
        List<ProductCategory> catList = new ArrayList<ProductCategory>();
        dbManager.open();
        database = dbManager.getDatabase();
        System.out.println("88888888888");
        // level is bound as text, e.g. 2 becomes "2", and must match together with parent_id.
        Cursor cursor = database.rawQuery("select * from c_product_category where parent_id=? and level=?", new String[]{parentId,level+""});
        // Starting before the first row, moveToNext visits each match once; no matches gives an
        // empty list.
        while(cursor.moveToNext()){
            String categoryId = cursor.getString(0);
            String categoryName = cursor.getString(1);
            String parentCategoryId = cursor.getString(3);
            ProductCategory category = new ProductCategory();
            category.setCategoryId(categoryId);
            category.setCategoryName(categoryName);
            category.setParentId(parentCategoryId);
            catList.add(category);
        }
        return catList;
    }


    /**
     * 获取某个分类
     */
    public List<ProductCategory> findCategoryById(String categoryId){
        // Returns a list, empty when the id is unknown, with one entry per matching row.
        List<ProductCategory> catList = new ArrayList<ProductCategory>();
        dbManager.open();
        database = dbManager.getDatabase();
        Cursor cursor = database.rawQuery("select * from c_product_category where category_id=?", new String[]{categoryId});
        while(cursor.moveToNext()){
            String catId = cursor.getString(0);
            String categoryName = cursor.getString(1);
            String parentCategoryId = cursor.getString(3);
            ProductCategory category = new ProductCategory();
            category.setCategoryId(catId);
            category.setCategoryName(categoryName);
            category.setParentId(parentCategoryId);
            catList.add(category);
        }
        return catList;
    }
}
