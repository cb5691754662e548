package com.quarador.android.ouc.plugins.aboutme.address.addresslist;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.ouc.modulebase.base.mvp.BaseView;

/**
 * 描述：管理收货地址
 */
public interface IAddressView extends BaseView {

    //显示数据
    void showData(EntityBean[] entityBeans);
    //设置默认
    void setDefault(EntityBean entityBean);
    //删除地址
    void deleteAddress(EntityBean entityBean);
}
