package com.quarador.android.ouc.modulebase.base.assist;

/**
 * 判断Fragment是否初始化，用来执行懒加载的操作
 */

public class FragmentLazyLoad {

    /*
     * 是否已经执行过懒加载
     */
    public boolean mFirstLoaded;

    //布局View可见与不可见状态
    public boolean mUserVisiabled;

    //当前View已经执行完初始化
    public boolean mViewCerated;
}
