/*
 * Keeps an unpacked web bundle zip in step with the version the server reports, storing the
 * installed version in preferences under "currentZIPVersionKey" plus the app name. checkVersion
 * re-reads that number and, on a first run, unpacks the bundled assets zip into unZIPDic. It then
 * asks the server for its latest version through LoadDataManager4. If the server's version is
 * higher, the zip is downloaded on a background thread, either at once or after a confirmation
 * dialog. Back on the handler's thread, the download's MD5 is compared with the server's value and
 * the zip is unpacked over a wiped folder. setAppName must run before checkVersion because it
 * builds the preference key; OnStartRefreshListener hears each successful unpack and each check
 * that finds nothing newer.
 */
package com.quarador.android.checkVersion;

import android.app.Activity;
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
import com.quarador.android.WeexGlobal;
import com.quarador.android.loaddata.newloaddata.LoadDataManager4;
import com.quarador.android.loaddata.newloaddata.LoadDataManagerFather;
import com.quarador.android.util.PrefUtils;
import com.quarador.android.util.Util;
import com.quarador.android.util.ZipUtil;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;

/**
 * 使用说明：
 * 必须设置的值：
 * 上下文
 * @see #setAppName(String)
 * 程序名称  不可 null
 * @see #setBaseurl(String)
 * 服务器基础地址  不可 null
 * @see #setOnStartRefreshListener(OnStartRefreshListener)
 * 获取是否解压zip或者更新zip
 *
 *
 * 非必须设置值：
 * @see #setUnZIPDic(String)
 * 需要解压的路径（默认为外部存储的 Weex 目录）
 * @see #setMethodName(String)
 * 服务器请求方法名称（默认为 studiov2_app_searchLastVersion）
 * @see #setParameterName(String)
 * 服务器请求方法名称的参数（默认无参数）
 * @see #setAssetsVersion(int)
 * assets中的 程序名称.zip 的版本号
 */
public class UpdataWeexZip1 implements DialogInterface.OnKeyListener {
    /**
     * Stored as given; when a download finishes it is cast to Activity to check whether the screen
     * is still alive.
     */
    private Context context = null;
    /**
     * Created on the constructing thread, so every post and message runs on that thread's looper;
     * dialogs are built through it.
     */
    private Handler handler = null;
    /**
     * Set by showdownloadDialog and dismissed when the download ends or on the back key.
     */
    private Dialog downloadProgressDialog;
    // 进度条
    private DownloadDialog bar;
    private String appName = null;// 程序名称
    private String baseurl = null;// 服务器基础地址
    private String methodName = "studiov2_app_searchLastVersion";// 同步服务器方法名称
    /**
     * Full download address: the server's CDN field, or the base address and the relative download
     * path joined with a slash.
     */
    private String zipUrl = null;// zip包下载全名
    /**
     * Compared by exact string equality with the computed file MD5, so letter case must match.
     */
    private String serviceMD5String = null;// zip包md5的值 为去服务器比对准备的
    private OnStartRefreshListener onStartRefreshListener = null;// 获取是否解压zip或者更新zip
    private DownLoadManager _dm = null;// 下载zip的下载类
    /**
     * Kept between responses; a reply without appversion leaves the previous value (0 at first).
     */
    private int serviceVersion = 0;// 服务器版本号
    private int currentVersion = 0;// 本地版本号   即现在项目中使用的zip包版本号
    /**
     * Stays 0 unless set, and then the bundled assets zip is never unpacked.
     */
    private int assetsVersion = 0;
    private String parameterName = null;// 服务器方法参数
    private String unZIPDic = null;// zip包解压至的文件夹 绝对路径
    /**
     * Gets appName appended in setAppName; each call appends again, so the key depends on every
     * call made.
     */
    private String CURRENT_ZIP_VERSION_KEY = "currentZIPVersionKey";
    private Dialog processDialog;

    /**
     * 初始化，默认解压至外部存储的 Weex 目录
     */
    public UpdataWeexZip1(Context mContext) {
        context = mContext;
        // Default target is the app's external "Weex" folder; both unpack paths delete this whole
        // folder before writing into it.
        unZIPDic = context.getExternalFilesDir("Weex").getPath();
        handler = new Handler();
    }

    public void setOnStartRefreshListener(OnStartRefreshListener listener) {
        this.onStartRefreshListener = listener;
    }

    /**
     * 需要解压的路径
     *
     * @param unZIPDic 需要解压的路径
     */
    public void setUnZIPDic(String unZIPDic) {
        // A null or empty path is ignored, keeping the current target folder.
        if (unZIPDic == null || unZIPDic.isEmpty()) return;
        this.unZIPDic = unZIPDic;
    }

    /**
     * assets中的 程序名称.zip 的版本号
     *
     * @param assetsVersion assets中zip包的版本号
     */
    public void setAssetsVersion(int assetsVersion) {
        this.assetsVersion = assetsVersion;
    }

    /**
     * 设置程序名称 必须 不可 null
     *
     * @param appName 程序名称
     */
    public void setAppName(String appName) {
        this.appName = appName;
        // The key is built before reading, so the stored version read on the next line belongs to
        // this app name.
        CURRENT_ZIP_VERSION_KEY += appName;
        currentVersion = PrefUtils.getInt(context, CURRENT_ZIP_VERSION_KEY, 0);
    }

    /**
     * 设置同步服务器方法名称
     *
     * @param methodName 同步服务器方法名称
     */
    public void setMethodName(String methodName) {
        this.methodName = methodName;
    }

    /**
     * 设置同步服务器方法参数
     *
     * @param parameterName 同步服务器方法参数
     */
    public void setParameterName(String parameterName) {
        this.parameterName = parameterName;
    }

    /**
     * 设置服务器基础地址 必须 不可 null
     *
     * @param baseurl 服务器基础地址
     */
    public void setBaseurl(String baseurl) {
        this.baseurl = baseurl;
        // Also shares the base address through the WeexGlobal singleton.
        WeexGlobal.getInstance().setServerUrl(baseurl);
    }

    private void showLoadFailDialog() {
        // Failure dialog built in code; it cannot be cancelled by touch or back, so its single
        // button is the only exit.
        final Dialog exitDialog = new Dialog(context, R.style.dialog_style);
        exitDialog.setCanceledOnTouchOutside(false);
        exitDialog.setCancelable(false);
        int dialog_nave_radius = 10;
        int radius = Util.dip2px(context, dialog_nave_radius);

        LinearLayout ll = new LinearLayout(context);
        ll.setOrientation(LinearLayout.VERTICAL);
        ll.setBackgroundColor(Color.parseColor("#287AC4"));
        int padding = Util.dip2px(context, 10);

        TextView title2 = new TextView(context);
        title2.setGravity(Gravity.CENTER);
        title2.setText("温馨提示");
        title2.setTextSize(17);
        title2.setTextColor(Color.WHITE);
        title2.setPadding(0, padding, 0, padding);
        ll.addView(title2, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        LinearLayout ll2 = new LinearLayout(context);
        ll2.setGravity(Gravity.CENTER_HORIZONTAL);
        ll2.setOrientation(LinearLayout.VERTICAL);
        ll2.setBackgroundColor(Color.parseColor("#FFFFFF"));
        // Body is 70% of screen width, for example 756 px on a 1080 px wide screen.
        ll.addView(ll2, (int) ((double) (Util.getScreenWidth(context)) * 0.7d),
                ViewGroup.LayoutParams.WRAP_CONTENT);


        TextView tv = new TextView(context);
        int padding2 = Util.dip2px(context, 20);
        tv.setPadding(0, padding2, 0, padding2);
        tv.setBackgroundColor(Color.parseColor("#FFFFFF"));
        tv.setGravity(Gravity.CENTER);
        tv.setText("数据初始化失败，请重试。");
        tv.setTextSize(17);
        tv.setTextColor(Color.parseColor("#AA000000"));
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams1.weight = 1;
        ll2.addView(tv, layoutParams1);

        View v = new View(context);
        v.setBackgroundColor(Color.parseColor("#E0E0E0"));
        ll2.addView(v, ViewGroup.LayoutParams.MATCH_PARENT, 1);

        LinearLayout ll3 = new LinearLayout(context);
        ll2.addView(ll3, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        Button btn = new Button(context);
        btn.setBackgroundColor(Color.parseColor("#FFFFFF"));

        btn.setText("确定");

        btn.setTextColor(Color.parseColor("#AA000000"));
        btn.setTextSize(15);
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, Util.dip2px(context, 45));
        layoutParams2.weight = 1;
        ll3.addView(btn, layoutParams2);

        btn.setTag(null);

        // 为按钮绑定点击事件监听器
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitDialog.cancel();
                // Retrying restarts the whole flow, including the first-run assets check.
                checkVersion();
            }
        });
        exitDialog.setContentView(ll);
        exitDialog.show();
    }


    /**
     * Posts to the handler because failures are reported from request callbacks and from
     * unpacking, and the dialog must be built on the handler's thread; nothing is shown when
     * handler or context is null.
     */
    private void postLoadFail() {
        if (handler != null && context != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    showLoadFailDialog();
                }
            });
        }
    }

    private void showDialog(String url) {
        // Without a download address no prompt is shown and nothing downloads.
        if (null == context || url == null || "".equals(url)) {
            return;
        }
        final Dialog exitDialog = new Dialog(context, R.style.dialog_style);
        exitDialog.setCanceledOnTouchOutside(false);
        exitDialog.setCancelable(false);

        int radius = Util.dip2px(context, 10);

        LinearLayout ll = new LinearLayout(context);
        ll.setOrientation(LinearLayout.VERTICAL);
        ll.setBackgroundColor(Color.parseColor("#287AC4"));
        int padding2 = Util.dip2px(context, 10);

        TextView title2 = new TextView(context);
        title2.setGravity(Gravity.CENTER);
        title2.setText("温馨提示");
        title2.setTextSize(17);
        title2.setTextColor(Color.WHITE);
        title2.setPadding(0, padding2, 0, padding2);
        ll.addView(title2, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        LinearLayout ll2 = new LinearLayout(context);
        ll2.setGravity(Gravity.CENTER_HORIZONTAL);
        ll2.setOrientation(LinearLayout.VERTICAL);
        ll2.setBackgroundColor(Color.parseColor("#FFFFFF"));
        ll.addView(ll2, (int) ((double) (Util.getScreenWidth(context)) * 0.7d),
                ViewGroup.LayoutParams.WRAP_CONTENT);


        TextView tv = new TextView(context);
        int padding3 = Util.dip2px(context, 20);
        tv.setPadding(0, padding3, 0, padding3);
        tv.setBackgroundColor(Color.parseColor("#FFFFFF"));
        tv.setGravity(Gravity.CENTER);
        tv.setText("有新的更新包，请及时更新。");
        tv.setTextSize(17);
        tv.setTextColor(Color.parseColor("#AA000000"));
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams1.weight = 1;
        ll2.addView(tv, layoutParams1);

        View v = new View(context);
        v.setBackgroundColor(Color.parseColor("#E0E0E0"));
        ll2.addView(v, ViewGroup.LayoutParams.MATCH_PARENT, 1);

        LinearLayout ll3 = new LinearLayout(context);
        ll2.addView(ll3, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        float[] outerRadius = new float[]{0, 0, 0, 0, radius, radius, radius, radius};

        Button btn = new Button(context);
        btn.setBackgroundColor(Color.parseColor("#FFFFFF"));
        btn.setText("确定");
        btn.setTextColor(Color.parseColor("#AA000000"));
        btn.setTextSize(15);

        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, Util.dip2px(context, 45));
        layoutParams2.weight = 1;
        ll3.addView(btn, layoutParams2);
        btn.setTag(null);

        // 为按钮绑定点击事件监听器
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming opens the progress dialog first, so bar is set before the download
                // thread starts using it.
                exitDialog.cancel();
                showdownloadDialog();
                new Thread(null, _doDownLoadApk, "downloadapkBackground").start();
            }
        });
        exitDialog.setContentView(ll);
        exitDialog.show();
    }


    // 显示下载中弹出的dialog
    private void showdownloadDialog() {
        if (context == null) {
            return;
        }
        // The inflated DownloadDialog is kept in bar; the running download updates it.
        View v = View.inflate(context, R.layout.checkversion_download_dialog_layout, null);
        bar = (DownloadDialog) v.findViewById(R.id.download_dialog);

        downloadProgressDialog = new Dialog(context, R.style.dialog_style);
        downloadProgressDialog.setCancelable(false);
        downloadProgressDialog.setCanceledOnTouchOutside(false);
        // The dialog is 80% of the screen width wide.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams((int) ((double) (Util.getScreenWidth(context)) * 0.8d),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        downloadProgressDialog.setContentView(v,
                layoutParams);
        if (context != null) {
            downloadProgressDialog.show();
        }
    }

    /**
     * 跟服务器比较版本 从此方法开始
     **/
    public void checkVersion() {
        // Re-read each time so a retry sees the value stored by the last attempt, including the 0
        // written after a failed unpack.
        currentVersion = PrefUtils.getInt(context, CURRENT_ZIP_VERSION_KEY, 0);
        checkIsFirstInstall();
    }

    /**
     * 检查是否是第一次安装
     */
    private void checkIsFirstInstall() {
        //判断是否第一次进入，由于默认为0，第一次进入就一定会解压所以要加判断条件
        if (currentVersion <= 0 && assetsVersion > 0) {// 第一次进入才会解压
            // 如果assets中有 程序名称.zip 则开始去解压
            if (Util.assetsExistWithFileName(context, appName + ".zip")) {
                //解压并设置当前版本到文件
                // 初始化解压文件
                File file = new File(unZIPDic);
                if (file.exists()) {
                    // The folder is removed first so files from an older bundle cannot remain
                    // beside the new ones.
                    Util.delDir(file);
                }
                file.mkdirs();// 文件夹必须先创建才可以哟
                try {
                    // Reads appName.zip from the app's assets.
                    ZipUtil.unZip(context, appName + ".zip", file.getPath());// 此处是解压
                    // 刷新列表
                    if (onStartRefreshListener != null) {
                        onStartRefreshListener.onRefresh();
                    }
                    // Recording the assets version stops later launches from unpacking again; if
                    // unZip throws, neither the version nor the refresh happens.
                    currentVersion = assetsVersion;
                    PrefUtils.setInt(context, CURRENT_ZIP_VERSION_KEY, assetsVersion);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // The server check runs whether or not the assets unpack took place or succeeded.
        startCheckVersion();
    }

    /**
     * 开始跟服务器比较版本
     **/
    private void startCheckVersion() {
        try {
            // Missing context, app name or base address ends the check here after sending message
            // 101; no request is made.
            if (context == null || appName == null
                    || appName.isEmpty() || baseurl == null
                    || baseurl.isEmpty()) {
                if (handler != null) {
                    handler.sendEmptyMessage(101);
                }
                return;
            } else {
                EntityBean entity = new EntityBean();
                // The optional parameter is sent as "name"; it is null if never set.
                entity.set("name", parameterName);
                LoadDataManager4.getInstance(context).getVersion(baseurl,
                        methodName, entity,
                        new LoadDataManagerFather.OnRequestCompleteListener() {

                            @Override
                            public void onSuccess(String reqTag, String reqID,
                                                  Object data) {
                                EntityBean result = (EntityBean) data;
                                // An empty reply ends the flow quietly, with neither a refresh nor
                                // a failure dialog.
                                if (result == null) {
                                    return;
                                }
                                String appversion = result.getString("appversion");
                                if (appversion != null) {
                                    serviceVersion = Integer.parseInt(appversion);
                                }
                                // For example, stored 2 and server 3 starts an update, while
                                // server 2 only triggers a refresh with the existing bundle.
                                if (serviceVersion > currentVersion) {
                                    serviceMD5String = result.getString("resourcecode", "");
                                    // isdislist equal to 1 downloads without asking; any other
                                    // value, including a missing one, shows the confirmation
                                    // dialog.
                                    final int upgrade = result.getInt("isdislist", 0);
                                    zipUrl = result.getString("downloadcdn");
                                    if (zipUrl == null || zipUrl.isEmpty()) {
                                        String downloadUrl = result.getString("downloadurl");
                                        // With neither a CDN nor a relative download address there
                                        // is nothing to fetch, so the check stops after sending
                                        // message 101.
                                        if (downloadUrl == null || "".equals(downloadUrl)) {
                                            if (handler != null) {
                                                handler.sendEmptyMessage(101);
                                            }
                                            return;
                                        }
                                        zipUrl = baseurl + "/" + downloadUrl;
                                    }
                                    if (handler != null) {
                                        // Posted because the dialogs must be created on the
                                        // handler's thread, not on the thread that delivers the
                                        // reply.
                                        handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (upgrade == 1) {// 跳到下载  强制升级
                                                    // 直接下载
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
                            public void onError(String reqTag, String reqID,
                                                LoadDataManagerFather.ResultType resultType) {
                                // Any request error shows the failure dialog, whose button retries
                                // checkVersion.
                                postLoadFail();
                            }

                            @Override
                            public void onFinished(String reqTag, String reqID) {
                            }
                        });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }// end startCheckVersion

    /*
     * 下载Zip
     */
    private Runnable _doDownLoadApk = new Runnable() {

        @Override
        public void run() {
            try {
                if (zipUrl == null || "".equals(zipUrl)) {
                    return;
                }


                // One DownLoadManager is reused so the back key's stop call reaches the download
                // in progress.
                if (_dm == null) {
                    _dm = new DownLoadManager();
                }
                final File zipFile = _dm.getFileFromServer(zipUrl, bar);// 下载zip文件
                if (handler != null) {
                    handler.post(new Runnable() {

                        @Override
                        public void run() {
                            // The dialog is dismissed only while the Activity is alive, since
                            // dismissing a dialog of a finished Activity can fail.
                            if (context != null && !((Activity) context).isFinishing() && !((Activity) context).isDestroyed()) {
                                downloadProgressDialog.dismiss();
                            }
                            // A null file covers failure, unmounted storage, a non-200 reply and a
                            // stopped download; none of these shows the failure dialog.
                            if (zipFile != null && zipFile.exists()) {
                                // 最后再进行判断 如果下载不成功，即zipFile == null 就不作处理
                                checkMD5(zipFile);
                            }
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private void checkMD5(File zipFile) {
        String md5 = ZipUtil.getFileMD5(zipFile);
        // A null or different MD5 deletes the download and keeps the stored version, so the next
        // check offers the same update again.
        if (md5 != null && md5.equals(serviceMD5String)) {
            decompressionZIP(zipFile);
        } else {
            Util.delFile(zipFile);
        }
    }

    private void decompressionZIP(File zipFile) {
        // The old bundle is deleted before unpacking, so after a failed unpack no bundle is left.
        File dirFile = new File(unZIPDic);
        if (dirFile.exists()) {
            Util.delDir(dirFile);
        }
        dirFile.mkdirs();// 文件夾必須再創建才可以哟
        // 刷新页面
        if (ZipUtil.unZipFile(zipFile, dirFile)) {
            // Success stores the server version, which makes the next check refresh instead of
            // downloading again.
            PrefUtils.setInt(context, CURRENT_ZIP_VERSION_KEY, serviceVersion);
            if (onStartRefreshListener != null) {
                onStartRefreshListener.onRefresh();
            }
        } else {
            // Failure resets the stored version to 0, so a retry unpacks the assets zip again when
            // assetsVersion is positive and then offers the server version.
            PrefUtils.setInt(context, CURRENT_ZIP_VERSION_KEY, 0);
            postLoadFail();
        }
        // The downloaded zip is deleted whether unpacking worked or not.
        Util.delFile(zipFile);
    }

    // 下载文件方法
    class DownLoadManager {
        // 连接超时
        private static final int CONNECT_TIME_OUT = 5000;
        // 终止标记
        private boolean isbreak = false;

        /**
         * Used in finally so streams are released on early returns and exceptions; it repeats the
         * closes already made on success.
         */
        private void closeQuietly(Closeable c) {
            if (c == null) return;
            try {
                c.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // 下载文件
        public File getFileFromServer(String path, ProgressBar pd)
                throws Exception {
            // A null address returns null without any network work.
            if (path == null) {
                return null;
            }
            // 如果相等的话表示当前的sdcard挂载在手机上并且是可用的
            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                HttpURLConnection conn = null;
                InputStream is = null;
                FileOutputStream fos = null;
                BufferedInputStream bis = null;
                try {
                    URL url = new URL(path);
                    conn = (HttpURLConnection) url
                            .openConnection();
                    // Only the connect timeout of 5000 ms is set; reading has no timeout here.
                    if (conn != null) {
                        // 设置连接超时为5秒
                        conn.setConnectTimeout(CONNECT_TIME_OUT);
                        // 获得服务器返回的http状态码，如果与HttpURLConnection.HTTP_OK equal，
                        // 则表示服务器返回的数据完整，可用。
                        int server_status = conn
                                .getResponseCode();
                        // Any status other than 200 returns null.
                        if (server_status == HttpURLConnection.HTTP_OK) {
                            // 取消下载标记
                            isbreak = false;
                            // 获得连接的文件（zip）长度
                            int contentLength = conn.getContentLength();
                            // 设置显示最大值
                            if (pd != null) {
                                pd.setMax(contentLength);
                            }
                            // 获得服务器返回的数据集
                            is = conn.getInputStream();
                            // 初始化存放下载文件的目录
                            String dir = context.getExternalFilesDir(
                                    "WeexZip").getPath();
                            // 生成目录文件实例
                            File file = new File(dir);
                            // 根据该实例判断此文件是否存在
                            if (!file.exists()) {
                                // 不存在就创建该文件夹
                                file.mkdir();
                            }
                            // A random UUID name gives each download a new file, so the delete
                            // below seldom finds anything.
                            UUID uuid = UUID.randomUUID();
                            String name = uuid.toString()
                                    + ".zip";
                            file = new File(dir, name);
                            if (file.exists()) {
                                //如果已经存在,则删除该文件
                                file.delete();
                            }
                            // 创建新文件
                            file.createNewFile();
                            // 打开保存zip文件的输出流
                            fos = new FileOutputStream(file);
                            bis = new BufferedInputStream(
                                    is);
                            byte[] buffer = new byte[1024];
                            // 存储读取到的byte数量
                            int count = 0;
                            int len = -1;
                            // Reads 1024 bytes at most per pass; count is the running total, so
                            // three full reads set the progress to 3072.
                            while ((len = bis.read(buffer)) != -1) {
                                // 当要求暂停时，跳出循环
                                if (isbreak) {
                                    // A stop request makes the method return null; the partly
                                    // written file stays in the folder.
                                    file = null;
                                    break;
                                }
                                fos.write(buffer, 0, len);
                                count += len;
                                // 将进度告知给进度条
                                if (pd != null) {
                                    pd.setProgress(count);
                                }
                            }
                            // 下载完成后关闭流
                            fos.close();
                            bis.close();
                            is.close();
                            return file;
                        }
                    }
                    // 下载失败返回null
                    return null;
                } catch (Exception e) {
                    // Any exception, including a bad address or write failure, becomes a null
                    // result, so the caller only learns that no file came back.
                    return null;
                } finally {
                    closeQuietly(fos);
                    closeQuietly(bis);
                    closeQuietly(is);
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
            return null;
        }

        // 停止下载
        public void stop() {
            // Called from onKey on the UI thread; the download loop checks the flag before writing
            // each chunk.
            isbreak = true;
        }
    }

    /**
     * Callback for the caller to reload its pages once a bundle is in place.
     */
    public interface OnStartRefreshListener {
        /**
         * 获取是否解压zip或者更新zip，如果解压过，可以刷新页面了
         */
        void onRefresh();
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Back while the progress dialog shows stops the download and closes the dialog; the
        // stopped download returns null, so nothing is unpacked.
        if (keyCode == KeyEvent.KEYCODE_BACK && downloadProgressDialog != null && downloadProgressDialog.isShowing()) {
            _dm.stop();
            downloadProgressDialog.dismiss();
        }
        // Returning false leaves the key event for the dialog's own handling.
        return false;
    }
}
