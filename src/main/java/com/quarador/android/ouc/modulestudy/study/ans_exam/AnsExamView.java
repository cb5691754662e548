/*
 * Declares the callback through which the presenter hands the activity its page URL.
 */
package com.quarador.android.ouc.modulestudy.study.ans_exam;

import com.quarador.android.ouc.modulebase.base.mvp.BaseView;

/**
 * <p>
 * 描述：作答练习/考试
 */

public interface AnsExamView extends BaseView {

    void parseData(String bean);
}
