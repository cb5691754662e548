/*
 * Declares the callbacks the identity-info screen exposes: setters for status labels and flags,
 * receivers for assessment, exam and ID-card records, and a helper that starts another screen for
 * a result.
 */
package com.quarador.android.ouc.plugins.aboutme.personalInfo.identity;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.ouc.modulebase.base.mvp.BaseView;

public interface IIdentityInfoView extends BaseView {
    void setStatus(boolean status);
    void setImg(String imgurl);
    void getEliInfo(EntityBean bean);
    void getExamInfo(EntityBean bean);
    void getIdCardInfo(EntityBean bean);
    void setZYXX(int status);
    void searchZyxxFinished(boolean status);
    void startActivityForR(int request,Class<?> cls);
    void setOrg(String orgName, String orgNo);
}
