/*
 * Binds the outer exam list, where each row shows a heading and hosts a nested RecyclerView driven
 * by a new ExamListDetailsAdapter. convert reads the row's online flag. For "0" the nested list
 * gets the row's exambeaninfo array and the heading shows showdate; otherwise the row item itself
 * becomes the single nested entry under a fixed heading. Taps in the nested list reach the
 * OnExamItemClickListener set through setOnRcvItemClickListener, with the online flag appended,
 * and taps made while that listener is null are dropped.
 */
package com.quarador.moduletrainreport.adapter;

import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.moduletrainreport.R;

import java.util.ArrayList;
import java.util.List;

public class ExamListAdapter extends BaseQuickAdapter<EntityBean, BaseViewHolder> {

    List<EntityBean> mList = new ArrayList<>();
    private OnExamItemClickListener mListener;
    private TextView tv_date;
    private RecyclerView rcv_exam_details;
    private ExamListDetailsAdapter mAdapter;
    private String mOnline = "0";
    private String mCountdown = "0";

    public ExamListAdapter() {
        super(R.layout.item_rcv_exam);
    }

    /**
     * datas must be non-null because its length is read. When isLoadMore is true, a new list
     * holding only this page is appended with addData. Otherwise the reused list is cleared,
     * refilled and handed to setNewData, which replaces the rows shown.
     */
    public void setDatas(EntityBean[] datas, boolean isLoadMore) {
        if (isLoadMore){
            mList = new ArrayList<>();
        } else {
            mList.clear();
        }
        for (int i = 0; i < datas.length; i++) {
            mList.add(datas[i]);
        }
        if (isLoadMore) {
            addData(mList);
        } else {
            setNewData(mList);
        }
    }

    public interface OnExamItemClickListener {
        void onClick(String roomId, String roomName, double fee, String online, String examSubject);
        void onClick(String roomId, String roomName, String timeName, double fee, String timeStart, String timeEnd, long remainTime, String examSubject, String online);
    }

    public void setOnRcvItemClickListener(OnExamItemClickListener listener) {
        this.mListener = listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, EntityBean item) {
        mOnline = item.getString("online", "0");
        mCountdown = item.getString("countdown", "1");
        String date = item.getString("showdate");
        EntityBean[] array = item.getBeans("exambeaninfo");
        // tv_date, rcv_exam_details and mAdapter are fields rewritten on every bind, so
        // initAdapter must run after rcv_exam_details has been looked up here for the current row.
        tv_date = helper.getView(R.id.tv_date);
        rcv_exam_details = helper.getView(R.id.rcv_exam_details);
        // Only the value "0" takes the array path; a missing key also lands here through the "0"
        // default, and any other value is treated as a single online entry.
        if ("0".equals(mOnline)) {//培训
            initAdapter(array, mOnline);
            tv_date.setText(date);
        } else {//在线
            initAdapter(item, mOnline);
            tv_date.setText("在线培训");
        }
    }

    /**
     * Builds a fresh child adapter on each bind. Only the four-argument tap is forwarded, gaining
     * the online flag, because the child adapter raises that callback only in non-"0" mode.
     */
    private void initAdapter(final EntityBean item, final String online) {
        mAdapter = new ExamListDetailsAdapter(online);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        rcv_exam_details.setLayoutManager(layoutManager);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rcv_exam_details.setAdapter(mAdapter);
        mAdapter.setDatas(item);
        mAdapter.setOnItemClickListener(new ExamListDetailsAdapter.OnExamListDetailsItemClickListener() {
            @Override
            public void onClick(String roomId, String roomName, String timeName, double fee, String timeStart, String timeEnd, long remainTime, String examSubject) {
                //noop;
            }

            @Override
            public void onClick(String roomId, String roomName, double fee,String examSubject) {
                if (mListener != null) {
                    mListener.onClick(roomId, roomName, fee, online, examSubject);
                }
            }
        });
    }

    /**
     * Same wiring for session lists: the eight-argument tap is forwarded with online added as the
     * last argument, and the four-argument one is ignored.
     */
    private void initAdapter(final EntityBean[] arrays, final String online) {
        mAdapter = new ExamListDetailsAdapter(online);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        rcv_exam_details.setLayoutManager(layoutManager);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rcv_exam_details.setAdapter(mAdapter);
        mAdapter.setDatas(arrays);
        mAdapter.setOnItemClickListener(new ExamListDetailsAdapter.OnExamListDetailsItemClickListener() {
            @Override
            public void onClick(String roomId, String roomName, String timeName, double fee, String timeStart, String timeEnd, long remainTime, String examSubject) {
                if (mListener != null) {
                    mListener.onClick(roomId, roomName, timeName, fee, timeStart, timeEnd, remainTime, examSubject, online);
                }
            }
            @Override
            public void onClick(String roomId, String roomName, double fee, String examSubject) {

            }

        });
    }
}
