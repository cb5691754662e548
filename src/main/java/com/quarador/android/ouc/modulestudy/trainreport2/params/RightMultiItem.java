/*
 * A list entity for a multi-type adapter. Its item type is chosen at construction and can be
 * changed later through setCurrentType, and getItemType reports whichever value is current.
 */
package com.quarador.android.ouc.modulestudy.trainreport2.params;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 *
 * <pre>
 *      desc   : 适配器实体类
 * </pre>
 */
public class RightMultiItem implements MultiItemEntity {

    /**
     * The int item types run from 0 to 3.
     */
    public static final int    RIGHT_ITEM_TYPE1 = 0;
    public static final int    RIGHT_ITEM_TYPE2 = 1;
    public static final int    RIGHT_ITEM_TYPE3 = 2;
    public static final int    RIGHT_ITEM_TYPE4 = 3;

    private             int    mCurrentType;

    public RightMultiItem(int currentType) {
        this.mCurrentType = currentType;
    }

    public void setCurrentType(int currentType) {
        this.mCurrentType = currentType;
    }

    @Override
    public int getItemType() {
        return mCurrentType;
    }

    /**
     * String codes "1" to "4", kept apart from the int item types above; nothing in this class
     * converts between the two.
     */
    public static class ModuleType {
        public static final String MODULE_TYPE1 = "1";
        public static final String MODULE_TYPE2 = "2";
        public static final String MODULE_TYPE3 = "3";
        public static final String MODULE_TYPE4 = "4";
    }

}
