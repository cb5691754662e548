/*
 * Row entry for the all-function list that carries only a view type. The adapter uses the type to
 * pick a row layout, and keeps the matching data bean separately in a parallel list at the same
 * position.
 */
package com.quarador.android.tab.home.allfunction2.adapter;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class AllFunMultipItem implements MultiItemEntity{

    public static final int MODULE_TYPE1 = 1;
    public static final int MODULE_TYPE2 = 2;//推荐功能Mudule
    public static final int MODULE_TYPE3 = 3;//保险学院Mudule
    public static final int MODULE_TYPE4 = 4;

    private int mCurrentType;

    public AllFunMultipItem(int type) {
        this.mCurrentType = type;

    }

    public void setItemType(int type) {
        mCurrentType = type;
    }


    @Override
    public int getItemType() {
        return mCurrentType;
    }
}
