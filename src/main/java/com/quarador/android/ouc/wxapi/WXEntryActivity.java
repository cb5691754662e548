package com.quarador.android.ouc.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;
import com.quarador.android.ouc.R;
import com.quarador.android.ouc.modulebase.appbase.BBAppLike;
import com.quarador.android.ouc.modulebase.model.UserInfor;
import com.quarador.android.ouc.modulebase.utils.log.PrintLog;
import com.quarador.android.ouc.modulestudy.mygkcourse.impl.IWxBindInit;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.SubscribeMessage;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONObject;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * 微信授权 / 一次性订阅消息的回调页（微信客户端按包名 + ".wxapi.WXEntryActivity" 启动）。
 * 把结果以广播转交给绑定页面（WxNoticeActivity、SecurityActivity）：授权成功时先用 code 向微信登录服务
 * 换取 unionid 与昵称，经 /app/WxBindHelper 记下，再发 "WX_BUNDLE_"（附带 code）；
 * 订阅确认 "WX_ONE_MESSAGE_"，订阅取消 "WX_ONE_MESSAGE_CANCEL_"；随后关闭。
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private static final String TAG = "WXEntryActivity";
    public static final String ACTION_WX_BUNDLE = "WX_BUNDLE_";
    public static final String ACTION_WX_ONE_MESSAGE = "WX_ONE_MESSAGE_";
    public static final String ACTION_WX_ONE_MESSAGE_CANCEL = "WX_ONE_MESSAGE_CANCEL_";
    public static final String EXTRA_CODE = "code";
    private static final String SUBSCRIBE_CONFIRM = "confirm";

    private IWXAPI mApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mApi = BBAppLike.sIWXAPI != null ? BBAppLike.sIWXAPI
                : WXAPIFactory.createWXAPI(getApplicationContext(), UserInfor.getInstance().WX_ID);
        if (!mApi.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (!mApi.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        PrintLog.d(TAG, "type: " + resp.getType() + " errCode: " + resp.errCode);
        if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
            // 授权被拒或取消时绑定页保持原样
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                final String code = ((SendAuth.Resp) resp).code;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        bind(code);
                        send(new Intent(ACTION_WX_BUNDLE).putExtra(EXTRA_CODE, code));
                    }
                }).start();
            }
        } else if (resp.getType() == ConstantsAPI.COMMAND_SUBSCRIBE_MESSAGE) {
            SubscribeMessage.Resp subscribe = (SubscribeMessage.Resp) resp;
            send(new Intent(SUBSCRIBE_CONFIRM.equals(subscribe.action)
                    ? ACTION_WX_ONE_MESSAGE : ACTION_WX_ONE_MESSAGE_CANCEL));
        }
        finish();
    }

    /**
     * 微信登录服务：code 换 access_token 与 openid，再取用户信息（unionid、昵称）；失败时不记录
     */
    private void bind(String code) {
        UserInfor user = UserInfor.getInstance();
        String sns = getString(R.string.wxSnsUrl);
        try {
            JSONObject token = get(sns + "/oauth2/access_token?appid=" + user.WX_ID + "&secret=" + user.secret
                    + "&code=" + code + "&grant_type=authorization_code");
            JSONObject info = get(sns + "/userinfo?access_token=" + token.getString("access_token")
                    + "&openid=" + token.getString("openid"));
            IWxBindInit wxBind = (IWxBindInit) ARouter.getInstance().build("/app/WxBindHelper").navigation();
            wxBind.wxBind(info.getString("unionid"), info.getString("nickname"));
        } catch (Exception e) {
            PrintLog.printStackTrace(e);
        }
    }

    private static JSONObject get(String url) throws Exception {
        return new JSONObject(new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().string());
    }

    private void send(Intent intent) {
        sendBroadcast(intent.setPackage(getPackageName()));
    }
}
