/*
 * Wraps a fixed item type code, returned as given by getItemType; AREA_MODULE_TYPE1 and
 * AREA_MODULE_TYPE2 are the defined codes.
 */
package com.quarador.android.ouc.modulestudy.trainreport.adapter.moduleview;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class AreaMultipleItem implements MultiItemEntity {

    public final static int AREA_MODULE_TYPE1 = 1;

    public final static int AREA_MODULE_TYPE2 = 2;

    private final int mItemType;

    public AreaMultipleItem(int itemType) {
        mItemType = itemType;
    }

    @Override
    public int getItemType() {
        return mItemType;
    }
}
