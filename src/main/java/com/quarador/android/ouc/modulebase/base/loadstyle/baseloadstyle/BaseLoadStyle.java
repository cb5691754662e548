package com.quarador.android.ouc.modulebase.base.loadstyle.baseloadstyle;

/**
 * 认识：LoadStyle 的基类；实现类 [ActivityBaseLoadStyle][FragmentBaseLoadStyle]
 */
public interface BaseLoadStyle {

    /**
     * 1.加载开始
     * 2.dialog
     * 3.progress bar
     */
    void loadingStart();

    /**
     * 加载错误
     * 1.异常
     * 2.错误
     */
    void loadingError();

    /**
     * 加载正常 or 正确
     * 1.正常的就是正常的
     * 2.显示需要展示的
     */
    void loadingNormal();

    /**
     * 空状态
     * 1.没有数据
     * 2.数据为空
     */
    void loadingEmpty();


    /**
     * 作用：加载重置
     */
    interface ResetLoadListener {
        /**
         * Implemented by whatever should restart loading when a load style is reset.
         */
        void onLoadReset();
    }

}
