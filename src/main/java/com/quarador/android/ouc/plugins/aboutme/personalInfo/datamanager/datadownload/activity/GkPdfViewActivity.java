/*
 * Shows one PDF document full-screen, titled with its name. On first start the name and file URL
 * come from the launching intent's extras, and after recreation they come from the saved instance
 * state. onSaveInstanceState writes them under the same "dataname" and "url" keys that
 * getContentViewId2 reads back. initView2 loads the URL into the widget, and onDestroy releases
 * it.
 */
package com.quarador.android.ouc.plugins.aboutme.personalInfo.datamanager.datadownload.activity;

import android.content.Intent;
import android.os.Bundle;

import com.quarador.android.ouc.R;
import com.quarador.android.ouc.modulebase.base.BaseActivity2;
import com.quarador.android.ouc.modulebase.utils.Tracker_Google;
import com.quarador.android.ouc.modulebase.widget.pdf.PDFWidget;

/**
 * pdf浏览
 */

public class GkPdfViewActivity extends BaseActivity2 {

    private PDFWidget mPdfView;

    private String mDataName, mFileUrl;

    @Override
    public int getContentViewId2(Bundle savedInstanceState) {
        // Saved state is read before the intent so that a recreated screen keeps the values it was
        // showing.
        if(savedInstanceState != null){
            mDataName = savedInstanceState.getString("dataname");
            mFileUrl = savedInstanceState.getString("url");
        }else {
            getExtraData();
        }
        return R.layout.activity_gk_pdf_view;
    }

    private void getExtraData() {
        Intent intent = getIntent();
        if(intent != null){
            Bundle bundle = intent.getExtras();
            mDataName = bundle.getString("dataname");
            mFileUrl = bundle.getString("url");
        }
    }

    @Override
    public void initView2() {
        mPdfView = (PDFWidget) findViewById(R.id.pdf_data);
        initPDF();
        //上报
        Tracker_Google.getInstance().addGoogleScreenName("示例机构-资料下载-" + mDataName + "-资料详情");
    }

    private void initPDF() {
        mPdfView.load(mFileUrl);
    }

    @Override
    protected String hasTitle() {
        return mDataName;
    }

    @Override
    protected int hasRightIvBtn() {
        return super.hasRightIvBtn();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("dataname", mDataName);
        outState.putString("url", mFileUrl);
    }

    @Override
    protected void onDestroy() {
        // mPdfView is set only in initView2, so this check covers a destroy that comes before the
        // view was found.
        if(mPdfView != null){
            mPdfView.release();
        }
        super.onDestroy();
    }
}
