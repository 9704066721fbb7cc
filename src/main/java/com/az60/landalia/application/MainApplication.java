/*
 * Keeps app-wide state in static fields: the open activities, the logged-in user and the picked
 * images. It also has PNG/Base64 bitmap helpers. onCreate creates the activity list and registers
 * the crash handler, so the list is null before the application starts. Login data lives in the
 * private "userLogin" preferences file, which clearLoginInfo wipes and savePassword updates.
 */
package com.az60.landalia.application;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Process;
import android.util.Base64;

import app.net.CrashHandler;
import app.net.Md5Util;

import com.az60.landalia.entities.ImageItem;
import com.az60.landalia.entities.UserInfoEntity;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

public class MainApplication extends Application {
	private static ArrayList<Activity> activities;
	public static final String publicKey = "YOUR_RSA_KEY_PLACEHOLDER";
	private static UserInfoEntity currentUser;
	public static int sessionCount = 0;

	/**
	 * Returns the live list, not a copy, so whatever callers add here is what
	 * finishAllAndKillProcess later finishes.
	 */
	public static ArrayList<Activity> getActivities() {
		return activities;
	}

	public UserInfoEntity getUserInfo() {
		return currentUser;
	}

	public void setUserInfo(UserInfoEntity user) {
		currentUser = user;
	}

	public void exitApp() {
		finishAllAndKillProcess();
	}

	public static String bitmapToBase64(Bitmap bitmap) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value 100 is ignored; Base64.DEFAULT wraps the text into
		// lines.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
		return Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
	}

	public static Bitmap base64ToBitmap(String base64) {
		Bitmap bitmap = null;
		// Any failure, including null or malformed Base64 input, is swallowed and leaves null,
		// which is also what BitmapFactory returns for undecodable bytes.
		try {
			byte[] bitmapArray = Base64.decode(base64, Base64.DEFAULT);
			bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
		} catch (Exception e) {
		}
		return bitmap;
	}

	public void finishAllAndKillProcess() {
		// Null entries are skipped, and the list is not cleared before the process is killed.
		for (Activity activity : activities) {
			if (null != activity)
				activity.finish();
		}
		Process.killProcess(Process.myPid());
	}

	@Override
	public void onCreate() {

		super.onCreate();
		activities = new ArrayList<Activity>();
		CrashHandler crashHandler = CrashHandler.getInstance(this);
		crashHandler.register();
	}

	public static ArrayList<ImageItem> selectedImages = new ArrayList<ImageItem>();

	public void clearLoginInfo() {
		SharedPreferences settings = this.getSharedPreferences("userLogin", MODE_PRIVATE);
		// commit writes synchronously; clearing removes every key, including "password", so
		// savePassword stops persisting until that key is written again.
		settings.edit().clear().commit();
		currentUser = null;
	}

	public void savePassword(String password) {
		SharedPreferences settings = this.getSharedPreferences("userLogin", MODE_PRIVATE);
		if (settings.contains("password")) { // 只更新自动登录保存的密码，未选自动登录时不保存
			settings.edit().putString("password", password).commit();
		}
		// Needs a current user set through setUserInfo, because the hashed password is stored on
		// it even when preferences are left untouched.
		currentUser.setCustomerPassword(Md5Util.md5(password));
	}

}
