package com.quarador.android.ouc.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.quarador.android.ouc.modulebase.appbase.BBAppLike;
import com.quarador.android.ouc.modulebase.base.web.core.bridge.BridgeHelper;
import com.quarador.android.ouc.modulebase.model.UserInfor;
import com.quarador.android.ouc.modulebase.utils.log.PrintLog;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付结果回调页（微信客户端按包名 + ".wxapi.WXPayEntryActivity" 启动）。
 * 只把结果转交出去：支付成功时发送 "WXPAY_SUCCESS" 广播（课程支付页等待），
 * 并把结果码交给网页支付（BridgeHelper → js bbt_wxAppPayCallBack）；随后关闭。
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private static final String TAG = "WXPayEntryActivity";
    public static final String ACTION_WXPAY_SUCCESS = "WXPAY_SUCCESS";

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
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                sendBroadcast(new Intent(ACTION_WXPAY_SUCCESS).setPackage(getPackageName()));
            }
            // 网页支付：0 成功，其他失败（没有网页在等待时不发送）
            BridgeHelper.sendMallReceiver(resp.errCode);
        }
        finish();
    }
}
