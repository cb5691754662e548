/*
 * Declares a listener that reports a chosen area's parent id, name, original id and level.
 */
package com.quarador.android.ouc.modulestudy.trainreport.callback;

/**
 * description: 地区选择数据回调
 */
public interface AreaCallback {

    interface AreaItemClickListener {

        void onItemClick(String parentId, String areaName, String originAreaId, int level);

    }

}
