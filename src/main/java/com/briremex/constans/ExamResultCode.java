/*
 * Result codes 1061 to 1067 that mirror ExamRequestCode; each value is its screen's request code
 * plus 10, for example 1054 and 1064.
 */
package com.briremex.constans;

public class ExamResultCode {

    public final static int EXAMSELECT_RESULT_CODE = 1061; // 考试选择页面返回结果
    public final static int FACEMAIN_RESULT_CODE = 1062;
    public final static int FACERECOGNIZE_RESULT_CODE = 1063; // 视频识别返回结果
    public final static int EXAMONLINE_RESULT_CODE = 1064; // 网络考试页
    public final static int MYEXAMLIST_RESULT_CODE = 1065; // 我的考试列表返回结果
    public final static int EXAMLIST_RESULT_CODE = 1066; // 通用考试列表返回结果
    public final static int EXAMDETAIL_RESULT_CODE = 1067; // 考试详情返回结果

}
