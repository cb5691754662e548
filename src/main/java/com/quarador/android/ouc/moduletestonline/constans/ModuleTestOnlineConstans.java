/*
 * Defines string identifiers for the stages of an exam (notice, in progress, result) and the
 * "myexamlist" marker for lists opened from my exams.
 */
package com.quarador.android.ouc.moduletestonline.constans;

/**
 * describe：模块的常量
 */
public class ModuleTestOnlineConstans {
    /**
     * 我的考试中的考试项目
     */
    public static final String MODULETESTONLINE_EXAM_NOTICE = "examnotice";
    public static final String MODULETESTONLINE_EXAMING = "examing";
    public static final String MODULETESTONLINE_EXAM_RESULT = "examresult";
    /**
     * 考试列表来自我的考试
     */
    public static final String MODULETESTONLINE_EXAM_FROM = "myexamlist";
}
