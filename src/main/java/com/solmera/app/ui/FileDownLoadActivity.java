/*
 * Shows a download screen for one file described by Intent extras, saves it into the app's
 * external Download directory, and opens it with a viewer app; a copy recorded within the last
 * hour is reopened instead of fetched again. onCreate binds views, reads the extras and calls
 * checkDownloadFile, which downloads at once when the local file is missing, or else looks up the
 * FileDownLoadTable record for the url on a worker thread. The worker threads and download
 * callbacks do not touch views: they send what codes to ProgressHandler, which updates text and
 * progress, starts downloads and opens files. After a successful download, saveData replaces the
 * url's record with a fresh timestamp and MD5.
 */
package com.solmera.app.ui;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.quarador.LEAP.Base.Util.StringUtils;
import com.quarador.android.database.LDBHelper;
import com.quarador.android.util.ZipUtil;
import com.quarador.longriseweexlibrary.R;
import com.j256.ormlite.stmt.QueryBuilder;
import com.solmera.app.FileDownLoadTable;
import com.solmera.app.util.DownloadUtil;
import com.solmera.app.util.Util;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

/**
 * Listens for clicks on the title bar, which closes the screen, and on the file name, which
 * reopens the current file.
 */
public class FileDownLoadActivity extends AppCompatActivity implements View.OnClickListener{

    /**
     * 下载成功 - 自动打开文件
     */
    private final static int MESSAGE_SUCCESS = 100;
    /**
     * 下载失败 - 显示错误内容
     */
    private final static int MESSAGE_FAIL = 101;
    /**
     * 正在下载 - 显示进度
     */
    private final static int MESSAGE_PROGRESS = 102;
    /**
     * 开始下载
     */
    private final static int MESSAGE_DOWNLOAD = 103;
    /**
     * 下载过，直接打开文件
     */
    private final static int MESSAGE_FINISH = 104;

    /**
     * 文件太旧，重新下载
     */
    private final static long EXPIRE_TIME = 1000 * 60 * 60;

    /**
     * 显示名称
     */
    private String showName;

    /**
     * 名称路径
     */
    private String namePath;

    /**
     * 文件名称
     */
    private String fileName;

    /**
     * 下载资源路径
     */
    private String url;

    /**
     * 本地资源路径
     */
    private String localFilePath;

    /**
     * FileProvider 授权名
     */
    private String providerString;

    /**
     * 下载名称
     */
    private TextView mFileName;

    /**
     * 下载内容
     */
    private TextView mFileNameDesc;

    /**
     * 下载进度条
     */
    private CircleProgressBar mCircleProgressBar;

    /**
     * 进度条handler
     */
    private ProgressHandler mHandler;

    /**
     * 当前文件
     */
    private File currentFile;

    /**
     * 页面是否可见
     */
    private boolean mIsVisible = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: initView must bind the views before initData hands them to the
        // handler, and initData must fill url, fileName and localFilePath before checkDownloadFile
        // reads them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quarador_download);
        initView();
        initData();
        checkDownloadFile();
    }

    private void initView(){
        mFileName = (TextView)findViewById(R.id.fileName);
        mFileName.setOnClickListener(this);
        mFileNameDesc = (TextView)findViewById(R.id.downLoadDesc);
        mCircleProgressBar = (CircleProgressBar)findViewById(R.id.circleProcessBar);
        mCircleProgressBar.setBackgroundColor(Color.WHITE);
        RelativeLayout mRlTitle = (RelativeLayout) this.findViewById(R.id.head_back);
        mRlTitle.setOnClickListener(this);
    }

    private void initData(){
        // Built in onCreate on the main thread, so the handler runs messages from the worker
        // threads and download callbacks on the main looper, where view updates are allowed.
        mHandler = new ProgressHandler(this,mFileNameDesc,mCircleProgressBar);
        url = getIntent().getStringExtra("url");
        showName = getIntent().getStringExtra("showName");
        namePath = getIntent().getStringExtra("namePath");
        providerString = getIntent().getStringExtra("providerString");
        fileName = getIntent().getStringExtra("fileName");
        // The trailing slash lets later code build the file path as localFilePath + fileName.
        localFilePath = getExternalFilesDir("Download").getPath() + "/";
        if(mFileName != null && !StringUtils.isEmpty(fileName)){
            // The title prefers showName and falls back to fileName when showName is null or
            // empty; with showName null and fileName "a.pdf" it shows "a.pdf".
            mFileName.setText(showName == null ? fileName : (showName.isEmpty() ? fileName : showName));
        }
    }

    /**
     * 开始下载
     */
    private void downloadFile(){
        try {
            if (mFileNameDesc != null) {
                // The status text and progress are reset here because this also runs when an
                // expired record forces a second download.
                mFileNameDesc.setText("正在下载...");
            }
            if (mCircleProgressBar != null) {
                mCircleProgressBar.setProgress(0);
            }
            // A download starts only when url, localFilePath and fileName are all non-empty and
            // fileName resolves inside the download directory; otherwise nothing is fetched and
            // the screen stays at 0 progress.
            if(!(StringUtils.isEmpty(url)
                    || StringUtils.isEmpty(localFilePath)
                    || StringUtils.isEmpty(fileName)
                    || !isInDownloadDir(fileName))) {
                DownloadUtil.get().download(url, localFilePath, fileName, new DownloadUtil.OnDownloadListener() {

                    @Override
                    public void onDownloadSuccess(File file) {
                        // Kept so that tapping the file name can reopen it, and so that saveData
                        // can compute its MD5.
                        currentFile = file;
                        Message message = new Message();
                        message.obj = file;
                        message.what = MESSAGE_SUCCESS;
                        mHandler.sendMessage(message);
                    }

                    @Override
                    public void onDownloading(int progress) {
                        // The progress int is boxed into msg.obj and unboxed again by the
                        // MESSAGE_PROGRESS case.
                        Message message = mHandler.obtainMessage();
                        message.what = MESSAGE_PROGRESS;
                        message.obj = progress;
                        mHandler.sendMessage(message);
                    }

                    @Override
                    public void onDownloadFailed(Exception e) {
                        // The exception is not forwarded; the handler only shows the failure text.
                        mHandler.sendEmptyMessage(MESSAGE_FAIL);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Canonical paths resolve ".." and symlinks before comparing, so for a base of /x/Download the
     * name "a.pdf" gives /x/Download/a.pdf and passes, while "../a.pdf" gives /x/a.pdf and fails.
     * An empty or "." name resolves to the base itself, which lacks the trailing separator, so it
     * fails too; any IOException also returns false.
     */
    private boolean isInDownloadDir(String name){
        try {
            String base = new File(localFilePath).getCanonicalPath();
            String target = new File(localFilePath, name).getCanonicalPath();
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.head_back){
            this.finish();
        }else if (mFileName == v){
            //打开下载的文件
            if(currentFile != null){
                openFileWithPath(currentFile);
            }
        }
    }

    /**
     * 打开下载的文件
     */
    private void openFileWithPath(File file){
        try {
            // mIsVisible is false after onStop or onDestroy, so a late handler message does not
            // launch a viewer for a screen that is gone.
            if(!mIsVisible){
                return;
            }
            if(file != null){
                String fileName = file.getName();
                String ext = "*/*";
                int index = fileName.lastIndexOf(".");
                if(index > 0){
                    ext = fileName.substring(index, fileName.length()).toLowerCase(Locale.ROOT);
                    if(ext != null && !ext.isEmpty()){
                        ext = Util.getMIME(ext);
                    }
                    if(ext == null || ext.isEmpty()){
                        ext = "*/*";
                    }
                }
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Uri uri = null;
                // From API 24 the file is shared as a content URI built by FileProvider under the
                // providerString authority, with a read grant; older versions pass a plain file
                // URI.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    uri = FileProvider.getUriForFile(FileDownLoadActivity.this,providerString, file);
                }else{
                    uri = Uri.fromFile(file);
                }
                intent.setDataAndType(uri, ext);
                startActivity(intent);
                // The screen closes once the viewer is started, so a tap on the file name after a
                // successful open is not possible.
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 本地文件不存在则下载，否则查询数据，若记录未过期，直接打开文件
     */
    private void checkDownloadFile(){
        // A download starts directly only when both path parts are non-empty and the file is
        // absent; an empty fileName falls through to the database check.
        boolean isDown = false;
        if(!StringUtils.isEmpty(localFilePath)
                && !StringUtils.isEmpty(fileName)
                && !new File(localFilePath + fileName).exists()){
            isDown = true;
        }
        if(isDown){
            downloadFile();
        }else {
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // A table version above 0 is treated as the table existing; saveData
                        // creates it after the first successful download.
                        int version = LDBHelper.getTableVision(FileDownLoadActivity.this,FileDownLoadTable.class);
                        if (version > 0) {
                            QueryBuilder queryBuilder = LDBHelper.getQueryBuilder(FileDownLoadActivity.this, FileDownLoadTable.class);
                            if (queryBuilder != null) {
                                // The record is matched by url, while the file-existence check
                                // above used fileName.
                                queryBuilder.where().eq("url", url);
                                FileDownLoadTable data = LDBHelper.queryForFirst(FileDownLoadActivity.this, FileDownLoadTable.class, queryBuilder.prepare());
                                if (data != null) {
                                    Date time = data.getTime();
                                    if (time != null) {
                                        long currentTime = new Date().getTime();
                                        // Age is measured from the stored time: saved at 10:00 and
                                        // checked at 11:30 gives 5,400,000 ms, more than
                                        // 3,600,000, so the record is deleted and the file
                                        // downloaded again.
                                        boolean result = (currentTime - time.getTime()) > EXPIRE_TIME;
                                        if(result){
                                            //删除过期记录
                                            LDBHelper.delete(FileDownLoadActivity.this,FileDownLoadTable.class,data);
                                            mHandler.sendEmptyMessage(MESSAGE_DOWNLOAD);
                                        }else {
                                            Message message = mHandler.obtainMessage();
                                            message.what = MESSAGE_FINISH;
                                            message.obj = data;
                                            mHandler.sendMessage(message);
                                        }
                                    } else {
                                        // A record without a time, no record, no query builder or
                                        // no table all lead to a fresh download.
                                        mHandler.sendEmptyMessage(MESSAGE_DOWNLOAD);
                                    }
                                } else {
                                    mHandler.sendEmptyMessage(MESSAGE_DOWNLOAD);
                                }
                            } else {
                                mHandler.sendEmptyMessage(MESSAGE_DOWNLOAD);
                            }
                        } else {
                            mHandler.sendEmptyMessage(MESSAGE_DOWNLOAD);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Any database error also falls back to downloading.
                        mHandler.sendEmptyMessage(MESSAGE_DOWNLOAD);
                    }
                }
            });
            thread.start();
        }
    }

    /**
     * 保存下载需要的数据表，和 data 数据
     */
    private void saveData(){
        // Runs off the main thread because the table creation, query, delete and insert are
        // database work.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    int version = LDBHelper.getTableVision(FileDownLoadActivity.this,FileDownLoadTable.class);
                    if (version <= 0) {
                        version = LDBHelper.createTable(FileDownLoadActivity.this,FileDownLoadTable.class);
                    }
                    // If the table still cannot be created, nothing is saved and the next visit
                    // will download again.
                    if(version <= 0){
                        return;
                    }
                    QueryBuilder queryBuilder = LDBHelper.getQueryBuilder(FileDownLoadActivity.this, FileDownLoadTable.class);
                    if(queryBuilder != null){
                        queryBuilder.where().eq("url",url);
                        FileDownLoadTable data = LDBHelper.queryForFirst(FileDownLoadActivity.this,FileDownLoadTable.class,queryBuilder.prepare());
                        // Only the first record matching the url is removed before the new one is
                        // inserted.
                        if(data != null){
                            LDBHelper.delete(FileDownLoadActivity.this, FileDownLoadTable.class, data);
                        }
                    }
                    FileDownLoadTable data = new FileDownLoadTable();
                    data.setId(UUID.randomUUID().toString());
                    // This stored path is what the MESSAGE_FINISH case reopens on a later visit.
                    data.setLocalpath(localFilePath + fileName);
                    data.setName(fileName);
                    data.setShowname(showName);
                    data.setNamepath(namePath);
                    data.setUrl(url);
                    data.setTime(new Date());
                    // currentFile is assigned in onDownloadSuccess before the success message is
                    // sent, so it is normally set here; without it the record is saved without an
                    // MD5.
                    if(currentFile != null){
                        String md5 = ZipUtil.getFileMD5(currentFile);
                        if(!StringUtils.isEmpty(md5)){
                            data.setMd5(md5);
                        }
                    }
                    LDBHelper.create(FileDownLoadActivity.this,FileDownLoadTable.class,data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        thread.start();
    }

    /**
     * As an inner class it calls outer methods such as saveData and openFileWithPath directly,
     * while some cases reach the activity through the weak reference.
     */
    private class ProgressHandler extends Handler{

        private WeakReference<FileDownLoadActivity> mActivity;

        private TextView mFileNameDesc;

        private CircleProgressBar mCircleProgressBar;

        public ProgressHandler(FileDownLoadActivity activity,TextView fileNameDesc,CircleProgressBar circleProgressBar){
            this.mActivity = new WeakReference<>(activity);
            this.mFileNameDesc = fileNameDesc;
            this.mCircleProgressBar = circleProgressBar;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case MESSAGE_SUCCESS:
                    File result = (File) msg.obj;
                    // A null file is reported as a failure; otherwise the record is saved on its
                    // own thread before the file is opened and the screen finished.
                    if(result == null){
                        if(mFileNameDesc != null){
                            mFileNameDesc.setText("下载失败");
                        }
                    }else {
                        //下载成功时，保存数据
                        saveData();
                        //下载成功，打开下载的文件
                        openFileWithPath(result);
                        mFileNameDesc.setText("下载完成");
                    }
                    break;
                case MESSAGE_FAIL:
                    mFileNameDesc.setText("下载失败");
                    break;
                case MESSAGE_PROGRESS:
                    // Unboxes the Integer placed in msg.obj by onDownloading.
                    int progress = (int)msg.obj;
                    mCircleProgressBar.setProgress(progress);
                    break;
                case MESSAGE_FINISH:
                    // A record younger than an hour fills the progress to 100 and reopens the
                    // stored local path without touching the network.
                    FileDownLoadTable data = (FileDownLoadTable)msg.obj;
                    if(data != null){
                        if(mActivity.get().mFileNameDesc != null) {
                            mActivity.get().mFileNameDesc.setText("下载完成");
                        }
                        if(mActivity.get().mCircleProgressBar != null) {
                             mActivity.get().mCircleProgressBar.setProgress(100);
                        }
                        if(!StringUtils.isEmpty(data.getLocalpath())){
                            mActivity.get().currentFile = new File(data.getLocalpath());
                            openFileWithPath(mActivity.get().currentFile);
                        }
                    }
                    break;
                case MESSAGE_DOWNLOAD:
                    // Sent by the lookup thread so that downloadFile, which sets view text, runs
                    // on the main thread.
                    mActivity.get().downloadFile();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Together with onStop, clears the flag that openFileWithPath checks before starting a
        // viewer.
        mIsVisible = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onStart, onResume and onPause all set the flag back to true.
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
