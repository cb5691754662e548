/*
 * Shows organisation types as a grid of checkboxes where at most one can be checked at a time. The
 * map holds at most one entry, position to true, and checkedPosition mirrors that entry. convert
 * restores each checkbox from the map while onBind is true. A user check replaces the map entry
 * and reports the orgtype. An uncheck removes the entry and reports an empty string. clearChecked
 * empties both fields and rebinds every item.
 */
package com.quarador.android.ouc.plugins.aboutme.personalInfo.identity.eligibilityassessment.adapter;

import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.ouc.R;
import com.quarador.android.ouc.modulebase.utils.app.AppUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 机构类型网格列表的adapter
 */
public class OrgRcvGridAdapter extends BaseQuickAdapter<EntityBean,BaseViewHolder> {

    /**
     * Read only by the listener. It is true only between the two assignments at the end of
     * convert.
     */
    private boolean onBind;

    private Map<Integer,Boolean> map = new HashMap<>(); //用来存放勾选checkBox，到时候根据position确定哪一个checkBox状态为勾选
    private int checkedPosition =-1 ;//确定单选的

    private OnOrgGridItemSelectListener mOnOrgGridItemSelectListener;

    public void setOnOrgGridItemSelectListener(OnOrgGridItemSelectListener onOrgGridItemSelectListener) {
        mOnOrgGridItemSelectListener = onOrgGridItemSelectListener;
    }

    List<EntityBean> mList = new ArrayList<>();//数据集合
    public OrgRcvGridAdapter(){
        super(R.layout.item_org_grid);
    }
    public void setDatas(EntityBean[] objects){
        mList.clear();
        // An empty array gives an empty grid, because setNewData still runs with the cleared list.
        if (objects.length > 0){
            for (int i = 0; i < objects.length; i++) {
                mList.add(objects[i]);
            }
        }
        setNewData(mList);
    }

    /**
     * Unchecks every item. The rebind runs with onBind set, so the listener is not told.
     */
    public void clearChecked(){
        map.clear();
        checkedPosition = -1;
        notifyDataSetChanged();
    }
    @Override
    protected void convert(final BaseViewHolder helper, final EntityBean item) {
        final TextView tvInsureType = helper.getView(R.id.tv_insure_type);
        tvInsureType.setText(item.getString("orgtype"));
        final CheckBox checkBox = helper.getView(R.id.cb_insure_type);
        // The listener is attached before setChecked below, so a state change made while binding
        // runs this item's listener. onBind suppresses the refresh and the empty selection callback.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The checked branch has no onBind test, so a setChecked(true) made during binding
                // also reports the orgtype. CompoundButton runs the listener only when the state
                // actually changes.
                if (isChecked) {
                    // Clearing the map before the put keeps the choice single. For example,
                    // tapping item 2 while item 0 is checked turns the map {0} into {2}; the
                    // refresh then rebinds item 0, whose box is set false with onBind true.
                    map.clear();
                    map.put(helper.getPosition(),true);
                    checkedPosition =helper.getPosition();
                    tvInsureType.setTextColor(AppUtil.getColor(R.color.white));
                    mOnOrgGridItemSelectListener.onSelect(item.getString("orgtype"));
                }else {
                    map.remove(helper.getPosition());
                    // checkedPosition goes back to -1 only when no entry is left.
                    if (map.size()==0){
                        checkedPosition = -1;
                    }
                    // Text colour changes only here, so it follows the checkbox only when the
                    // state has changed.
                    tvInsureType.setTextColor(AppUtil.getColor(R.color.modulebase_color_yellow_ff9600));
                    if (!onBind) {
                        mOnOrgGridItemSelectListener.onSelect("");
                    }
                }
                if (!onBind){
                    notifyDataSetChanged();
                }
            }
        });

        onBind = true;
        // Keys are adapter positions, so a checked entry stays with its position when the data is
        // replaced.
        if (map!=null&&map.containsKey(helper.getPosition())){
            checkBox.setChecked(true);
        }else {
            checkBox.setChecked(false);
        }
        onBind = false;
    }

    public interface OnOrgGridItemSelectListener{
        void onSelect(String orgtype);
    }
}
