package com.quarador.android.loaddata.imp;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.quarador.LEAP.Base.Objects.EntityBean;

/**
 * 强制更新提示（ARouter 服务，路径 /app/UpdateDialog）：服务端返回 resultstate 4005 时，
 * 用返回的 result 显示更新对话框。
 */
public interface IUpdateInit extends IProvider {
    void showUpdateDialog(Context context, EntityBean bean);
}
