/*
 * Shows a course exercise or exam page in a web view. When video parameters are supplied, it asks
 * WebExamPresenter for training data that sets the page URL and decides whether a floating camera
 * preview appears. A downloader service binding is opened in initView and released in onDestroy.
 * Page scripts call WebExamBridge to jump to an exam, open a live session or mark courseware as
 * passed. The last sets a static flag that finish turns into a global message and a catalog
 * refresh event.
 */
package com.quarador.android.splatweex.web;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.webkit.JavascriptInterface;

import androidx.collection.ArrayMap;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.quarador.android.ouc.modulebase.base.BaseWebActivity;
import com.quarador.android.ouc.modulebase.base.web.bbwebsupport.WebParams;
import com.quarador.android.ouc.modulebase.base.web.core.BbWebView;
import com.quarador.android.ouc.modulebase.base.web.core.bridge.BaseBridge;
import com.quarador.android.ouc.modulebase.component.ievent.Event;
import com.quarador.android.ouc.modulebase.component.ievent.method.Npnr;
import com.quarador.android.ouc.modulebase.jump.JumpRouter2;
import com.quarador.android.ouc.modulebase.utils.ScreenUnit;
import com.quarador.android.ouc.modulemedia.cameragraph.PhotoGraph;
import com.quarador.android.ouc.modulemedia.params.VideoParams;
import com.quarador.android.splat.download.helper.DownloaderHelper;
import com.quarador.android.splat.download.internal.DownloaderDelegate;
import com.lzf.easyfloat.EasyFloat;
import com.briremex.R;
import com.solmera.app.module.UtilModule;

import java.lang.reflect.Method;

@Route(path = "/app/WebExamActivity")
public class WebExamActivity extends BaseWebActivity<WebExamPresenter> implements IWebExamView {

    private static final String TAG = "WebExamActivity";
    private BbWebView mWebView;
    private WebParams mWebParams;
    private VideoParams mParams;
    private boolean isFinish = false;
    private PhotoGraph mCameraPreviewEx;
    private final Handler mPreviewHandler = new Handler(Looper.getMainLooper());


    //下载相关--------
    private static DownloaderDelegate mDelegate;
    /**
     * Static, so the binder and connection state are shared by all instances; both are set by the
     * connection below, and onDestroy resets isConnected.
     */
    private static boolean isConnected;
    /**
     * 服务连接后回调
     */
    private final ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            isConnected = true;
            mDelegate = (DownloaderDelegate) service;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            isConnected = false;
        }
    };


    @Override
    protected int getLayoutResourceId(Bundle savedInstanceState) {
        // First launch reads the intent extras; after recreation the same two keys are read from
        // the saved bundle.
        if (savedInstanceState == null) {
            getExtraData();
        } else {
            onRestoreState(savedInstanceState);
        }
        return R.layout.modulebase_activity_bb_web;
    }

    @Override
    protected void initView() {
        mWebView = findViewById(R.id.wv_bb_web_activity);
        // Bound here and unbound in onDestroy with the same ServiceConnection object, which the
        // unbind needs.
        DownloaderHelper.connectDownloaderManager(mContext, mServiceConnection);

        // Only with VideoParams does the presenter fetch training data and later load its URL
        // through parseAppEntryPath; otherwise only mWebParams drives the page.
        if (mParams != null) {
            mPresenter.dispatchExercise(mParams);
        }
    }

    @Override
    public BbWebView getWebView() {
        return mWebView;
    }

    @Override
    protected void performLoadWeb() {
        loadUrl(mWebParams);

    }

    @Override
    protected BaseBridge getWebBridge() {
        return new WebExamBridge(this);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected int overrideRightImageBtn() {
        // The share icon replaces the default right button only when the web params ask for
        // sharing.
        if (mWebParams != null && mWebParams.mShare) {
            return R.drawable.modulebase_bb_titlebar_ic_share;
        }
        return super.overrideRightImageBtn();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match those read in getExtraData and onRestoreState.
        outState.putParcelable("to_extra_params", mWebParams);
        outState.putParcelable("video_params_parcelable", mParams);
    }

    private void getExtraData() {
        Intent intent = getIntent();
        mWebParams = (WebParams) intent.getParcelableExtra("to_extra_params");
        mParams = (VideoParams) intent.getParcelableExtra("video_params_parcelable");
    }

    private void onRestoreState(Bundle state) {
        if (state == null) {
            return;
        }
        mWebParams = (WebParams) state.getParcelable("to_extra_params");
        mParams = (VideoParams) state.getParcelable("video_params_parcelable");
    }

    @Override
    protected boolean hasFileChooser() {
        return true;
    }

    /**
     * JS调用
     */
    public final static class WebExamBridge extends BaseBridge<WebExamActivity> {

        private static final String TAG = "WebExamBridge";

        public WebExamBridge(WebExamActivity target) {
            super(target);
        }

        @Override
        public String getBridgeName() {
            return "Study";
        }

        @JavascriptInterface
        public void toExam(boolean canExam, String examName, String examID) {
            if (isBadToken()) {
                return;
            }

            // Only examID is used, passed as courseId; canExam and examName do not affect the
            // jump.
            toStartExam(canExam, examName, examID);
        }

        @JavascriptInterface
        public void toLive(final String liveUrl) {
            // mToLive blocks repeat calls while one launch is still posted; the finally block
            // clears it whether or not the launch succeeded.
            if (mToLive || isBadToken()) {
                return;
            }
            mToLive = true;
            getUIHandler().post(new Runnable() {
                @Override
                public void run() {
                    try {
                        // LiveActivity is found by reflection and its static enter(Context,
                        // String, boolean) is called with live mode false. Any failure is only
                        // printed, and finishTarget still closes this page.
                        Class<?> clazz = Class.forName("com.quarador.android.thirdparty.livetrain.LiveActivity");
                        Method method = clazz.getDeclaredMethod("enter", Context.class, String.class, boolean.class);
                        method.invoke(null, getTarget(), liveUrl, false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        mToLive = false;
                    }

                    finishTarget();
                }
            });
        }

        /**
         * 点击练习/考试
         */
        private void toStartExam(boolean canTrain, String type, String courseId) {
            // JumpRouter2.jump is passed the fixed arguments "1" and "1035" with the course ID.
            JumpRouter2.jump(getTarget().mContext, "1", "1035", courseId);
        }

        /**
         * 标记课件学习已通过
         */
        @JavascriptInterface
        public void updateCoursePraxis() {
            if (isBadToken()) {
                return;
            }

            // Static so it outlives the bridge; finish reads it and resets it.
            isCwidStudyPass = true;
        }

        private boolean mToLive;
    }

    /**
     * Set from page script and consumed by finish, which sends the pass notifications at most once
     * per flag.
     */
    private static boolean isCwidStudyPass;

    @Override
    public void parseAppEntryPath(VideoParams params, String url) {
        mParams = params;
        // The URL loads first, and the camera preview is set 500 ms later; onDestroy removes the
        // pending runnable so it cannot run after the activity is gone.
        loadUrl(url);
        mPreviewHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setPicPreview();
            }
        }, 500);
    }

    /**
     * 设置拍照录制模块
     */
    private void setPicPreview() {
        // Any previous preview timer and float are cleared first, so a repeat call does not stack
        // floats. When isgraphface is false the method stops with no float shown.
        if (mCameraPreviewEx != null) {
            mCameraPreviewEx.timeCancel();
        }
        EasyFloat.dismiss();
        if (!mParams.isgraphface) {
            return;
        }
        // This tag must match the one used by setPicGraph and onDestroy to find and dismiss the
        // float.
        final String CAMERA_PREVIEW_TAG = "WebExamActivity";
        // Placed near the top right, at x = 9/10 of screen width minus 80dp and y = 1/20 of
        // height. For example, on a 1080x1920 screen with 80dp equal to 240px, x = 972 - 240 = 732
        // and y = 96.
        EasyFloat.with(this)
                .setLayout(com.quarador.android.ouc.R.layout.modulemedia_view_camera_preview)
                .setTag(CAMERA_PREVIEW_TAG)
                .setAnimator(null)
                .setLocation(9 * ScreenUnit.getWidth() / 10 - ScreenUnit.dip2px(80.0F), ScreenUnit.getHeight() / 20)
                .show();
        setPicGraph();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The preview timer follows the activity lifecycle: it resumes here, pauses in onPause and
        // is cancelled in onDestroy.
        if (mCameraPreviewEx != null) {
            mCameraPreviewEx.timeResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mCameraPreviewEx != null) {
            mCameraPreviewEx.timePause();
        }
    }

    @Override
    protected void onDestroy() {
        // Drops any pending preview setup before the float and timer are torn down.
        mPreviewHandler.removeCallbacksAndMessages(null);
        EasyFloat.dismiss(this, "WebExamActivity");
        if (mCameraPreviewEx != null) {
            mCameraPreviewEx.timeCancel();
        }
        DownloaderHelper.disConnectDownloaderManger(mContext, mServiceConnection);
        isConnected = false;
        super.onDestroy();
    }

    private void setPicGraph() {
        mCameraPreviewEx = (PhotoGraph) EasyFloat.getFloatView(this, "WebExamActivity").findViewById(R.id.camera_preview);
        // If the float layout has no camera_preview view, no capture is started.
        if (mCameraPreviewEx == null) {
            return;
        }
        mCameraPreviewEx.setData(mParams);
        mCameraPreviewEx.startGraph();
    }

    @Override
    public void finish() {
        // When the page marked the courseware as passed, Weex gets a global "cwidStudyPass"
        // message and the catalog detail screen gets a refresh event. The flag is then cleared
        // before the activity finishes.
        if (isCwidStudyPass) {
            ArrayMap map = new ArrayMap();
            map.put("data", true);
            UtilModule.static_sendGlobalMessage("cwidStudyPass", map);
            Event.getDefault().preformEvent(new Npnr("CatalogDetailActivity", "refush_catalog_detail"));
            isCwidStudyPass = false;
        }
        super.finish();
    }
}
