/*
 * Drives the device flash as a torch through the legacy Camera API. open() acquires the camera if
 * none is held, caches its Parameters and attaches a SurfaceTexture as the preview target.
 * enableTorch() and disableTorch() change the flash mode and start or stop the preview, and
 * release() frees everything. All four methods are synchronized on the instance, and the torch
 * methods do nothing until open() has succeeded.
 */
package com.sellanex.flashlight.core;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.util.Log;

import java.io.IOException;

public class CameraTorchController {
    private Camera.Parameters parameters;
    private Camera camera = null;
    private SurfaceTexture surfaceTexture;

    public synchronized void open() {
        if (camera == null) {
            try {
                camera = Camera.open();
                // The cached Parameters object is reused by both torch methods, so each flash mode
                // change is applied on top of the settings read here.
                parameters = camera.getParameters();
            } catch (Exception e) {
                Log.i("lwt", "open()方法有问题");
            }
        }
        // If Camera.open() failed above, there is no camera to drive and the torch stays off.
        if (camera == null) {
            return;
        }
        try {
            surfaceTexture = new SurfaceTexture(0);
            // Runs even when the camera was already open, replacing the texture each call.
            camera.setPreviewTexture(surfaceTexture);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public synchronized void release() {
        if (camera != null) {
            // The callback is cleared and the preview stopped before the camera is released;
            // setting camera to null lets a later open() acquire it again.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            if (surfaceTexture != null) {
                surfaceTexture.release();
            }
            camera.release();
            camera = null;
        }
    }

    public synchronized void enableTorch() {
        if (camera != null) {
            try {
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                camera.setParameters(parameters);
                camera.startPreview();
            } catch (Exception e) {
                // Recovery re-opens the camera but leaves the torch off, so the caller has to call
                // enableTorch() again to retry.
                release();
                open();
                Log.i("lwt", "进来了？");
            }
        }
    }

    public synchronized void disableTorch() {
        if (camera != null) {
            try {
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                camera.setParameters(parameters);
                camera.stopPreview();
            } catch (Exception e) {
                release();
                open();
            }
        }
    }
}
