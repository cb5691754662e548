/*
 * Shows a prompt that asks whether to go on to exercises after a video, with title, message and
 * two buttons filled from string resources. setFlag chooses between the finished and not-finished
 * wording, and init finds the views and applies that wording. A tap on confirm or cancel always
 * closes the dialog and logs a tracking event. Only confirm also calls the listener's toQa hook.
 */
package com.quarador.android.ouc.modulestudy.eduattainment.video2.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.quarador.android.ouc.modulebase.base.BaseDialog;
import com.quarador.android.ouc.modulebase.utils.Tracker_Google;
import com.quarador.android.ouc.modulestudy.R;

/**
 * @描述 弹出视频是否进入答题
 */
public class HasqaDialog extends BaseDialog implements View.OnClickListener {

    private static final String TAG = "HasqaDialog";

    /**
     * Callback the host supplies to start the exercises; it runs only after a confirm tap.
     */
    public interface OnHasqaListener {
        void toQa();
    }

    private OnHasqaListener mOnHasqaListener;

    private TextView mTvTitle;
    private TextView mTvContent;
    private TextView mTvConfirm;
    private TextView mTvCancle;
    /**
     * Read only by swapContent, which is called only from init, so a setFlag call made after init
     * does not change text already shown.
     */
    private boolean mFinished;//视频是否结束

    public HasqaDialog(Context context) {
        super(context, R.style.ModuleBase_Dialog_VideoList_Style);
        setCanceledOnTouchOutside(false);
    }

    public void setFlag(boolean flag){
        this.mFinished = flag;
    }

    @Override
    public int getLayoutResourceId(Bundle savedInstanceState) {
        return R.layout.dialog_clearcache;
    }

    @Override
    public void init() {
        mTvTitle = (TextView) findViewById(R.id.text_course_title);
        // Each view is null-checked in swapContent and regEvent, so a layout that lacks one of
        // these ids just leaves that part unset.
        mTvContent = (TextView) findViewById(R.id.text_);
        mTvConfirm = (TextView) findViewById(R.id.text_confirm);
        mTvCancle = (TextView) findViewById(R.id.text_cancle);
        swapContent();
    }

    /**
     * With mFinished true the message and confirm label use the course-finished strings; with
     * false they use the video-finished and do-exercises strings. Cancel always reads the same
     * string either way.
     */
    private void swapContent(){
        if(mTvTitle != null){
            mTvTitle.setText("提示");
        }
        if(mTvContent != null){
            mTvContent.setText(mFinished?getContext().getString(R.string.modulestudy_string_course_finish_exercises)
                    :getContext().getString(R.string.modulestudy_string_video_finish_next));
        }
        if(mTvCancle != null)
            mTvCancle.setText(getContext().getString(R.string.modulestudy_string_next));
        if(mTvConfirm != null){
            mTvConfirm.setText(mFinished?getContext().getString(R.string.modulestudy_string_show_exercises)
                                    :getContext().getString(R.string.modulestudy_string_do_exercises));
        }
    }

    @Override
    public void regEvent() {
        if (mTvConfirm != null) {
            mTvConfirm.setOnClickListener(this);
        }
        if (mTvCancle != null) {
            mTvCancle.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Dismissing before dispatch means the dialog is already closing when toQa starts the next
        // screen.
        this.dismiss();
        if (id == R.id.text_confirm) {
            if (mOnHasqaListener != null) {
                mOnHasqaListener.toQa();
            }
            Tracker_Google.getInstance().addEvent("Excercise-after","do-now","立即做题");
        } else if (id == R.id.text_cancle) {
            Tracker_Google.getInstance().addEvent("Excercise-after","Next-time","下次再说");
        }
    }

    public void setQaListener(OnHasqaListener listener) {
        this.mOnHasqaListener = listener;

    }
}
