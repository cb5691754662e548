package com.quarador.android.ouc.moduletestonline.constans;

/**
 * describe：考试的结果code
 */
public class ExamResultCode {
    //考试选择界面
    public static final int EXAMSELECT_RESULT_CODE = 1061;
    //人脸主界面
    public static final int FACEMAIN_RESULT_CODE = 1062;
    //人脸识别界面
    public static final int FACERECOGNIZE_RESULT_CODE = 1063;
    //在线考试界面
    public static final int EXAMONLINE_RESULT_CODE = 1064;
    //我的考试界面
    public static final int MYEXAMLIST_RESULT_CODE = 1065;
    //考试列表界面
    public static final int EXAMLIST_RESULT_CODE = 1066;
    //考试详情界面
    public static final int EXAMDETAIL_RESULT_CODE = 1067;

}
