/*
 * Presenter for the main screen. init starts one worker thread that, in order, writes the launcher
 * logo to a JPEG file, clears the video folder once, and fills default settings. loadMenuData
 * passes the model's tab list to the view. pressExitAgain puts a two-second window on a second
 * back press, using mPressExit, which a delayed Handler runnable resets.
 */
package com.quarador.android.tab.main;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import com.quarador.android.ouc.common.CloseModeConstants;
import com.quarador.android.ouc.modulebase.appbase.AppProcess;
import com.quarador.android.ouc.modulebase.base.BasePresenterEx;
import com.quarador.android.ouc.modulebase.base.mvp.BaseModel;
import com.quarador.android.ouc.modulebase.common.Control;
import com.quarador.android.ouc.modulebase.common.FolderConstants;
import com.quarador.android.ouc.modulebase.model.UserInfor;
import com.quarador.android.ouc.modulebase.utils.CacheUtils;
import com.quarador.android.ouc.modulebase.utils.app.AppUtil;
import com.quarador.android.ouc.modulebase.utils.file.FileUtil;
import com.quarador.android.ouc.modulebase.utils.log.PrintLog;
import com.quarador.android.tab.main.menu.TabData;
import com.quarador.filedownloader.DownloadService;
import com.mob.tools.utils.ResHelper;
import com.briremex.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

public final class MainPresenter extends BasePresenterEx<MainModel, MainView> {
    /**
     * API level 29. From this level on, the logo goes under ResHelper's app cache path instead of
     * the shared icon folder.
     */
    private static final int Android_Q = 29;
    private static final String TAG = "MainPresenter";
    /**
     * CacheUtils key that marks the one-time video-folder cleanup as done.
     */
    private static final String FIRST = "isfirst";
    /**
     * Created with no looper argument, so the reset runnable runs on the looper of the thread that
     * built the presenter.
     */
    private final Handler mHandler = new Handler();

    private boolean mPressExit;

    @Override
    protected void init() {

        initAppResources();
    }

    /**
     * 加载Menu数据
     */
    void loadMenuData() {
        mModel.loadData(new BaseModel.OnLoadListener<List<TabData>>() {
            @Override
            public void onComplete(List<TabData> data) {
                mView.parseMenuViewData(data);
            }

            @Override
            public void onFailed(String msg) {
            }
        });
    }

    /**
     * 再按一次退出系统
     */
    boolean pressExitAgain() {
        // Example: a press at 0 s sets the flag and shows the toast. A press at 1.5 s finds the
        // flag still set and exits. A press at 2.5 s finds it reset and shows the toast again.
        if (!mPressExit) {
            mPressExit = true;
            mView.showToast("再按一次退出");

            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mPressExit = false;
                }
            }, 2000);
            // True tells MainActivity to consume the key.
            return true;
        }
        // False after the exit call lets MainActivity pass the key on to its base class.
        AppProcess.exitBbProcess();

        return false;
    }

    /**
     * 初始化应用所需的资源
     */
    private void initAppResources() {
        //耗时操作放到子线程中进行
        new Thread() {
            @Override
            public void run() {
                // All three steps run one after another on this single background thread, off the
                // caller's thread.
                initAppLogoImageToFile();   //初始化应用图标

                toClearCache();     //清理缓存

                initSetting();
            }
        }.start();
    }

    /**
     * APP logo图片
     */
    private void initAppLogoImageToFile() {
        // Below API 29, FolderConstants.ICON_DIR is used instead of the cache path.
        String dir = Build.VERSION.SDK_INT >= Android_Q ? ResHelper.getCachePath(mContext, "icon") : FolderConstants.ICON_DIR;
        File file = new File(dir, "logoshare.jpg");
        // An existing file is kept as it is, so the logo is encoded at most once per location.
        if (file.exists()) {
            PrintLog.e(TAG, "initAppImageToFile exists");
            return;
        }
        File fileDir = file.getParentFile();
        // Parent folders are created first, since FileOutputStream cannot open a file in a missing
        // folder.
        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }
        Bitmap bitmap = null;
        FileOutputStream os = null;
        try {
            os = new FileOutputStream(file);
            bitmap = BitmapFactory.decodeResource(AppUtil.getResources(), R.drawable.ouc_launcher);
            // Written as a JPEG at quality 100.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
        } catch (Exception e) {
            PrintLog.printStackTrace(e);
        } finally {
            // The stream is closed and the bitmap recycled whether or not encoding failed. Errors
            // are only logged.
            try {
                if (os != null) {
                    os.close();
                }
            } catch (Exception e) {
                PrintLog.printStackTrace(e);
            }
            if (bitmap != null) {
                bitmap.recycle();
            }
        }
    }

    /**
     * 清理缓存
     */
    private void toClearCache() {
        boolean isfirst = CacheUtils.getBoolean(FIRST);
        // While the flag reads false, the video folder is deleted and the flag set to true, so
        // later starts skip the deletion.
        if (!isfirst) {
            FileUtil.deleteFolder(FolderConstants.VIDEO_DIR);
            CacheUtils.setBoolean(FIRST, true);
        }
    }

    /**
     * 初始化一些配置信息
     */
    private void initSetting() {
        //登录
        CloseModeConstants.setWillToLogin(false);

        //清晰度
        if (TextUtils.isEmpty(Control.getDeifinition())) {
            // Defaults are written only when the stored value is empty, so a value the user set is
            // never overwritten.
            Control.setDeifinition("1");
        }

        //缓存最大值
        String cacheMaxSize = Control.getCacheMaxSize();
        if (TextUtils.isEmpty(cacheMaxSize)) {
            // Stored as the string "1024" only when no maximum is present yet.
            Control.setCacheMaxSize("1024");
        }
    }

    //TODO: 发起下载服务，暂时暂不需要使用该服务
    private void initWithStartDownloadService() {
        // The user id is given to DownloadService before the service is started.
        DownloadService.setUserid(UserInfor.getInstance().getUserid());

        Intent intent = new Intent(mContext, DownloadService.class);
        mContext.startService(intent);
    }

    //TODO: 停止下载任务
    private void stopDownloadTask() {
        DownloadService.destroyDownloadTask();
    }
}
