/*
 * MVP view contract through which chat room entities are handed to the screen.
 */
package com.quarador.android.ouc.moduleim.view;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.ouc.modulebase.base.mvp.BaseView;

public interface IChatRoomView extends BaseView{

    /**
     * 获取聊天室
     * */
    void showData(EntityBean[] parValue);


}
