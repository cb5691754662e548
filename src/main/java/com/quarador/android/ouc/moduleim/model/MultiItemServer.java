package com.quarador.android.ouc.moduleim.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.quarador.LEAP.Base.Objects.EntityBean;

/**
 * 功能: 服务消息MultiItemEntity
 */
public class MultiItemServer implements MultiItemEntity {
    public static final int APP_UPDATE = 1;
    public static final int SERVER_INFO = 2;

    private int itemType;
    private EntityBean resultBean;

    public EntityBean getResultBean() {
        return resultBean;
    }

    public void setResultBean(EntityBean resultBean) {
        this.resultBean = resultBean;
    }

    public MultiItemServer(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
