/*
 * Previews a local file passed in the "file" extra. When the reader can open the file's type, it
 * is shown inside a TbsReaderView. Otherwise it is handed to another app through an ACTION_VIEW
 * intent and this screen closes. initView reads the file, sets up the toolbar and adds the reader
 * view to the root layout. showOffice then creates the temp folder the reader is given and chooses
 * between the two paths, and onDestroy stops the reader view.
 */
package com.quarador.android.ouc.moduleim.tbsview.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.quarador.android.ouc.modulebase.base.BaseActivity;
import com.quarador.android.ouc.moduleim.R;
import com.quarador.android.ouc.moduleim.tbsview.FileVo;
import com.quarador.android.ouc.moduleim.tbsview.utils.FileUtil;
import com.quarador.android.ouc.moduleim.tbsview.utils.RxUtils;
import com.tencent.smtt.sdk.TbsReaderView;
import com.solmera.app.util.Util;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.Locale;

public class TbsReaderActivity extends BaseActivity implements TbsReaderView.ReaderCallback {

    private Toolbar mToolbar;
    private TextView mToolbarMiddleTitle;

    TbsReaderView tbsReaderView;
    NumberProgressBar progressBar;
    private String officeUrl = "";
    private String officeSaveName = "";
    /**
     * Folder on external storage passed to the reader as "tempPath". showOffice creates it when
     * missing.
     */
    private String tbsReaderTemp = Environment.getExternalStorageDirectory() + "/TbsReaderTemp";
    FrameLayout li_root;
    File file;

    @Override
    public int getContentViewId(Bundle savedInstanceState) {
        return R.layout.activity_tbs_reader;
    }

    private void initListerner() {
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initView() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            // Reads the "file" entry that IMFileDownLoadActivity puts in its bundle.
            file = (File) bundle.getSerializable("file");
        }
        mToolbar = (Toolbar) findViewById(R.id.bb_toolbar);
        mToolbarMiddleTitle = (TextView) findViewById(R.id.bb_toolbar_middle_title);
        mToolbarMiddleTitle.setVisibility(View.VISIBLE);
        mToolbarMiddleTitle.setText("文件预览");
        progressBar = (NumberProgressBar) findViewById(R.id.number_progress_bar);
        tbsReaderView = getTbsView();
        li_root = (FrameLayout) findViewById(R.id.li_root);
        // With no reader view nothing is added to li_root, and showOffice later takes the
        // external-app path.
        if (tbsReaderView != null) {
            li_root.addView(tbsReaderView);
        }
        initListerner();
        FileVo fileVo = new FileVo();
        fileVo.setFile(file);
        showOffice(fileVo);
    }

    /**
     * Only the file and the progress of vo are used.
     */
    private void showOffice(FileVo vo) {
        progressBar.setProgress(vo.getProgress());
        file = vo.getFile();
        File mFileTemp = new File(tbsReaderTemp);
        //创建用于存储插件解压文件的文件夹
        if (!mFileTemp.exists()) {
            // mkdir creates just the last folder level. A failure is only logged, and the open is
            // still attempted.
            if (!mFileTemp.mkdir()) {
                Log.d("print", "创建/TbsReaderTemp失败！！！！！");
            }
        }
        Bundle localBundle = new Bundle();
        localBundle.putString("filePath", file.toString());
        localBundle.putString("tempPath", tbsReaderTemp);
        if (tbsReaderView == null) {
            tbsReaderView = getTbsView();
        }
        // preOpen is asked with the type FileUtil derives from the path. A null reader view or a
        // refusal leads to the external-app branch.
        boolean result = tbsReaderView != null && tbsReaderView.preOpen(FileUtil.getFileType(file.toString()), false);
        if (result) {
            try {
                // The bundle carries the file path and the temp folder under "filePath" and
                // "tempPath". An exception shows a toast and leaves the activity open.
                tbsReaderView.openFile(localBundle);
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(this, "无法打开该文件", Toast.LENGTH_SHORT).show();
            }
        } else {
            if (file != null) {
                // 获取文件后缀名
                String fileName = file.getName();
                String mime = "*/*";
                int dotIndex = fileName.lastIndexOf(".");
                if (dotIndex > 0) {
                    String end = fileName.substring(dotIndex, fileName.length()).toLowerCase(Locale.ROOT);
                    if (end != null && !end.isEmpty()) {
                        mime = Util.getMIME(end);
                    }
                    if (mime == null || mime.isEmpty()) {
                        mime = "*/*";
                    }
                }
                // 意图打开文件
                Intent openFileIntent = new Intent(android.content.Intent.ACTION_VIEW);
                openFileIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Uri data;
                if (Build.VERSION.SDK_INT >= 24) {
                    openFileIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    data = FileProvider.getUriForFile(this, "com.quarador.android.ouc.FileProvider", file);
                } else {
                    data = Uri.fromFile(file);
                }
                openFileIntent.setDataAndType(data, mime);
                startActivity(openFileIntent);
                // The preview screen closes once the other app has been started.
                finish();
            }
        }
    }

    private void showProgress(final int progress) {
        // Sends the value through RxUtils.schedulersTransformer before setting the bar. The
        // emitted integer and the captured progress hold the same value.
        Observable.just(progress).compose(RxUtils.schedulersTransformer()).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer integer) throws Exception {
                progressBar.setProgress(progress);
            }
        });
    }

    @Override
    public void onCallBackAction(Integer integer, Object o, Object o2) {
    }

    /**
     * null when the X5 SDK has no document reader (its TbsReaderView refuses to be made); the file
     * then opens in another app.
     */
    private TbsReaderView getTbsView() {
        try {
            return new TbsReaderView(this, this);
        } catch (IllegalAccessError e) {
            return null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only a reader view that was actually created is stopped.
        if (tbsReaderView != null) {
            tbsReaderView.onStop();
        }
    }
}
