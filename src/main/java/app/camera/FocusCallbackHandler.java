/*
 * Forwards the camera's auto-focus result to a Handler after a fixed delay, as a message whose id
 * was set by setHandler. Because the handler is cleared after one delivery, setHandler must be
 * called again before each focus.
 */
package app.camera;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

public final class FocusCallbackHandler implements Camera.AutoFocusCallback {

  private static final String TAG = FocusCallbackHandler.class.getSimpleName();
  private static final long AUTO_FOCUS_DELAY_MS = 1500L;


  private Handler handler;
  private int messageID;

  public void setHandler(Handler autoFocusHandler, int autoFocusMessage) {
    handler = autoFocusHandler;
    messageID = autoFocusMessage;
  }

  @Override
  public void onAutoFocus(boolean success, Camera camera) {
    if (handler != null) {
      // The result rides as the message's obj, boxed to a Boolean, and messageID becomes its what
      // field.
      Message message = handler.obtainMessage(messageID, success);
      // Deliver the focus result after AUTO_FOCUS_DELAY_MS milliseconds;
      // the handler is used only once.
      handler.sendMessageDelayed(message, AUTO_FOCUS_DELAY_MS);
      handler =null;
    } else {
      Log.d(TAG, "Got auto-focus callback, but no handler for it");
    }
  }

}
