/*
 * View contract the presenter calls to show updated name, ID and phone values and to launch edit
 * screens that return a result.
 */
package com.quarador.android.ouc.plugins.aboutme.personalInfo;

import android.content.Intent;

import com.quarador.android.ouc.modulebase.base.mvp.BaseView;

public interface PersonMsgView extends BaseView {
    void setTrueName(String truename);
    void setIDNumber(String idnumber);
    void setPhoneNumber(String phonenumber);
    void startActivityForR(Intent intent, int type);
    void startActivityForR(int type, Class<?> activity);
}
