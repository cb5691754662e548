/*
 * Shows the student's school-roll record on one of two ViewStub layouts, chosen when the presenter
 * calls showData. A null or empty array, or a first bean that carries a "url" value, selects the
 * notice layout. Any other array fills the record layout from its first bean. The model sets "url"
 * to either a sign-up link or the marker "3", which the notice layout shows as a record still
 * under review.
 */
package com.quarador.android.ouc.plugins.aboutme.personalInfo.datamanager.schoolrollinfo;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.ouc.R;
import com.quarador.android.ouc.modulebase.base.BaseActivity2;
import com.quarador.android.ouc.modulebase.base.web.bbwebsupport.WebParams;
import com.quarador.android.ouc.modulebase.cachepool.CachePools;
import com.quarador.android.ouc.modulebase.jump.JumpRouter2;
import com.quarador.android.ouc.modulebase.utils.Tracker_Google;

public class SchoolRollActivity extends BaseActivity2<SchoolRollPresenter> implements ISchoolRollView{

    @Override
    public int getContentViewId2(Bundle savedInstanceState) {
        return R.layout.activity_school_roll;
    }

    @Override
    protected String hasTitle() {
        return "学籍信息";
    }

    @Override
    public void initView2() {
        Tracker_Google.getInstance().addGoogleScreenName("国开保险学院-学籍信息");
    }

    @Override
    public void showData(final EntityBean[] params) {

        // A non-null "url" on the first bean means the model found no record and sent a link or a
        // status marker instead, so this check wins over any other fields.
        if (params == null || params.length == 0 || params[0].getString("url") != null){

            // Inflating a ViewStub replaces it in the view tree, so this lookup finds the stub
            // only on the first showData call for this activity.
            View emptyView = ((ViewStub)findViewById(R.id.vs_empty)).inflate();
            emptyView.setVisibility(View.VISIBLE);
            TextView tvNoticeHead = (TextView) emptyView.findViewById(R.id.tv_notice_head);
            TextView tvToSignUp = (TextView) emptyView.findViewById(R.id.tv_to_sign_up);
            TextView tvNoData = (TextView) emptyView.findViewById(R.id.tv_no_data);

            // setFlags replaces all of the paint's flags, so anti-aliasing is set again on the
            // next line after the underline that makes the text read as a link.
            tvToSignUp.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            tvToSignUp.getPaint().setAntiAlias(true);
            tvNoData.setText("暂无学籍信息");
            // The marker "3" replaces the default texts and hides the link, because there is no
            // URL to open.
            if (params != null && params.length != 0 && "3".equals(params[0].getString("url"))){
                tvNoticeHead.setText("报名信息审核中");
                tvNoData.setText("学籍信息还未注册");
                tvToSignUp.setVisibility(View.GONE);
            }

            // With no data at all there is no link either, so only the default no-record text is
            // shown.
            if (params == null || params.length == 0){
                tvToSignUp.setVisibility(View.GONE);
            }

            // The click only matters while the link is visible, that is, when the first bean holds
            // a real URL. Web parameters are taken from the cache pool and pointed at that URL
            // before the jump.
            tvToSignUp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    WebParams webParams = CachePools.getParcelable(WebParams.class);
                    webParams.mWebUrl = params != null && params.length != 0 ? params[0].getString("url") : null;
                    JumpRouter2.jumpThirdWeb(mContext, webParams);
                }
            });
        } else {
            // Record branch: params holds at least one bean and the first has no "url". Only
            // params[0] is shown and any further beans are ignored.
            View emptyView = ((ViewStub)findViewById(R.id.vs_gk_school_roll)).inflate();
            emptyView.setVisibility(View.VISIBLE);

            TextView txt_major_name = (TextView) emptyView.findViewById(R.id.tv_major_name);
            TextView txt_arrange = (TextView) emptyView.findViewById(R.id.tv_arrange);
            TextView txt_batch_name = (TextView) emptyView.findViewById(R.id.tv_batch_name);
            TextView txt_study_no = (TextView) emptyView.findViewById(R.id.tv_studno);
            TextView txt_class_name = (TextView) emptyView.findViewById(R.id.tv_classname);
            TextView txt_school_system = (TextView) emptyView.findViewById(R.id.tv_school_system);
            TextView txt_state = (TextView) emptyView.findViewById(R.id.tv_state);
            TextView txt_study_center = (TextView) emptyView.findViewById(R.id.tv_study_center);
            TextView txt_teachp_name = (TextView) emptyView.findViewById(R.id.tv_teachp_name);
            TextView txt_teach_no = (TextView) emptyView.findViewById(R.id.tv_teachpno);

            txt_major_name.setText(params[0].getString("majorname"));
            txt_arrange.setText(params[0].getString("arrange"));
            txt_batch_name.setText(params[0].getString("batchname"));
            txt_study_no.setText(params[0].getString("studno"));
            txt_class_name.setText(params[0].getString("classname"));
            txt_school_system.setText(params[0].getString("schoolsystem"));
            txt_state.setText(params[0].getString("state"));
            txt_study_center.setText(params[0].getString("learningcenter"));
            txt_teachp_name.setText(params[0].getString("teachingpointname"));
            txt_teach_no.setText(params[0].getString("teachingpointno"));

        }
    }
}
