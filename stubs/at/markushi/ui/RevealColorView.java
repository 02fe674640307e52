// Stand-in for the RevealColorView of the at.markushi.ui library, which no registry serves: a
// plain view that animates a circle of colour growing or shrinking from a point.
package at.markushi.ui;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class RevealColorView extends View {
    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int backgroundColor;
    private float centerX;
    private float centerY;
    private float radius;

    public RevealColorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Grows a circle of color from (x, y), starting at startRadius, until it covers the view; the
     * view then stays that colour.
     */
    public void a(int x, int y, int color, int startRadius, long duration, Animator.AnimatorListener listener) {
        circlePaint.setColor(color);
        animateRadius(x, y, startRadius, coverRadius(x, y), color, duration, listener);
    }

    /**
     * Shrinks the shown circle back to endRadius at (x, y), uncovering color, which the view
     * keeps.
     */
    public void b(int x, int y, int color, int endRadius, long duration, Animator.AnimatorListener listener) {
        circlePaint.setColor(backgroundColor);
        backgroundColor = color;
        animateRadius(x, y, coverRadius(x, y), endRadius, color, duration, listener);
    }

    private void animateRadius(int x, int y, float from, float to, final int endColor, long duration,
                               Animator.AnimatorListener listener) {
        centerX = x;
        centerY = y;
        ValueAnimator animator = ValueAnimator.ofFloat(from, to);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                radius = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new android.animation.AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                backgroundColor = endColor;
                radius = 0;
                invalidate();
            }
        });
        if (listener != null) {
            animator.addListener(listener);
        }
        animator.start();
    }

    /** The distance from (x, y) to the farthest corner, so a circle of it covers the view. */
    private float coverRadius(int x, int y) {
        float dx = Math.max(x, getWidth() - x);
        float dy = Math.max(y, getHeight() - y);
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(backgroundColor);
        if (radius > 0) {
            canvas.drawCircle(centerX, centerY, radius, circlePaint);
        }
    }
}
