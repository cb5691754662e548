/*
 * Builds the shared two-button dialog from a BbParams object handed over by apply. Without a
 * custom view, init fills the default layout: the title, then a given content view or a generated
 * text view, then the width and button styling chosen by which buttons are visible. Right-button
 * clicks go to the confirm listeners, left-button clicks to the cancel listeners, and the back key
 * to the back listener. Each button click dismisses the dialog before any listener runs.
 */
package com.quarador.android.ouc.modulebase.dialog.dialogbb;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarador.android.ouc.modulebase.R;
import com.quarador.android.ouc.modulebase.base.BaseDialog;
import com.quarador.android.ouc.modulebase.dialog.build.Product;
import com.quarador.android.ouc.modulebase.utils.ScreenUnit;
import com.quarador.android.ouc.modulebase.utils.app.AppUtil;

/**
 * 公共的弹出框。
 * 默认有两个按钮：取消按钮、确定按钮
 */
public final class BbDialog extends BaseDialog implements Product<BbBuild.BbParams>
        , View.OnClickListener {

    private static final String TAG = "BbDialog";

    /**
     * Set by apply and read in setContentView, init, show, onClick and onKeyDown, so it must be in
     * place before any of them runs.
     */
    private BbBuild.BbParams mParams;

    private TextView mTvTitle;

    private TextView mTvRightBtn;

    private TextView mTvLeftBtn;

    private LinearLayout mContentView;

    private RelativeLayout mRlBbDialog;

    private View mCenterLine;

    /**
     * Computed once when the class loads: 26 + 13 dp of side padding and 12 dp above and below the
     * generated content text.
     */
    private static final int PADDING_LEFT_RIGHT = ScreenUnit.dip2px(26 + 13F);

    private static final int PADDING_TOP_BOTTOM = ScreenUnit.dip2px(12F);


    protected BbDialog(Context context) {
        super(context, R.style.ModuleBase_Dialog_VideoList_Style);
    }


    @Override
    public int getLayoutResourceId(Bundle bundle) {
        return R.layout.modulebase_dialog_bb;
    }


    @Override
    public void setContentView(int layoutResID) {

        // With a custom view the layout id is ignored and the custom view becomes the whole
        // content.
        if (mParams.mCustomDialogView != null) {
            setContentView(mParams.mCustomDialogView);
        } else {
            super.setContentView(layoutResID);
        }
    }


    @Override
    public void init() {

        loadDialogLayout();
    }


    /**
     * 加载我们的布局文件。
     */
    private void loadDialogLayout() {

        // With a custom view none of the default views are looked up, so those fields stay null.
        if (mParams.mCustomDialogView != null) {
            //用户自己定义界面样式，就不走我们的默认样式
        } else {
            initDefaultDialotLayout();
        }
    }


    private void initDefaultDialotLayout() {

        mRlBbDialog = (RelativeLayout) findViewById(R.id.rl_bb_dialog);
        mTvTitle = (TextView) findViewById(R.id.tv_modulebase_dialog_title);
        mTvTitle.setText(mParams.mTitle);
        mTvTitle.setTextSize(mParams.mTitleTextSize);

        mContentView = (LinearLayout) findViewById(R.id.ll_content_view_modulebase_bb_dialog);

        mTvRightBtn = (TextView) findViewById(R.id.tv_modulebase_dialog_right);
        mTvLeftBtn = (TextView) findViewById(R.id.tv_modulebase_dialog_left);
        mCenterLine = findViewById(R.id.view_modulebase_dialog_center);

        // Both helpers use the views found above, so they run last.
        initContentView();
        adjustDialogLayoutStyle();
    }


    @Override
    public void show() {

        super.show();
        // Set after the base show so the flag from the params applies to the shown dialog.
        this.setCanceledOnTouchOutside(mParams.mSetCanceledOnTouchOutside);
    }


    @Override
    public void dismiss() {

        super.dismiss();
    }


    /**
     * 初始化内容布局
     */
    private void initContentView() {

        View contentView = mParams.mContentView;
        // A content view takes priority; mContent is used only when no view is given, and with
        // neither the content area stays empty.
        if (contentView != null) {
            mContentView.addView(contentView);
        } else if (!TextUtils.isEmpty(mParams.mContent)) {
            //内容不为空
            TextView tv = new TextView(getContext());
            tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            tv.setPadding(PADDING_LEFT_RIGHT, PADDING_TOP_BOTTOM, PADDING_LEFT_RIGHT, PADDING_TOP_BOTTOM);
            tv.setMaxLines(mParams.mContentMaxLine);
            tv.setTextSize(mParams.mContextTextSize);
            tv.setGravity(mParams.gravity);
            // The text color is fixed here and not taken from the params.
            tv.setTextColor(AppUtil.getColor(R.color.modulebase_color_glay_33));
            tv.setText(mParams.mContent);
            mContentView.addView(tv);
        }
    }


    /***
     *  调整我们的弹出框样式
     *
     * 描述：
     *  1、宽度调整：按设置的宽度（dp）设置弹出框宽度，默认宽度是256。
     *  2、按钮是否可见调整：根据设置来确定按钮是否显示。
     *  3、按钮文字、按钮颜色、按钮文字大小调整
     */
    private void adjustDialogLayoutStyle() {

        // 设置宽度
        ViewGroup.LayoutParams params = mRlBbDialog.getLayoutParams();
        params.width = ScreenUnit.dip2px(mParams.mDialogWidth);
        mRlBbDialog.setLayoutParams(params);

        //1、两个按钮同时显示
        boolean isLeftBtnVisible = mParams.mVisiableLeftBtn;
        boolean isRightBtnVisible = mParams.mVisiableRightBtn;
        // Returning early means the single-button styling below, including hiding the center line,
        // runs only when at most one button shows.
        if (isLeftBtnVisible && isRightBtnVisible) {
            //左取消，右确定
            mTvLeftBtn.setBackgroundResource(R.drawable.modulebase_selector_dialog_cancle_btn);
            mTvRightBtn.setBackgroundResource(R.drawable.modulebase_selector_dialog_confirm_btn);
            mTvRightBtn.setText(mParams.mRightBtnText);
            mTvRightBtn.setTextColor(mParams.mRightBtnColor);
            mTvRightBtn.setTextSize(mParams.mBtnTextSize);

            mTvLeftBtn.setText(mParams.mLeftBtnText);
            mTvLeftBtn.setTextColor(mParams.mLeftBtnColor);
            mTvLeftBtn.setTextSize(mParams.mBtnTextSize);
            return;
        }

        //2、只显示一个按钮
        mCenterLine.setVisibility(View.GONE);
        if (isLeftBtnVisible) {
            mTvLeftBtn.setBackgroundResource(R.drawable.modulebase_selector_dialog_btn);
            mTvRightBtn.setVisibility(View.GONE);

            mTvLeftBtn.setText(mParams.mLeftBtnText);
            mTvLeftBtn.setTextColor(mParams.mLeftBtnColor);
            mTvLeftBtn.setTextSize(mParams.mBtnTextSize);
        } else if (isRightBtnVisible) {
            mTvRightBtn.setBackgroundResource(R.drawable.modulebase_selector_dialog_btn);
            mTvLeftBtn.setVisibility(View.GONE);

            mTvRightBtn.setText(mParams.mRightBtnText);
            mTvRightBtn.setTextColor(mParams.mRightBtnColor);
            mTvRightBtn.setTextSize(mParams.mBtnTextSize);
        } else {
            mTvLeftBtn.setVisibility(View.GONE);
            mTvRightBtn.setVisibility(View.GONE);
        }
    }

    @Override
    public void regEvent() {
        // These fields stay null when a custom view replaced the default layout, so the checks
        // keep regEvent from failing and no button clicks reach onClick in that case.
        if (mTvLeftBtn != null) {
            mTvLeftBtn.setOnClickListener(this);
        }
        if (mTvRightBtn != null) {
            mTvRightBtn.setOnClickListener(this);
        }
    }

    @Override
    public void apply(BbBuild.BbParams params) {

        // A null argument falls back to fresh defaults, so mParams is never null after apply.
        mParams = params == null ? new BbBuild.BbParams() : params;
    }

    @Override
    public void onClick(View v) {

        // Dismisses before dispatching, for either button.
        dismiss();
        int id = v.getId();
        if (id == R.id.tv_modulebase_dialog_right) {
            //确定业务：正确、删除、确定，放在右边
            if (mParams.mCallbackListener != null) {
                // mCallbackListener is told first and mConfrimListener second; both fire when both
                // are set.
                mParams.mCallbackListener.confrim();
            }
            if (mParams.mConfrimListener != null) {
                mParams.mConfrimListener.confrim();
            }
        } else if (id == R.id.tv_modulebase_dialog_left) {
            //取消业务：取消、否定，放在左边
            cancle();
        }
    }


    private void cancle() {

        // Same order as confirm: the combined listener first, then the cancel-only listener.
        if (mParams.mCallbackListener != null) {
            mParams.mCallbackListener.cancle();
        }
        if (mParams.mCancleListener != null) {
            mParams.mCancleListener.cancle();
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {


        if (keyCode == KeyEvent.KEYCODE_BACK) {

            // Only when a back listener is set does the dialog dismiss here before calling it;
            // without one the key goes on to the intercept check and the base handling.
            if (mParams.mBackListener != null) {

                dismiss();
                mParams.mBackListener.onDialogBack();
            }

            // When true the key is consumed and the base handling is skipped; for example, with a
            // back listener set and intercept on, the dialog dismisses, onDialogBack runs, and
            // true is returned.
            if (mParams.mInterceptBack) {
                return true;
            }

        }
        return super.onKeyDown(keyCode, event);
    }


    @Deprecated
    public interface BbDialogListener {
        void cancle();

        void confrim();
    }
}
