/*
 * Keeps an unpacked Weex bundle on the device in step with the version published on a server.
 * checkVersion reads the stored version from preferences, and checkIsFirstInstall unpacks the zip
 * bundled in assets when nothing is stored yet. startCheckVersion then asks the server for its
 * version; if that is higher, it either downloads at once or asks first. A background thread
 * fetches the zip through DownLoadManager and hands the file back through handler, where checkMD5
 * and decompressionZIP verify it, unpack it and save the new version. zipUrl, serviceVersion,
 * serviceMD5String, bar and downloadProgressDialog are written by one step and read by a later
 * one, so setAppName, setBaseurl and setAssetsVersion must come before checkVersion.
 */
package com.quarador.android.checkVersion;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Environment;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.R;
import com.quarador.android.loaddata.newloaddata.LoadDataManager4;
import com.quarador.android.loaddata.newloaddata.LoadDataManagerFather;
import com.quarador.android.util.PrefUtils;
import com.quarador.android.util.Util;
import com.quarador.android.util.ZipUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;

/**
 * 更新Weex zip包
 *
 */
public class UpdataWeexZip implements DialogInterface.OnKeyListener {

    /**
     * Used for preferences, storage folders and every dialog; showDialog, showdownloadDialog and
     * startCheckVersion stop early when it is null.
     */
    private Context                context                 = null;
    /**
     * Created in the constructor and bound to that thread's Looper; dialogs and post-download work
     * are posted here so they run on that thread.
     */
    private Handler                handler                 = null;

    private String                 appName                 = null;                        //当前app的名字
    private String                 baseurl                 = null;
    /**
     * Default remote method name passed to getVersion; setMethodName can replace it before
     * checkVersion.
     */
    private String                 methodName              = "lbcp_getAppVersion";
    /**
     * Key under which appName is sent in the version request.
     */
    private String                 parameterName           = "appname";
    /**
     * Set in onSuccess from "cdnpath", or from baseurl plus the first "apk" entry; the download
     * runnable does nothing while it is null or empty.
     */
    private String                 zipUrl                  = null;
    /**
     * Created lazily by the download runnable and reused for later downloads; onKey calls stop on
     * it to interrupt a running download.
     */
    private DownLoadManager        _dm                     = null;

    private Dialog                 downloadProgressDialog;                                               //下载进度对话框
    /**
     * Taken from the inflated download layout and passed to getFileFromServer as its progress bar;
     * replaced each time showdownloadDialog runs.
     */
    private DownloadDialog         bar;

    private Dialog                 processDialog;
    private OnStartRefreshListener onStartRefreshListener;

    /**
     * Stays 0 until a reply carries "appversion"; decompressionZIP saves it as the current version
     * after a successful unpack.
     */
    private int                    serviceVersion          = 0;                           //服务器上的版本号
    /**
     * Version of the unpacked bundle, read from preferences; 0 means nothing has been unpacked or
     * the last unpack failed.
     */
    private int                    currentVersion;                                        //当前客户端的版本
    /**
     * Version of the zip shipped in assets; only a value above 0 lets checkIsFirstInstall unpack
     * it.
     */
    private int                    assetsVersion;

    /**
     * Expected checksum, read from the reply's "remarks" field and compared by checkMD5.
     */
    private String                 serviceMD5String;
    /**
     * Preference key that stores the unpacked bundle version across launches.
     */
    private String                 CURRENT_ZIP_VERSION_KEY = "currentZIPVersionKey";

    /**
     * Downloads one zip into the "WeexZip" external files folder and can be interrupted from
     * another thread through stop().
     */
    class DownLoadManager {

        /**
         * 是否中断下载
         */
        private volatile boolean isbreak = false;

        public DownLoadManager() {
            super();
        }

        /**
         * Returns the saved file only for a 200 response that was not stopped; a null url,
         * unmounted storage, any other status, a stop or any exception all give null.
         */
        public File getFileFromServer(String url, ProgressBar progress) throws Exception {
            if (url == null) {
                return null;
            }

            // getExternalFilesDir lives on external storage, so nothing is attempted unless it is
            // mounted.
            if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                return null;
            }

            HttpURLConnection conn = null;
            InputStream is = null;
            FileOutputStream fos = null;
            try {
                File file = null;

                URL ur = new URL(url);
                conn = (HttpURLConnection) ur.openConnection();

                if (conn == null) {
                    return null;
                }

                // Limits only the connect phase to 5000 ms; reads use the connection's default.
                conn.setConnectTimeout(5000);

                int code = conn.getResponseCode();
                // Any other status code leaves file null, so null is returned.
                if (200 == code) {
                    // Clears a stop left over from an earlier download so it does not cut this one
                    // short.
                    isbreak = false;

                    if (progress != null) {
                        // Max is the body length in bytes, matched by the running byte totals
                        // below; a 3000-byte body read as 1024, 1024 and 952 reports 1024, 2048
                        // and 3000.
                        int max = conn.getContentLength();
                        progress.setMax(max);
                    }

                    is = conn.getInputStream();
                    String zipPath = context.getExternalFilesDir("WeexZip").getPath();
                    File fileTemp = new File(zipPath);
                    if (!fileTemp.exists()) {
                        fileTemp.mkdir();
                    }
                    // A random UUID name gives each download its own file, so older zips are never
                    // overwritten.
                    String zipName = UUID.randomUUID().toString() + ".zip";
                    file = new File(zipPath, zipName);

                    if (file.exists()) {
                        file.delete();
                    }
                    file.createNewFile();

                    fos = new FileOutputStream(file);
                    BufferedInputStream bis = new BufferedInputStream(is);

                    byte[] buffer = new byte[1024];
                    int len = 0;
                    int total = 0;

                    while ((len = bis.read(buffer)) != -1) {

                        // The stop flag is checked after every read; the partial file is deleted
                        // and null returned, so the caller skips verification.
                        if (isbreak) {
                            file.delete();
                            file = null;
                            break;
                        }

                        fos.write(buffer, 0, len);

                        total += len;

                        if (progress != null) {
                            progress.setProgress(total);
                        }
                    }
                    // Streams are closed again in finally; closing an already closed stream has no
                    // effect.
                    fos.close();
                    bis.close();
                    is.close();
                }

                return file;
            } catch (Exception e) {
                // Every exception, including a malformed URL or a write error, is reported to the
                // caller only as a null file.
                return null;
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                    }
                }
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                    }
                }
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }

        public void stop() {
            // The flag is volatile so this write from the UI thread is seen by the download loop
            // on the worker thread.
            isbreak = true;
        }
    }

    /**
     * The listener fires after a successful unpack, or when the server version is not newer than
     * the current one.
     */
    public void setOnStartRefreshListener(OnStartRefreshListener onStartRefreshListener) {
        this.onStartRefreshListener = onStartRefreshListener;
    }

    public interface OnStartRefreshListener {
        void onRefresh();
    }

    /**
     * Must be set before checkVersion for the bundled asset zip to be unpacked on first launch.
     */
    public void setAssetsVersion(int assetsVersion) {
        this.assetsVersion = assetsVersion;
    }

    public UpdataWeexZip(Context context) {
        this.context = context;
        // new Handler() binds to the constructing thread's Looper, so the constructor must run on
        // a thread that has one.
        handler = new Handler();
    }

    public void setAppName(String appName) {
        this.appName = appName;
        // checkVersion reads this preference again, so the value read here is refreshed before any
        // comparison.
        currentVersion = PrefUtils.getInt(context, CURRENT_ZIP_VERSION_KEY, 0);
    }

    public void setMethodName(String methodName) {
        this.methodName = methodName;
    }

    public void setParameterName(String parameterName) {
        this.parameterName = parameterName;
    }

    /**
     * 服务器域名
     *
     * @param baseurl
     */
    public void setBaseurl(String baseurl) {
        this.baseurl = baseurl;
    }

    /**
     * Runs on the "downloadapkBackground" thread. It downloads, then posts back to handler to
     * close the progress dialog and verify the file; when the file is null or missing, the dialog
     * just closes.
     */
    private Runnable _doDownLoadApk = new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                if (zipUrl == null || "".equals(zipUrl)) {
                                                    return;
                                                }

                                                if (_dm == null) {
                                                    _dm = new DownLoadManager();
                                                }

                                                // bar was already set, because both places that
                                                // start this thread call showdownloadDialog first.
                                                final File ziFile = _dm.getFileFromServer(zipUrl, bar);

                                                if (handler != null) {
                                                    handler.post(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            downloadProgressDialog.dismiss();
                                                            if (ziFile != null && ziFile.exists()) {
                                                                checkMD5(ziFile);
                                                            }
                                                        }
                                                    });
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    };

    /**
     * Posting lets server callbacks on any thread show the failure dialog on the handler's thread.
     */
    private void postLoadFailDialog() {
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    showLoadFailDialog();
                }
            });
        }
    }

    /**
     * The dialog can't be cancelled by back or by touching outside; its only button closes it and
     * calls checkVersion, which reruns the whole flow, including the first-install check.
     */
    private void showLoadFailDialog() {
        final Dialog exitDialog = new Dialog(context, R.style.dialog_style);
        exitDialog.setCanceledOnTouchOutside(false);
        exitDialog.setCancelable(false);

        int radius = Util.dip2px(context, 10);

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.parseColor("#287AC4"));

        int padding = Util.dip2px(context, 10);
        TextView text = new TextView(context);
        text.setGravity(Gravity.CENTER);
        text.setText("温馨提示");
        text.setTextSize(17);
        text.setTextColor(Color.WHITE);
        text.setPadding(0, padding, 0, padding);
        layout.addView(text, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        LinearLayout ll = new LinearLayout(context);
        ll.setGravity(Gravity.CENTER_HORIZONTAL);
        ll.setOrientation(LinearLayout.VERTICAL);
        ll.setBackgroundColor(Color.WHITE);
        // The content is 70% of the screen width; on a 1080-pixel screen that is 756 pixels.
        double width = Util.getScreenWidth(context) * 0.7;
        layout.addView(ll, (int) width, ViewGroup.LayoutParams.WRAP_CONTENT);

        padding = Util.dip2px(context, 20);
        TextView tv = new TextView(context);
        tv.setPadding(0, padding, 0, padding);
        tv.setBackgroundColor(Color.WHITE);
        tv.setGravity(Gravity.CENTER);
        tv.setText("数据初始化失败，请重试。");
        tv.setTextSize(17);
        tv.setTextColor(Color.parseColor("#AA000000"));
        LinearLayout.LayoutParams lllp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lllp.weight = 1;
        ll.addView(tv, lllp);

        View view = new View(context);
        view.setBackgroundColor(Color.parseColor("#E0E0E0"));
        ll.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, 1);

        LinearLayout ll2 = new LinearLayout(context);
        ll.addView(ll2, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        Button btn = new Button(context);
        btn.setBackgroundColor(Color.WHITE);
        btn.setText("确定");
        btn.setTextColor(Color.parseColor("#AA000000"));
        btn.setTextSize(15);
        lllp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, Util.dip2px(context, 45));
        lllp.weight = 1;
        ll2.addView(btn, lllp);
        btn.setTag(null);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitDialog.cancel();
                // Retrying starts from checkVersion, so the stored version is re-read before the
                // server is asked again.
                checkVersion();
            }
        });

        exitDialog.setContentView(layout);

        exitDialog.show();
    }

    /**
     * 显示Dialog
     *
     * @param url
     */
    private void showDialog(String url) {
        // Prompt for an update the server did not force; pressing the button starts the same
        // download as a forced update.
        if (context == null) {
            return;
        }

        if (url == null || "".equals(url)) {
            return;
        }

        // Non-cancelable, so the button is the only way forward and an offered update can't be
        // declined here.
        final Dialog exitDialog = new Dialog(context, R.style.dialog_style);
        exitDialog.setCanceledOnTouchOutside(false);
        exitDialog.setCancelable(false);

        int radius = Util.dip2px(context, 10);

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.parseColor("#287AC4"));

        int padding = Util.dip2px(context, 10);
        TextView text = new TextView(context);
        text.setGravity(Gravity.CENTER);
        text.setText("温馨提示");
        text.setTextSize(17);
        text.setTextColor(Color.WHITE);
        text.setPadding(0, padding, 0, padding);
        layout.addView(text, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        LinearLayout ll = new LinearLayout(context);
        ll.setGravity(Gravity.CENTER_HORIZONTAL);
        ll.setOrientation(LinearLayout.VERTICAL);
        ll.setBackgroundColor(Color.WHITE);
        double width = Util.getScreenWidth(context) * 0.7;
        layout.addView(ll, (int) width, ViewGroup.LayoutParams.WRAP_CONTENT);

        padding = Util.dip2px(context, 20);
        TextView tv = new TextView(context);
        tv.setPadding(0, padding, 0, padding);
        tv.setBackgroundColor(Color.WHITE);
        tv.setGravity(Gravity.CENTER);
        tv.setText("有新的更新包，请及时更新。");
        tv.setTextSize(17);
        tv.setTextColor(Color.parseColor("#AA000000"));
        LinearLayout.LayoutParams lllp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lllp.weight = 1;
        ll.addView(tv, lllp);

        View view = new View(context);
        view.setBackgroundColor(Color.parseColor("#E0E0E0"));
        ll.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, 1);

        LinearLayout ll2 = new LinearLayout(context);
        ll.addView(ll2, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        float[] radii = new float[8];
        radii[0] = 0;
        radii[1] = 0;
        radii[2] = 0;
        radii[3] = 0;
        radii[4] = radius;
        radii[5] = radius;
        radii[6] = radius;
        radii[7] = radius;

        Button btn = new Button(context);
        btn.setBackgroundColor(Color.WHITE);
        btn.setText("确定");
        btn.setTextColor(Color.parseColor("#AA000000"));
        btn.setTextSize(15);
        lllp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, Util.dip2px(context, 45));
        lllp.weight = 1;
        ll2.addView(btn, lllp);
        btn.setTag(null);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitDialog.cancel();

                // The progress dialog is shown before the thread starts so bar is assigned before
                // the runnable reads it.
                showdownloadDialog();
                new Thread(null, _doDownLoadApk, "downloadapkBackground").start();
            }
        });

        exitDialog.setContentView(layout);

        exitDialog.show();
    }

    /**
     * 显示下载的Dialog
     */
    private void showdownloadDialog() {
        if (context == null) {
            return;
        }

        // The layout must contain a view with id download_dialog whose type fits bar, since that
        // view receives the download progress.
        View view = View.inflate(context, R.layout.checkversion_download_dialog_layout, null);
        bar = view.findViewById(R.id.download_dialog);

        downloadProgressDialog = new Dialog(context, R.style.dialog_style);
        downloadProgressDialog.setCancelable(false);
        downloadProgressDialog.setCanceledOnTouchOutside(false);

        double width = Util.getScreenWidth(context) * 0.8;
        // -2 is ViewGroup.LayoutParams.WRAP_CONTENT; the width is 80% of the screen, e.g. 864
        // pixels on a 1080-pixel screen.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams((int) width, -2);

        downloadProgressDialog.setContentView(view, params);
        downloadProgressDialog.show();
    }

    public void checkVersion() {
        // Re-reads the stored version so that a retry sees any value saved by an earlier unpack or
        // failure.
        currentVersion = PrefUtils.getInt(context, CURRENT_ZIP_VERSION_KEY, 0);

        checkIsFirstInstall();
    }

    /**
     * 判断是否第一次安装APP
     */
    private void checkIsFirstInstall() {
        // Unpacks only when nothing is stored and a bundled version is set; with stored 0 and
        // assets 3, appName.zip is unpacked and 3 is stored, so the server check compares against
        // 3. If the asset file is absent, it goes straight to the server check.
        if (currentVersion <= 0 && assetsVersion > 0) {
            String fileName = appName + ".zip";
            if (Util.assetsExistWithFileName(context, fileName)) {
                // Deletes the old Weex folder first so files from an earlier bundle do not mix
                // with the new one.
                File file = new File(context.getExternalFilesDir("Weex").getPath());
                if (file.exists()) {
                    Util.delDir(file);
                }

                file.mkdirs();

                try {
                    ZipUtil.unZip(context, fileName, file.getPath());

                    if (onStartRefreshListener != null) {
                        onStartRefreshListener.onRefresh();
                    }

                    // The version is saved only when unZip finishes without an IOException;
                    // otherwise currentVersion stays at 0 or below, and the server check will
                    // offer its version.
                    currentVersion = assetsVersion;
                    PrefUtils.setInt(context, CURRENT_ZIP_VERSION_KEY, assetsVersion);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Runs whether or not the asset zip was unpacked, so a newer server bundle can replace it
        // straight away.
        startCheckVersion();
    }

    private void startCheckVersion() {
        try {
            // Without a context, app name or base URL, no request is sent and neither a dialog nor
            // the refresh listener follows.
            if (context == null || appName == null || appName.isEmpty() || baseurl == null || baseurl.isEmpty()) {
                if (handler != null) {
                    handler.sendEmptyMessage(101);
                }
                return;
            }

            EntityBean eb = new EntityBean();
            eb.set(parameterName, appName);

            LoadDataManager4.getInstance(context).getVersion(baseurl, methodName, eb, new LoadDataManagerFather.OnRequestCompleteListener() {

                @Override
                public void onSuccess(String requestName, String url, Object object) {
                    EntityBean bean = (EntityBean) object;

                    String appversion = bean.getString("appversion");
                    if (appversion != null) {
                        // When "appversion" is missing, serviceVersion keeps its earlier value,
                        // which is 0 on the first check.
                        serviceVersion = Integer.parseInt(appversion);
                    }

                    // With server 5 and current 3 the update path runs; with server 3 and current
                    // 3 only onRefresh fires.
                    if (serviceVersion > currentVersion) {

                        serviceMD5String = bean.getString("remarks", "");
                        final String upgrade = bean.getString("upgrade", "0");
                        // "cdnpath" wins; when it is null or empty, the first "apk" entry is
                        // appended to baseurl as is, with no separator added.
                        zipUrl = bean.getString("cdnpath");

                        if (zipUrl == null || "".equals(zipUrl)) {
                            String[] apkpath = (String[]) bean.get("apk", null);
                            if (apkpath == null || apkpath.length == 0) {
                                // With no usable URL the callback just returns: no dialog, no
                                // download and no refresh.
                                return;
                            }
                            String path0 = apkpath[0];
                            if (path0 != null && !"".equals(path0)) {
                                zipUrl = baseurl + path0;
                            }
                        }

                        if (handler != null) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // "1" downloads at once without asking; any other value,
                                    // including the default "0", shows the prompt, which itself
                                    // does nothing if zipUrl stayed empty.
                                    if ("1".equals(upgrade)) {
                                        showdownloadDialog();
                                        new Thread(null, _doDownLoadApk, "downloadapkBackground").start();
                                    } else {
                                        showDialog(zipUrl);
                                    }
                                }
                            });
                        }
                    } else {
                        if (onStartRefreshListener != null) {
                            onStartRefreshListener.onRefresh();
                        }
                    }
                }

                @Override
                public void onFinished(String arg0, String arg1) {

                }

                @Override
                public void onError(String arg0, String arg1, LoadDataManagerFather.ResultType arg2) {
                    // Any request error offers the retry dialog, which starts the whole check
                    // again.
                    postLoadFailDialog();
                }
            });
        } catch (Exception e) {
            // Catches exceptions thrown while the request is built or sent from this thread, and
            // offers the same retry.
            postLoadFailDialog();
        }
    }

    /**
     * Unpacks only when the computed checksum equals the server string exactly; a null checksum or
     * a mismatch deletes the download and nothing else happens.
     */
    private void checkMD5(File file) {
        String fileMD5 = ZipUtil.getFileMD5(file);

        if (fileMD5 != null && fileMD5.equals(serviceMD5String)) {
            decompressionZIP(file);
        } else {
            Util.delFile(file);
        }
    }

    /**
     * 解压Weex zip包
     *
     * @param zipFile
     */
    private void decompressionZIP(File zipFile) {
        // Deletes the existing Weex folder before unpacking, so a failed unpack leaves it empty
        // and not half old, half new.
        File file = new File(context.getExternalFilesDir("Weex").getPath());
        if (file.exists()) {
            Util.delDir(file);
        }

        file.mkdirs();

        if (ZipUtil.unZipFile(zipFile, file)) {
            // Saving serviceVersion only after a successful unpack keeps the stored version
            // matched to what is on disk.
            PrefUtils.setInt(context, CURRENT_ZIP_VERSION_KEY, serviceVersion);

            if (onStartRefreshListener != null) {
                onStartRefreshListener.onRefresh();
            }
        } else {
            // Storing 0 makes the next checkVersion treat the app as newly installed, unpack the
            // asset zip again if one is set, and offer the server version.
            PrefUtils.setInt(context, CURRENT_ZIP_VERSION_KEY, 0);
            postLoadFailDialog();
        }

        // The downloaded zip is removed whether unpacking worked or not; only the unpacked folder
        // is kept.
        Util.delFile(zipFile);
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Back pressed while the download dialog shows stops the download and closes the dialog;
        // the worker then gets null, so nothing is unpacked.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (downloadProgressDialog != null && downloadProgressDialog.isShowing()) {
                _dm.stop();
                downloadProgressDialog.dismiss();
            }
        }

        // Returning false leaves the key event unconsumed, so the dialog still handles it
        // normally.
        return false;
    }
}
