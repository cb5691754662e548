/*
 * Integer request codes 1051 to 1057, one per exam screen; each pairs with the ExamResultCode
 * value that is exactly 10 higher.
 */
package com.briremex.constans;

public class ExamRequestCode {

    public final static int EXAMSELECT_REQUEST_CODE = 1051; // 考试选择页面
    public final static int FACEMAIN_REQUEST_CODE = 1052;
    public final static int FACERECOGNIZE_REQUEST_CODE = 1053; // 视频识别
    public final static int EXAMONLINE_REQUEST_CODE = 1054; // 网络考试
    public final static int MYEXAMLIST_REQUEST_CODE = 1055; // 我的考试列表
    public final static int EXAMLIST_REQUEST_CODE = 1056; // 考试列表
    public final static int EXAMDETAIL_REQUEST_CODE = 1057; // 考试详情

}
