package com.quarador.android.ouc.plugins.home.qrcode;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zbar.ZBarView;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.loaddata.LoadDataManager;
import com.quarador.android.ouc.R;
import com.quarador.android.ouc.modulebase.base.BaseActivity;
import com.quarador.android.ouc.modulebase.common.UrlConstants;
import com.quarador.android.ouc.modulebase.dialog.dialogpermission.PermissionUtil;
import com.quarador.android.ouc.modulebase.model.UserInfor;
import com.quarador.android.ouc.modulebase.utils.Tracker_Google;
import com.quarador.android.ouc.modulebase.utils.alert.AlertUtil;
import com.quarador.android.ouc.modulebase.utils.alert.DZZWTools;
import com.quarador.android.ouc.modulebase.utils.app.AppUtil;
import com.quarador.android.ouc.modulebase.utils.log.PrintLog;
import com.quarador.android.thirdparty.bx.activity.TicketStateActivity;

/**
 * Gets decode results through QRCodeView.Delegate, and onScanQRCodeSuccess passes each result to
 * parseQRCode.
 */
public class QRcodeActivity extends BaseActivity implements QRCodeView.Delegate  {
    private static final String TAG = "QRcodeActivity";
    /**
     * Holds the ZBarView found in initView; the null checks in onStop and onDestroy cover the case
     * where it was never assigned.
     */
    private QRCodeView mQRCodeView;
    private Toolbar mTitle;

    @Override
    public void initView() {
        mQRCodeView = (ZBarView)findViewById(R.id.zbarview);
        // Without this registration no scan result would reach onScanQRCodeSuccess.
        mQRCodeView.setDelegate(this);
        initTitle();
        addGoogleScreenName("二维码扫码");
    }

    /**
     * Asks PermissionUtil for the camera permission with two explanatory strings. On grant it
     * starts the camera, shows the scan frame and begins recognising after a 500 ms delay; on
     * denial it only shows a toast and the camera stays off.
     */
    private void requestPermission() {
        PermissionUtil.getInstance().requestPermission(this, PermissionUtil.Permission.CAMERA,
                getString(R.string.camera_permission),
                getString(R.string.camera_permission_hint_camera),
                new PermissionUtil.PermissionCallBack() {
                    @Override
                    public void onSuccess() {
                        mQRCodeView.startCamera();
                        mQRCodeView.showScanRect();
                        mQRCodeView.startSpotDelay(500);
                    }

                    @Override
                    public void onDenied() {
                        AlertUtil.showToast(AppUtil.getString(R.string.moduletestonline_exam_check_permission_camera));
                    }
                });

    }

    /**
     * 申请权限的回调
     *
     * @param requestCode  请求码
     * @param permissions  请求的权限
     * @param grantResults 结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first grantResults entry is checked, which fits the single camera permission
        // requested. An empty array, as from a cancelled request, falls to the else branch and
        // goes to PermissionUtil with no callback.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            mQRCodeView.startCamera();
            mQRCodeView.showScanRect();
            mQRCodeView.startSpotDelay(500);
        } else {
            PermissionUtil.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults, null);

        }
    }

    private void initTitle() {
        mTitle = (Toolbar)findViewById(R.id.bb_toolbar);
        mTitle.setTitle("二维码");
        setSupportActionBar(mTitle);
        mTitle.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public int getContentViewId(Bundle savedInstanceState) {
        return R.layout.activity_qrcode;
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so coming back from another screen requests the permission again
        // and restarts the camera that onStop shut down; any exception here is only printed.
        try {
            requestPermission();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mQRCodeView != null) {
            // Releases the camera whenever the activity leaves the foreground; onStart turns it
            // back on.
            mQRCodeView.stopCamera();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mQRCodeView != null) {
            mQRCodeView.onDestroy();
        }
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        parseQRCode(result);
    }

    @Override
    public void onScanQRCodeOpenCameraError() {

    }
    /**
     * Empty or null content is ignored. The prefix checks are case-sensitive and run in order, so
     * text starting with APPQrcode never reaches the ticket check.
     */
    private void parseQRCode(String qrCodeContent) {
        if (!TextUtils.isEmpty(qrCodeContent)) {
            if (qrCodeContent.startsWith("APPQrcode")) {
                toCheckifcanload(qrCodeContent);
            } else if (qrCodeContent.startsWith("http://")) {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri url = Uri.parse(qrCodeContent);
                intent.setData(url);
                startActivity(intent);
            } else {
                toCheckifcanuse(qrCodeContent);
            }
        }
    }

    /**
     * Ticket check: the second &-separated part is taken as the coupon code and sent with the
     * user's card number from UserInfor. For X&Y&Z, split gives three parts and couponcode is Y.
     * For ABC or ABC&, String.split drops trailing empty parts and leaves one part, so a failure
     * toast is shown and scanning resumes.
     */
    private void toCheckifcanuse(String result) {
        //验票
        String[] split = result.split("&");
        if (split.length < 2) {
            DZZWTools.showToast(this, "解析二维码失败", Toast.LENGTH_SHORT);
            decodeQRCodeFinish();
            return;
        }
        String couponcode = split[1];
        EntityBean params = new EntityBean();
        params.set("couponcode", couponcode);
        params.set("cardno", UserInfor.getInstance().getUsersfzh());

        EntityBean entityBean = new EntityBean();
        // The parameters are wrapped under the key bean, as in the other service calls here.
        entityBean.set("bean", params);

        // Hiding the frame and stopping spotting keeps new scans from firing a second request
        // while this one is pending; decodeQRCodeFinish undoes both.
        mQRCodeView.hiddenScanRect();
        mQRCodeView.stopSpot();
        DZZWTools.showWaitDialog(this);

        LoadDataManager.getInstance(this).callService(null, UrlConstants.BaseUrl, "bbt_yhq_checkCurGoods", entityBean, new LoadDataManager.OnRequestCallListener() {
            @Override
            public void onSuccess(String requestName, String requestTag, Object data) {
                // Any exception while reading the response is caught below, which resumes scanning
                // and shows the generic failure toast.
                try {
                    EntityBean entityBean = (EntityBean) data;

                    String resultdesc = entityBean.getString("resultdesc");
                    int resultstate = entityBean.getInt("resultstate").intValue();
                    // Only resultstate 1 opens the ticket screen. Any other value shows the
                    // server's resultdesc, and this branch leaves the scanner reset to onFinished.
                    if (resultstate == 1) {
                        EntityBean resultBean = entityBean.getBean("result");
                        String orderstate = resultBean.getString("orderstate");

                        String goodsname = resultBean.getString("goodsname");
                        String goodsoldprice = resultBean.getString("goodsoldprice");
                        String goodsdiscountprice = resultBean.getString("goodsdiscountprice");
                        String expiretime = resultBean.getString("expiretime");

                        String discountrate = resultBean.getString("discountrate");
                        PrintLog.e("resultBean", "resultBean = " + resultBean);


                        // Passes the returned goods fields and the scanned coupon code to
                        // TicketStateActivity as string extras.
                        Intent intent = new Intent(QRcodeActivity.this, TicketStateActivity.class);
                        intent.putExtra("goodsname", goodsname);
                        intent.putExtra("goodsoldprice", goodsoldprice);
                        intent.putExtra("goodsdiscountprice", goodsdiscountprice);
                        intent.putExtra("expiretime", expiretime);
                        intent.putExtra("couponcode", couponcode);
                        intent.putExtra("discountrate ", discountrate);

                        // orderstate values 0, 1 and 2 are copied into the extras unchanged, and
                        // any other value leaves that extra unset. A null orderstate makes the
                        // string switch throw, and the catch block handles it.
                        switch (orderstate) {
                            case "0":
                                intent.putExtra("orderstate", "0");
                                break;
                            case "1":
                                intent.putExtra("orderstate", "1");
                                break;
                            case "2":
                                intent.putExtra("orderstate", "2");
                                break;
                        }
                        startActivity(intent);
                        // Finishing takes the scanner off the back stack, so returning from
                        // TicketStateActivity does not reopen it.
                        finish();
                    } else {
                        DZZWTools.showToast(QRcodeActivity.this, resultdesc, Toast.LENGTH_SHORT);
                    }
                } catch (Exception e) {
                    decodeQRCodeFinish();
                    DZZWTools.showToast(QRcodeActivity.this, "解析二维码失败", Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onError(String requestName, String requestTag, Throwable error, boolean isOnCallback) {
                decodeQRCodeFinish();
                DZZWTools.showToast(QRcodeActivity.this, "解析二维码失败", Toast.LENGTH_SHORT);
            }

            @Override
            public void onFinished(String requestName, String requestTag) {
                // Calls decodeQRCodeFinish, which the resultstate refusal branch of onSuccess
                // relies on to restore scanning.
                decodeQRCodeFinish();

            }
        });

    }

    /**
     * Login check: the full scanned text and the current user id go to bbt_login_scanQRCode.
     * qrCodeContent is final so the callback can pass it on to QRconfirmActivity on success.
     */
    private void toCheckifcanload(final String qrCodeContent) {

        String userID = UserInfor.getInstance().getUserid();

        EntityBean params = new EntityBean();
        params.set("qrCodeContent", qrCodeContent);
        params.set("userID", userID);

        EntityBean entityBean = new EntityBean();
        entityBean.set("bean", params);

        mQRCodeView.hiddenScanRect();
        mQRCodeView.stopSpot();
        DZZWTools.showWaitDialog(this);

        LoadDataManager.getInstance(this).callService(null, UrlConstants.BaseUrl, "bbt_login_scanQRCode", entityBean, new LoadDataManager.OnRequestCallListener() {
            @Override
            public void onSuccess(String requestName, String requestTag, Object data) {
                try {
                    EntityBean entityBean = (EntityBean) data;
                    int resultstate = entityBean.getInt("resultstate").intValue();
                    if (resultstate == 1) {
                        Intent intent = new Intent(QRcodeActivity.this, QRconfirmActivity.class);
                        intent.putExtra("qrCodeContent", qrCodeContent);
                        startActivity(intent);
                        // Finishing keeps the scanner off the back stack behind the confirmation
                        // screen.
                        finish();
                    } else {
                        String resultdesc = entityBean.getString("resultdesc");
                        DZZWTools.showToast(QRcodeActivity.this, resultdesc, Toast.LENGTH_SHORT);
                        decodeQRCodeFinish();
                    }
                } catch (Exception e) {
                    decodeQRCodeFinish();
                    DZZWTools.showToast(QRcodeActivity.this, "解析二维码失败", Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onError(String requestName, String requestTag, Throwable error, boolean isOnCallback) {
                decodeQRCodeFinish();
                DZZWTools.showToast(QRcodeActivity.this, "解析二维码失败", Toast.LENGTH_SHORT);
            }

            @Override
            public void onFinished(String requestName, String requestTag) {

                decodeQRCodeFinish();

            }
        });

    }

    /**
     * Resets the screen after a request. It closes the wait dialog opened before the call, shows
     * the scan frame again and restarts recognition after 500 ms, the same delay used when the
     * camera first starts. One request can call it twice, once from the error or catch branch and
     * again from onFinished.
     */
    private void decodeQRCodeFinish() {
        DZZWTools.dismissDialog(null);
        mQRCodeView.showScanRect();
        mQRCodeView.startSpotDelay(500);
    }

    /**
     * Records the screen name with Tracker_Google; initView calls it once per activity creation.
     */
    private void addGoogleScreenName(String screen) {
        Tracker_Google.getInstance().addGoogleScreenName(screen);
    }
}
