/*
 * Draws a guide overlay over a shadow-coloured background. setCircleLocation stores a location
 * array and guide type and invalidates, and onDraw reads both on the next pass to place a tip
 * image. Until both are set, or for any type other than BYSHARE_TIPS, only the shadow shows.
 */
package com.quarador.android.ouc.widget.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.quarador.android.ouc.R;

/**    
 *
 * 项目名称：OuCDEV    
 * @desc:   总导游视图
 * 
 */
public class CustomerServiceGuideView extends FrameLayout {

    public static final int     CUSTOMERSERVICE = 1;
    public static final int     QRcode          = 2;

    private static final String TAG             = "CustomerServiceGuideView";
    private final Context       mContext;
    private int                 mMode;                                                           //默认的模式
    private int[]               mCircleLocation; //要漏出的区域
    private GuideType           mType;

    public enum GuideType {
        BYSHARE_TIPS;
    }

    public CustomerServiceGuideView(Context context) {
        this(context, null);
    }

    public CustomerServiceGuideView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomerServiceGuideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mContext = context;
        initView();
    }

    private void initView() {
        // Setting a background also makes this FrameLayout run onDraw, which a ViewGroup otherwise
        // skips.
        this.setBackgroundColor(getResources().getColor(R.color.shadow));//设置陰影
    }

    /**
     * The array is stored as given, and onDraw reads indices 0 and 3, so it needs at least four
     * elements.
     */
    public void setCircleLocation(int[] rect, GuideType type) {
        this.mType = type;
        this.mCircleLocation = rect;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mCircleLocation != null) {
            if (mType == GuideType.BYSHARE_TIPS) {
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                Bitmap bm = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.insyi_lead);
                // The image's right edge sits at x = index 0 and its top at y = index 3; for [300,
                // 100, 500, 400] and a 120-pixel-wide bitmap it is drawn at (180, 400).
                canvas.drawBitmap(bm, mCircleLocation[0] - bm.getWidth(), mCircleLocation[3], paint);
            }
        }
    }
}
