/*
 * Builds the study home tab: a pull-to-refresh list whose first row is a banner-and-notice header
 * and whose other rows are module views, plus a service icon and an ad dialog. init inflates and
 * wires the views in a fixed order, then creates an SFPresenter that requests ads and the page
 * layout. Results come back through the SFView setters, which pass them to the header, the adapter
 * or StudyAdDialog. The swipe layout's spinner serves as the loading indicator. onResume, onPause
 * and onDestory start or stop the header's automatic switching.
 */
package com.quarador.android.tab.study;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.FormParameter;
import com.quarador.android.LFView;
import com.quarador.android.ouc.R;
import com.quarador.android.ouc.modulebase.utils.ScreenUnit;
import com.quarador.android.ouc.modulebase.utils.Tracker_Google;
import com.quarador.android.ouc.modulebase.utils.alert.AlertUtil;
import com.quarador.android.ouc.modulebase.utils.alert.DialogUtil;
import com.quarador.android.ouc.modulebase.utils.net.NetUtil;
import com.quarador.android.ouc.modulebase.widget.view.BBswipeRefreshLayout;
import com.quarador.android.ouc.modulestudy.eduattainment.pview.SFView;
import com.quarador.android.ouc.plugins.dealsituation.moduletype.StudyMultipleItem;
import com.quarador.android.ouc.plugins.dealsituation.moduletype.moduleview.StudyHeadView;
import com.quarador.android.tab.study.AdHelper.StudyAdDialog;

import java.util.ArrayList;

public class StudyFragment extends LFView implements SwipeRefreshLayout.OnRefreshListener, SFView {

    public static final String TAG = "StudyFragment";

    private View mRootView;
    private ImageView mIvServer;

    private BBswipeRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private SFPresenter mPresenter;
    private Context mCxt;
    private StudyHeadView mHeadView;
    private StudyRcvAdapter mStudyAdapter;

    //状态栏
    private LinearLayout mLlStatusBar;

    public StudyFragment(Context context) {
        super(context);
        mCxt = context;
    }

    @Override
    public FormParameter getFormParameter() {
        FormParameter formParameter = new FormParameter();
        // The host title bar is turned off; initTitle finds the service icon in this fragment's
        // own layout.
        formParameter.setShowtitle(false);
        return formParameter;
    }

    @Override
    public View getView() {
        return mRootView;
    }

    @Override
    public void init() {
        mRootView = View.inflate(mCxt, R.layout.fragment_study, null);
        // The click listener reads mPresenter only when the icon is clicked, and by then
        // initMvpStructure has assigned it.
        initTitle();

        mRefreshLayout = mRootView.findViewById(R.id.srl_studyfragment);
        mRecyclerView = mRootView.findViewById(R.id.rlv_studyfragment);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mCxt));
        mLlStatusBar = mRootView.findViewById(R.id.ll_status_bar);
        setStatusMargin();

        // bindAdapter must run before initHeadView, which adds the header to mStudyAdapter. The
        // adapter's position-to-data mapping assumes this single header.
        bindAdapter();
        initHeadView();
        regEvent();
        // The presenter is created after all views exist, because its init at once starts the ad
        // request that calls back into them.
        initMvpStructure();

        // The layout request runs alongside init's ad request, and both share the refresh spinner.
        mPresenter.requestData();
        //google分析
        Tracker_Google.getInstance().addGoogleScreenName("学习首页");
    }

    private void setStatusMargin() {
        // On KITKAT and later the spacer is set to the status bar height; on older versions the
        // layout's own height is kept.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUnit.getStatusBarHeight(mCxt));
            mLlStatusBar.setLayoutParams(params);
        }
    }

    private void bindAdapter() {
        mStudyAdapter = new StudyRcvAdapter(new ArrayList<StudyMultipleItem>(10));
        mRecyclerView.setAdapter(mStudyAdapter);
    }

    private void initMvpStructure() {
        mPresenter = new SFPresenter(this);
        // mContext must be set before init, because the requests and the activity launch read it.
        mPresenter.mContext = mCxt;
        mPresenter.init();
    }

    private void regEvent() {
        if (mRefreshLayout != null) {
            mRefreshLayout.setOnRefreshListener(this);
        }
    }

    private void initHeadView() {
        mHeadView = new StudyHeadView(mCxt);
        mStudyAdapter.addHeaderView(mHeadView);
    }

    public void stopPicTask() {
        // Null checks make these lifecycle calls harmless before init has created the header.
        if (mHeadView != null)
            mHeadView.stopAutoSwitch();
    }

    public void onResume() {
        if (mHeadView != null)
            mHeadView.startAutoSwitch();
    }

    public void onPause() {
        if (mHeadView != null)
            mHeadView.stopAutoSwitch();
    }

    public void onDestory() {
        stopPicTask();
    }

    private void initTitle() {
        mIvServer = mRootView.findViewById(R.id.iv_server);
        mIvServer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.toClientServerActivity();
            }
        });
    }

    @Override
    public void onRefresh() {
        // Without a network the swipe gesture has already turned the spinner on, so it is turned
        // off here. A refresh reloads only the page layout, not the ads.
        if (!NetUtil.isNetWorkEnable(mCxt)) {
            showToast(mCxt.getString(com.briremex.R.string.modulebase_string_network_error));
            dismissLoadingDialog();
            return;
        }
        mPresenter.requestData();
    }

    @Override
    public void refresh() {

    }

    @Override
    public void refreshByTime() {

    }

    @Override
    public void showToast(String message) {
        AlertUtil.showToast(message, Toast.LENGTH_SHORT);
    }

    @Override
    public void showSnackbar(String message) {
        AlertUtil.showSnackbar(mRootView, message);
    }

    @Override
    public void showLoadingEmpty() {

    }

    @Override
    public void showLoadingError() {

    }

    @Override
    public void showLoadingDialog() {
        // The loading indicator is the swipe spinner; the null check covers calls made before init
        // finds it.
        if (mRefreshLayout != null)
            mRefreshLayout.setRefreshing(true);
    }

    @Override
    public void dismissLoadingDialog() {
        if (mRefreshLayout != null)
            mRefreshLayout.setRefreshing(false);
    }

    @Override
    public void setHeadViewData(EntityBean[] noticeBeans, EntityBean[] bannerBeans) {
        // The argument order is swapped here: the header takes banners first and notices second.
        if (mHeadView != null)
            mHeadView.setData(bannerBeans, noticeBeans);
    }

    @Override
    public void setAdData(EntityBean[] entityBeans) {

        // A null or empty ad list shows no dialog.
        if (entityBeans == null || entityBeans.length == 0)
            return;

        StudyAdDialog.AdData adData = new StudyAdDialog.AdData();
        adData.beans = entityBeans;

        StudyAdDialog.showAdDialog(mCxt, adData, new StudyAdDialog.AdListener() {
            @Override
            public void onNext() {

            }

            @Override
            public void close() {
                // Closing dismisses the ad dialog through the DialogUtil singleton; onNext does
                // nothing.
                DialogUtil.getInstance().dismiss();
            }
        });
    }

    @Override
    public void setRcyData(EntityBean[] moduleBeans) {
        // The adapter ignores null or empty input and keeps its current rows.
        if (mStudyAdapter != null)
            mStudyAdapter.setData(moduleBeans);
    }
}
