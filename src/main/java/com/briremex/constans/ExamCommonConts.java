/*
 * Shared string keys for exam fields such as exam ID, subject, ID-card number, signup number,
 * photo and page URL, so that code writing these values and code reading them use the same
 * spelling.
 */
package com.briremex.constans;

public class ExamCommonConts {
    /**
     * The key "datid" is separate from the exam ID key "examid", so the two must not be swapped.
     */
    public static final String DAT_ID = "datid"; // 考试表主键
    public static final String ENTITYBEAN_EXAM_CLASSIFYID = "classifyid"; // 考试类型
    public static final String ENTITYBEAN_EXAM_ID = "examid"; // 考试ID
    public static final String ENTITYBEAN_EXAM_CARDNO = "cardno"; // 身份证号码
    public static final String ENTITYBEAN_EXAM_SUBJECT = "examsubject"; // 考试科目ID
    /**
     * This key and the next are camelCase while most keys are lower case, and the match is
     * case-sensitive.
     */
    public static final String ENTITYBEAN_EXAM_IS_ALLOW_EXAM = "isAllowExam"; // 是否允许考试
    public static final String ENTITYBEAN_EXAM_IS_NEED_FACEHECK = "isNeedFacecheck"; // 是否需要人脸识别
    public static final String ENTITYBEAN_EXAM_SUBJECT_NAME = "examsubjectname"; // 考试科目名称
    public static final String ENTITYBEAN_EXAM_PAGE_URL = "pageUrl"; // 考试地址
    public static final String ENTITYBEAN_EXAM_TIPS = "tips"; // 考试注意信息
    public static final String ENTITYBEAN_EXAM_SIGNUP_NO = "signupno"; // 报名号
    public static final String ENTITYBEAN_EXAM_TYPE = "examtype"; // 考试场次
    public static final String ENTITYBEAN_EXAM_PIC = "exampic"; // 照片
    public static final String ENTITYBEAN_EXAM_FROM = "from";
    public static final String RESULT_EXTRA_PARAMS = "result_extra_params";
}
