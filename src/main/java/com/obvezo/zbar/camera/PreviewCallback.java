/*
 * Receives camera preview frames and forwards one frame to a Handler as a message. Its arg1 and
 * arg2 are the preview width and height, and its obj is the raw frame bytes. Each handler is used
 * once and then cleared.
 */
package com.obvezo.zbar.camera;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

final class PreviewCallback
implements Camera.PreviewCallback {
    private static final String TAG = PreviewCallback.class.getSimpleName();
    private final boolean oneShot;
    private Handler previewHandler;
    private int previewMessage;

    public PreviewCallback(CameraConfigurationManager cameraConfigurationManager, boolean oneShot) {
        this.oneShot = oneShot;
    }

    public void setHandler(Handler handler, int message) {
        this.previewHandler = handler;
        this.previewMessage = message;
    }

    @Override
    public void onPreviewFrame(byte[] yuv, Camera camera) {
        if (!this.oneShot) {
            // With a repeating callback, unregistering here means one frame per
            // requestPreviewFrame call, which matches one-shot mode.
            camera.setPreviewCallback(null);
        }
        if (this.previewHandler != null) {
            Camera.Size size = camera.getParameters().getPreviewSize();
            Message message = this.previewHandler.obtainMessage(this.previewMessage, size.width, size.height, yuv);
            message.sendToTarget();
            this.previewHandler = null;
            return;
        }
        Log.d(TAG, "Got preview callback, but no handler for it");
    }
}
