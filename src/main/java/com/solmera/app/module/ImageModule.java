/*
 * Opens a full-screen dialog that shows one image from a URL in a zoomable PhotoView, with a close
 * button above it.
 */
package com.solmera.app.module;

import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.quarador.android.util.Util;
import com.quarador.longriseweexlibrary.R;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;

import uk.co.senab.photoview.PhotoView;

/**
 * 图片预览module
 */

public class ImageModule extends WXModule{

    /**
     * 显示图像Dialog
     * @param url
     */
    @JSMethod(uiThread = true)
    public  void showImageDialog(String url){
        // The dialog is sized to the screen through Util's width and height, and the vertical
        // layout's right gravity puts the close button at the top right.
        final Dialog dialog = new Dialog(mWXSDKInstance.getContext(), R.style.framework_quarador_alertdialog);
        LinearLayout layout = new LinearLayout(mWXSDKInstance.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.RIGHT);
        //创建按钮
        Button button = new Button(mWXSDKInstance.getContext());
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        button.setText("关闭");
        button.setTextColor(Color.WHITE);
        // An alpha of 00 makes the button background fully transparent, so only the white text
        // shows.
        button.setBackgroundColor(Color.parseColor("#00ff0000"));
        button.setTextSize(16);
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(ViewGroup
                .LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layout.addView(button, linearParams);
        //创建PhotoView
        PhotoView pv = new PhotoView(mWXSDKInstance.getContext());
        linearParams = new LinearLayout.LayoutParams(ViewGroup
                .LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The PhotoView fills the rest of the dialog; Glide loads the URL into it asynchronously,
        // so the dialog opens before the image arrives.
        layout.addView(pv, linearParams);
        dialog.setContentView(layout, new ViewGroup.LayoutParams(Util.getScreenWidth(mWXSDKInstance.getContext()), Util.getScreenHeight(mWXSDKInstance.getContext())));
        //加载图像
        Glide.with(mWXSDKInstance.getContext()).load(url).into(pv);
        //弹出对话框
        dialog.show();

    }
}
