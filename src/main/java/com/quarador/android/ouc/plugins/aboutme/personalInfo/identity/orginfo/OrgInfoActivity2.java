/*
 * Lets the user pick an organization from a paged, filterable list and returns the choice to the
 * calling screen. The activity is the view half of a presenter pair. Every query goes through
 * mPresenter.getData with an area code, a type code, a keyword, a page size of 50, a page number
 * and a load-more flag. Results come back through showListData, showEmptyListData, getAllArea and
 * getEducations. The area, type and keyword filters each reset mPageNum to 1, while reaching the
 * end of the list advances it to fetch the next page. Tapping a row asks for confirmation and
 * submits through the presenter, and orgChecked then sets the result and closes the screen.
 */
package com.quarador.android.ouc.plugins.aboutme.personalInfo.identity.orginfo;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnDismissListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.ouc.R;
import com.quarador.android.ouc.modulebase.base.BaseActivity;
import com.quarador.android.ouc.modulebase.dialog.dialogbb.BbBuild;
import com.quarador.android.ouc.modulebase.dialog.dialogbb.Callback;
import com.quarador.android.ouc.modulebase.utils.app.AppUtil;
import com.quarador.android.ouc.modulestudy.educontinuing.moduleview.CourseDetail3BottomView;
import com.quarador.android.ouc.plugins.aboutme.personalInfo.identity.eligibilityassessment.adapter.OrgRcvAdapter;
import com.quarador.android.ouc.widget.view.ImputBoxView2;
import com.quarador.android.util.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * 新的选择机构信息
 */

public class OrgInfoActivity2 extends BaseActivity<OrgInfoPresenter2> implements IOrgInfoView2, View.OnClickListener, BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * 每页展示多少条数据
     */
    public static final int sPaseSize = 50;

    /**
     * 选择了机构后返回的code
     */
    public static final int ORG_INFO_ACTIVITY_RESULT_CODE = 0XCA;
    /**
     * Row adapter. showListData feeds it pages, and tapping one of its rows opens the confirm
     * dialog.
     */
    private OrgRcvAdapter mOrgRcvAdapter;

    private RecyclerView mRcvOrg;
    /**
     *   初次进入时传入的orgNo
     */
    private String mOrgNo;
    /**
     * Name passed in by the caller. When non-empty it is shown in the top chosen-org bar until a
     * new filtered query hides that bar.
     */
    private String mOrgName;

    // data
    private EntityBean[] mEntityBeans;

    //all area & area select
    /**
     * 执业地区选择pickerview
     */
    private OptionsPickerView<String> mAreaPickerView;

    /**
     * 是否搜索结果
     */
    private boolean isSearch;

    private TextView mTvArea;
    private String mSelectAreaCode;
    private ImageView mIvArea;

    /**
     * Set by the first non-null page, so mEntityBeans keeps that first result set and later pages
     * or searches never overwrite it.
     */
    private boolean isSaved;
    private RelativeLayout mRlArea;
    /**
     * 机构类型选项框
     */
    private OptionsPickerView<String> mEducationPickerView;
    /**
     * 选择的类型code
     */
    private String mSelectEduCode;
    private TextView mTvType;
    private ImageView mIvType;
    private RelativeLayout mRlType;
    /**
     * 查询的机构类型
     */
    private String mInsureType = "";
    /**
     * 请求的页码
     */
    public int mPageNum = 1;
    /**
     * Search box. Every query reads the text of its inner EditText as the keyword.
     */
    private ImputBoxView2 mEtOrgSearch;
    /**
     * Search/cancel button. It is made visible while the keyboard is up and hidden again when the
     * keyboard goes down.
     */
    private TextView mTvSearchOrCancel;
    /**
     * 顶部已选择的机构栏
     */
    private LinearLayout mLlChecked;
    private TextView mTvChecked;
    /**
     * 当前请求回来的数据长度
     */
    private int mCurrentBeansLen;
    /**
     * Layout watched for height changes to detect the soft keyboard; see the layout-change
     * listener in initListener.
     */
    private RelativeLayout mLlEdit;
    private View mViewAlpha;
    /**
     * Filled in initView. keyHeight is a third of it: a 1920-pixel screen gives 640, the shift
     * that counts as the keyboard opening or closing.
     */
    private int screenHeight = 0;
    private int keyHeight = 0;
    private RelativeLayout mRlImput;
    private Toolbar mToolbar;

    //data
    ArrayList<String> mProvinceBeanList = new ArrayList<>();
    /**
     * Cities per province, indexed [province][city]. mDistrictCodes has the same shape, so the two
     * picker indexes select both the label and its area code.
     */
    ArrayList<List<String>> mCityList = new ArrayList<>();
    ArrayList<List<String>> mDistrictCodes = new ArrayList<>();
    private String mAreacode;
    /**
     * Type labels and their codes are parallel lists: the type picker's index reads the label from
     * one and the code sent to the presenter from the other. getEducations clears and refills
     * both, so they must exist before it runs.
     */
    ArrayList<String> mEducationList;
    ArrayList<String> mEduCodeList;

    @Override
    public int getContentViewId(Bundle savedInstanceState) {
        return R.layout.activity_orgnization_info2;
    }

    /**
     * Order matters here. Views are looked up first because initIntent writes the chosen-org bar.
     * initListener registers on the adapter built by initRcvAdapter. The pickers must exist before
     * the presenter can hand area or type lists to getAllArea and getEducations.
     */
    @Override
    public void initView() {
        mToolbar = ((Toolbar) findViewById(R.id.bb_toolbar));
        mToolbar.setTitle("选择机构信息");
        mRcvOrg = ((RecyclerView) findViewById(R.id.rcv_org));
        mEtOrgSearch = ((ImputBoxView2) findViewById(R.id.et_org_search));
        mTvSearchOrCancel = (TextView) findViewById(R.id.tv_search_or_cancel);
        mTvArea = ((TextView) findViewById(R.id.tv_area_select_data));
        mTvType = ((TextView) findViewById(R.id.tv_type_select_data));
        mIvArea = ((ImageView) findViewById(R.id.iv_drapdown_area));
        mIvType = ((ImageView) findViewById(R.id.iv_drapdown_type));
        mLlEdit = (RelativeLayout) findViewById(R.id.ll_edit);
        mLlChecked = (LinearLayout) findViewById(R.id.ll_checked);
        mTvChecked = ((TextView) findViewById(R.id.tv_checked));
        mViewAlpha = findViewById(R.id.view_bg);
        mRlImput = (RelativeLayout) findViewById(R.id.rl_imput);
        mRlArea = ((RelativeLayout) findViewById(R.id.rl_area));
        mRlType = ((RelativeLayout) findViewById(R.id.rl_type));
        screenHeight = this.getWindowManager().getDefaultDisplay().getHeight(); //获取屏幕高度
        keyHeight = screenHeight / 3;//弹起高度为屏幕高度的1/3
        initIntent();
        initRcvAdapter();
        initListener();
        initPicker();

        // 获取首页的数据
        mPresenter.getData(mAreacode, "", "", sPaseSize, mPageNum, false);
        //机构类型数组
        mEducationList = new ArrayList<>();
        mEduCodeList = new ArrayList<>();
    }

    /**
     * Builds the two-level area picker and the one-level type picker. Confirming either one stores
     * the new filter, resets paging to page 1, re-queries with the current keyword as a
     * non-load-more request and hides the chosen-org bar. Dismissing either one rotates its arrow
     * back.
     */
    private void initPicker() {
        mAreaPickerView = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // Skips the selection while the area data has not arrived. Example: options1 = 2
                // and options2 = 0 shows province 2's name followed directly by its first city's
                // name, with no separator, and takes mDistrictCodes[2][0] as the area code.
                if (mProvinceBeanList != null && mCityList != null && mProvinceBeanList.size() != 0 && mCityList.size() != 0) {
                    StringBuilder builder = new StringBuilder();
                    String province = mProvinceBeanList.get(options1) != null ? mProvinceBeanList.get(options1) : "";
                    String city = mCityList.get(options1).get(options2) != null ? mCityList.get(options1).get(options2) : "";
                    builder.append(province).append(city);
                    // Relies on mDistrictCodes having the same shape as mCityList; getAllArea
                    // fills both from the same presenter call.
                    mAreacode = mDistrictCodes.get(options1).get(options2);
                    mTvArea.setText(builder.toString());
                    // A new filter starts over at page 1. Page 2 onward only comes from
                    // onLoadMoreRequested.
                    mPageNum = 1;
                    mPresenter.getData(mAreacode, mInsureType, !TextUtils.isEmpty(mEtOrgSearch.getEditText().getText().toString()) ? mEtOrgSearch.getEditText().getText().toString() : "",
                        sPaseSize, mPageNum, false);
                    mLlChecked.setVisibility(View.GONE);
                }
            }
        })
            .setSubmitText("确定")//确定按钮文字
            .setCancelText("取消")//取消按钮文字
            .setTitleText("选择执业地区")//标题
            .setSubCalSize(16)//确定和取消文字大小
            .setTitleSize(16)//标题文字大小
            .setTitleColor(AppUtil.getColor(R.color.modulebase_color_glay_33))//标题文字颜色
            .setSubmitColor(AppUtil.getColor(R.color.modulebase_color_yellow_ff9600))//确定按钮文字颜色
            .setCancelColor(AppUtil.getColor(R.color.modulebase_color_gray_99))//取消按钮文字颜色
            .setTitleBgColor(0xFFFFFFFF)//标题背景颜色
            .setBgColor(AppUtil.getColor(R.color.modulebase_color_f2))//滚轮背景颜色
            .setTextColorCenter(AppUtil.getColor(R.color.modulebase_color_glay_33))//设置滚轮文字颜色
            .setTextColorOut(AppUtil.getColor(R.color.modulebase_color_gray_99))
            .setContentTextSize(16)//滚轮文字大小
            .setCyclic(false, false, false)
            .setLineSpacingMultiplier(1.8f)//设置两横线之间的间隔倍数
            .setTypeface(Typeface.DEFAULT)//设置字体样式
            .setOutSideCancelable(true)
            .isRestoreItem(true)//切换时是否还原，设置默认选中第一项。
            .build();

        //机构类型pickerview

        mEducationPickerView = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // Does nothing until getEducations has supplied the type list. A null label at the
                // chosen index also leaves the filter unchanged.
                if (mEducationList != null && mEducationList.size() != 0) {
                    String education = mEducationList.get(options1);
                    if (education != null) {
                        mSelectEduCode = mEduCodeList.get(options1);// code
                        mTvType.setText(education);
                        // The chosen code becomes the type filter for this query and every later
                        // one, including load-more pages.
                        mInsureType = mSelectEduCode;
                        mPageNum = 1;
                        mPresenter.getData(mAreacode, mInsureType, !TextUtils.isEmpty(mEtOrgSearch.getEditText().getText().toString()) ? mEtOrgSearch.getEditText().getText().toString() : "",
                            sPaseSize, mPageNum, false);

                        mLlChecked.setVisibility(View.GONE);
                    }
                }
            }
        })
            .setSubmitText("确定")//确定按钮文字
            .setCancelText("取消")//取消按钮文字
            .setTitleText("选择公司类型")//标题
            .setSubCalSize(16)//确定和取消文字大小
            .setTitleSize(16)//标题文字大小
            .setTitleColor(AppUtil.getColor(R.color.modulebase_color_glay_33))//标题文字颜色
            .setSubmitColor(AppUtil.getColor(R.color.modulebase_color_yellow_ff9600))//确定按钮文字颜色
            .setCancelColor(AppUtil.getColor(R.color.modulebase_color_gray_99))//取消按钮文字颜色
            .setTitleBgColor(0xFFFFFFFF)//标题背景颜色
            .setBgColor(AppUtil.getColor(R.color.modulebase_color_f2))//滚轮背景颜色
            .setTextColorCenter(AppUtil.getColor(R.color.modulebase_color_glay_33))//设置滚轮文字颜色
            .setTextColorOut(AppUtil.getColor(R.color.modulebase_color_gray_99))
            .setContentTextSize(16)//滚轮文字大小
            .setCyclic(false, false, false)
            .setLineSpacingMultiplier(1.8f)//设置两横线之间的间隔倍数
            .setTypeface(Typeface.DEFAULT)//设置字体样式
            .setOutSideCancelable(true)
            .isRestoreItem(true)//切换时是否还原，设置默认选中第一项。
            .build();

        // Dismissing a picker turns its arrow from 180 to 360 degrees, which looks the same as the
        // starting 0. This completes the 0-to-180 turn started in onClick.
        mAreaPickerView.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(Object o) {
                mIvArea.startAnimation(navRotateAnimation(180, 360));
            }
        });

        mEducationPickerView.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(Object o) {
                mIvType.startAnimation(navRotateAnimation(180, 360));
            }
        });
    }


    /**
     * Reads the current org passed by the caller under the orgNo and orgName keys. A missing or
     * empty name leaves the chosen-org bar's visibility untouched.
     */
    private void initIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            mOrgNo = intent.getStringExtra("orgNo");
            mOrgName = intent.getStringExtra("orgName");
            if (!TextUtils.isEmpty(mOrgName)) {
                mLlChecked.setVisibility(View.VISIBLE);
                mTvChecked.setText(mOrgName);
            }
        }
    }

    /**
     * Sets up a vertical list with a custom divider, and an empty view for when there are no rows.
     * A row tap shows a confirm dialog titled with the org name, and only its confirm callback
     * submits through mPresenter.orgSubmit.
     */
    private void initRcvAdapter() {
        mOrgRcvAdapter = new OrgRcvAdapter();
        LinearLayoutManager manager = new LinearLayoutManager(this);
        mRcvOrg.setLayoutManager(manager);
        manager.setOrientation(LinearLayoutManager.VERTICAL);

        DividerItemDecoration decoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        decoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.sp_org_pick_list));
        mRcvOrg.addItemDecoration(decoration);
        mRcvOrg.setAdapter(mOrgRcvAdapter);
        View emptyView = LayoutInflater.from(mContext).inflate(R.layout.empty_org_list, null);
        mOrgRcvAdapter.setEmptyView(emptyView);
        mOrgRcvAdapter.setOnOrgItemClickListener(new OrgRcvAdapter.OnOrgItemClickListener() {
            @Override
            public void onClick(final String orgName, final String orgNo) {
                //点击了了机构item
                new BbBuild().makeConfirmListener(new Callback.BbDialogConfirmListener() {
                    @Override
                    public void confrim() {//点击提交
                        mPresenter.orgSubmit(orgName, orgNo);
                    }
                }).makeTitle("确认选择机构")
                    .makeContentTextSize(14)
                    .makeBtnTextSize(16)
                    .makeTitleTextSize(16)
                    .makeContent(orgName)
                    .makeLeftBtnText("再看看")
                    .makeLeftBtnTextColor(AppUtil.getColor(R.color.modulebase_color_yellow_ff9600))
                    .makeRightBtnText("是")
                    .build(mContext)
                    .show();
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
        mRlArea.setOnClickListener(this);
        mRlType.setOnClickListener(this);
        mEtOrgSearch.setRightClickMode(4);
        // Single-line text with a search action key, so the keyboard offers a search button that
        // the editor-action listener below handles.
        mEtOrgSearch.getEditText().setInputType(InputType.TYPE_CLASS_TEXT);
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
                // Any edit restores the first saved result set and sets the button to 取消. With
                // isSearch false, tapping the button only drops focus and hides the keyboard.
                // Paging restarts at page 1, the page that set is.
                isSearch = false;
                mTvSearchOrCancel.setText("取消");
                mOrgRcvAdapter.setDatas(mEntityBeans, false);
                mPageNum = 1;
            }
        });

        mEtOrgSearch.getEditText().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's search key runs a fresh page-1 query with all current filters,
                // closes the keyboard and hides the chosen-org bar. Returning true consumes the
                // action; other actions return false.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {//键盘的搜索监听
                    mPageNum = 1;
                    mPresenter.getData(mAreacode, mInsureType, !TextUtils.isEmpty(mEtOrgSearch.getEditText().getText().toString()) ? mEtOrgSearch.getEditText().getText().toString() : "",
                        sPaseSize, mPageNum, false);
                    Util.hideSoftInput(mContext);
                    mLlChecked.setVisibility(View.GONE);
                    return true;
                } else {
                    return false;
                }
            }
        });

        mTvSearchOrCancel.setOnClickListener(this);
        mOrgRcvAdapter.setOnLoadMoreListener(this);
        // The load-more footer uses a custom layout whose loading, failed and ended states are
        // these three child views.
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
        });
        // Treats a layout shrink of more than keyHeight as the keyboard opening, and a growth of
        // more than keyHeight as it closing. Zero bottoms, as on a first layout pass, are ignored.
        // Example with keyHeight 640: bottom going from 1800 to 1000 is a drop of 800, so the
        // overlay and button appear; going back from 1000 to 1800 hides them.
        mLlEdit.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                //old是改变之前的左上右下坐标点值，没有old的是改变之后的左上右下坐标点值
                //现在认为只要控件将Activity向上推的高度超过了1/3屏幕高，就认为软键盘弹起
                if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom) > keyHeight) {
                    mViewAlpha.setVisibility(View.VISIBLE);
                    mTvSearchOrCancel.setVisibility(View.VISIBLE);
                } else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom) > keyHeight) {
                    mViewAlpha.setVisibility(View.GONE);
                    mTvSearchOrCancel.setVisibility(View.GONE);
                    // When the keyboard closes, the search box is reset to full width and its
                    // container is redrawn.
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mEtOrgSearch.getLayoutParams();
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    mEtOrgSearch.setLayoutParams(layoutParams);
                    mRlImput.invalidate();
                }
            }
        });
    }

    /**
     * The pre-increment moves to the next page before the request, so after page 1 the first
     * scroll to the end asks for page 2. The request keeps the same area, type and keyword and
     * sets the load-more flag.
     */
    @Override
    public void onLoadMoreRequested() {
        mPresenter.getData(mAreacode, mInsureType, !TextUtils.isEmpty(mEtOrgSearch.getEditText().getText().toString()) ? mEtOrgSearch.getEditText().getText().toString() : "",
            sPaseSize, ++mPageNum, true);
    }

    @Override
    public void showListData(EntityBean[] entityBeans, boolean isLoadMore) {
        // A null page means nothing more to load. The footer switches to its end state and the
        // current rows stay.
        if (entityBeans == null) {
            mCurrentBeansLen = 0;
            mOrgRcvAdapter.loadMoreEnd();

        } else {
            // Only the first non-null result set is kept. afterTextChanged later puts it back on
            // screen.
            if (!isSaved) {
                mEntityBeans = entityBeans;//数据保存
            }
            isSaved = true;
            mCurrentBeansLen = entityBeans.length;
            // With isLoadMore true, the page goes to setDatas with true and the footer's loading
            // state is completed. Otherwise the page goes to setDatas with false.
            if (isLoadMore) {
                if (mOrgRcvAdapter != null) {
                    mOrgRcvAdapter.setDatas(entityBeans, true);
                    mOrgRcvAdapter.loadMoreComplete();
                    mOrgRcvAdapter.notifyDataSetChanged();
                }
            } else {
                if (mOrgRcvAdapter != null) {
                    mOrgRcvAdapter.setDatas(entityBeans, false);
                }
            }
            // A short page ends paging. With a page size of 50, a page of 37 rows stops further
            // load-more calls, while a full page of 50 keeps them on.
            if (mCurrentBeansLen < OrgInfoActivity2.sPaseSize) { //当前返回的数据长度小于设定的请求page_size
                if (mOrgRcvAdapter != null) {
                    mOrgRcvAdapter.loadMoreEnd();
                }
            }
        }
    }

    /**
     * 返回空数据
     */
    @Override
    public void showEmptyListData() {
        mOrgRcvAdapter.setDatas(null, false);
    }

    /**
     * Copies the presenter's lists into the member lists, which are the same objects handed to the
     * area picker, so the picker and onOptionsSelect read the same data. The city list and the
     * district-code list must share [province][city] indexing.
     */
    @Override
    public void getAllArea(ArrayList<String> provinceBeanList, ArrayList<List<String>> cityList, ArrayList<List<String>> districtCodes) {
        if (mProvinceBeanList != null) {
            mProvinceBeanList.clear();
            mProvinceBeanList.addAll(provinceBeanList);
        }

        if (mCityList != null) {
            mCityList.clear();
            mCityList.addAll(cityList);
        }

        if (mDistrictCodes != null) {
            mDistrictCodes.clear();
            mDistrictCodes.addAll(districtCodes);
        }

        mAreaPickerView.setPicker(mProvinceBeanList, mCityList);
    }

    /**
     * Replaces the type labels and codes and reloads the type picker. The two lists must match in
     * length and order.
     */
    @Override
    public void getEducations(ArrayList<String> educationList, ArrayList<String> eduCodeList) {
        mEducationList.clear();
        mEducationList.addAll(educationList);

        mEduCodeList.clear();
        mEduCodeList.addAll(eduCodeList);
        mEducationPickerView.setPicker(mEducationList);
    }

    /**
     * 弹框点击了确定并提交了
     *
     * @param orgName
     * @param orgNo
     */
    @Override
    public void orgChecked(String orgName, String orgNo) {
        // Raises a static flag on CourseDetail3BottomView. It then returns the org under the
        // lowercase keys orgname and orgno (the input used orgName and orgNo) with result code
        // 0xCA, which is 202, and finishes.
        CourseDetail3BottomView.isUpdateOrg = true;
        Intent intent = new Intent();
        intent.putExtra("orgname", orgName);
        intent.putExtra("orgno", orgNo);
        setResult(ORG_INFO_ACTIVITY_RESULT_CODE, intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        // Opening a picker closes the keyboard and turns that picker's arrow from 0 to 180
        // degrees.
        switch (v.getId()) {
            case R.id.rl_type:
                mEducationPickerView.show();
                Util.hideSoftInput(mContext);
                mIvType.startAnimation(navRotateAnimation(0, 180));
                break;
            case R.id.rl_area:
                mAreaPickerView.show();
                Util.hideSoftInput(mContext);
                mIvArea.startAnimation(navRotateAnimation(0, 180));
                break;
            // The button always resets paging to 1 and closes the keyboard. With isSearch set, it
            // re-runs the query with all filters; otherwise it only makes the search box
            // unfocusable.
            case R.id.tv_search_or_cancel:
                mPageNum = 1;
                if (isSearch) {
                    mPresenter.getData(mAreacode, mInsureType, !TextUtils.isEmpty(mEtOrgSearch.getEditText().getText().toString()) ? mEtOrgSearch.getEditText().getText().toString() : "",
                        sPaseSize, mPageNum, false);
                    mLlChecked.setVisibility(View.GONE);
                } else {
                    mEtOrgSearch.setFocusable(false);
                }
                Util.hideSoftInput(mContext);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Calls setFinished on the presenter after the base teardown, if a presenter exists.
        if (mPresenter != null) {
            mPresenter.setFinished();
        }
    }

    /**
     * 创建三角形旋转动画
     *
     * @param fromDegrees 源角度
     * @param toDegrees   旋转角度
     * @return 动画对象
     */
    private RotateAnimation navRotateAnimation(int fromDegrees, int toDegrees) {
        // Rotates around the view's center. fillAfter keeps the arrow at the end angle after the
        // 200 ms run, so the open and dismiss turns chain from 0 to 180 to 360.
        RotateAnimation rotateAnimation = new RotateAnimation(fromDegrees, toDegrees,
            Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(200);
        rotateAnimation.setFillAfter(true);
        return rotateAnimation;
    }
}
