/*
 * Full-width popup that drops below an anchor view and lists type choices in a RecyclerView laid
 * out by FlowLayoutManager. The window registers itself as the ExercisesDropDownAdapter's click
 * callback, so a row click closes the popup and forwards the type's name and id to the
 * OnItemClickListener. showAsDropDown and dismiss also hand that listener rotation and fade
 * animations to play on its own views. setData fills the adapter and scrolls to the selected row,
 * and while the list scrolls its height is capped at half the screen height.
 */
package com.quarador.android.ouc.modulebase.window;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.ouc.modulebase.R;
import com.quarador.android.ouc.modulebase.utils.ScreenUnit;
import com.quarador.android.ouc.modulebase.utils.alert.DZZWTools;
import com.quarador.android.ouc.modulebase.utils.log.PrintLog;

import java.util.List;

/**
 * 作用：类型选择的下拉弹窗
 */
public class ExercisesWindow extends PopupWindow implements ExercisesDropDownAdapter.TypeItemClick {
    public static final String TAG = "StudyTypePopupWindow";

    /**
     * Computed once, when the class loads, from ScreenUnit.getHeight(); for example, a screen 1920
     * px tall gives a cap of 960 px.
     */
    private static final int sMAX_HEIGHT = ScreenUnit.getHeight() / 2;
    private RecyclerView mRecyclerView;                             // 列表
    private ExercisesDropDownAdapter mAdapter;                      //适配器
    /**
     * mLp and mWindow stay null unless the constructor got an Activity, and in that case
     * changeBackgroundAlpha does nothing.
     */
    private WindowManager.LayoutParams mLp;
    private Window mWindow;
    private OnItemClickListener mItemListener;                      // item点击的监听
    private View mView;                                             // 当前的view
    private LayoutInflater mInflater;                               // 初始化布局
    private int mIndex = 0;                                         // 选中的位置

    public ExercisesWindow(Context context) {
        super(context);

        // Only an Activity context provides a Window whose attributes can be animated; other
        // contexts skip this step and only build the content.
        if(context instanceof Activity){
            initWindow((Activity)context);
        }

        this.mInflater = LayoutInflater.from(context);
        init();
    }

    // 初始化当前Window
    private void initWindow(Activity activity){
        this.mWindow = activity.getWindow();
        this.mLp = mWindow.getAttributes();
    }

    private void init(){
        this.mView = mInflater.inflate(R.layout.modulebase_window_dropdown, null, false);

        setContentView(mView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable plus outside-touchable with a non-null transparent background lets a back
        // press or a tap outside close the popup.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        initFlowLayout();
    }

    private void initFlowLayout(){

        this.mRecyclerView = mView.findViewById(R.id.rv_stypwindow);

        // The height cap is applied from scroll events, using the layout manager's height at that
        // moment.
        this.mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();

                calculateWindowHeight(manager);
            }
        });

        if(this.mAdapter == null){
            this.mAdapter = new ExercisesDropDownAdapter();
        }

        // Registering this window as the click callback routes row clicks to onItemClick below.
        this.mAdapter.addTypeItemClick(this);

        FlowLayoutManager manager = new FlowLayoutManager();

        this.mRecyclerView.setLayoutManager(manager);
        this.mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * 设置数据
     * @param beans    数据源
     * @param currentTypeId   当前被选中的typeid  "tktype"
     */
    public void setData(List<EntityBean> beans, String currentTypeId){

        // Any exception from the adapter or the scroll is printed and not rethrown.
        try {
            if (this.mAdapter != null) {

                // mIndex is 0 for null beans or an empty id, -1 when the id is not found, or
                // otherwise the selected row. It is used directly as the scroll target.
                this.mIndex = mAdapter.setDatas(beans, currentTypeId);

                // 页面滑动
                PrintLog.e(TAG, "index: " + mIndex);

                this.mRecyclerView.smoothScrollToPosition(mIndex);
            }
        }catch (Exception e){

            PrintLog.printStackTrace(e);
        }
    }

    /**
     * Example: with a 960 px cap, a manager height of 1200 px sets the list to 960 px, and heights
     * of 960 or less leave it unchanged. The cast requires the RecyclerView's parent in
     * modulebase_window_dropdown to be a LinearLayout.
     */
    private void calculateWindowHeight(RecyclerView.LayoutManager manager){

        final int currenHeight = manager.getHeight();

        if(currenHeight > sMAX_HEIGHT){
            ((LinearLayout.LayoutParams)mRecyclerView.getLayoutParams()).height = sMAX_HEIGHT;
            mRecyclerView.requestLayout();
        }
    }

    /**
     * 进入动画
     */
    private void enterAnimator(){

        // Fades the content in from transparent while sliding it down from one content height
        // above its place, both over 200 ms.
        final ObjectAnimator alpha = ObjectAnimator.ofFloat(getContentView(), "alpha", 0, 1);

        final ObjectAnimator translation = ObjectAnimator.ofFloat(getContentView(),
                "translationY", -getContentView().getHeight(), 0);

        final AnimatorSet set = new AnimatorSet();
        set.setDuration(200);
        set.playTogether(alpha, translation);
        set.setInterpolator(new AccelerateDecelerateInterpolator());
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {

            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        set.start();
    }

    /**
     * 退出动画
     */
    private void exitAnimator(){
        final ObjectAnimator alpha = ObjectAnimator.ofFloat(getContentView(), "alpha", 1, 0);

        final ObjectAnimator translation = ObjectAnimator.ofFloat(getContentView(),
                "translationY", 0, -mView.getHeight());

        final AnimatorSet set = new AnimatorSet();
        set.setDuration(200);
        set.playTogether(alpha, translation);
        set.setInterpolator(new AccelerateDecelerateInterpolator());
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // super.dismiss calls PopupWindow's own dismiss, so the overridden dismiss below
                // does not run and the listener is not handed close animations from here.
                ExercisesWindow.super.dismiss();
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        set.start();
    }

    /**
     * 改变背景的透明度
     */
    private void changeBackgroundAlpha(float start, float end){
        if(mLp != null && mWindow != null){
            final ValueAnimator animator = ValueAnimator.ofFloat(start, end);
            animator.setDuration(200);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {

                    // Each frame writes the animated value into the Activity window's alpha and
                    // reapplies the attributes; for example, a start of 1 and an end of 0.5 fades
                    // that window to half.
                    mLp.alpha = (float)valueAnimator.getAnimatedValue();

                    mWindow.setAttributes(mLp);
                    mWindow.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                }
            });
            animator.start();
        }
    }

    @Override
    public void showAsDropDown(View anchor) {
        // The popup is shown first; the listener then gets a 0 to 180 degree rotation and a 0.3 to
        // 1 fade to run on its own views.
        super.showAsDropDown(anchor);

        if(mItemListener != null){
            mItemListener.show(navRotateAnimation(0, 180),
                    hazeAlphaAnimation(0.3f, 1));
        }
    }

    @Override
    public void dismiss() {
        // A rotation from 180 to 360 degrees brings the rotated view back to its starting look,
        // and the fade runs from 1 to 0.
        super.dismiss();

        if(mItemListener != null){
            mItemListener.dismiss(navRotateAnimation(180, 360),
                    hazeAlphaAnimation(1, 0));
        }
    }

    @Override
    public void onItemClick(String typeName, String tktype) {

        // The popup closes before the check, so it also closes for rows with an empty name or id;
        // those show a toast and never reach the listener.
        ExercisesWindow.this.dismiss();

        if((TextUtils.isEmpty(typeName) || TextUtils.isEmpty(tktype))){
            DZZWTools.showToast("tktype == null || typeName == null");
            return;
        }

        if(this.mItemListener != null){
            this.mItemListener.onTypeClick(typeName, tktype);
        }
    }

    /**
     * item点击的监听
     */
    public void addItemClickListener(OnItemClickListener listener){
        this.mItemListener = listener;
    }

    /**监听接口*/
    public interface OnItemClickListener{


        /**显示的时候*/
        void show(RotateAnimation rotateAnimation, AlphaAnimation alphaAnimation);

        /**隐藏的时候*/
        void dismiss(RotateAnimation rotateAnimation, AlphaAnimation alphaAnimation);

        /**id 或者 名字*/
        void onTypeClick(String typeName, String tktype);
    }

    /**旋转动画*/
    private RotateAnimation navRotateAnimation(int fromDegrees, int toDegrees){
        // Rotates about the view's center, and fillAfter keeps the final angle after the 200 ms
        // run ends.
        RotateAnimation rotateAnimation = new RotateAnimation(fromDegrees,toDegrees,
                Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
        rotateAnimation.setDuration(200);
        rotateAnimation.setFillAfter(true);
        return  rotateAnimation;
    }

    /**背景渐变动画*/
    private AlphaAnimation hazeAlphaAnimation(float fromAlpha, int toAlpha){
        // toAlpha is an int, so callers can end only at whole values such as 0 or 1, while
        // fromAlpha may be fractional, like 0.3f.
        AlphaAnimation alpha = new AlphaAnimation(fromAlpha, toAlpha);
        alpha.setDuration(200);
        return alpha;
    }
}
