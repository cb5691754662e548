package com.quarador.android.ouc.modulestudy.eduattainment.video2.params;

/**
 * 事件池
 */
public class EventCoursePool {

    /**
     * 刷新视频列表数据
     */
    public static final String REFRUSH_COURSE_LIST = "refrush_course_list";

    /**
     * 更新视频分数
     */
    public static final String EVENT_UPDATE_COURSE_SCORE = "to_Refrush_Score";

    /**
     *  刷新同类型的其他视频--更改状态
     */
    public static final String  UPDATE_CWID_STATE = "update_Cwid_State";

    /**
     *  跳转到客满课程
     */
    public static final String EVENT_JUMP_ALLCOURSEVIEW = "jumplfview";

    /**
     * 付费后
     * 更新界面上的数据
     */
    public static final String PAYMENT_EVENT = "payment_event";

    /**
     * 记录课程页面刷新页面
     */
    public static final String REFRUSH_DETAIL = "refrush_detail";

    /**
     * 刷新习题数量
     */
    public static final String EVENT_UPDATA_EXERCISES_NUM = "updata_exercises_num";

    /**
     * 网络状态的改变
     * 重新进行网络类型的检测
     */
    public static final String EVENT_NETWORK_STATE_CHANGE = "network_state_change";
}
