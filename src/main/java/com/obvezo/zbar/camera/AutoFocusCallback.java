/*
 * Relays one camera auto-focus result to a Handler: the result arrives 1.5 seconds later as the
 * configured message, with the boolean success flag as obj.
 */
package com.obvezo.zbar.camera;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

final class AutoFocusCallback
implements Camera.AutoFocusCallback {
    private static final String TAG = AutoFocusCallback.class.getSimpleName();
    private Handler handler;
    private int message;

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        if (this.handler != null) {
            Message message = this.handler.obtainMessage(this.message, success);
            this.handler.sendMessageDelayed(message, 1500L);
            // The handler is cleared after one use, so each focus result needs a fresh setHandler
            // call before the next autoFocus.
            this.handler = null;
            return;
        }
        Log.d(TAG, "Got auto-focus callback, but no handler for it");
    }

    public void setHandler(Handler handler, int message) {
        this.handler = handler;
        this.message = message;
    }
}
