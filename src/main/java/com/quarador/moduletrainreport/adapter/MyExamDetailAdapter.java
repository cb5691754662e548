/*
 * Shows the user's exam sign-ups, one row per entry, styled by examstate. "0" is waiting for
 * payment with the pay button shown, "1" is signed up with the detail block hidden, and any other
 * non-empty value is expired, greyed and given a reason line. convert reads the row's fields,
 * fills the texts and then calls setState, which relies on the view fields convert has just looked
 * up. Taps on any row except status "2" pass fourteen of its values to the
 * OnMyExamDetailItemClickListener.
 */
package com.quarador.moduletrainreport.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.moduletrainreport.R;
import com.quarador.moduletrainreport.utils.ToolUtils;

import java.util.ArrayList;
import java.util.List;

public class MyExamDetailAdapter extends BaseQuickAdapter<EntityBean, BaseViewHolder> {

    List<EntityBean> mList = new ArrayList<>();
    private OnMyExamDetailItemClickListener mListener;
    private TextView tv_exam_name;
    private TextView tv_sign_time, tv_exam_center, tv_exam_time, tv_exam_state, tv_pay, tv_exam_center_details, tv_exam_time_details, tv_sign_time_details, tv_text;
    private LinearLayout ll_my_exam;
    private RelativeLayout rl_content;
    private View view;
    /**
     * Field shared by all rows; convert writes it only while binding a status "0" row.
     */
    private long timestmp;

    public MyExamDetailAdapter() {
        super(R.layout.item_rcv_my_exam);
    }

    /**
     * datas must be non-null; the list is cleared and refilled before setNewData, replacing
     * earlier rows.
     */
    public void setDatas(EntityBean[] datas) {
        mList.clear();
        for (int i = 0; i < datas.length; i++) {
            mList.add(datas[i]);
        }
        setNewData(mList);
    }

    public interface OnMyExamDetailItemClickListener {
        void onClick(String id, String status, String roomId, String roomName, String examSubject, String typeId, String subjectId, String timeEnd, String timeStart,long timestmp,double fee,String timeName,String online,String countdown);
    }

    public void setOnItemClickListener(OnMyExamDetailItemClickListener listener) {
        this.mListener = listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, EntityBean item) {
        // A null entry returns at once and leaves the recycled view as it was last bound.
        if (item == null) return;

        String examType = item.getString("examtype");
        final String examSubject = item.getString("examsubject");
        final String subjectId = item.getString("examsubjectid");
        final String id = item.getString("id");
        final String typeId = item.getString("examtypeid");

        final String roomName = item.getString("examroom");
        final String startTime = item.getString("examtime");
        final String endTime = item.getString("examtimeend");
        final String status = item.getString("examstate");
        final String roomId = item.getString("examroomid");
        final String companyName = item.getString("papername");
        final String examDate = item.getString("examdata");
        final String startTimeD = item.getString("starttime");
        final String endTimeD = item.getString("endtime");
        final String signTime =item.getString("signuptime");
        final String overdue=item.getString("configtime");
        // When the keys are missing, online defaults to "0" and countdown to "1", so an expired
        // row without countdown gets the detailed reason built from overdue.
        final String online = item.getString("online","0");
        final String countdown = item.getString("countdown","1");
        final double fee = item.getDouble("fee",0.00);
        // status must be non-null here because equals is called on it. Only pending-payment rows
        // refresh timestmp, using 0 when the key is missing.
        if (status.equals("0")) {//待支付
             timestmp = item.getLong("timestmp", 0L);
        }
        // rowTimestmp copies the field's value at bind time, so the click listener keeps that
        // value after later binds overwrite timestmp.
        final long rowTimestmp = timestmp;
        // timeDetail is examdata, a space, then starttime-endtime; it is shown for rows whose
        // online value is not "1" and is passed to the listener either way.
        final String timeDetail =  examDate+" "+startTimeD+"-"+endTimeD;
        // Views are looked up on each bind because row views are recycled; setState reads these
        // fields, so the lookups must come before it.
        tv_exam_name = helper.getView(R.id.tv_exam_name);
        tv_text = helper.getView(R.id.tv_text);
        view = helper.getView(R.id.view);
        tv_exam_state = helper.getView(R.id.tv_exam_state);
        tv_pay = helper.getView(R.id.tv_pay);
        tv_exam_center_details = helper.getView(R.id.tv_exam_center_details);
        tv_exam_time_details = helper.getView(R.id.tv_exam_time_details);
        tv_sign_time_details = helper.getView(R.id.tv_sign_time_details);
        tv_sign_time = helper.getView(R.id.tv_sign_time);
        rl_content = helper.getView(R.id.rl_content);
        ll_my_exam = helper.getView(R.id.ll_my_exam);
        tv_exam_time = helper.getView(R.id.tv_exam_time);
        tv_exam_center = helper.getView(R.id.tv_exam_center);

        tv_exam_name.setText(examSubject);
        tv_exam_center_details.setText(roomName);
        // Only the online value "1" shows the fixed text; any other value shows timeDetail.
        if("1".equals(online)){
            tv_exam_time_details.setText("时间不限");
        }else {
            tv_exam_time_details.setText(timeDetail);
        }

        tv_sign_time_details.setText(signTime);

        setState(status,countdown,overdue);

        ll_my_exam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ToolUtils.isFastDoubleClick()) {
                    return;
                }
                if (mListener != null) {
                    // Status "2" rows ignore taps; every other status, including pending and
                    // expired, is reported.
                    if (status.equals("2")) return;
                    mListener.onClick(id,status,roomId,roomName,examSubject,typeId,subjectId,endTime,startTime,rowTimestmp,fee,timeDetail,online,countdown);
                }
            }
        });

    }

    /**
     * An empty or null status leaves every style unchanged. Each branch sets the state label, the
     * sign-up label, the colours of eight text views and the visibility of the detail block,
     * divider, reason line and pay button, so a recycled row is fully restyled.
     */
    private void setState(String status, String countdown, String overdue) {
        if (!TextUtils.isEmpty(status)) {
            if (status.equals("0")) {//待支付
                tv_exam_state.setText("待付款");
                tv_sign_time.setText("报名时间:");

                tv_exam_name.setTextColor(mContext.getResources().getColor(R.color.color_text));
                tv_exam_state.setTextColor(mContext.getResources().getColor(R.color.color_main));
                tv_exam_center.setTextColor(mContext.getResources().getColor(R.color.color_tv));
                tv_exam_time.setTextColor(mContext.getResources().getColor(R.color.color_tv));
                tv_exam_center_details.setTextColor(mContext.getResources().getColor(R.color.color_text));
                tv_sign_time.setTextColor(mContext.getResources().getColor(R.color.color_tv));
                tv_sign_time_details.setTextColor(mContext.getResources().getColor(R.color.color_text));
                tv_exam_time_details.setTextColor(mContext.getResources().getColor(R.color.color_text));

                rl_content.setVisibility(View.VISIBLE);
                view.setVisibility(View.VISIBLE);
                tv_text.setVisibility(View.GONE);
                tv_pay.setVisibility(View.VISIBLE);
            } else if (status.equals("1")) {//已支付
                tv_exam_state.setText("报名成功");
                tv_sign_time.setText("报名时间:");

                tv_exam_name.setTextColor(mContext.getResources().getColor(R.color.color_text));
                tv_exam_state.setTextColor(mContext.getResources().getColor(R.color.color_finish));
                tv_exam_center.setTextColor(mContext.getResources().getColor(R.color.color_tv));
                tv_exam_time.setTextColor(mContext.getResources().getColor(R.color.color_tv));
                tv_sign_time.setTextColor(mContext.getResources().getColor(R.color.color_tv));
                tv_sign_time_details.setTextColor(mContext.getResources().getColor(R.color.color_text));
                tv_exam_center_details.setTextColor(mContext.getResources().getColor(R.color.color_text));
                tv_exam_time_details.setTextColor(mContext.getResources().getColor(R.color.color_text));

                // Paid rows collapse the detail block, divider, reason line and pay button with
                // GONE, so the row shrinks.
                rl_content.setVisibility(View.GONE);
                view.setVisibility(View.GONE);
                tv_text.setVisibility(View.GONE);
                tv_pay.setVisibility(View.GONE);
            } else {//已失效
                tv_exam_state.setText("已失效");
                tv_sign_time.setText("失效时间:");

                tv_sign_time.setTextColor(mContext.getResources().getColor(R.color.color_pray));
                tv_sign_time_details.setTextColor(mContext.getResources().getColor(R.color.color_pray));
                tv_exam_name.setTextColor(mContext.getResources().getColor(R.color.color_pray));
                tv_exam_state.setTextColor(mContext.getResources().getColor(R.color.color_pray));
                tv_exam_center.setTextColor(mContext.getResources().getColor(R.color.color_pray));
                tv_exam_time.setTextColor(mContext.getResources().getColor(R.color.color_pray));
                tv_exam_center_details.setTextColor(mContext.getResources().getColor(R.color.color_pray));
                tv_exam_time_details.setTextColor(mContext.getResources().getColor(R.color.color_pray));

                rl_content.setVisibility(View.VISIBLE);
                tv_text.setVisibility(View.VISIBLE);
                // countdown "0" gets a fixed message. Any other value builds the reason from
                // overdue, a minute count that must parse as an int; otherwise parseInt throws
                // NumberFormatException.
                if ("0".equals(countdown)){
                    tv_text.setText("当前培训报名信息已失效，请重新报名");
                }else {
                    StringBuilder sb = new StringBuilder();
                    // More than 1440 minutes shows days, hours and minutes: 1500 gives 1 day, 1
                    // hour and 0 minutes. From 61 to 1440 it shows hours and minutes: 90 gives 1
                    // hour 30 minutes, and 1440 gives 24 hours 0 minutes. 60 or less shows the raw
                    // text.
                    if (Integer.parseInt(overdue) > 60){
                        if (Integer.parseInt(overdue) > 24 * 60){
                            tv_text.setText(
                                    sb.append("失效原因：")
                                            .append(String.valueOf(Integer.parseInt(overdue) / (24 * 60)))
                                            .append("天")
                                            .append(String.valueOf(Integer.parseInt(overdue) %(24 * 60) / 60))
                                            .append("小时")
                                            .append(String.valueOf(Integer.parseInt(overdue) %(24 * 60) % 60))
                                            .append("分钟内未付款，报名名额自动取消")
                            );
                        } else {
                            tv_text.setText(
                                    sb.append("失效原因：")
                                            .append(String.valueOf(Integer.parseInt(overdue) / 60))
                                            .append("小时")
                                            .append(String.valueOf(Integer.parseInt(overdue) % 60))
                                            .append("分钟内未付款，报名名额自动取消")
                            );
                        }
                    } else {
                        tv_text.setText(
                                sb.append("失效原因：")
                                        .append(overdue)
                                        .append("分钟内未付款，报名名额自动取消")
                        );
                    }
                }
                // Expired rows keep the divider but never show the pay button.
                view.setVisibility(View.VISIBLE);
                tv_pay.setVisibility(View.GONE);
            }
        }
    }

}
