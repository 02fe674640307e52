/*
 * Shows a camera preview used as a torch, with a button that toggles the flash and a two-finger
 * pinch that zooms. The camera is opened in a runnable posted from onResumed and given back in
 * onPause, which also removes the preview view; releaseResources releases it again and unbinds the
 * views. flashOn outlives pause and resume, so the torch is turned back on when the camera
 * reopens. The tool button posts events to RxBus.
 */
package com.sellanex.flashlight.ui.fragment;

import android.hardware.Camera;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jakewharton.rxbinding.view.RxView;
import com.sellanex.flashlight.core.RxBus;
import com.sellanex.flashlight.view.CameraPreview;

import java.util.concurrent.TimeUnit;

import rx.Observer;

import tools.widget.bright.flashlight.R;

public class CameraFragment extends BaseFragment implements View.OnTouchListener {
    @Bind(R.id.camera_preview)
    FrameLayout mCameraPreview;
    @Bind(R.id.iv_camera_switch)
    ImageView mIvCameraSwitch;
    @Bind(R.id.iv_tool)
    ImageView mIvTool;

    private CameraPreview cameraPreview;
    private Camera camera;
    /**
     * Replaced by the real spacing when a second finger goes down, before any move is compared
     * against it.
     */
    private float lastFingerSpacing = 1;
    /**
     * Remembered across pause and resume so onResumed can turn the torch on again.
     */
    private boolean flashOn = false;

    private Handler handler = new Handler();

    @Override
    protected int getLayoutId() {
        return R.layout.camera_layout;
    }

    @Override
    protected void onBackPressed() {
        RxBus.getInstance().post("select", 1);
    }

    private static float getFingerSpacing(MotionEvent event) {
        // Called with two pointers; with one, the exception leaves x and y at 0.
        float x = 0, y = 0;
        try {
            x = event.getX(0) - event.getX(1);
            y = event.getY(0) - event.getY(1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Example: pointers at (0,0) and (30,40) give a spacing of 50.
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Moves zoom by one step per call and keeps it within 0 to getMaxZoom(); for example, at zoom
     * 5 with a maximum of 5, zooming in leaves it at 5.
     */
    private void adjustZoom(boolean isZoomIn, Camera camera) {
        if (camera == null)
            return;
        Camera.Parameters params = camera.getParameters();
        if (params.isZoomSupported()) {
            int maxZoom = params.getMaxZoom();
            int zoom = params.getZoom();
            if (isZoomIn && zoom < maxZoom)
                zoom++;
            else if (!isZoomIn && zoom > 0)
                zoom--;
            params.setZoom(zoom);
            camera.setParameters(params);
        } else
            Log.i("main", "zoom not supported");
    }

    /**
     * Camera.open() with no id opens the first back-facing camera; an exception is logged and
     * turned into null.
     */
    public static Camera openCamera() {
        Camera camera = null;
        try {
            // Returns null if the camera cannot be opened; the screen then shows no preview.
            camera = Camera.open();
        } catch (Exception e) {
            Log.d("main", "打开Camera失败");
        }
        return camera;
    }

    private void releaseCamera() {
        if (camera != null) {
            // The callback is cleared before the preview stops and the camera is released; nulling
            // the field makes the later checks see no camera.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    protected void releaseResources() {
        releaseCamera();
        ButterKnife.unbind(this);
    }

    /**
     * The camera is given back while the screen is paused, with its preview, and onResumed takes
     * it again.
     */
    @Override
    public void onPause() {
        super.onPause();
        // Drops an open that is still pending, so a pause just after resume does not open the
        // camera after it has been released.
        handler.removeCallbacksAndMessages(null);
        releaseCamera();
        mCameraPreview.removeView(cameraPreview);
    }

    @Override
    protected void onResumed() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                camera = openCamera();
                if (camera == null)
                    return;
                cameraPreview = new CameraPreview(getActivity(), camera);

                mCameraPreview.addView(cameraPreview);

                // Turns the preview 90 degrees.
                camera.setDisplayOrientation(90);
                // A newly opened camera does not keep the earlier torch setting, so it is applied
                // again.
                if (flashOn)
                    turnFlashOn();
            }
        });
    }

    @Override
    protected void initViews(final View view) {
        ButterKnife.bind(this, view);

        // The root view takes every touch, and onTouch uses them for pinch zoom.
        view.setOnTouchListener(this);

        RxView.clicks(mIvTool)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {

                    }

                    @Override
                    public void onNext(Object aVoid) {
                        RxBus.getInstance().post("addselect", mIvTool);
                        RxBus.getInstance().post("press", 4);
                    }
                });
    }

    private void turnFlashOff() {
        Camera.Parameters camPar = camera.getParameters();
        camPar.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
        camera.setParameters(camPar);
    }

    private void turnFlashOn() {
        Camera.Parameters camPar = camera.getParameters();
        camPar.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
        camera.setParameters(camPar);
        // The preview is started again after torch mode is set.
        camera.startPreview();
    }

    @OnClick( R.id.iv_camera_switch)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_camera_switch:
                // Without a camera the click is ignored and flashOn stays as it was.
                if (camera == null)
                    break;
                if (!flashOn){
                    turnFlashOn();
                    flashOn = true;
                }else{
                    turnFlashOff();
                    flashOn = false;
                }
                break;
        }
    }

    // Pinch with two fingers to zoom the camera in or out
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Masking removes the pointer index from the action, so a second finger going down matches
        // ACTION_POINTER_DOWN.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_POINTER_DOWN:
                lastFingerSpacing = getFingerSpacing(event);
                break;

            case MotionEvent.ACTION_MOVE:
                // A single finger has no spacing to compare, so only a pinch zooms.
                if (event.getPointerCount() < 2)
                    break;
                float newFingerSpacing = getFingerSpacing(event);
                // Example: spacing going from 100 to 120 zooms in one step, and from 120 to 100
                // zooms out one; equal spacing leaves the zoom unchanged.
                if (newFingerSpacing > lastFingerSpacing)
                    adjustZoom(true, camera);
                else if (newFingerSpacing < lastFingerSpacing)
                    adjustZoom(false, camera);
                lastFingerSpacing = newFingerSpacing;
                break;
        }
        // Returning true consumes every event, so the whole gesture keeps coming to this listener.
        return true;
    }
}
