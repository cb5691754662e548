/*
 * Debug launcher that opens FirstQuaradorWeexActivity. It chooses the bundle source from the
 * inherited edit field and loadType, sets debug-mode and theme preferences, and packs fixed
 * update, server and app-identity extras into the intent. The target activity reads these keys to
 * decide where its bundle and version checks come from. onCreate and onActivityResult add nothing
 * beyond the parent behaviour.
 */
package com.quarador.android.ouc.modulebase.weex;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.AdapterView;

import com.quarador.android.util.PrefUtils;
import com.solmera.app.FirstQuaradorWeexActivity;
import com.solmera.app.WeexDebugFatherActivity;
import com.solmera.app.util.AppUtils;

/**
 * Debug entry that launches FirstQuaradorWeexActivity with a fixed set of update and server
 * extras.
 */
public class FirstDebugActivity extends WeexDebugFatherActivity implements AdapterView.OnItemClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void startIntent() {
        Intent intent = new Intent(this, FirstQuaradorWeexActivity.class);
        // Text typed into the edit box replaces the inherited url; empty text keeps whatever url
        // already held.
        if (edit != null && edit.getText().toString() != null && !TextUtils.isEmpty(edit.getText().toString())) {
            url = edit.getText().toString();
        }
        // A loadType of 1 loads from url; every other value falls back to the bundled
        // "dist/index.js" path.
        if (loadType == 1) {
            intent.putExtra("bundleUrl", url);
        } else {
            intent.putExtra("bundleUrl", "dist/index.js");
        }
        // Preferences are written before startActivity, so the launched activity sees debug mode
        // on and theme type 0.
        PrefUtils.setBoolean(this, "isDebugModeKey", true);
        PrefUtils.setInt(this, "weexLoadThemeType", 0);
        intent.putExtra("weexUpdateVersionType", 1);
        intent.putExtra("weexZIPUpdateVersionType", 1);
        intent.putExtra("updateVersionOrder", 0);
        intent.putExtra("appBaseURLKey", "https://pm.vendor.example/LPOM/");
        AppUtils.getAppVersionCode(this);
        // The current-version extra is the literal 2, not a value read from the installed package.
        intent.putExtra("appCurrentVersionKey", 2);
        intent.putExtra("appMethodNameKey", "studiov2_app_searchLastVersion");
        intent.putExtra("appParameterNameKey", "AndroidPMPhoneTest");
        intent.putExtra("nameKey", "TestOA");
        intent.putExtra("appMarkKey", 1);
        intent.putExtra("authoritiesNameKey", "com.repair.archives.fileprovider");
        intent.putExtra("weexBaseURLKey", "https://pm.vendor.example/LPOM/");
        intent.putExtra("weexMethodNameKey", "restservices/StudioRest/studiov2_app_rest_searchLastVersion");
        intent.putExtra("weexParameterNameKey", "AndroidPMPhoneTestWeexZIP2");
        intent.putExtra("weexAppNameKey", "EDUMS1");
        intent.putExtra("weexAssetZipVersionKey", 1);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
