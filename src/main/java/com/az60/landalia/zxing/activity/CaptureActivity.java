/*
 * Scans a QR code from the live camera preview. surfaceCreated and onResume open the camera, and
 * each preview frame is decoded on a background thread. Auto-focus repeats through focusHandler.
 * hasSurface lets onResume open the camera only once a surface exists, decoding drops frames while
 * one is being read, and decoded stops all further work after the first result. A successful
 * decode closes the camera, shows the text, and returns it to the caller as the "result" extra.
 */
package com.az60.landalia.zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.az60.landalia.R;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import app.camera.FocusCallbackHandler;

/**
 * 扫一扫：相机预览，定时自动对焦，逐帧识别二维码；识别成功后显示内容，并以"result"返回给调用者。
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {
	/**
	 * Given to focusCallback together with focusHandler. handleMessage reacts only to this code,
	 * and closeCamera removes any queued copies so the focus loop stops.
	 */
	private static final int MSG_AUTO_FOCUS = 1;

	private Camera camera;
	private SurfaceView previewView;
	private TextView resultText;
	/**
	 * Set in surfaceCreated and cleared in surfaceDestroyed. When onResume runs before the surface
	 * exists, surfaceCreated opens the camera later instead.
	 */
	private boolean hasSurface = false;
	/**
	 * True from the moment a frame is handed to the worker thread until its outcome is posted back
	 * to the UI thread, so at most one decode runs at a time.
	 */
	private boolean decoding = false;
	/**
	 * Set only in showResult and never reset, so after the first result, frames, focus requests
	 * and reopening in onResume are all skipped.
	 */
	private boolean decoded = false;
	private final FocusCallbackHandler focusCallback = new FocusCallbackHandler();
	// 对焦结果延时送到这里，再发起下一次对焦
	private final Handler focusHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == MSG_AUTO_FOCUS) {
				requestAutoFocus();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_capture_layout);
		((TextView) findViewById(R.id.title_name)).setText("扫一扫");
		findViewById(R.id.title_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		previewView = (SurfaceView) findViewById(R.id.capture_preview);
		resultText = (TextView) findViewById(R.id.capture_result);
		previewView.getHolder().addCallback(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (hasSurface) {
			openCamera(previewView.getHolder());
		}
	}

	@Override
	protected void onPause() {
		closeCamera();
		super.onPause();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		hasSurface = true;
		openCamera(holder);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
	}

	/**
	 * Returns early if a camera is already open or a result was shown. If any setup step throws,
	 * closeCamera releases whatever was opened and a toast reports it.
	 */
	private void openCamera(SurfaceHolder holder) {
		if (camera != null || decoded) {
			return;
		}
		try {
			camera = Camera.open();
			camera.setDisplayOrientation(90);
			camera.setPreviewDisplay(holder);
			camera.setPreviewCallback(this);
			camera.startPreview();
			requestAutoFocus();
		} catch (Exception e) {
			e.printStackTrace();
			closeCamera();
			Toast.makeText(this, "无法打开相机", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Queued focus messages go first, then the frame callback is detached before stopping and
	 * releasing. Calling this again with camera null only clears messages.
	 */
	private void closeCamera() {
		focusHandler.removeMessages(MSG_AUTO_FOCUS);
		if (camera != null) {
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	/**
	 * Each call registers focusHandler and MSG_AUTO_FOCUS on focusCallback before starting a focus
	 * cycle, and handleMessage calls back here, which forms the repeating loop.
	 */
	private void requestAutoFocus() {
		if (camera == null || decoded) {
			return;
		}
		focusCallback.setHandler(focusHandler, MSG_AUTO_FOCUS);
		try {
			camera.autoFocus(focusCallback);
		} catch (RuntimeException e) {
			// 不支持自动对焦的相机：只靠预览帧识别
			e.printStackTrace();
		}
	}

	@Override
	public void onPreviewFrame(final byte[] data, Camera frameCamera) {
		// Frames that arrive during a decode or after a result are dropped rather than queued.
		if (decoding || decoded || data == null) {
			return;
		}
		// The preview size is read here on the callback thread and captured for the worker, which
		// needs it to interpret the raw bytes.
		final Camera.Size size = frameCamera.getParameters().getPreviewSize();
		decoding = true;
		// 识别在后台线程进行，识别中到来的帧直接丢弃
		new Thread() {
			@Override
			public void run() {
				final String text = decode(data, size.width, size.height);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Clearing the flag on the UI thread lets the next preview frame start a
						// new decode.
						decoding = false;
						if (text != null && !decoded) {
							showResult(text);
						}
					}
				});
			}
		}.start();
	}

	/**
	 * Decodes one YUV (NV21) preview frame as a QR code; null when none is found.
	 */
	static String decode(byte[] yuv, int width, int height) {
		// Covers the whole frame from offset 0,0 with no horizontal flip. Only the leading
		// width×height luminance bytes of the NV21 data are used.
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(yuv, width, height, 0, 0, width, height, false);
		try {
			return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
		} catch (ReaderException e) {
			// Any ReaderException, including a frame with no QR code in it, becomes null so the
			// caller simply waits for the next frame.
			return null;
		}
	}

	private void showResult(String text) {
		// decoded is set before closeCamera, so no focus request or frame is handled afterwards,
		// and onResume will not reopen the camera.
		decoded = true;
		closeCamera();
		resultText.setText(text);
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
		setResult(RESULT_OK, new Intent().putExtra("result", text));
	}

}
