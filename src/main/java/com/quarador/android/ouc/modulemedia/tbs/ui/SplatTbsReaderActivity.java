/*
 * Shows a downloaded courseware file in the X5 TbsReaderView and tracks study progress on it.
 * getContentViewId loads the params and the file before the layout is set, so initView can use
 * them. initView builds the reader, opens the file through showOffice and has
 * SplatTbsReaderPresenter apply the params. If the reader cannot be made or refuses the file type,
 * the params go to WebOfficeActivity and this screen closes. Reading far enough uploads one study
 * record, and the presenter's replies arrive through SplatTbsReaderViewp to show the hint, the
 * question dialog or a retry dialog.
 */
package com.quarador.android.ouc.modulemedia.tbs.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.quarador.android.ouc.modulebase.base.BaseActivity;
import com.quarador.android.ouc.modulebase.common.FolderConstants;
import com.quarador.android.ouc.modulebase.jump.JumpRouter2;
import com.quarador.android.ouc.modulebase.utils.ScreenUnit;
import com.quarador.android.ouc.modulebase.utils.alert.AlertUtil;
import com.quarador.android.ouc.modulebase.utils.app.AppUtil;
import com.quarador.android.ouc.modulebase.utils.log.PrintLog;
import com.quarador.android.ouc.modulemedia.R;
import com.quarador.android.ouc.modulemedia.cameragraph.PhotoGraph;
import com.quarador.android.ouc.modulestudy.eduattainment.video2.dialog.HasqaDialog;
import com.quarador.android.ouc.modulestudy.eduattainment.video2.dialog.UploadDialog;
import com.quarador.android.ouc.modulemedia.params.VideoParams;
import com.quarador.android.ouc.modulemedia.tbs.SplatFileVo;
import com.quarador.android.ouc.modulemedia.tbs.utils.SplatFileUtil;
import com.quarador.android.ouc.modulemedia.tbs.utils.TbsReaderWizard;
import com.quarador.android.ouc.modulemedia.tbs.web.WebOfficeActivity;
import com.lzf.easyfloat.EasyFloat;
import com.tencent.smtt.sdk.TbsReaderView;

import java.io.File;

public class SplatTbsReaderActivity extends BaseActivity<SplatTbsReaderPresenter>
        implements SplatTbsReaderViewp, HasqaDialog.OnHasqaListener, UploadDialog.DialogUploadInterface,
        TbsReaderView.ReaderCallback {

    private static final String TAG = "SplatTbsReaderActivity";

    private Toolbar mToolbar;
    private TbsReaderWizard mTbsReaderWizard;

    TbsReaderView mTbsReaderView;
    NumberProgressBar progressBar;

    private String officeUrl = "";
    private String officeSaveName = "";
    /**
     * Scratch folder handed to the reader as tempPath; showOffice creates it when it is absent.
     */
    private String mTbsReaderTemp = FolderConstants.DOCUMENTS_PATH + "TbsReaderTemp";

    //======================VideoHandle==================================
    private PhotoGraph mCameraPreviewEx;
    private HasqaDialog mHasqaDialog;
    private UploadDialog mUploadDialog;
    /**
     * Guards against repeated uploads: set when a page change starts an upload, and cleared only
     * by defendFailed or defendSuccess.
     */
    private boolean mUploadingStudyRecord;
    /**
     * Bound to the main looper so the delayed float setup runs on the UI thread; onDestroy removes
     * anything still pending.
     */
    private final Handler mPreviewHandler = new Handler(Looper.getMainLooper());
    //======================VideoHandle==================================
    private VideoParams mParams;
    FrameLayout li_root;

    private TextView mTvStudyHint;
    File mFile;

    @Override
    public int getContentViewId(Bundle savedInstanceState) {
        // A fresh launch reads the Intent, and a recreation reads what onSaveInstanceState stored
        // under the same keys; both happen before initView needs mParams and mFile.
        if (savedInstanceState == null)
            getExtraData();
        else
            onRestoreState(savedInstanceState);
        return R.layout.modulemedia_activity_tbs_reader;
    }

    private void initListerner() {
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void initView() {
        mToolbar = findViewById(R.id.bb_toolbar);
        mTvStudyHint = findViewById(R.id.modulestudy_tv_hint);


        if (mParams != null) {
            mToolbar.setTitle(mParams.mCwidName);
        }
        progressBar = findViewById(R.id.number_progress_bar);
        mTbsReaderView = getTbsView();
        li_root = findViewById(R.id.li_root);
        // When the reader cannot be made, nothing is added here and showOffice later falls back to
        // WebOfficeActivity.
        if (mTbsReaderView != null) {
            li_root.addView(mTbsReaderView);
        }
        mTbsReaderWizard = new TbsReaderWizard(mTbsReaderView, new TbsReaderWizard.OnPageChangeListener() {
            @Override
            public void onPageChange(int currentPage, int pageSum) {
                if (mUploadingStudyRecord) return;
                if (mParams.isprestudy) return; //预习课件 直接返回
                // Uploads at 80% of the pages or within one page of the end; e.g. with pageSum 10,
                // (int)(10 * 0.8) is 8, so page 8 or later triggers it, and page 9 would also meet
                // the second test.
                if (currentPage >= (int) (pageSum * 0.8) || pageSum - currentPage <= 1) {
                    mPresenter.toUploadStudyRecord(mParams);
                    mUploadingStudyRecord = true;
                }

            }
        });

        initListerner();
        // The file is wrapped so that showOffice reads it and the progress bar value from one
        // object.
        SplatFileVo splatFileVo = new SplatFileVo();
        splatFileVo.setFile(mFile);
        showOffice(splatFileVo);
        // Runs after the file is opened, so the unpassed count, the hint and any question dialog
        // are set up right away.
        mPresenter.parseBean(mParams);
    }

    //这个界面传值就去Intent拿就行
    private void getExtraData() {
        Intent intent = getIntent();

        mParams = intent.getParcelableExtra("video_extra_params"); //取出视频播放所需要的各种参数

        mFile = (File) intent.getExtras().getSerializable("file");
    }

    private void onRestoreState(Bundle savedInstanceState) {
        mParams = savedInstanceState.getParcelable("video_extra_params");

        mFile = (File) savedInstanceState.getSerializable("file");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under the keys that onRestoreState reads, so a recreated screen reopens the same
        // params and file.
        outState.putParcelable("video_extra_params", mParams);

        outState.putSerializable("file", mFile);

    }

    private void showOffice(SplatFileVo readerVo) {
        progressBar.setProgress(readerVo.getProgress() );
        mFile = readerVo.getFile();
        File temp = new File(mTbsReaderTemp);
        if (!temp.exists()) {
            // mkdir creates only the last folder of the path; a failure is only logged and opening
            // goes ahead.
            if (!temp.mkdir()) {
                PrintLog.e(TAG, "创建/TbsReaderTemp失败！！！！！");
            }
        }
        Bundle bundle = new Bundle();
        bundle.putString("filePath", mFile.toString());
        bundle.putString("tempPath", mTbsReaderTemp);

        if (mTbsReaderView == null) {
            mTbsReaderView = getTbsView();
        }
        // preOpen is asked with the type taken from the file name; a null reader or a refused type
        // both lead to the web fallback below.
        boolean result = mTbsReaderView != null && mTbsReaderView.preOpen(SplatFileUtil.getFileType(mFile.toString()), false);
        if (result) {
            try {
                mTbsReaderView.openFile(bundle);
                // The face-capture float is set up 500 ms after the file is opened; onDestroy
                // cancels this if the screen ends first.
                mPreviewHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setPicPreview();
                    }
                }, 500);
            } catch (Exception exception) {
                AlertUtil.showToast("课件开启异常");
                exception.printStackTrace();
            }
        } else {
            Bundle bundle2 = new Bundle();
            bundle2.putParcelable("video_params_parcelable", mParams);

            // The params are passed on under video_params_parcelable, and this screen finishes so
            // that going back does not return to it.
            JumpRouter2.jump(mContext, WebOfficeActivity.class, bundle2);
            finish();
        }
    }

    /**
     * null when the X5 SDK has no document reader (its TbsReaderView refuses to be made); the
     * params then go to WebOfficeActivity.
     */
    private TbsReaderView getTbsView() {
        try {
            return new TbsReaderView(this, this);
        } catch (IllegalAccessError e) {
            return null;
        }
    }

    @Override
    public void onCallBackAction(Integer integer, Object o, Object o1) {
        // Every reader callback goes to the wizard built in initView with the page listener;
        // callbacks that come before the wizard exists are ignored.
        if (mTbsReaderWizard != null)
            mTbsReaderWizard.onCallBackAction();
    }

    /*
    由于这里是独立的UI界面  所有图片浮动框放在这里
     */
    private void setPicPreview() {
        // Cancels the timer of any earlier capture view and clears all floats, so a repeat call
        // does not stack two previews.
        if (mCameraPreviewEx != null) {
            mCameraPreviewEx.timeCancel();
        }
        EasyFloat.dismiss();
        if (mParams.isgraphface) { //判断是否需要拍照 true 进入拍照浮层
            // Places the float near the top right: x is 90% of the screen width minus 80 dp, and y
            // is a twentieth of the height, e.g. 96 px on a 1920 px tall screen.
            EasyFloat.with(this).setLayout(R.layout.modulemedia_view_camera_preview)
                    .setTag("SplatTbsReaderActivity")
                    .setAnimator(null)
                    .setLocation(ScreenUnit.getWidth() * 9 / 10 - ScreenUnit.dip2px(80), ScreenUnit.getHeight() / 20)
                    .show();
            setPicGraph();//拍照
        }


    }

    private void setPicGraph() {
        // The preview is looked up in the float shown under the same tag; if it is not found,
        // capture does not start.
        mCameraPreviewEx = EasyFloat.getFloatView(this, "SplatTbsReaderActivity").findViewById(R.id.camera_preview);
        if (mCameraPreviewEx == null) return;
        mCameraPreviewEx.setData(mParams);
        mCameraPreviewEx.startGraph();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The capture timer follows the activity's lifecycle: it resumes here and pauses in
        // onPause.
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
        super.onDestroy();
        if (mTbsReaderView != null) {
            mTbsReaderView.onStop();
        }
        if (mPresenter != null) {
            // setFinished makes the presenter ignore later upload results and send its completion
            // events, if any.
            mPresenter.setFinished();
        }
        dismissAllDialog();
        // Removes the pending setPicPreview runnable so that no float is created after destroy.
        mPreviewHandler.removeCallbacksAndMessages(null);
        EasyFloat.dismiss(this, "SplatTbsReaderActivity");
        if (mCameraPreviewEx != null) {
            mCameraPreviewEx.timeCancel();
        }

    }
    //==================VideoHandle==================================


    private void createHasqaDialog() {
        dismissHasqaDialog();
        mHasqaDialog = new HasqaDialog(SplatTbsReaderActivity.this);
        // The dialog is told whether the item is already finished.
        mHasqaDialog.setFlag(mParams.mFinish);
        mHasqaDialog.setQaListener(SplatTbsReaderActivity.this);
        mHasqaDialog.show();
    }

    private void createUploadDialog() {
        dismissUploadDialog();
        mUploadDialog = new UploadDialog(SplatTbsReaderActivity.this);
        mUploadDialog.setCurrentType(1);
        mUploadDialog.setUploadInterface(SplatTbsReaderActivity.this);
        mUploadDialog.show();

    }

    private void dismissHasqaDialog() {
        // A dialog that exists but is not showing is left in place and the field is not cleared.
        if (mHasqaDialog != null && mHasqaDialog.isShowing()) {
            mHasqaDialog.dismiss();
            mHasqaDialog = null;
        }
    }


    private void dismissUploadDialog() {
        if (mUploadDialog != null && mUploadDialog.isShowing()) {
            mUploadDialog.dismiss();
            mUploadDialog = null;
        }
    }

    private void dismissAllDialog() {
        dismissHasqaDialog();
        dismissUploadDialog();
    }

    @Override
    public void hasqa() {
        createHasqaDialog();
    }

    @Override
    public void showStudyView(boolean isFinish, boolean isVideoPass) {

        // The hint shows once the item is finished or its video has passed; finished uses the
        // pdf_pass text, and passed-but-unfinished uses the pdf_pass_hasqa text.
        boolean canShow = isFinish || isVideoPass;

        if (canShow) {
            if (mTvStudyHint != null) {
                mTvStudyHint.setVisibility(View.VISIBLE);
            }
        } else {
            if (mTvStudyHint != null) {
                mTvStudyHint.setVisibility(View.GONE);
            }
        }

        if (mTvStudyHint != null) {
            if (canShow) {
                mTvStudyHint.setText(AppUtil.getString(isFinish ? R.string.modulemedia_string_pdf_pass : R.string.modulemedia_string_pdf_pass_hasqa));
            } else {
                mTvStudyHint.setText("");
            }
        }
    }

    @Override
    public void defendFailed() {
        if (isFinishing()) return;
        // A failed upload opens the retry dialog and clears the guard, so later page changes can
        // upload again.
        createUploadDialog();
        mUploadingStudyRecord = false;

    }

    @Override
    public void defendSuccess() {
        if (isFinishing()) return;
        if (mParams != null) {
            // The presenter has already updated these same params in place, so running
            // exerciseOptions again refreshes the hint and, where there are questions, opens the
            // question dialog.
            mPresenter.exerciseOptions(mParams);
            mUploadingStudyRecord = false;
        }
    }

    @Override
    public void toQa() {
        if (isFinishing()) return;
        // The presenter opens the question page first, then this screen closes.
        mPresenter.toQa();
        finish();
    }

    @Override
    public void onUpload() {
        // Retry from the upload dialog; toUploadStudyRecord skips items that are already finished
        // or passed.
        mPresenter.toUploadStudyRecord(mParams);
    }

    @Override
    public void back() {
        finish();

    }
}
