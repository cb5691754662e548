/*
 * Gives a list entry a fixed int view type for the adapter library's MultiItemEntity. TYPE1 to
 * TYPE3 are defined, but any int is accepted.
 */
package com.quarador.android.ouc.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class MineMultipleitem implements MultiItemEntity {
    
    public static final int TYPE1 = 1;
    public static final int TYPE2 = 2;
    public static final int TYPE3 = 3;
    private final int itemType;
    
    public MineMultipleitem(int itemtype) {
        this.itemType = itemtype;
    }
    
    @Override
    public int getItemType() {
        return itemType;
    }
    
}
