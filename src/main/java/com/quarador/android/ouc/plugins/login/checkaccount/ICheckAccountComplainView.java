/*
 * View contract for the appeal lookup: showAccount receives the appeal bean, or null when no
 * record exists.
 */
package com.quarador.android.ouc.plugins.login.checkaccount;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.ouc.modulebase.base.mvp.BaseView;

public interface ICheckAccountComplainView extends BaseView {
    void showAccount(final EntityBean entity);
}
