package com.sellanex.flashlight.view;

import android.content.Context;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

/**
 * Shows the camera's preview on this view's surface while the surface exists. The camera is opened
 * and released by its owner.
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {
    private final Camera camera;

    public CameraPreview(Context context, Camera camera) {
        super(context);
        this.camera = camera;
        // The callbacks start the preview once the surface exists; nothing is shown before that.
        getHolder().addCallback(this);
    }

    /**
     * Failures are only logged, so the screen stays up without a preview.
     */
    private void startPreview(SurfaceHolder holder) {
        try {
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (IOException e) {
            Log.d("CameraPreview", "preview failed", e);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        startPreview(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // The preview is stopped before the surface is set again with its new size.
        camera.stopPreview();
        startPreview(holder);
    }

    /**
     * Left empty: stopping the preview is up to the camera's owner.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }
}
