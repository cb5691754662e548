/*
 * Presenter the address detail screen calls for save and delete; deleteRequest nests one
 * EntityBean under the key "bean" of a body EntityBean.
 */
package com.quarador.android.tab.mine.manageraddress.addressdetail;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.ouc.modulebase.base.BasePresenter;

public class AddressDetailPresenter extends BasePresenter<AddressDetailView> {

    @Override
    protected void init() {

    }

    public void saveAddress() {

    }

    public void deleteRequest(String addressId) {
        EntityBean bean = new EntityBean();
        bean.set("","");

        EntityBean body = new EntityBean();
        body.set("bean", bean);

    }
}
