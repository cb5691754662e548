/*
 * View contract for the ID-card upload screen: start activities for a result, show a photo per
 * request code, and receive picture info and a numeric submit result.
 */
package com.quarador.android.ouc.plugins.aboutme.personalInfo.identity.uploadidcard;

import android.content.Intent;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.ouc.modulebase.base.mvp.BaseView;

public interface IUploadIdCardView extends BaseView{
    void startActivityForR(int requestCode,Intent intent);
    void setPhoto(int requestCode,String path);
    void getPicInfo(EntityBean entityBean);
    void getSubmitResult(int parseInt);
}
