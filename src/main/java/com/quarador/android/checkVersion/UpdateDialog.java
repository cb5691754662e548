package com.quarador.android.checkVersion;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.loaddata.imp.IUpdateInit;
import com.quarador.android.ouc.R;
import com.quarador.android.ouc.UpdataAPK;

/**
 * 强制更新提示（服务端返回 resultstate 4005 时由 LoadDataManager 经 ARouter 调用）：
 * 用返回的版本信息（appversion、remarks、upgrade、cdnpath/apk）检查并提示更新，与登录后的检查相同。
 */
@Route(path = "/app/UpdateDialog")
public class UpdateDialog implements IUpdateInit {

    @Override
    public void init(Context context) {
    }

    @Override
    public void showUpdateDialog(Context context, EntityBean bean) {
        new UpdataAPK(context, context.getString(R.string.leapAppName), true).checkVersion(bean);
    }
}
