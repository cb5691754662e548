/*
 * Shows school information as a list, or a hint when there is none. initView2 finds the
 * RecyclerView, binds the adapter and asks the presenter for data. The presenter answers with
 * parceSchoolBookInfor, which fills the adapter and shows the list, or with notHasSchoolBookInfo,
 * which hides the list and shows a hint from a ViewStub. Only code 2 makes the hint a tappable
 * link; its URL opens through JumpRouter2 and the activity then closes. onLoadReset requests the
 * data again.
 */
package com.quarador.android.ouc.plugins.aboutme.personalInfo.datamanager.school;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.ouc.R;
import com.quarador.android.ouc.modulebase.base.BaseActivity2;
import com.quarador.android.ouc.modulebase.base.web.bbwebsupport.WebParams;
import com.quarador.android.ouc.modulebase.cachepool.CachePools;
import com.quarador.android.ouc.modulebase.jump.JumpRouter2;
import com.quarador.android.ouc.modulebase.utils.app.AppUtil;
import com.quarador.android.ouc.plugins.aboutme.personalInfo.datamanager.school.adapter.SchoolBookRcvAdapter;
import com.quarador.android.ouc.plugins.aboutme.personalInfo.datamanager.school.pv.SchoolBookPresenter;
import com.quarador.android.ouc.plugins.aboutme.personalInfo.datamanager.school.pv.SchoolBookView;

public class SchoolBookActivity extends BaseActivity2<SchoolBookPresenter> implements SchoolBookView
, View.OnClickListener
{
    private View mNoneInfor;
    private RecyclerView mRcv;
    private SchoolBookRcvAdapter mRcvAdapter;

    @Override
    protected String hasTitle () {
        return AppUtil.getString(R.string.app_string_school_info);
    }

    @Override
    public int getContentViewId2 (Bundle savedInstanceState) {
        return R.layout.app_activity_school_book;
    }

    @Override
    public void initView2 () {
        mRcv = findViewById(R.id.rcv_school_book_app);
        // bindAdapter dereferences mRcv, so it must run after the lookup above and before the
        // request whose result fills the adapter.
        bindAdapter();
        mPresenter.requestData();
    }

    @Override
    public void parceSchoolBookInfor (EntityBean entityBean) {
        if(mRcvAdapter != null){
            mRcvAdapter.setData(entityBean);
        }
        // The fallback view exists only if notHasSchoolBookInfo ran before, hence the null check.
        if(mNoneInfor != null) {mNoneInfor.setVisibility(View.GONE);}
        if(mRcv != null) mRcv.setVisibility(View.VISIBLE);

    }

    @Override
    public void notHasSchoolBookInfo (int code, String msg) {
        // The stub can be inflated only once; later calls reuse the inflated view and make it
        // visible.
        if (mNoneInfor == null) {
            mNoneInfor = ((ViewStub) findViewById(R.id.vs_none_infor_school_info)).inflate();
        } else {
            mNoneInfor.setVisibility(View.VISIBLE);
        }
        /**提示语，有报名URL需要添加下划线或者显示金黄色*/
        ReportTextView reportHint = mNoneInfor.findViewById(R.id.tv_report_hint_schooling);
        // With code 2 the hint is highlighted and the msg URL is kept in its tag for onClick. Any
        // other code shows a plain verification message and removes the click listener, so a tag
        // left by an earlier code-2 call cannot be tapped.
        if(code == 2){
            reportHint.setText(AppUtil.getString(R.string.app_string_report),true);
            reportHint.setTag(reportHint.getId(), msg);
            reportHint.setOnClickListener(this);
        }else{
            reportHint.setText(AppUtil.getString(R.string.app_string_report_infor_verify), false);
            reportHint.setOnClickListener(null);
        }
        if(mRcv != null) mRcv.setVisibility(View.GONE);
    }

    @Override
    public void onClick (View view) {
        // Reads the URL stored by notHasSchoolBookInfo, keyed by the view's own id.
        String tag = String.valueOf(view.getTag(view.getId()));
        if (!TextUtils.isEmpty(tag)) {
            //加载外部URL
            WebParams params = CachePools.getParcelable(WebParams.class);
            params.mWebUrl = tag;
            JumpRouter2.jumpThirdWeb(SchoolBookActivity.this,params);
            // The activity closes after the external page is opened.
            finish();
        }
    }

    @Override
    public void onLoadReset () {
        mPresenter.requestData();
    }

    private void bindAdapter(){
        mRcvAdapter = new SchoolBookRcvAdapter();
        mRcv.setLayoutManager(new LinearLayoutManager(this));
        mRcv.setAdapter(mRcvAdapter);
    }
}
