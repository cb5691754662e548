/*
 * Checks a server for a newer build of the app, offers it in a dialog, downloads the APK with a
 * progress bar and hands it to the system installer. Callers set the base URL, app name and
 * current version code, then call checkVersion. The server reply is parsed in a request callback,
 * and every outcome becomes a message code posted to a Handler bound to the constructing thread.
 * handleMessage turns those codes into UI steps: 100 shows the update dialog, 103 installs, 101
 * reports that no update happened, 102 shows an up-to-date toast and 104 starts a check. The
 * download runs on a separate thread that shares the apkurl, apkfile, bar and _dm fields with the
 * UI thread.
 */
package com.quarador.android.checkVersion;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.R;
import com.quarador.android.loaddata.newloaddata.LoadDataManager4;
import com.quarador.android.loaddata.newloaddata.LoadDataManagerFather;
import com.quarador.android.util.Util;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * APK版本升级
 */
public class UpdataAPK1 implements Handler.Callback,DialogInterface.OnKeyListener {

    /**
     * Told through code 101 when the check ends without an install starting: no newer version, a
     * failed request or download, a Back-key stop or the user pressing Cancel.
     */
    public interface CheckVersionListener{
        void onNoNewVersion();
    }

    private Context context = null;
    /**
     * Created in the constructor on the calling thread's looper, so background threads and request
     * callbacks can post result codes and the UI work then runs on that thread.
     */
    private Handler handler = null;
    private CheckVersionListener checkVersionListener;
    /**
     * Progress bar inside the download dialog. showdownloadDialog assigns it, and the download
     * thread sets its max to the content length and its progress to the bytes written so far.
     */
    private DownloadDialog bar;

    private String appName = null;
    private String baseurl = null;
    /**
     * Remote method name and the parameter key under which appName is sent; both can be overridden
     * before checkVersion.
     */
    private String methodName = "lbcp_getAppVersion";
    private String parameterName = "appname";
    /**
     * Only the value 0 makes an up-to-date result show a toast (code 102) instead of ending with
     * code 101, so the default -1 stays silent.
     */
    private int mark = -1;
    /**
     * Version code of the installed app, compared as an integer with the server's appversion; an
     * update is offered only when the server value is strictly greater.
     */
    private int currentVersion;
    /**
     * Download URL chosen in the version callback; the download thread reads this field rather
     * than the URL carried in the message bundle.
     */
    private String apkurl = null;

    /**
     * Written by the download thread: null after a failed or interrupted download, otherwise the
     * file that installApk opens.
     */
    private File apkfile = null;
    /**
     * Created on the first download and kept in a field so the Back key handler can stop it.
     */
    private DownLoadManager _dm = null;
    private Dialog downloadProgressDialog;
    private Dialog processDialog;

    /**
     * Authority of the FileProvider that builds a content URI on Android 7.0 and later; it must be
     * set before an install on those versions.
     */
    private String providerAuthority = null;

    /**
     * Must run on a thread with a Looper, normally the main thread, because the Handler binds to
     * the current thread's looper and all dialogs are shown from its callbacks.
     */
    public UpdataAPK1(Context cxt) {
        this.context = cxt;
        handler = new Handler(this);
    }

    public void setProviderAuthority(String providerAuthority){
        this.providerAuthority = providerAuthority;
    }
    //0：已是最新版本时提示，其它不提示
    public void setMark(int mark) {
        this.mark = mark;
    }

    public void setMethodName(String methodName) {
        this.methodName = methodName;
    }

    public void setParameterName(String parameterName) {
        this.parameterName = parameterName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setBaseurl(String baseurl) {
        this.baseurl = baseurl;
    }

    public void setCurrentVersion(int currentVersion) {
        this.currentVersion = currentVersion;
    }

    public void setCheckVersionListener(CheckVersionListener checkVersionListener) {
        this.checkVersionListener = checkVersionListener;
    }

    /**
     * Runs on the handler's thread and maps each result code to a UI action; it returns false in
     * every case.
     */
    @Override
    public boolean handleMessage(Message msg) {
        if (msg == null)
            return false;
        switch (msg.what) {
            case 100: //显示升级对话框
                // Code 100 carries the upgrade flag, download URL and remarks in its Bundle, which
                // startCheckVersion fills.
                Bundle bundle = msg.getData();
                if (bundle == null)
                    return false;
                String upgrade = bundle.getString("upgrade");
                String apkurl = bundle.getString("apkurl");
                String remarks = bundle.getString("remarks");
                this.showDialog(upgrade, apkurl, remarks);
                break;
            case 103: //下载完成，安装
                this.installApk();
                break;
            case 104: //检查版本
                this.checkVersion();
                break;
            case 101: //没有新版本或升级未进行
                // A download dialog may still be open when a download fails, so it is closed
                // before the listener is told.
                if (downloadProgressDialog != null && downloadProgressDialog.isShowing())
                    downloadProgressDialog.dismiss();
                if (checkVersionListener != null) {
                    checkVersionListener.onNoNewVersion();
                }
                break;
            case 102: //已是最新版本
                android.widget.Toast.makeText(context , "当前已是最新版本" , android.widget.Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
        return false;
    }

    private void showDialog(String upgrade ,final String apkurl , String remarks) {
        // Without a context, an upgrade flag or a URL no dialog appears, and no code is sent here,
        // so the listener is not notified either.
        if (this.context == null || upgrade == null || "".equals(upgrade)
                || apkurl == null || "".equals(apkurl))
            return;
        // The dialog ignores outside touches and the Back key, so the user has to pick a button.
        final Dialog dialog = new Dialog(this.context, R.style.dialog_style);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        int radius = Util.dip2px(context,10);
        LinearLayout parent = new LinearLayout(this.context);
        parent.setOrientation(LinearLayout.VERTICAL);
        parent.setBackgroundColor(Color.parseColor("#287AC4")); //287AC4
        int marginTor = Util.dip2px(context, 10);
        TextView titleLbl = new TextView(this.context);
        titleLbl.setGravity(Gravity.CENTER);
        int LbMarginTop = marginTor ;
        titleLbl.setText("版本更新");
        titleLbl.setTextSize(17);
        titleLbl.setTextColor(Color.WHITE);
        titleLbl.setPadding(0,LbMarginTop,0,LbMarginTop);
        parent.addView(titleLbl, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        LinearLayout bodyParentLayout = new LinearLayout(this.context);
        bodyParentLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        bodyParentLayout.setOrientation(LinearLayout.VERTICAL);
        bodyParentLayout.setBackgroundColor(Color.WHITE);
        // The body spans 70 percent of the screen width; on a 1080 px wide screen that is 756 px.
        int width = (int) (Util.getScreenWidth(context) * 0.7d);
        parent.addView(bodyParentLayout, width, ViewGroup.LayoutParams.WRAP_CONTENT);

        TextView textView = new TextView(this.context);
        int padding = Util.dip2px(context, 20) ;
        textView.setPadding(0,padding,0,padding);
        textView.setBackgroundColor(Color.WHITE);
        textView.setGravity(Gravity.CENTER);
        textView.setText("有新版本，请及时更新。");
        textView.setTextSize(17);
        textView.setTextColor(Color.parseColor("#AA000000"));
        LinearLayout.LayoutParams msgbody_params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        msgbody_params.weight = 1;
        bodyParentLayout.addView(textView, msgbody_params);
        View line = new View(this.context);
        line.setBackgroundColor(Color.parseColor("#E0E0E0")); //E0E0E0
        bodyParentLayout.addView(line, ViewGroup.LayoutParams.MATCH_PARENT, 1);

        LinearLayout buttons_laout = new LinearLayout(this.context);
        bodyParentLayout.addView(buttons_laout,ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        //强制更新时不显示取消按钮
        if ("1".equals(upgrade)) {
            float[] roundRectCorner;
            roundRectCorner = new float[]{0, 0, 0, 0, radius, radius, radius, radius};
        }
        else{
            // For any flag other than "1" a Cancel button and a 1 px divider go before the confirm
            // button. The weight set after addView still applies because the view holds that same
            // LayoutParams object.
            float[] roundRectCorner = new float[]{0, 0, 0, 0, radius, radius, 0, 0};
            Button cancelButton = new Button(this.context);
            cancelButton.setBackgroundColor(Color.WHITE);
            cancelButton.setText("取消");
            cancelButton.setTextColor(Color.parseColor("#AA000000"));
            cancelButton.setTextSize(15);
            LinearLayout.LayoutParams ll_params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Util.dip2px(context, 45));
            buttons_laout.addView(cancelButton, ll_params);
            ll_params.weight = 1;
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancelling sends code 101, so the listener hears that no upgrade took place.
                    dialog.cancel();
                    if (handler != null) {
                        handler.sendEmptyMessage(101);
                    }
                }
            });
            View lineLable = new View(this.context);
            lineLable.setBackgroundColor(Color.parseColor("#E0E0E0"));
            buttons_laout.addView(lineLable, 1, ViewGroup.LayoutParams.MATCH_PARENT);
        }

        Button sureButton = new Button(this.context);
        sureButton.setBackgroundColor(Color.WHITE);
        sureButton.setText("确定");
        sureButton.setTextColor(Color.parseColor("#AA000000"));
        sureButton.setTextSize(15);
        LinearLayout.LayoutParams ll_params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                Util.dip2px(context, 45));
        ll_params.weight = 1;
        buttons_laout.addView(sureButton, ll_params);
        sureButton.setTag(null);
        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For a forced upgrade ("1") the update dialog stays open behind the progress
                // dialog, and it has no button that closes it.
                if(!"1".equals(upgrade))
                {
                    dialog.cancel();
                }
                // The progress dialog is built first so that bar is assigned before the download
                // thread starts and reads it.
                showdownloadDialog();
                //以下代码就是弹出进度条，并下载最新的apk
                new Thread(null, _doDownLoadApk, "downloadapkBackground")
                        .start();
            }
        });
        dialog.setContentView(parent);
        dialog.show();
    }

    /**
     * 下载apk的执行程序(线程)
     */
    private Runnable _doDownLoadApk = new Runnable() {
        // Downloads apkurl into a file through _dm on the background thread. It reports code 103
        // on success, or code 101 plus a failure toast when no file came back, and any exception
        // also yields 101.
        @Override
        public void run() {
            try {
                // Cleared first so that a file left from an earlier run cannot outlive a failed
                // attempt.
                apkfile = null;
                if (apkurl != null && !"".equals(apkurl)) {
                    if (_dm == null)
                        _dm = new DownLoadManager();
                    // Blocks until the download ends; it returns null on a non-200 response,
                    // unmounted storage, an exception or a Back-key stop.
                    apkfile = _dm.getFileFromServer(apkurl, bar);
                    if (handler != null && apkfile != null) {
                        handler.sendEmptyMessage(103);
                    } else {
                        if (handler != null) {
                            handler.sendEmptyMessage(101);
                            //Toast须在handler所在的线程中显示
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(context,"下载失败，请重新启动应用并保证网络通畅",Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (handler != null)
                    handler.sendEmptyMessage(101);
            }
        }
    };

    /**
     * Builds the non-cancelable progress dialog from a layout at 80 percent of the screen width
     * and registers this object as its key listener, so Back can stop the download.
     */
    private void showdownloadDialog() {
        if (context == null)
            return;
        int pgwidth = (int) (Util.getScreenWidth(context) * 0.8d);

        View parent = View.inflate(context, R.layout.checkversion_download_dialog_layout, null);
        // bar is replaced on each call, and the download thread started right afterwards reads it.
        bar = parent.findViewById(R.id.download_dialog);
        downloadProgressDialog = new Dialog(this.context, R.style.dialog_style);
        downloadProgressDialog.setCancelable(false);
        downloadProgressDialog.setCanceledOnTouchOutside(false);
        downloadProgressDialog.setOnKeyListener(this);

        ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(pgwidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        downloadProgressDialog.setContentView(parent,param);
        downloadProgressDialog.show();
    }

    /**
     * Public entry point; posting code 104 to the handler triggers the same check.
     */
    public void checkVersion() {
        startCheckVersion();
    }

    /**
     * Sends appName under parameterName to methodName on baseurl, then compares the returned
     * appversion with currentVersion in the async callback.
     */
    private void startCheckVersion() {
        try {
            // Missing configuration ends the check at once with code 101.
            if (context == null || appName == null || appName.isEmpty()
                    || baseurl == null || baseurl.isEmpty()) {
                if (this.handler != null)
                    this.handler.sendEmptyMessage(101);
                return;
            }
            EntityBean parameters = new EntityBean();
            parameters.set(parameterName, appName);
            LoadDataManager4.getInstance(this.context).getVersion(baseurl, methodName, parameters, new LoadDataManagerFather.OnRequestCompleteListener() {
                @Override
                public void onSuccess(String method, String host, Object obj) {
                    EntityBean data = (EntityBean) obj;
                    if (data == null) {
                        if (handler != null)
                            handler.sendEmptyMessage(101);
                        return;
                    }
                    String appversion = data.getString("appversion");
                    if (appversion == null || "".equals(appversion)) {
                        if (handler != null)
                            handler.sendEmptyMessage(101);
                        return;
                    }
                    // appversion is parsed as a decimal integer, so a reply of "25" against
                    // currentVersion 24 offers the update, while "24" does not.
                    int num = Integer.parseInt(appversion);
                    if (num > currentVersion) {
                        String _remarks = data.getString("remarks","");
                        String _upgrade = data.getString("upgrade","0");
                        // The cdnpath URL takes priority. Only when it is empty is the first entry
                        // of the apk array appended to baseurl to form the URL.
                        apkurl = data.getString("cdnpath");
                        if (apkurl == null || "".equals(apkurl)) {
                            String[] files = (String[]) data.get("apk", null);
                            if (files == null || files.length == 0) {
                                if (handler != null)
                                    handler.sendEmptyMessage(101);
                                return;
                            }
                            String appfilesname = files[0];
                            if (appfilesname != null && !"".equals(appfilesname)) {
                                apkurl = baseurl + appfilesname;
                            }
                        }

                        // Without a handler the result cannot reach the UI thread, so the check
                        // stops without any callback.
                        if (handler == null)
                            return;
                        // The URL and flags travel in a Bundle with code 100 because the dialog
                        // must be built on the handler's thread.
                        Message msg = new Message();
                        Bundle b = new Bundle();
                        b.putString("remarks", _remarks);
                        b.putString("upgrade", _upgrade);
                        b.putString("apkurl", apkurl);
                        msg.setData(b);
                        msg.what = 100;
                        handler.sendMessage(msg);
                    } else {
                        // When the version is not newer, mark 0 gives the up-to-date toast and
                        // skips the listener; any other mark sends code 101.
                        if (mark== 0) {
                            if (handler != null)
                                handler.sendEmptyMessage(102);
                            return;
                        }
                        if (handler != null)
                            handler.sendEmptyMessage(101);
                    }
                }

                // All outcomes are handled in onSuccess and onError, so nothing is needed here.
                @Override
                public void onFinished(String method, String host) {

                }

                @Override
                public void onError(String method, String host, LoadDataManagerFather.ResultType resultType) {
                    // Any request failure is treated like having no update.
                    if (handler != null)
                        handler.sendEmptyMessage(101);
                }
            });
        } catch (Exception e) {
            // Exceptions thrown while starting the request also end with code 101.
            if (handler != null)
                handler.sendEmptyMessage(101);
        }
    }

    /**
     * Runs on code 103 after a successful download: it closes the progress dialog and opens the
     * downloaded file in the system package installer.
     */
    private void installApk() {
        downloadProgressDialog.dismiss();
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
            //7.0以上
            Uri photoURI = FileProvider.getUriForFile(context, providerAuthority, apkfile);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // 由于没有在Activity环境下启动Activity,设置下面的标签
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(photoURI, "application/vnd.android.package-archive");
            context.startActivity(intent);
        }else {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            intent.setDataAndType(Uri.fromFile(apkfile), "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * Back on the progress dialog sets the stop flag and closes the dialog. The download loop then
     * breaks, returns null and sends code 101; returning false leaves the key event to normal
     * handling.
     */
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (downloadProgressDialog != null && downloadProgressDialog.isShowing()) {
                if (_dm != null)
                    _dm.stop();
                downloadProgressDialog.dismiss();
            }
        }
        return false;
    }

    /**
     * Streams an HTTP resource to a file on external storage while updating a progress bar, and
     * another thread can interrupt it through a volatile flag.
     */
    class DownLoadManager {
        /**
         * Volatile so that a write from stop() on the UI thread is seen by the download loop on
         * the background thread.
         */
        private volatile boolean isbreak = false;

        public DownLoadManager() {
        }

        /**
         * Returns the written file, or null when the path is null, external storage is not
         * mounted, the response is not 200, an exception occurs or stop() was called mid-download.
         */
        public File getFileFromServer(String path, ProgressBar pd)
                throws Exception {
            if (path == null)
                return null;
            if (!Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                return null;
            }
            try {
                URL url = new URL(path);
                HttpURLConnection conn = (HttpURLConnection) url
                        .openConnection();
                if (conn == null)
                    return null;
                // Only the connect step is limited to 5000 ms; no read timeout is set here.
                conn.setConnectTimeout(5000);
                if (200 == conn.getResponseCode()) {
                    // Reset for each new download so that a stop from a previous one does not
                    // abort it.
                    isbreak = false;
                    if (pd != null)
                        pd.setMax(conn.getContentLength());
                    InputStream is = conn.getInputStream();
                    // The folder uses appName or a fixed fallback, and the file is named after
                    // appName, so appName "shop" gives shop/shop.apk under the external storage
                    // root.
                    final String fname = appName != null ? appName : "ExampleDown";
                    final String _l_apkfilename = appName + ".apk";
                    File filePath = new File(Environment.getExternalStorageDirectory(),
                            fname);
                    if (!filePath.exists()) {
                        filePath.mkdir();
                    }
                    File file = new File(Environment.getExternalStorageDirectory(),
                            fname + "/" + _l_apkfilename);
                    // An older download with the same name is deleted so the new file starts
                    // empty.
                    if (file.exists()) {
                        file.delete();
                    }
                    BufferedInputStream bis = new BufferedInputStream(is);
                    FileOutputStream fos = null;
                    try {
                        fos = new FileOutputStream(file);
                        // Copies 1 KB at a time; total counts the bytes written and drives the
                        // progress bar, so after three full reads it shows 3072.
                        byte[] buffer = new byte[1024];
                        int len;
                        int total = 0;
                        while ((len = bis.read(buffer)) != -1) {
                            // A stop request sets the result to null before breaking, so the
                            // partial file is reported as a failure.
                            if (isbreak) {
                                file = null;
                                break;
                            }
                            fos.write(buffer, 0, len);
                            total += len;
                            if (pd != null)
                                pd.setProgress(total);
                        }
                    } finally {
                        // Closes the output, both input streams and the connection whether the
                        // copy finished or threw.
                        if (fos != null)
                            fos.close();
                        bis.close();
                        is.close();
                        conn.disconnect();
                    }
                    return file;
                }
            } catch (Exception e) {
                return null;
            }
            return null;
        }

        /**
         * Called from the Back key handler on the UI thread; it takes effect at the next pass of
         * the read loop.
         */
        public void stop() {
            isbreak = true;
        }
    }
}
