/*
 * Shows the tuition fee screen for the rows TuitionFeePresenter delivers. showData inflates one of
 * two ViewStubs. It shows an empty notice when there are no rows or when the first row carries the
 * url marker set by TuitionFeeModel. Otherwise it shows a fee list with the major and batch taken
 * from the first row and one inflated item per row. An inflated ViewStub leaves the layout, so
 * this method relies on being called once per screen.
 */
package com.quarador.android.ouc.plugins.aboutme.personalInfo.datamanager.tuitionfeeinfo;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.ouc.R;
import com.quarador.android.ouc.modulebase.base.BaseActivity2;
import com.quarador.android.ouc.modulebase.base.web.bbwebsupport.WebParams;
import com.quarador.android.ouc.modulebase.cachepool.CachePools;
import com.quarador.android.ouc.modulebase.jump.JumpRouter2;
import com.quarador.android.ouc.modulebase.utils.Tracker_Google;
import com.quarador.android.ouc.modulebase.utils.app.AppUtil;

public class TuitionFeeActivity extends BaseActivity2<TuitionFeePresenter> implements ITuitionFeeView
{

    @Override
    public void initView2()
    {
        Tracker_Google.getInstance().addGoogleScreenName("国开保险学院-缴费信息");
    }

    @Override
    public void showData(EntityBean[] beans)
    {
        // The empty notice is used for null, for zero rows, and for any first row whose url is
        // set. A set url is how TuitionFeeModel marks resultstate 2 (a link) and resultstate 3
        // (the value "3").
        if(beans == null || beans.length == 0 || beans[0].getString("url") != null)
        {
            View empty = ((ViewStub)findViewById(R.id.vs_empty)).inflate();
            empty.setVisibility(View.VISIBLE);
            TextView tvNoticeHead = empty.findViewById(R.id.tv_notice_head);
            RelativeLayout noticeBottom = empty.findViewById(R.id.rl_notice_bottom);
            TextView toSignUp = empty.findViewById(R.id.tv_to_sign_up);
            TextView noData = empty.findViewById(R.id.tv_no_data);
            toSignUp.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
            toSignUp.getPaint().setAntiAlias(true);//抗锯齿
            noData.setText("暂无缴费信息");

            // The "3" marker replaces the heading with the no-payment text and hides the bottom
            // notice area, while the link case keeps both.
            if(beans != null && beans.length != 0 && "3".equals(beans[0].getString("url")))
            {
                tvNoticeHead.setText("暂无缴费信息");
                noticeBottom.setVisibility(View.GONE);
            }


            toSignUp.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // For null or empty input there is no link, so the click does nothing.
                    // Otherwise the first row's url is opened in the in-app web page through a
                    // pooled WebParams.
                    if(beans == null || beans.length == 0)
                    {
                        return;
                    }
                    WebParams parcelable = CachePools.getParcelable(WebParams.class);
                    parcelable.mWebUrl = beans[0].getString("url");
                    JumpRouter2.jumpThirdWeb(mContext, parcelable);
                }
            });

        }
        else
        {
            View view = ((ViewStub)findViewById(R.id.vs_gk_tuition_fee)).inflate();
            view.setVisibility(View.VISIBLE);
            TextView tvMajorName = view.findViewById(R.id.tv_major_name);
            TextView tvBatchName = view.findViewById(R.id.tv_batch_name);
            TextView tvOrderPrice = view.findViewById(R.id.tv_order_price);
            LinearLayout llFeeTermContent = view.findViewById(R.id.ll_fee_term_content);

            EntityBean bean = beans[0];
            tvMajorName.setText(bean.getString("majorname"));
            tvBatchName.setText(bean.getString("batchname"));
            // Clearing first keeps rows from piling up if this container already has children.
            llFeeTermContent.removeAllViews();
            for (int i = 0; i < beans.length; i ++)
            {
                EntityBean termBean = beans[i];
                View item = LayoutInflater.from(this).inflate(R.layout.item_gk_fee_term, null);
                TextView tvFeeTerm = item.findViewById(R.id.tv_fee_term);
                TextView tvFee = item.findViewById(R.id.tv_fee);
                TextView tvFeeState = item.findViewById(R.id.tv_fee_state);
                tvFeeTerm.setText(termBean.getString("batchname") + "：");
                tvFee.setText(termBean.getString("orderprice") + "元");
                String ispay = termBean.getString("ispay");
                // Any status other than the exact paid text "已缴费", including null, is drawn in
                // red.
                if(!"已缴费".equals(ispay))
                {
                    tvFeeState.setTextColor(AppUtil.getColor(R.color.modulebase_color_red_ff001f));
                }
                tvFeeState.setText(ispay);
                llFeeTermContent.addView(item);
            }
        }
    }

    @Override
    public int getContentViewId2(Bundle savedInstanceState)
    {
        return R.layout.activity_tuition_fee;
    }

    @Override
    protected String hasTitle()
    {
        return "缴费信息";
    }
}
