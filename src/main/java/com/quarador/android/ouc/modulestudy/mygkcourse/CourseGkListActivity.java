package com.quarador.android.ouc.modulestudy.mygkcourse;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.quarador.android.ouc.modulebase.base.BaseActivity;
import com.quarador.android.ouc.modulestudy.R;

/**
 * 我的国开课程：上方选择学习类型（专业/层次），下方按学习状态分四页（CourseGkListFragment）。
 * 打开时由 CourseGkListPresenter 加载学习类型，选中后以 CourseTypeEvent 通知各页加载课程。
 */
public class CourseGkListActivity extends BaseActivity<CourseGkListPresenter> implements ICourseGkListView, View.OnClickListener {

    private static final String PAGE_CURRENT_POSITION = "current_position";
    /**
     * Tab titles indexed by page position, as in CourseListActivity2.
     */
    private final int[] mName = {
            R.string.modulestudy_string_course_unfinish,
            R.string.modulestudy_string_course_finished,
            R.string.modulestudy_string_course_expired,
            R.string.modulestudy_string_all
    };

    private String mTrainType;
    private String mTrainTypeName;
    private int mCurrentPage;
    private ViewPager mVp;
    private View mTypeZone;
    private TextView mTvTypeName;
    private ImageView mIvNav;
    private View mHazeView;
    private View mEmptyView;

    @Override
    public int getContentViewId(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            mCurrentPage = savedInstanceState.getInt(PAGE_CURRENT_POSITION);
            mTrainType = savedInstanceState.getString("course_train_type");
            mTrainTypeName = savedInstanceState.getString("course_train_type_name");
        } else {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                mTrainType = extras.getString("course_train_type", "");
                mTrainTypeName = extras.getString("course_train_type_name", "");
            }
        }
        return R.layout.modulestudy_activity_gk_course;
    }

    @Override
    public void initView() {
        Toolbar tb = findViewById(R.id.bb_toolbar);
        tb.setTitle(TextUtils.isEmpty(mTrainTypeName) ? getString(R.string.modulestudy_string_my_course) : mTrainTypeName);
        tb.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tv_gk_wx_bind).setOnClickListener(this);
        mTypeZone = findViewById(R.id.ll_gk_type_zone);
        mTypeZone.setOnClickListener(this);
        mTvTypeName = findViewById(R.id.tv_gk_type_name);
        mIvNav = findViewById(R.id.iv_gk_type_arrow);
        mHazeView = findViewById(R.id.view_gk_haze);
        mEmptyView = findViewById(R.id.tv_gk_empty);

        TabLayout tl = findViewById(R.id.tl_gk_course);
        mVp = findViewById(R.id.vp_gk_course);
        mVp.setOffscreenPageLimit(mName.length - 1);
        tl.setupWithViewPager(mVp);
        mVp.setAdapter(new CourseGkPagerAdapter(getSupportFragmentManager()));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_gk_type_zone) {
            mPresenter.showDropWindow(mTypeZone);
        } else if (id == R.id.tv_gk_wx_bind) {
            mPresenter.checkWx();
        }
    }

    @Override
    public void setTitle(String typeName) {
        if (typeName != null) {
            mTvTypeName.setText(typeName);
        }
    }

    @Override
    public void notHasModuleData() {
        mEmptyView.setVisibility(View.VISIBLE);
    }

    /**
     * 只有一个学习类型时不必下拉选择
     */
    @Override
    public void oneType() {
        mIvNav.setVisibility(View.GONE);
        mTypeZone.setClickable(false);
    }

    @Override
    public void rotateNav(RotateAnimation rotateAnimation, AlphaAnimation alphaAnimation) {
        mIvNav.startAnimation(rotateAnimation);
        mHazeView.setBackgroundColor(Color.parseColor("#AA000000"));
        alphaAnimation.start();
    }

    @Override
    public void resetNav(RotateAnimation rotateAnimation, AlphaAnimation alphaAnimation) {
        mIvNav.startAnimation(rotateAnimation);
        mHazeView.setBackgroundColor(Color.TRANSPARENT);
        alphaAnimation.start();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(PAGE_CURRENT_POSITION, mVp == null ? mCurrentPage : mVp.getCurrentItem());
        outState.putString("course_train_type", mTrainType);
        outState.putString("course_train_type_name", mTrainTypeName);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (mVp != null) {
            mVp.setCurrentItem(mCurrentPage);
        }
    }

    @Override
    protected void onDestroy() {
        if (mPresenter != null) {
            mPresenter.setFinished();
        }
        super.onDestroy();
    }

    private class CourseGkPagerAdapter extends FragmentPagerAdapter {

        /**
         * One pool shared by every page's RecyclerView.
         */
        private final RecyclerView.RecycledViewPool mPool = new RecyclerView.RecycledViewPool();

        private CourseGkPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            CourseGkListFragment fragment = CourseGkListFragment.newInstance(position, mTrainType);
            fragment.setPool(mPool);
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return getString(mName[position]);
        }

        @Override
        public int getCount() {
            return mName.length;
        }
    }
}
