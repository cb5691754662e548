package com.solmera.app.extend;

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
        if(scheme.equals("http")||scheme.equals("https")||scheme.equals("file")){
            Intent itemIntent = new Intent(mWXSDKInstance.getContext(), QuaradorWeexActivity.class);
            itemIntent.putExtra("bundleUrl", url);
            mWXSDKInstance.getContext().startActivity(itemIntent);
        }else{
            Intent itemIntent = new Intent(Intent.ACTION_VIEW);
            itemIntent.setData(itemUri);
            mWXSDKInstance.getContext().startActivity(itemIntent);
        }
    }

}
