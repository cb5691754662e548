/*
 * Shows a menu of personal-record entries, where each row opens its own activity and most rows
 * also send an analytics event. initEvent attaches this activity as the click listener for all
 * five rows when the view is built. In onDestroy it detaches them by passing null, before the base
 * class tears down. The screen name is reported to the tracker once, in initView2.
 */
package com.quarador.android.ouc.plugins.aboutme.personalInfo.datamanager;

import android.os.Bundle;
import android.view.View;

import com.quarador.android.ouc.R;
import com.quarador.android.ouc.modulebase.base.BaseActivity2;
import com.quarador.android.ouc.modulebase.jump.JumpRouter2;
import com.quarador.android.ouc.modulebase.utils.Tracker_Google;
import com.quarador.android.ouc.modulebase.utils.app.AppUtil;
import com.quarador.android.ouc.plugins.aboutme.personalInfo.datamanager.datadownload.activity.DataDownloadActivity;
import com.quarador.android.ouc.plugins.aboutme.personalInfo.datamanager.school.ReportInfoActivity;
import com.quarador.android.ouc.plugins.aboutme.personalInfo.datamanager.school.SchoolBookActivity;
import com.quarador.android.ouc.plugins.aboutme.personalInfo.datamanager.school.SchoolingActivity;
import com.quarador.android.ouc.plugins.aboutme.personalInfo.datamanager.scoreinfo.GkScoreActivity;

/*
    个人资料-新
 */
public class GkUserInfoActivity extends BaseActivity2 implements View.OnClickListener {
    @Override
    public void initView2() {
        // Listeners are attached before the screen name is sent, so the rows respond as soon as
        // the layout is shown.
        initEvent(true);
        Tracker_Google.getInstance().addGoogleScreenName(AppUtil.getString(R.string.string_ouc_title));
    }

    /**
     * The same list of row ids is used for attaching and detaching. A row added to only one of
     * these calls would keep or lose its listener unevenly.
     */
    private void initEvent(boolean isAdd) {
        findViewById(R.id.rl_school_roll).setOnClickListener(isAdd ? this : null);//学籍信息
        findViewById(R.id.rl_tuition_fee).setOnClickListener(isAdd ? this : null);//缴费信息
        findViewById(R.id.rl_score).setOnClickListener(isAdd ? this : null);//我的成绩
        findViewById(R.id.rl_data_download).setOnClickListener(isAdd ? this : null);//资料下载
        findViewById(R.id.rl_report_info_schooling).setOnClickListener(isAdd ? this : null);//申报信息in-school
    }

    @Override
    public int getContentViewId2(Bundle bundle) {
        return R.layout.activity_gkuser_info;
    }

    @Override
    protected String hasTitle() {
        return AppUtil.getString(R.string.string_ouc_title);
    }

    @Override
    public void onClick(View v) {
        // Each branch opens its target first and then logs a click event. The category is the same
        // title string that is also used as the screen name.
        switch (v.getId()) {
            case R.id.rl_data_download:
                //资料下载
                JumpRouter2.jump(mContext, DataDownloadActivity.class);
                addGoogleEvent(AppUtil.getString(R.string.string_ouc_title) , "click-资料下载", "");
                break;
            case R.id.rl_school_roll:
                //学籍信息
                JumpRouter2.jump(this, SchoolBookActivity.class);
                addGoogleEvent(AppUtil.getString(R.string.string_ouc_title) , "click-学籍信息", "");
                break;
            case R.id.rl_score:
                //我的成绩
                JumpRouter2.jump(mContext, GkScoreActivity.class);
                addGoogleEvent(AppUtil.getString(R.string.string_ouc_title) , "click-我的成绩", "");
                break;
            case R.id.rl_tuition_fee:
                //缴费信息
                JumpRouter2.jump(this, SchoolingActivity.class);
                addGoogleEvent(AppUtil.getString(R.string.string_ouc_title) , "click-缴费信息", "");
                break;
            // This row is the only one that opens its screen without logging an analytics event.
            case R.id.rl_report_info_schooling:
                //申报信息
                JumpRouter2.jump(this, ReportInfoActivity.class);
                break;
            default:
                break;
        }
    }

    /**
     * A thin pass-through to the shared tracker singleton, so the click handlers can stay one line
     * each.
     */
    private void addGoogleEvent(String category, String action, String label) {
        Tracker_Google.getInstance().addEvent(category, action, label);
    }

    @Override
    protected void onDestroy() {
        // Passing false sets every row's listener to null, so the views no longer hold a reference
        // to this activity.
        initEvent(false);
        super.onDestroy();
    }
}
