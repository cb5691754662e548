/*
 * Shows the Q&A screen: a titled page with a back button, a tab strip over a ViewPager of
 * HomeFragAdapter pages, and a question button that opens CommitQuestionActivity. initView binds
 * the views, sets the title and installs the back and button handlers; the tabs appear only after
 * getNewsType receives a non-null array. When the commit screen returns a true refresh flag,
 * onActivityResult jumps to the first page and refreshes the adapter's mNewComFragment. The
 * current page index is saved and restored across state changes.
 */
package com.quarador.android.ouc.plugins.home.revision;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.ouc.R;
import com.quarador.android.ouc.modulebase.base.BaseActivity;
import com.quarador.android.ouc.modulebase.utils.Tracker_Google;
import com.quarador.android.ouc.plugins.home.CommitQuestionActivity;
import com.quarador.android.ouc.plugins.home.revision.adapter.HomeFragAdapter;
import com.quarador.android.ouc.plugins.home.revision.presenter.QuestionsPresenter;
import com.quarador.android.ouc.plugins.home.revision.view.IQuestionView;
import com.quarador.android.ouc.plugins.home.revision.widget.CustomTabLayout;

//问答
public class QuestionsActivity extends BaseActivity<QuestionsPresenter> implements IQuestionView {
    private static final String TAG = "QuestionsActivity";
    private static final String SAVE_KEY_CURRENT_PAGE = "SAVE_KEY_CURRENT_PAGE";
    /**
     * 5 or more tabs make the strip scrollable; fewer tabs keep the default fixed mode.
     */
    private static final int MAX_TAB = 5;

    private ViewPager mViewPager;
    private CustomTabLayout mTabLayout;
    private HomeFragAdapter mAdapter;
    private RelativeLayout mBack;
    private TextView mTitle;
    private int mTabLength;
    private TextView mBtn;  //提问按钮
    /**
     * Request code that ties the commit screen's result back to onActivityResult.
     */
    private static final int REQUEST_CODE_COMMIT = 102;

    @Override
    public void initView() {
        mViewPager = findViewById(R.id.container_cons);
        mTabLayout = findViewById(R.id.tablayout_cons);
        mBack = findViewById(R.id.back_new);
        mTitle = findViewById(R.id.tv_title_new);
        mBtn = findViewById(R.id.bt_question);

        setTitle();
        onEvent();

        Tracker_Google.getInstance().addGoogleScreenName("homepage-保险学院问答");
    }

    private void setTitle() {
        if(mTitle!=null){
            mTitle.setText(getString(R.string.wd));
        }
    }

    private void onEvent() {
        if(mBack !=null) {
            mBack .setOnClickListener(mOnClickListener);
        }
        if (mBtn != null){
            // The button is driven by touch rather than by click: a press shrinks it, a release
            // grows it back, and navigation waits until the release animation has finished.
            mBtn.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()){
                        case MotionEvent.ACTION_DOWN:
                        case MotionEvent.ACTION_BUTTON_PRESS:
                            // Scales from full size to 80% about the 0.5 point on each axis over
                            // 200 ms; fill-after keeps the button shrunk while the finger stays
                            // down.
                            ScaleAnimation action = new ScaleAnimation(1 , 0.8f , 1 ,0.8f ,  Animation.RESTART , 0.5f , Animation.RESTART , 0.5f);
                            action.setDuration(200);
                            action.setFillAfter(true);
                            mBtn.startAnimation(action);
                            break;
                        case MotionEvent.ACTION_CANCEL:
                        case MotionEvent.ACTION_UP:
                            ScaleAnimation action1 = new ScaleAnimation(0.8f , 1 , 0.8f , 1 , Animation.RESTART , 0.5f , Animation.RESTART , 0.5f);
                            action1.setDuration(200);
                            action1.setFillAfter(true);
                            // Only a real release opens the commit screen; a cancelled gesture,
                            // e.g. the finger sliding off the button, restores its size without
                            // navigating.
                            final boolean openOnEnd = event.getAction() == MotionEvent.ACTION_UP;
                            mBtn.startAnimation(action1);
                            action1.setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {

                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    if (openOnEnd) {
                                        openCommitQuestionActivity();
                                    }
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {

                                }
                            });
                            break;
                    }
                    // Returning true consumes every touch event, so the button's normal click
                    // handling never runs and the commit screen opens only from the animation end.
                    return true;
                }
            });
        }
    }

    /**
     * Started for a result so that a successful post can trigger a refresh in onActivityResult.
     */
    private void openCommitQuestionActivity() {
        startActivityForResult(new Intent(QuestionsActivity.this,CommitQuestionActivity.class) , REQUEST_CODE_COMMIT);
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(v.getId() == R.id.back_new){
                finish();
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result that comes back without an Intent, such as after a plain back press, is
        // ignored.
        if (data == null){
            return;
        }
        if (requestCode == REQUEST_CODE_COMMIT){
            // The commit screen signals a refresh through this boolean extra; a missing extra
            // counts as false.
            boolean isRefresh = data.getBooleanExtra("result_extra_params" , false);
            if (isRefresh){
                // Both checks cover a result that arrives before getNewsType built the pager or
                // after release cleared it; the fragment itself may also be null if the adapter
                // has not created it.
                if (mViewPager != null && mAdapter != null){
                    mViewPager.setCurrentItem(0);
                    if (mAdapter.mNewComFragment != null){
                        mAdapter.mNewComFragment.onRefresh();
                    }
                }
            }
        }
    }

    /**
     * Uses the same tab setup as the news screen. mTabLength must equal data.length, and the
     * offscreen limit of mTabLength - 1 keeps all pages alive. Custom tab views are set after
     * setupWithViewPager, because that call rebuilds the tabs.
     */
    private void adapter(EntityBean[] data) {
        mAdapter = new HomeFragAdapter(getSupportFragmentManager(),1 , data);
        mViewPager.setOffscreenPageLimit(mTabLength - 1);
        mViewPager.setAdapter(mAdapter);
        mTabLayout.setupWithViewPager(mViewPager);
        if(mTabLength>=MAX_TAB){
            mTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        }
        for (int i = 0; i < mTabLayout.getTabCount(); i++) {
            mTabLayout.getTabAt(i).setCustomView(mAdapter.getTabView(mContext,i));
        }
        // Selected and reselected tabs get one text color and unselected tabs another; each tab's
        // custom view must contain R.id.custom_text.
        mTabLayout.addOnTabSelectedListener(new TabLayout.BaseOnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                TextView text =tab.getCustomView().findViewById(R.id.custom_text);
                text.setTextColor(Color.parseColor("#FF9803"));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                TextView text =tab.getCustomView().findViewById(R.id.custom_text);
                text.setTextColor(Color.parseColor("#999999"));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                TextView text =tab.getCustomView().findViewById(R.id.custom_text);
                text.setTextColor(Color.parseColor("#FF9803"));
            }
        });
    }

    private void release() {
        mViewPager = null;
        mTabLayout = null;
        mAdapter = null;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if(mViewPager!=null){
            outState.putInt(SAVE_KEY_CURRENT_PAGE, mViewPager.getCurrentItem());
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Applies the saved index directly to the pager when the pager exists; a missing key
        // yields page 0.
        super.onRestoreInstanceState(savedInstanceState);
        if(savedInstanceState != null){
            if(mViewPager != null){
                int page = savedInstanceState.getInt(SAVE_KEY_CURRENT_PAGE);
                mViewPager.setCurrentItem(page);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // References are cleared only after the base class has finished its teardown.
        release();
    }

    @Override
    public int getContentViewId(Bundle savedInstanceState) {
        return R.layout.activity_questions;
    }

    @Override
    public void getNewsType(EntityBean[] types) {
        // A null array leaves the screen without tabs; otherwise the array length drives the
        // offscreen limit and the tab mode in adapter().
        if(types == null){
            return;
        }
        mTabLength = types.length;
        adapter(types);
    }
}
