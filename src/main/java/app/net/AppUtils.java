package app.net;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.az60.landalia.R;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class AppUtils
{

	String previousText; // always stores previous state of text

	boolean suppressInput = false; // while true, any editing will be suppressed

	// C O N S T R U C T O R
	public AppUtils()
	{
	}

	public static DisplayMetrics getDisplayMetrics(Display display)
	{
		// The caller owns the returned metrics; a new instance is filled on every call, so results
		// are never shared between callers.
		DisplayMetrics metrics = new DisplayMetrics();
		display.getMetrics(metrics);
		return metrics;
	}

	public String formatShortTimestamp(String strTimestamp) throws ParseException
	{
		// The string must hold epoch milliseconds; a non-numeric value throws
		// NumberFormatException, not the declared ParseException.
		long longTimestamp = Long.parseLong(strTimestamp);

		// A new formatter on each call, because SimpleDateFormat is not thread-safe; it uses the
		// default locale and time zone.
		DateFormat df = new SimpleDateFormat("MM-dd HH:mm");

		return df.format(new Date(longTimestamp));
	}

	public String formatFullTimestamp(String strTimestamp) throws ParseException
	{
		long longTimestamp = Long.parseLong(strTimestamp);

		// Same as the short form but with the year, for example "2020-01-31 08:05".
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");

		return df.format(new Date(longTimestamp));

	}

	public String formatShortDate(Date date) throws ParseException
	{
		DateFormat df = new SimpleDateFormat("MM-dd HH:mm");

		return df.format(date);
	}

	public static BigDecimal add(BigDecimal amount1, BigDecimal amount2)
	{
		// These helpers add no rounding or scale handling; the result scale follows BigDecimal's
		// own rules, and a null argument throws.
		return amount1.add(amount2);
	}

	public static BigDecimal subtract(BigDecimal amount1, BigDecimal amount2)
	{
		return amount1.subtract(amount2);
	}

	public static BigDecimal multiply(BigDecimal amount1, BigDecimal amount2)
	{
		return amount1.multiply(amount2);
	}

	public Dialog createProgressDialog(Context con, String progressText)
	{
		Dialog progressDialog = new Dialog(con, R.style.CircleBarDialog);

		View myView = LayoutInflater.from(con).inflate(
				R.layout.progress_dialog_layout, null);

		TextView tv_dialog = (TextView) myView
				.findViewById(R.id.progress_dialog_tv);
		tv_dialog.setText(progressText);

		progressDialog.setContentView(myView);
		Window dialogWindow = progressDialog.getWindow();
		WindowManager.LayoutParams p = dialogWindow.getAttributes();
		// Width is in raw pixels, not dp, so the dialog looks narrower on dense screens.
		p.width = 300;
		p.height = WindowManager.LayoutParams.WRAP_CONTENT;
		// Zero dim keeps the screen behind the spinner undarkened.
		p.dimAmount = 0.f;
		dialogWindow.setAttributes(p);
		progressDialog.setCanceledOnTouchOutside(false);
		// Neither back nor outside touches close it; the caller must dismiss it when the work
		// ends.
		progressDialog.setCancelable(false);
		return progressDialog;
	}

	/**
	 * Return true if a network is available
	 * @param con
	 * @return
	 */
	public static boolean isNetworkAvailable(Context con)
	{
		ConnectivityManager connectivity = (ConnectivityManager) con
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Null means no active network at all, which counts as unavailable.
		NetworkInfo info = connectivity.getActiveNetworkInfo();
		if (info != null)
		{
			if (info.isConnectedOrConnecting())
			{
				return true; // 网络可用
			}
		}
		return false; // 网络不可用
	}

	/**
	 * sanitize the File name by removing any special characters that could cause problems when persisting to file system 清理文件名，去除windows文件不支持的字符：/\:*?"<>|以及换行符和制表符
	 *  
	 */
	public String sanitizeFileName(String filePath) throws PatternSyntaxException
	{
		// Removes the characters Windows forbids in file names, plus newline and tab; separators
		// are removed too, so pass a name, not a path.
		Pattern pattern = Pattern.compile("[/\\\\:*?<>|\"\n\t]");
		Matcher matcher = pattern.matcher(filePath);
		return matcher.replaceAll(""); // replace them with empty strings
	}

	/**
	 * This method scales down the bitmap to approximately less than the target KB provided. The mechanism it uses is to compress the image as JPEG and then incrementally lower the compression quality until it approaches the target size. This should not be used to scale down too much since little details might be lost, it is ideally used to scale slightly above the
	 * target size.
	 * 
	 * @param bitmap
	 * @param targetKB
	 * @return
	 */
	public Bitmap compressToSize(Bitmap bitmap, int targetKB)
	{

		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);

		// Quality starts at 50, not 90, so the first pass in the loop already drops well below the
		// initial 100.
		int quality = 50;
		// Integer division rounds down, so 1500 bytes counts as 1 KB and a result just under
		// targetKB+1 KB is accepted.
		while (bos.toByteArray().length / 1024 > targetKB)
		{ // while the compressed size is still above the target
			bos.reset(); // reset ByteArrayOutputStream to start writing to it
							// again
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bos);
			// Tried qualities run 50, 40, 30, 20, 10, 0; after 0 the loop stops even if the size
			// is still too large.
			quality -= 10; // successively bring down the compression quality by
							// 10
			if (quality < 0)
				break; // If quality cannot be brought down further
		}

		// The result is a fresh bitmap decoded from the JPEG bytes; the input bitmap is left
		// unrecycled.
		bitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(bos.toByteArray()), null, null);
		return bitmap;
	}

	/**
	 * @brief This decodes a stream of File data into an appropriately scaled and compressed bitmap. Use a scaled instance of FactoryBitmapOptions to decode,SampleSize(inSampleSize) explanation:if the number is more then 1 then uses a fraction of the
	 *        Samplesize in power of 2.
	 * @param source
	 *        The file path from where to read the data
	 * @param target_kb
	 *        The approx kb size of the bitmap that needs to be present after scaling
	 * @param img_MAX_SIZE
	 *        The width above which the image is sampled down
	 * 
	 * @return
	 */
	public Bitmap decodeScaledFile(String source, int target_kb, float img_MAX_SIZE)
	{
		// BitmapFactory.Options part is to set the bitmap to a scaled down value when reading from resource. This avoids the memory overhead of creating a bitmap of the original large size - at the cost of some quality. We don't need very
		// detailed images for our purpose.
    // 位图工厂的选项。BitmapFactory.Options part是用于设置位图从资源读入缩小后的值。
		// 这避免了创建原始尺寸大的位图的内存开销 - 代价是一些质量。我们不需要非常详细的图像在我们的目的。
		BitmapFactory.Options options = new BitmapFactory.Options();
		// With bounds-only decoding no pixels are allocated, so the first decode returns null and
		// only outWidth/outHeight are filled.
		options.inJustDecodeBounds = true; // only want to decode the bitmap
											// bounds.
		Bitmap bmp = BitmapFactory.decodeFile(source, options);
		// now that we have the bounds figure out how much we want to scale down
    // 现在我们有了参数，就可以知道要缩小多少
		options.inJustDecodeBounds = false;
    int scale =1;
    if (options.outWidth > img_MAX_SIZE)
		{
        // The factor is width over the limit, truncated; for example 2000 px with a limit of 600
        // gives 3. The decoder may round it down to a power of two.
        scale = (int)
      (options.outWidth / img_MAX_SIZE);
		}

		options.inSampleSize = scale;
		if (options.inSampleSize <= 0)
		{
			options.inSampleSize = 1; // guard against a zero or negative sample size
		}
		/**
		 * We want to uncompress the resource so that we can scale it down. Decode bitmap with inSampleSize set 现在我们有了inSampleSize集合后，我们需要从资源构建原位图使用它，收回位图把以前的资源的引用，然后取得以缩小版本，
		 */
		if (bmp != null)
			bmp.recycle(); // release memory of original bitmap
		// Second decode allocates pixels at the reduced size.
		bmp = BitmapFactory.decodeFile(source, options);

		/**
		 * Now we have the scaled down version but it still may need to be compressed more to reach the target KB size.
		 */
		bmp = new AppUtils().compressToSize(bmp, target_kb);

		return bmp;
	}

	/**本方法先把图片JPEG质量降到约200KB以内，再按宽度280缩放，最后压缩到targetKB左右。
	  */
	public Bitmap compressBitmapForUpload(Bitmap bmp, int targetKB)
	{

		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.JPEG, 100, bos);

		int quality = 80;
		// First pass caps the JPEG at about 200 KB; quality goes 80, 70 … 20, and the loop stops
		// once it would fall below 20.
		while (bos.toByteArray().length / 1024 > 200)
		{ // while the compressed size is still above 200 KB
			bos.reset(); // reset ByteArrayOutputStream to start writing to it
							// again
			bmp.compress(Bitmap.CompressFormat.JPEG, quality, bos);
			quality -= 10; // successively bring down the compression quality by
							// 10
			if (quality < 20 )
				break; // If quality cannot be brought down further
		}

		// 使图片变小，即对Bitmap进行缩放
		ByteArrayInputStream inputStream = new ByteArrayInputStream(bos.toByteArray());
		// 为防止OOM发生，这里为了获取这个位图不将其完全解码到内存中，只将其宽高放入opts变量中
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inTempStorage = new byte[100 * 1024]; // 创建内部字节数组
		// RGB_565 uses 2 bytes per pixel instead of 4 and drops alpha.
		opts.inPreferredConfig = Bitmap.Config.RGB_565;
		opts.inJustDecodeBounds = true; // 将宽高放入opts变量中
		// 此方法获取图像的外围信息并将其放入options变量里，但并不将bitmapFactory完全解码到内存
		Bitmap bitmap = BitmapFactory.decodeStream(inputStream, null, opts);
		opts.inJustDecodeBounds = false;
		// 计算缩放比例,这里用图片的宽除以280后取整得到缩放的倍数
		float imgScaleValue = 280.0f;
		int scale = 1; // 缩放比例,变量scale即缩放倍数
		if (opts.outWidth > imgScaleValue)
		{
			// For example, 1120 px wide gives a factor of 4, for a width of about 280.
			scale = (int) (opts.outWidth / imgScaleValue);
		}
		opts.inSampleSize = scale <= 0 ? 1 : scale; // scale小于等于0的话就赋值为1
		// 之前的inputStream已被读取，所以需要重新创建流来解码Bitmap
		ByteArrayInputStream inputStream2 = new ByteArrayInputStream(bos.toByteArray());
		bitmap = BitmapFactory.decodeStream(inputStream2, null, opts);

		try
		{
			inputStream2.reset();
			bos.reset();
			inputStream2.close();
			bos.close();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}

		bmp = new AppUtils().compressToSize(bitmap, targetKB);

		return bmp;
	}

	public static Bitmap decodeScaledStream(InputStream source, int output_MAX_SIZE, float scaleSize)
	{
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true; // only want to decode the bitmap
		// Both decodes read the same stream: it is buffered and marked here and reset before the
		// second decode, so a file or network stream that cannot rewind works too.
		source = new BufferedInputStream(source);
		source.mark(Integer.MAX_VALUE);
		Bitmap bmp = BitmapFactory.decodeStream(source,null,options);
		options.inJustDecodeBounds = false;
		int scale =1;
		if (options.outWidth > scaleSize)
		{
			scale = (int)
					( options.outWidth / scaleSize );
		}

		options.inSampleSize = scale;
		if (options.inSampleSize <= 0)
		{
			options.inSampleSize = 1; // guard against a zero or negative sample size
		}
		try
		{
			source.reset();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		bmp = BitmapFactory.decodeStream(source, null, options);

		bmp = new AppUtils().compressToSize(bmp, output_MAX_SIZE);
		return bmp;
	}

	public static  String bitmapToBase64(Bitmap bitmap) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// PNG is lossless and ignores the quality value, so the output can be much larger than a
		// JPEG.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
		byte[] bitmapBytes = baos.toByteArray();
		return Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
	}
	public static Bitmap base64ToBitmap(String base64Data) {
		byte[] bytes = Base64.decode(base64Data, Base64.DEFAULT);
		return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
	}

	public String getClipboardPrefix( Context context, int inputLength)
	{
		ClipboardManager cbmng = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		ClipData cbData = cbmng.getPrimaryClip();
		// The first item's text (a URI or intent clip as text); a clip shorter than inputLength is
		// returned whole, and a null clip throws.
		String copy = cbData.getItemAt(0).coerceToText(context).toString();
		copy = copy.substring(0, Math.min(inputLength, copy.length()));
		return copy;
	}

	public void addLengthCounter(final Context context, final EditText editText, final TextView textView, final int maxLen)
	{
		editText.addTextChangedListener(new CharLimitWatcher(this, textView, maxLen, editText, context));
	}

	/**
	 * Manual LC to adjust Listview height. Use after setAdapter(); call setListViewHeightToContent() on a Listview to adjust its height depending on the expanded elements.
	 *
	 * @param listView
	 */
	public void setListViewHeightToContent(ListView listView)
	{
		// Get the adapter
		ListAdapter listAdapter = listView.getAdapter();
		// Check if adapter is set
		if (listAdapter != null)
		{
			int totalHeight = 0;
			// For all items in the adapter
			for (int i = 0; i < listAdapter.getCount(); i++)
			{
				// Obtain the view
				View listItem = listAdapter.getView(i, null, listView);
				// Measure
				listItem.measure(0, 0);
				// Add to total height
				totalHeight += listItem.getMeasuredHeight();
			}
			// Get layout params of the list
			ViewGroup.LayoutParams params = listView.getLayoutParams();
			// Set new height to params
			params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
			System.out.println("params---"+params.height);
			// Apply the new params to th list
			listView.setLayoutParams(params);
		}
	}

	public  void watchInputComposition(EditText et)
	{
		et.addTextChangedListener(new CompositionWatcher(this, et));
	}

	// true for characters that are not allowed in XML text (apart from '\0')
	static boolean isInvalidXmlChar(char ch)
	{
		// Leaves tab, CR, LF and NUL through, and flags other control characters, surrogates,
		// U+FFFE and U+FFFF. A char never exceeds 0xFFFF, so the final clause is always true.
		return ch != '\0' && ch != '\t' && ch != '\n' && ch != '\r' && (ch < ' ' || ch > '\ud7ff') && (ch < '\ue000' || ch > '\ufffd') && (ch < 0x10000 || ch > 0x10ffff);
	}

	public String formatCount(Integer number){
		String formatted = number + "";
		// 5 to 8 digits: drop four digits, so 123456 becomes "12万+". 9 or more digits: drop eight.
		// A negative number counts its minus sign as a digit.
		if(formatted.length() > 4 && formatted.length() < 9){
			formatted= formatted.substring(0, formatted.length() - 4) + "万+";
		}
		if(formatted.length() >= 9){
			formatted= formatted.substring(0, formatted.length() - 8) + "亿+";
		}
		return formatted;
	}
}
