/*
 * Hosts the exercises list screen and waits until its first lazy load to bind any views. The
 * presenter drives data requests and calls back through the ExercisesView methods, and each of
 * these hands its work to an ExercisesBindDelegate. The delegate in turn reports title-bar clicks
 * and pull-to-refresh through OnExercisesListener, which this fragment sends on to the presenter.
 * A handler on the event bus is registered once, when the delegate is first created, and it is
 * removed in onDestroy.
 */
package com.quarador.android.tab.main.exercises;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.RotateAnimation;

import androidx.recyclerview.widget.RecyclerView;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.ouc.R;
import com.quarador.android.ouc.modulebase.base.BaseFragment;
import com.quarador.android.ouc.modulebase.component.ievent.Event;
import com.quarador.android.ouc.modulebase.component.ievent.function.NPNR;
import com.quarador.android.tab.exercises.ExercisesPresenter;
import com.quarador.android.tab.exercises.ExercisesView;
import com.quarador.android.tab.main.exercises.delegate.ExercisesBindDelegate;

public class ExercisesFragment extends BaseFragment<ExercisesPresenter> implements ExercisesView, ExercisesBindDelegate.OnExercisesListener {

    /**
     * ExercisesTabActivity posts ("ExercisesFragment", "updata_exercises_num") after a practice.
     */
    private static final String TAG = "ExercisesFragment";

    /**
     * Held only until lazyLoad creates the delegate, which receives it then; it may be null, and
     * the delegate copes with that.
     */
    private RecyclerView.RecycledViewPool mPool;
    private ExercisesBindDelegate mBindDelegate;

    /**
     * Sets the pool on the new instance before it is attached, so it is already there when the
     * first lazyLoad builds the delegate.
     */
    public static ExercisesFragment newInstance(RecyclerView.RecycledViewPool pool)
    {
        ExercisesFragment fragment = new ExercisesFragment();
        fragment.setRecyclerViewPool(pool);
        return fragment;
    }

    public void setRecyclerViewPool(RecyclerView.RecycledViewPool pool)
    {
        this.mPool = pool;
    }

    @Override
    public void firstType() {

    }

    @Override
    protected int getLayoutResource(ViewGroup container, Bundle savedInstanceState) {
        return R.layout.fragment_exercisespool;
    }

    @Override
    public void initView() {

    }

    /**
     * The first call creates the delegate, binds it to getView() (so the fragment's view must
     * already exist), and registers the event handler; the null check keeps that handler from
     * being registered twice. Later calls only reissue the request.
     */
    @Override
    protected void lazyLoad() {
        if(mBindDelegate == null)
        {
            mBindDelegate = ExercisesBindDelegate.createBindDelegate(mPool);
            mBindDelegate.bindView(this);
            regEvent();
        }
        mPresenter.dispatchRequest();
    }

    /**
     * Before the first lazyLoad the delegate is null, so visibility changes are ignored until the
     * views are bound.
     */
    @Override
    protected void userVisibleHint(boolean isVisibleToUser) {
        if(mBindDelegate != null)
        {
            if(isVisibleToUser)
            {
                mBindDelegate.onResume();
            }else{
                mBindDelegate.onPause();
            }
        }
    }

    /**
     * Like every presenter callback below, this drops its data without notice if it arrives before
     * lazyLoad has bound the delegate.
     */
    @Override
    public void parseDatas(EntityBean[] entityBeans) {
        if(mBindDelegate != null)
        {
            mBindDelegate.setModuleData(entityBeans);
        }
    }

    @Override
    public void parseHeadData(EntityBean entityBean) {
        if(mBindDelegate != null)
        {
            mBindDelegate.setHeadData(entityBean);
        }
    }

    @Override
    public void notHasModuleData() {
        if(mBindDelegate != null)
        {
            mBindDelegate.notHasModuleData();
        }
    }

    @Override
    public void setTitle(String title) {
        if(mBindDelegate != null)
        {
            mBindDelegate.setTitle(title);
        }
    }

    /**
     * Hides the drop-down nav by passing both animations to the delegate's dismiss path; rotateNav
     * is the matching show path.
     */
    @Override
    public void resetNav(RotateAnimation rotateAnimation, AlphaAnimation alphaAnimation) {
        if(mBindDelegate != null)
        {
            mBindDelegate.dismissRotateNav(rotateAnimation,alphaAnimation);
        }
    }

    @Override
    public void rotateNav(RotateAnimation rotateAnimation, AlphaAnimation alphaAnimation) {
        if(mBindDelegate != null)
        {
            mBindDelegate.showRotateNav(rotateAnimation,alphaAnimation);
        }
    }

    @Override
    public void showLoadingDialog() {
        if(mBindDelegate != null)
        {
            mBindDelegate.showLoadingDialog();
        }
    }

    @Override
    public void dismissLoadingDialog() {
        if(mBindDelegate != null)
        {
            mBindDelegate.dismissLoadingDialog();
        }
    }

    /**
     * Reached through the delegate when the title bar is clicked, with the title bar itself as the
     * anchor.
     */
    @Override
    public void showDropDownWindow(View anchor) {
        mPresenter.showDropWindow(anchor);
    }

    /**
     * A pull-to-refresh runs the same full request that lazyLoad starts.
     */
    @Override
    public void onRefresh() {
        mPresenter.dispatchRequest();
    }

    @Override
    public void onResume() {
        super.onResume();
        if(mBindDelegate != null)
        {
            mBindDelegate.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if(mBindDelegate != null)
        {
            mBindDelegate.onPause();
        }
    }

    /**
     * A finished practice reloads the current type's content, as the old tab page did.
     */
    private void regEvent() {
        // The handler is keyed by TAG and the event name. When it fires, it shows the swipe
        // spinner and asks only for the study-type item rather than running a full
        // dispatchRequest.
        Event.getDefault().register(new NPNR(TAG, "updata_exercises_num") {
            @Override
            public void function() {
                showLoadingDialog();
                mPresenter.requestStudyTypeItem();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters with TAG, the same key used in regEvent.
        Event.getDefault().unRegister(TAG);
        if(mBindDelegate != null)
        {
            // This only detaches the delegate's click and refresh listeners.
            mBindDelegate.onDestory();
        }
    }
}
