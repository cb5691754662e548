/*
 * List adapter for one record tab. setDatas either replaces the rows or appends a page of them,
 * and convert fills each row with the task name, update time and a score whose sign depends on the
 * page kind.
 */
package com.quarador.android.ouc.plugins.vip.myintegral;

import com.chad.library.adapter.base.BaseViewHolder;
import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.ouc.R;

import java.util.ArrayList;
import java.util.List;

public class MyIntegralRcvAdapter extends MyIntegralQuickAdapter<EntityBean, BaseViewHolder> {

    /**
     * Scratch list that setDatas refills on each call.
     */
    private List<EntityBean> mListBeans = new ArrayList<>();
    private final String mCurrentPage;

    public MyIntegralRcvAdapter(String currentPage) {
        super(R.layout.item_rcv_myintegral, null);
        mCurrentPage = currentPage;
    }

    public void setDatas(EntityBean[] resultBeans, boolean isLoadMore) {
        // On load-more, a new list holds only the incoming page, so addData appends just those
        // rows. On refresh, the list is cleared and refilled, and setNewData replaces the adapter
        // contents. A null array counts as an empty page.
        if (isLoadMore) {
            mListBeans = new ArrayList<>();
        } else {
            mListBeans.clear();
        }
        if (resultBeans != null) {
            for (int i = 0; i < resultBeans.length; i++) {
                EntityBean bean = resultBeans[i];
                mListBeans.add(bean);
            }
        }
        if (isLoadMore) {
            addData(mListBeans);
        } else {
            setNewData(mListBeans);
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, EntityBean item) {
        String taskname = item.getString("taskname");
        String updatetime = item.getString("updatetime");
        helper.setText(R.id.item_rcv_myintegral_name_tv, taskname);
        helper.setText(R.id.item_rcv_myintegral_time_tv, updatetime);
        // score: 分数
        String score = item.getString("score");
        // For example, score "20" with state "1" on the all tab shows "+20", state "0" shows the
        // score unchanged, and any other state sets nothing. The spent tab shows the score as
        // given, and the earned tab adds a plus.
        switch (mCurrentPage) {
            case MyIntegralFragment.PAGE_ALL:
                // state: 1加分，0扣分
                String state = item.getString("state");
                if ("1".equals(state)) {
                    helper.setText(R.id.item_rcv_myintegral_tv_right, "+" + score);
                } else if ("0".equals(state)) {
                    helper.setText(R.id.item_rcv_myintegral_tv_right, score);
                }
                break;
            case MyIntegralFragment.PAGE_EXPEND:
                helper.setText(R.id.item_rcv_myintegral_tv_right, score);
                break;
            case MyIntegralFragment.PAGE_INCOME:
                helper.setText(R.id.item_rcv_myintegral_tv_right, "+" + score);
                break;
            default:
                break;
        }

    }
}
