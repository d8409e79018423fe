/*
 * Static only, with a private constructor; each call forwards to the CameraManager singleton.
 */
package com.obvezo.zbar.camera;

/**
 * Switches the torch of the camera CameraManager holds open.
 */
final class FlashlightManager {
    private FlashlightManager() {
    }

    static void turnOn() {
        CameraManager.getInstance().enableFlashlight();
    }

    static void turnOff() {
        CameraManager.getInstance().disableFlashlight();
    }
}
