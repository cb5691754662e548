/*
 * Wraps an int item type so a multi-type adapter can pick a layout through the MultiItemEntity
 * interface. Constants 1 to 12 name the types, and the type can be changed after construction with
 * setItemType.
 */
package com.quarador.android.tab.home.moduletype;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class HomeMultipleItem implements MultiItemEntity {
    private int mItemType;

    /**
     * These are plain int values; the constructor and setItemType accept any int, not only these
     * constants.
     */
    public static final int HOME_TYPE1 = 1;
    public static final int HOME_TYPE2 = 2;
    public static final int HOME_TYPE3 = 3;
    public static final int HOME_TYPE4 = 4;
    public static final int HOME_TYPE5 = 5;
    public static final int HOME_TYPE6 = 6;
    public static final int HOME_TYPE7 = 7;
    public static final int HOME_TYPE8 = 8;
    public static final int HOME_TYPE9 = 9;
    public static final int HOME_TYPE10 = 10;
    public static final int HOME_TYPE11 = 11;
    public static final int HOME_TYPE12 = 12;

    public HomeMultipleItem(int itemType) {
        this.mItemType = itemType;
    }

    public void setItemType(int mItemType) {
        this.mItemType = mItemType;
    }

    @Override
    public int getItemType() {
        return this.mItemType;
    }
}
