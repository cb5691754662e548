/*
 * Wires the exercises fragment's layout to its behaviour: it finds the title bar, swipe-refresh
 * layout and RecyclerView, installs a list adapter with a header view, and routes title-bar clicks
 * and pull-to-refresh back to the fragment through OnExercisesListener. Presenter data reaches the
 * adapter and header through setModuleData and setHeadData. While the drop-down nav is shown, a
 * dimming overlay is added to the host activity's content parent, and it is taken away again on
 * dismiss. bindView must run once, after the fragment's view exists; most later methods check
 * their fields for null, but the two nav-animation methods dereference mIvNav and so need binding
 * first.
 */
package com.quarador.android.tab.main.exercises.delegate;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.ouc.R;
import com.quarador.android.ouc.modulebase.appbase.AppContext;
import com.quarador.android.ouc.modulebase.base.BaseActivity2;
import com.quarador.android.ouc.modulebase.base.delegate.basedelegate.FragmentBindViewDelegate;
import com.quarador.android.ouc.modulebase.utils.ScreenUnit;
import com.quarador.android.ouc.modulebase.utils.app.AppUtil;
import com.quarador.android.tab.exercises.adapter.ExercisesRcvAdapter;
import com.quarador.android.tab.exercises.moduleview.ExercisesHeadView;
import com.quarador.android.tab.main.exercises.ExercisesFragment;

public class ExercisesBindDelegate implements FragmentBindViewDelegate<ExercisesBindDelegate, ExercisesFragment>,
        View.OnClickListener, SwipeRefreshLayout.OnRefreshListener{

    private SwipeRefreshLayout mRefesh;
    private ImageView mIvNav;
    private OnExercisesListener mCallback;
    private TextView mTitle;
    private RecyclerView mRcv;
    private RecyclerView.RecycledViewPool mPool;
    private ExercisesHeadView mHeadView;
    private View mTitleBar;
    private ExercisesRcvAdapter mRcvAdapter;
    private ViewGroup mContentParent;
    /**
     * Created lazily once and then reused for every show and dismiss.
     */
    private View mHazeView;

    /**
     * Instances are made only through createBindDelegate.
     */
    private ExercisesBindDelegate()
    {}

    public static ExercisesBindDelegate createBindDelegate(RecyclerView.RecycledViewPool pool)
    {
        ExercisesBindDelegate delegate = new ExercisesBindDelegate();
        delegate.setRecyclerViewPool(pool);
        return delegate;
    }

    @Override
    public ExercisesBindDelegate bindView(ExercisesFragment exercisesFragment) {
        // getView() must not be null here, so this may run only after the fragment's view has been
        // created.
        View source = exercisesFragment.getView();
        initTitle(source);
        mRefesh = (SwipeRefreshLayout) source.findViewById(R.id.swipe_exerceses);
        mRcv = (RecyclerView) source.findViewById(R.id.recyview_exercises);
        // the pool may have been handed in before the RecyclerView existed
        if(mPool != null)
        {
            mRcv.setRecycledViewPool(mPool);
        }
        mRcv.setLayoutManager(new LinearLayoutManager(exercisesFragment.mContext));
        bindAdapter(exercisesFragment.mContext);
        // Runs after mTitleBar and mRefesh are found, so its null checks pass and both listeners
        // are attached.
        regEvent(true);

        // ExercisesFragment implements OnExercisesListener, so the fragment becomes the receiver
        // of clicks and refreshes.
        if(exercisesFragment instanceof OnExercisesListener)
        {
            setOnExercisesListener(exercisesFragment);
        }
        // If the context is not a BaseActivity2, mContentParent stays null and the overlay is
        // never added.
        findContentParent(exercisesFragment.mContext);
        return this;
    }

    private void setOnExercisesListener(OnExercisesListener callback)
    {
        this.mCallback = callback;
    }

    @Override
    public void onDestory() {
        // Only detaches the listeners; the views and adapter stay referenced.
        regEvent(false);
    }

    public void setModuleData(EntityBean[] entityBeans)
    {
        if(mRcvAdapter != null)
        {
            mRcvAdapter.setData(entityBeans);
        }
    }


    public void setHeadData(EntityBean entityBean)
    {
        if(mHeadView != null)
        {
            mHeadView.setData(entityBean);
        }
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    public void showLoadingDialog()
    {
        if(mRefesh != null)
        {
            mRefesh.setRefreshing(true);
        }
    }

    public void dismissLoadingDialog()
    {
        if(mRefesh != null)
        {
            mRefesh.setRefreshing(false);
        }
    }

    public void showRotateNav(RotateAnimation rotateAnimation,AlphaAnimation alphaAnimation)
    {
        mIvNav.startAnimation(rotateAnimation);
        setHazeBackground(true);
        setHazeAnimation(alphaAnimation);
    }

    public void dismissRotateNav(RotateAnimation rotateAnimation,AlphaAnimation alphaAnimation)
    {
        mIvNav.startAnimation(rotateAnimation);
        // Only dismiss resets the icon to the fold drawable; showRotateNav leaves the image
        // unchanged.
        mIvNav.setImageResource(com.briremex.R.drawable.modulebase_ic_nav_fold);
        setHazeBackground(false);
        setHazeAnimation(alphaAnimation);
    }

    public void setTitle(String title)
    {
        if(mTitle != null)
        {
            mTitle.setText(title);
        }
    }

    public void notHasModuleData()
    {
        if(mRcvAdapter != null)
        {
            mRcvAdapter.notHasModuleData();
        }
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.ll_exercises_type)
        {
            if(mCallback != null)
            {
                mCallback.showDropDownWindow(mTitleBar);

            }
        }
    }

    @Override
    public void onRefresh() {
        if(mCallback != null)
        {
            mCallback.onRefresh();
        }
    }

    private void bindAdapter(Context context)
    {
        // Starts with null data; the rows arrive later through setModuleData.
        mRcvAdapter = new ExercisesRcvAdapter(null);
        mRcv.setAdapter(mRcvAdapter);
        initHeadView(context);

    }

    private void initHeadView(Context context) {
        mHeadView = new ExercisesHeadView(context);
        // The header lives inside the adapter, so setHeadData updates a view that scrolls along
        // with the list.
        mRcvAdapter.addHeaderView(mHeadView);
    }

    private void initTitle(View source)
    {
        mTitleBar = source.findViewById(R.id.ll_exercises_type);
        mTitle = (TextView) source.findViewById(R.id.exerceses_fragment_title_tv_sign);
        mIvNav = (ImageView) source.findViewById(R.id.iv_drapdown_window_nav);

    }


    private void regEvent(boolean reg)
    {
        if(mTitleBar != null)
        {
            // Passing null when reg is false detaches this object, so the same method serves both
            // bindView and onDestory.
            mTitleBar.setOnClickListener(reg ? this : null);
        }
        if(mRefesh != null)
        {
            mRefesh.setOnRefreshListener(reg ? this : null);
        }

    }

    /**
     * Works in either order: if the RecyclerView already exists the pool is applied at once,
     * otherwise bindView applies the stored value.
     */
    public void setRecyclerViewPool(RecyclerView.RecycledViewPool pool) {
        mPool = pool;
        if(mRcv!=null) {
            mRcv.setRecycledViewPool(pool);
        }
    }

    public interface OnExercisesListener
    {
        void showDropDownWindow(View anchor);
        void onRefresh();
    }

    private void setHazeAnimation(Animation animation)
    {
        // The animation is set on the shared overlay view and started explicitly.
        generatorHazeView().setAnimation(animation);
        animation.start();
    }

    private void setHazeBackground(boolean visibility)
    {
        if(mContentParent == null) return;
        if(visibility)
        {
            // Detaching first matters because addView throws IllegalStateException when the child
            // already has a parent, as it would after two show calls in a row.
            removeParent(generatorHazeView());
            mContentParent.addView(generatorHazeView());
        }else{
            mContentParent.removeView(generatorHazeView());
        }
        // The overlay is set to translucent black while shown and transparent once removed.
        generatorHazeView().setBackgroundColor(visibility ? Color.parseColor("#AA000000") : AppUtil.getColor(android.R.color.transparent));
    }

    private void findContentParent(Context context)
    {
        if(context instanceof BaseActivity2)
        {
            mContentParent = ((BaseActivity2) context).getContentParent();
        }
    }

    private View generatorHazeView()
    {
        if(mHazeView == null)
        {
            // Built from the application context rather than the fragment's context.
            mHazeView = new View(AppContext.get());
            // The overlay fills its parent except for a top margin of 46 dp converted to pixels,
            // which leaves the area above it uncovered.
            ViewGroup.LayoutParams lp = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);
            ((FrameLayout.LayoutParams) lp).topMargin = ScreenUnit.dip2px(46.0F);
            mHazeView.setLayoutParams(lp);
        }
        return mHazeView;
    }


    private void removeParent(View view)
    {
        // Does nothing for a detached view; otherwise the parent is cast to ViewGroup and the view
        // is removed from it.
        ViewParent parent = view.getParent();
        if(parent != null)
        {
            (((ViewGroup)parent)).removeView(view);
        }
    }

}
