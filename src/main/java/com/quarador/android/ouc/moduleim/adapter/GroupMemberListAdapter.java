/*
 * Shows group members as rows with name, portrait and a marker for system members. setDatas hands
 * the given list straight to setNewData, and a tap on a row passes its UserInfoEx to the listener
 * set through setOnGroupMemberItemClickListener.
 */
package com.quarador.android.ouc.moduleim.adapter;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quarador.android.ouc.moduleim.R;
import com.quarador.android.ouc.moduleim.model.UserInfoEx;

import java.util.ArrayList;

public class GroupMemberListAdapter extends BaseQuickAdapter<UserInfoEx, BaseViewHolder> {
    private OnGroupMemberItemClickListener mOnGroupMemberItemClickListener;

    public void setOnGroupMemberItemClickListener(OnGroupMemberItemClickListener onGroupMemberItemClickListener) {
        this.mOnGroupMemberItemClickListener = onGroupMemberItemClickListener;
    }

    public GroupMemberListAdapter() {
        super(R.layout.moduleim_item_rcv_group_member);
    }

    public void setDatas(ArrayList<UserInfoEx> data) {
        setNewData(data);
    }


    @Override
    protected void convert(BaseViewHolder helper, final UserInfoEx item) {
        helper.setText(R.id.tv_member_name, item.getName());
        // Comparing from the literal means a null isSys hides the marker instead of throwing; only
        // the exact string "true" shows it.
        if ("true".equals(item.getIsSys())) {
            helper.getView(R.id.tv_member_sys).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.tv_member_sys).setVisibility(View.GONE);
        }
        // A missing or failed portrait shows default_pic.
        Glide.with(mContext).load(item.getPortraitUri()).placeholder(R.drawable.default_pic).error(R.drawable.default_pic).into((ImageView) helper.getView(R.id.iv_member_icon));

        // The handler captures the item bound now, so it is reattached on each bind for recycled
        // rows.
        helper.getView(R.id.bank_pick_main).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnGroupMemberItemClickListener.onClick(item);
            }
        });


    }


    public interface OnGroupMemberItemClickListener {
        void onClick(UserInfoEx item);
    }
}
