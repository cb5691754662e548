package com.solmera.app.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆形下载进度（0-100），中间显示百分比
 */
public class CircleProgressBar extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private int mProgress;

    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgress(int progress) {
        mProgress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public int getProgress() {
        return mProgress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = getWidth() / 20f;
        float size = Math.min(getWidth(), getHeight()) - stroke;
        mOval.set((getWidth() - size) / 2, (getHeight() - size) / 2, (getWidth() + size) / 2, (getHeight() + size) / 2);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(stroke);
        mPaint.setColor(Color.parseColor("#E0E0E0"));
        canvas.drawArc(mOval, 0, 360, false, mPaint);
        mPaint.setColor(Color.parseColor("#2296E7"));
        canvas.drawArc(mOval, -90, 360 * mProgress / 100f, false, mPaint);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setTextSize(size / 5);
        mPaint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(mProgress + "%", getWidth() / 2f, getHeight() / 2f + size / 15, mPaint);
    }
}
