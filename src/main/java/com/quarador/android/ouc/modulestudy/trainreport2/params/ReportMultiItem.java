/*
 * A multi-item list entity whose getItemType always reports type 0.
 */
package com.quarador.android.ouc.modulestudy.trainreport2.params;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 *
 * <pre>
 *      desc   : 报告实体文件
 * </pre>
 */
public class ReportMultiItem implements MultiItemEntity {

    @Override
    public int getItemType() {
        return 0;
    }

}
