/*
 * Binds the guide's step EntityBeans to item_rcv_wx_notice rows through BaseQuickAdapter. It sets
 * four text fields from string keys and loads the "img" drawable id with Glide. Which image view
 * is shown and which row background is used depend on the holder's adapter position, and that
 * position counts the header added by WxNoticeActivity.
 */
package com.quarador.android.ouc.plugins.aboutme.adapter;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.ouc.R;

import java.util.ArrayList;
import java.util.List;

public class WxNoticeAdapter extends BaseQuickAdapter<EntityBean,BaseViewHolder> {
    /**
     * The adapter keeps its own list and hands it to setNewData, so setDatas refills this same
     * instance instead of adopting the caller's list.
     */
    List<EntityBean> mList = new ArrayList<>();
    public WxNoticeAdapter() {
        super(R.layout.item_rcv_wx_notice);
    }

    public void setDatas(List<EntityBean> list)
    {
        // Clearing first makes each call replace the steps rather than append to them.
        mList.clear();
        mList.addAll(list);
        setNewData(mList);
    }

    @Override
    protected void convert(BaseViewHolder helper, EntityBean item) {
        helper.setText(R.id.tv_step_num,item.getString("num"));
        helper.setText(R.id.tv_step,item.getString("tv_num"));
        helper.setText(R.id.tv_notice,item.getString("notice"));
        helper.setText(R.id.tv_address,item.getString("address"));
        ImageView image= (ImageView)helper.getView(R.id.iv_notice);
        // "img" holds a drawable resource id stored as an int, which Glide loads directly.
        Glide.with(mContext).load(item.getInt("img")).into(image);

        // Rows are recycled, so all image views are reset before the position-specific branches.
        helper.getView(R.id.iv_notice).setVisibility(View.VISIBLE);
        helper.getView(R.id.iv_notice_ex).setVisibility(View.GONE);
        helper.getView(R.id.iv_notice_ex2).setVisibility(View.GONE);
        // With one header at position 0, positions 1 to 5 are steps one to five. Step one swaps to
        // iv_notice_ex2 on the head background, and step two swaps to iv_notice_ex. Steps two to
        // four get a white row, and step five gets the foot background.
        if (helper.getPosition()==1){
            helper.getView(R.id.iv_notice).setVisibility(View.GONE);
            helper.getView(R.id.iv_notice_ex2).setVisibility(View.VISIBLE);
            helper.getView(R.id.iv_notice_ex2).setBackgroundResource(R.drawable.bg_wx_notice_head);
            Glide.with(mContext).load(item.getInt("img")).into((ImageView)helper.getView(R.id.iv_notice_ex2));
        }else if (helper.getPosition()==2){
            helper.getView(R.id.iv_notice).setVisibility(View.GONE);
            helper.getView(R.id.iv_notice_ex).setVisibility(View.VISIBLE);
            Glide.with(mContext).load(item.getInt("img")).into((ImageView)helper.getView(R.id.iv_notice_ex));
            helper.getView(R.id.ll_wx_notice).setBackgroundResource(R.color.White);
        }else if (helper.getPosition()==3){
            helper.getView(R.id.ll_wx_notice).setBackgroundResource(R.color.White);
        }else if (helper.getPosition()==4){
            helper.getView(R.id.ll_wx_notice).setBackgroundResource(R.color.White);
        }else if (helper.getPosition()==5){
            helper.getView(R.id.ll_wx_notice).setBackgroundResource(R.drawable.bg_wx_notice_foot);
        }

    }
}
