/*
 * Exposes methods to a web page through WebView's JavaScript interface and forwards each call to
 * an ExamOnlineActivity passed to the BaseBridge parent. Every method first returns if
 * isBadToken() reports true, then posts a Runnable to getUIHandler(), because WebView invokes
 * interface methods on its own background thread. Inside the task the target comes from
 * getTarget(), and the call is skipped when that is null. String flags from the page count as true
 * only when they are exactly "true".
 */
package com.quarador.android.ouc.moduletestonline.bridge;

import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.quarador.android.ouc.modulebase.base.web.core.bridge.BaseBridge;
import com.quarador.android.ouc.moduletestonline.activity.ExamOnlineActivity;

/**
 * describe：插入网页的桥
 */
public class ExamOnlineBridge extends BaseBridge<com.quarador.android.ouc.moduletestonline.activity.ExamOnlineActivity>{


    public ExamOnlineBridge(ExamOnlineActivity parent){
        super(parent);
    }

    /**
     * 更新加载进度条
     * @param donenum、allnum、curnum: 已完成、总的、当前
     */
    @JavascriptInterface
    public void doingExamProcess(final String donenum, final String allnum, final String curnum) {
        // The token check runs on the calling bridge thread, before anything is queued, so a bad
        // token drops the call entirely.
        if(isBadToken()){
            return;
        }
        getUIHandler().post(new Runnable() {
            @Override
            public void run() {
                // All three counts must be non-empty, so one missing value drops the whole update
                // and the activity never receives a partial progress triple.
                if(TextUtils.isEmpty(donenum)
                        || TextUtils.isEmpty(allnum)
                            || TextUtils.isEmpty(curnum)){
                    return;
                }
                // The target is fetched inside the posted task rather than at call time, and it
                // can be null there, hence the check.
                ExamOnlineActivity target = getTarget();
                if(target != null){
                    target.setProgress(donenum, allnum, curnum);
                }
            }
        });
    }

    /**
     * web页面传进来的当前页面名
     */
    @JavascriptInterface
    public void curPage(final String pagename) {
        if(isBadToken()){
            return;
        }
        getUIHandler().post(new Runnable() {
            @Override
            public void run() {
                if(TextUtils.isEmpty(pagename)){
                    return;
                }
                ExamOnlineActivity target = getTarget();
                if(target != null){
                    target.curPage(pagename);
                }
            }
        });
    }

    /**
     * 摄像头是否是可用的
     */
    @JavascriptInterface
    public void isNeedCamer(final String isNeed) {
        if(isBadToken()){
            return;
        }
        getUIHandler().post(new Runnable() {
            @Override
            public void run() {
                // Any other text, including null or "TRUE", gives false.
                boolean needCamera = "true".equals(isNeed);
                ExamOnlineActivity target = getTarget();
                if(target != null){
                    target.isCameraCanUse(needCamera);
                }
            }
        });
    }

    /**
     * 网页进行打开照相机、并且去拍照操作
     */
    @JavascriptInterface
    public void getExamingPic() {
        if(isBadToken()){
            return;
        }
        getUIHandler().post(new Runnable() {
            @Override
            public void run() {
                ExamOnlineActivity target = getTarget();
                if(target != null){
                    target.capture();
                }
            }
        });
    }


    /**
     * 设置是否需要直播的标识位
     */
    @JavascriptInterface
    public void isNeedLive(final String isNeed, final String livepath, final String isstore) {
        if(isBadToken()){
            return;
        }
        getUIHandler().post(new Runnable() {
            @Override
            public void run() {
                boolean needLive = "true".equals(isNeed);
                // Saving is requested only when isstore is exactly "true", and in that case an
                // empty livepath aborts the call: ("true", "", "true") reaches nothing, while
                // ("true", "", "false") forwards isNeedLive(true, "", false).
                boolean isStore = false; //判断是否需要保存视频
                if("true".equals(isstore)){
                    isStore =  true;
                    if (TextUtils.isEmpty(livepath)){
                        return;
                    }
                }
                ExamOnlineActivity target = getTarget();
                if(target != null){
                    target.isNeedLive(needLive, livepath, isStore);
                }
            }
        });
    }



    /**
     * 回到我的考试界面
     */
    @JavascriptInterface
    public void goBack() {
        if(isBadToken()){
            return;
        }
        getUIHandler().post(new Runnable() {
            @Override
            public void run() {
                ExamOnlineActivity target = getTarget();
                if(target != null){
                    // This call takes no arguments from the page, so only the token and target
                    // checks apply.
                    target.goBackToMyExam();
                }
            }
        });
    }


}
