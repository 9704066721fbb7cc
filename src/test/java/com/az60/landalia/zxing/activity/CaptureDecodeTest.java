package com.az60.landalia.zxing.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Arrays;

import org.junit.Test;

/** A camera preview frame holding a QR code is read back as its text; a frame without one gives null. */
public class CaptureDecodeTest {

	/** An NV21 frame: the luminance plane (black modules 0, white 255), then the chroma plane. */
	private static byte[] frame(BitMatrix m) {
		int w = m.getWidth(), h = m.getHeight();
		// The size is the same as in CaptureActivityTest: luminance plane plus half again for
		// chroma.
		byte[] yuv = new byte[w * h * 3 / 2];
		Arrays.fill(yuv, (byte) 128);
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				// These are full-range levels (0 and 255), unlike the 16/235 used in
				// CaptureActivityTest, so decode is shown to read both.
				yuv[y * w + x] = m.get(x, y) ? 0 : (byte) 255;
			}
		}
		return yuv;
	}

	@Test
	public void readsQrCodeFromPreviewFrame() throws Exception {
		BitMatrix m = new QRCodeWriter().encode("shop:10001", BarcodeFormat.QR_CODE, 320, 240);
		assertEquals("shop:10001", CaptureActivity.decode(frame(m), 320, 240));
	}

	@Test
	public void frameWithoutCodeGivesNull() {
		// An all-false matrix gives an all-white frame: no code, and null rather than an
		// exception.
		assertNull(CaptureActivity.decode(frame(new BitMatrix(320, 240)), 320, 240));
	}
}
