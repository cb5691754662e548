/*
 * A list row that carries only its view type. Mine2Adapter reads the type through getItemType to
 * choose a layout. The type is set in the constructor and can be replaced with setItemType.
 */
package com.quarador.android.tab.mine.adapter;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class MineMultipItem implements MultiItemEntity {
    /**
     * bb 类型
     */
    public static final int MODULE_TYPE1 = 1;
    /**
     * 三方服务 类型
     */
    public static final int MODULE_TYPE2 = 2;

    private int mType;

    public MineMultipItem(int type) {
        mType = type;
    }

    /**
     * 设置 item type
     *
     * @param newItemType
     */
    public void setItemType(int newItemType) {
        mType = newItemType;
    }

    @Override
    public int getItemType() {
        return mType;
    }
}
