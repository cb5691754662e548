/*
 * Callbacks through which the presenter passes a non-empty result array or reports that nothing
 * was found.
 */
package com.quarador.android.ouc.modulestudy.educontinuing.studyrecord;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.ouc.modulebase.base.mvp.BaseView;

public interface RecordView extends BaseView {
    void parseRecordData(EntityBean[] results);

    void notHasStudyRecord();
}
