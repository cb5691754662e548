/*
 * Shows registration information in a web view, or a fallback hint when there is none.
 * performLoadWeb asks the presenter for data. The presenter answers through toLoadReportInfo,
 * which loads the URL and shows the web view, or through notHasReportInfo, which hides the web
 * view and shows a hint inflated from a ViewStub. The hint keeps a URL in its tag; tapping it
 * opens that URL through JumpRouter2 and closes this activity.
 */
package com.quarador.android.ouc.plugins.aboutme.personalInfo.datamanager.school;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;

import com.quarador.android.ouc.R;
import com.quarador.android.ouc.modulebase.base.BaseWebActivity;
import com.quarador.android.ouc.modulebase.base.web.bbwebsupport.WebParams;
import com.quarador.android.ouc.modulebase.base.web.core.BbWebView;
import com.quarador.android.ouc.modulebase.base.web.core.bridge.BaseBridge;
import com.quarador.android.ouc.modulebase.cachepool.CachePools;
import com.quarador.android.ouc.modulebase.jump.JumpRouter2;
import com.quarador.android.ouc.modulebase.utils.app.AppUtil;
import com.quarador.android.ouc.plugins.aboutme.personalInfo.datamanager.school.pv.ReportProsenter;
import com.quarador.android.ouc.plugins.aboutme.personalInfo.datamanager.school.pv.ReportView;

public class ReportInfoActivity extends BaseWebActivity<ReportProsenter> implements ReportView {


    private BbWebView mWebView;
    private View mNoneView;

    @Override
    protected String getWebTitle () {
        return "报名信息";
    }

    @Override
    protected int getLayoutResourceId (Bundle savedInstanceState) {
        return R.layout.app_activity_report_infor;
    }

    @Override
    protected void initView () {
        mWebView = findViewById(R.id.wv_report_infor_school);
    }

    @Override
    public BbWebView getWebView () {
        return mWebView;
    }

    @Override
    protected BaseBridge getWebBridge () {
        // No bridge object is given to the base web activity.
        return null;
    }

    @Override
    protected void performLoadWeb () {
        mPresenter.requestData();
    }

    @Override
    public void onClick (View view) {
        // notHasReportInfo stores the URL keyed by the view's own id, so it is read back with that
        // same id.
        String tag = String.valueOf(view.getTag(view.getId()));
        if (!TextUtils.isEmpty(tag)) {
            //加载外部URL
            WebParams params = CachePools.getParcelable(WebParams.class);
            params.mWebUrl = tag;
            JumpRouter2.jumpThirdWeb(ReportInfoActivity.this, params);
            // The activity closes once the external page has been opened.
            finish();
        }
    }

    @Override
    public void notHasReportInfo (String msg) {
        // A ViewStub can be inflated only once, so the first call inflates it and keeps the
        // result; later calls just make that view visible again.
        if (mNoneView == null) {
            mNoneView = ((ViewStub) findViewById(R.id.vs_report_infor_school)).inflate();
        } else {
            mNoneView.setVisibility(View.VISIBLE);
        }
        /**提示语，有报名URL需要添加下划线或者显示金黄色*/
        ReportTextView reportHint = mNoneView.findViewById(R.id.tv_report_hint_schooling);
        reportHint.setTag(reportHint.getId(), msg);
        // Passing true colours and underlines the last three characters of the hint so they read
        // as a link.
        reportHint.setText(AppUtil.getString(R.string.app_string_report), true);
        reportHint.setOnClickListener(this);
        if (mWebView != null) mWebView.setVisibility(View.GONE);
    }

    @Override
    public void toLoadReportInfo (String report_url) {
        // The fallback view is hidden only if it was ever inflated.
        loadUrl(report_url);
        if (mNoneView != null) {
            mNoneView.setVisibility(View.GONE);
        }
        if (mWebView != null) {
            mWebView.setVisibility(View.VISIBLE);
        }
    }
}
