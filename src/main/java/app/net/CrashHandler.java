package app.net;

import android.content.Context;
import android.os.Build;

import app.net.callback.NoOpResponseHandler;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Reports an uncaught exception to the server (CollectAppBug) with the device model, then hands it
 * on to the handler that was installed before.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	private static CrashHandler instance;

	private final Context context;
	private Thread.UncaughtExceptionHandler previous;

	private CrashHandler(Context context) {
		// The application context is kept so that this static singleton does not hold on to an
		// activity.
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	/**
	 * Only the first caller's context is used; the contexts of later callers are ignored.
	 */
	public static synchronized CrashHandler getInstance(Context context) {
		if (instance == null) {
			instance = new CrashHandler(context);
		}
		return instance;
	}

	public void register() {
		// Without this check, a second register would save this handler as previous, and
		// uncaughtException would then call itself.
		if (Thread.getDefaultUncaughtExceptionHandler() != this) {
			previous = Thread.getDefaultUncaughtExceptionHandler();
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		try {
			StringWriter trace = new StringWriter();
			ex.printStackTrace(new PrintWriter(trace));
			new MallApiClient().reportBug(Build.MODEL, context.getPackageName() + " [" + thread.getName() + "] " + trace, new NoOpResponseHandler());
			// the report is sent on a worker thread: give it a moment before the process may end
			Thread.sleep(1500);
		} catch (Throwable ignored) {
		}
		// Passing the exception on lets the earlier handler end the process as usual. When there
		// was none, nothing more happens here.
		if (previous != null) {
			previous.uncaughtException(thread, ex);
		}
	}
}
