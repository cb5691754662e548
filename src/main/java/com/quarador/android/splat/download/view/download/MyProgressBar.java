/*
 * Draws a horizontal progress bar as a view. It first draws a rounded rectangle in the unloaded
 * color across the whole view, then a second rounded rectangle from the left edge whose width is
 * the stored percentage of the view width. setProgress turns a current/total pair into a clamped
 * 0–100 percentage and queues a redraw, while setStatus and setFillColor only change fields that
 * the next onDraw reads. While paused the fill is the solid fill color; otherwise it is a
 * left-to-right gradient between two fixed colors that spans only the filled part.
 */
package com.quarador.android.splat.download.view.download;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.quarador.android.splat.download.R;

public class MyProgressBar extends View {

    // 进度条百分比
    private int mPercent = 0;
    // 未加载的背景色
    private int defaultColor;
    // 进度条加载颜色
    private int fillColor;
    // 进度条的圆角
    private float mProgressbarRadius;
    // 进度条的宽度
    private int mProgressbarWidth;
    // 进度条的高度
    private int mProgressbarHeight;

    // 画笔
    private Paint mPaint;
    /**
     * Separate paint for the fill, so its shader and reduced alpha never leak into the background
     * paint.
     */
    private Paint mPaint1;
    /**
     * Reused for both rectangles on every draw, so onDraw does not allocate it.
     */
    private RectF mRectF;
    //是否缓存暂停
    private boolean isPause;

    public MyProgressBar(Context context) {
        this(context, null);
    }

    public MyProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyProgressBar(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);


        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.MyProgressBar);
        defaultColor = typedArray.getColor(R.styleable.MyProgressBar_default_color, ContextCompat.getColor(context, R.color.colorPrimary));
        fillColor = typedArray.getColor(R.styleable.MyProgressBar_fill_color, ContextCompat.getColor(context, R.color.colorAccent));
        // getDimension returns these defaults unchanged when an attribute is absent, so they are
        // raw pixels, not dp.
        mProgressbarRadius = typedArray.getDimension(R.styleable.MyProgressBar_progressbar_radius, 6f); // 进度条的默认圆角
        mProgressbarWidth = (int) typedArray.getDimension(R.styleable.MyProgressBar_progressbar_width, 100); // 进度条的默认宽度
        mProgressbarHeight = (int) typedArray.getDimension(R.styleable.MyProgressBar_progressbar_height, 10); // 进度条的默认高度
        typedArray.recycle();

        // 创建画笔
        mPaint = new Paint();
        mPaint1 = new Paint();
        mRectF = new RectF();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 画背景
        mPaint.setColor(defaultColor);
        mRectF.set(0, 0, getWidth(), getHeight());

        canvas.drawRoundRect(mRectF, mProgressbarRadius, mProgressbarRadius, mPaint);

        mPaint1.setPathEffect(null);
        mPaint1.setStyle(Paint.Style.FILL);
        mPaint1.setAntiAlias(true);

        // 画进度填充
        float c = mPercent / 100.0f;
        // The shader must be cleared for the paused case, because a paint with a shader ignores
        // its plain color.
        if (isPause){
            mPaint1.setShader(null);
            mPaint1.setColor(fillColor);
        }else{
            //渐变渲染器
            Shader shader_horizontal = new LinearGradient(0, 0, c * getWidth(), this.getHeight(), Color.parseColor("#FF9303"), Color.parseColor("#FF6039"), Shader.TileMode.REPEAT);
            mPaint1.setShader(shader_horizontal);
        }
        // Set after the color, so it replaces the color's own alpha in both modes: 255 * 0.75
        // truncates to 191.
        mPaint1.setAlpha((int) (255 * 0.75f));

        // 画进度
        mRectF.set(0, 0, c * getWidth(), getHeight());

        // Example: mPercent 40 on a 300 px wide view gives c = 0.4 and a 120 px wide fill; at 0
        // the fill has no width.
        canvas.drawRoundRect(mRectF, mProgressbarRadius, mProgressbarRadius, mPaint1);


    }

    /**
     * Takes effect only on the next redraw, such as the one queued by setProgress.
     */
    public void setStatus(boolean isPause) {
        this.isPause = isPause;
    }

    public void setFillColor(int fillColor) {
        this.fillColor = fillColor;
    }

    public void setProgress(int currentSize, int totalSize) {
        // Example: 30 of 120 gives 0.25 * 100 = 25. With totalSize 0 the float division gives
        // infinity or NaN, which the cast and the clamps below turn into 100 for a positive
        // current size and 0 otherwise.
        mPercent = (int) ((currentSize * 1.0f / totalSize) * 100);

        // postInvalidate below can be called from a worker thread; it schedules onDraw on the UI
        // thread.
        if (mPercent < 0) mPercent = 0;
        if (mPercent > 100) mPercent = 100;

        // 重绘
        postInvalidate();
    }
}
