/*
 * Draws a row of text labels spaced one item width apart and shifted left by a scroll offset, so
 * the label at offset / itemWidth sits in the centre. Touch moves change the offset, clamped to
 * the first and last labels. A listener is told each time a different label becomes nearest the
 * centre. On release or cancel, selectIndex snaps the offset to that label and reports it as
 * selected. The offset, the centred index and the last touch x are shared between onTouchEvent,
 * selectIndex and onDraw.
 */
package com.sellanex.flashlight.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A horizontal strip of labels with the selected one centred. Dragging moves the strip; on
 * release it settles on the label nearest the centre.
 */
public class WheelView extends View {

    /**
     * onWheelItemChanged fires only during drags. onWheelItemSelected fires from selectIndex, so
     * it fires for calls from code and on every release, even when the label did not change.
     */
    public interface OnWheelItemSelectedListener {
        /** A new label reached the centre during a drag. */
        void onWheelItemChanged(WheelView view, int position);

        /** The wheel settled on a label. */
        void onWheelItemSelected(WheelView view, int position);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 48dp converted to pixels once in the constructor. It serves both as the spacing between
     * labels and as the unit of scrolling.
     */
    private final float itemWidth;
    private List<String> items = new ArrayList<>();
    private OnWheelItemSelectedListener listener;
    /**
     * The label drawn highlighted. Drag moves and selectIndex update it.
     */
    private int centeredIndex;
    // How far the strip is scrolled: the centre shows the label at offset / itemWidth.
    private float offset;
    /**
     * The x of the previous touch event, so each move adds only the distance since the last event.
     */
    private float lastX;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        itemWidth = dp(48);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * The list is kept by reference. offset and centeredIndex keep their old values against the
     * new list.
     */
    public void setItems(List<String> items) {
        this.items = items;
        invalidate();
    }

    public void setOnWheelItemSelectedListener(OnWheelItemSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * The index is used as given, without clamping. Callers pass a value within items.
     */
    public void selectIndex(int index) {
        centeredIndex = index;
        offset = index * itemWidth;
        invalidate();
        if (listener != null) {
            listener.onWheelItemSelected(this, index);
        }
    }

    /**
     * Rounds to the nearest label, then clamps it into the list. With itemWidth 96 px, an offset
     * of 230 gives 2.40, which rounds to 2. With an empty list the min gives -1 and the max lifts
     * it to 0.
     */
    private int nearestIndex() {
        int index = Math.round(offset / itemWidth);
        return Math.max(0, Math.min(items.size() - 1, index));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Returning true on down claims the gesture, so the later move and up events reach
                // this view.
                lastX = event.getX();
                return true;
            // The new offset is clamped to the range 0 to (size - 1) * itemWidth. With three
            // labels at 96 px that range is 0 to 192, so the strip stops at the end labels.
            case MotionEvent.ACTION_MOVE:
                // Moving the finger left brings the labels on the right to the centre.
                offset = Math.max(0, Math.min((items.size() - 1) * itemWidth, offset + lastX - event.getX()));
                lastX = event.getX();
                // Only a change of nearest label notifies the listener, so many small moves within
                // one label give one callback.
                int index = nearestIndex();
                if (index != centeredIndex) {
                    centeredIndex = index;
                    if (listener != null) {
                        listener.onWheelItemChanged(this, index);
                    }
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Snaps the offset to an exact multiple of itemWidth and reports the selection.
                selectIndex(nearestIndex());
                return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerX = getWidth() / 2f;
        float baseline = getHeight() / 2f + dp(6);
        for (int i = 0; i < items.size(); i++) {
            // Label i sits i widths right of centre, minus offset. An offset of index * itemWidth
            // therefore puts that label exactly at centerX.
            float x = centerX + i * itemWidth - offset;
            // Labels more than one width outside the view are skipped. Partly visible labels are
            // still drawn.
            if (x < -itemWidth || x > getWidth() + itemWidth) {
                continue;
            }
            boolean selected = i == centeredIndex;
            paint.setColor(selected ? Color.YELLOW : Color.LTGRAY);
            // Colour and size are set for every label because selected and plain labels share one
            // Paint.
            paint.setTextSize(dp(selected ? 22 : 16));
            canvas.drawText(items.get(i), x, baseline, paint);
        }
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
