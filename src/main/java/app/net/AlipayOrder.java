package app.net;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.alipay.standin.PaymentDesk;

import org.json.JSONObject;

/**
 * 支付宝支付: hands the order the server returned to the payment SDK and posts the SDK's result string
 * to the handler as what 1, obj the string (read by app.pay.PayResult).
 */
public final class AlipayOrder {

	private AlipayOrder() {
	}

	/**
	 * The SDK call blocks, so it runs on a worker thread; the handler gets the result on its own
	 * thread. activity is the screen the payment was started from.
	 */
	public static void pay(final JSONObject order, final Handler handler, Activity activity) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The whole order JSON object is turned into one string for the SDK.
				String result = PaymentDesk.pay(order.toString());
				Message msg = new Message();
				// The handler must check for what 1 to find this result. A payment started again
				// before the first ends starts another thread.
				msg.what = 1;
				msg.obj = result;
				handler.sendMessage(msg);
			}
		}).start();
	}
}
