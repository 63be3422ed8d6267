/*
 * Small working replacement for the RotateLoading spinner view, which is not served here. While
 * started it draws two coloured arcs and turns them a little on every frame.
 */
package com.victor.loading.rotate;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class RotateLoading extends View {

    private static final int ARC_COLOR = 0xFF4A90E2;
    private static final float DEFAULT_SIZE_DP = 48f;
    private static final float STROKE_DP = 4f;
    private static final float SWEEP = 100f;
    private static final float STEP = 10f;
    private static final long FRAME_DELAY_MS = 16;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private float angle;
    private boolean started;

    public RotateLoading(Context context) {
        super(context);
        init();
    }

    public RotateLoading(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RotateLoading(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // The colour and stroke width are fixed here, and the attribute set passed to the
        // constructors is never read, unlike RotateLoading, which takes its colour, width and
        // speed from layout attributes.
        paint.setColor(ARC_COLOR);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(STROKE_DP * getResources().getDisplayMetrics().density);
    }

    public void start() {
        started = true;
        invalidate();
    }

    public void stop() {
        started = false;
        invalidate();
    }

    public boolean isStart() {
        return started;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (DEFAULT_SIZE_DP * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec),
                resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!started) {
            return;
        }
        float inset = paint.getStrokeWidth();
        float side = Math.min(getWidth(), getHeight());
        float left = (getWidth() - side) / 2f + inset;
        float top = (getHeight() - side) / 2f + inset;
        bounds.set(left, top, left + side - 2 * inset, top + side - 2 * inset);
        if (bounds.width() > 0 && bounds.height() > 0) {
            canvas.drawArc(bounds, angle, SWEEP, false, paint);
            canvas.drawArc(bounds, angle + 180f, SWEEP, false, paint);
        }
        angle = (angle + STEP) % 360f;
        postInvalidateDelayed(FRAME_DELAY_MS);
    }
}
