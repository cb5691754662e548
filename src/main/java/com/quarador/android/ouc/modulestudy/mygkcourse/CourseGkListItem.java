/*
 * Holds either a section header, made from a flag and a title, or a course EntityBean kept in t,
 * for the sectioned course list.
 */
package com.quarador.android.ouc.modulestudy.mygkcourse;

import com.chad.library.adapter.base.entity.SectionEntity;
import com.quarador.LEAP.Base.Objects.EntityBean;

public class CourseGkListItem extends SectionEntity<EntityBean> {

    public CourseGkListItem(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public CourseGkListItem(EntityBean entityBean) {
        super(entityBean);
    }

}
