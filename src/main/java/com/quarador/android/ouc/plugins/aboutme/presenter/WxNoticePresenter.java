package com.quarador.android.ouc.plugins.aboutme.presenter;

import com.quarador.android.ouc.R;
import com.quarador.android.ouc.modulebase.appbase.BBAppLike;
import com.quarador.android.ouc.modulebase.base.BasePresenter;
import com.quarador.android.ouc.modulebase.base.mvp.BaseView;
import com.quarador.android.ouc.modulebase.model.UserInfor;
import com.quarador.android.ouc.modulebase.utils.Tracker_Google;
import com.quarador.android.ouc.modulebase.utils.app.AppUtil;
import com.tencent.mm.opensdk.modelbiz.SubscribeMessage;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

/**
 * 微信绑定流程指引: the WeChat authorization and the one-time subscribe message. WeChat answers
 * through the app's WeChat entry screen, which sends WX_BUNDLE_, WX_ONE_MESSAGE_ or
 * WX_ONE_MESSAGE_CANCEL_ to WxNoticeActivity.
 */
public class WxNoticePresenter extends BasePresenter<BaseView> {

    /**
     * Scene echoed back by WeChat in the subscribe answer.
     */
    private static final int SUBSCRIBE_SCENE = 1;

    @Override
    protected void init() {
    }

    /**
     * 绑定微信: the same authorization request as the account security screen.
     */
    public void bindToWechat() {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_demo_test";
        if (!BBAppLike.sIWXAPI.sendReq(req)) {
            // Nothing was handed to WeChat, so no broadcast will close the loading dialog.
            mView.dismissLoadingDialog();
            mView.showToast(AppUtil.getString(R.string.wechart_bundle_failed));
        } else {
            Tracker_Google.getInstance().addGoogleScreenName("wechat-binding");
        }
    }

    /**
     * 发送邀请: asks WeChat for the user's consent to one subscribe message.
     */
    public void sendOneMessage() {
        SubscribeMessage.Req req = new SubscribeMessage.Req();
        req.scene = SUBSCRIBE_SCENE;
        req.templateID = UserInfor.getInstance().TEMPLATE_ID;
        if (!BBAppLike.sIWXAPI.sendReq(req)) {
            mView.dismissLoadingDialog();
            mView.showToast(AppUtil.getString(R.string.wechart_bundle_failed));
        }
    }
}
