/*
 * Checks a server for a newer app build, offers the update in a dialog, downloads the APK on a
 * background thread, verifies its MD5, and opens the system package installer. The caller sets the
 * app name, base URL, current version and related options, then calls checkVersion. The network
 * callback and the download thread never touch the UI directly; they post codes 100 to 104 to a
 * Handler that is handled on the thread that built this object. apkurl and resourcecode are
 * written by the response callback and read by the download thread. apkfile is written by that
 * thread and read later by installApk.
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
import com.quarador.android.WeexGlobal;
import com.quarador.android.loaddata.newloaddata.LoadDataManager4;
import com.quarador.android.loaddata.newloaddata.LoadDataManagerFather;
import com.quarador.android.util.Util;
import com.quarador.android.util.ZipUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;

/**
 * Handler.Callback funnels every result into handleMessage, and OnKeyListener catches the back key
 * on the download progress dialog.
 */
public class UpdataAPK2 implements Handler.Callback, DialogInterface.OnKeyListener {
    private Context context = null;
    private Handler handler = null;
    private String appName = null;
    private String baseurl = null;
    private CheckVersionListener checkVersionListener;
    /**
     * 当前版本
     */
    private int currentVersion;

    /**
     * Default service method for the version request, used unless setMethodName replaces it.
     */
    private String methodName = "studiov2_app_searchLastVersion";    // 请求服务方法

    // 请求服务参数
    private String parameterName;

    // 标记：当程序是否要判断是否最新版本
    private int mark = -1;
    // 服务器apk文件路径
    private String apkurl = null;
    // apk文件。
    private File apkfile = null;
    private Dialog processDialog;
    /**
     * Expected MD5 of the APK as sent by the server; the downloaded file is installed only when
     * its computed MD5 equals this string exactly.
     */
    private String resourcecode;

    /**
     * Progress view found inside the download dialog layout; it is passed to getFileFromServer as
     * a ProgressBar, so the download thread updates it as bytes arrive.
     */
    private DownloadDialog bar;
    private Dialog downloadProgressDialog;
    /**
     * Created lazily on the download thread and reused across downloads; onKey calls stop on it to
     * cancel a running download.
     */
    private DownLoadManager _dm = null;


    /**
     * AndroidManifest.xml中provider节点的authorities属性值(包名.provider)
     */
    private String providerAuthority = null;

    public UpdataAPK2(Context context) {
        this.context = context;
        // The callback constructor binds the Handler to the current thread's Looper, so construct
        // on the UI thread so that dialogs, toasts and installs posted here run there.
        this.handler = new Handler(this);
    }

    /**
     * 用于安装apk时最的provider authorities 做安卓7.0的文件适配
     *
     * @param providerAuthority AndroidManifest.xml中provider节点的authorities属性值(包名.provider)
     */
    public void setProviderAuthority(String providerAuthority) {
        this.providerAuthority = providerAuthority;
    }

    /**
     * 设置请求服务参数.
     *
     * @param parameterName
     */
    public void setParameterName(String parameterName) {
        this.parameterName = parameterName;
    }

    /**
     * 设置标记：为0时，已是最新版本会提示用户.
     *
     * @param mark
     */
    public void setMark(int mark) {
        this.mark = mark;
    }

    /**
     * 设置请求服务方法名.
     *
     * @param methodName
     */
    public void setMethodName(String methodName) {
        this.methodName = methodName;
    }

    /**
     * 设置应用名称.
     *
     * @param appName
     */
    public void setAppName(String appName) {
        this.appName = appName;
    }

    /**
     * 设置请求服务基地址.
     *
     * @param baseurl
     */
    public void setBaseurl(String baseurl) {
        this.baseurl = baseurl;
        // Also stores the URL in the WeexGlobal singleton, so the value is shared beyond this
        // object.
        WeexGlobal.getInstance().setServerUrl(baseurl);
    }

    /**
     * 设置当前apk版本号.
     *
     * @param currentVersion
     */
    public void setCurrentVersion(int currentVersion) {
        // Only a server appversion strictly greater than this value counts as an update.
        this.currentVersion = currentVersion;
    }

    /**
     * 设置检查版本结果回调接口
     *
     * @param checkVersionListener
     */
    public void setCheckVersionListener(CheckVersionListener checkVersionListener) {
        this.checkVersionListener = checkVersionListener;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg == null) return false;

        Bundle _b = null;
        // Codes: 100 shows the upgrade dialog from the bundle, 101 means no update or a failure
        // (it closes the progress dialog and tells the listener), 102 is the up-to-date toast, 103
        // installs, and 104 runs the check again.
        switch (msg.what) {
            case 100:
                _b = msg.getData();
                if (_b == null) return false;
                // A missing "upgrade" key reads as 0, so the update is then treated as optional.
                showDialog(_b.getInt("upgrade"), _b.getString("apkurl"), _b.getString("remarks"));
                break;
            case 101:
                if (downloadProgressDialog != null && downloadProgressDialog.isShowing()) downloadProgressDialog.dismiss();
                if (checkVersionListener != null) {
                    checkVersionListener.onNoNewVersion();//没有更新
                }
                break;
            case 102:
                // The listener is not called on this path; only 101 reaches onNoNewVersion.
                Toast.makeText(context, "当前已是最新版本", Toast.LENGTH_SHORT).show();
                break;
            case 103:
                installApk();//下载完成 安装apk
                break;
            case 104:
                checkVersion();
                break;
        }
        return false;
    }

    /**
     * 跳出界面，并选择是否现在连接服务现在升级。
     *
     * @param upgrade 是否强制升级
     * @param url     下载地址
     * @param remarks 升级信息
     */
    private void showDialog(final int upgrade, final String url, String remarks) {
        // With no download URL no dialog appears and no message is sent, so the listener is not
        // told either.
        if (context == null || url == null || "".equals(url)) return;
        // 创建升级对话框
        final Dialog exitDialog = new Dialog(context, R.style.dialog_style);
        // The dialog ignores outside taps and the back key, so only its buttons can close it.
        exitDialog.setCanceledOnTouchOutside(false);
        exitDialog.setCancelable(false);

        int radius = Util.dip2px(context, 10);
        // 对话框根布局
        LinearLayout logoutView = new LinearLayout(context);
        logoutView.setOrientation(LinearLayout.VERTICAL);
        logoutView.setBackgroundColor(Color.parseColor("#287AC4"));

        int padd = Util.dip2px(context, 10);
        //titile
        TextView tv = new TextView(context);
        tv.setGravity(Gravity.CENTER);
        tv.setText("版本更新");
        tv.setTextSize(17);
        tv.setTextColor(Color.WHITE);
        tv.setPadding(0, padd, 0, padd);
        logoutView.addView(tv, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        //main content
        LinearLayout mainView = new LinearLayout(context);
        mainView.setGravity(Gravity.CENTER_HORIZONTAL);
        mainView.setOrientation(LinearLayout.VERTICAL);
        mainView.setBackgroundColor(Color.WHITE);
        // The content is 70% of the screen width; on a 1080 px screen that is 756 px.
        logoutView.addView(mainView, (int) (0.7 * Util.getScreenWidth(context)), LinearLayout.LayoutParams.WRAP_CONTENT);

        //textview
        int msgPadding = Util.dip2px(context, 20);
        TextView msgTV = new TextView(context);
        msgTV.setPadding(0, msgPadding, 0, msgPadding);
        msgTV.setBackgroundColor(Color.WHITE);
        msgTV.setGravity(Gravity.CENTER);
        msgTV.setText("有新版本，请及时更新。");
        msgTV.setTextSize(17);
        msgTV.setTextColor(Color.parseColor("#AA000000"));

        LinearLayout.LayoutParams msgParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        msgParams.weight = 1;

        mainView.addView(msgTV, msgParams);

        View line = new View(context);
        line.setBackgroundColor(Color.parseColor("#E0E0E0"));
        mainView.addView(line, LinearLayout.LayoutParams.MATCH_PARENT, 1);

        //button
        LinearLayout btnView = new LinearLayout(context);
        mainView.addView(btnView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        // A forced upgrade (1) builds no cancel button, leaving OK as the only way out.
        if (upgrade == 1) {
            float[] outerRadiis = new float[]{0, 0, 0, 0, radius, radius, radius, radius};
        } else {

            float[] outerRadiis2 = new float[]{0, 0, 0, 0, radius, radius, 0, 0};

            //取消按钮
            Button cancelBtn = new Button(context);
            cancelBtn.setBackgroundColor(Color.WHITE);
            cancelBtn.setText("取消");
            cancelBtn.setTextColor(Color.parseColor("#AA000000"));
            cancelBtn.setTextSize(15);

            LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, Util.dip2px(context, 45));
            btnView.addView(cancelBtn, cancelParams);
            cancelParams.weight = 1;
            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    exitDialog.cancel();
                    // Cancelling counts as "no update" so the listener can carry on.
                    if (handler != null) handler.sendEmptyMessage(101);
                }
            });

            View buttonLine = new View(context);
            buttonLine.setBackgroundColor(Color.parseColor("#E0E0E0"));
            btnView.addView(buttonLine, 1, LinearLayout.LayoutParams.MATCH_PARENT);
        }

        //确定按钮
        Button okBtn = new Button(context);
        okBtn.setBackgroundColor(Color.WHITE);
        okBtn.setText("确定");
        okBtn.setTextColor(Color.parseColor("#AA000000"));
        okBtn.setTextSize(15);
        LinearLayout.LayoutParams okParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, Util.dip2px(context, 45));
        okParams.weight = 1;
        btnView.addView(okBtn, okParams);
        okBtn.setTag(null);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On a forced upgrade the upgrade dialog stays open under the progress dialog, so
                // a user who backs out of the download can only press OK again.
                if (upgrade != 1) {
                    exitDialog.cancel();
                }
                // The progress dialog must exist before the thread starts, because the thread
                // reads bar when it begins.
                showdownloadDialog();
                // 启动后台任务
                Thread t_downloadApk = new Thread(null, _doDownLoadApk, "downloadapkBackground");
                t_downloadApk.start();
            }
        });

        // 为对话框设置视图
        exitDialog.setContentView(logoutView);
        exitDialog.show();
    }

    private void showdownloadDialog() {
        if (context == null) return;
        View contentView = View.inflate(context, R.layout.checkversion_download_dialog_layout, null);
        bar = (DownloadDialog) contentView.findViewById(R.id.download_dialog);
        downloadProgressDialog = new Dialog(context, R.style.dialog_style);
        downloadProgressDialog.setCancelable(false);
        downloadProgressDialog.setCanceledOnTouchOutside(false);
        // Back presses go to onKey, which cancels the download.
        downloadProgressDialog.setOnKeyListener(this);
        // The dialog is 80% of the screen width.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams((int) (0.8 * Util.getScreenWidth(context)), ViewGroup.LayoutParams.WRAP_CONTENT);
        downloadProgressDialog.setContentView(contentView, params);
        downloadProgressDialog.show();
    }

    /**
     * 立即进行是否需要升级的请求服务。
     */
    public void checkVersion() {
        startCheckVersion();
    }

    // 进行请求服务，并验证是否升级
    private void startCheckVersion() {
        try {
            // Missing required settings still end with 101, so the listener always hears back.
            if (context == null || appName == null || appName.isEmpty() || baseurl == null || baseurl.isEmpty()) {
                if (handler != null) handler.sendEmptyMessage(101);//没有更新
                return;
            }
            // 请求参数
            EntityBean entity = new EntityBean();
            // parameterName stays null if it was never set.
            entity.set("name", parameterName);

            LoadDataManager4.getInstance(context).getVersion(baseurl, methodName, entity, new LoadDataManagerFather.OnRequestCompleteListener() {
                @Override
                public void onSuccess(String target, String method, Object mess) {
                    EntityBean results = (EntityBean) mess;
                    if (results == null) {//没有更新版本
                        if (handler != null) handler.sendEmptyMessage(101);
                        return;
                    }
                    // 返回最近升级的版本号

                    int appversion = results.getInt("appversion", 0);
                    // Example: current 12, server 13 shows the dialog; current 12, server 12 does
                    // not. A missing appversion reads as 0, which never counts as newer.
                    if (appversion > currentVersion) {
                        // 升级版本的提示信息
                        String remarks = results.getString("remarks", "有新的版本");
                        // 是否要进行强制升级。
                        int upgrade = results.getInt("isdislist", 0);
                        // 从返回结果中获得升级所要下载的apk地址链接
                        // 优先选用CDN地址，如果有
                        // 如果没有cdn的地址，就用自己服务器apk下载地址
                        // 如果downloadcdn和downloadurl都获得失败时，就不能进行强制升级了。只能取消

                        apkurl = results.getString("downloadcdn");
                        // The CDN link is preferred; the server path is used only when the CDN
                        // link is empty.
                        if (apkurl == null || apkurl.isEmpty()) {
                            String dl = results.getString("downloadurl");
                            if (dl == null || "".equals(dl)) {
                                if (handler != null) handler.sendEmptyMessage(101);
                                return;
                            }
                            // The two strings are joined as they are, so either baseurl or the
                            // path must supply the separating slash.
                            apkurl = baseurl + dl;
                        }
                        // If the server sends no resourcecode, the MD5 comparison later fails and
                        // the download is rejected.
                        resourcecode = results.getString("resourcecode");
                        // 当获得可以下载apk的地址时。跳出是否立即升级窗口
                        if (handler != null) {
                            Message msg = new Message();
                            Bundle bundle = new Bundle();
                            bundle.putString("remarks", remarks);
                            bundle.putInt("upgrade", upgrade);
                            bundle.putString("apkurl", apkurl);
                            msg.setData(bundle);
                            msg.what = 100;
                            handler.sendMessage(msg);
                        }
                    } else {
                        // When mark is 0, an up-to-date result shows only the toast; any other
                        // mark reports 101 silently.
                        if (mark == 0) {
                            if (handler != null) handler.sendEmptyMessage(102);
                        } else {
                            if (handler != null) handler.sendEmptyMessage(101);
                        }
                    }
                }

                @Override
                public void onError(String target, String str, LoadDataManagerFather.ResultType error) {
                    // Request errors are reported as "no update" rather than as a separate
                    // failure.
                    if (handler != null) handler.sendEmptyMessage(101);
                }

                @Override
                public void onFinished(String target, String str) {
                }
            });

        } catch (Exception e) {
            // Exceptions raised while building the request also end in 101.
            if (handler != null) handler.sendEmptyMessage(101);
        }
    }

    // 后台下载到指定文件夹下
    private Runnable _doDownLoadApk = new Runnable() {

        @Override
        public void run() {
            try {
                // Cleared first, so a file from an earlier run cannot be installed after this run
                // fails.
                apkfile = null;
                if (apkurl == null || "".equals(apkurl)) {
                    return;
                }
                if (_dm == null) {
                    _dm = new DownLoadManager();
                }
                // Returns null when storage is not mounted, the response is not 200, an error
                // occurs, or the user cancels.
                apkfile = _dm.getFileFromServer(apkurl, bar);
                //文件效验
                String fileMD5 = ZipUtil.getFileMD5(apkfile);
                // A null or mismatched checksum goes to the failure branch, so only a verified
                // file reaches 103.
                if (fileMD5 != null && fileMD5.equals(resourcecode)) {
                    if (handler != null && apkfile != null)
                        handler.sendEmptyMessage(103);// 文件下载完成，
                } else {
                    if (handler != null) {
                        // 101 closes the progress dialog and notifies the listener; the toast is
                        // posted separately so it runs on the handler's thread.
                        handler.sendEmptyMessage(101);
                        // Toast 需在主线程显示
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(context, "下载失败，请重新启动应用并保证网络通畅", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
                // Any exception during the download or the checksum step ends the same way as
                // having no update.
                if (handler != null) handler.sendEmptyMessage(101);//没有更新
            }
        }
    };

    /**
     * 返回事件监听
     */
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // stop only sets a flag, which the read loop checks between chunks; the download
                // thread then gets no file back.
                if (downloadProgressDialog != null && downloadProgressDialog.isShowing()) {
                    if (_dm != null) _dm.stop();
                    downloadProgressDialog.dismiss();
                }
                break;
            default:
                break;
        }
        // Returning false leaves the key unconsumed.
        return false;
    }

    /**
     * 安装一个apk文件
     */
    private void installApk() {
        // installApk runs only after a download that began once showdownloadDialog had set this
        // field.
        downloadProgressDialog.dismiss();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//如果 SDK 版本 >= 7.0 代表是安卓N函数
            Uri uri = FileProvider.getUriForFile(context, providerAuthority, apkfile);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            // Without this grant the installer could not read the content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); // 给目标应用一个临时授权
        } else {
            // Before API 24 a plain file URI to the downloaded APK works.
            intent.setDataAndType(Uri.parse("file://" + apkfile.getPath()), "application/vnd.android.package-archive");
        }
        context.startActivity(intent);
    }

    /**
     * 文件下载管理
     */
    class DownLoadManager {
        /**
         * volatile because stop is called on the UI thread while the read loop runs on the
         * download thread.
         */
        private volatile boolean isbreak = false;

        public DownLoadManager() {

        }

        /**
         * 下载apk文件
         *
         * @param path
         * @return
         * @throws Exception
         */
        public File getFileFromServer(String path, ProgressBar bar) throws Exception {
            if (path == null) return null;
            // Without mounted external storage there is nowhere to save the file, so null is
            // returned.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                HttpURLConnection conn = null;
                try {
                    URL url = new URL(path);
                    conn = (HttpURLConnection) url.openConnection();
                    if (conn == null) return null;

                    // 连接超时
                    conn.setConnectTimeout(5 * 1000);
                    // Any status other than 200 skips the download and falls through to return
                    // null.
                    if (200 == conn.getResponseCode()) {
                        // Reset at the start of each download, so a stop from a previous run does
                        // not cancel this one.
                        isbreak = false;
                        // getContentLength is -1 when the server sends no length.
                        if (bar != null) bar.setMax(conn.getContentLength());
                        InputStream is = conn.getInputStream();                 // 获取输入流
                        // Files go in the app-specific external folder "QuaradorDown".
                        String sdcard = context.getExternalFilesDir("QuaradorDown").getPath();   // 获取文件目录

                        File _file = new File(sdcard);//不存在就创建一个文件夹
                        if (!_file.exists()) {
                            _file.mkdir();
                        }
                        // The name is appName plus ".apk", or a random UUID name when appName is
                        // empty; an old file with that name is deleted first.
                        String name = appName != null && !appName.isEmpty() ? appName + ".apk" : UUID.randomUUID().toString() + ".apk";
                        File file = new File(sdcard, name);
                        if (file.exists()) {
                            file.delete();
                        }
                        file.createNewFile();
                        FileOutputStream fos = new FileOutputStream(file);
                        BufferedInputStream bis = new BufferedInputStream(is);
                        try {
                            byte[] buffer = new byte[1024];
                            int len;
                            int total = 0;
                            while ((len = bis.read(buffer)) != -1) {
                                // Cancellation is checked once per 1024-byte read; the partial
                                // file stays on disk and null is returned.
                                if (isbreak) {
                                    file = null;
                                    break;
                                }

                                fos.write(buffer, 0, len);
                                total += len;
                                // Progress is counted in bytes, on the same scale as the max taken
                                // from the content length.
                                if (bar != null) bar.setProgress(total);
                            }
                        } finally {
                            // All three streams are closed even when writing throws.
                            fos.close();
                            bis.close();
                            is.close();
                        }
                        return file;
                    }
                } catch (Exception e2) {
                    // Errors are swallowed here, and the caller sees only a null result.
                    e2.printStackTrace();
                } finally {
                    if (conn != null) conn.disconnect();
                }
            }
            return null;
        }


        public void stop() {
            isbreak = true;
        }
    }

    /**
     * 检查版本回调接口
     */
    public interface CheckVersionListener {
        /**
         * Called on the handler's thread for every 101 outcome: no newer version, user cancel,
         * request error or failed download.
         */
        void onNoNewVersion();
    }

}
