/*
 * Exposes methods that a WebView page calls through the JavaScript bridge and turns them into view
 * actions on the main thread. Title changes and screen jumps are wrapped in a one-item Observable
 * observed on AndroidSchedulers.mainThread, and sharing is posted with scheduleDirect; each
 * resulting Disposable is added to mRxManager. Task buttons pass one of the string tags below to
 * jumpToActivity, which forwards the tag to the view, and the score-task buttons also log a Google
 * tracker event. Every call into mView is guarded by a null check.
 */
package com.quarador.android.ouc.plugins.publicWeb;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.quarador.android.dialog.ShareDialog;
import com.quarador.android.ouc.model.ShareParams;
import com.quarador.android.ouc.modulebase.utils.Tracker_Google;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class PublicWebPresenter extends PublicWebContract.Presenter {

    @Override
    protected void init() {

    }

    /**
     * 积分任务tag
     */
    public static final String MRQD = "mrqd";
    public static final String ZYRZ = "zyrz";
    public static final String SFRZ = "sfrz";
    public static final String NC = "nc";
    public static final String GRJJ = "grjj";
    public static final String CPFA = "cpfa";
    public static final String KTKJDL = "ktkjdl";
    public static final String ZYXFX = "zyxfx";
    /**
     * 经验任务tag
     */
    public static final String CPDP = "cpdp";
    /**
     * Each tag is passed as the title argument to jumpToActivity; SCFL is reached from
     * uploadRateFile and the other experience tags from toExperience.
     */
    public static final String BYZP = "byzp";
    public static final String GSDP = "gsdp";
    public static final String JHDB = "jhdb";
    public static final String KHGL = "khgl";
    public static final String SCFL = "scfl";
    public static final String BXAL = "bxal";

    @JavascriptInterface
    public void setTitle(String title){
        // JavaScript interface methods are invoked off the main thread, so the title is re-emitted
        // on the main thread before it touches the view.
        Disposable mDisposable = Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) throws Exception {
                e.onNext(title);
                e.onComplete();
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        // The view may already be detached when the posted emission arrives, in
                        // which case the title is dropped.
                        if (mView!=null){
                            mView.setWebTitle(s);
                        }
                    }
                });
        mRxManager.addDisposable(mDisposable);
    }

    /**
     *  个人中心-每日签到
     */
    @JavascriptInterface
    public void toMRQD(){
        // Navigation is posted to the main thread and runs later, while the tracker event below is
        // recorded right away under the category 积分任务.
        jumpToActivity(MRQD,null);
        addEvent("积分任务","每日签到");
    }

    /**
     *  个人中心-执业认证
     */
    @JavascriptInterface
    public void toZYRZ(){
        jumpToActivity(ZYRZ,null);
        addEvent("积分任务","执业认证");
    }
    /**
     *  个人中心-身份认证
     */
    @JavascriptInterface
    public void toSFRZ(){
        jumpToActivity(SFRZ,null);
        addEvent("积分任务","身份认证");
    }

    /**
     *  个人中心-修改昵称
     */
    @JavascriptInterface
    public void toNC(){
        jumpToActivity(NC,null);
        addEvent("积分任务","修改昵称");
    }

    /**
     *  个人中心—个人简介
     */
    @JavascriptInterface
    public void toGRJJ(){
        jumpToActivity(GRJJ,null);
        addEvent("积分任务","个人简介");
    }

    /**
     *  个人中心-产品方案
     */
    @JavascriptInterface
    public void toCPFA(){
        jumpToActivity(CPFA,null);
        addEvent("积分任务","产品方案");
    }

    /**
     *  个人中心-开通快捷登录
     */
    @JavascriptInterface
    public void toKTKJDL(){
        jumpToActivity(KTKJDL,null);
        addEvent("积分任务","开通快捷登录");
    }

    /**
     *  个人中心-展业秀分享
     */
    @JavascriptInterface
    public void toZYXFX(){
        jumpToActivity(ZYXFX,null);
        addEvent("积分任务","展业秀分享");
    }

    /**
     *  个人中心-上传凭证
     */
    @JavascriptInterface
    public void uploadRateFile(){
        // Unlike the score-task methods, no tracker event is logged here.
        jumpToActivity(SCFL,null);
    }

    @JavascriptInterface
    public void toExperience(String key){
        // Known codes map to experience or score tags, for example "1006" opens BYZP; any other
        // code does nothing, and a null key throws NullPointerException from the String switch.
        switch (key){
            case "1005":
                jumpToActivity(ZYXFX,null);
                break;
            case "1016":
                jumpToActivity(BXAL,null);
                break;
            case "1006":
                jumpToActivity(BYZP,null);
                break;
            case "1007":
                jumpToActivity(KHGL,null);
                break;
            case "1009":
                jumpToActivity(CPDP,null);
                break;
            case "1015":
                jumpToActivity(GSDP,null);
                break;
            case "1027":
                jumpToActivity(JHDB,null);
                break;
        }
    }

    @JavascriptInterface
    public void getDeviceInfor(){
        if (mView!=null){
            // Calls the view directly on the calling thread, without posting to the main thread.
            mView.googleTracker();
        }
    }

    @JavascriptInterface
    public void share(String url, String title, String content, String image){
        // url, title and content must all be non-empty or no dialog is shown. image may be empty
        // and is passed through as is. The dialog is shown on the main thread, like the title.
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(title) && !TextUtils.isEmpty(content)){
            mRxManager.addDisposable(AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
                @Override
                public void run() {
                    ShareDialog shareDialog = new ShareDialog(mContext);
                    ShareParams shareParams = new ShareParams();
                    shareParams.mTitle = title;
                    shareParams.mContent = content;
                    // The image argument becomes the dialog's head URL; the page URL goes to mUrl.
                    shareParams.mHeadUrl = image;
                    shareParams.mUrl = url;
                    shareDialog.setShareParame(shareParams);
                    shareDialog.show();
                }
            }));
        }
    }

    private void addEvent(String lab,String action){
        // The third tracker field is always passed as an empty string.
        Tracker_Google.getInstance().addEvent(lab,action,"");
    }

    /**
     * Every caller in this class passes a null bundle, which is forwarded to the view unchanged.
     * For example, toZYRZ calls this with "zyrz", and on the main thread the view receives
     * jumpToActivity("zyrz", null) if it is still attached.
     */
    public void jumpToActivity(final String title, final Bundle bundle){
        Disposable mDisposable = Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) throws Exception {
                e.onNext(title);
                e.onComplete();
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        if (mView!=null){
                            mView.jumpToActivity(title,bundle);
                        }
                    }
                });
        mRxManager.addDisposable(mDisposable);
    }

}
