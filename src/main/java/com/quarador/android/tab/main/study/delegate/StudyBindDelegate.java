/*
 * Builds and wires the study tab's views for StudyFragment. bindView sets up the toolbar title and
 * service icon, finds the refresh layout and recycler view, applies an optional shared view pool,
 * installs StudyRcvAdapter with a StudyHeadView header, and registers the refresh listener. The
 * header and list setters do nothing until binding has created their targets. onResume and onPause
 * start and stop the header's auto switching, and onDestory detaches the refresh listener. Swipe
 * refreshes and toolbar icon taps are passed to OnStudyListener.
 */
package com.quarador.android.tab.main.study.delegate;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.ouc.modulebase.base.delegate.basedelegate.FragmentBindViewDelegate;
import com.quarador.android.ouc.modulebase.widget.view.BBswipeRefreshLayout;
import com.quarador.android.ouc.plugins.dealsituation.moduletype.moduleview.StudyHeadView;
import com.quarador.android.tab.main.study.StudyFragment;
import com.quarador.android.tab.study.StudyRcvAdapter;
import com.briremex.R;

public class StudyBindDelegate implements FragmentBindViewDelegate<StudyBindDelegate, StudyFragment>, SwipeRefreshLayout.OnRefreshListener {

    private StudyRcvAdapter mRcvAdapter;
    private StudyHeadView mHeadView;
    private SwipeRefreshLayout mRefresh;
    private RecyclerView mRcv;
    private OnStudyListener mCallback;
    /**
     * May be null; kept so setRecyclerViewPool can run before bindView and the pool is applied
     * once the recycler view is found.
     */
    private RecyclerView.RecycledViewPool mPool;

    private StudyBindDelegate() {

    }

    public static StudyBindDelegate createDelegate(RecyclerView.RecycledViewPool pool) {
        StudyBindDelegate delegate = new StudyBindDelegate();
        delegate.setRecyclerViewPool(pool);
        return delegate;
    }

    @Override
    public StudyBindDelegate bindView(StudyFragment fmt) {
        View rootView = fmt.getView();
        initTitle(rootView);
        // The view is cast to BBswipeRefreshLayout, so the layout must use that widget or the cast
        // throws.
        mRefresh = ((BBswipeRefreshLayout) rootView.findViewById(com.quarador.android.ouc.R.id.srl_studyfragment));
        mRcv = (RecyclerView) rootView.findViewById(com.quarador.android.ouc.R.id.rlv_studyfragment);
        mRcv.setLayoutManager(new LinearLayoutManager(fmt.mContext));
        if (mPool != null) {
            mRcv.setRecycledViewPool(mPool);
        }
        bindAdapter(fmt.mContext);
        regEvent(true);
        if (fmt instanceof OnStudyListener) {
            // StudyFragment implements OnStudyListener, so this branch always runs for the
            // fragment type this delegate accepts.
            setOnStudyListener(fmt);
        }
        return this;
    }

    @Override
    public void onPause() {
        // The null check makes these lifecycle calls harmless before bindView.
        if(mHeadView != null){
            mHeadView.stopAutoSwitch();
        }
    }

    @Override
    public void onResume() {
        if(mHeadView != null) {
            mHeadView.startAutoSwitch();
        }
    }

    @Override
    public void onDestory() {
        regEvent(false);
    }

    public void showLoadingDialog() {
        if (mRefresh != null) {
            mRefresh.setRefreshing(true);
        }
    }

    public void dismissLoadingDialog() {
        if (mRefresh != null) {
            mRefresh.setRefreshing(false);
        }
    }

    /**
     * The head view takes the classify array first, so the fragment's icon array goes first and
     * its banner array second.
     */
    public void setHeadData(EntityBean[] picture, EntityBean[] classify) {
        if (mHeadView != null) {
            mHeadView.setData(classify, picture);
        }
    }


    public void setRcvData(EntityBean[] array) {
        if (mRcvAdapter != null) {
            mRcvAdapter.setData(array);
        }
    }


    public void setOnStudyListener(OnStudyListener listener) {
        this.mCallback = listener;
    }


    @Override
    public void onRefresh() {
        if (null != mCallback) {
            mCallback.onRefresh();
        }
    }

    private void bindAdapter(Context cxt) {
        // The adapter starts empty; setRcvData supplies the rows after the presenter responds.
        mRcvAdapter = new StudyRcvAdapter(null);
        mRcv.setAdapter(mRcvAdapter);
        initHeadView(cxt);
    }

    private void initHeadView(Context cxt) {
        mHeadView = new StudyHeadView(cxt);
        mRcvAdapter.addHeaderView(mHeadView);
    }


    /**
     * Runs before the callback is set, but the click handler reads mCallback only when tapped, so
     * a callback set later is still used. Toolbar view ids come from com.briremex.R, while the
     * string and drawable come from the ouc R class.
     */
    private void initTitle(View rootView) {
        Toolbar toolbar = (Toolbar) rootView.findViewById(R.id.bb_toolbar);
        TextView title = (TextView) toolbar.findViewById(R.id.bb_toolbar_middle_title);
        title.setText(com.quarador.android.ouc.R.string.modulestudy_string_study);
        title.setVisibility(View.VISIBLE);
        toolbar.setNavigationIcon(com.quarador.android.ouc.R.drawable.ic_course_service);
        View view = rootView.findViewById(R.id.bb_toolbar_bottom_line);
        view.setBackgroundColor(Color.parseColor("#D9D9D9"));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallback != null) {
                    mCallback.onClientService();
                }
            }
        });
    }

    /**
     * Only the refresh listener is managed here; false clears it so the layout stops calling this
     * delegate.
     */
    private void regEvent(boolean isRegister) {
        if (mRefresh != null) {
            mRefresh.setOnRefreshListener(isRegister ? this : null);
        }
    }

    public void setRecyclerViewPool(RecyclerView.RecycledViewPool pool) {
        mPool = pool;
        // Once bound, a new pool replaces the recycler view's current one immediately.
        if (mRcv != null) {
            mRcv.setRecycledViewPool(pool);
        }
    }

    /**
     * StudyFragment implements this: onRefresh reloads data and onClientService opens the service
     * screen.
     */
    public interface OnStudyListener {
        void onRefresh();

        void onClientService();
    }
}
