/*
 * Opens PDFViewActivity from Weex JavaScript, passing the PDF URL, file name and title as the
 * Intent extras "pdfUrl", "fileName" and "title".
 */
package com.quarador.android.ouc.modulebase.weex.module;

import android.content.Context;
import android.content.Intent;

import com.quarador.android.ouc.modulebase.weex.activity.PDFViewActivity;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;

public class PDFViewModule extends WXModule{
    @JSMethod(uiThread = true)
    public void pdfView(String pdfUrl,String fileName,String title) {
        Context context = mWXSDKInstance.getContext();
        Intent intent =new Intent(context,PDFViewActivity.class);
        intent.putExtra("pdfUrl",pdfUrl);
        intent.putExtra("fileName",fileName);
        intent.putExtra("title",title);
        // Started from the Weex instance context without FLAG_ACTIVITY_NEW_TASK, unlike
        // PayDelegate, which starts from the application context.
        mWXSDKInstance.getContext().startActivity(intent);
    }
}
