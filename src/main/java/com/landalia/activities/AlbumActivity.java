/*
 * Shows every image from all the buckets returned by ImageBucketLoader in one grid and lets the
 * user pick several, keeping the picks in the shared MainApplication.selectedImages list. onCreate
 * runs initViews before onStart builds the grid adapter, because initViews flattens the buckets
 * into imageItems and reads the upload limit from a string resource. AlbumCheckListener is given
 * this activity so that a pick can update the OK button through updateOkButton. Each of the four
 * buttons and the Back key only close the screen.
 */
package com.landalia.activities;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Debug;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.az60.landalia.R;
import com.az60.landalia.application.MainApplication;
import com.az60.landalia.entities.ImageBucket;
import com.az60.landalia.entities.ImageItem;

import app.adapter.ImageGridAdapter;
import app.store.ImageBucketLoader;
import imageloader.ImageLoader;
import listener.PauseOnScrollListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 此类是“相册”的逻辑，在此类中可以选择多张图片。
 */
public class AlbumActivity extends Activity implements View.OnClickListener {
	/** 显示图片的GridView视图 */
	private GridView gridView;
	/** 预览按钮 */
	private Button previewButton;
	/** 完成按钮 */
	Button okButton;
	/** 返回按钮 */
	private TextView backView;
	/** 取消按钮 */
	private TextView cancelView;
	/** 加载图片库中图片的实例 */
	private ImageLoader imageLoader;
	/** 图片资源的集合 */
	ArrayList<ImageItem> imageItems;

	// 最多选择多少张
	int maxUploadCount = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_album_all_photo);
		// Registers this screen in the application-wide activity list so it can be finished
		// together with the other screens; onDestroy takes it out again.
		MainApplication.getActivities().add(this);
		// 加载图片库中的图片列表
		initViews();
		// Runs after initViews because it attaches this activity as the click listener of the
		// views found there.
		bindListeners();

		// 监测
		Debug.startMethodTracing("trace_start-----------");
	}

	@Override
	protected void onStart() {
		super.onStart();
		// 更新完成按钮上的文字
		updateOkButton();
		// 设置显示图片的GridView的适配器
		ImageGridAdapter gridAdapter = new ImageGridAdapter(this, imageItems, MainApplication.selectedImages, gridView);
		// A fresh adapter is built on every start from imageItems and the shared selection list,
		// so returning to this screen shows the current contents of
		// MainApplication.selectedImages.
		gridView.setAdapter(gridAdapter);
		// 设置在滚动状态显示图片
		gridView.setOnScrollListener(new PauseOnScrollListener(imageLoader, false, true));
		// 用于选中图片后更新界面状态
		gridAdapter.setOnItemCheckListener(new AlbumCheckListener(this));
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Ends the method trace begun in onCreate; a later onStart does not begin a new one.
		Debug.stopMethodTracing();
	}

	private void initViews() {
		// This loader is handed to the grid's PauseOnScrollListener in onStart.
		imageLoader = new ImageLoader(this);
		backView = (TextView) findViewById(R.id.album_all_photo_back);
		cancelView = (TextView) findViewById(R.id.album_all_photo_cancel);
		gridView = (GridView) findViewById(R.id.album_all_photo_myGrid);
		previewButton = (Button) findViewById(R.id.album_all_photo_preview);
		okButton = (Button) findViewById(R.id.album_all_photo_ok_button);

		ImageBucketLoader imagesEngine = new ImageBucketLoader(AlbumActivity.this);
		imageItems = new ArrayList<ImageItem>();
		// The images of every bucket are appended in bucket order, so the grid shows one flat list
		// with no bucket boundaries.
		List<ImageBucket> imageBuckets = imagesEngine.getImageBuckets(false);
		for (int i = 0; i < imageBuckets.size(); i++) {
			imageItems.addAll(imageBuckets.get(i).imageList);
		}

		// 获取允许最大上传图片数量
		maxUploadCount = Integer.valueOf(getResources().getString(R.string.uploadImg_size));

	}

	private void bindListeners() {
		// 返回按钮监听
		backView.setOnClickListener(this);
		cancelView.setOnClickListener(this);
		previewButton.setOnClickListener(this);
		okButton.setOnClickListener(this);
	}

	/**
	 * 更新完成按钮上的文字
	 */
	final void updateOkButton() {
		// Both branches write the same label; for example, 3 picks with a limit of 9 give 完成(3/9).
		// Whether preview and OK can be clicked depends only on there being at least one pick.
		if (MainApplication.selectedImages.size() > 0) {
			okButton.setText("完成" + "(" + MainApplication.selectedImages.size() + "/" + maxUploadCount + ")");
			previewButton.setClickable(true);
			okButton.setClickable(true);
		} else {
			okButton.setText("完成" + "(" + MainApplication.selectedImages.size() + "/" + maxUploadCount + ")");
			previewButton.setClickable(false);
			okButton.setClickable(false);
		}
	}

	@Override
	public void onClick(View v) {
		// Each button first makes itself unclickable, which blocks a second tap while the screen
		// closes, and then finishes the activity without setting a result.
		switch (v.getId()) {
		// 点击返回按钮
		case R.id.album_all_photo_back:
			backView.setClickable(false);
			finish();
			break;
		// 点击取消按钮
		case R.id.album_all_photo_cancel:
			cancelView.setClickable(false);
			finish();
			break;
		// 点击预览按钮
		case R.id.album_all_photo_preview:
			previewButton.setClickable(false);
			finish();
			break;
		// 点击完成按钮
		case R.id.album_all_photo_ok_button:
			okButton.setClickable(false);
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		// Returning true for every key consumes all key presses, not only Back, so no key reaches
		// the default handling.
		return true;
	}

	public static Map<String, Bitmap> bitmapCache = new HashMap<String, Bitmap>();

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches the add in onCreate, so the application's list does not keep a destroyed screen.
		MainApplication.getActivities().remove(this);
	}
}
