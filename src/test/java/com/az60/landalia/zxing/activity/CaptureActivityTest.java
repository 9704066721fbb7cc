package com.az60.landalia.zxing.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import com.az60.landalia.AppHarness;
import com.az60.landalia.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.landalia.activities.MainActivity;

import java.time.Duration;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The home tab's scan button: the camera preview with autofocus, a QR code read from a preview frame. */
@RunWith(RobolectricTestRunner.class)
public class CaptureActivityTest {

	@Before
	public void setUp() {
		AppHarness.startServer();
	}

	@After
	public void tearDown() {
		AppHarness.stopServer();
	}

	/** An NV21 preview frame showing the QR code of a text: its luminance plane, then neutral colour. */
	private static byte[] frame(String text, int width, int height) throws WriterException {
		BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, width, height);
		// An NV21 frame is width*height luminance bytes followed by half as many chroma bytes. At
		// 320x240 that is 76800 + 38400 = 115200.
		byte[] nv21 = new byte[width * height * 3 / 2];
		// 128 is the neutral chroma value, so only the luminance plane below carries the code.
		Arrays.fill(nv21, (byte) 128);
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				// 16 and 235 are the video-range black and white luminance levels, so dark modules
				// come out dark as a camera would give them.
				nv21[y * width + x] = qr.get(x, y) ? (byte) 16 : (byte) 235;
			}
		}
		return nv21;
	}

	@Test
	public void focusesAndReadsQrCode() throws WriterException {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.home_scanqr).performClick();
		CaptureActivity capture = AppHarness.launch(AppHarness.nextStarted());
		// the preview's surface comes up
		SurfaceView preview = (SurfaceView) capture.findViewById(R.id.capture_preview);
		// The fake holder never fires surfaceCreated by itself, so every registered callback is
		// called by hand before the camera field is read.
		for (SurfaceHolder.Callback cb : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
			cb.surfaceCreated(preview.getHolder());
		}
		Camera camera = ReflectionHelpers.getField(capture, "camera");
		ShadowCamera shadow = shadowOf(camera);
		assertTrue(shadow.isPreviewing() && shadow.hasRequestedAutoFocus());

		// each focus result asks for the next focus 1.5 s later (other posts, e.g. the home tab's images, may come between)
		android.os.Handler focus = ReflectionHelpers.getField(capture, "focusHandler");
		for (int i = 0; i < 2; i++) {
			shadow.invokeAutoFocusCallback(true, camera);
			// After 1499 ms the next focus request (message 1) is still pending, and the last
			// millisecond delivers it. This pins the delay at exactly 1500 ms, and two rounds show
			// the chain keeps going.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1499));
			assertTrue(focus.hasMessages(1));
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
			assertFalse(focus.hasMessages(1));
		}

		Camera.Size size = camera.getParameters().getPreviewSize();
		String text = "https://www.mall-api.example/App/product?id=p1";
		// An all-zero frame holds no code, so the hint text below must stay.
		shadow.invokePreviewCallback(new byte[size.width * size.height * 3 / 2]);
		TextView result = (TextView) capture.findViewById(R.id.capture_result);
		// the blank frame's decoding ends, however slow the machine, before the next frame is taken
		assertTrue(AppHarness.waitFor(() -> !(Boolean) ReflectionHelpers.getField(capture, "decoding"), 10000));
		assertEquals("将二维码放入取景框内，即可自动扫描", result.getText().toString());
		shadow.invokePreviewCallback(frame(text, size.width, size.height));
		assertTrue(AppHarness.waitFor(() -> text.contentEquals(result.getText()), 10000));
		assertEquals(text, ShadowToast.getTextOfLatestToast());
		// A successful read releases the camera.
		assertTrue(shadow.isReleased());
	}
}
