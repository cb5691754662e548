package com.quarador.android.ouc.modulestudy.protocol;

import com.quarador.android.ouc.modulebase.base.mvp.BaseView;

/**
 * 学习协议界面
 */
public interface ProtocolView extends BaseView {

    /**
     * 设置下一步按钮的可点击状态
     *
     * @param flag 是否可点击
     */
    void setNextBtnClickAble(boolean flag);

    /**
     * 设置倒计时按钮的内容
     */
    void setCountDownText(String text);
}
