/*
 * A debug launcher: startIntent opens QuaradorWeexActivity with a bundle URL plus fixed
 * update-check and resource-package extras, after marking debug mode in preferences.
 */
package com.solmera.app;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.quarador.android.util.AppUtils;
import com.quarador.android.util.PrefUtils;

public class QuaradorWeexDebugActivity extends WeexDebugFatherActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 根据按下的按钮进行启用intent
     */
    @Override
    public void startIntent() {
        Intent it = new Intent(this, QuaradorWeexActivity.class);
        // Non-empty text in edit replaces url; otherwise url keeps the value the parent class set.
        if (edit != null && edit.getText().toString() != null && !TextUtils.isEmpty(edit.getText().toString())) {
            url = edit.getText().toString();
        }
        PrefUtils.setBoolean(this, "isDebugModeKey", true);
        // loadType 1 sends the entered or inherited URL; any other value sends a fixed relative
        // bundle path.
        if (loadType == 1) {
            it.putExtra("bundleUrl", url);
        } else {
            it.putExtra("bundleUrl", "dist/car/home/home.js");
        }
        PrefUtils.setBoolean(this, "isDebugModeKey", true);
        it.putExtra("appBaseURLKey", "https://XXXXXXX/");   //baseURL地址，以"/"结尾
        it.putExtra("appCurrentVersionKey", AppUtils.getAppVersionCode(this));  //当前APK的版本号
        it.putExtra("appMethodNameKey", "restservices/appgetversion/lbcp_getAppVersion"); //方法名，接口
        it.putExtra("appParameterNameKey", "appname"); //参数名,传递给服务器接受的名称
        it.putExtra("nameKey", "chedangan_android");
        it.putExtra("appMarkKey", 1);
        it.putExtra("authoritiesNameKey", "com.repair.archives.fileprovider");
        it.putExtra("weexBaseURLKey", "https://XXXXXX/");   //baseURL地址，以"/"结尾
        it.putExtra("weexMethodNameKey", "restservices/appgetversion/lbcp_getAppVersion"); //方法名，接口
        it.putExtra("weexParameterNameKey", "appname"); //参数名,传递给服务器接受的名称
        it.putExtra("weexAppNameKey", "CarWeexZIP");
        // The resource package version number is sent as an int extra.
        it.putExtra("weexAssetZipVersionKey", 3200); //资源包版本号

        startActivity(it);
    }
}
