/*
 * Shows each EntityBean as one row of R.layout.item_rcv_train, with its "papername" as the row
 * title, and passes row taps to a listener as adapter positions. setDatas replaces the backing
 * list and hands it to the base adapter, and convert binds each row as the list draws it.
 */
package com.quarador.moduletrainreport.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.moduletrainreport.R;

import java.util.ArrayList;
import java.util.List;

public class TrainReportAdapter extends BaseQuickAdapter<EntityBean, BaseViewHolder> {

    List<EntityBean> mList = new ArrayList<>();

    private OnTrainItemClickListener mListener;

    private LinearLayout ll_item;

    private TextView tv_title;

    public interface OnTrainItemClickListener {
        void onClick(int position);
    }

    public TrainReportAdapter() {
        super(R.layout.item_rcv_train);
    }

    /**
     * Clears mList, refills it and passes that same list to setNewData, so earlier rows are
     * dropped. A null array throws only after mList has already been cleared.
     */
    public void setDatas(EntityBean[] datas) {
        mList.clear();
        for (int i = 0; i < datas.length; i++) {
            mList.add(datas[i]);
        }
        setNewData(mList);
    }

    public void setOnRcvItemClickListener(OnTrainItemClickListener listener) {
        mListener = listener;
    }

    @Override
    protected void convert(final BaseViewHolder helper, EntityBean item) {

        String title = item.getString("papername");

        ll_item = helper.getView(R.id.ll_item);
        tv_title = helper.getView(R.id.tv_title);
        tv_title.setText(title);

        // mListener is read when the row is tapped, so a listener set after binding still gets
        // clicks. With no listener set, taps are ignored.
        ll_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.onClick(helper.getPosition());
                }
            }
        });
    }
}
