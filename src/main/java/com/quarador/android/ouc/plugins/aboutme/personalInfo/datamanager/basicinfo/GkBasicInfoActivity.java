/*
 * Shows the signed-in learner's basic profile, or a notice screen when no profile is available.
 * The presenter passes an EntityBean array to showData, which inflates one of two ViewStubs. If
 * the first bean has no "url" value, it is real profile data and its string fields are copied into
 * text views. Otherwise the empty layout appears with an underlined sign-up link. The model marks
 * non-data states with a single bean carrying "url": either a web address to open, or the marker
 * "3" for a registration under review.
 */
package com.quarador.android.ouc.plugins.aboutme.personalInfo.datamanager.basicinfo;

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

/**
 * 个人中心-个人信息管理-基本信息
 */
public class GkBasicInfoActivity extends BaseActivity2<GkBasicInfoPresenter> implements IGkBasicInfoView {
    /**
     * Root of the inflated empty-state layout; it is set only when showData takes the non-data
     * branch.
     */
    private View mVsEmpty;
    /**
     * Root of the inflated profile layout; it is set only when showData receives real profile
     * data.
     */
    private View mVsBasicInfo;

    @Override
    public int getContentViewId2(Bundle savedInstanceState) {
        return R.layout.activity_gkbasic_info;
    }

    @Override
    protected String hasTitle() {
        return "基本信息";
    }

    @Override
    public void initView2() {
        //google统计
        Tracker_Google.getInstance().addGoogleScreenName("国开保险学院-基本信息");

    }

    @Override
    public void showData(final EntityBean[] params) {
        // A url value marks a state bean from the model, so only a non-empty array whose first
        // bean lacks it counts as profile data. A null or empty array falls through to the empty
        // layout.
        if (params != null && params.length != 0 && (params[0].getString("url") == null)) {
            EntityBean bean = params[0];
            //成功加载基本信息数据所显示的布局
            mVsBasicInfo = ((ViewStub) findViewById(R.id.vs_basic_info)).inflate();
            mVsBasicInfo.setVisibility(View.VISIBLE);
            TextView mTvName = (TextView) mVsBasicInfo.findViewById(R.id.tv_name);//姓名
            TextView mTvSex = (TextView) mVsBasicInfo.findViewById(R.id.tv_sex);//性别
            TextView mTvNation = (TextView) mVsBasicInfo.findViewById(R.id.tv_nation);//民族
            TextView mTvOrigin = (TextView) mVsBasicInfo.findViewById(R.id.tv_origin);//籍贯
            TextView mTvBirth = (TextView) mVsBasicInfo.findViewById(R.id.tv_birth);//出生日期
            TextView mTvCardType = (TextView) mVsBasicInfo.findViewById(R.id.tv_card_type);//证件类型
            TextView mTvCardNo = (TextView) mVsBasicInfo.findViewById(R.id.tv_card_no);//证件号码
            TextView mTvPlitical = (TextView) mVsBasicInfo.findViewById(R.id.tv_plitical);//政治面貌
            TextView mTvMarry = (TextView) mVsBasicInfo.findViewById(R.id.tv_marry);//婚姻状况
            TextView mTvQualification = (TextView) mVsBasicInfo.findViewById(R.id.tv_qualification);//录取学历
            TextView mTvEmail = (TextView) mVsBasicInfo.findViewById(R.id.tv_email);//邮箱地址
            TextView mTvPhone = (TextView) mVsBasicInfo.findViewById(R.id.tv_phone);//手机号
            TextView mTvZip_code = (TextView) mVsBasicInfo.findViewById(R.id.tv_zip_code);//邮编
            TextView mTvAddress = (TextView) mVsBasicInfo.findViewById(R.id.tv_address);//住址
            // Server keys map to labels as the inline comments say; note that "area" fills the
            // native-place field and "beforearrange" fills the admission qualification field.
            mTvName.setText(bean.getString("name"));
            mTvSex.setText(bean.getString("sex"));
            mTvNation.setText(bean.getString("nation"));
            mTvOrigin.setText(bean.getString("area"));
            mTvBirth.setText(bean.getString("birthday"));
            mTvCardType.setText(bean.getString("cardtype"));
            mTvCardNo.setText(bean.getString("cardno"));
            mTvPlitical.setText(bean.getString("political"));
            mTvMarry.setText(bean.getString("marriage"));
            mTvQualification.setText(bean.getString("beforearrange"));
            mTvEmail.setText(bean.getString("email"));
            mTvPhone.setText(bean.getString("mobilephone"));
            mTvZip_code.setText(bean.getString("zipcode"));
            mTvAddress.setText(bean.getString("postaladdress"));

        } else {
            // Reached for null or empty input, for a sign-up url bean and for the "3" review
            // marker; all of them share this layout and only the texts differ.
            mVsEmpty = ((ViewStub) findViewById(R.id.vs_empty)).inflate();
            mVsEmpty.setVisibility(View.VISIBLE);
            final TextView mNoticeHead = (TextView) mVsEmpty.findViewById(R.id.tv_notice_head);//顶部提示
            final TextView mNotice = (TextView) mVsEmpty.findViewById(R.id.tv_no_data);//入口书查询不到数据
            final TextView mToSignUp = (TextView) mVsEmpty.findViewById(R.id.tv_to_sign_up);//去报名网页入口
            // setFlags replaces every paint flag with the underline flag alone, which is why
            // anti-aliasing is switched back on in the next step.
            mToSignUp.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);//给textview加下划线，
            mToSignUp.getPaint().setAntiAlias(true);//去锯齿
            //如果是返回的3说明报名信息正在审核中
            if (params != null && params.length != 0 && "3".equals(params[0].getString("url"))) {
                mNoticeHead.setText("报名信息审核中");
                mNotice.setText("学籍信息还未注册");
                mToSignUp.setVisibility(View.GONE);

            }
            // The listener is attached even when the link is hidden. A tap opens params[0]'s url;
            // with null or empty params it returns without navigating.
            mToSignUp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (params == null || params.length == 0) {
                        return;
                    }
                    // WebParams comes from the shared cache pool; only its url is set before it is
                    // handed to the third-party web router.
                    WebParams bean = CachePools.getParcelable(WebParams.class);
                    bean.mWebUrl = params[0].getString("url");
                    JumpRouter2.jumpThirdWeb(mContext, bean);
                }
            });


        }

    }

}
