/*
 * Shows organisations as a list, highlights the row whose orgno matches the last tapped row, and
 * reports taps to a listener. setDatas fills mList and either appends it to the adapter or
 * replaces the adapter's data with it. convert sets each row's colour and click handler. A click
 * stores the orgno in mCheckedNo, tells the listener, and redraws every row so that only the new
 * choice is highlighted.
 */
package com.quarador.android.ouc.plugins.aboutme.personalInfo.identity.eligibilityassessment.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.ouc.R;
import com.quarador.android.ouc.modulebase.utils.app.AppUtil;

import java.util.ArrayList;
import java.util.List;

public class OrgRcvAdapter extends BaseQuickAdapter<EntityBean, BaseViewHolder> {

    private OnOrgItemClickListener mOnOrgItemClickListener;

    public void setOnOrgItemClickListener(OnOrgItemClickListener onOrgItemClickListener) {
        mOnOrgItemClickListener = onOrgItemClickListener;
    }

    List<EntityBean> mList= new ArrayList<>();
    /**
     * Null until the first tap, so no row is highlighted before then.
     */
    private String mCheckedNo;//选中的机构号

    public OrgRcvAdapter(){
        super(R.layout.item_organization_list);
    }
    public void setDatas(EntityBean[] objects,boolean loadMore){
        // When appending, a fresh list is built, so the list handed over earlier is not cleared; a
        // refresh clears and reuses the same list.
        if (loadMore){
            mList = new ArrayList<>();
        }else {
            mList.clear();
        }
        if (objects!=null){
            for (int i = 0; i <objects.length ; i++) {
                EntityBean bean = objects[i];
                mList.add(bean);
            }
        }

        if (loadMore){
            addData(mList);
        }else {
            setNewData(mList);
        }

    }

    @Override
    protected void convert(BaseViewHolder helper, final EntityBean item) {
        TextView tvOrgName = helper.getView(R.id.tv_org_name);
        // Rows are matched by orgno, not by position, so the highlight follows the organisation
        // when rows are appended.
        if (!TextUtils.isEmpty(mCheckedNo)&&mCheckedNo.equals(item.getString("orgno"))){
            tvOrgName.setTextColor(AppUtil.getColor(R.color.modulebase_color_yellow_ff9600));
        }else {
            tvOrgName.setTextColor(AppUtil.getColor(R.color.modulebase_color_glay_33));
        }
        tvOrgName.setText(item.getString("orgname"));
        helper.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCheckedNo = item.getString("orgno");
                // The listener must be set before any row is tapped. It receives the name first,
                // then the orgno.
                mOnOrgItemClickListener.onClick(item.getString("orgname"),item.getString("orgno"));
                // A full redraw is needed so the row that was highlighted before turns back to
                // grey.
                notifyDataSetChanged();
            }
        });
    }

    public interface OnOrgItemClickListener{
        void onClick(String name, String orgno);
    }
}
