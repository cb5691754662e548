/*
 * Callbacks AccountBindPresenter uses to launch activities, show the cropped photo, report the
 * submit outcome and close the screen.
 */
package com.quarador.android.ouc.plugins.login.view;

import android.content.Intent;
import android.net.Uri;

import com.quarador.android.ouc.modulebase.base.mvp.BaseView;

public interface AccountBindView extends BaseView {

    void startActivityForR(Intent intent, int requestCode);

    void setHeadUri(Uri imageUri, String imageBase64);

    /**
     * Called with true only when the server returns resultstate 1.
     */
    void finishCommit(boolean isBind);

    void setFinish();
}
