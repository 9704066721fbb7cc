package app.net;

import static org.junit.Assert.assertEquals;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.EditText;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The shared image, clipboard and text-input helpers on ordinary input. */
@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // where a decode reads the stream's bytes, as on a device
	public void scaledDecodeReadsAFileStream() throws IOException {
		File f = File.createTempFile("pic", ".png");
		try (FileOutputStream out = new FileOutputStream(f)) {
			Bitmap.createBitmap(600, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		try (InputStream in = new FileInputStream(f)) {
			assertEquals(300, AppUtils.decodeScaledStream(in, 100, 280f).getWidth());
		}
	}

	@Test
	public void clipboardPrefixIsOfTheCopiedText() {
		context.getSystemService(ClipboardManager.class).setPrimaryClip(ClipData.newPlainText("poem", "春眠不觉晓"));
		assertEquals("春眠", new AppUtils().getClipboardPrefix(context, 2));
		assertEquals("春眠不觉晓", new AppUtils().getClipboardPrefix(context, 10));
	}

	@Test
	public void pasteHoldingACharXmlCannotCarryIsRefused() {
		EditText et = new EditText(context);
		new AppUtils().watchInputComposition(et);
		et.setText("ab");
		et.getText().insert(2, "c\u000bd"); // a line break pasted from a word processor
		assertEquals("ab", et.getText().toString());
		et.getText().insert(2, "cd");
		assertEquals("abcd", et.getText().toString());
	}
}
