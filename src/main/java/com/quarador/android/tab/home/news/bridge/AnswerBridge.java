/*
 * Connects the answer page to native code: after a successful share it shows the "newsshare"
 * points notice, and when the page asks, it shows a points dialog for the given type and data. A
 * failed share shows nothing.
 */
package com.quarador.android.tab.home.news.bridge;

import com.quarador.android.ouc.modulebase.base.web.core.bridge.BaseBridge;
import com.quarador.android.ouc.plugins.vip.integralexchange.ShareGetIntegralHelper;
import com.quarador.android.ouc.plugins.vip.myintegral.MyIntegralDialogUtil;
import com.quarador.android.tab.home.news.AnswerDetail2Activity;

/**
 *
 * 答题页面与原生交互
 */
public class AnswerBridge extends BaseBridge<AnswerDetail2Activity> {

    public AnswerBridge(AnswerDetail2Activity activity) {
        super(activity);
    }

    @Override
    protected void shareFinished(int platform, boolean isSuccess) {
        if (isSuccess){
            ShareGetIntegralHelper.toShowIntegral(getTarget(), "newsshare");
        }
    }

    @Override
    protected void showIntegral(String method, String type, String data) {
        MyIntegralDialogUtil.showIntegralDailog(getTarget(), type, data);
    }
}
