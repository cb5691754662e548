/*
 * Defines the string codes in VideoParams.mCwidStyle that DispatchBbStudy switches on to choose a
 * study screen. The values mix words such as "video" and "pdf" with digit strings such as "3" and
 * "8". Each is matched exactly and case-sensitively as a String. Because a switch needs
 * compile-time constants, every value here must stay a static final String literal. Changing a
 * value changes which incoming codes reach a screen, and a code defined here but absent from the
 * switch leads to the unknown-type toast.
 */
package com.quarador.android.ouc.modulestudy.eduattainment.video2.params;

/**
 * ▶ 分发学习类型参数
 */
public class ToDispatchStudy {

    private static final String TAG = "ToDispatchStudy";

    /**
     * [本地视频播放媒体控制器]
     */
    public static final String VIDEO = "video";

    /**
     * [本地视频播放进行时间]
     */
    public static final String  VIDEO_WORD = "video_word";

    /**
     * [本地终端云课件]
     */
    public static final String  VIDEO_WORDNULL = "video_wordnull";

    /**
     * [图片云课件]
     */
    public static final String  PIC_WORD = "pic_word";

    /**
     * [云翻页]
     */
    public static final String  PIC_ZICE = "pic_zice";

    /**
     * [模拟考试]
     */
    public static final String  PIC_MONI = "pic_moni";

    /**
     * [图片终端]
     */
    public static final String PIC = "pic";

    /**
     * [图片收藏]
     */
    public static final String PIC_COLLECT = "10";

    /**
     * [作业]
     */
    public static final String COURSE_TASK = "8";

    /**
     * [练习]
     */
    public static final String EXERCISES = "ex";

    /**
     * [习题]
     */
    public static final String TEST = "test";

    /**
     * [考试]
     */
    public static final String EXAM = "3";

    /**
     * 点吊-英文单词
     */
    public static final String SX = "19";

    /**
     * 作业(和考试同)
     */
    public static final String ANSWER = "9";

    /**
     * [实训类型页面]
     */
    public static final String SJ = "21";

    /**
     * [综合协作]
     */
    public static final String ZB = "20";

    /**
     * [点吊学习]
     */
    public static final String DC = "24";

    /**
     * [音频,查看所有问题,参考文件]
     */
    public static final String YP = "15";

    /**
     * [论文，所有的->问卷，论文，模板下载]
     */
    public static final String LW = "25";

    /**
     * ppt
     */
    public static final String PPT  = "26";

    /**
     * [讨论与分析(专题讨论)]
     */
    public static final String ZTTL = "18";

    /**
     * 读写的类型
     */
    public static final String WORD = "27";

    /**
     * pdf
     */
    public static final String PDF = "pdf";

    /**
     * 模拟考试
     */
    public static final String MNKS = "14";

}
