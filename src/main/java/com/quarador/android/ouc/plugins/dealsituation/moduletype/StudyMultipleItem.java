/*
 * Wraps one int view type so a multi-item adapter from the chad BaseRecyclerViewAdapter library
 * can choose a layout for each entry through getItemType.
 */
package com.quarador.android.ouc.plugins.dealsituation.moduletype;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * Learn entry data
 */

public final class StudyMultipleItem implements MultiItemEntity
{
    /**
     * Header and detail use 100 and 101, which keeps them apart from the type codes 1 to 7 when
     * used as view types.
     */
    public static final int STUDY_HEAD    = 100;
    public static final int STUDY_DETAIL  = 101;
    public static final int STUDY_TYPE1   = 1;
    public static final int STUDY_TYPE2   = 2;
    public static final int STUDY_TYPE3   = 3;
    public static final int STUDY_TYPE4   = 4;
    public static final int STUDY_TYPE5   = 5;
    public static final int STUDY_TYPE6   = 6;
    public static final int STUDY_TYPE7   = 7;

    /**
     * The constructor always overwrites this default of 0, and setItemType can change it later.
     */
    private int  mItemType  = 0;

    public StudyMultipleItem(int item_type)
    {
        this.mItemType = item_type;
    }

    public void setItemType(int item_type)
    {
        mItemType = item_type;
    }

    @Override
    public int getItemType()
    {
        return mItemType;
    }
}
