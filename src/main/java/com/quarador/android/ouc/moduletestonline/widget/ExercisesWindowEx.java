/*
 * Shows a full-width drop-down PopupWindow listing exercise types in a RecyclerView laid out by
 * FlowLayoutManager and backed by ExercisesDropDownAdapterEx. setData hands rows and the current
 * type id to the adapter and scrolls to the matching row, while a scroll listener caps the list at
 * half the screen height. The window registers itself as the adapter's click handler: a click
 * dismisses the window and forwards the type to the OnItemClickListener. Showing and dismissing
 * also give that listener paired rotate and fade animations to run on views outside the popup.
 */
package com.quarador.android.ouc.moduletestonline.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.ouc.modulebase.R;
import com.quarador.android.ouc.modulebase.utils.ScreenUnit;
import com.quarador.android.ouc.modulebase.utils.alert.DZZWTools;
import com.quarador.android.ouc.modulebase.utils.log.PrintLog;
import com.quarador.android.ouc.modulebase.window.FlowLayoutManager;

import java.util.List;

public class ExercisesWindowEx extends PopupWindow implements ExercisesDropDownAdapterEx.TypeItemClick {
    public static final String TAG = "StudyTypePopupWindow";
    /**
     * Computed once when the class is loaded: a 1920-pixel screen height gives a cap of 960
     * pixels.
     */
    private static final int sMAX_HEIGHT = ScreenUnit.getHeight() / 2;
    private LayoutInflater mInflater;
    private RecyclerView mRecyclerView;
    private ExercisesDropDownAdapterEx mAdapter;
    private View mView;
    private OnItemClickListener mItemListener;
    private Window mWindow;
    private WindowManager.LayoutParams mLp;
    /**
     * Position returned by the adapter's setDatas for the last setData call.
     */
    private int mIndex = 0;

    public ExercisesWindowEx(Context context) {
        super(context);
        // The host window and its attributes are captured only for an Activity context; with any
        // other context mWindow and mLp stay null.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            initWindow(activity);
        }
        mInflater = LayoutInflater.from(context);
        init();
    }

    private void initWindow(Activity activity) {
        mWindow = activity.getWindow();
        mLp = mWindow.getAttributes();
    }

    private void init() {
        mView = mInflater.inflate(R.layout.modulebase_window_dropdown, null, false);
        setContentView(mView);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // Focusable lets the back key close the popup and outside-touchable lets a touch outside
        // it do the same; on older platform versions PopupWindow also needs the non-null
        // background set below for outside touches to dismiss it.
        setFocusable(true);
        setOutsideTouchable(true);
        // Colour int 0 is fully transparent, so only the inflated layout is visible.
        ColorDrawable colorDrawable = new ColorDrawable(0);
        setBackgroundDrawable(colorDrawable);
        initFlowLayout();
    }

    private void initFlowLayout() {
        mRecyclerView = (RecyclerView) mView.findViewById(R.id.rv_stypwindow);
        // RecyclerView also sends this callback with zero deltas after a layout pass, so a list
        // that grew past the cap is clamped even before the user scrolls.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                calculateWindowHeight(layoutManager);
            }
        });
        if (mAdapter == null) {
            mAdapter = new ExercisesDropDownAdapterEx();
        }
        // The window itself receives row clicks, so onItemClick below runs for every tapped row.
        mAdapter.addTypeItemClick(this);
        FlowLayoutManager mFlowLayoutManager = new FlowLayoutManager();
        mRecyclerView.setLayoutManager(mFlowLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
    }

    public void setData(List<EntityBean> datas, String currentId) {
        // Exceptions from binding or scrolling are caught and logged here and are not passed on to
        // the caller.
        try {
            if (mAdapter != null) {
                mIndex = mAdapter.setDatas(datas, currentId);
                PrintLog.e(TAG, "index: " + mIndex);
                mRecyclerView.smoothScrollToPosition(mIndex);
            }
        } catch (Exception exception) {
            PrintLog.printStackTrace(exception);
        }
    }

    // Caps the list height at half the screen height.
    private void calculateWindowHeight(RecyclerView.LayoutManager layoutManager) {
        // LayoutManager.getHeight() gives the RecyclerView's current height; with a 960-pixel cap,
        // a list 1100 pixels tall is set to 960 and then scrolls inside that height.
        int itemH = layoutManager.getHeight();
        if (itemH > sMAX_HEIGHT) {
            // This cast requires the RecyclerView's parent in the inflated layout to be a
            // LinearLayout; any other parent type throws ClassCastException.
            LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) mRecyclerView.getLayoutParams();
            llp.height = sMAX_HEIGHT;
            mRecyclerView.setLayoutParams(llp);
        }
    }

    private void enterAnimator() {
        ObjectAnimator animatorAlph = ObjectAnimator.ofFloat(getContentView(), "alpha", 0, 1f);
        ObjectAnimator animatorTrsY =
                ObjectAnimator.ofFloat(getContentView(), "translationY", -getContentView().getHeight(), 0);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(200);
        animatorSet.playTogether(animatorAlph, animatorTrsY);
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animatorSet.start();

    }

    private void exitAnimator() {
        ObjectAnimator animatorAlph = ObjectAnimator.ofFloat(getContentView(), "alpha", 1, 0f);
        ObjectAnimator animatorTrsY =
                ObjectAnimator.ofFloat(getContentView(), "translationY", 0, -mView.getHeight());
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(200);
        animatorSet.playTogether(animatorAlph, animatorTrsY);
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                ExercisesWindowEx.super.dismiss();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animatorSet.start();
    }

    private void changeBackgroundAlpha(float from, float to) {
        if (mLp != null && mWindow != null) {
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(from, to);
            valueAnimator.setDuration(200);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    mLp.alpha = value;
                    mWindow.setAttributes(mLp);
                    mWindow.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                }
            });
            valueAnimator.start();
        }
    }

    @Override
    public void showAsDropDown(View anchor) {
        // The popup is shown first, then the listener gets a half turn from 0 to 180 degrees and a
        // fade from 0.3 to full opacity, each lasting 200 ms, to apply to its own views.
        super.showAsDropDown(anchor);
        if (mItemListener != null) {
            mItemListener.show(navRotateAnimation(0, 180), hazeAlphaAnimation(0.3f, 1));
        }
    }

    @Override
    public void dismiss() {
        // The popup closes at once; the listener then gets the second half turn, 180 to 360
        // degrees, and a fade from full opacity to zero.
        super.dismiss();
        if (mItemListener != null) {
            mItemListener.dismiss(navRotateAnimation(180, 360), hazeAlphaAnimation(1, 0));
        }
    }

    @Override
    public void onItemClick(String typeName, String tktype) {
        // Dismissing first means the listener's dismiss animations start before onTypeClick runs.
        dismiss();
        // A row missing either value only raises a toast and is not forwarded to the listener.
        if (TextUtils.isEmpty(typeName) || TextUtils.isEmpty(tktype)) {
            DZZWTools.showToast("tktype == null || typeName == null");
        } else {
            if (mItemListener != null) {
                mItemListener.onTypeClick(typeName, tktype);
            }
        }
    }

    /**
     * Only one listener is held; a later call replaces the earlier one.
     */
    public void addItemClickListener(OnItemClickListener onItemClickListener) {
        mItemListener = onItemClickListener;
    }

    /**
     * Implemented by the host; show and dismiss receive new animation objects on each call.
     */
    public interface OnItemClickListener {
        void show(RotateAnimation rotate, AlphaAnimation alpha);
        void dismiss(RotateAnimation rotate, AlphaAnimation alpha);
        void onTypeClick(String typeName, String tktype);
    }

    /**
     * Rotates about the view's own centre; fillAfter keeps the end angle, and because the dismiss
     * turn ends at 360, which looks the same as 0, the next show starts from an unrotated view
     * without a jump.
     */
    private RotateAnimation navRotateAnimation(int fromDegrees, int toDegrees) {
        RotateAnimation rotate = new RotateAnimation(fromDegrees,
                toDegrees, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(200);
        rotate.setFillAfter(true);
        return rotate;
    }

    /**
     * Returns a 200 ms fade without fillAfter, so once it ends the view shows its own alpha again.
     */
    private AlphaAnimation hazeAlphaAnimation(float fromAlpha, int toAlpha) {
        AlphaAnimation alpha = new AlphaAnimation(fromAlpha, toAlpha);
        alpha.setDuration(200);
        return alpha;
    }
}
