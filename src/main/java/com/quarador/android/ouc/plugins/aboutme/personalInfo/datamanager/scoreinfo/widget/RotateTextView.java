/*
 * Draws a corner badge: a triangle filled with mColor in the top-left of the view, with white
 * label text turned -45 degrees along its edge, and the normal TextView drawing on top. setText
 * and setBgColor change the label or the color and call invalidate so the badge is redrawn.
 */
package com.quarador.android.ouc.plugins.aboutme.personalInfo.datamanager.scoreinfo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.quarador.android.ouc.R;
import com.quarador.android.ouc.modulebase.utils.app.AppUtil;

public class RotateTextView extends AppCompatTextView
{
    private int mColor = AppUtil.getColor(R.color.modulebase_color_yellow_ff9600);
    private String text = "必修";

    public RotateTextView(Context context)
    {
        super(context);
    }

    public RotateTextView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        // Sizes use only the measured width, so both triangle legs are width long. For width 100
        // the text size is 30 and the text starts at (67, 18) on the rotated canvas.
        int width = getMeasuredWidth();
        // 创建画笔
        Paint paint = new Paint();
        paint.setColor(mColor);
        paint.setStyle(Paint.Style.FILL);
        // 创建一条路线
        Path path = new Path();
        path.moveTo(0, 0);
        path.lineTo(width, 0);
        path.lineTo(0, width);
        path.close();
        // 画出路线为三角形，角度为0度
        canvas.drawPath(path, paint);
        //旋转画布
        canvas.rotate(-45,width,width);
        // 文字画笔
        Paint paint2 = new Paint();
        paint2.setColor(Color.WHITE);
        paint2.setTextSize((int)(width*0.3));
        canvas.drawText(text,(int)(width*0.67),(int)(width*0.18),paint2);
        // 需要调用的方法，不能少
        super.onDraw(canvas);
    }

    public void setText(String text)
    {
        this.text = text;
        this.invalidate();
    }

    public void setBgColor(int color)
    {
        mColor = color;
        this.invalidate();
    }
}
