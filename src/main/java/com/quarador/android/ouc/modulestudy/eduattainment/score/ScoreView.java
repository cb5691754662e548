/*
 * Contract through which ScorePresenter updates the rating screen and shows progress;
 * ScoreActivity implements it.
 */
package com.quarador.android.ouc.modulestudy.eduattainment.score;

import com.quarador.android.ouc.modulebase.base.mvp.BaseView;

public interface ScoreView extends BaseView {
    void setCourseInfor(String realpic, String teacher, String title, String avgscore);
    void setCommentBtnState(int visibleOrGone);
    void setRatingValue(boolean i, float avg, int a, int b);
    //显示评论成功对话框
    void showCommentSuccessDialog();
}
