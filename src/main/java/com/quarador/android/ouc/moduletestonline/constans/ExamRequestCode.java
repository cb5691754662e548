package com.quarador.android.ouc.moduletestonline.constans;

/**
 * describe：考试的请求code
 */
public class ExamRequestCode {
    //考试选择界面
    public static final int EXAMSELECT_REQUEST_CODE = 1051;
    //人脸主界面
    public static final int FACEMAIN_REQUEST_CODE = 1052;
    //人脸识别界面
    public static final int FACERECOGNIZE_REQUEST_CODE = 1053;
    //在线考试界面
    public static final int EXAMONLINE_REQUEST_CODE = 1054;
    //我的考试界面
    public static final int MYEXAMLIST_REQUEST_CODE = 1055;
    //考试列表界面
    public static final int EXAMLIST_REQUEST_CODE = 1056;
    //考试详情界面
    public static final int EXAMDETAIL_REQUEST_CODE = 1057;
}
