/*
 * Binds VIP privilege entries, each an EntityBean read by string keys, into rows that show a
 * rounded icon loaded from a URL and a title. Data comes in through setDatas, the base adapter
 * calls convert once per row, and a row click hands that entry's photoname and showname to the one
 * optional listener set with setOnPrerogativeItemClickListener.
 */
package com.quarador.android.ouc.plugins.vip;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.ouc.R;
import com.quarador.android.ouc.modulebase.utils.img.GlideRoundTransform;

import java.util.ArrayList;
import java.util.List;

/**
 * vip特权
 */

public class VipPrerogativeAdapter extends BaseQuickAdapter<EntityBean,BaseViewHolder> {

    /**
     * Holds the list last handed to the base adapter; setDatas points this field at the caller's
     * list rather than copying it.
     */
    List<EntityBean> mList = new ArrayList<>();

    private OnVipItemClickListener mListener;
    public VipPrerogativeAdapter() {
        // Null initial data leaves the adapter empty until setDatas is called.
        super(R.layout.item_vip_prerogative, null);
    }

    public void setDatas(List<EntityBean> list) {
        // A different list causes the previously held list to be emptied before the field is
        // repointed; passing the same list again skips the clear, so its entries survive.
        if (this.mList != list)
            this.mList.clear();
        this.mList = list;
        setNewData(mList);
    }

    @Override
    protected void convert(BaseViewHolder helper, EntityBean item) {
        LinearLayout llItem = helper.getView(R.id.ll_item);
        ImageView ivIcon = helper.getView(R.id.iv_icon);
        TextView tvTitle = helper.getView(R.id.tv_title);

        String cdnUrl = item.getString("cdnurl");
        String showname = item.getString("showname");
        String photoname = item.getString("photoname");
        Glide.with(mContext)
                .load(cdnUrl)
                .placeholder(R.drawable.bg_icon)
                .transform(new GlideRoundTransform(mContext))
                .into(ivIcon);
        tvTitle.setText(showname);

        // mListener is read when the click happens, so a listener registered after binding still
        // receives clicks from rows already shown.
        llItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null)
                    mListener.onItemClick(photoname, showname);
            }
        });
    }

    public interface OnVipItemClickListener {
        void onItemClick(String photoname, String showName);
    }

    public void setOnPrerogativeItemClickListener(OnVipItemClickListener listener){
        mListener = listener;
    }
}
