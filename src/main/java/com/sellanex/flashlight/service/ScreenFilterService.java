/*
 * Tints the whole screen with a translucent colour layer drawn in a full-screen system overlay
 * window. Each start command reads a blueValue extra and replaces any existing overlay with a new
 * FilterView. onDestroy() removes the overlay again.
 */
package com.sellanex.flashlight.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.view.View;
import android.view.WindowManager;

public class ScreenFilterService extends Service {
    private View overlay;
    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public ScreenFilterService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A service that never got a start intent has no overlay to remove.
        if (overlay != null) {
            ((WindowManager) getSystemService(WINDOW_SERVICE)).removeView(overlay);
        }
        overlay = null;

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent adds nothing and leaves any current overlay in place.
        if (intent != null) {
            // A missing extra means 50, and the value is read as a percentage of full blue.
            int blueValue = intent.getIntExtra("blueValue", 50);
            // Each start command replaces the overlay, so only one is ever on screen.
            if (overlay != null) {
                // windowManager is assigned below on the first start, so it is already set
                // whenever an earlier overlay exists.
                windowManager.removeView(overlay);
            }
            overlay = new FilterView(this, blueValue);
            // The overlay fills the screen and is neither focusable nor touch-modal, so input
            // still reaches the windows beneath it; TRANSLUCENT lets the alpha show through.
            layoutParams = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                            | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                            | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN, PixelFormat.TRANSLUCENT);
            windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
            windowManager.addView(overlay, layoutParams);
        }
        return super.onStartCommand(intent, flags, startId);
    }


    public class FilterView extends View {
        private int blueValue;

        public FilterView(Context context, int blueValue) {
            super(context);
            this.blueValue = blueValue;
        }

        @Override
        protected void onAttachedToWindow() {
            super.onAttachedToWindow();
        }

        @Override
        protected void onDetachedFromWindow() {
            super.onDetachedFromWindow();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // Draws alpha 100 of 255 with fixed red 255 and green 212; blueValue 50 gives 50 * 255
            // / 100 = 127 for blue, and 100 gives the full 255.
            canvas.drawARGB(100, 255, 212, blueValue * 255 / 100);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

    }
}
