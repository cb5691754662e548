/*
 * ARouter provider contract with a single method that receives the WeChat openId and unionId for
 * binding.
 */
package com.quarador.android.ouc.modulestudy.mygkcourse.impl;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * 微信绑定
 */
public interface IWxBindInit extends IProvider {

    void wxBind(String openId, String unionId);
}
