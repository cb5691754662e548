/*
 * Presenter for the third-party web screen. toShare builds a share dialog from fixed title,
 * content, image and URL strings, binds it to the base presenter's mContext and shows it.
 */
package com.quarador.android.ouc.modulebase.base.web.bbwebsupport.thirdpartweb;

import com.quarador.android.ouc.modulebase.base.BasePresenter;
import com.quarador.android.ouc.modulebase.dialog.dialogshare.ShareBuild;

/**
 * 第三方URL访问所使用
 */
public class ThirdPresenter extends BasePresenter<ThirdView>{

    @Override protected void init() {}

    public void toShare() {
        new ShareBuild().makeShareTitle("第三方服务分享")
                .makeShareContent("说点分享的内容")
                .makeShareImgUrl("图片")
                .makeShareUrl("http://")
                .build(mContext)
                .show();
    }

}
