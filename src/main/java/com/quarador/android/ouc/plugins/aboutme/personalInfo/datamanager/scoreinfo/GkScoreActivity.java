/*
 * Shows the user's course scores grouped by term in a sticky-header list, with a picker for
 * loading other terms. initView2 binds the layout's own toolbar in place of the base title bar,
 * creates the adapter and empty view, builds the picker and attaches listeners. The presenter
 * supplies term labels and codes through getTerm and score rows through showData. A picker choice
 * is mapped by index to a term code and passed back to the presenter's getData. onDestroy detaches
 * the listeners again.
 */
package com.quarador.android.ouc.plugins.aboutme.personalInfo.datamanager.scoreinfo;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.ouc.R;
import com.quarador.android.ouc.modulebase.base.BaseActivity2;
import com.quarador.android.ouc.modulebase.utils.ScreenUnit;
import com.quarador.android.ouc.modulebase.utils.Tracker_Google;
import com.quarador.android.ouc.modulebase.utils.app.AppUtil;

import java.util.ArrayList;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class GkScoreActivity extends BaseActivity2<GkScorePresenter> implements IGkScoreView, View.OnClickListener {
    private StickyListHeadersListView mRcv;

    private String TAG = GkScoreActivity.class.getSimpleName();
    private OptionsPickerView<String> mPickerView;
    /**
     * 选择学期标签
     */
    private TextView mTvSelectTerm;
    /**
     * 头布局
     */
    private Toolbar mToolbar;
    /**
     * 空布局
     */
    private ViewStub mLoadStub;
    private View mLoadView;
    private GkScoreAdapter mAdapter;
    /**
     * Term codes parallel to the picker labels: index i holds the code for label i, so both lists
     * must come from the same getTerm call.
     */
    private List<String> mTermCodeList = new ArrayList<>();
    /**
     * Stays true until the first showData call, and is used to hide the term selector when the
     * very first load returns nothing.
     */
    private boolean isFirst = true;

    @Override
    public int getContentViewId2(Bundle savedInstanceState) {
        return R.layout.activity_gk_score;
    }

    @Override
    protected String hasTitle() {
        return "";
    }

    @Override
    public boolean hasTitleBar() {
        // The base title bar is turned off because initView2 installs the layout's own Toolbar as
        // the action bar.
        return false;
    }

    @Override
    public void initView2() {
        // 绑定布局
        mToolbar = (Toolbar) findViewById(R.id.title_bar);
        mToolbar.setTitle("我的成绩");
        setSupportActionBar(mToolbar);
        mTvSelectTerm = (TextView) findViewById(R.id.tv_select_term);
        mRcv = (StickyListHeadersListView) findViewById(R.id.item_rcv_gk_score);

        //初始化
        initAdapter();
        // initAdapter also inflates the empty view that showData later shows or hides, and
        // initPicker must run before getTerm can fill the picker.
        initPicker();

        //初始化监听器
        initListener(true);
        Tracker_Google.getInstance().addGoogleScreenName("国开保险学院-" + "我的成绩");
    }

    /**
     * With true, the back arrow calls finish and the term label routes to onClick. With false,
     * both are cleared so the views stop referring to this activity.
     */
    private void initListener(boolean state) {
        //返回键监听
        mToolbar.setNavigationOnClickListener(state ? new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        } : null);
        mTvSelectTerm.setOnClickListener(state ? this : null);

    }

    private void initPicker() {
        mPickerView = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                mPresenter.getData(mTermCodeList.get(options1));
            }
        }).setSubmitText("确定")//确定按钮文字
                .setCancelText("取消")//取消按钮文字
                .setTitleText("选择学期")//标题
                .setSubCalSize(16)//确定和取消文字大小
                .setTitleSize(16)//标题文字大小
                .setTitleColor(AppUtil.getColor(R.color.modulebase_color_glay_33))//标题文字颜色
                .setSubmitColor(AppUtil.getColor(R.color.modulebase_color_yellow_ff9600))//确定按钮文字颜色
                .setCancelColor(AppUtil.getColor(R.color.modulebase_color_gray_99))//取消按钮文字颜色
                .setTitleBgColor(0xFFFFFFFF)//标题背景颜色
                .setBgColor(0xFFFFFFFF)//滚轮背景颜色
                .setTextColorCenter(AppUtil.getColor(R.color.modulebase_color_glay_33))
                .setTextColorOut(AppUtil.getColor(R.color.modulebase_color_gray_99))
                .setContentTextSize(16)
                .setCyclic(false, false, false)//循环与否
                .setLineSpacingMultiplier(1.8f)
                .setTypeface(Typeface.DEFAULT)//设置字体
                .setOutSideCancelable(true)//点击外部dismiss
                .isRestoreItem(true)//切换时是否还原，设置默认选中第一项。
                .build();
    }

    /**
     * 初始化Adapter
     */
    private void initAdapter() {
        mAdapter = new GkScoreAdapter(this);
        mRcv.setAdapter(mAdapter);
        // The empty view is inflated here once; afterwards showData only toggles its visibility.
        bindEmptyView();
    }

    /**
     * 底部展示
     */
    private void bindBottomView() {
        TextView tv = new TextView(this);
        tv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        tv.setTextColor(AppUtil.getColor(R.color.modulebase_color_cc));
        int dp = ScreenUnit.dip2px(12);
        // With dp at 12dp in pixels, the footer gets 24dp of padding above and 12dp below.
        tv.setPadding(0, dp * 2, 0, dp);
        tv.setText("底线这个东西，我还是有的");
        tv.setGravity(Gravity.CENTER_HORIZONTAL);
        tv.setTextSize(12);
        tv.setBackgroundColor(AppUtil.getColor(R.color.modulebase_color_fa));
        mRcv.addFooterView(tv);
    }

    /**
     * 暂无布局
     */
    private void bindEmptyView() {
        mLoadStub = (ViewStub) findViewById(R.id.gk_vs_empty_layout);
        // Inflation removes the stub from the layout, so a later lookup returns null; the guard
        // skips inflating in that case.
        if (mLoadStub != null) {
            mLoadView = mLoadStub.inflate();
        }
    }

    @Override
    public void showData(List<EntityBean> data) {
        // Any non-null data, even an empty list, hides the empty view and shows the term selector.
        if (data != null) {
            mLoadView.setVisibility(View.GONE);
            mTvSelectTerm.setVisibility(View.VISIBLE);
        } else {
            TextView mTvEmptyNotice = (TextView) mLoadView.findViewById(R.id.tv_empty_notice);
            mTvEmptyNotice.setText("暂无成绩信息");
            mLoadView.setVisibility(View.VISIBLE);
            // If the first load has no scores, the selector stays hidden. After an earlier load it
            // stays visible, so another term can still be picked.
            mTvSelectTerm.setVisibility(isFirst ? View.GONE : View.VISIBLE);
        }
        isFirst = false;
        // The adapter copies the rows and treats null as an empty list.
        mAdapter.setDatas(data);
    }

    @Override
    public void getTerm(List<String> optionsItems1, List<String> mTermCodeList) {
        // Stores the caller's code list by reference. The picker labels come from the first list,
        // so the two lists need the same order and length.
        this.mTermCodeList = mTermCodeList;
        mPickerView.setPicker(optionsItems1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //解除监听器回调，防止监听器泄漏
        initListener(false);
    }


    @Override
    public void onClick(View view) {
        // Only the term label is registered with this listener. The tap is tracked before the
        // picker opens.
        if (view.getId() == R.id.tv_select_term) {
            Tracker_Google.getInstance().addEvent("国开保险学院-" + "我的成绩", "click-选择学期", "");
            mPickerView.show();
        }
    }

}
