/*
 * Fluent builder for the drop-down popup. The make* setters store their values in a private Params
 * holder and each returns the builder, so calls can be chained. build then creates a new
 * ExercisesWindow from the given Context and keeps it in mDropWindow, where a later build call
 * replaces it.
 */
package com.quarador.android.ouc.modulebase.window;

import android.content.Context;

import com.quarador.android.ouc.modulebase.dialog.build.Build;

import java.util.List;

/**
 * 作用：构建下拉弹窗
 */
public class DropWindowBuild implements Build<ExercisesWindow, Context> {

    /**保存数据**/
    private Params mParams;
    private ExercisesWindow mDropWindow;

    public DropWindowBuild(){
        // Params is created up front so the make* setters can write into it before build is
        // called.
        this.mParams = new Params();
    }

    /**
     * 设置显示数据
     * @param lists 数据源
     */
    public DropWindowBuild makeParams(List<? extends Params> lists){
        this.mParams.mLists = lists;
        return this;
    }

    /**
     * 外部能否点击（点击外部后弹窗消失）
     * @param setOutsideTouchable true：任意外部可以点击，false：外部不能点击
     */
    public DropWindowBuild makeOutsideTouchable(boolean setOutsideTouchable){
        this.mParams.mSetOutsideTouchable = setOutsideTouchable;
        return this;
    }

    /**
     * item点击的监听
     */
    public DropWindowBuild makeItemListener(DropWindowItemListener listener){
        this.mParams.mItemListener = listener;
        return this;
    }

    /**
     * 目前不做任何处理
     */
    public DropWindowBuild notifyDatasetChange(){
        return this;
    }

    @Override
    public ExercisesWindow build(Context context) {
        mDropWindow = new ExercisesWindow(context);
        return mDropWindow;
    }

    /**
     * Plain id and name pair; it is the argument type that DropWindowItemListener receives in
     * onDropWindowItemClick.
     */
    public static final class ItemParams{
        public String mId;          // id
        public String mName;        // 名字
    }

    /**保存数据的类*/
    private static final class Params{
        private boolean mSetOutsideTouchable;                       // 外部能否点击
        private List<? extends DropWindowBuild.Params> mLists;      // 数据源
        private DropWindowBuild.DropWindowItemListener mItemListener;  // item点击的监听
    }

    /**item点击的监听*/
    public interface DropWindowItemListener{
        void onDropWindowItemClick(ItemParams param);
    }
}
