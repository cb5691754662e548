package com.briremex;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.briremex.util.ScreenUnit;
import com.briremex.wiget.MySurfaceView;

/**
 * 考试监控时悬浮在页面右上角的圆形摄像头预览。一个实例存于 sCameraManager，直到释放。
 */
public final class CameraFloatManager {
    //默认大小100dp
    private static final int DEFAULT_SIZE = 100;

    public static volatile CameraFloatManager sCameraManager;

    private MySurfaceView mSurfaceView;

    private OnViewAddClickListener mOnViewAddClickListener;

    public interface OnViewAddClickListener {
        void onViewAdd(MySurfaceView mMySurfaceView);
    }

    private CameraFloatManager() {
    }

    public static void createCameraFloatManager(Activity activity) {
        if (sCameraManager == null) {
            synchronized (CameraFloatManager.class) {
                if (sCameraManager == null) {
                    sCameraManager = new CameraFloatManager();
                }
            }
        }
    }

    public void setOnViewAddClickListener(OnViewAddClickListener listener) {
        mOnViewAddClickListener = listener;
    }

    /**
     * 把预览加到页面上，加好后交给监听
     */
    public void attachToResumeActivity(Activity activity) {
        detach();
        FrameLayout content = activity.findViewById(android.R.id.content);
        if (content == null) {
            return;
        }
        int size = ScreenUnit.dip2px(DEFAULT_SIZE);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.END);
        params.topMargin = ScreenUnit.dip2px(60);
        params.rightMargin = ScreenUnit.dip2px(10);
        mSurfaceView = new MySurfaceView(activity);
        content.addView(mSurfaceView, params);
        if (mOnViewAddClickListener != null) {
            mOnViewAddClickListener.onViewAdd(mSurfaceView);
        }
    }

    private void detach() {
        if (mSurfaceView != null && mSurfaceView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mSurfaceView.getParent()).removeView(mSurfaceView);
        }
        mSurfaceView = null;
    }

    /**
     * 移除预览并释放管理器
     */
    public void releaseCameraFloatManager() {
        detach();
        mOnViewAddClickListener = null;
        sCameraManager = null;
    }
}
