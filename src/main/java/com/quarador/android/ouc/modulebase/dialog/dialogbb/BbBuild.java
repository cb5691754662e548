/*
 * Collects settings for a BbDialog in one BbParams object through chained make methods and hands
 * that object over in build. Each make method writes one field and returns the builder, except the
 * layout-id form of makeCustomDialogView, which returns the inflated view so the caller can fill
 * it. build passes the same params object to every dialog it creates, so changing the builder
 * after a build also changes what those dialogs read later.
 */
package com.quarador.android.ouc.modulebase.dialog.dialogbb;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

import com.quarador.android.ouc.modulebase.R;
import com.quarador.android.ouc.modulebase.appbase.AppContext;
import com.quarador.android.ouc.modulebase.dialog.build.Build;
import com.quarador.android.ouc.modulebase.utils.app.AppUtil;

public class BbBuild implements Build<BbDialog, Context> {


    /**
     * Created with the builder, so the default strings and colors in BbParams are resolved through
     * AppUtil at that moment.
     */
    private BbParams mParams = new BbParams();


    @Override
    public BbDialog build(Context context) {

        BbDialog dialog = new BbDialog(context);
        // BbDialog reads mParams in setContentView, init, show, onClick and onKeyDown, so apply
        // has to run before any of these.
        dialog.apply(mParams);
        return dialog;
    }


    /**
     * custom
     *
     * @param customDialogView
     * @return
     */
    BbBuild makeCustomDialogView(View customDialogView) {
        // A custom view replaces the whole default layout, so title, content, width and button
        // settings are not applied to it and the default buttons are never wired.
        mParams.mCustomDialogView = customDialogView;
        return this;
    }


    public View makeCustomDialogView(int layoutResid) {

        // Inflated with no parent and returned so the caller can find and fill its child views.
        View contentView = LayoutInflater.from(AppContext.get()).inflate(layoutResid, null, false);
        makeCustomDialogView(contentView);
        return contentView;
    }


    /**
     * dialog width
     *
     * @param dialogWidth
     * @return
     */
    public BbBuild makeDialogWidth(int dialogWidth) {

        // In dp; BbDialog converts it to pixels through ScreenUnit.dip2px, and the default is 256.
        mParams.mDialogWidth = dialogWidth;
        return this;
    }


    /***********************************标题*******************************************/


    /**
     * 前面图标
     *
     * @param resId 资源Id
     * @return 当前对象
     */
    @Deprecated
    public BbBuild makeTitleIcon(int resId) {

        mParams.mTitleIcon = resId;
        return this;
    }


    /**
     * 标题
     *
     * @param title
     * @return
     */
    public BbBuild makeTitle(String title) {

        mParams.mTitle = title;
        return this;
    }


    /**
     * 标题
     *
     * @param strId string
     * @return
     */
    public BbBuild makeTitle(int strId) {

        // The string resource is resolved right away through AppUtil, so the text is fixed when
        // this is called.
        mParams.mTitle = AppUtil.getString(strId);
        return this;
    }


    public BbBuild makeTitleTextSize(int textSize) {

        // Passed to TextView.setTextSize, which reads a plain number as sp; all three text sizes
        // default to 14.
        mParams.mTitleTextSize = textSize;
        return this;
    }


    public BbBuild makeBtnTextSize(int textSize) {

        mParams.mBtnTextSize = textSize;
        return this;
    }


    /**
     * 内容
     *
     * @param content
     * @return
     */
    public BbBuild makeContent(String content) {

        mParams.mContent = content;
        return this;
    }


    /**
     * 内容
     *
     * @param strId
     * @return
     */
    public BbBuild makeContent(int strId) {

        mParams.mContent = AppUtil.getString(strId);
        return this;
    }


    /**
     * 内容重力方向
     *
     * @param gravity
     * @return
     */
    public BbBuild makeContentGravity(int gravity) {

        // Used only for the TextView built from mContent; ignored when a content view is set.
        mParams.gravity = gravity;
        return this;
    }


    public BbBuild makeContentTextSize(int textSize) {

        mParams.mContextTextSize = textSize;
        return this;
    }


    public BbBuild makeContentMaxLine(int maxLine) {

        // Caps the lines of the generated content text; the default is 10.
        mParams.mContentMaxLine = maxLine;
        return this;
    }


    /**
     * 右边按钮,点击
     *
     * @param str
     * @return
     */
    public BbBuild makeRightBtnText(String str) {

        mParams.mRightBtnText = str;
        return this;
    }


    public BbBuild makeRightBtnText(int strId) {

        mParams.mRightBtnText = AppUtil.getString(strId);
        return this;
    }


    public BbBuild makeLeftBtnText(String str) {

        mParams.mLeftBtnText = str;
        return this;
    }


    public BbBuild makeLeftBtnText(int strId) {

        mParams.mLeftBtnText = AppUtil.getString(strId);
        return this;
    }


    public BbBuild makeLeftBtnTextColor(int colorId) {

        // Takes a resolved color value, not a resource id, because BbDialog passes it straight to
        // setTextColor; the defaults come from AppUtil.getColor.
        mParams.mLeftBtnColor = colorId;
        return this;
    }


    public BbBuild makeRightBtnTextColor(int colorId) {

        mParams.mRightBtnColor = colorId;
        return this;
    }


    public BbBuild makeVisibleRightBtn(boolean visiable) {

        // With both buttons visible the left gets the cancel background and the right the confirm
        // background; with only one visible it gets the single-button background and the center
        // divider is hidden.
        mParams.mVisiableRightBtn = visiable;
        return this;
    }


    public BbBuild makeVisibleLeftBtn(boolean visiable) {

        mParams.mVisiableLeftBtn = visiable;
        return this;
    }


    public BbBuild makeContentView(View contentView) {

        // Takes priority over mContent: when this is set, the text content is not shown.
        mParams.mContentView = contentView;
        return this;
    }


    public BbBuild makeInterceptBack(boolean isIntercept) {

        // Affects only the back key: when true the key is consumed after any back listener has
        // run.
        mParams.mInterceptBack = isIntercept;
        return this;
    }


    public BbBuild makeClickListener(Callback.BbDialogClickListener listener) {

        // Receives both confirm and cancel calls and runs before the separate confirm or cancel
        // listener when both are set.
        mParams.mCallbackListener = listener;
        return this;
    }


    public BbBuild makeCancleListener(Callback.BbDialogCancleListener listener) {

        mParams.mCancleListener = listener;
        return this;
    }


    public BbBuild makeConfirmListener(Callback.BbDialogConfirmListener listener) {

        mParams.mConfrimListener = listener;
        return this;
    }


    public BbBuild makeBackListener(Callback.BbDialogBackListener listener) {

        // Setting a back listener also makes the back key dismiss the dialog before the listener
        // is called.
        mParams.mBackListener = listener;
        return this;
    }


    public BbBuild makeCanceledOnTouchOutside(boolean flag) {

        // Applied in BbDialog.show after the base show; the default false keeps touches outside
        // from cancelling the dialog.
        mParams.mSetCanceledOnTouchOutside = flag;
        return this;
    }


    /**
     * Holds every dialog setting with its default; the width is in dp and the string and color
     * defaults are looked up through AppUtil when an instance is created.
     */
    static class BbParams {

        int mDialogWidth = 256;

        int mTitleIcon = R.drawable.modulebase_dialog_title_icon;

        String mTitle = AppUtil.getString(R.string.modulebase_dialog_bb_title_text);

        int mTitleTextSize = 14;

        int mBtnTextSize = 14;

        int mContextTextSize = 14;

        int mContentMaxLine = 10;

        boolean mVisiableRightBtn = true;

        boolean mVisiableLeftBtn = true;

        String mRightBtnText = AppUtil.getString(R.string.modulebase_dialog_bb_rightbtn_text);

        String mLeftBtnText = AppUtil.getString(R.string.modulebase_dialog_bb_leftbtn_text);

        int mRightBtnColor = AppUtil.getColor(R.color.modulebase_color_glay_33);

        int mLeftBtnColor = AppUtil.getColor(R.color.modulebase_color_glay_33);

        View mContentView;

        View mCustomDialogView;

        String mContent;

        int gravity = Gravity.CENTER;

        Callback.BbDialogClickListener mCallbackListener;

        Callback.BbDialogCancleListener mCancleListener;

        Callback.BbDialogConfirmListener mConfrimListener;

        Callback.BbDialogBackListener mBackListener;

        boolean mInterceptBack;

        boolean mSetCanceledOnTouchOutside;

    }

}
