/*
 * Keeps a local search history and starts searches for either goods or shops. Each search inserts
 * a record tagged 0 for goods or 1 for shops, then opens the matching results screen. The current
 * type in searchType decides both the tag written and the query run. onResume reloads the list for
 * that type, newest first, so a new search appears in the history on return. The history panel or
 * the empty panel is shown depending on whether rows come back.
 */
package com.landalia.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.az60.landalia.R;
import com.az60.landalia.application.MainApplication;
import com.az60.landalia.entities.SearchRecord;
import com.az60.landalia.views.MyListView;

import app.adapter.SearchRecordAdapter;
import db.RecordDatabase;
import dbexception.DatabaseException;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SearchActivity extends Activity implements View.OnClickListener {

    private LinearLayout noRecordLayout;
    private ScrollView recordLayout;
    private MyListView recordList;
    EditText searchInput;
    TextView searchTypeView;
    Dialog typeDialog;
    /**
     * Must hold one of the two labels 商品 or 店铺; any other value matches no branch in loadRecords
     * or in the search click.
     */
    String searchType="商品";
    /**
     * Opened in initDatabase before initViews runs; every history read and write goes through it.
     */
    private RecordDatabase recordDatabase;
    /**
     * Filled in place by loadRecords and emptied by the clear button; each adapter is given this
     * same list.
     */
    List<SearchRecord> records;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_search_layout);
        MainApplication.getActivities().add(SearchActivity.this); // 加入list中
        initDatabase(); // 初始化数据库
        initViews(); // 初始化控件
    }

    private void initViews() {
        noRecordLayout = (LinearLayout) findViewById(R.id.search_no_record_ll);
        recordLayout = (ScrollView) findViewById(R.id.search_have_record);
        recordList = (MyListView) findViewById(R.id.search_record_lv);
        searchInput = (EditText) findViewById(R.id.search_layout_content);
        searchTypeView = (TextView) findViewById(R.id.search_layout_search_type);
        records = new ArrayList<SearchRecord>();
        recordList.setOnItemClickListener(new SearchRecordItemClickListener(this));
    }

    private ArrayList<String> getSearchTypes() {
        ArrayList<String> types = new ArrayList<String>();
        types.add("商品");
        types.add("店铺");
        return types;
    }

    final void loadRecords(String searchType) {
        if (records != null) {
            records.clear();
        }
        String sql = "";
        try {
            if ("商品".equals(searchType)) {
                // The table name must match the table that createTable(SearchRecord.class) built
                // in initDatabase. searchTime is stored in a fixed-width, year-first format, so
                // sorting its text in descending order puts the latest search first.
                sql = "select * from com_az60_landalia_entities_SearchRecord where type=0 order by searchTime desc";
            } else if ("店铺".equals(searchType)) {
                sql = "select * from com_az60_landalia_entities_SearchRecord where type=1 order by searchTime desc";
            }
            Cursor resultSet = recordDatabase.rawQuery(sql);
            // A null cursor is treated the same as an empty history.
            if (resultSet == null) {
                noRecordLayout.setVisibility(View.VISIBLE);
                recordLayout.setVisibility(View.GONE);
            } else {
                // The count check below keeps the do-while from reading a row from an empty
                // cursor.
                resultSet.moveToFirst();
                if (records == null) {
                    records = new ArrayList<SearchRecord>();
                }
                if (resultSet.getCount() > 0) {
                    do {
                        SearchRecord sr = new SearchRecord();
                        sr.setId(resultSet.getInt(resultSet.getColumnIndex("id")));
                        sr.setName(resultSet.getString(resultSet.getColumnIndex("name")));
                        sr.setSearchTime(resultSet.getString(resultSet.getColumnIndex("searchTime")));
                        records.add(sr);
                    } while (resultSet.moveToNext());
                }
                // The panel is chosen by the size of the list, not the cursor, so a query with no
                // rows shows the empty panel.
                if (records.size() == 0) {
                    noRecordLayout.setVisibility(View.VISIBLE);
                    recordLayout.setVisibility(View.GONE);
                } else {
                    noRecordLayout.setVisibility(View.GONE);
                    recordLayout.setVisibility(View.VISIBLE);
                    // Each load sets a new adapter rather than updating the old one.
                    SearchRecordAdapter adapter = new SearchRecordAdapter(this, records);
                    recordList.setAdapter(adapter);
                }
            }
        } catch (DatabaseException e) {
            // The list has already been cleared when this is reached; the error is only logged and
            // the panels are left as they were.
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, so a record inserted before a results screen opened
        // shows up on the way back.
        loadRecords(searchType);
    }

    private void initDatabase() {
        // Opens the database named searchrecord and makes sure the SearchRecord table exists; a
        // failure to create it is only logged.
        recordDatabase = RecordDatabase.open(SearchActivity.this, "searchrecord");
        try {
            recordDatabase.createTable(SearchRecord.class);
        } catch (DatabaseException e) {
            e.printStackTrace();
        }
    }

    private void showTypeDialog() {
        typeDialog = new Dialog(SearchActivity.this, R.style.ModifyHeadDialog);
        View view = LayoutInflater.from(SearchActivity.this).inflate(R.layout.search_type_dialog_layout, null);
        TextView goodsOption = (TextView) view.findViewById(R.id.search_type_dialog_tv1);
        TextView shopOption = (TextView) view.findViewById(R.id.search_type_dialog_tv2);
        goodsOption.setOnClickListener(new SearchGoodsTabListener(this));
        shopOption.setOnClickListener(new SearchShopTabListener(this));
        typeDialog.setContentView(view);
        Window w = typeDialog.getWindow();
        WindowManager.LayoutParams lp = w.getAttributes();
        // With left-top gravity, lp.x and lp.y act as offsets of the dialog's top-left corner.
        // They take the left and bottom of the label's parent, measured within that parent's
        // container.
        w.setGravity(Gravity.LEFT | Gravity.TOP);
        lp.x = ((View) searchTypeView.getParent()).getLeft();
        lp.y = ((View) searchTypeView.getParent()).getBottom();
        // 此处可以设置dialog显示的位置
        lp.width = searchTypeView.getWidth() * 2;
        lp.height = searchTypeView.getHeight() * 3;
        // A dim amount of 0 leaves the screen behind the dialog undimmed.
        lp.dimAmount = 0.0f; // 设置背景不完全黑色
        typeDialog.getWindow().setAttributes(lp);
        typeDialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.search_layout_title_back:
            this.onBackPressed();
            break;
        case R.id.search_layout_search_type:
            showTypeDialog();
            break;
        case R.id.search_layout_right_search:
            // An empty search box is refused with a message.
            if (searchInput != null && !"".equals(searchInput.getText().toString())) {
                SearchRecord sr = new SearchRecord();
                sr.setName(searchInput.getText().toString());
                // Written in the yy/MM/dd HH:mm:ss format that the history query sorts on.
                sr.setSearchTime(DateFormat.format("yy/MM/dd HH:mm:ss", new Date()).toString());
                if ("商品".equals(searchType)) {
                    sr.setType(0);
                } else if ("店铺".equals(searchType)) {
                    sr.setType(1);
                }
                try {
                    // The record is inserted before the results screen starts; an insert failure
                    // is only logged and the search still goes ahead.
                    recordDatabase.insert(sr);
                } catch (DatabaseException e) {
                    e.printStackTrace();
                }
                if ("商品".equals(searchType)) {
                    Intent intent = new Intent(this, SearchGoodsResultActivity.class);
                    // The results screens read the query from the searchcontent extra.
                    intent.putExtra("searchcontent", searchInput.getText().toString());
                    startActivity(intent);
                } else if ("店铺".equals(searchType)) {
                    Intent intent = new Intent(this, SearchShopResultActivity.class);
                    intent.putExtra("searchcontent", searchInput.getText().toString());
                    startActivity(intent);
                }
            } else {
                Toast.makeText(this, "请输入搜索的内容", Toast.LENGTH_SHORT).show();
            }
            break;
        case R.id.search_clear_record_tv:
            try {
				// clearTable is passed no type, unlike the queries in loadRecords; the in-memory
				// list and panels are reset directly instead of reloading.
				recordDatabase.clearTable(SearchRecord.class);
			} catch (DatabaseException e) {
				e.printStackTrace();
			}
            records.clear();
            noRecordLayout.setVisibility(View.VISIBLE);
            recordLayout.setVisibility(View.GONE);
            break;
        }
    }
   
}
