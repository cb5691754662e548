/*
 * A drop-down PopupWindow that lists EntityBean entries in a vertical RecyclerView and reports
 * which entry the user picked. setData fills the adapter and scrolls to the position the adapter
 * returns for the given typeId. Scrolling triggers a height check that caps the list at half the
 * screen height. Each show or dismiss hands the registered OnItemClickListener a fresh rotate
 * animation and alpha animation for the caller to play on its own views. A tap on an entry closes
 * the window, then checks that both name and id are non-empty before passing them on.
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
import android.graphics.drawable.Drawable;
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

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.ouc.modulebase.R;
import com.quarador.android.ouc.modulebase.utils.ScreenUnit;
import com.quarador.android.ouc.modulebase.utils.alert.DZZWTools;
import com.quarador.android.ouc.modulebase.utils.app.AppUtil;
import com.quarador.android.ouc.modulebase.utils.log.PrintLog;

import java.util.List;

/**
 * Acts as its own adapter click receiver, so taps on entries arrive in onItemClick without a
 * separate listener object.
 */
public class ExercisesWindow2 extends PopupWindow implements ExercisesDropDownAdapter2.TypeItemClick {
    public static final String TAG = "StudyTypePopupWindow";
    private final Context mContext;
    /**
     * Holds the position last returned by the adapter for the selected typeId; it starts at 0
     * until setData runs.
     */
    private int mIndex = 0;
    private LayoutInflater mInflater;
    private View mView;
    private RecyclerView mRecyclerView;
    private ExercisesDropDownAdapter2 mAdapter;
    private OnItemClickListener mItemListener;
    private Window mWindow;
    private WindowManager.LayoutParams mLp;

    /**
     * Computed once when the class loads, from the screen height at that moment; for example, a
     * 1920 px tall screen gives a cap of 960 px.
     */
    private final static int sMAX_HEIGHT = ScreenUnit.getHeight() / 2;

    /**
     * Window and layout attributes are only cached when the context is an Activity; with any other
     * context they stay null.
     */
    public ExercisesWindow2(Context context) {
        super(context);
        mContext = context;
        if (context instanceof Activity) {
            initWindow((Activity) context);
        }
        mInflater = LayoutInflater.from(context);
        init();
    }

    private void initWindow(Activity activity) {
        mWindow = activity.getWindow();
        mLp = mWindow.getAttributes();
    }

    /**
     * The layout is inflated without a parent, so the popup's own width and height settings size
     * the content.
     */
    private void init() {
        mView = mInflater.inflate(R.layout.modulebase_window_dropdown2, null, false);
        setContentView(mView);
        setWidth(AppUtil.getDimens(R.dimen.dp_335));

        setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        // Focusable plus outside-touchable lets a tap outside the window or a back press close it.
        setFocusable(true);
        setOutsideTouchable(true);
        // A background drawable must be set for outside touches to dismiss a PopupWindow on older
        // platform versions; a transparent one adds no visible frame.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        initFlowLayout();
    }

    private void initFlowLayout() {
        mRecyclerView = (RecyclerView) mView.findViewById(R.id.rv_stypwindow);
        // The height check only runs when the list scrolls, so a list that never scrolls keeps its
        // wrapped height.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                ExercisesWindow2.this.calculateWindowHeight(layoutManager);
            }
        });

        // init runs once per construction, so a new adapter is always created here and mAdapter is
        // never null afterwards.
        if (mAdapter == null) {
            mAdapter = new ExercisesDropDownAdapter2();
        }
        mAdapter.addTypeItemClick(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        // The divider uses the sp_exercise_title_list drawable instead of the platform default
        // line.
        DividerItemDecoration decoration = new DividerItemDecoration(mContext, RecyclerView.VERTICAL);
        Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.sp_exercise_title_list);
        decoration.setDrawable(drawable);
        mRecyclerView.addItemDecoration(decoration);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * An exception thrown while filling or scrolling is logged and not rethrown, so the window
     * stays usable with its previous content.
     */
    public void setData(List<EntityBean> data, String typeId) {
        try {
            if (mAdapter != null) {
                mIndex = mAdapter.setDatas(data, typeId);
                PrintLog.e(TAG, "index: " + mIndex);
                // The smooth scroll fires onScrolled, which in turn applies the height cap.
                mRecyclerView.smoothScrollToPosition(mIndex);
            }
        } catch (Exception e) {
            PrintLog.printStackTrace(e);
        }
    }

    /**
     * getHeight on the layout manager reports the RecyclerView's current height. If it exceeds the
     * cap, the view is pinned to the cap, for example 1200 px shrinks to 960 px. The clamp is
     * never undone, so the height stays fixed afterwards. The cast requires the RecyclerView to
     * sit inside a LinearLayout, or it throws.
     */
    private void calculateWindowHeight(RecyclerView.LayoutManager layoutManager) {
        int height = layoutManager.getHeight();

        if (height > sMAX_HEIGHT) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mRecyclerView.getLayoutParams();
            layoutParams.height = sMAX_HEIGHT;
            mRecyclerView.setLayoutParams(layoutParams);
        }
    }

    private void enterAnimator() {
        ObjectAnimator alpha = ObjectAnimator.ofFloat(getContentView(),
                "alpha", 0f, 1f);
        ObjectAnimator translation = ObjectAnimator.ofFloat(getContentView(),
                "translationY", -getContentView().getHeight(), 0);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(200);
        animatorSet.playTogether(alpha, translation);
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
        ObjectAnimator alpha = ObjectAnimator.ofFloat(getContentView(),
                "alpha", 1f, 0f);
        ObjectAnimator translation = ObjectAnimator.ofFloat(getContentView(),
                "translationY", 0, -mView.getHeight());
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(200);
        animatorSet.playTogether(alpha, translation);
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                ExercisesWindow2.super.dismiss();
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

    /**
     * 此方法用于改变背景的透明度，从而达到“变暗”的效果
     */
    private void changeBackgroundAlpha(float from, float to) {
        if (mLp == null || mWindow == null) {
            return;
        }
        ValueAnimator animator = ValueAnimator.ofFloat(from, to);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mLp.alpha = (Float) animation.getAnimatedValue();
                mWindow.setAttributes(mLp);
                mWindow.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                // everything behind this window will be dimmed.
            }
        });
        animator.start();
    }

    @Override
    public void showAsDropDown(View anchor) {
        // The window is shown first, then the listener gets a rotation from 0 to 180 degrees and
        // an alpha from 0.3 to 1.
        super.showAsDropDown(anchor);
        if (mItemListener != null) {
            mItemListener.show(navRotateAnimation(0, 180), hazeAlphaAnimation(0.3f, 1));
        }
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        super.showAsDropDown(anchor, xoff, yoff);
        if (mItemListener != null) {
            mItemListener.show(navRotateAnimation(0, 180), hazeAlphaAnimation(0.3f, 1));
        }
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        if (mItemListener != null) {
            mItemListener.show(navRotateAnimation(0, 180), hazeAlphaAnimation(0.3f, 1));
        }
    }

    /**
     * The window closes before the listener is told. The rotation runs from 180 to 360 degrees, so
     * a view turned on show returns to its upright look.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (mItemListener != null) {
            mItemListener.dismiss(navRotateAnimation(180, 360), hazeAlphaAnimation(1f, 0));
        }
    }

    @Override
    public void onItemClick(String typeName, String typeId) {
        // The window closes even when the tapped entry is rejected below.
        dismiss();
        // When either value is empty, a toast is shown and the listener is not called.
        if (TextUtils.isEmpty(typeName) || TextUtils.isEmpty(typeId)) {
            DZZWTools.showToast("tktype == null || typeName == null");
            return;
        }
        if (mItemListener != null) {
            mItemListener.onTypeClick(typeName, typeId);
        }
    }

    /**
     * Only one listener is kept; a later call replaces the earlier one, and passing null stops all
     * callbacks.
     */
    public void addItemClickListener(OnItemClickListener itemClickListener) {
        mItemListener = itemClickListener;
    }

    /**
     * The view pivots on its own centre. setFillAfter keeps the end angle after the 200 ms run, so
     * an arrow stays turned until the next animation.
     */
    private RotateAnimation navRotateAnimation(int from, int to) {
        RotateAnimation animation = new RotateAnimation(from, to, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(200);
        animation.setFillAfter(true);
        return animation;
    }

    /**
     * The int end value is widened to float, so 1 becomes 1.0f and 0 becomes 0.0f.
     */
    private AlphaAnimation hazeAlphaAnimation(float from, int to) {
        AlphaAnimation alphaAnimation = new AlphaAnimation(from, to);
        alphaAnimation.setDuration(200);
        return alphaAnimation;
    }

    /**
     * Each show and dismiss call passes newly created animations, so an implementation may start
     * them straight away without resetting them. onTypeClick receives only non-empty name and id
     * values.
     */
    public interface OnItemClickListener {
        void show(RotateAnimation anim, AlphaAnimation animation);

        void dismiss(RotateAnimation anim, AlphaAnimation animation);

        void onTypeClick(String typeName, String typeId);
    }
}
