/*
 * Runs a repeating user check-up request on a Handler timer. startCheckUser posts a delayed
 * message, the handler runs performTask, and only a successful response posts the next message, so
 * an error or a failed request ends the cycle until startCheckUser or updateCheckUser is called
 * again. updateCheckUser drops any pending message before posting, which restarts the countdown,
 * and stop only drops it. All shared state is the single static Handler and its message queue.
 */
package com.quarador.android.splatweex.app;

import android.os.Handler;
import android.os.Message;

import com.quarador.android.loaddata.newloaddata.LoadDataManagerFather;
import com.quarador.android.ouc.modulebase.common.UrlConstants;
import com.quarador.android.splatweex.module.BYUtilModule;

/**
 * SPlat信息维护，定时检测登录用户接口
 */

public final class SPlatCheckUpUser {
    private static final int MSG_CHECK_DELAY = 0;
    private static final Handler sCheckUpUserHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            performTask();
        }
    };

    /**
     * 启动定时任务
     */
    public static void startCheckUser() {
        // Does not clear a message that is already pending, so two calls in a row queue two
        // check-ups.
        sCheckUpUserHandler.sendEmptyMessageDelayed(MSG_CHECK_DELAY, CHECK_DELAY);
    }

    /**
     * 更新定时任务
     */
    public static void updateCheckUser() {
        // Removing first keeps a single pending check whose full delay starts now.
        sCheckUpUserHandler.removeMessages(MSG_CHECK_DELAY);
        sCheckUpUserHandler.sendEmptyMessageDelayed(MSG_CHECK_DELAY, CHECK_DELAY);
    }

    /**
     * 关闭定时任务
     */
    public static void stop() {
        sCheckUpUserHandler.removeMessages(MSG_CHECK_DELAY);
    }

    private static void performTask() {
        // The URL is read from the shared BaseSplatWeexUrl on each run, so a base URL set later by
        // the jump helper is used at the next check.
        String url = UrlConstants.BaseSplatWeexUrl + UrlConstants.BaseSplatUrlApi;
        BYUtilModule.checkUpUser(url, new LoadDataManagerFather.OnRequestCompleteListener() {
            @Override
            public void onSuccess(String key, String method, Object resultBean) {
                // Rescheduling happens only here, which keeps the check repeating for as long as
                // it succeeds.
                startCheckUser();
            }

            @Override
            public void onError(String key, String method, LoadDataManagerFather.ResultType resultType) {

            }

            @Override
            public void onFinished(String key, String method) {

            }
        });
    }

    /**
     * 55 * 60 * 1000 = 3,300,000 ms, which is 55 minutes between checks.
     */
    private static final int CHECK_DELAY = 55 * 60 * 1000;
}
