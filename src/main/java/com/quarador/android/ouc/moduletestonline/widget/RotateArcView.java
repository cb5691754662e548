/*
 * Draws two opposite quarter-circle arcs with gradient strokes, one over the upper-left quarter
 * and one over the lower-right, around a point at half the screen width and two fifths of the
 * screen height. initLeft computes this geometry from display metrics and also creates the size
 * point that initAnimator reads, so initLeft must run before initAnimator. startAnimationArc spins
 * the view about that same point once every 3 seconds without end, and stopAnimationArc cancels
 * the spin.
 */
package com.quarador.android.ouc.moduletestonline.widget;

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

import com.quarador.android.ouc.modulebase.utils.ScreenUnit;
import com.quarador.android.ouc.moduletestonline.R;

public class RotateArcView extends View {

    private Paint leftPaint, rightPaint;
    private RectF rectF;
    private Point size;
    private int progressStartColor;
    private int progressEndColor;
    private RotateAnimation rotateAnimation;

    public RotateArcView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLeft();
        initRight();
        initAnimator();

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ProgressRing);
        progressStartColor = a.getColor(R.styleable.ProgressRing_pr_progress_start_color, Color.WHITE);
        progressEndColor = a.getColor(R.styleable.ProgressRing_pr_progress_end_color, progressStartColor);
        a.recycle();
    }

    public RotateArcView(Context context) {
        super(context);
        initLeft();
        initRight();
        initAnimator();
    }

    private void initLeft() {
        leftPaint = new Paint();
        leftPaint.setStrokeWidth(20);
        leftPaint.setStrokeCap(Paint.Cap.ROUND);
        leftPaint.setStyle(Paint.Style.STROKE);
        leftPaint.setAntiAlias(true);
        leftPaint.setFilterBitmap(true);
        size = new Point();
        size.x = getContext().getResources().getDisplayMetrics().widthPixels;
        size.y = getContext().getResources().getDisplayMetrics().heightPixels;
        // A square 256 dp on each side, centred on (width/2, height*2/5) in pixels; on a 1080x1920
        // display the centre is (540, 768), since integer division gives 1920/5*2 = 768.
        rectF = new RectF(size.x / 2 - ScreenUnit.dip2px(getContext(), 128),
                size.y / 5 * 2 - ScreenUnit.dip2px(getContext(), 128),
                size.x / 2 + ScreenUnit.dip2px(getContext(), 128),
                size.y / 5 * 2 + ScreenUnit.dip2px(getContext(), 128));
        // The gradient runs from the arc's left end point to its top end point, so the colour
        // changes along the upper-left arc from its start to its finish.
        LinearGradient lg = new LinearGradient(size.x / 2 - ScreenUnit.dip2px(getContext(), 128),
                size.y / 5 * 2, size.x / 2, size.y / 5 * 2 - ScreenUnit.dip2px(getContext(), 128),
                new int[]{Color.parseColor("#00FFA01A")
                        , Color.parseColor("#FF9600")},
                null, Shader.TileMode.MIRROR);
        leftPaint.setShader(lg);
    }

    private void initRight() {
        rightPaint = new Paint();
        rightPaint.setStrokeWidth(20);
        rightPaint.setStrokeCap(Paint.Cap.ROUND);
        rightPaint.setStyle(Paint.Style.STROKE);
        rightPaint.setAntiAlias(true);
        rightPaint.setFilterBitmap(true);

        Point size2 = new Point();
        size2.x = getContext().getResources().getDisplayMetrics().widthPixels;
        size2.y = getContext().getResources().getDisplayMetrics().heightPixels;
        // Mirrors the left gradient, running from the right end point down to the bottom point to
        // follow the lower-right arc.
        LinearGradient lg = new LinearGradient(size2.x / 2 + ScreenUnit.dip2px(getContext(), 128),
                size2.y / 5 * 2, size2.x / 2, size2.y / 5 * 2 + ScreenUnit.dip2px(getContext(), 128),
                new int[]{Color.parseColor("#00FFA01A")
                        , Color.parseColor("#FF9600")},
                null, Shader.TileMode.MIRROR);
        rightPaint.setShader(lg);
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        // Android angles grow clockwise from 3 o'clock, so -180 with a 90-degree sweep covers 9
        // o'clock to 12 o'clock, and 0 with 90 covers 3 o'clock to 6 o'clock.
        canvas.drawArc(rectF, -180, 90, false, leftPaint);
        canvas.drawArc(rectF, 0, 90, false, rightPaint);
    }

    private void initAnimator() {
        // The pivot uses the same pixel values as the arcs' centre, both in view coordinates, so
        // the arcs spin in place.
        rotateAnimation = new RotateAnimation(0, 360,
                size.x / 2, size.y / 5 * 2);
        rotateAnimation.setDuration(3000);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        // Repeating without end keeps the spin going until stopAnimationArc cancels it.
        rotateAnimation.setRepeatCount(Animation.INFINITE);
    }

    public void startAnimationArc() {
        startAnimation(rotateAnimation);
    }

    public void stopAnimationArc() {
        rotateAnimation.cancel();
    }
}
