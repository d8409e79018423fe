/*
 * Runs a loop on the main thread. Once the surface exists it opens the camera, starts the preview
 * and asks for one preview frame and one autofocus, each answered as a message to handleMessage. A
 * DECODE message crops the frame to the viewfinder and runs ZXing on it; a miss asks for another
 * frame, and a hit sets RESULT_OK with the text and finishes. onPause stops and closes the camera,
 * and the next surfaceCreated opens it again.
 */
package com.obvezo.zbar.client;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.obvezo.R;
import com.obvezo.zbar.camera.CameraManager;
import com.obvezo.zbar.view.ViewfinderView;

import java.io.IOException;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;

/**
 * The scanner: shows the camera preview under the viewfinder, decodes preview frames with ZXing
 * and returns the first decoded text under EXTRA_RESULT.
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback, Handler.Callback {
    public static final String EXTRA_RESULT = "result";

    private static final int AUTO_FOCUS = 1;
    private static final int DECODE = 2;

    /**
     * This activity is the Handler.Callback, so every camera message lands in handleMessage on the
     * main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper(), this);
    private final Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
    private SurfaceView surfaceView;
    private ViewfinderView viewfinderView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        CameraManager.init(getApplication());
        surfaceView = findViewById(R.id.capture_preview);
        viewfinderView = findViewById(R.id.capture_viewfinder);
        // Only these six formats are tried, and TRY_HARDER spends more time per frame to find more
        // codes.
        hints.put(DecodeHintType.POSSIBLE_FORMATS, EnumSet.of(BarcodeFormat.QR_CODE, BarcodeFormat.CODE_128,
                BarcodeFormat.CODE_39, BarcodeFormat.EAN_13, BarcodeFormat.EAN_8, BarcodeFormat.UPC_A));
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The camera is opened in surfaceCreated rather than here, because the preview needs a
        // ready surface.
        surfaceView.getHolder().addCallback(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        CameraManager.getInstance().stopPreview();
        CameraManager.getInstance().close();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        CameraManager camera = CameraManager.getInstance();
        try {
            camera.open(holder);
        } catch (IOException | RuntimeException e) {
            // No usable camera: nothing to scan with.
            finish();
            return;
        }
        camera.startPreview();
        camera.requestPreviewFrame(handler, DECODE);
        camera.requestAutoFocus(handler, AUTO_FOCUS);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == AUTO_FOCUS) {
            // Each focus result asks for the next one, so focusing repeats for as long as the
            // camera runs.
            CameraManager.getInstance().requestAutoFocus(handler, AUTO_FOCUS);
        } else if (msg.what == DECODE) {
            // decode reads arg1 as the frame width and arg2 as its height.
            decode((byte[]) msg.obj, msg.arg1, msg.arg2);
        }
        return true;
    }

    private void decode(byte[] data, int width, int height) {
        // The viewfinder's area, kept inside the frame; the whole frame when nothing is left of it.
        Rect rect = viewfinderView.getScaledRect(width, height);
        // For example, a 1280x720 frame with rect (-10, 100, 1300, 600) is clamped to (0, 100,
        // 1280, 600), a 1280x500 crop.
        int left = Math.max(0, rect.left);
        int top = Math.max(0, rect.top);
        int right = Math.min(width, rect.right);
        int bottom = Math.min(height, rect.bottom);
        if (right <= left || bottom <= top) {
            left = 0;
            top = 0;
            right = width;
            bottom = height;
        }
        // Only the luminance plane is read; the final false leaves the crop unmirrored.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height,
                left, top, right - left, bottom - top, false);
        try {
            // A new reader is used for each frame, and the first text found ends the screen.
            Result result = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source)), hints);
            setResult(RESULT_OK, new Intent().putExtra(EXTRA_RESULT, result.getText()));
            finish();
        } catch (ReaderException e) {
            // No code in this frame: ask for the next one.
            CameraManager.getInstance().requestPreviewFrame(handler, DECODE);
        }
    }
}
