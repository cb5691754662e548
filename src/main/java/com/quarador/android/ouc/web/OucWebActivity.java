/*
 * Web screen that loads the URL carried in a WebParams parcel. It reads the parcel from the
 * launching intent or the saved state, and saves it again under the same key. One lazily built
 * OucWebBridge serves the page. When permission is granted, face verification starts with the
 * signup id that the bridge holds. Results from face verification and from a handwritten signature
 * screen are passed back to page JavaScript functions. Face resources are released when the
 * activity is destroyed.
 */
package com.quarador.android.ouc.web;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.quarador.android.face.verify.FaceMatchRegistry;
import com.quarador.android.face.verify.FaceVerifyActivity;
import com.quarador.android.face.verify.start.FaceLauncher;
import com.quarador.android.ouc.R;
import com.quarador.android.ouc.modulebase.base.BaseWebActivity;
import com.quarador.android.ouc.modulebase.base.web.bbwebsupport.WebParams;
import com.quarador.android.ouc.modulebase.base.web.core.BbWebView;
import com.quarador.android.ouc.modulebase.base.web.jspreform.PerformJsMethod;
import com.quarador.android.ouc.modulebase.dialog.dialogpermission.PermissionUtil;
import com.quarador.android.ouc.web.bridge.OucWebBridge;
import com.quarador.signature.SignatureUtils;

public class OucWebActivity extends BaseWebActivity {

    /**
     * Filled in the layout hook and written out in onSaveInstanceState under "to_extra_params".
     */
    private WebParams mWebParams;
    private BbWebView mWebView;

    @Override
    protected int getLayoutResourceId(Bundle savedInstanceState) {
        // On a fresh start the params come from the intent. After recreation they come from the
        // saved bundle.
        if (savedInstanceState == null) {
            getExtraData();
        } else {
            onRestoreState(savedInstanceState);
        }
        return R.layout.activity_web_ouc;
    }

    @Override
    protected void initView() {
        // The WebView comes from the layout that getLayoutResourceId returns.
        mWebView = findViewById(R.id.wv_ouc_activity);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public BbWebView getWebView() {
        return mWebView;
    }

    @Override
    protected void performLoadWeb() {
        // Nothing is loaded if the params are missing or the URL is null or empty.
        if (mWebParams != null && !TextUtils.isEmpty(mWebParams.mWebUrl)) {
            loadUrl(mWebParams.mWebUrl);
        }
    }

    /**
     * The one bridge the page talks to: it keeps the signup id that the permission result reads.
     */
    private OucWebBridge mBridge;

    @Override
    protected OucWebBridge getWebBridge() {
        // Built once and then reused, so state that the page set on it survives until later
        // callbacks.
        if (mBridge == null) {
            mBridge = new OucWebBridge(this);
        }
        return mBridge;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first grant entry is checked, and the request code is not, so a grant for any
        // request starts face verification. An empty or denied result goes to PermissionUtil.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            FaceLauncher.getRegistry(this)
                    .startOucFaceVerify(getWebBridge().mSignUpId, "face_weex_ouc");
        } else {
            PermissionUtil.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults, null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // REQUEST_CODE_FACE returns the face result. It is forwarded to the page's faceResult
        // function as JSON.
        if (requestCode == FaceVerifyActivity.REQUEST_CODE_FACE && resultCode == RESULT_OK) {
            if (data != null) {
                boolean faceStatusTag = data.getBooleanExtra("result_verify_status", false); //提交之后的状态
                // true maps to 1. false, or a missing extra, maps to 2.
                int faceStatus = faceStatusTag ? 1 : 2;
                // Defaults to 0 when the extra is absent.
                int resultTime = data.getIntExtra("result_verify_times", 0); //校验次数
                JSONObject object = new JSONObject();
                object.put("faceTimes", resultTime);
                object.put("faceStatus", faceStatus);
                // For example, the page's faceResult receives {"faceTimes":3,"faceStatus":1}.
                PerformJsMethod.jsMethod(mWebView, "faceResult", object.toString(), null);
            }
        } else if (requestCode == 2048 && resultCode == RESULT_OK) {
            //手写签批显示
            if (data != null) {
                // Path of the image that the signature screen returns for request code 2048.
                String signaturePath = data.getStringExtra("signaturePath");
                String signaturrStr = null;
                try {
                    // decodeFile returns null when the file cannot be decoded.
                    Bitmap bitmap = BitmapFactory.decodeFile(signaturePath);
                    signaturrStr = SignatureUtils.Bitmap2Bytes(bitmap);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs in finally, so the page's getSigntureByteString is called even when
                    // decoding or conversion fails, with null in that case.
                    PerformJsMethod.jsMethod(mWebView, "getSigntureByteString", signaturrStr, null);
                }

            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Same key that getExtraData and onRestoreState read, so the URL survives recreation.
        outState.putParcelable("to_extra_params", mWebParams);
    }


    /**
     * 获取参数
     */
    private void getExtraData() {
        mWebParams = getIntent().getParcelableExtra("to_extra_params");
    }

    private void onRestoreState(Bundle savedInstanceState) {
        mWebParams = savedInstanceState.getParcelable("to_extra_params");
    }

    @Override
    protected void onDestroy() {
        // Face launcher and registry are released before the base class tears down.
        FaceLauncher.releaseFace();
        FaceMatchRegistry.unRegistry();
        super.onDestroy();
    }

    @Override
    protected boolean hasFileChooser() {
        return true;
    }
}
