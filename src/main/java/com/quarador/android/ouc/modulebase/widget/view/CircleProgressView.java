/*
 * Draws a square ring progress indicator: a thin background circle, a thicker clockwise arc from
 * twelve o'clock sweeping mProgress/mMaxProgress of 360 degrees, and an optional centred
 * percentage. Callers set colors, widths and the maximum, then push progress with setProgress on
 * the UI thread or postProgress from any thread. Both store the value and the text flag and
 * schedule a redraw. onDraw shares one Paint and one RectF across the helper draws, resetting the
 * paint to stroke style each pass because drawText switches it to fill.
 */
package com.quarador.android.ouc.modulebase.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.quarador.android.ouc.modulebase.utils.ScreenUnit;

/**
 * 环形进度控件
 */
public class CircleProgressView extends View {
    private static final String TAG = "CircleProgressView";

    /**
     * Default line widths are converted from dip to pixels once, when the class loads.
     */
    private static final int mCircleLineBackWidthDefault = ScreenUnit.dip2px(3f);
    private static final int mCircleLineForeWidthDefault = ScreenUnit.dip2px(6f);
    private static final int mBackColorDefault = Color.parseColor("#FFF1E0");
    private static final int mForeColorDefault = Color.parseColor("#FFBA63");
    private static final int mTextColorDefault = Color.parseColor("#333333");

    private int mCircleLineBackWidth = mCircleLineBackWidthDefault;  //背景圆线宽度
    private int mCircleLineForeWidth = mCircleLineForeWidthDefault;  //进度圆弧线宽度
    private int mBackColor = mBackColorDefault;
    private int mForeColor = mForeColorDefault;
    private int mTextColor = mTextColorDefault;


    /**
     * This one rectangle is reused by both arc draws; each draw resets its bounds before drawing.
     */
    private final RectF mRectF;     //绘制椭圆辅助器
    private final Paint mPaint;

    private final int mTxtStrokeWidth = 2;  //绘制进度文本的线宽

    private int mMaxProgress = 100;  //最大进度，默认为100
    private int mProgress = 0;       //当前进度

    /**
     * The builder is reused on each draw so formatting the percentage allocates no new builder.
     */
    private final StringBuilder mText = new StringBuilder(5); //用于绘制百分比文本

    private String mTxtHint1;        //提示文字1
    private String mTxtHint2;        //提示文字2

    /**
     * False until setProgress or postProgress runs; both one-argument forms pass true.
     */
    private boolean mRateVisiable;    //进度百分比显示


    /**
     * Two-argument constructor, so the view can be inflated from XML. The background is cleared so
     * only the ring is drawn.
     */
    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackground(null);
        mRectF = new RectF();
        mPaint = new Paint();
        mPaint.setAntiAlias(true);//抗锯齿

    }

    /**
     * 绘制背景圆弧
     *
     * @param canvas
     * @param w
     */
    private void drawBackArc(Canvas canvas, int w) {
        if (mPaint == null || mRectF == null) return;
        //0.绘制背景圆弧
        mPaint.setStrokeWidth(mCircleLineBackWidth);
        mPaint.setColor(mBackColor);
        // A stroke straddles its path, so the rectangle is inset by half the width to keep the
        // line inside the view. For example, w=100 and a width of 6 give the bounds 3..97. Integer
        // division makes an odd width inset by one pixel less than half.
        int padding = mCircleLineBackWidth / 2;
        mRectF.left = mRectF.top = padding;
        mRectF.right = mRectF.bottom = w - padding;

        // Starting at -90 degrees places the start at twelve o'clock, and a 360 sweep draws the
        // full circle.
        canvas.drawArc(mRectF, -90f, 360f, false, mPaint);
    }

    /**
     * 绘制进度圆弧
     *
     * @param canvas
     * @param w
     */
    private void drawForeArc(Canvas canvas, int w) {
        if (mPaint == null || mRectF == null) return;

        //0.绘制进度圆弧
        mPaint.setStrokeWidth(mCircleLineForeWidth);
        mPaint.setColor(mForeColor);
        int padding = mCircleLineForeWidth / 2;
        mRectF.left = mRectF.top = padding;
        mRectF.right = mRectF.bottom = w - padding;

        // Float division gives the sweep: progress 30 of max 100 sweeps 0.3*360 = 108 degrees
        // clockwise from the top.
        canvas.drawArc(mRectF, -90f, ((float) mProgress / (float) mMaxProgress) * 360f, false, mPaint);

    }

    /**
     * 绘制进度圆弧中的文字
     *
     * @param canvas
     * @param h
     */
    private void drawText(Canvas canvas, int h) {
        // Nothing is drawn for negative progress or when the percentage flag is off.
        if (mPaint == null || mProgress < 0 || !mRateVisiable) return;
        //1.绘制文本
        //1.1  进度
        mPaint.setStrokeWidth(mTxtStrokeWidth);
        mPaint.setColor(mTextColor);

        mText.setLength(0);
        mText.append(mProgress).append("%");
        String text = mText.toString();
        // The text size is a fifth of the side. With h=100 the size is 20, x is 50 minus half the
        // measured width, and the baseline sits at y=60, roughly centring the digits. h doubles as
        // the width because onDraw has already made the area square.
        int textHeight = h / 5;
        mPaint.setTextSize(textHeight);
        int textWidth = (int) mPaint.measureText(text, 0, text.length());
        // Fill style renders solid glyphs. onDraw sets stroke style again at the start of the next
        // pass.
        mPaint.setStyle(Paint.Style.FILL);
        canvas.drawText(text, h / 2 - textWidth / 2, h / 2 + textHeight / 2, mPaint);
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int w = getWidth();
        int h = getHeight();
        // The drawing uses the smaller side as a square anchored at the top-left, so in a
        // non-square view the ring sits toward the left or top.
        if (w != h) {
            w = Math.min(w, h);
            h = w;
        }

        mPaint.setStyle(Paint.Style.STROKE);

        canvas.drawColor(Color.TRANSPARENT);

        // A full ring draws only the foreground, since it would cover the background entirely.
        // Zero or negative progress draws only the background. Otherwise the background is drawn
        // first so the arc paints over it.
        if (mProgress >= mMaxProgress) {
            drawForeArc(canvas, w);
        } else if (mProgress <= 0) {
            drawBackArc(canvas, w);
        } else {
            drawBackArc(canvas, w);
            drawForeArc(canvas, w);
        }

        drawText(canvas, h);
    }

    /**
     * These style setters do not invalidate, so a change appears on the next redraw, such as the
     * one a progress update triggers.
     */
    public void setCircleBackColor(int color) {
        mBackColor = color;
    }

    public void setCircleBackWidth(int width) {
        mCircleLineBackWidth = width;
    }

    public void setCircleForeColor(int color) {
        mForeColor = color;
    }

    public void setCircleForeWidth(int width) {
        mCircleLineForeWidth = width;
    }

    public int getMaxProgress() {
        return mMaxProgress;
    }

    /**
     * This only takes effect when the view next redraws. Values above the maximum draw a full
     * ring, because drawArc draws the whole oval for sweeps of 360 degrees or more.
     */
    public void setMaxProgress(int mMaxProgress) {
        this.mMaxProgress = mMaxProgress;
    }

    public void setProgress(int progress) {
        setProgress(progress, true);
    }

    /**
     * invalidate must be called on the UI thread.
     */
    public void setProgress(int progress, boolean visiable) {
        mProgress = progress;
        mRateVisiable = visiable;
        invalidate();
    }

    public void postProgress(int progress) {
        postProgress(progress, true);
    }

    /**
     * postInvalidate queues the redraw on the UI thread, so this overload can be called from a
     * worker thread.
     */
    public void postProgress(int progress, boolean visiable) {
        mProgress = progress;
        mRateVisiable = visiable;
        postInvalidate();
    }

    public String getmTxtHint1() {
        return mTxtHint1;
    }

    public void setmTxtHint1(String mTxtHint1) {
        this.mTxtHint1 = mTxtHint1;
    }

    public String getmTxtHint2() {
        return mTxtHint2;
    }

    public void setmTxtHint2(String mTxtHint2) {
        this.mTxtHint2 = mTxtHint2;
    }
}
