/*
 * Texture view that clips its content to a rounded outline whose corner radius is half its shorter
 * side, so a square view shows as a circle. The constructor installs an outline provider on
 * Lollipop and later. Each onMeasure pass recomputes the center, the radius and a circular clip
 * path. The outline reads radius when it is queried, so it follows the latest measure.
 */
package com.briremex.wiget;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.TextureView;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.quarador.android.ouc.modulebase.utils.log.PrintLog;

public class MySurfaceView extends TextureView {
    private final static String TAG = "MySurfaceView";
    private Camera camera;// 声明相机对像
    private Point centerPoint;
    private int radius;
    private Paint paint;
    private Path clipPath;
    private int widthSize;
    private int height;

    public MySurfaceView(Context context) {
        this(context, null);
    }


    public MySurfaceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MySurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();

        // Outline clipping needs API 21; on older versions no rounding is applied.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    Rect rect = new Rect(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
                    outline.setRoundRect(rect, radius);
                }
            });
            setClipToOutline(true);
        }
    }


    private void initView() {
        setFocusable(true);
        setFocusableInTouchMode(true);
        clipPath = new Path();
        centerPoint = new Point();
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // The center is half of each spec size and the radius is the smaller half, e.g. 400x300
        // gives center (200,150) and radius 150.
        centerPoint.x = width >> 1;
        centerPoint.y = height >> 1;
        radius = centerPoint.x > centerPoint.y ? centerPoint.y : centerPoint.x;
        PrintLog.i(TAG,"onMeasure: " +centerPoint.toString());
        clipPath.reset();
        clipPath.addCircle(centerPoint.x, centerPoint.y, radius, Path.Direction.CCW);
        // Uses the spec sizes whatever their mode, replacing what super.onMeasure set, so the
        // outline's measured size matches the sizes used above.
        setMeasuredDimension(width, height);
    }

}
