/*
 * Callbacks through which the address edit presenter hands parsed server results to the screen.
 */
package com.quarador.android.ouc.plugins.aboutme.address.addressdetail;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.ouc.modulebase.base.mvp.BaseView;

/**
 * 收货地址的编辑界面接口
 */
public interface IAddressEditView extends BaseView {

    void saveAddress(EntityBean result);

    void changeAddress(EntityBean result);

    /**
     * Receives either the cached area array or a fresh download.
     */
    void getAllArea(EntityBean[] areaBeans);

    void deleteAddress(EntityBean resultAddressBean);

}
