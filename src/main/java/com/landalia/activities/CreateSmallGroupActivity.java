/*
 * Creates a small group. onCreate loads the circle categories into the spinner through
 * getCircleIndex, and the icon view opens a popup that offers the camera or the gallery.
 * onActivityResult decodes the chosen picture into icon. submit validates the name and category,
 * builds a CircleGroup, and sends it with the compressed icon encoded as Base64. Both requests
 * report to the same ResultCallback: onPageResult fills the spinner, while onResult handles the
 * create reply only while progressDialog is set, which is how the two are told apart.
 */
package com.landalia.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.az60.landalia.R;
import com.az60.landalia.application.MainApplication;
import com.az60.landalia.entities.CircleCategory;
import com.az60.landalia.entities.CircleGroup;
import com.az60.landalia.entities.UserInfoEntity;

import app.api.CircleListCallback;
import app.net.RefreshFlags;
import app.net.AppUtils;
import app.net.MallApiClient;
import app.net.ResultCallback;
import app.net.callback.NetworkErrorToastBodyHandler;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

/**
 * 创建小组：名称、简介、所属部落（圈子分类）和图标（相册或拍照），提交后由服务器创建小组。
 */
public class CreateSmallGroupActivity extends Activity implements View.OnClickListener, ResultCallback {
	/**
	 * Request codes that onActivityResult uses to decide where the picked image's Uri comes from.
	 */
	private static final int REQUEST_CAMERA = 1;
	private static final int REQUEST_GALLERY = 2;

	private EditText nameInput, introInput;
	private Spinner categorySpinner;
	private ImageView iconView;
	private TextView titleName;
	private Bitmap icon;
	/**
	 * File Uri handed to the camera app as EXTRA_OUTPUT, because the camera result does not carry
	 * the picture in its intent; onActivityResult reads the image back from this Uri.
	 */
	private Uri cameraUri;
	/**
	 * Non-null only between submit and the create reply, and onResult uses that to ignore every
	 * other callback.
	 */
	private Dialog progressDialog;
	private UserInfoEntity user;

	/**
	 * Replaced wholesale by each onPageResult. submit refuses to send while circleId is still
	 * null.
	 */
	List<CircleCategory> categories = new ArrayList<CircleCategory>();
	Integer circleId;
	/**
	 * Spinner position to preselect once categories load: 0 unless the "selectGroup" extra
	 * supplies another value.
	 */
	int selectedIndex = 0;
	PopupWindow popupWindow;
	LinearLayout popupLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_create_small_group);
		MainApplication.getActivities().add(this);
		user = ((MainApplication) getApplication()).getUserInfo();
		// 从圈子分类页进入时带有选中分类的序号
		if (getIntent().getStringExtra("selectGroup") != null) {
			// parseInt throws on an extra that is not a number. A number at or beyond the loaded
			// category count is ignored in onPageResult.
			selectedIndex = Integer.parseInt(getIntent().getStringExtra("selectGroup"));
		}
		titleName = (TextView) findViewById(R.id.title_name);
		titleName.setText("创建小组");
		TextView submit = (TextView) findViewById(R.id.title_right);
		submit.setText("提交");
		submit.setOnClickListener(this);
		findViewById(R.id.title_back).setOnClickListener(this);
		nameInput = (EditText) findViewById(R.id.create_group_name);
		introInput = (EditText) findViewById(R.id.create_group_intro);
		categorySpinner = (Spinner) findViewById(R.id.create_group_category);
		categorySpinner.setOnItemSelectedListener(new CreateGroupCategorySelectedListener(this));
		iconView = (ImageView) findViewById(R.id.create_group_icon);
		iconView.setOnClickListener(this);
		// With no logged-in user no categories load, the spinner stays empty, and submit always
		// stops at the category check.
		if (user != null) {
			// The categories are expected to come back through onPageResult as CircleCategory
			// items.
			new MallApiClient().getCircleIndex(user.getCustomerId(), 0, new CircleListCallback(this, this, 0));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:
			onBackPressed();
			break;
		case R.id.create_group_icon:
			showPopupWindow();
			break;
		case R.id.title_right:
			submit();
			break;
		default:
			break;
		}
	}

	/**
	 * The checks run in order: a name that is blank after trimming stops first, then a missing
	 * category or user. Only after both pass is the dialog shown and the request sent. The
	 * introduction may be empty.
	 */
	private void submit() {
		String name = nameInput.getText().toString().trim();
		if ("".equals(name)) {
			Toast.makeText(this, "小组名称不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		if (circleId == null || user == null) {
			Toast.makeText(this, "请选择所属部落", Toast.LENGTH_SHORT).show();
			return;
		}
		CircleGroup group = new CircleGroup();
		group.setCircleId(circleId);
		group.setGroupName(name);
		group.setIntroduction(introInput.getText().toString().trim());
		group.setCreateUserId(user.getCustomerId());
		// 图标压缩后转为Base64上传，没有图标时传空串
		String img = icon == null ? "" : MainApplication.bitmapToBase64(new AppUtils().compressBitmapForUpload(icon, 40));
		// progressDialog is assigned before sending, so onResult treats the next reply as the
		// answer to this create request.
		progressDialog = new AppUtils().createProgressDialog(this, "正在创建,请稍后...");
		progressDialog.show();
		new MallApiClient().createGroup(group, img, new NetworkErrorToastBodyHandler(this, this));
	}

	/**
	 * Builds a new popup on every tap, anchored under the title, and dims the activity window to
	 * half opacity while it is open.
	 */
	private void showPopupWindow() {
		View root = LayoutInflater.from(this).inflate(R.layout.pub_topic_pupupwindows_item, null);
		popupWindow = new PopupWindow(this);
		popupLayout = (LinearLayout) root.findViewById(R.id.ll_popup);
		popupWindow.setWidth(LayoutParams.MATCH_PARENT);
		popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
		// The fully transparent background is set alongside outside-touchable so that a touch
		// outside the popup can close it.
		popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setContentView(root);
		popupWindow.showAsDropDown(titleName, 0, 0);
		setWindowAlpha(0.5f);
		root.findViewById(R.id.parent).setOnClickListener(new CreateGroupDismissListener(this));
		root.findViewById(R.id.item_popupwindows_camera).setOnClickListener(new CreateGroupCameraListener(this));
		root.findViewById(R.id.item_popupwindows_Photo).setOnClickListener(new CreateGroupAlbumListener(this));
		root.findViewById(R.id.item_popupwindows_cancel).setOnClickListener(new CreateGroupHideMenuListener(this));
		popupWindow.setOnDismissListener(new CreateGroupPopupDismissListener(this));
	}

	private void setWindowAlpha(float alpha) {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = alpha;
		getWindow().setAttributes(lp);
	}

	/**
	 * Closes the given popup and applies a new window alpha; passing 1.0f undoes the 0.5 dimming
	 * set by showPopupWindow.
	 */
	void dismissPopupWindow(PopupWindow popup, float alpha) {
		popup.dismiss();
		setWindowAlpha(alpha);
	}

	/**
	 * Every capture writes to the same group_icon.png in external storage, overwriting the
	 * previous one.
	 */
	void startCamera() {
		cameraUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "group_icon.png"));
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
		startActivityForResult(intent, REQUEST_CAMERA);
	}

	void startGalleryPick() {
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(intent, REQUEST_GALLERY);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK) {
			return;
		}
		// Camera results are read from cameraUri, gallery results from the returned intent's data.
		// A missing intent or Uri ends here and leaves the icon unchanged.
		Uri uri = requestCode == REQUEST_CAMERA ? cameraUri : (data == null ? null : data.getData());
		if (uri == null) {
			return;
		}
		try {
			// decodeStream returns null for data it cannot decode, which keeps the previous icon.
			// The full-size bitmap is stored here; compression happens only in submit.
			Bitmap picked = BitmapFactory.decodeStream(getContentResolver().openInputStream(uri));
			if (picked != null) {
				icon = picked;
				iconView.setImageBitmap(icon);
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 创建结果（服务器返回"true"表示成功）；加载分类时的签到标志也会到这里，不在提交中时忽略。
	 */
	@Override
	public void onResult(Object result) {
		// Null means no create request is pending, so replies from other requests, such as the
		// category load, return here.
		if (progressDialog == null) {
			return;
		}
		progressDialog.dismiss();
		progressDialog = null;
		// Only the exact string "true" counts as success: it raises RefreshFlags.refreshCircle and
		// finishes the activity. A null reply closes the dialog without any toast.
		if ("true".equals(result)) {
			Toast.makeText(this, "创建成功", Toast.LENGTH_SHORT).show();
			RefreshFlags.refreshCircle = true;
			finish();
		} else if (result != null) {
			Toast.makeText(this, "创建失败", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onListResult(ArrayList<Object> result) {
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T> void onPageResult(List<T> list, List<T> list2, int type) {
		// A null list leaves the spinner and the current categories as they were.
		if (list == null) {
			return;
		}
		categories = (List<CircleCategory>) list;
		List<String> names = new ArrayList<String>();
		for (CircleCategory category : categories) {
			names.add(category.getCircleName());
		}
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, names);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		categorySpinner.setAdapter(adapter);
		// An index outside the loaded list is skipped, leaving the spinner on its first item.
		if (selectedIndex < categories.size()) {
			categorySpinner.setSelection(selectedIndex);
		}
	}

}
