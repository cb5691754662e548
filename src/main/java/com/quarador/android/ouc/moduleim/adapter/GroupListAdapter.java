/*
 * Shows groups as rows with a checkbox and keeps each row's checked state in map, keyed by adapter
 * position. setDatas replaces the rows and resets map to false for each index. convert restores
 * each checkbox from map and records the user's changes back into it. Each user toggle sends the
 * current selection from getSelectedItem to the listener and shows a count toast.
 */
package com.quarador.android.ouc.moduleim.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.ouc.modulebase.utils.alert.AlertUtil;
import com.quarador.android.ouc.moduleim.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupListAdapter extends BaseQuickAdapter<EntityBean, BaseViewHolder> {
    private Map<Integer, Boolean> map = new HashMap<>();
    List<EntityBean> mList = new ArrayList<>();
    private OnGroupCheckListener mOnGroupCheckListener;
    private boolean onBind;

    public GroupListAdapter() {
        super(R.layout.moduleim_item_rcv_group);
    }

    public void setOnGroupCheckListener(OnGroupCheckListener onGroupCheckListener) {
        this.mOnGroupCheckListener = onGroupCheckListener;
    }

    /**
     * Keys left from a longer earlier list stay in place, but getSelectedItem reads only indices
     * below mList.size(), so those keys are never returned.
     */
    private void initMap() {
        for (int i = 0; i < mList.size(); i++) {
            map.put(i, false);
        }
    }

    public void setDatas(EntityBean[] datas) {
        mList.clear();
        for (int i = 0; i < datas.length; i++) {
            mList.add(datas[i]);
        }
        setNewData(mList);
        initMap();
    }


    public ArrayList<EntityBean> getSelectedItem() {
        ArrayList<EntityBean> strings = new ArrayList<>();
        for (int i = 0; i < mList.size(); i++) {
            // For example, with entries 0 false, 1 true and 2 true, the result holds items 1 and 2
            // in list order.
            if (map.get(i)) {
                strings.add(mList.get(i));
            }
        }
        return strings;
    }

    @Override
    protected void convert(BaseViewHolder helper, final EntityBean item) {
        helper.setText(R.id.tv_group_name, item.getString("groupname"));
        Glide.with(mContext).load(item.getString("imgurl")).placeholder(R.drawable.icon_1).error(R.drawable.icon_1).into((ImageView) helper.getView(R.id.iv_group_icon));

        final int position = helper.getPosition();

        final CheckBox cbGroup = helper.getView(R.id.cb_group);
        // The listener is replaced before setChecked runs, so a recycled checkbox's previous
        // listener, still tied to its old position, cannot record this row's state under that
        // position.
        cbGroup.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                map.put(position, isChecked);
                if (!onBind) {
                    notifyItemChanged(position);
                    mOnGroupCheckListener.onCheck(getSelectedItem());
                    AlertUtil.showToast("已选择" + getSelectedItem().size() + "项");
                }
            }
        });
        // onBind marks the programmatic setChecked below, so the listener skips notifyItemChanged,
        // the check callback and the toast while the row is being bound.
        onBind = true;
        // A position seen for the first time gets false, so the unboxing in setChecked below has a
        // value.
        if (map.get(position) == null) {
            map.put(position, false);
        }
        cbGroup.setChecked(map.get(helper.getPosition()));
        helper.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the row toggles the checkbox and so goes through the listener above,
                // which means row taps and checkbox taps update map in the same way.
                cbGroup.setChecked(!cbGroup.isChecked());
            }
        });
        onBind = false;

    }

    public interface OnGroupCheckListener {
        void onCheck(ArrayList<EntityBean> strings);
    }
}
