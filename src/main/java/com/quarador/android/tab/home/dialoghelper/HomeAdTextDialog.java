/*
 * Text-only home-page advertisement dialog built on BaseDialog and exposed through DialogPriority.
 * The caller sets an AdTextData with setDialogContent. init then fills the title, both button
 * labels and a centered tip line from it, and regEvent wires both buttons to onClick. Either
 * button dismisses the dialog as not crowded out, and only the right one also fires the
 * OnAdClickListener. Touches outside the dialog do not cancel it.
 */
package com.quarador.android.tab.home.dialoghelper;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarador.android.ouc.modulebase.base.BaseDialog;
import com.quarador.android.ouc.modulebase.utils.app.AppUtil;
import com.quarador.android.tab.home.dialoghelper.priority.DialogPriority;
import com.briremex.R;

/**
 * <pre>
 *     desc   : 首页广告，出现文字部分
 * </pre>
 */
public class HomeAdTextDialog extends BaseDialog implements DialogPriority, View.OnClickListener {

    public static final int ALERT_PRIORITY = 1;

    /**
     * 是否是挤走
     */
    private boolean isCrowdOut;


    private TextView mTvTitle;//标题
    private LinearLayout mContentView;
    private TextView mTvRightBtn;//右边确认按钮
    private TextView mTvLeftBtn;//左边取消按钮
    private AdTextData mAdTextData;//内容

    private OnAdClickListener mOnAdClickListener;


    public HomeAdTextDialog(Context context) {
        super(context, R.style.ModuleBase_Dialog_VideoList_Style);
        setCanceledOnTouchOutside(false);
    }

    /**
     * 设置主体内容部分
     *
     * @param adTextData adTextData
     */
    public void setDialogContent(AdTextData adTextData) {
        // Must be called before init runs, because initContent reads every field of this object
        // and a null value would throw.
        this.mAdTextData = adTextData;
    }


    @Override
    public void init() {
        // These views come from modulebase_dialog_bb, the layout returned by getLayoutResourceId.
        mTvTitle = (TextView) findViewById(R.id.tv_modulebase_dialog_title);
        mContentView = (LinearLayout) findViewById(R.id.ll_content_view_modulebase_bb_dialog);
        mTvRightBtn = (TextView) findViewById(R.id.tv_modulebase_dialog_right);
        mTvLeftBtn = (TextView) findViewById(R.id.tv_modulebase_dialog_left);
        initContent();
    }

    private void initContent() {
        //1、title
        mTvTitle.setText(mAdTextData.mTitle);
        mTvLeftBtn.setText(mAdTextData.mLeft);
        mTvRightBtn.setText(mAdTextData.mRight);
        // 2、提示语
        TextView tvTips = new TextView(getContext());
        tvTips.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // These padding values are raw pixels, not dp.
        tvTips.setPadding(20, 20, 20, 20);
        tvTips.setGravity(Gravity.CENTER);
        tvTips.setTextColor(AppUtil.getColor(R.color.modulebase_color_glay_33));
        tvTips.setText(mAdTextData.mContent);
        mContentView.addView(tvTips);
    }


    @Override
    public void regEvent() {
        // The null checks let regEvent run safely even if init has not found the buttons.
        if (mTvRightBtn != null) {
            mTvRightBtn.setOnClickListener(this);
        }
        if (mTvLeftBtn != null) {
            mTvLeftBtn.setOnClickListener(this);
        }
    }

    @Override
    public int getLayoutResourceId(Bundle savedInstanceState) {
        return R.layout.modulebase_dialog_bb;
    }


    @Override
    public boolean isCanShow() {
        return true;
    }

    @Override
    public void dismiss(boolean isCrowdOut) {
        // Stored before super.dismiss so the OnDismissListener wrapper reports the right flag when
        // the dismiss callback fires.
        this.isCrowdOut = isCrowdOut;
        super.dismiss();
    }

    @Override
    public void setOnDismissListener(final DialogPriority.OnDismissListener listener) {
        super.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                listener.onDismiss(isCrowdOut);
            }
        });
    }

    @Override
    public void setOnShowListener(final DialogPriority.OnShowListener listener) {
        super.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                listener.onShow();
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Dismisses first with false, so the dismiss listener receives false. The right button's
        // callback runs afterwards, and the left button stops after dismissing.
        dismiss(false);
        //右边按钮
        if (id == R.id.tv_modulebase_dialog_right) {
            if (mOnAdClickListener != null){
                mOnAdClickListener.onClick();
            }
        }
    }



    /**
     * This listener is optional; when it is unset, the right button only dismisses.
     */
    public void setAdClickListener(OnAdClickListener listener){
        this.mOnAdClickListener = listener;

    }

    public interface OnAdClickListener{
        /**
         * 点击
         */
        void onClick();
    }

    public static class AdTextData {
        public String mTitle,mLeft,mRight,mContent;
    }
}
