/*
 * Connects the news page to native code. It shows points notices after a successful share or a
 * finished comment, and shows points dialogs when the page asks. Through newsToNative it turns a
 * JSON string from JavaScript into an EntityBean and hands it to JumpRouter2 on the UI thread.
 */
package com.quarador.android.tab.home.news.bridge;

import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.quarador.LEAP.Base.IO.JSONSerializer;
import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.ouc.modulebase.base.web.core.bridge.BaseBridge;
import com.quarador.android.ouc.modulebase.jump.JumpRouter2;
import com.quarador.android.ouc.plugins.vip.integralexchange.ShareGetIntegralHelper;
import com.quarador.android.ouc.plugins.vip.myintegral.MyIntegralDialogUtil;
import com.quarador.android.tab.home.news.NewsDetail2Activity;

public class NewsBridge extends BaseBridge<NewsDetail2Activity> {

    public NewsBridge(NewsDetail2Activity activity) {
        super(activity);
    }

    @Override
    protected void showIntegral(String method, String type, String data) {
        MyIntegralDialogUtil.showIntegralDailog(getTarget() , type , data) ;
    }

    @Override
    protected void shareFinished(int platform, boolean isSuccess) {
        if(isSuccess){
            ShareGetIntegralHelper.toShowIntegral(getTarget() , "newsshare") ;
        }
    }

    /**
     * Runs after every comment with no success check and shows the "commitAnswer" points notice.
     */
    @Override
    protected void commentFinish() {
        ShareGetIntegralHelper.toShowIntegral(getTarget() , "commitAnswer");
    }

    /**
     * JavaScript calls this off the main thread, so the jump is posted to the UI handler. Input
     * that is empty, fails to parse or parses to null is dropped, and nothing is done when
     * isBadToken reports true.
     */
    @JavascriptInterface
    public final void newsToNative(String data) {

        if(isBadToken()){return;}

        if(TextUtils.isEmpty(data)){
            return;
        }
        try {
            final EntityBean nativeBean =
                    (EntityBean)  JSONSerializer.getInstance().DeSerialize(data, EntityBean.class );
            if(nativeBean == null){
                return ;
            }
            getUIHandler().post(new Runnable() {
                @Override
                public void run() {
                    JumpRouter2.jump(getTarget(), nativeBean);
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
