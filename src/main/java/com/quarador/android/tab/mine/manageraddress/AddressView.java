/*
 * Callbacks through which AddPresenter updates its screen: loadingError after a failed list load,
 * and two success calls carrying the row position the user acted on.
 */
package com.quarador.android.tab.mine.manageraddress;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.ouc.modulebase.base.mvp.BaseView;

public interface AddressView extends BaseView {
    // 地址数据
    void parseData(final EntityBean data);

    // 加载失败
    void loadingError();

    // 删除地址
    void deleteAddressSuccess(final int index);

    // 设置默认地址
    void defaultAddressSucess(final int index);
}
