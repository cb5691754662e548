/*
 * Shows download progress for one document and then opens it in TbsReaderActivity. onCreate reads
 * the url, the names and the target file name from the intent. checkDownloadFile then decides what
 * to do: a missing local file starts DownloadUtil at once, while otherwise a background thread
 * looks up the url in FileDownLoadTable and reuses a record under an hour old or downloads again.
 * Background work and download callbacks reach the views only through ProgressHandler messages.
 * After a successful download, saveData writes the path, time and MD5 to the table on its own
 * thread, and the file is opened.
 */
package com.quarador.android.ouc.moduleim.tbsview.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.quarador.LEAP.Base.Util.StringUtils;
import com.quarador.android.database.LDBHelper;
import com.quarador.android.ouc.modulebase.cachepool.CachePools;
import com.quarador.android.ouc.modulebase.common.FolderConstants;
import com.quarador.android.ouc.modulebase.jump.JumpRouter2;
import com.quarador.android.util.ZipUtil;
import com.quarador.longriseweexlibrary.R;
import com.j256.ormlite.stmt.QueryBuilder;
import com.solmera.app.FileDownLoadTable;
import com.solmera.app.ui.CircleProgressBar;
import com.solmera.app.util.DownloadUtil;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.UUID;

/**
 * 自定义文件下载
 */

public class IMFileDownLoadActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Message codes for ProgressHandler: download succeeded, download failed, progress update,
     * start a download, and reuse of a recorded download.
     */
    private static final int MESSAGE_SUCCESS = 100;
    private static final int MESSAGE_FAIL = 101;
    private static final int MESSAGE_PROGRESS = 102;
    private static final int MESSAGE_DOWNLOAD = 103;
    private static final int MESSAGE_FINISH = 104;

    /**
     * One hour in milliseconds (60 × 60 × 1000 = 3,600,000). A recorded download older than this
     * is deleted and fetched again.
     */
    private static final long EXPIRE_TIME = 60 * 60 * 1000;

    private String url;
    private String showName;
    private String namePath;
    private String providerString;
    private String localFilePath;
    private String fileName;

    private TextView mFileName;
    private TextView mFileNameDesc;
    private CircleProgressBar mCircleProgressBar;
    private ProgressHandler mHandler;
    /**
     * Set when a download succeeds or a recorded one is reused. Tapping the file name opens a file
     * only once this is non-null.
     */
    private File currentFile;
    /**
     * Read by openFileWithPath, which starts no reader while it is false. It is set true in
     * onStart, onResume and onPause, and false in onStop and onDestroy.
     */
    private boolean mIsVisible = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quarador_download);
        initView();
        initData();
        checkDownloadFile();
    }

    private void initView() {
        mFileName = (TextView) findViewById(R.id.fileName);
        mFileName.setOnClickListener(this);
        mFileNameDesc = (TextView) findViewById(R.id.downLoadDesc);
        mCircleProgressBar = (CircleProgressBar) findViewById(R.id.circleProcessBar);
        mCircleProgressBar.setBackgroundColor(Color.WHITE);
        RelativeLayout mRelativeLayout = (RelativeLayout) findViewById(R.id.head_back);
        mRelativeLayout.setOnClickListener(this);
    }

    private void initData() {
        // Created after initView, so the handler holds the progress views that initView has
        // already looked up rather than nulls.
        mHandler = new ProgressHandler(IMFileDownLoadActivity.this, mFileNameDesc, mCircleProgressBar);
        url = getIntent().getStringExtra("url");
        showName = getIntent().getStringExtra("showName");
        namePath = getIntent().getStringExtra("namePath");
        providerString = getIntent().getStringExtra("providerString");
        fileName = getIntent().getStringExtra("fileName");
        localFilePath = FolderConstants.DOCUMENTS_PATH;
        // A fileName that resolves outside the documents folder, such as "../x.pdf", is dropped.
        // downloadFile then has no name to write to, and checkDownloadFile goes straight to the
        // table lookup.
        if (!StringUtils.isEmpty(fileName) && !isInsideFolder(localFilePath, fileName)) {
            fileName = null;
        }
        if (mFileName != null && !StringUtils.isEmpty(fileName)) {
            mFileName.setText((showName == null || showName.isEmpty()) ? fileName : showName);
        }
    }

    /**
     * Builds the target by plain concatenation, like the other paths here, so folder is expected
     * to end with a separator. Canonical paths resolve ".." and symbolic links. The trailing
     * separator on the base stops "/docs2/a" from matching a base of "/docs". Any IOException
     * counts as outside.
     */
    private static boolean isInsideFolder(String folder, String name) {
        try {
            String base = new File(folder == null ? "" : folder).getCanonicalPath();
            String target = new File((folder == null ? "" : folder) + name).getCanonicalPath();
            return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    private void downloadFile() {
        try {
            if (mFileNameDesc != null) {
                mFileNameDesc.setText("正在下载...");
            }
            if (mCircleProgressBar != null) {
                mCircleProgressBar.setProgress(0);
            }
            // The text and progress are reset before this check, even when the method then returns
            // without downloading.
            if (StringUtils.isEmpty(url) || StringUtils.isEmpty(localFilePath) || StringUtils.isEmpty(fileName)) {
                return;
            }
            // The success callback stores the file in currentFile before posting. Every listener
            // result reaches the views only through mHandler.
            DownloadUtil.get().download(url, localFilePath, fileName, new DownloadUtil.OnDownloadListener() {
                @Override
                public void onDownloadSuccess(File file) {
                    currentFile = file;
                    Message message = new Message();
                    message.obj = file;
                    message.what = MESSAGE_SUCCESS;
                    mHandler.sendMessage(message);
                }

                @Override
                public void onDownloading(int progress) {
                    Message message = mHandler.obtainMessage();
                    message.what = MESSAGE_PROGRESS;
                    // The int progress is boxed into obj and unboxed by the (int) cast in
                    // handleMessage.
                    message.obj = progress;
                    mHandler.sendMessage(message);
                }

                @Override
                public void onDownloadFailed(Exception e) {
                    mHandler.sendEmptyMessage(MESSAGE_FAIL);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        // The back header closes the screen. Tapping the file name reopens the file after a
        // download or reuse has set currentFile.
        if (view.getId() == R.id.head_back) {
            finish();
        } else if (mFileName == view) {
            if (currentFile != null) {
                openFileWithPath(currentFile);
            }
        }

    }

    /**
     * After the jump this activity finishes. "file" is the key that TbsReaderActivity reads from
     * its extras.
     */
    private void openFileWithPath(File file) {
        try {
            if (!mIsVisible) return;
            Bundle bundle = CachePools.getBundle();
            bundle.putSerializable("file", file);
            JumpRouter2.jump(IMFileDownLoadActivity.this, TbsReaderActivity.class, bundle);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * A file already on disk is not opened directly; the table record decides. An existing file
     * with no record, or with a record over an hour old, is downloaded again. For example, a
     * record stamped 90 minutes ago gives tempTime 5,400,000 > 3,600,000, so it is deleted and a
     * download starts. One from 10 minutes ago (600,000) is reused.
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
                    // A version of 0 or below means saveData has never created the table, so no
                    // record can exist and a download is requested.
                    int DBVersion = LDBHelper.getTableVision(IMFileDownLoadActivity.this, FileDownLoadTable.class);
                    if (DBVersion <= 0) {
                        mHandler.sendEmptyMessage(MESSAGE_DOWNLOAD);
                    } else {
                        QueryBuilder<FileDownLoadTable, Integer> queryBuilder = LDBHelper.getQueryBuilder(IMFileDownLoadActivity.this, FileDownLoadTable.class);
                        if (queryBuilder != null) {
                            queryBuilder.where().eq("url", url);
                            FileDownLoadTable download = LDBHelper.queryForFirst(IMFileDownLoadActivity.this, FileDownLoadTable.class, queryBuilder.prepare());
                            if (download != null) {
                                Date downDate = download.getTime();
                                // With a null time no message is sent, and the screen stays as it
                                // is.
                                if (downDate != null) {
                                    long curentTime = new Date().getTime();
                                    long downTime = downDate.getTime();
                                    long tempTime = curentTime - downTime;
                                    if (tempTime > EXPIRE_TIME) {
                                        LDBHelper.delete(IMFileDownLoadActivity.this, FileDownLoadTable.class, download);
                                        mHandler.sendEmptyMessage(MESSAGE_DOWNLOAD);
                                    } else {
                                        Message message = mHandler.obtainMessage();
                                        message.what = MESSAGE_FINISH;
                                        message.obj = download;
                                        mHandler.sendMessage(message);
                                    }
                                }
                            } else {
                                mHandler.sendEmptyMessage(MESSAGE_DOWNLOAD);
                            }
                        } else {
                            mHandler.sendEmptyMessage(MESSAGE_DOWNLOAD);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any failure during the lookup falls back to downloading.
                    mHandler.sendEmptyMessage(MESSAGE_DOWNLOAD);
                }
            }
        }).start();
    }

    /**
     * Created with no Looper argument in onCreate, so it runs on the main thread, and every view
     * update below happens there. Besides the weak activity reference, it calls the activity's
     * members such as openFileWithPath directly.
     */
    private class ProgressHandler extends Handler {
        private WeakReference<IMFileDownLoadActivity> mActivity;
        private TextView mFileNameDesc;
        private CircleProgressBar mCircleProgressBar;

        public ProgressHandler(IMFileDownLoadActivity fileDownLoadActivity, TextView downFileName, CircleProgressBar circleProgressBar) {
            mActivity = new WeakReference<IMFileDownLoadActivity>(fileDownLoadActivity);
            this.mFileNameDesc = downFileName;
            this.mCircleProgressBar = circleProgressBar;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MESSAGE_FAIL:
                    this.mFileNameDesc.setText("下载失败");
                    break;
                case MESSAGE_SUCCESS:
                    File tempFile = (File) msg.obj;
                    if (tempFile == null) {
                        if (mFileNameDesc != null) {
                            mFileNameDesc.setText("下载失败");
                        }
                    } else {
                        // saveData works from the activity's fields on its own thread, so the
                        // record is still written after openFileWithPath finishes the activity.
                        saveData();
                        openFileWithPath(tempFile);
                        this.mFileNameDesc.setText("下载完成");
                    }
                    break;
                case MESSAGE_PROGRESS:
                    int progress = (int) msg.obj;
                    mCircleProgressBar.setProgress(progress);
                    break;
                case MESSAGE_DOWNLOAD:
                    mActivity.get().downloadFile();
                    break;
                case MESSAGE_FINISH:
                    // Reuse path: the bar is shown as complete, and the recorded local path is
                    // opened rather than the current fileName.
                    FileDownLoadTable download = (FileDownLoadTable) msg.obj;
                    if (download != null) {
                        if (mActivity.get().mFileNameDesc != null) {
                            mActivity.get().mFileNameDesc.setText("下载完成");
                        }
                        if (mActivity.get().mCircleProgressBar != null) {
                            mActivity.get().mCircleProgressBar.setProgress(100);
                        }
                        if (!StringUtils.isEmpty(download.getLocalpath())) {
                            mActivity.get().currentFile = new File(download.getLocalpath());
                            openFileWithPath(mActivity.get().currentFile);
                        }
                    }
                    break;
            }
        }
    }


    /**
     * Creates the table on first use and replaces any earlier record for the same url. The new row
     * gets a random UUID id, the path localFilePath + fileName, the current time and, when
     * available, the MD5 of currentFile. The stored time is what checkDownloadFile compares
     * against EXPIRE_TIME.
     */
    private void saveData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    int version = LDBHelper.getTableVision(IMFileDownLoadActivity.this, FileDownLoadTable.class);
                    if (version <= 0) {
                        version = LDBHelper.createTable(IMFileDownLoadActivity.this, FileDownLoadTable.class);
                    }
                    // If creating the table also fails, nothing is saved.
                    if (version <= 0) return;
                    QueryBuilder<FileDownLoadTable, Integer> queryBuilder = LDBHelper.getQueryBuilder(IMFileDownLoadActivity.this, FileDownLoadTable.class);
                    if (queryBuilder != null) {
                        queryBuilder.where().eq("url", url);
                        FileDownLoadTable download = LDBHelper.queryForFirst(IMFileDownLoadActivity.this, FileDownLoadTable.class, queryBuilder.prepare());
                        if (download != null) {
                            LDBHelper.delete(IMFileDownLoadActivity.this, FileDownLoadTable.class, download);
                        }
                    }
                    FileDownLoadTable table = new FileDownLoadTable();
                    table.setId(UUID.randomUUID().toString());
                    table.setLocalpath(localFilePath + fileName);
                    table.setName(fileName);
                    table.setShowname(showName);
                    table.setNamepath(namePath);
                    table.setUrl(url);
                    table.setTime(new Date());
                    // currentFile is set in onDownloadSuccess before the success message is
                    // posted. An empty MD5 result leaves that column unset.
                    if (currentFile != null) {
                        String MD5Value = ZipUtil.getFileMD5(currentFile);
                        if (!StringUtils.isEmpty(MD5Value)) {
                            table.setMd5(MD5Value);
                        }
                    }
                    LDBHelper.create(IMFileDownLoadActivity.this, FileDownLoadTable.class, table);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        mIsVisible = false;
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
