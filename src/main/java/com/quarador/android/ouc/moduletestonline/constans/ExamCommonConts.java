/*
 * Holds shared string keys, two type flags and a key for passing exam results back, so the screens
 * of the module use the same literal names. The values are plain strings; which bundles or beans
 * they index is decided by the code that reads them.
 */
package com.quarador.android.ouc.moduletestonline.constans;

/**
 * describe：测评的常量
 */
public class ExamCommonConts {

    public static final String ENTITYBEAN_EXAM_TYPE = "examtype";
    public static final String ENTITYBEAN_EXAM_SIGNUP_NO = "signupno";
    public static final String ENTITYBEAN_EXAM_SUBJECT = "examsubject";
    public static final String ENTITYBEAN_EXAM_CLASSIFYID = "classifyid";
    public static final String ENTITYBEAN_EXAM_SUBJECT_NAME = "examsubjectname";
    public static final String ENTITYBEAN_EXAM_PAGE_URL = "pageUrl";
    public static final String ENTITYBEAN_EXAM_IS_ALLOW_EXAM = "isAllowExam";
    public static final String ENTITYBEAN_EXAM_IS_NEED_FACEHECK= "isNeedFacecheck";
    public static final String ENTITYBEAN_EXAM_FROM = "from";
    public static final String ENTITYBEAN_EXAM_PIC = "exampic";
    public static final String ENTITYBEAN_EXAM_TIPS = "tips";
    public static final String ENTITYBEAN_EXAM_ID = "examid";

    /**
     * OUC_FLAG's value "ouc" is the literal that ExamFragment.newInstance compares typeFlag
     * against to derive isOuc.
     */
    public static final String HG_FLAG = "hg";
    public static final String OUC_FLAG = "ouc";
    /**
     *  考试结果回传的Key
     */
    public static final String RESULT_EXTRA_PARAMS = "result_extra_params";
}
