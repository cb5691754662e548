/*
 * Lists one summary row per exam type, showing its name, the total count and the count still to
 * take, and for the BJEXAM system type also an unpaid count. Row taps reach
 * OnMyExamItemClickListener as the adapter position, and the oucFlag given at construction
 * switches the header labels.
 */
package com.quarador.android.ouc.moduletestonline.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.ouc.moduletestonline.R;

import java.util.ArrayList;
import java.util.List;

public class MyExamListAdapter extends BaseQuickAdapter<EntityBean, BaseViewHolder> {
    List<EntityBean> mList = new ArrayList<>();

    private final String mOucFlag;

    public void setOnMyExamItemClickListener(OnMyExamItemClickListener mOnMyExamItemClickListener) {
        this.mOnMyExamItemClickListener = mOnMyExamItemClickListener;
    }

    private OnMyExamItemClickListener mOnMyExamItemClickListener;

    public MyExamListAdapter(String oucFlag) {
        super(R.layout.moduletestonline_item_my_exam_ex);
        this.mOucFlag = oucFlag;

    }

    /**
     * Copies the array into mList before handing it to the adapter; res has to be non-null because
     * its length is read.
     */
    public void setDatas(EntityBean[] res) {
        mList.clear();
        for (int i = 0; i < res.length; i++) {
            mList.add(res[i]);
        }
        setNewData(mList);
    }

    @Override
    protected void convert(final BaseViewHolder helper, EntityBean item) {
        helper.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the adapter position, not the bean, so the listener looks up the row
                // itself; it has to be set before any row is tapped.
                mOnMyExamItemClickListener.onClick(helper.getPosition());
            }
        });
        helper.setText(R.id.exam_type, item.getString("examtypename"));
        helper.setText(R.id.tv_exam_total, item.getString("examcount"));
        helper.setText(R.id.tv_exam_to_eva, item.getString("unexamcount"));
        if ("BJEXAM".equals(item.getString("systype"))) {
            helper.setText(R.id.tv_exam_to_pay, item.getString("unpaycount"));
            helper.getView(R.id.ll_to_pay).setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the space of the pay column, so these rows keep the
            // same layout width as BJEXAM rows.
            helper.getView(R.id.ll_to_pay).setVisibility(View.INVISIBLE);
        }
        initOuc(helper);
    }

    /**
     * ouc 版本使用不同的表头文字
     *
     * @param helper
     */
    private void initOuc(BaseViewHolder helper) {
        // Only the ouc flag overrides these labels; otherwise the layout's own header text stays.
        if ("ouc".equals(mOucFlag)) {
            helper.setText(R.id.tv_exam_total_head, "考试总数：");
            helper.setText(R.id.tv_exam_to_eva_head, "待考试：");
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so a view holder bound for one position is never
        // recycled into another.
        return position;
    }

    public interface OnMyExamItemClickListener {
        void onClick(int position);
    }
}
