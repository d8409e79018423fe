/*
 * initialize must run once before applySettings: it stores the chosen size, and applySettings
 * reads that size without a null check.
 */
package com.obvezo.zbar.camera;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.view.WindowManager;

/**
 * Picks the camera's supported preview size closest to the screen and applies it with a portrait
 * display orientation.
 */
final class CameraConfigurationManager {
    private final Context context;
    private Camera.Size previewSize;

    CameraConfigurationManager(Context context) {
        this.context = context;
    }

    void initialize(Camera camera) {
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Point screen = new Point();
        manager.getDefaultDisplay().getSize(screen);
        // Camera sizes are landscape, so the screen's long side is compared with their width.
        int screenWidth = Math.max(screen.x, screen.y);
        int screenHeight = Math.min(screen.x, screen.y);
        // Adds the width gap to the height gap and keeps the smallest sum: on a 1920x1080 screen,
        // 1920x1080 scores 0 and 1280x720 scores 640 + 360 = 1000. On a tie the size listed first
        // stays.
        int bestDiff = Integer.MAX_VALUE;
        for (Camera.Size size : camera.getParameters().getSupportedPreviewSizes()) {
            int diff = Math.abs(size.width - screenWidth) + Math.abs(size.height - screenHeight);
            if (diff < bestDiff) {
                bestDiff = diff;
                previewSize = size;
            }
        }
    }

    void applySettings(Camera camera) {
        Camera.Parameters parameters = camera.getParameters();
        parameters.setPreviewSize(previewSize.width, previewSize.height);
        camera.setParameters(parameters);
        // Turns the preview 90 degrees so the landscape frames show upright in a portrait layout;
        // the frame bytes given to preview callbacks are not rotated.
        camera.setDisplayOrientation(90);
    }
}
