/*
 * Holds one menu tab's display settings: label text, colour resource ids and text sizes for the
 * normal and selected states, icon resource ids, an icon scale used while unselected, and an
 * integer badge count. The menu adapter reads these fields each time it binds a tab, and
 * exchangeData copies another instance into this one so an entry already in the adapter's list
 * changes in place.
 */
package com.quarador.android.tab.main.menu;

import com.briremex.R;

/**
 * 功    能：menu tabData
 */
public class TabData {
    public String mTabText;//MenuTile
    public int mTabTextColorNormal = R.color.modulebase_color_glay_33;//MenuTile NormalColor
    public int mTabTextColorSelected = R.color.modulebase_color_btn_yellow_normal;//MenuTile SelectedColor
    public int mTabTextSizeNormalSp = 10;//MenuTile NormalSize
    public int mTabTextSizeSelectedSp = 10;//MenuTile SelectedSize

    /**
     * -1 means no icon; the adapter then leaves the ImageView's image and scale as they were.
     */
    public int mTabIconNormal = -1;//MenuIcon Normal
    public int mTabIconSelected = -1;//MenuIcon Selected

    public boolean mOpenAnimated = true;//是否打开动画
    public float mOpenAnimatedScaleX = 0.8F;//未选中动画scaleX
    public float mOpenAnimatedScaleY = 0.8F;//未选中动画scaleY

    public static final int VISIBLE_WRAN_MENU_VIEW = -1;
    /**
     * Above zero the adapter binds this tab with the badge layout and shows this number; zero or
     * below means no badge.
     */
    public int mExtraParams;

    /**
     * Copies all eleven instance fields from the argument without replacing this object, so any
     * list holding this instance sees the new values.
     */
    public void exchangeData(TabData tabData) {
        mTabText = tabData.mTabText;
        mTabTextColorNormal = tabData.mTabTextColorNormal;
        mTabTextColorSelected = tabData.mTabTextColorSelected;
        mTabTextSizeNormalSp = tabData.mTabTextSizeNormalSp;
        mTabTextSizeSelectedSp = tabData.mTabTextSizeSelectedSp;
        mTabIconNormal = tabData.mTabIconNormal;
        mTabIconSelected = tabData.mTabIconSelected;
        mExtraParams = tabData.mExtraParams;
        mOpenAnimated = tabData.mOpenAnimated;
        mOpenAnimatedScaleX = tabData.mOpenAnimatedScaleX;
        mOpenAnimatedScaleY = tabData.mOpenAnimatedScaleY;
    }

    @Override
    public String toString() {
        return "TabData{" +
                "mTabText='" + mTabText + '\'' +
                ", mTabTextColorNormal=" + mTabTextColorNormal +
                ", mTabTextColorSelected=" + mTabTextColorSelected +
                ", mTabTextSizeNormalSp=" + mTabTextSizeNormalSp +
                ", mTabTextSizeSelectedSp=" + mTabTextSizeSelectedSp +
                ", mTabIconNormal=" + mTabIconNormal +
                ", mTabIconSelected=" + mTabIconSelected +
                ", mExtraParams=" + mExtraParams +
                '}';
    }
}
