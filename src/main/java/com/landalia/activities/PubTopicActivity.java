/*
 * Lets the user write a topic title and content, attach photos taken with the camera and then
 * cropped, and publish the topic. Group and circle ids come from the launching intent. The image
 * list is the application-wide MainApplication.selectedImages, which is re-read on each resume and
 * drives the grid. Tapping the add tile opens a popup menu whose buttons are handled by separate
 * listener classes. A camera capture returns through onActivityResult, which starts a crop and
 * then decodes the cropped file into a new ImageItem. showPublishDialog starts
 * PubTopicUploadThread, and onResult closes the dialog; on "true" it clears the shared images and
 * finishes.
 */
package com.landalia.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.az60.landalia.R;
import com.az60.landalia.application.MainApplication;
import com.az60.landalia.entities.ImageItem;
import com.az60.landalia.entities.UserInfoEntity;

import app.adapter.PublishImageAdapter;
import app.net.AppUtils;
import app.net.ResultCallback;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

public class PubTopicActivity extends Activity implements
		PublishImageAdapter.PublishImageListener, ResultCallback {
	private LinearLayout backButton;
	private TextView titleName;
	private GridView imageGrid;
	EditText titleInput;
	EditText contentInput;
	TextView sendButton;
	/**
	 * Both ids default to 0 when the intent lacks the extra.
	 */
	int groupId;
	int circleId;
	UserInfoEntity user;
	Dialog progressDialog;
	/**
	 * Both are reassigned each time showPopup runs.
	 */
	PopupWindow popup;
	LinearLayout popupRoot;

	/**
	 * Same list object as MainApplication.selectedImages, so adding or deleting here changes the
	 * shared selection seen by other screens.
	 */
	List<ImageItem> images;
	/**
	 * Also the crop's output target, so the cropped image replaces the captured one and is decoded
	 * from this same Uri.
	 */
	Uri imageUri; // Uri of the picture to crop
	/**
	 * Most recent decoded crop; recycled before the next crop is decoded.
	 */
	private Bitmap bitmap;
	private static final int REQUEST_CROP = 3; // request code for launching camera crop

	/**
	 * Drawable ids for fixed tiles; only the add-image icon is added, so its size is 1.
	 */
	private List<Integer> imageSources;
	private PublishImageAdapter imageAdapter;
	/**
	 * Rebuilt on every resume.
	 */
	Handler handler;
	
	int maxLength = 40;

	static final int REQUEST_CAPTURE = 2; // request code for the picture that is then cropped

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pub_topic);
		// add to activity manager
		MainApplication.getActivities().add(this);
		if (((MainApplication) getApplication()).getUserInfo() != null) {
			user = ((MainApplication) getApplication()).getUserInfo();
		}

		initViews();
	}

	private void initViews() {

		Intent intent = getIntent();
		groupId = intent.getIntExtra("groupId", 0);
		circleId = intent.getIntExtra("circleId", 0);
		backButton = (LinearLayout) findViewById(R.id.title_back);
		titleName = (TextView) findViewById(R.id.title_name);
		titleName.setText("话题发布");
		imageGrid = (GridView) findViewById(R.id.pub_topic_gv_img_box);
		// add one pic
		imageSources = new ArrayList<Integer>();
		// This single icon becomes the add tile that onImageClick looks for.
		imageSources.add(R.drawable.add_img);

		titleInput = (EditText) findViewById(R.id.pub_topic_title);
		contentInput = (EditText) findViewById(R.id.pub_topic_content);
		sendButton = (TextView) findViewById(R.id.pup_topic_send);

		// disable copy
		titleInput.setLongClickable(false);
		// The limits are parsed with Integer.valueOf, so these string resources must hold plain
		// integers or NumberFormatException stops onCreate.
		String titleNumber = getResources().getString(
				R.string.Topic_Title_length);
		new AppUtils().addLengthCounter(this, titleInput, null,
				Integer.valueOf(titleNumber));

		contentInput.setLongClickable(false);
		String textNumber = getResources()
				.getString(R.string.Topic_content_length);
		new AppUtils().addLengthCounter(this, contentInput, null,
				Integer.valueOf(textNumber));
		
		// set listeners
		backButton.setOnClickListener(new PubTopicBackListener(this));
		sendButton.setOnClickListener(new PubTopicSubmitListener(this));
	}


	@Override
	protected void onResume() {
		super.onResume();

		images = MainApplication.selectedImages;
		// Only the first resume builds the adapter; later resumes just notify it that the list may
		// have changed.
		if (imageAdapter == null) {
			imageAdapter = new PublishImageAdapter(this, images, imageSources,
					this);
			imageGrid.setAdapter(imageAdapter);
		} else {
			imageAdapter.notifyDataSetChanged();
		}

		// initial handler
		handler = new PubTopicHandler(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MainApplication.getActivities().remove(this);
	}


	/**
	 * Activity Callback after choosing the media resource
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Canceled results are ignored. A capture result starts a 500 x 500 crop on the same Uri,
		// and the crop result is then decoded.
		if (resultCode == RESULT_OK) {
			if (requestCode == REQUEST_CAPTURE) {
				// crop the picture
				cropImage(imageUri, 500, 500, REQUEST_CROP);
			} else if (requestCode == REQUEST_CROP) {
				// recycle
				if (bitmap != null) {
					bitmap.recycle();
					bitmap = null;
				}

				// If the file cannot be opened, the exception is only printed and no image is
				// added.
				if (imageUri != null) {
					try {
						bitmap = BitmapFactory.decodeStream(getContentResolver()
								.openInputStream(imageUri));
						ImageItem it = new ImageItem();
						it.setBitmap(bitmap);
						it.setImagePath(imageUri.getPath());
						it.setSelected(true);
						images.add(it);
						imageAdapter.notifyDataSetChanged();
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					}
				}
			}

		}
	}


	/**
	 * show Wait bar
	 */
	final void showPublishDialog() {
		progressDialog = new Dialog(PubTopicActivity.this,
				R.style.CircleBarDialog);
		View root = LayoutInflater.from(PubTopicActivity.this).inflate(
				R.layout.progress_dialog_layout, null);
		TextView text = (TextView) root.findViewById(R.id.progress_dialog_tv);
		text.setText("正在发布,请稍后...");
		progressDialog.setContentView(root);
		android.view.WindowManager.LayoutParams lp = progressDialog.getWindow()
				.getAttributes();
		// sampling resolution
		DisplayMetrics dm = new DisplayMetrics();
		PubTopicActivity.this.getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		// set size
		lp.width = 40 + dm.widthPixels / 3;
		lp.height = dm.heightPixels / 6;
		lp.dimAmount = 0f;
		progressDialog.getWindow().setAttributes(lp);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setCancelable(false);
		progressDialog.show();
		new PubTopicUploadThread(this).start();
	}


	/**
	 * show the popup window
	 */
	private void showPopup(View parent, View content) {
		popup = new PopupWindow(PubTopicActivity.this);
		popupRoot = (LinearLayout) parent.findViewById(R.id.ll_popup);
		RelativeLayout parentLayout = (RelativeLayout) parent.findViewById(R.id.parent);
		Button cameraButton = (Button) parent.findViewById(R.id.item_popupwindows_camera);
		Button albumButton = (Button) parent
				.findViewById(R.id.item_popupwindows_Photo);
		Button cancelButton = (Button) parent
				.findViewById(R.id.item_popupwindows_cancel);
		// the animation
		popup.setAnimationStyle(R.anim.activity_translate_in);
		popup.setWidth(LayoutParams.MATCH_PARENT);
		popup.setHeight(LayoutParams.WRAP_CONTENT);
		ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
		popup.setBackgroundDrawable(dw);
		popup.setFocusable(true);
		popup.setOutsideTouchable(true);
		popup.setContentView(parent);
		// Anchored below the view passed in, which onImageClick gives as the title text.
		popup.showAsDropDown(content, 0, 0);

		parentLayout.setOnClickListener(new PubTopicMenuCloseListener(this));
		// camera
		cameraButton.setOnClickListener(new PubTopicCameraListener(this));

		// album
		albumButton.setOnClickListener(new PubTopicAlbumListener(this));

		// hide
		cancelButton.setOnClickListener(new PubTopicCancelListener(this));

		popup.setOnDismissListener(new PubTopicPopupDismissListener(this));
	}


	/**
	 * onImageClick dims the window to 0.5 while the popup is open; dismissPopup passes back the
	 * alpha to restore.
	 */
	public void setWindowAlpha(float alpha) {
		WindowManager.LayoutParams lp = this.getWindow().getAttributes();
		lp.alpha = alpha;
		getWindow().setAttributes(lp);
	}


	public void dismissPopup(PopupWindow popup, float alpha) {
		popup.dismiss();
		popup.setAnimationStyle(R.anim.activity_translate_out);
		this.setWindowAlpha(alpha);
	}


	@Override
	public void onListResult(ArrayList<Object> results) {
	}


	@Override
	public <T> void onPageResult(List<T> aList, List<T> hList, int totalPage) {
	}


	@Override
	public void onResult(Object result) {
		// A null result is dismissed here and then also falls into the else branch, because null
		// never equals "true", so the failure toast shows.
		if (result == null) {
			progressDialog.dismiss();
		}
		if ("true".equals(result)) {
			progressDialog.dismiss();
			MainApplication.selectedImages.clear();
			Toast.makeText(PubTopicActivity.this, "发布成功", Toast.LENGTH_SHORT)
					.show();
			// Makes the send button tappable again, both on success and in the failure branch.
			sendButton.setClickable(true);
			finish();
		} else {
			progressDialog.dismiss();
			Toast.makeText(PubTopicActivity.this, "发布失败", Toast.LENGTH_SHORT)
					.show();
			sendButton.setClickable(true);
		}
	}


	@Override
	public void onImageClick(int position) {
		View root;
		root = LayoutInflater.from(PubTopicActivity.this).inflate(
				R.layout.pub_topic_pupupwindows_item, null);
		// The add tile follows the images: with 3 images it sits at position 3, and with none it
		// is the last entry of imageSources, position 0.
		if (images.size() > 0) {
			if (position == images.size()) // last one icon
			{
				showPopup(root, titleName);
				setWindowAlpha(0.5f);
			}
		} else {
			if (position == imageSources.size() - 1) // last one icon
			{
				showPopup(root, titleName);
				setWindowAlpha(0.5f);
			}
		}
	}


	// crop image
	private void cropImage(Uri uri, int outputX, int outputY, int requestCode) {
		// Asks for a 1:1 crop written as PNG back into the same Uri, with return-data false, so
		// the result is read from the file and not from the returned intent.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", outputX);
		intent.putExtra("outputY", outputY);
		intent.putExtra("scale", true);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		intent.putExtra("return-data", false);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
		intent.putExtra("noFaceDetection", true); // no face detection
		startActivityForResult(intent, requestCode);
	}


	@Override
	public void onDeleteClick(int position) // integer start from 0
	{
		// position is a zero-based index into the shared image list.
		images.remove(position);
		Toast.makeText(PubTopicActivity.this, "删除", Toast.LENGTH_SHORT).show();
		imageAdapter.notifyDataSetChanged();
	}


}
