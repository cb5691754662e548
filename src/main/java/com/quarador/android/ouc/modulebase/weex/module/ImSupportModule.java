/*
 * Offers the page one deprecated call that starts no conversation: it ignores its three arguments
 * and only shows the deprecation notice from the string resources as a toast.
 */
package com.quarador.android.ouc.modulebase.weex.module;

import com.quarador.android.ouc.modulebase.R;
import com.quarador.android.ouc.modulebase.utils.alert.AlertUtil;
import com.quarador.android.ouc.modulebase.utils.app.AppUtil;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;

/**
 * 群聊使用插件
 */

public class ImSupportModule extends WXModule {

    /**
     * 点击创建群聊，已废弃，仅提示
     *
     * @param chatType       会话类型
     * @param toChatUsername 会话对象
     * @param chatName       会话名称
     */
    @Deprecated
    @JSMethod(uiThread = true)
    public void startConversation(int chatType, String toChatUsername, String chatName) {
        AlertUtil.showToast(AppUtil.getString(R.string.modulebase_string_deprecated_notice));
    }

}
