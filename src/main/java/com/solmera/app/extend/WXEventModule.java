/*
 * Exposes openURL to Weex JavaScript. Web and file URLs open in a new QuaradorWeexActivity, while
 * any other scheme goes to the system as an ACTION_VIEW intent.
 */
package com.solmera.app.extend;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;
import com.solmera.app.QuaradorWeexActivity;

public class WXEventModule extends WXModule {

    @JSMethod
    public void openURL(String url) {
        if (TextUtils.isEmpty(url))
            return;
        Uri itemUri = Uri.parse(url);
        String scheme = itemUri.getScheme();
        // The scheme match is exact and case-sensitive, so only lowercase http, https and file
        // take this branch.
        if("http".equals(scheme)||"https".equals(scheme)||"file".equals(scheme)){
            Intent itemIntent = new Intent(mWXSDKInstance.getContext(), QuaradorWeexActivity.class);
            // The URL reaches the activity only through the bundleUrl extra.
            itemIntent.putExtra("bundleUrl", url);
            mWXSDKInstance.getContext().startActivity(itemIntent);
        }else{
            Intent itemIntent = new Intent(Intent.ACTION_VIEW);
            itemIntent.setData(itemUri);
            try {
                // If no installed app handles the scheme, the exception is caught and the call
                // does nothing.
                mWXSDKInstance.getContext().startActivity(itemIntent);
            } catch (ActivityNotFoundException e) {
                // no installed app handles this URL
            }
        }
    }

}
