/*
 * Wraps an EntityBean as a row of a sectioned list from the adapter library, either a header row
 * with a title or an item row carrying one bean.
 */
package com.quarador.android.ouc.moduletestonline.model;

import com.chad.library.adapter.base.entity.SectionEntity;
import com.quarador.LEAP.Base.Objects.EntityBean;

public class ExamSelectBean extends SectionEntity<EntityBean> {

    public ExamSelectBean(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public ExamSelectBean(EntityBean entityBean) {
        super(entityBean);
    }
}
