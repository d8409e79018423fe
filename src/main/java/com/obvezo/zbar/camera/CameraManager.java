/*
 * Holds the single android.hardware.Camera used for scanning, for the whole process. init creates
 * the instance once, and getInstance returns null until then. Callers open the camera with a
 * SurfaceHolder and start the preview. They then request frames and auto-focus, each delivered to
 * a Handler through PreviewCallback and AutoFocusCallback. stopPreview detaches those handlers,
 * and close releases the camera.
 */
package com.obvezo.zbar.camera;

import android.content.Context;
import android.hardware.Camera;
import android.os.Build;
import android.os.Handler;
import android.view.SurfaceHolder;

import java.io.IOException;

public final class CameraManager {
    static final int sdkVersion;
    private final AutoFocusCallback autoFocusCallback;
    private Camera camera;
    private final CameraConfigurationManager configManager;
    private boolean cameraConfigured;
    private final Context context;
    /**
     * Created by the first init call; later calls keep that first context.
     */
    private static CameraManager instance;
    private final boolean oneShotPreview;
    private final PreviewCallback previewCallback;
    private boolean previewing;

    static {
        int n;
        try {
            n = Integer.parseInt(Build.VERSION.SDK);
        }
        catch (NumberFormatException e) {
            // A non-numeric SDK string gives CUR_DEVELOPMENT here instead of failing class initialisation.
            n = Build.VERSION_CODES.CUR_DEVELOPMENT;
        }
        sdkVersion = n;
    }

    public static void init(Context context) {
        if (instance == null) {
            instance = new CameraManager(context);
        }
    }

    public static CameraManager getInstance() {
        return instance;
    }

    private CameraManager(Context context) {
        this.context = context;
        this.configManager = new CameraConfigurationManager(context);
        // One-shot preview callbacks are used on SDK levels above 3.
        this.oneShotPreview = Integer.parseInt(Build.VERSION.SDK) > 3;
        this.previewCallback = new PreviewCallback(this.configManager, this.oneShotPreview);
        this.autoFocusCallback = new AutoFocusCallback();
    }

    public void open(SurfaceHolder surfaceHolder) throws IOException {
        if (this.camera == null) {
            // Camera.open() returns null when the device has no back-facing camera, and that case
            // is reported as an IOException.
            this.camera = Camera.open();
            if (this.camera == null) {
                throw new IOException();
            }
            this.camera.setPreviewDisplay(surfaceHolder);
            // initialize runs once per manager, while applySettings runs on every open, because
            // each open yields a new Camera object.
            if (!this.cameraConfigured) {
                this.cameraConfigured = true;
                this.configManager.initialize(this.camera);
            }
            this.configManager.applySettings(this.camera);
            FlashlightManager.turnOn();
        }
    }

    public void close() {
        if (this.camera != null) {
            FlashlightManager.turnOff();
            // camera is set to null so a later open starts over; previewing is left unchanged
            // here, since only stopPreview clears it.
            this.camera.release();
            this.camera = null;
        }
    }

    public void startPreview() {
        // The previewing flag makes repeated calls harmless, and the frame and focus requests do
        // nothing until it is set.
        if (this.camera != null && !this.previewing) {
            this.camera.startPreview();
            this.previewing = true;
        }
    }

    public void stopPreview() {
        if (this.camera != null && this.previewing) {
            // In one-shot mode the camera drops the callback itself after one frame, so only a
            // repeating callback needs removing.
            if (!this.oneShotPreview) {
                this.camera.setPreviewCallback(null);
            }
            this.camera.stopPreview();
            // With both handlers cleared, a frame or focus result arriving after the stop is
            // logged and dropped instead of sent.
            this.previewCallback.setHandler(null, 0);
            this.autoFocusCallback.setHandler(null, 0);
            this.previewing = false;
        }
    }

    public void requestPreviewFrame(Handler handler, int message) {
        if (this.camera != null && this.previewing) {
            // The handler is set before the callback is registered, so the first frame already has
            // a target.
            this.previewCallback.setHandler(handler, message);
            if (this.oneShotPreview) {
                this.camera.setOneShotPreviewCallback(this.previewCallback);
                return;
            }
            this.camera.setPreviewCallback(this.previewCallback);
        }
    }

    public void requestAutoFocus(Handler handler, int message) {
        if (this.camera != null && this.previewing) {
            this.autoFocusCallback.setHandler(handler, message);
            this.camera.autoFocus(this.autoFocusCallback);
        }
    }

    public void enableFlashlight() {
        if (this.camera != null) {
            // FLASH_MODE_TORCH keeps the LED lit continuously; with no open camera, both flash
            // methods do nothing.
            Camera.Parameters parameters = this.camera.getParameters();
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            this.camera.setParameters(parameters);
        }
    }

    public void disableFlashlight() {
        if (this.camera != null) {
            Camera.Parameters parameters = this.camera.getParameters();
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            this.camera.setParameters(parameters);
        }
    }
}
