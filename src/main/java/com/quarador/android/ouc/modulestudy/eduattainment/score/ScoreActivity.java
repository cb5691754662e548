/*
 * Shows a course's rating page (picture, title, teacher line, average score bar, two personal
 * rating bars) and submits the user's two ratings. getContentViewId fixes the course id first, and
 * initView then binds views, registers listeners and asks ScorePresenter to load the score data.
 * The presenter answers through setCourseInfor, setCommentBtnState and setRatingValue. Rating
 * changes are kept in mDouBar1 and mDouBar2 until the button runs toComment, which validates them
 * and hands them to the presenter. A successful submit sets mScoreed, so the overridden finish()
 * returns a result to the caller.
 */
package com.quarador.android.ouc.modulestudy.eduattainment.score;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.quarador.android.ouc.modulebase.base.BaseActivity;
import com.quarador.android.ouc.modulebase.dialog.dialogbb.BbBuild;
import com.quarador.android.ouc.modulebase.dialog.dialogbb.BbDialog;
import com.quarador.android.ouc.modulebase.dialog.dialogbb.Callback;
import com.quarador.android.ouc.modulebase.utils.Tracker_Google;
import com.quarador.android.ouc.modulebase.utils.alert.DZZWTools;
import com.quarador.android.ouc.modulestudy.R;

public class ScoreActivity extends BaseActivity<ScorePresenter> implements ScoreView, View.OnClickListener, RatingBar.OnRatingBarChangeListener {
    public static final String TAG = ScoreActivity.class.getSimpleName();
    private TextView mBtnComment;
    private ImageView mIvCourse;
    private RatingBar mRb1;
    private RatingBar mRb2;
    private RatingBar mRb3;
    private TextView mTvPF;
    private TextView mTvTeacher;
    private TextView mTvCoruseTitle;
    private Toolbar mToolbar;
    /**
     * Course id taken from the "address" extra or saved state; both presenter requests send it as
     * scoreobj.
     */
    private String mCourseId;
    /**
     * Set from the loaded data in setRatingValue; when true, toComment refuses to submit and the
     * two bars are locked.
     */
    private boolean mIshavemyscore;

    /**
     * Last value of mRb2 (id rating1) truncated to int, e.g. 3.5 becomes 3; 0 means not rated and
     * blocks submission.
     */
    private int mDouBar1 = 0;
    /**
     * Same as mDouBar1, but for mRb3 (id rating2).
     */
    private int mDouBar2 = 0;
    private View mLoadView;
    //判断是否提交了评分，提交了之后返回时回传结果
    private boolean mScoreed;

    @Override
    public int getContentViewId(Bundle saveInstance) {
        // Runs before initView, so mCourseId is already set when the load request is made; a saved
        // bundle takes precedence over the intent.
        if (saveInstance != null)
            onRestoreState(saveInstance);
        else {
            getExtraData();
        }
        return R.layout.modulestudy_activity_score;
    }

    private void getExtraData() {
        Intent intent = getIntent();
        mCourseId = intent.getStringExtra("address");
    }

    private void initTitle() {
        mToolbar = (Toolbar) findViewById(R.id.bb_toolbar);
        RelativeLayout rl_tv = (RelativeLayout) findViewById(R.id.bb_toolbar_right_rl_tv);
        rl_tv.setVisibility(View.VISIBLE);
        mToolbar.setTitle("课程评价");
        setSupportActionBar(mToolbar);
        // Back navigation goes through the overridden finish(), so a submitted rating is still
        // reported to the caller.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initView() {
        initTitle();
        mIvCourse = (ImageView) findViewById(R.id.courses_evaluate_iv);
        mTvCoruseTitle = (TextView) findViewById(R.id.courses_evaluate_tv1);
        mTvTeacher = (TextView) findViewById(R.id.courses_evaluate_tv3);

        mRb1 = (RatingBar) findViewById(R.id.courses_evaluate_rt1);
        mRb1.setMax(100);
        mTvPF = (TextView) findViewById(R.id.text_pjf);

        mRb2 = (RatingBar) findViewById(R.id.rating1);
        mRb3 = (RatingBar) findViewById(R.id.rating2);
        mBtnComment = (TextView) findViewById(R.id.courses_evaluate_bt);

        mLoadView = findViewById(R.id.bb_loading_view);

        // The listeners are attached before data loads and ignore fromUser, so scores applied
        // later by setRatingValue also fill mDouBar1 and mDouBar2.
        regEvent(true);
        mPresenter.toRequestPF(mCourseId);
        //谷歌统计
        Tracker_Google.getInstance().addGoogleScreenName("study-课程详情页-课程评价");
    }
    /**
     * Passing true attaches this activity as click and rating listener, and false removes them;
     * each view is null-checked.
     */
    private void regEvent(boolean isReg) {
        if(mBtnComment != null)
            mBtnComment.setOnClickListener(isReg ? this : null);

        if(mRb2 != null)
            mRb2.setOnRatingBarChangeListener(isReg ? this : null);

        if(mRb3 != null)
            mRb3.setOnRatingBarChangeListener(isReg ? this : null);
    }
    @Override
    public void setCourseInfor(String realpic, String teacher, String title, String avgscore) {
        // Results arrive asynchronously, so nothing is loaded or set once the activity is
        // finishing.
        if(isFinishing())return;
        if (mIvCourse != null)
            Glide.with(this).load(realpic).into(mIvCourse);
        if (mTvTeacher != null)
            mTvTeacher.setText(teacher);
        if (mTvCoruseTitle != null)
            mTvCoruseTitle.setText(title);
        if (mTvPF != null)
            mTvPF.setText(avgscore);
    }

    @Override
    public void setCommentBtnState(int visibleOrGone) {
        if(mBtnComment != null)
            mBtnComment.setVisibility(visibleOrGone);
    }

    @Override
    public void setRatingValue(boolean ishavemyscore, float avgscore, int score0, int score1) {
        if (this.mRb1 != null)
            this.mRb1.setRating(avgscore);
        if (this.mRb2 != null)
            this.mRb2.setRating(score0);
        if (this.mRb3 != null)
            this.mRb3.setRating(score1);
        this.mIshavemyscore = ishavemyscore;
        // Only a true value changes the bars; false leaves them as they are.
        isIndicator(ishavemyscore);
    }

    @Override
    public void showCommentSuccessDialog() {
        if(isFinishing())return;
        // Set before the dialog is built so that every way out of the dialog (confirm or key)
        // reports the result in finish().
        mScoreed = true;
        final BbDialog bbDialog = new BbBuild()
                .makeClickListener(new Callback.BbDialogClickListener() {
                    @Override
                    public void confrim() {
                        finish();
                    }

                    @Override
                    public void cancle() {
                    }
                })
                .makeContent("评价成功，请确认返回")
                .makeVisibleRightBtn(true)
                .makeVisibleLeftBtn(false)
                .makeRightBtnText("确定")
                .makeTitle("课程评价")
                .build(this);

        bbDialog.show();
        // Any key event, of any key and either action, dismisses the dialog and closes the screen;
        // returning false leaves the event unconsumed.
        bbDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                bbDialog.dismiss();
                finish();
                return false;
            }
        });
    }
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Uses the same key as the launching intent extra so onRestoreState can read it back.
        outState.putString("address",  mCourseId);
    }
    private void onRestoreState(Bundle saveInstance) {
        if (saveInstance != null) {
            mCourseId = saveInstance.getString("address");
        }
    }
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.courses_evaluate_bt) {
            toComment();
        }
    }


    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        int id = ratingBar.getId();
        if (id == R.id.rating1) {
            this.mDouBar1 = (int) rating;
        } else if (id == R.id.rating2) {
            this.mDouBar2 = (int) rating;
        }
    }

    @Override
    public void showLoadingDialog() {
        if (mLoadView != null)
            mLoadView.setVisibility(View.VISIBLE);
    }

    @Override
    public void dismissLoadingDialog() {
        if (mLoadView != null)
            mLoadView.setVisibility(View.GONE);
        // Also closes the wait dialog that toComment opens with DZZWTools.showWaitDialog.
        DZZWTools.dismissDialog();
    }

    /**
     * Checks run in order: an existing score stops the submit first, then an unrated first bar,
     * then an unrated second bar; each failure shows a two-second toast.
     */
    private void toComment() {
        if (this.mIshavemyscore) {
            DZZWTools.showToast(mContext, "您已评价过该课程", 2 * 1000);
            return;
        }

        if (this.mDouBar1 == 0) {
            DZZWTools.showToast(mContext, "请对课程实用性进行评价", 2 * 1000);
            return;
        }

        if (this.mDouBar2 == 0) {
            DZZWTools.showToast(mContext, "请对课程美观度进行评价", 2 * 1000);
            return;
        }

        DZZWTools.showWaitDialog(this);
        mPresenter.toCommentRequest(mCourseId, mDouBar1, mDouBar2);
    }

    /**
     * 设置是否可评分
     * @param isIndicator 如果是true，才会给isIndicator赋值为true;false情况直接忽略
     */
    private void isIndicator(boolean isIndicator) {
        // Indicator mode makes the bars display-only, so an already-submitted score cannot be
        // edited.
        if (isIndicator){
            mRb2.setIsIndicator(true);
            mRb3.setIsIndicator(true);
        }
    }

    /**
     * Only after a successful submit does it set result code 100 with a true
     * "result_code_activity" extra; otherwise no result is set.
     */
    private void setResultToFinish() {
        //回传activity的结果到上一个activity
        if (mScoreed) {
            Intent data = new Intent();
            data.putExtra("result_code_activity", mScoreed);
            setResult(100, data);
        }
    }

    @Override
    public void finish() {
        // Sets the result before super.finish() so it is delivered to the previous activity.
        setResultToFinish();
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
