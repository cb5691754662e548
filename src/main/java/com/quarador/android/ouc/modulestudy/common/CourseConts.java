/*
 * Shared string constants for course screens: course source tags, face-check command names, a
 * quit-status value, intent-extra keys and a group-type value.
 */
package com.quarador.android.ouc.modulestudy.common;

public class CourseConts {

    public static final String COURSE_BB = "bb";

    public static final String COURSE_OUC = "ouc";

    public static final String COURSE_FACE_FREQUENCY = "facefrequency";//幸运抽脸指令
    public static final String COURSE_FACE_COMPARE = "facecompare";//考试人脸对比



    public static final String QUIT_STATUS = "1";//1 表示该课程已经结束

    public static final String COURSE_FLAG = "course_train_flag";

    public static final String COURSE_PROTOCOL_DIRID = "course_protocol_dirid";

    public static final String COURSE_EXERCISES_TYPE = "ex";

    public static final String COURSE_STUDENT_NO = "studentno";

    public static final String COURSE_PROTOCOL_DIRID_NAME = "course_protocol_dirid_name";

    public static final String COURSE_TRAIN_TYPE = "course_train_type";

    public static final String COURSE_TRAIN_TYPE_NAME = "course_train_type_name";

    public static final String COURSE_DETAIL_COMFORM = "course_detail_comform";//课程详情能否进入的验证


    /**
     * The course-id extra is stored under the key "address", not a key matching its name, so
     * readers must use this constant rather than guessing the key.
     */
    public static final String COURSE_DETAIL_EXTRA_PARAMS_COURSE_ID = "address";
    public static final String COURSE_DETAIL_EXTRA_PARAMS_TRAIN_TYPE = "train_type";
    public static final String COURSE_DETAIL_EXTRA_PARAMS_STUDENT_NO = "student_no";

    /**
     * Holds the same value that ToBuy.checkOrg compares against as a literal. Editing it here does
     * not change that check.
     */
    public static final String GQ_GROUP_TYPE = "2";
}
