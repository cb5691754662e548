package com.quarador.android.ouc.modulebase.base.mvp;

/**
 * Data source in the MVP split. Results come back through OnLoadListener rather than as return
 * values.
 */
public interface BaseModel {

    /**
     * 加载数据
     *
     * @param onLoadListener 加载回调
     */
    void loadData(OnLoadListener onLoadListener);

    /**
     * 用于 自定义生命周期
     */
    void init();

    /**
     * 加载数据回调
     *
     * @param <P> P 需要返回的数据
     */
    public interface OnLoadListener<P> {
        /**
         * 成功
         *
         * @param p 返回的数据
         */
        void onComplete(P p);

        /**
         * 失败
         *
         * @param s String
         */
        void onFailed(String s);
    }
}
