/*
 * Lists exam sessions inside one outer row, in one of two modes set at construction by the online
 * flag. In mode "0" each row shows the time range, room, seat limit, seats left, fee and a
 * days/hours/minutes countdown. Such a row is greyed with its icon hidden when no seats remain,
 * and it reports taps through the eight-argument callback. Other modes show fixed all-day and
 * unlimited texts, hide the countdown block and report taps through the four-argument callback.
 * The view fields and mDay to mSecond are scratch state rewritten on each convert call.
 */
package com.quarador.moduletrainreport.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.ouc.modulebase.utils.log.PrintLog;
import com.quarador.moduletrainreport.R;
import com.quarador.moduletrainreport.utils.ToolUtils;

import java.util.ArrayList;
import java.util.List;

public class ExamListDetailsAdapter extends BaseQuickAdapter<EntityBean, BaseViewHolder> {
    /**
     * Backing list handed to setNewData; convert also reads its size to find the last row.
     */
    List<EntityBean> mList = new ArrayList<>();
    private OnExamListDetailsItemClickListener mListener;
    private TextView tv_time, tv_title, tv_price, tv_name, tv_seat_count, tv_count_left, tv_time_left, tv_days, tv_hours, tv_minutes, colon0, colon1, colon2;
    private ImageView iv_icon;
    private String mOnline;
    private long mDay;
    private long mHour;
    private long mMin;
    private View view;
    private long mSecond;
    private RelativeLayout rl_remain_time;
    private LinearLayout ll_all;

    /**
     * The constructor is the only place the mode is set, and it applies to every row this adapter
     * binds.
     */
    public ExamListDetailsAdapter(String online) {
        super(R.layout.item_rcv_exam_details);
        mOnline = online;
    }

    /**
     * datas must be non-null; the list is cleared and refilled, so earlier rows are replaced
     * rather than kept.
     */
    public void setDatas(EntityBean[] datas) {
        mList.clear();
        for (int i = 0; i < datas.length; i++) {
            mList.add(datas[i]);
        }
        setNewData(mList);
    }

    /**
     * Wraps a single item, as ExamListAdapter does for an online row, replacing any earlier rows.
     */
    public void setDatas(EntityBean item) {
        mList.clear();
        mList.add(item);
        setNewData(mList);
    }

    public interface OnExamListDetailsItemClickListener {
        void onClick(String roomId, String roomName, String timeName, double fee, String timeStart, String timeEnd, long remainTime, String examSubject);
        void onClick(String roomId, String roomName, double fee, String examSubject);
    }

    public void setOnItemClickListener(OnExamListDetailsItemClickListener listener) {
        this.mListener = listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, EntityBean item) {
        // Views are looked up again on every bind because row views are recycled, so each field
        // points at the row currently being bound.
        view = helper.getView(R.id.view);
        tv_time = helper.getView(R.id.tv_time);
        iv_icon = helper.getView(R.id.iv_icon);
        ll_all = helper.getView(R.id.ll_all);
        tv_title = helper.getView(R.id.tv_title);
        tv_price = helper.getView(R.id.tv_price);
        tv_name = helper.getView(R.id.tv_name);
        tv_seat_count = helper.getView(R.id.tv_seat_count);
        tv_count_left = helper.getView(R.id.tv_count_left);
        tv_time_left = helper.getView(R.id.tv_time_left);
        tv_days = helper.getView(R.id.tv_days);
        tv_hours = helper.getView(R.id.tv_hours);
        tv_minutes = helper.getView(R.id.tv_minutes);
        colon0 = helper.getView(R.id.colon0);
        colon1 = helper.getView(R.id.colon1);
        colon2 = helper.getView(R.id.colon2);
        rl_remain_time = helper.getView(R.id.rl_remain_time);

        if ("0".equals(mOnline)) {//培训
            final String examRoomId = item.getString("examroomid");
            final String examRoom = item.getString("examroom");
            String startTime = item.getString("starttime");
            String endTime = item.getString("endtime");
            // timeName joins examdata, a space and the start-end range; it is only passed to the
            // listener, while the row itself shows just the range.
            final String timeName = item.getString("examdata")+" "+startTime+"-"+endTime;
            final String timeStart = item.getString("examtime");
            final String timeEnd = item.getString("examtimeend");
            final String examSubject = item.getString("examsubject");
            // A missing remainseatcount counts as 0, which greys the row and blocks its taps
            // below.
            final int remainCount = item.getInt("remainseatcount", 0);
            final int limitCount = item.getInt("seatnumber");
            final double fee = item.getDouble("fee", 0.00);
            final long remainTime = item.getLong("remainingtime");
            final String countdown = item.getString("countdown","0");
            final String companyName = item.getString("companyname");
            final String overdue = item.getString("overdue");

            PrintLog.e("convert", "convert item = " + item.toString());

            tv_time.setText(startTime+"-"+endTime);
            tv_name.setText(examRoom);
            tv_seat_count.setText("限报 " + limitCount + "人");
            tv_count_left.setText("剩余名额 " + remainCount + "人");
            tv_price.setText("¥" + fee);

            // remainTime is in milliseconds; whole days, hours and minutes are peeled off in turn,
            // and mSecond keeps the leftover seconds.
            mDay = remainTime/ (24 * 60 * 60 * 1000);
            mHour = (remainTime/ (60 * 60 * 1000) - mDay * 24) ;
            mMin = ((remainTime/ (60 * 1000)) - mDay * 24 * 60 - mHour * 60) ;
            mSecond = (remainTime/1000 - mDay * 24 * 60 * 60 -mHour * 60 * 60 -  mMin * 60);
            // Any leftover second rounds minutes up, carrying into hours and days. Example:
            // 86,370,000 ms gives 0 days, 23 h, 59 min and 30 s; rounding makes 60 min, which
            // carries to 24 h, which carries to 1 day, shown as 01 00 00.
            if (mSecond > 0){
                mMin += 1;
                if (mMin >= 60) {
                    mMin -= 60;
                    mHour += 1;
                    if (mHour >= 24) {
                        mHour -= 24;
                        mDay += 1;
                    }
                }
            }
            // Values below 10 get a leading zero so each part shows at least two digits; 100 days
            // or more show in full.
            if (mDay < 10) {
                tv_days.setText("0" + mDay);
            } else {
                tv_days.setText("" + mDay);
            }
            if (mHour < 10) {
                tv_hours.setText("0" + mHour);
            } else {
                tv_hours.setText("" + mHour);
            }
            if (mMin < 10) {
                tv_minutes.setText("0" + mMin);
            } else {
                tv_minutes.setText("" + mMin);
            }
            // Hides the divider on the row whose position equals the last index of mList and shows
            // it on every other row.
            if (mList.size() >= 0 && helper.getPosition() == mList.size() - 1) {
                view.setVisibility(View.GONE);
            } else {
                view.setVisibility(View.VISIBLE);
            }
            // Both branches set every colour and the icon visibility, so a recycled view never
            // keeps the previous row's full or open look.
            if (remainCount <= 0) {
                tv_time.setTextColor(mContext.getResources().getColor(R.color.color_pray));
                tv_title.setTextColor(mContext.getResources().getColor(R.color.color_pray));
                tv_price.setTextColor(mContext.getResources().getColor(R.color.color_pray));
                tv_name.setTextColor(mContext.getResources().getColor(R.color.color_pray));
                tv_seat_count.setTextColor(mContext.getResources().getColor(R.color.color_pray));
                tv_count_left.setTextColor(mContext.getResources().getColor(R.color.color_pray));
                tv_time_left.setTextColor(mContext.getResources().getColor(R.color.color_pray));
                tv_days.setTextColor(mContext.getResources().getColor(R.color.color_pray));
                tv_hours.setTextColor(mContext.getResources().getColor(R.color.color_pray));
                tv_minutes.setTextColor(mContext.getResources().getColor(R.color.color_pray));
                colon0.setTextColor(mContext.getResources().getColor(R.color.color_pray));
                colon1.setTextColor(mContext.getResources().getColor(R.color.color_pray));
                colon2.setTextColor(mContext.getResources().getColor(R.color.color_pray));
                iv_icon.setVisibility(View.GONE);
            } else {
                tv_time.setTextColor(mContext.getResources().getColor(R.color.color_text));
                tv_name.setTextColor(mContext.getResources().getColor(R.color.color_text));
                tv_title.setTextColor(mContext.getResources().getColor(R.color.color_tv));
                tv_price.setTextColor(mContext.getResources().getColor(R.color.color_price));
                tv_seat_count.setTextColor(mContext.getResources().getColor(R.color.color_tv1));
                tv_count_left.setTextColor(mContext.getResources().getColor(R.color.color_tv1));
                tv_time_left.setTextColor(mContext.getResources().getColor(R.color.color_tv1));
                tv_days.setTextColor(mContext.getResources().getColor(R.color.color_tv1));
                tv_hours.setTextColor(mContext.getResources().getColor(R.color.color_tv1));
                tv_minutes.setTextColor(mContext.getResources().getColor(R.color.color_tv1));
                colon0.setTextColor(mContext.getResources().getColor(R.color.color_tv1));
                colon1.setTextColor(mContext.getResources().getColor(R.color.color_tv1));
                colon2.setTextColor(mContext.getResources().getColor(R.color.color_tv1));
                iv_icon.setVisibility(View.VISIBLE);
            }
            // The listener captures this row's values as finals. Fast repeated taps and full
            // sessions are ignored before the eight-argument callback runs.
            ll_all.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ToolUtils.isFastDoubleClick()) {
                        return;
                    }
                    if (remainCount <= 0) return;
                    if (mListener != null) {
                        mListener.onClick(examRoomId,examRoom,timeName,fee,timeStart,timeEnd,remainTime,examSubject);
                    }
                }
            });
        } else {//在线
            final String roomName = item.getString("examroomname");
            final String roomId = item.getString("examroomid");
            final double fee = item.getDouble("fee", 0.00);
            final String examSubject = item.getString("examsubject","");
            final String countdown = item.getString("countdown","0");
            tv_time.setText("全天24小时");
            tv_name.setText(roomName);
            tv_seat_count.setText("不限人数");
            tv_price.setText("¥" + fee);
            tv_price.setTextColor(mContext.getResources().getColor(R.color.color_price));
            // INVISIBLE hides the countdown block but keeps its space in the layout.
            rl_remain_time.setVisibility(View.INVISIBLE);
            // Online rows have no seat check; after the double-tap guard, the four-argument
            // callback gets the room id, name, fee and subject.
            ll_all.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ToolUtils.isFastDoubleClick()) {
                        return;
                    }
                    if (mListener != null) {
                        mListener.onClick(roomId,roomName,fee,examSubject);
                    }
                }
            });
        }
    }

}
