/*
 * Displays a PDF that the presenter delivers as a stream in a horizontally swiping viewer, with a
 * controller overlay for title, page progress, buffering, errors and study state. Params are read
 * from the intent or the saved bundle, then initView wires the controller and asks the presenter
 * to load them; the presenter answers through the PDFViewp callbacks. Page changes update progress
 * and, at 80% of the pages, start a study-record upload that the mUploadingStudyRecord flag keeps
 * to one request until a defend result or a chapter switch clears it. When params.isgraphface is
 * set, a floating camera preview appears 500 ms after each render starts, its timer follows
 * onResume and onPause, and onDestroy tears down the view, dialogs, pending callbacks and float.
 */
package com.quarador.android.ouc.modulemedia.pdf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnRenderListener;
import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.ouc.adplugin.params.AdParams;
import com.quarador.android.ouc.adplugin.plugin.IOnPluginListener;
import com.quarador.android.ouc.adplugin.plugin.VideoADPlugin;
import com.quarador.android.ouc.adplugin.plugin.base.ADPlugin;
import com.quarador.android.ouc.modulebase.base.BaseActivity;
import com.quarador.android.ouc.modulebase.base.web.bbwebsupport.WebParams;
import com.quarador.android.ouc.modulebase.base.web.bbwebsupport.bbweb.BbWebActivity2;
import com.quarador.android.ouc.modulebase.cachepool.pool.ParcelablePool;
import com.quarador.android.ouc.modulebase.utils.ScreenUnit;
import com.quarador.android.ouc.modulebase.utils.alert.AlertUtil;
import com.quarador.android.ouc.modulebase.utils.app.AppUtil;
import com.quarador.android.ouc.modulebase.utils.log.PrintLog;
import com.quarador.android.ouc.modulemedia.R;
import com.quarador.android.ouc.modulemedia.cameragraph.PhotoGraph;
import com.quarador.android.ouc.modulestudy.eduattainment.video2.dialog.HasqaDialog;
import com.quarador.android.ouc.modulestudy.eduattainment.video2.dialog.UploadDialog;
import com.quarador.android.ouc.modulemedia.params.VideoParams;
import com.quarador.android.ouc.modulemedia.pdf.controller.PDFController;
import com.quarador.android.ouc.modulemedia.video.catalog.CataLogDialog2;
import com.lzf.easyfloat.EasyFloat;

import java.io.InputStream;

public class PDFViewActivity extends BaseActivity<PDFPresenter> implements PDFViewp,
        OnLoadCompleteListener,
        OnErrorListener,
        OnPageChangeListener,
        OnRenderListener,
        PDFController.ControllerListener,
        CataLogDialog2.OnItemClickListener,
        HasqaDialog.OnHasqaListener,
        UploadDialog.DialogUploadInterface{
    /** 日志TAG. */
    private static final String TAG = "PDFViewActivity";

    /**
     * PDF library view; it is recycled in initState before a new chapter loads and again in
     * onDestroy.
     */
    private PDFView mPDFView;
    /** PDF控制器. */
    private PDFController mPDFController;
    /** 目录DE. */
    private CataLogDialog2 mCataLogDialog;
    /** 提问DE. */
    private HasqaDialog mHasqaDialog;
    /** 参数. */
    private VideoParams mParams;
    /** 是否正在上传学习记录 */
    private boolean mUploadingStudyRecord;
    /**
     * Shown while the library parses the stream and hidden on load completion or error; it is only
     * toggled through parseLoading.
     */
    private ProgressBar mPbParseLoad;
    /**
     * Stays null until setPicGraph finds it inside the floating window, so every lifecycle use
     * null-checks it.
     */
    private PhotoGraph mCameraPreviewEx;
    private UploadDialog mUploadDialog;
    /**
     * Main-looper handler for the delayed preview setup; onDestroy clears all its callbacks, so a
     * preview queued less than 500 ms before destroy never appears.
     */
    private final Handler mPreviewHandler = new Handler(Looper.getMainLooper());

    @Override
    public int getContentViewId(Bundle savedInstanceState) {
        // Fresh starts read mParams from the intent, and recreated ones read it from the bundle
        // written by onSaveInstanceState; both use the key video_extra_params.
        if (savedInstanceState == null) {
            // 1.正常流程, 获取数据.
            getExtraData();
        } else {
            // 2.栈实例正常回收，即在某个控件初始化前被回收了。重新恢复数据，实例控件.
            onRestoreState(savedInstanceState);
        }
        return R.layout.modulemedia_activity_pdf_view;
    }

    @Override
    public void initView() {
        /* View. */
        mPDFView = (PDFView) findViewById(R.id.modulestudy_pdfview);
        // The controller is built and attached before regEvent runs, because regEvent skips
        // registration when mPDFController is null.
        mPDFController = new PDFController(this);
        mPDFController.addPDFController(mPDFView);
        mPbParseLoad = (ProgressBar) findViewById(R.id.modulestudy_pb_parse_pdf);

        /* 事件注册. */
        regEvent(true);
        /* 初始化. */
        mPresenter.toDispatchLoad(mParams);
        // Sets the title from mCwidName; nothing happens when mParams is null.
        setCurrentPDFTitle();

    }

    /**
     * Cancels any running preview timer and dismisses the float before anything else, so reloading
     * or switching chapters does not stack a second preview; when isgraphface is false only this
     * teardown happens.
     */
    private void setPicPreview() {
        if (mCameraPreviewEx != null) {
            mCameraPreviewEx.timeCancel();
        }
        EasyFloat.dismiss();
        if (!mParams.isgraphface) {
            return;
        }

        EasyFloat.with(this)
                .setLayout(R.layout.modulemedia_view_camera_preview)
                .setTag(PDFViewActivity.TAG)
                .setAnimator(null)
                .setLocation(ScreenUnit.getWidth() * 9 / 10 - ScreenUnit.dip2px(80.0F), ScreenUnit.getHeight() / 20)
                .show();

        setPicGraph();
    }

    private void setPicGraph() {
        // Looks up the float by the same TAG given in setPicPreview, then the camera view inside
        // it; if that view is missing, the graph is not started.
        mCameraPreviewEx = (PhotoGraph) EasyFloat.getFloatView(PDFViewActivity.this, TAG)
                .findViewById(R.id.camera_preview);
        if (mCameraPreviewEx == null) {
            return;
        }
        mCameraPreviewEx.setData(mParams);
        mCameraPreviewEx.startGraph();

    }

    @Override
    protected void onResume() {
        super.onResume();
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

    /* ----------------------------------- ↓ Presenter回调 ↓ ------------------------------------ */

    @Override
    public void toRenderingPDFStream(InputStream stream) {
        // A stream that arrives after finish() is dropped, so nothing loads into a closing screen.
        if (isFinishing()) {
            return;
        }

        if (mPDFController != null) {
            // Ends the controller's buffering state from showLoadingDialog; the parse progress bar
            // takes over until loadComplete or onError.
            mPDFController.buffering(false);
        }
        /* PDF. */
        if (mPDFView != null) {
            // This activity receives the load, error, page-change and render callbacks for every
            // document it opens.
            mPDFView.fromStream(stream)
                    .swipeHorizontal(true)
                    .onLoad(this)
                    .onError(this)
                    .onPageChange(this)
                    .onRender(this)
                    .load();

            parseLoading(true);
        }
        // The preview is scheduled even when mPDFView is null; setPicPreview itself decides
        // whether to show anything.
        mPreviewHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setPicPreview();
            }
        },500L);

    }

    @Override
    public void loadAdContent(EntityBean content) {
        // The ad plugin is attached over mPDFView, and its detach, back and jump events come back
        // through mOnPluginListener.
        ADPlugin.attachAdPlugin(VideoADPlugin.class,
                this,
                AdParams.createAdParams(mPDFView, mOnPluginListener, content));
    }

    @Override
    public void hasqa() {
        createHasqaDialog();
    }

    @Override
    public void showStudyView(boolean swtich, boolean qualified) {
        if (mPDFController != null) {
            mPDFController.showStudyView(swtich, qualified);
        }
    }

    @Override
    public void showLoadingDialog() {
        if (mPDFController != null) {
            mPDFController.buffering(true);
        }

        // While the controller buffers, the parse bar is hidden, so only one loading indicator
        // shows at a time.
        parseLoading(false);
    }

    @Override
    public void showLoadingError() {
        if (isFinishing()) {
            return;
        }

        if (mPDFController != null) {
            // The controller shows the error text, and its reset click calls clickReset to try
            // again.
            mPDFController.exception(true, "加载出错了，请稍后再试...");
        }
    }

    /* ----------------------------------- ↓ PDF生命周期回调 ↓ ----------------------------------- */
    @Override
    public void finish() {
        // Every close path (close button, plugin back, dialog hand-offs) goes through here, so the
        // presenter is always told before the activity finishes.
        mPresenter.setFinished();
        super.finish();
    }

    @Override
    public void loadComplete(int nbPages) {
        PrintLog.e(TAG, "loadComplete");
        parseLoading(false);
    }

    @Override
    public void onError(Throwable t) {
        // The throwable's message is appended to the localized prefix; a null message appends the
        // text "null".
        AlertUtil.showToast(AppUtil.getString(R.string.modulemedia_string_pdf_render_failed) + t.getMessage());
        parseLoading(false);
    }

    @Override
    public void onPageChanged(int page, int pageCount) {
        PrintLog.e(TAG, "page: " + page + "  " + pageCount);
        if (mPDFController != null) {
            mPDFController.setProgress(page, pageCount);
        }

        // While an upload is pending, or for prestudy params, page changes only move the progress
        // display.
        if (mUploadingStudyRecord || mParams.isprestudy) {
            return;
        }

        // The threshold truncates: 10 pages give 8, 3 pages give (int) 2.4 = 2, and a 1-page
        // document gives 0, so its first page triggers the upload.
        if (page >= (int) (pageCount * 0.8) ) {
            // 大于等于 80% 则开始上传学习记录
            mPresenter.toUploadStudyRecord(mParams);
            // Set right after the request so later page changes do not resend it; defendFailed,
            // defendSuccess and initState clear it.
            mUploadingStudyRecord = true;
        }
    }

    @Override
    public void onInitiallyRendered(int nbPages) {
        PrintLog.e(TAG, "nbPages: " + nbPages);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        /* 事件处理 */
        regEvent(false);
        if (mPDFView != null) {
            mPDFView.recycle();
        }
        if (mPDFController != null) {
            mPDFController.recycler();
        }
        dismissAllDialog();
        // Static release paired with CataLogDialog2 instances created in createCatalogDialog.
        CataLogDialog2.releaseReference();
        // Drops a pending setPicPreview so no float is created after destroy.
        mPreviewHandler.removeCallbacksAndMessages(null);
        EasyFloat.dismiss(this, TAG);
        if (mCameraPreviewEx != null) {
            mCameraPreviewEx.timeCancel();
        }
    }

    /* ----------------------------------- ↓ PDF控制器回调 ↓ ------------------------------------ */

    @Override
    public void clickClosePage() {
        finish();
    }

    @Override
    public void clickCatelog() {
        createCatalogDialog();
    }

    @Override
    public void clickReset() {
        // Reloads the current params only when the network check passes; otherwise the error state
        // stays.
        if (checkNetWorkEnable()) { // 检测网络状态.
            // 重新加载数据.
            mPresenter.toDispatchLoad(mParams);
        }
    }

    /* ----------------------------------- ↓ Dialog回调 ↓ --------------------------------------- */

    @Override
    public void onItemClick(VideoParams params) {
        // Style "7" reloads the chosen item inside this activity, and any other style hands it to
        // dispatchStudy and closes. In both branches, an mIsOrder of "1" with bfindex above 1
        // first goes through toCheckOrder, whose boolean later picks between those same two
        // outcomes.
        if ("7".equals(params.mCwidStyle)) {
            //作业的情况

            if ("1".equals(params.mIsOrder) && params.bfindex > 1) {
                // 需要检测排序.
                mPresenter.toCheckOrder(params, true);
            } else {
                // 直接刷新界面
                mParams = params;
                // Recycles the old document and resets the upload flag and study view before new
                // params load.
                initState();
                mPresenter.toDispatchLoad(mParams);
            }
        } else {
            if ("1".equals(params.mIsOrder) && params.bfindex > 1) {
                // 需要检测排序.
                mPresenter.toCheckOrder(params, false);
            } else {
                mPresenter.dispatchStudy(params);
                finish();
            }
        }
    }

    /* ----------------------------------- ↓ 提问Dialog回调 ↓ ------------------------------------ */

    @Override
    public void toQa() {
        // Ignores the dialog callback once finishing, so toQa is not sent twice.
        if (isFinishing()) {
            return;
        }
        mPresenter.toQa();
        finish();
    }

    @Override
    public void onUpload() {
        // Resends the study record for the current params from the upload dialog.
        mPresenter.toUploadStudyRecord(mParams);
    }
    @Override
    public void back(){
        finish();
    }
    /**
     * 抗干扰失败.
     */
    @Override
    public void defendFailed() {
        // Shows the upload dialog and clears the flag, so a later page change past the threshold
        // can request again.
        if (isFinishing()) {
            return;
        }
        createUploadDialog();
        mUploadingStudyRecord = false;
    }

    /**
     * 抗干扰成功, 提交学习记录成功.
     */
    @Override
    public void defendSuccess() {
        if (isFinishing()) {
            return;
        }
        if (mParams != null) {
            // Runs the same follow-up as the ad plugin detach, then shows the study view from the
            // mFinish and mVideopass values.
            mPresenter.exerciseOptions(mParams);
            mUploadingStudyRecord = false;
            if (mPDFController != null) {
                mPDFController.showStudyView(mParams.mFinish, mParams.mVideopass);
            }
        }
    }

    /* ----------------------------------- ↓ Presenter回调 ↓ ------------------------------------ */

    @Override
    public void toCheckOrder(VideoParams params, boolean isClear) {
        // true replaces the params and reloads in place; false hands off to dispatchStudy and
        // closes, matching the two outcomes in onItemClick.
        if (isClear) {
            mParams = params;
            initState();
            mPresenter.toDispatchLoad(mParams);
        } else {
            mPresenter.dispatchStudy(params);
            finish();
        }
    }

    /* ---------------------------------- ↓ 保存页面数据 ↓-------------------------------------- */

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stores mParams under the key that onRestoreState reads.
        super.onSaveInstanceState(outState);
        // 保存实例数据.
        outState.putParcelable("video_extra_params", mParams);
    }

    /* ----------------------------------- ↓ 通用方法 ↓ ----------------------------------------- */

    private void setCurrentPDFTitle() {
        if (mParams != null) {
            if (mPDFController != null) {
                mPDFController.setTitle(mParams.mCwidName);
            }
        }
    }

    /**
     * 创建目录Dialog.
     */
    private void createCatalogDialog() {
        // Dismissing first keeps one catalog dialog at a time; the Hasqa and upload dialogs follow
        // the same pattern.
        dismissCatalogDialog();
        mCataLogDialog = new CataLogDialog2(this);
        mCataLogDialog.setParams(mParams);
        mCataLogDialog.setOnItemClick(this);
        mCataLogDialog.show();
    }

    /**
     * 创建提问Dialog.
     */
    private void createHasqaDialog() {
        dismissHasqaDialog();
        mHasqaDialog = new HasqaDialog(this);
        mHasqaDialog.setFlag(mParams.mFinish);
        mHasqaDialog.setQaListener(this);
        mHasqaDialog.show();
    }

    private void createUploadDialog() {
        dismissUploadDialog();
        mUploadDialog = new UploadDialog(this);
        mUploadDialog.setCurrentType(1);
        mUploadDialog.setUploadInterface(this);
        mUploadDialog.show();
    }

    /**
     * 销毁提问dialog.
     */
    private void dismissHasqaDialog() {
        if (mHasqaDialog != null && mHasqaDialog.isShowing()) {
            mHasqaDialog.dismiss();
            mHasqaDialog = null;
        }
    }

    /**
     * 销毁目录dialog.
     */
    private void dismissCatalogDialog() {
        if (mCataLogDialog != null && mCataLogDialog.isShowing()) {
            mCataLogDialog.dismiss();
        }
        // Cleared even when the dialog was not showing, so the next create starts fresh.
        mCataLogDialog = null;
    }


    private void dismissUploadDialog() {
        if (mUploadDialog != null && mUploadDialog.isShowing()) {
            mUploadDialog.dismiss();
            mUploadDialog = null;
        }
    }

    /**
     * 销毁所有dialog.
     */
    private void dismissAllDialog() {
        // Called from onDestroy so no dialog outlives the activity.
        dismissHasqaDialog();
        dismissCatalogDialog();
        dismissUploadDialog();
    }

    /* ----------------------------------- ↓ 生命周期辅助 ↓ ------------------------------------- */

    /**
     * 获取页面数据.
     */
    private void getExtraData() {
        mParams = getIntent().getParcelableExtra("video_extra_params");
    }

    /**
     * 恢复实例数据.
     *
     * @param savedInstanceState 实例数据.
     */
    private void onRestoreState(Bundle savedInstanceState) {
        mParams = savedInstanceState.getParcelable("video_extra_params");
    }

    /**
     * 注册事件.
     *
     * @param isReg 是否注册
     */
    private void regEvent(boolean isReg) {
        if (mPDFController != null) {
            // Passing null unregisters the listener, so the controller stops calling back after
            // onDestroy.
            mPDFController.setControllerListener(isReg ? this : null);
        }
    }

    /**
     * 初始化状态. 快速切章节回来的状态重置.
     */
    private void initState() {
        if (mPDFView != null) {
            // Releases the current document before a new stream is rendered into the same view.
            mPDFView.recycle();
        }
        setCurrentPDFTitle();
        /* 状态重置 */
        mUploadingStudyRecord = false;
        if (mPDFController != null) {
            // The study view stays hidden until the presenter or defendSuccess reports again.
            mPDFController.showStudyView(false, false);
        }
    }

    /**
     * A true value shows the progress bar. A false value hides it.
     */
    private void parseLoading(boolean isLoading) {
        if (mPbParseLoad != null) {
            // GONE rather than INVISIBLE, so the hidden bar takes no layout space.
            mPbParseLoad.setVisibility(isLoading ? View.VISIBLE : View.GONE);
        }
    }

    /* ----------------------------------- ↓ 插件回调 ↓ ----------------------------------------- */

    private final IOnPluginListener mOnPluginListener = new IOnPluginListener() {
        @Override
        public void onDetachedADPlugin() {
            // When the ad plugin detaches, the same exerciseOptions step runs as after
            // defendSuccess.
            if(mPresenter!=null){
                mPresenter.exerciseOptions(mParams);
            }
        }

        @Override
        public void onPluginBack() {
            finish();
        }

        @Override
        public void jumpTarget(String url, String target, String title) {
            // The pooled WebParams gets only the URL and is passed to the web activity under the
            // key to_extra_params.
            WebParams params = ParcelablePool.getParams(WebParams.class);
            params.mWebUrl = url;
            Intent intent = new Intent(PDFViewActivity.this, BbWebActivity2.class);
            intent.putExtra("to_extra_params", params);
            startActivity(intent);
        }
    };
}
