/*
 * View contract for the address detail screen, adding nothing to BaseView.
 */
package com.quarador.android.tab.mine.manageraddress.addressdetail;

import com.quarador.android.ouc.modulebase.base.mvp.BaseView;

public interface AddressDetailView extends BaseView {
}
