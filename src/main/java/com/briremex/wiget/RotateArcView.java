/*
 * Draws two quarter-circle arcs with gradient strokes and spins them with an endless rotate
 * animation. The geometry comes from the display size, not the view's own size: both arcs sit on a
 * 128dp-radius circle centered at the screen middle, and the animation pivots on that point.
 * initLeft must run before initAnimator because it sets size, which the pivot reads.
 * startAnimationArc and stopAnimationArc start and stop the spin.
 */
package com.briremex.wiget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

import com.briremex.R;
import com.briremex.util.ScreenUnit;

/**
 * 说明: 自定义旋转控件
 */
public class RotateArcView extends View {
    private RectF rectF;
    private Paint leftPaint;
    private Paint rightPaint;
    private RotateAnimation rotateAnimation;
    private Point size;
    private int progressStartColor;
    private int progressEndColor;


    public RotateArcView(Context context) {
        super(context);
        initLeft();
        initRight();
        initAnimator();
    }

    public RotateArcView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLeft();
        initRight();
        initAnimator();

        // Only this constructor reads the ring colors; the end color falls back to the start
        // color, which falls back to opaque white.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ProgressRing);

        this.progressStartColor = typedArray.getColor(R.styleable.ProgressRing_pr_progress_start_color, 0xFFFFFFFF);
        this.progressEndColor = typedArray.getColor(R.styleable.ProgressRing_pr_progress_end_color, progressStartColor);
        typedArray.recycle();
    }

    private void initLeft() {
        leftPaint = new Paint();
        leftPaint.setStrokeWidth(10);
        leftPaint.setStrokeCap(Paint.Cap.ROUND);
        leftPaint.setStyle(Paint.Style.STROKE);
        leftPaint.setAntiAlias(true);
        leftPaint.setFilterBitmap(true);

        size = new Point();
        size.x = getContext().getResources().getDisplayMetrics().widthPixels;
        size.y = getContext().getResources().getDisplayMetrics().heightPixels;
        // Square bounding box of side 256dp around the screen center; the y center uses integer
        // division, e.g. heights 1920 and 1921 both give 1920/4*2 = 960.
        rectF = new RectF(size.x / 2 - ScreenUnit.dip2px(getContext(), 128), size.y / 4 * 2 - ScreenUnit.dip2px(getContext(), 128),
                size.x / 2 + ScreenUnit.dip2px(getContext(), 128), size.y / 4 * 2 + ScreenUnit.dip2px(getContext(), 128));
        // The gradient runs from the circle's leftmost point to its topmost point, matching the
        // left arc, and MIRROR repeats it outside that span.
        LinearGradient linearGradient = new LinearGradient(size.x / 2 - ScreenUnit.dip2px(getContext(), 128), size.y / 4 * 2,
                size.x / 2, size.y / 4 * 2 - ScreenUnit.dip2px(getContext(), 128), new int[]{Color.parseColor("#00FFA01A"), Color.parseColor("#FF9600")},
                null, Shader.TileMode.MIRROR);
        leftPaint.setShader(linearGradient);
    }


    private void initRight() {
        rightPaint = new Paint();
        rightPaint.setStrokeWidth(10);
        rightPaint.setStrokeCap(Paint.Cap.ROUND);
        rightPaint.setStyle(Paint.Style.STROKE);
        rightPaint.setAntiAlias(true);
        rightPaint.setFilterBitmap(true);
        Point size = new Point();
        size.x = getContext().getResources().getDisplayMetrics().widthPixels;
        size.y = getContext().getResources().getDisplayMetrics().heightPixels;
        // The gradient runs from the rightmost point to the bottommost point, covering the right
        // arc's span.
        LinearGradient linearGradient = new LinearGradient(size.x / 2 + ScreenUnit.dip2px(getContext(), 128), size.y / 4 * 2,
                size.x / 2, size.y / 4 * 2 + ScreenUnit.dip2px(getContext(), 128), new int[]{Color.parseColor("#00FFA01A"), Color.parseColor("#FF9600")},
                null, Shader.TileMode.MIRROR);
        rightPaint.setShader(linearGradient);

    }

    @Override
    protected final void onDraw(Canvas canvas) {
        // Angles go clockwise from three o'clock: the first arc spans 9 to 12 o'clock and the
        // second 3 to 6 o'clock, leaving two opposite gaps.
        canvas.drawArc(rectF, -180, 90, false, leftPaint);
        canvas.drawArc(rectF, 0, 90, false, rightPaint);
    }

    private void initAnimator() {
        // The pivot is in the view's pixels at the screen center computed in initLeft; one turn
        // takes 3000 ms at constant speed and repeats until cancelled.
        rotateAnimation = new RotateAnimation(0, 360, size.x / 2, size.y / 4 * 2);
        rotateAnimation.setDuration(3000);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setRepeatCount(Animation.INFINITE);
    }


    public void startAnimationArc() {
        this.startAnimation(rotateAnimation);
    }

    public void stopAnimationArc() {
        this.rotateAnimation.cancel();
    }
}
