package com.landalia.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Starts the system camera, which writes the photo to a file on external storage.
 */
class PubTopicCameraListener implements View.OnClickListener {
	
	final PubTopicActivity activity;
	
	PubTopicCameraListener(PubTopicActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// 获取当前系统时间
		Date date = new Date();
		// 将系统时间转为字符串,供给保存图像文件命名
		SimpleDateFormat format = new SimpleDateFormat("yyMMddHHmmssSSS");
		// The name goes down to the millisecond, so each photo gets a file of its own.
		String time = format.format(date);

		// 将拍得的照片设置文件名并保存到SD卡根目录中
		File picFile = new File(Environment.getExternalStorageDirectory(), time + ".png");
		// 产生图像Uri
		activity.imageUri = Uri.fromFile(picFile);
		// 调用系统默认相机，产生Activity执行结果
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, activity.imageUri);
		activity.startActivityForResult(intent, PubTopicActivity.REQUEST_CAPTURE);
	}

}
