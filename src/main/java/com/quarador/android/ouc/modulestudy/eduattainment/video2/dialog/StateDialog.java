/*
 * Shows a fixed notice that the courseware has already passed, in an orange message, with a single
 * button that closes the dialog. init fills the title, message and button text through the three
 * public setters. Callers can call these setters again later to replace the defaults.
 */
package com.quarador.android.ouc.modulestudy.eduattainment.video2.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.quarador.android.ouc.modulebase.base.BaseDialog;
import com.quarador.android.ouc.modulestudy.R;

/**
 * 课件状态已通过弹框
 */
public class StateDialog extends BaseDialog implements View.OnClickListener {

    /**
     * These views stay null until init runs, and the setters skip a null view, so a setter called
     * before init has no effect.
     */
    private TextView mTitle;//标题文字
    private TextView mContent;//主体文字
    private TextView mCancle;//取消按钮、知道了按钮

    public StateDialog(Context context) {
        super(context, R.style.ModuleBase_Dialog_VideoList_Style);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public int getLayoutResourceId(Bundle savedInstanceState) {
        return R.layout.modulestudy_dialog_type_thr;
    }

    @Override
    public void init() {
        mTitle = (TextView) findViewById(R.id.dialog_hint);
        mContent = (TextView) findViewById(R.id.tv_dg_msg);
        mCancle = (TextView) findViewById(R.id.tv_back_upload);
        setTitle("温馨提示");
        setContent("该课件已通过\n继续学习，后面内容更精彩哟");
        setBtnText("我知道了");
    }


    public void setTitle(String str){
        if (mTitle != null){
            mTitle.setText(str);
        }

    }

    public void setContent(String str){
        if (mContent != null){
            mContent.setText(str);
            // The orange color is applied on every setContent call, so any replacement message
            // also shows in orange.
            mContent.setTextColor(Color.parseColor("#FF9900"));
        }

    }

    public void setBtnText(String str){
        if (mCancle != null){
            mCancle.setText(str);
        }

    }

    @Override
    public void regEvent() {
        if (mCancle != null){
            mCancle.setOnClickListener(this);
        }

    }


    @Override
    public void onClick(View v) {
        // Only the button id closes the dialog; taps on any other view that uses this listener are
        // ignored.
        if (v.getId() == R.id.tv_back_upload){
            this.dismiss();
        }
    }

}
