package com.solmera.app;

import android.app.Activity;
import android.view.View;

import com.taobao.weex.WXSDKInstance;

/**
 * 调试模式下weex分析工具的代理。分析工具（weex-analyzer）没有打包进应用，
 * 所以各个回调不做处理，渲染出的视图原样返回。
 */
public class WXAnalyzerDelegate {
    private final Activity mActivity;

    public WXAnalyzerDelegate(Activity activity) {
        mActivity = activity;
    }

    public void onCreate() {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onWeexRenderSuccess(WXSDKInstance instance) {
    }

    public void onException(WXSDKInstance instance, String errCode, String msg) {
    }

    public View onWeexViewCreated(WXSDKInstance instance, View view) {
        return view;
    }
}
