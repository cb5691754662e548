package com.quarador.android.splat.download.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.quarador.android.splat.download.R;

/**
 * 圆形下载进度: a grey ring with an arc of progress percent (0-100) drawn clockwise from the top.
 */
public class CustomCircleProgressBar extends View {

    private int mProgress;
    private final Paint mBackPaint;
    private final Paint mForePaint;
    private final RectF mRectF = new RectF();

    public CustomCircleProgressBar(Context context) {
        this(context, null);
    }

    public CustomCircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float stroke = 2 * getResources().getDisplayMetrics().density;
        mBackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBackPaint.setStyle(Paint.Style.STROKE);
        mBackPaint.setStrokeWidth(stroke);
        mBackPaint.setColor(0xFFDDDDDD);
        mForePaint = new Paint(mBackPaint);
        mForePaint.setColor(ContextCompat.getColor(context, R.color.colorAccent));
    }

    /**
     * Values outside 0-100 are clamped.
     */
    public void setProgress(int progress) {
        mProgress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = mBackPaint.getStrokeWidth() / 2;
        float size = Math.min(getWidth(), getHeight());
        mRectF.set(half, half, size - half, size - half);
        canvas.drawOval(mRectF, mBackPaint);
        canvas.drawArc(mRectF, -90, mProgress * 360f / 100, false, mForePaint);
    }
}
