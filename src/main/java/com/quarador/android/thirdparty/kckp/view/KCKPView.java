/*
 * Callbacks a view implements to learn of an image upload's URL, a request's outcome and a URL to
 * use.
 */
package com.quarador.android.thirdparty.kckp.view;

import com.quarador.android.ouc.modulebase.base.mvp.BaseView;

public interface KCKPView extends BaseView {

    //上传图片成功
    void picUploadSuccess(String url);

    void requestStatus(boolean isSuccess);

    void setUrl(String url);

}
