/*
 * Shows school cost details (major name, batch name and a list of payment items), or a hint when
 * there are none. initView2 finds the views, binds the adapter and requests data. The presenter
 * answers with parceSchoolingData or notHasSchoolingInfo, which switch between the details block
 * and a view inflated from a ViewStub. Code 2 turns the hint into a link opened through
 * JumpRouter2, and a payment item reports its URL through toPay, which also routes through
 * JumpRouter2. Both paths then close the activity, and onLoadReset requests the data again.
 */
package com.quarador.android.ouc.plugins.aboutme.personalInfo.datamanager.school;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.ouc.R;
import com.quarador.android.ouc.modulebase.base.BaseActivity2;
import com.quarador.android.ouc.modulebase.base.web.bbwebsupport.WebParams;
import com.quarador.android.ouc.modulebase.cachepool.CachePools;
import com.quarador.android.ouc.modulebase.jump.JumpRouter2;
import com.quarador.android.ouc.modulebase.utils.app.AppUtil;
import com.quarador.android.ouc.plugins.aboutme.personalInfo.datamanager.school.adapter.SchoolingRcvAdapter;
import com.quarador.android.ouc.plugins.aboutme.personalInfo.datamanager.school.pv.SchoolingPresenter;
import com.quarador.android.ouc.plugins.aboutme.personalInfo.datamanager.school.pv.SchoolingView;

public class SchoolingActivity extends BaseActivity2<SchoolingPresenter> implements SchoolingView, View.OnClickListener, SchoolingRcvAdapter.IToPayListener {
    private View mNoneInfor;
    private View mSchoolingView;
    private TextView mTvProfName, mTvSchBetach;
    private RecyclerView mRcv;
    private SchoolingRcvAdapter mRcvAdapter;


    @Override
    protected String hasTitle () {
        return AppUtil.getString(R.string.app_string_school_cost);
    }

    @Override
    public int getContentViewId2 (Bundle savedInstanceState) {
        return R.layout.app_activity_schooling;
    }

    @Override
    public void initView2 () {
        mSchoolingView = findViewById(R.id.rl_schooling_view);
        mTvProfName = findViewById(R.id.tv_prof_name_value_schooling);
        mTvSchBetach = findViewById(R.id.tv_school_batch_value_schooling);
        mRcv = findViewById(R.id.rcv_schooling);
        bindAdapter();
        mPresenter.requestData();
    }

    @Override
    public void parceSchoolingData (EntityBean entity) {
        // The bean is read by key: majorname and batchname fill the two labels and the pay_info
        // array becomes the list rows; entity itself is used without a null check.
        String majorname = entity.getString("majorname");
        String batchname = entity.getString("batchname");
        EntityBean[] entityBeans = entity.getBeans("pay_info");
        if (mTvProfName != null) {
            mTvProfName.setText(majorname);
        }
        if (mTvSchBetach != null) {
            mTvSchBetach.setText(batchname);
        }
        if (mRcvAdapter != null) {
            mRcvAdapter.setData(entityBeans);
        }
        // Hides the fallback only if an earlier notHasSchoolingInfo call inflated it.
        if (mNoneInfor != null) {
            mNoneInfor.setVisibility(View.GONE);
        }
        if (mSchoolingView != null) {
            mSchoolingView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void notHasSchoolingInfo (int code, String msg) {
        // A ViewStub inflates only once, so the inflated view is kept and later shown again.
        if (mNoneInfor == null) {
            mNoneInfor = ((ViewStub) findViewById(R.id.vs_scllooling)).inflate();
        } else {
            mNoneInfor.setVisibility(View.VISIBLE);
        }
        ReportTextView reportHint = mNoneInfor.findViewById(R.id.tv_report_hint_schooling);
        // Code 2 highlights the hint and stores the msg URL in its tag for onClick; other codes
        // show a plain unpaid-info message and remove the click listener.
        if (code == 2) {
            reportHint.setText(AppUtil.getString(R.string.app_string_report), true);
            reportHint.setTag(reportHint.getId(), msg);
            reportHint.setOnClickListener(this);
        } else {
            reportHint.setText(AppUtil.getString(R.string.app_string_gk_un_payment_info), false);
            reportHint.setOnClickListener(null);
        }
        // The whole details block is hidden, not just the list.
        if (mSchoolingView != null) {
            mSchoolingView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick (View view) {
        String tag = String.valueOf(view.getTag(view.getId()));
        if (!TextUtils.isEmpty(tag)) {
            //加载外部URL
            WebParams params = CachePools.getParcelable(WebParams.class);
            params.mWebUrl = tag;
            JumpRouter2.jumpThirdWeb(SchoolingActivity.this,params);
            finish();
        }
    }

    @Override
    public void toPay (String url) {
        // An empty or null URL from the adapter does nothing; otherwise the activity navigates and
        // closes.
        if (!TextUtils.isEmpty(url)) {
            JumpRouter2.jump(this, "2", "2023", url);
            finish();
        }
    }

    @Override
    public void onLoadReset () {
        // Retries by requesting the data again, as initView2 does.
        mPresenter.requestData();
    }

    private void bindAdapter () {
        mRcvAdapter = new SchoolingRcvAdapter();
        // Registers this activity as the adapter's pay listener, the only path by which toPay is
        // reached.
        mRcvAdapter.setPayListener(this);
        mRcv.setLayoutManager(new LinearLayoutManager(this));
        mRcv.setAdapter(mRcvAdapter);
    }
}
