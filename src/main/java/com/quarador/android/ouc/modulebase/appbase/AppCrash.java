/*
 * Installs itself as the default handler for uncaught exceptions. On a crash it writes a report to
 * a new file under FolderConstants.APP_CRASH_SAVE_PATH: the time, app and device details, and the
 * stack trace. It then finishes the activities and kills the process. getInstance lazily creates
 * the single instance, and init must be called on that instance to install it. The report is
 * written on the crashing thread through OutputRunnable.run, and any exception while writing is
 * logged rather than rethrown, so the exit steps always follow.
 */
package com.quarador.android.ouc.modulebase.appbase;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.Process;

import com.quarador.android.ouc.modulebase.common.FolderConstants;
import com.quarador.android.ouc.modulebase.utils.app.ActivityUtil;
import com.quarador.android.ouc.modulebase.utils.app.ApkUtil;
import com.quarador.android.ouc.modulebase.utils.log.PrintLog;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

/**
 * Process-wide handler: any uncaught exception is written to a crash file, then every activity is
 * finished and the process ends.
 */
public class AppCrash implements Thread.UncaughtExceptionHandler {
    private static final String TAG = "AppCrash";
    private static AppCrash mAppCrash;
    private static final String CRASH_FILE_EXTAN_NAME = ".trace";

    private AppCrash() {
    }

    public static synchronized AppCrash getInstance() {
        if(mAppCrash == null) {
            synchronized (AppCrash.class) {
                if(mAppCrash == null) {
                    mAppCrash = new AppCrash();
                }
            }
        }
        return mAppCrash;
    }

    /**
     * Passes mAppCrash, which is already set because an instance is only reachable through
     * getInstance.
     */
    public void init() {
        //将当前实例设为系统默认的异常处理器
        Thread.setDefaultUncaughtExceptionHandler(mAppCrash);
    }

    @Override
    public void uncaughtException(Thread t, Throwable ex) {
        //保存崩溃日志（在结束进程之前，同步写完）
        new OutputRunnable(ex).run();
        //退出程序
        ActivityUtil.finishAllAcivity();
        // killProcess ends the process; System.exit follows in case execution continues past it.
        Process.killProcess(Process.myPid());
        System.exit(0);
    }

    private static final class OutputRunnable implements Runnable {

        private Throwable mEx;

        public OutputRunnable(Throwable mEx) {
            this.mEx = mEx;
        }

        @Override
        public void run() {
            try {
                dumpExceptionToSDCard(mEx);
            } catch(Exception e) {
                PrintLog.printStackTrace(e);
            }
        }
    }

    private static void dumpExceptionToSDCard(Throwable ex) throws IOException {
        String sdcardState = Environment.getExternalStorageState();
        // When external storage is not mounted, the method returns without writing, and the crash
        // leaves no file.
        if(!sdcardState.equals(Environment.MEDIA_MOUNTED)) {
            return;
        }
        //创建存储目录
        File crashDir = new File(FolderConstants.APP_CRASH_SAVE_PATH);
        if(!crashDir.exists()) {
            crashDir.mkdirs();
        }

        //保存
        long currentTime = System.currentTimeMillis();
        // A random UUID gives each crash its own file, so a new crash never overwrites an earlier
        // one; for example, a name looks like the UUID followed by ".trace".
        File crashTrace = new File(FolderConstants.APP_CRASH_SAVE_PATH + UUID.randomUUID().toString() + CRASH_FILE_EXTAN_NAME);

        if(!crashTrace.exists()) {
            crashTrace.createNewFile();
        }

        try {
            final PrintWriter pw = new PrintWriter(new BufferedWriter(new FileWriter(crashTrace)));
            // The minute-precision timestamp is the first line of the report, for example
            // "2020-01-05 14:03".
            final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
            pw.println(sdf.format(new Date(currentTime)));

            dumpPhoneInfo(pw);
            pw.println();

            //崩溃详情
            ex.printStackTrace(pw);
            pw.close();
        } catch(Exception e) {
            PrintLog.printStackTrace(e);
        }
    }

    /**
     * Each line is a label and values joined by an underscore; for example, versionName "2.1" with
     * versionCode 21 prints "App Version: 2.1_21". NameNotFoundException from ApkUtil is caught by
     * the caller's try block.
     */
    private static void dumpPhoneInfo(PrintWriter pw) throws PackageManager.NameNotFoundException {
        final PackageInfo pi = ApkUtil.getPackageInfo();

        pw.print("App Version: ");
        pw.print(pi.versionName);
        pw.print('_');
        pw.println(pi.versionCode);

        //安卓版本
        pw.print("OS Version: ");
        pw.print(Build.VERSION.RELEASE);
        pw.print("_");
        pw.println(Build.VERSION.SDK_INT);


        //手机制造商
        pw.print("Vendor: ");
        pw.println(Build.MANUFACTURER);

        //手机型号
        pw.print("Model: ");
        pw.println(Build.MODEL);

        //cpu 架构
        pw.print("CPU ABI: ");
        pw.println(Build.CPU_ABI);
    }
}
