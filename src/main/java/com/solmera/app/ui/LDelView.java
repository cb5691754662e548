/*
 * Draws a delete-style mark, a stroked circle with an X inside, sized from the view's width.
 * Setting the colour or stroke width triggers a redraw.
 */
package com.solmera.app.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class LDelView extends View {

    private float strokeWidth = 3.f;
    private int paintColor = Color.parseColor("#AA000000");

    public LDelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LDelView(Context context) {
        this(context,null);
    }


    public void setPaintColor(int paintColor) {
        this.paintColor = paintColor;
        invalidate();
    }

    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        Paint paint = new Paint();
        paint.setColor(this.paintColor);
        // A zero or negative width is replaced by 3 and kept in the field.
        if (this.strokeWidth <= 0) {
            this.strokeWidth = 3.f;
        }
        paint.setStrokeWidth(this.strokeWidth);
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);

        int paddingLeft = this.getPaddingLeft();
        int paddingRight = this.getPaddingRight();
        int paddingTop = this.getPaddingTop();
        int paddingBottom = this.getPaddingBottom();

        // The centre is width/2 on both axes, because top reuses left, so the shape expects a view
        // at least as tall as it is wide.
        int x = this.getWidth() / 2;
        int y = this.getWidth() / 5;

        int radius = (this.getWidth() - paddingLeft - paddingRight) / 2;

        // For width 100 and no padding: x=50, radius=45, and the circle's box runs from 4 to 96.
        radius -= 5;

        float left = x - radius - 1;
        float top = left;
        float right = x + radius + 1;
        float bottom = right;

        canvas.drawArc(new RectF(left, top, right, bottom), 0, 360, false, paint);

        double d = Math.sqrt(2) / 2;

        // The X ends sit at 45 degrees on a circle 8px smaller: with radius 45, sinTan = 0.7071 *
        // 37 ≈ 26.2, so the lines run from about 23.8 to 76.2.
        float sinTan = (float)(d * (radius - 8));

        float l = x - sinTan;
        float t = l;

        float r = x + sinTan;
        float b = r;

        // diagonal from top-left to bottom-right
        canvas.drawLine(l,t,r,b,paint);

        // diagonal from bottom-left to top-right
        canvas.drawLine(l,b,r,t,paint);

    }
}
