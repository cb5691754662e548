package com.quarador.android.ouc.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 开关控件（圆角滑块）。点击切换开关并通知 OnSwitchStateChangeListener；
 * setOn 只改变状态不通知。开关状态与 View 的 selected 状态保持一致。
 */
public class ShSwitchView extends View {

    public interface OnSwitchStateChangeListener {
        void onSwitchStateChange(View view, boolean isOn);
    }

    private static final int DEFAULT_WIDTH_DP = 51;
    private static final int DEFAULT_HEIGHT_DP = 31;
    private static final int COLOR_ON = Color.parseColor("#4CD864");
    private static final int COLOR_OFF = Color.parseColor("#E3E3E3");

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private boolean mOn;
    private OnSwitchStateChangeListener mListener;

    public ShSwitchView(Context context) {
        this(context, null);
    }

    public ShSwitchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShSwitchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setOn(!mOn);
                if (mListener != null) {
                    mListener.onSwitchStateChange(ShSwitchView.this, mOn);
                }
            }
        });
    }

    public void setOnSwitchStateChangeListener(OnSwitchStateChangeListener listener) {
        mListener = listener;
    }

    public void setOn(boolean on) {
        if (mOn != on) {
            mOn = on;
            super.setSelected(on);
            invalidate();
        }
    }

    public boolean isOn() {
        return mOn;
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        if (mOn != selected) {
            mOn = selected;
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        int width = resolveSize((int) (DEFAULT_WIDTH_DP * density), widthMeasureSpec);
        int height = resolveSize((int) (DEFAULT_HEIGHT_DP * density), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float density = getResources().getDisplayMetrics().density;
        // 开关按默认宽高比靠右绘制在控件内
        float height = Math.min(getHeight(), DEFAULT_HEIGHT_DP * density);
        float width = Math.min(getWidth(), height * DEFAULT_WIDTH_DP / DEFAULT_HEIGHT_DP);
        float left = getWidth() - getPaddingRight() - width;
        float top = (getHeight() - height) / 2f;
        mRect.set(left, top, left + width, top + height);
        float radius = height / 2f;
        mPaint.setColor(mOn ? COLOR_ON : COLOR_OFF);
        canvas.drawRoundRect(mRect, radius, radius, mPaint);

        float inset = 2 * density;
        float knobRadius = radius - inset;
        float cx = mOn ? mRect.right - radius : mRect.left + radius;
        mPaint.setColor(Color.WHITE);
        canvas.drawCircle(cx, mRect.centerY(), knobRadius, mPaint);
    }
}
