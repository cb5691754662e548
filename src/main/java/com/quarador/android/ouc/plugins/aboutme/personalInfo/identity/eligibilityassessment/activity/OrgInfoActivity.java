/*
 * Lets the user pick an institution for an area and hands the chosen name and number back to the
 * calling screen. initView reads the area from the launching Intent, sets up a paged list and a
 * four-column type grid, then asks the presenter for page 1. Every request is built from the same
 * shared state: area code, the checked type in mInsureType, the search box text and mPageNum. The
 * presenter answers through showListData, showGridData and showEmptyListData. A layout listener on
 * the edit row infers when the soft keyboard opens or closes and shows or hides a dimming overlay
 * and the search/cancel button.
 */
package com.quarador.android.ouc.plugins.aboutme.personalInfo.identity.eligibilityassessment.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.ouc.R;
import com.quarador.android.ouc.modulebase.base.BaseActivity;
import com.quarador.android.ouc.plugins.aboutme.personalInfo.identity.eligibilityassessment.adapter.OrgRcvAdapter;
import com.quarador.android.ouc.plugins.aboutme.personalInfo.identity.eligibilityassessment.adapter.OrgRcvGridAdapter;
import com.quarador.android.ouc.plugins.aboutme.personalInfo.identity.eligibilityassessment.presenter.OrgInfoPresenter;
import com.quarador.android.ouc.plugins.aboutme.personalInfo.identity.eligibilityassessment.view.IOrgInfoView;
import com.quarador.android.ouc.widget.view.ImputBoxView;
import com.quarador.android.util.Util;

/**
 * 描述: 机构信息
 */

public class OrgInfoActivity extends BaseActivity<OrgInfoPresenter> implements IOrgInfoView, View.OnClickListener, BaseQuickAdapter.RequestLoadMoreListener {

    private Toolbar mToolbar;
    private RecyclerView mRcvOrg;
    private ImputBoxView mEtOrgSearch;
    private TextView mTvSearchOrCancel;
    private String mArea, mAreacode;
    private TextView mTvArea;
    private OrgRcvAdapter mOrgRcvAdapter;
    private OrgRcvGridAdapter mOrgRcvGridAdapter;
    private RecyclerView mRcvGridOrg;
    private LinearLayout mLlEdit;
    private String mInsureType = "";
    private EntityBean[] mEntityBeans;
    private boolean isSearch;
    private View mViewAlpha;
    private RelativeLayout mRlImput;
    /**
     * Result code passed to setResult together with the "orgname" and "orgno" extras when a list
     * row is tapped.
     */
    public static final int sOrgInfoActivityResultCode = 202;
    private boolean isSaved;

    /**
     * Rows requested per page; a reply shorter than this is taken as the last page.
     */
    public static final int sPaseSize = 50;
    private int mCurrentBeansLen;
    /**
     * One-based page index; every fresh query resets it to 1 and each load-more request
     * pre-increments it.
     */
    public int mPageNum = 1;
    /**
     * Keyboard detection compares layout shifts of the edit row against keyHeight, one third of
     * the screen height.
     */
    private int screenHeight = 0;
    private int keyHeight = 0;

    @Override
    public int getContentViewId(Bundle savedInstanceState) {
        return R.layout.activity_orgnization_info;
    }

    @Override
    public void initView() {
        mToolbar = (Toolbar) findViewById(R.id.bb_toolbar);
        mToolbar.setTitle("选择机构信息");
        mRcvOrg = (RecyclerView) findViewById(R.id.rcv_org);
        mRcvGridOrg = (RecyclerView) findViewById(R.id.rcv_grid_org);
        mEtOrgSearch = (ImputBoxView) findViewById(R.id.et_org_search);
        mTvSearchOrCancel = (TextView) findViewById(R.id.tv_search_or_cancel);
        mTvArea = (TextView) findViewById(R.id.tv_area_select_data);
        mLlEdit = (LinearLayout) findViewById(R.id.ll_edit);
        mViewAlpha = findViewById(R.id.view_bg);
        mRlImput = (RelativeLayout) findViewById(R.id.rl_imput);
        // For example, a 1920-pixel-high screen gives keyHeight 640, so only a bottom edge moving
        // by more than 640 pixels counts as the keyboard appearing or disappearing.
        screenHeight = this.getWindowManager().getDefaultDisplay().getHeight();//获取屏幕高度
        keyHeight = screenHeight / 3;//弹起高度为屏幕高度的1/3
        // initIntent must run before the first getData below, because that request uses mAreacode;
        // the listeners are attached only after both adapters exist.
        initIntent();
        initRcvAdapter();
        initGridAdapter();
        initListener();
        // Initial page-1 request with no type and no keyword; passing false makes the reply
        // replace the list.
        mPresenter.getData(mAreacode, "", "", sPaseSize, mPageNum, false);

    }

    /**
     * Both extras are optional; a missing "area" leaves the area label at its layout text, and a
     * missing "areacode" is sent to the presenter as null.
     */
    private void initIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            mAreacode = intent.getStringExtra("areacode");
            mArea = intent.getStringExtra("area");
            if (mArea != null) {
                mTvArea.setText(mArea);
            }
        }
    }

    private void initGridAdapter() {
        mOrgRcvGridAdapter = new OrgRcvGridAdapter();
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        mRcvGridOrg.setLayoutManager(gridLayoutManager);
        mRcvGridOrg.setAdapter(mOrgRcvGridAdapter);
        mOrgRcvGridAdapter.setOnOrgGridItemSelectListener(new OrgRcvGridAdapter.OnOrgGridItemSelectListener() {
            @Override
            public void onSelect(String inSureType) {
                // Choosing a type starts over at page 1 but keeps whatever keyword is in the
                // search box, so both filters apply together.
                mPageNum = 1;
                mInsureType = inSureType;
                mPresenter.getData(mAreacode, inSureType, !TextUtils.isEmpty(mEtOrgSearch.getEditText().getText().toString()) ? mEtOrgSearch.getEditText().getText().toString() : "", sPaseSize, mPageNum, false);
            }
        });
    }

    private void initRcvAdapter() {
        mOrgRcvAdapter = new OrgRcvAdapter();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mRcvOrg.setLayoutManager(linearLayoutManager);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(this,R.drawable.sp_org_pick_list));
        mRcvOrg.addItemDecoration(dividerItemDecoration);
        mRcvOrg.setAdapter(mOrgRcvAdapter);
        mOrgRcvAdapter.setOnOrgItemClickListener(new OrgRcvAdapter.OnOrgItemClickListener() {
            @Override
            public void onClick(String orgName, String orgNo) {
                // Returns the tapped row's name and number to the caller and closes, ending the
                // selection.
                Intent intent = new Intent();
                intent.putExtra("orgname",orgName);
                intent.putExtra("orgno",orgNo);
                setResult(sOrgInfoActivityResultCode,intent);
                finish();
            }
        });
    }

    private void initListener() {
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mEtOrgSearch.setRightClickMode(4);
        mEtOrgSearch.getEditText().setInputType(EditorInfo.TYPE_CLASS_TEXT);
        mEtOrgSearch.getEditText().setSingleLine();
        mEtOrgSearch.getEditText().setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        mEtOrgSearch.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text switches the button to cancel mode and makes onClick skip the
                // request, while non-empty text switches it to search mode.
                if (TextUtils.isEmpty(s)) {
                    isSearch = false;
                    mTvSearchOrCancel.setText("取消");
                    // Clearing the text restores the first saved list without a new request and
                    // replaces the list rather than appending. Paging and the type filter go back
                    // to that list's own: page 1, no type checked.
                    mOrgRcvAdapter.setDatas(mEntityBeans,false);
                    mPageNum = 1;
                    mInsureType = "";
                    mOrgRcvGridAdapter.clearChecked();

                } else {
                    isSearch = true;
                    mTvSearchOrCancel.setText("搜索");

                }
            }
        });
        mEtOrgSearch.getEditText().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search key is consumed; other editor actions return false and get
                // their default handling.
                switch (actionId) {
                    case EditorInfo.IME_ACTION_SEARCH:
                        // Same request as the search button: page 1, current type and keyword,
                        // replacing the list, then the keyboard is hidden.
                        mPageNum = 1;
                        mPresenter.getData(mAreacode, mInsureType, !TextUtils.isEmpty(mEtOrgSearch.getEditText().getText().toString()) ? mEtOrgSearch.getEditText().getText().toString() : "", sPaseSize, mPageNum, false);
                        Util.hideSoftInput(mContext);
                        return true;
                }
                return false;
            }
        });
        mTvSearchOrCancel.setOnClickListener(this);
        mOrgRcvAdapter.setOnLoadMoreListener(this);
        // Supplies the app's own load-more footer layout and the ids of its loading, failed and
        // ended views to the adapter.
        mOrgRcvAdapter.setLoadMoreView(new LoadMoreView() {
            @Override
            public int getLayoutId() {
                return R.layout.item_loadmore_exam_view;
            }

            @Override
            protected int getLoadingViewId() {
                return R.id.load_more_loading_view;
            }

            @Override
            protected int getLoadFailViewId() {
                return R.id.load_more_load_fail_view;
            }

            @Override
            protected int getLoadEndViewId() {
                return R.id.load_more_load_end_view;
            }
        }); // 设置加载更多的样式
        mLlEdit.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // The zero checks skip the first layout pass, where the old bounds are still 0. A
                // bottom edge that shrinks by more than keyHeight is read as the keyboard opening,
                // and one that grows by as much is read as it closing.
                if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom) > keyHeight) {//键盘起来了
                        mViewAlpha.setVisibility(View.VISIBLE);
                        mTvSearchOrCancel.setVisibility(View.VISIBLE);
                } else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom) > keyHeight) {//键盘消失
                        mViewAlpha.setVisibility(View.GONE);
                        mTvSearchOrCancel.setVisibility(View.GONE);
                        // Redraws the input row after the overlay and button are hidden.
                        mRlImput.invalidate();
                }
            }
        });
    }

    @Override
    public void onLoadMoreRequested() {
        // The pre-increment means the first load-more after page 1 asks for page 2. The true flag
        // tells showListData to add the rows instead of replacing the list.
        mPresenter.getData(mAreacode, mInsureType, !TextUtils.isEmpty(mEtOrgSearch.getEditText().getText().toString()) ? mEtOrgSearch.getEditText().getText().toString() : "", sPaseSize, ++mPageNum, true);
    }

    @Override
    public void showListData(EntityBean[] entityBeans, boolean isLoadMore) {
        // A null reply stops further load-more requests but leaves the rows already shown.
        if (entityBeans == null) {
            mCurrentBeansLen = 0;
            mOrgRcvAdapter.loadMoreEnd();
        } else {
            // Only the first non-null reply of this screen is kept in mEntityBeans, which is what
            // clearing the search box restores. Later searches never overwrite it, because isSaved
            // stays true.
            if (!isSaved) {
                mEntityBeans = entityBeans;
            }
            isSaved = true;
            mCurrentBeansLen = entityBeans.length;
            // A load-more page goes to the adapter with the append flag and ends the footer's
            // loading state; any other reply replaces the list.
            if (isLoadMore) {
                if (mOrgRcvAdapter != null) {
                    mOrgRcvAdapter.setDatas(entityBeans,true);
                    mOrgRcvAdapter.loadMoreComplete();
                    mOrgRcvAdapter.notifyDataSetChanged();
                }
            } else {
                if (mOrgRcvAdapter != null) {
                    mOrgRcvAdapter.setDatas(entityBeans,false);
                }
            }
            // For example, a reply of 37 rows (fewer than 50) marks the end, so no further page is
            // requested. A full 50-row reply leaves load-more armed for the next page.
            if (mCurrentBeansLen < sPaseSize) {
                if (mOrgRcvAdapter != null) {
                    mOrgRcvAdapter.loadMoreEnd();
                }
            }
        }
    }

    @Override
    public void showEmptyListData() {
        // Clears the list through the same replacing path used for non-load-more replies.
        mOrgRcvAdapter.setDatas(null,false);
    }

    @Override
    public void showGridData(EntityBean[] entityBeans) {
        // Fills the type grid whose selections drive mInsureType.
        mOrgRcvGridAdapter.setDatas(entityBeans);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_search_or_cancel:
                // In search mode the current type and keyword are requested from page 1. In cancel
                // mode the search box only loses focusability and no request is sent.
                if (isSearch) {
                    mPageNum = 1;
                    mPresenter.getData(mAreacode, mInsureType, !TextUtils.isEmpty(mEtOrgSearch.getEditText().getText().toString()) ? mEtOrgSearch.getEditText().getText().toString() : "", sPaseSize, mPageNum, false);
                } else {
                    mEtOrgSearch.setFocusable(false);

                }
                // Both branches reset paging and hide the keyboard.
                mPageNum = 1;
                Util.hideSoftInput(mContext);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Tells the presenter the screen is gone; the null check covers a presenter that was never
        // created.
        if (mPresenter != null) {
            mPresenter.setFinished();
        }
    }
}
