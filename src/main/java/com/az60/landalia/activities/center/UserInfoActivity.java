/*
 * Shows the logged-in user's name, nickname and head picture, and lets the user pick a new
 * picture, open the password screen or log out. A pick goes through the gallery intent to
 * onActivityResult. That method decodes and shows the bitmap at once, compresses it to Base64 and
 * uploads it with updateImage behind a progress dialog. UrlFieldHandler then calls onResult, which
 * closes the dialog and either stores the new address in the shared user info or restores the
 * stored picture.
 */
package com.az60.landalia.activities.center;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import app.net.RefreshFlags;
import app.net.AppUtils;
import app.net.MallApiClient;
import app.net.ResultCallback;
import app.net.callback.UrlFieldHandler;
import imageloader.ImageLoader;

import com.az60.landalia.R;
import com.az60.landalia.application.MainApplication;
import com.az60.landalia.entities.UserInfoEntity;
import com.az60.landalia.views.CircleImageView;
import com.landalia.activities.MainActivity;
import com.landalia.activities.ModifyPwdActivity;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

/**
 * 个人信息设置：显示当前用户的资料，点头像从相册选图后上传为新头像；修改密码，退出登录。
 */
public class UserInfoActivity extends Activity implements OnClickListener, ResultCallback {
	private static final int REQUEST_PICK = 1;

	private CircleImageView headPic;
	private UserInfoEntity userInfo;
	private Dialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_user_info_layout);
		MainApplication.getActivities().add(this);
		userInfo = ((MainApplication) getApplication()).getUserInfo();
		((TextView) findViewById(R.id.title_name)).setText("个人信息");
		findViewById(R.id.title_back).setOnClickListener(this);
		headPic = (CircleImageView) findViewById(R.id.userinfo_headpic);
		headPic.setOnClickListener(this);
		findViewById(R.id.userinfo_modify_pwd).setOnClickListener(this);
		findViewById(R.id.userinfo_logout).setOnClickListener(this);
		// With no logged-in user the screen closes here, before any user field is read. The click
		// listeners are already set.
		if (userInfo == null) {
			finish();
			return;
		}
		((TextView) findViewById(R.id.userinfo_name)).setText("用户名：" + userInfo.getCustomerName());
		((TextView) findViewById(R.id.userinfo_petname)).setText("昵称：" + (userInfo.getPetName() == null ? "" : userInfo.getPetName()));
		showHeadPic();
	}

	private void showHeadPic() {
		// The literal text "null" is treated like a missing image, and either case shows the
		// default head.
		if (userInfo.getCustomerImage() == null || "null".equals(userInfo.getCustomerImage())) {
			headPic.setImageResource(R.drawable.default_head_girl);
		} else {
			ImageLoader loader = new ImageLoader(this);
			loader.setDefaultLoadingImage(R.drawable.default_head_girl);
			loader.display(headPic, userInfo.getCustomerImage());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:
			onBackPressed();
			break;
		case R.id.userinfo_headpic:
			// The picked image comes back through onActivityResult with REQUEST_PICK.
			startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_PICK);
			break;
		case R.id.userinfo_modify_pwd:
			startActivity(new Intent(this, ModifyPwdActivity.class));
			break;
		case R.id.userinfo_logout:
			// 清除保存的登录信息，回到首页
			((MainApplication) getApplication()).clearLoginInfo();
			// Makes MainActivity show its first tab when it is displayed again.
			MainActivity.selectedTab = 0;
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Ignores any other request, a cancelled pick, or a pick that carries no content Uri.
		if (requestCode != REQUEST_PICK || resultCode != RESULT_OK || data == null || data.getData() == null) {
			return;
		}
		Uri uri = data.getData();
		try {
			// If the stream cannot be decoded, the result is null and the method returns without
			// uploading.
			Bitmap bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(uri));
			if (bitmap == null) {
				return;
			}
			// The new picture is shown before the upload finishes. onResult puts the stored
			// picture back if the upload fails.
			headPic.setImageBitmap(bitmap);
			// 头像压缩后以Base64上传，服务器返回新头像的地址
			String image = MainApplication.bitmapToBase64(new AppUtils().compressBitmapForUpload(bitmap, 40));
			// The dialog is kept in a field so that onResult can dismiss it.
			progressDialog = new AppUtils().createProgressDialog(this, "正在上传,请稍后...");
			progressDialog.show();
			new MallApiClient().updateImage(userInfo.getCustomerName(), image, new UrlFieldHandler(this));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 上传结果：新头像的地址，网络异常时为null。
	 */
	@Override
	public void onResult(Object result) {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		// A null result means the network call failed, so the bitmap set in onActivityResult is
		// replaced by the picture still stored in userInfo.
		if (result == null) {
			Toast.makeText(this, "头像上传失败", Toast.LENGTH_SHORT).show();
			showHeadPic();
			return;
		}
		userInfo.setCustomerImage(result.toString());
		((MainApplication) getApplication()).setUserInfo(userInfo);
		// 用户中心下次显示时从服务器重新加载用户信息
		RefreshFlags.needReloadUserInfo = true;
		Toast.makeText(this, "头像修改成功", Toast.LENGTH_SHORT).show();
	}

	/**
	 * This screen only expects onResult from UrlFieldHandler, so list and page results are
	 * ignored.
	 */
	@Override
	public void onListResult(ArrayList<Object> result) {
	}

	@Override
	public <T> void onPageResult(List<T> list, List<T> list2, int type) {
	}

}
