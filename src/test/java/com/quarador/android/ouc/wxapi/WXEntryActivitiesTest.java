package com.quarador.android.ouc.wxapi;

import static com.quarador.android.ouc.plugins.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.quarador.android.ouc.R;
import com.quarador.android.ouc.modulebase.base.web.bbwebsupport.WebParams;
import com.quarador.android.ouc.modulebase.base.web.bbwebsupport.bbweb.BbWebActivity2;
import com.quarador.android.ouc.modulebase.base.web.core.bridge.BaseBridge;
import com.quarador.android.ouc.plugins.aboutme.SecurityActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.SubscribeMessage;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import java.util.List;

import stubserver.StubServer;

/**
 * WeChat's answers reach the screens that wait for them: a paid order reaches the course pay page
 * (WXPAY_SUCCESS) and the web page that asked (bbt_wxAppPayCallBack); an authorization and a
 * subscribe answer reach the bind screens.
 */
@RunWith(RobolectricTestRunner.class)
public class WXEntryActivitiesTest {
    @Rule
    public StubServer.Rule server = new StubServer.Rule();

    private static List<Intent> broadcasts() {
        return shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
    }

    @Test
    public void paidOrderReachesThePayPageAndTheWebPage() {
        WebParams params = new WebParams();
        params.mWebUrl = "http://127.0.0.1:28470/bbapp/mall.html";
        BbWebActivity2 page = Robolectric.buildActivity(BbWebActivity2.class,
                new Intent(RuntimeEnvironment.getApplication(), BbWebActivity2.class)
                        .putExtra(WebParams.WEB_EXTRA_PARAMS, params)).setup().get();
        ShadowWebView webView = shadowOf(page.getWebView());
        // the page asks for the WeChat pay (WeChat is not installed here, so only the answer path waits)
        ((BaseBridge) webView.getJavascriptInterface("bb")).goWxAppPay(
                "{\"appId\":\"a\",\"partnerId\":\"p\",\"prepayId\":\"w1\",\"nonceStr\":\"n\",\"timeStamp\":\"1\",\"sign\":\"s\"}");
        shadowOf(Looper.getMainLooper()).idle();

        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class).create().get();
        PayResp resp = new PayResp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        entry.onResp(resp);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("WXPAY_SUCCESS", broadcasts().get(broadcasts().size() - 1).getAction());
        assertEquals("javascript:bbt_wxAppPayCallBack('0')", webView.getLastEvaluatedJavascript());
        assertTrue(entry.isFinishing());
    }

    /**
     * A first bind, WeChat's app answering the authorization as its SDK sends it: the code traded
     * at WeChat's sign-in service gives the security screen the nickname and the server the union id
     * (student2 follows the official account).
     */
    @Test
    public void firstBindShowsTheNicknameAndSendsTheUnionId() throws Exception {
        loginAs("student2", "xyz98765");
        ActivityController<SecurityActivity> security = Robolectric.buildActivity(SecurityActivity.class).setup();
        SendAuth.Resp auth = new SendAuth.Resp();
        auth.errCode = BaseResp.ErrCode.ERR_OK;
        auth.code = "code1";
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app().getPackageName();
        args.bundle = new Bundle();
        auth.toBundle(args.bundle);
        MMessageActV2.send(app(), args);
        Intent fromWx = shadowOf(app()).getNextStartedActivity().putExtra("wx_token_key", "com.tencent.mm.openapi.token");
        Robolectric.buildActivity(WXEntryActivity.class, fromWx).create();
        assertTrue(StubServer.waitFor(() -> broadcasts().stream().anyMatch(b -> "WX_BUNDLE_".equals(b.getAction()))));

        security.pause().resume(); // back from WeChat
        assertTrue(StubServer.waitFor(() -> "微信用户code1".equals(text(security.get(), R.id.tv_wechart_securact))));
        assertEquals("ucode1", sent("bbt_user_sWxBind").get("unionid").getAsString());
    }

    @Test
    public void subscribeAnswersReachTheBindScreens() {
        SubscribeMessage.Resp confirm = new SubscribeMessage.Resp();
        confirm.action = "confirm";
        Robolectric.buildActivity(WXEntryActivity.class).create().get().onResp(confirm);
        assertEquals("WX_ONE_MESSAGE_", broadcasts().get(broadcasts().size() - 1).getAction());

        SubscribeMessage.Resp cancel = new SubscribeMessage.Resp();
        cancel.action = "cancel";
        Robolectric.buildActivity(WXEntryActivity.class).create().get().onResp(cancel);
        assertEquals("WX_ONE_MESSAGE_CANCEL_", broadcasts().get(broadcasts().size() - 1).getAction());

        // a refused authorization leaves the bind screens as they are
        int before = broadcasts().size();
        SendAuth.Resp refused = new SendAuth.Resp();
        refused.errCode = BaseResp.ErrCode.ERR_AUTH_DENIED;
        Robolectric.buildActivity(WXEntryActivity.class).create().get().onResp(refused);
        assertEquals(before, broadcasts().size());
    }
}
