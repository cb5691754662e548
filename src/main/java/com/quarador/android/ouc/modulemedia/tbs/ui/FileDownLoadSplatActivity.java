/*
 * Shows download progress for a document described by VideoParams and opens it in
 * SplatTbsReaderActivity once a local copy exists. Params come from the intent or saved state;
 * initView hands them to the presenter, and getVideoParams derives the file name and calls
 * checkDownloadFile. That either downloads at once or checks a database record for the URL on a
 * worker thread, reusing a copy recorded within the last hour. Download callbacks and the worker
 * thread only post messages to ProgressHandler, which updates the views, records the download
 * through saveData and opens the file.
 */
package com.quarador.android.ouc.modulemedia.tbs.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarador.LEAP.Base.Util.StringUtils;
import com.quarador.android.database.LDBHelper;
import com.quarador.android.ouc.modulebase.base.BaseActivity;
import com.quarador.android.ouc.modulebase.cachepool.CachePools;
import com.quarador.android.ouc.modulebase.common.FolderConstants;
import com.quarador.android.ouc.modulebase.jump.JumpRouter2;
import com.quarador.android.ouc.modulemedia.params.VideoParams;
import com.quarador.android.util.ZipUtil;
import com.quarador.longriseweexlibrary.R;
import com.j256.ormlite.stmt.QueryBuilder;
import com.solmera.app.FileDownLoadTable;
import com.solmera.app.ui.CircleProgressBar;
import com.solmera.app.util.DownloadUtil;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.UUID;

public class FileDownLoadSplatActivity extends BaseActivity<FileDownLoadSplatPresenter> implements FileDownSplatViewp, View.OnClickListener {
    /**
     * Created in initData on the thread running initView, so every message is handled there; it
     * must exist before checkDownloadFile or downloadFile run.
     */
    private ProgressHandler mHandler = null;

    private TextView mFileName;
    private TextView mFileNameDesc;

    /**
     * Set from FolderConstants.DOCUMENTS_PATH; paths are formed by appending fileName with no
     * separator added.
     */
    private String localFilePath;
    private String namePath;
    private String fileName, showName;
    /**
     * Set by the download callback or from a stored record, and read by saveData for the MD5 and
     * by the file-name click to reopen the file.
     */
    private File currentFile;
    /**
     * Download URL; also the lookup key for records in FileDownLoadTable.
     */
    private String url;
    /**
     * Cleared in onStop and onDestroy; openFileWithPath does nothing while it is false.
     */
    private boolean mIsVisible = true;

    /**
     * Message codes for ProgressHandler: success carries the File, progress an Integer, finish a
     * stored FileDownLoadTable record; fail and download carry nothing.
     */
    private static final int MESSAGE_SUCCESS = 100;
    private static final int MESSAGE_FAIL = 101;
    private static final int MESSAGE_PROGRESS = 102;
    private static final int MESSAGE_DOWNLOAD = 103;//开始下载

    private static final int MESSAGE_FINISH = 104;//已经下载

    private CircleProgressBar mCircleProgressBar;
    private VideoParams mParams;

    /**
     * A fresh start reads params from the intent, a recreation from the bundle written by
     * onSaveInstanceState, both under the same key.
     */
    @Override
    public int getContentViewId(Bundle aSavedInstanceState) {
        if (aSavedInstanceState == null) {
            getExtraData();
        } else onRestoreState(aSavedInstanceState);
        return R.layout.quarador_download;
    }

    @Override
    public void initView() {
        mFileName = (TextView) findViewById(R.id.fileName);
        mFileName.setOnClickListener(this);
        mFileNameDesc = (TextView) findViewById(R.id.downLoadDesc);
        mCircleProgressBar = (CircleProgressBar) findViewById(R.id.circleProcessBar);
        mCircleProgressBar.setBackgroundColor(Color.WHITE);

        RelativeLayout backLayout = (RelativeLayout) findViewById(R.id.head_back);
        backLayout.setOnClickListener(this);

        // Has to run before anything reaches getVideoParams, since checkDownloadFile needs
        // localFilePath and mHandler.
        initData();

        mPresenter.toDispatchLoad(mParams);

    }

    private void getExtraData() {
        mParams = (VideoParams) getIntent().getParcelableExtra("video_extra_params");
    }

    private void onRestoreState(Bundle aBundle) {
        mParams = (VideoParams) aBundle.getParcelable("video_extra_params");
    }

    @Override
    public void onSaveInstanceState(Bundle aOutState) {
        super.onSaveInstanceState(aOutState);
        aOutState.putParcelable("video_extra_params", mParams);
    }

    private void initData() {
        mHandler = new ProgressHandler(FileDownLoadSplatActivity.this, mFileNameDesc, mCircleProgressBar);
        localFilePath = FolderConstants.DOCUMENTS_PATH;
    }

    /**
     * Resets the status text and progress, then returns without starting anything if the URL,
     * folder or file name is empty. The listener callbacks only post messages, leaving view
     * changes to the handler.
     */
    private void downloadFile() {
        try {
            if (mFileNameDesc != null) {
                mFileNameDesc.setText("正在下载...");
            }
            if (mCircleProgressBar != null) {
                mCircleProgressBar.setProgress(0);
            }

            if (StringUtils.isEmpty(url) || StringUtils.isEmpty(localFilePath) || StringUtils.isEmpty(fileName)) {
                return;
            }
            DownloadUtil.get().download(url, localFilePath, fileName, new DownloadUtil.OnDownloadListener() {
                @Override
                public void onDownloadSuccess(File file) {
                    // Stored before the message is sent so saveData can hash the downloaded file.
                    currentFile = file;
                    Message message = new Message();
                    message.obj = file;
                    message.what = MESSAGE_SUCCESS;
                    mHandler.sendMessage(message);
                }

                @Override
                public void onDownloading(int aProgress) {
                    Message message = mHandler.obtainMessage();
                    message.what = MESSAGE_PROGRESS;// 文件下载进度
                    message.obj = aProgress;
                    mHandler.sendMessage(message);// 更新进度条
                }

                @Override
                public void onDownloadFailed(Exception aError) {
                    mHandler.sendEmptyMessage(MESSAGE_FAIL);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void getVideoParams(VideoParams aData) {
        mParams = aData;
        url = mParams.cwurl;
        int index = -1;
        String endTxt = "";
        if (!TextUtils.isEmpty(url) && (index = url.lastIndexOf(".")) > 0 && index > url.lastIndexOf("/")) {
            endTxt = url.substring(index);
        }
        fileName = mParams.mCwidName + endTxt;
        showName = mParams.mCwidName;
        if (mFileName != null && !StringUtils.isEmpty(fileName)) {
            mFileName.setText(TextUtils.isEmpty(showName) ? fileName : showName);
        }

        checkDownloadFile();
    }

    @Override
    public void onClick(View aView) {
        // Back closes the screen; tapping the file name reopens the file once currentFile is
        // known.
        if (aView.getId() == R.id.head_back) {
            finish();
        } else if (mFileName == aView) {
            if (currentFile != null) openFileWithPath(currentFile);
        }
    }

    /**
     * Passes the File and params to the reader screen in a bundle and finishes this one, so the
     * reader replaces it; skipped while the screen is not visible.
     */
    private void openFileWithPath(File aFile) {
        try {
            if (!mIsVisible) return;
            Bundle bundle = CachePools.getBundle();
            bundle.putSerializable("file", aFile);
            bundle.putParcelable("video_extra_params", mParams);
            JumpRouter2.jump(FileDownLoadSplatActivity.this, SplatTbsReaderActivity.class, bundle);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles every message on mHandler's thread and makes all view updates for the download flow.
     */
    private class ProgressHandler extends Handler {
        private TextView mFileNameDesc;
        private CircleProgressBar mCircleProgressBar;

        private WeakReference<FileDownLoadSplatActivity> mActivity;

        public ProgressHandler(FileDownLoadSplatActivity aActivity, TextView aDescView, CircleProgressBar aBar) {
            this.mActivity = new WeakReference<FileDownLoadSplatActivity>(aActivity);
            this.mFileNameDesc = aDescView;
            this.mCircleProgressBar = aBar;
        }

        @Override
        public void handleMessage(Message aMsg) {
            super.handleMessage(aMsg);
            switch (aMsg.what) {
                // Posted by checkDownloadFile when no fresh record is found.
                case MESSAGE_DOWNLOAD:
                    mActivity.get().downloadFile();
                    break;
                case MESSAGE_SUCCESS:
                    File downloadedFile = (File) aMsg.obj;
                    if (downloadedFile == null) {
                        if (mFileNameDesc != null) {
                            mFileNameDesc.setText("下载失败");
                        }
                    } else {
                        // saveData runs on its own thread and reads currentFile, which the success
                        // callback set before posting.
                        saveData();
                        openFileWithPath(downloadedFile);
                        mFileNameDesc.setText("下载完成");
                    }
                    break;

                case MESSAGE_FAIL:
                    mFileNameDesc.setText("下载失败");
                    break;

                case MESSAGE_PROGRESS:
                    // The progress arrives boxed as an Integer and is unboxed by the cast.
                    int progress = (int) aMsg.obj;
                    mCircleProgressBar.setProgress(progress);
                    break;

                // Posted with a record saved less than EXPIRE_TIME ago: the views show completion
                // at 100 and the recorded local path is opened without downloading.
                case MESSAGE_FINISH:
                    FileDownLoadTable data = (FileDownLoadTable) aMsg.obj;
                    if (data != null) {
                        if (mActivity.get().mFileNameDesc != null) {
                            mActivity.get().mFileNameDesc.setText("下载完成");
                        }
                        if (mActivity.get().mCircleProgressBar != null) {
                            mActivity.get().mCircleProgressBar.setProgress(100);
                        }

                        if (!StringUtils.isEmpty(data.getLocalpath())) {
                            mActivity.get().currentFile = new File(data.getLocalpath());
                            openFileWithPath(mActivity.get().currentFile);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * A missing local file goes straight to downloadFile on the calling thread. When the file
     * exists, or the folder or name is empty, a worker thread consults the table: no table, no
     * record for the URL, or any exception posts MESSAGE_DOWNLOAD; a record older than EXPIRE_TIME
     * is deleted first and then MESSAGE_DOWNLOAD is posted; a newer one posts MESSAGE_FINISH.
     */
    private void checkDownloadFile() {
        if (!StringUtils.isEmpty(localFilePath) && !StringUtils.isEmpty(fileName)) {
            File file = new File(localFilePath + fileName);
            if (!file.exists()) {
                downloadFile();
                return;
            }
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    int vision = LDBHelper.getTableVision(FileDownLoadSplatActivity.this, FileDownLoadTable.class);
                    if (vision <= 0) {
                        mHandler.sendEmptyMessage(MESSAGE_DOWNLOAD);
                        return;
                    }
                    QueryBuilder queryBuilder = LDBHelper.getQueryBuilder(FileDownLoadSplatActivity.this, FileDownLoadTable.class);
                    if (queryBuilder != null) {
                        queryBuilder.where().eq("url", url);
                        FileDownLoadTable temp = LDBHelper.queryForFirst(FileDownLoadSplatActivity.this, FileDownLoadTable.class, queryBuilder.prepare());
                        if (temp != null) {
                            Date tempDate = temp.getTime();
                            if (tempDate != null) {
                                // Age in milliseconds: a record saved 90 minutes ago gives
                                // 5,400,000, above the 3,600,000 limit, so it is replaced; one
                                // saved 30 minutes ago gives 1,800,000 and is reused.
                                long time = new Date().getTime() - tempDate.getTime();
                                if (time > EXPIRE_TIME) {//文件存在，但是记录已过期
                                    LDBHelper.delete(FileDownLoadSplatActivity.this, FileDownLoadTable.class, temp);
                                    mHandler.sendEmptyMessage(MESSAGE_DOWNLOAD);
                                } else {
                                    Message message = mHandler.obtainMessage();
                                    message.what = MESSAGE_FINISH;// 文件已下载
                                    message.obj = temp;
                                    mHandler.sendMessage(message);
                                }
                            }
                        } else {
                            mHandler.sendEmptyMessage(MESSAGE_DOWNLOAD);
                        }
                    } else {
                        mHandler.sendEmptyMessage(MESSAGE_DOWNLOAD);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mHandler.sendEmptyMessage(MESSAGE_DOWNLOAD);
                }
            }
        }).start();
    }

    /**
     * On a worker thread, creates the table if absent and gives up if that fails, deletes the
     * existing record for the URL, then inserts a new one with a random id, local path, names,
     * URL, current time and, when hashing succeeds, the file's MD5, so each save leaves one
     * current record for its URL.
     */
    private void saveData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    int vision = LDBHelper.getTableVision(FileDownLoadSplatActivity.this, FileDownLoadTable.class);
                    vision = (vision <= 0
                            ? LDBHelper.createTable(FileDownLoadSplatActivity.this, FileDownLoadTable.class) : vision);
                    if (vision <= 0) return;
                    QueryBuilder queryBuilder = LDBHelper.getQueryBuilder(FileDownLoadSplatActivity.this, FileDownLoadTable.class);
                    if (queryBuilder != null) {
                        queryBuilder.where().eq("url", url);
                        FileDownLoadTable temp = LDBHelper.queryForFirst(FileDownLoadSplatActivity.this, FileDownLoadTable.class, queryBuilder.prepare());
                        if (temp != null) {
                            LDBHelper.delete(FileDownLoadSplatActivity.this, FileDownLoadTable.class, temp);
                        }
                    }
                    FileDownLoadTable data = new FileDownLoadTable();
                    data.setId(UUID.randomUUID().toString());
                    data.setLocalpath(localFilePath + fileName);
                    data.setName(fileName);
                    data.setShowname(showName);
                    data.setNamepath(namePath);
                    data.setUrl(url);
                    data.setTime(new Date());
                    if (currentFile != null) {
                        String md5 = ZipUtil.getFileMD5(currentFile);
                        if (!StringUtils.isEmpty(md5)) {
                            data.setMd5(md5);
                        }
                    }
                    LDBHelper.create(FileDownLoadSplatActivity.this, FileDownLoadTable.class, data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Equals 3,600,000 ms, compared with a record's age in checkDownloadFile.
     */
    private final static long EXPIRE_TIME = 1 * 60 * 60 * 1000;//过期是1小时


    /**
     * Marks the screen hidden so pending messages open nothing, and tells the presenter the screen
     * is finished.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mIsVisible = false;
        if (mPresenter != null) {
            mPresenter.setFinished();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mIsVisible = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        mIsVisible = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        mIsVisible = true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        mIsVisible = true;
    }
}
