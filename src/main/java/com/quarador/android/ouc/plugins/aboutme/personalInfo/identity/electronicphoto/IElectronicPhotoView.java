package com.quarador.android.ouc.plugins.aboutme.personalInfo.identity.electronicphoto;

import android.content.Intent;

import com.quarador.android.ouc.modulebase.base.mvp.BaseView;

/**
 * 描述：电子证件照界面
 */

public interface IElectronicPhotoView extends BaseView
{

    /**
     * activity 跳转
     * @param intent 意图
     * @param requestParams 请求码
     */
    void startActivityForR(Intent intent, int requestParams);

    /**
     * 设置照片
     * @param oldImagePath 本地路径
     */
    void setPhoto(String oldImagePath);

    /**
     * 人脸识别成功
     */
    void faceSuccess();

    /**
     * 更新照片
     * @param url 照片url
     */
    void updatePhoto(String url);

    /**
     * Shows a photo already stored on the server, by URL. The activity ignores a null URL.
     */
    void serPhoto(String url);
}
