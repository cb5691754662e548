/*
 * Binds poster items to grid cells and forwards cell taps to one registered listener by adapter
 * position. A caller passes a list to setDatas, which either replaces the shown rows or appends to
 * them. BaseQuickAdapter then calls convert for each bound row, which fills the title, share
 * count, new tag and image. The listener can be set at any time, because each tap reads it only
 * when it fires and does nothing while it is null.
 */
package com.quarador.android.tab.home.poster.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quarador.LEAP.Base.Util.StringUtils;
import com.quarador.android.ouc.R;
import com.quarador.android.tab.home.poster.bean.ImageBean;

import java.util.ArrayList;
import java.util.List;

public class PosterListAdapter extends BaseQuickAdapter<ImageBean, BaseViewHolder> {
    private static final String TAG = "PosterListAdapter";
    private OnPosterItemClickListener mListener;

    List<ImageBean> mList = new ArrayList<>();

    public PosterListAdapter() {
        super(R.layout.item_rcv_poster);
    }

    /**
     * 设置数据
     *
     * @param datas
     */
    public void setDatas(List<ImageBean> datas, boolean isMore) {
        if (isMore) {
            mList = new ArrayList<>();
        } else {
            mList.clear();
        }

        if (datas != null) {
            mList.addAll(datas);
        }

        if (isMore) {
            addData(mList);
        } else {
            setNewData(mList);
        }
    }

    /**
     * 设置监听
     *
     * @param mListener
     */
    public void setOnRcvItemClickListener(OnPosterItemClickListener mListener) {
        this.mListener = mListener;
    }

    @Override
    protected void convert(final BaseViewHolder helper, ImageBean item) {

        RelativeLayout rlPoster = helper.getView(R.id.rl_poster);//内容整体
        ImageView ivImage = helper.getView(R.id.iv_image);//海报图片
        ImageView ivTag = helper.getView(R.id.iv_tag);//new标签
        TextView tvText = helper.getView(R.id.tv_text);//海报标题
        TextView tvShare = helper.getView(R.id.tv_share);//海报分享
        // Raised so the share count draws over the poster image inside the cell.
        tvShare.bringToFront();
        tvText.setText(item.getAreaname());
        tvShare.setText(item.getShowsharenum()+"人已分享");

        //判断是否是新（是：显示new标签，不是：隐藏new标签）
        if (!StringUtils.isEmpty(item.getIsnew()) && item.getIsnew().equals("1")) {
            ivTag.setVisibility(View.VISIBLE);
        } else {
            ivTag.setVisibility(View.GONE);
        }

        // An empty or null URL fetches nothing and shows the default poster.
        if (!StringUtils.isEmpty(item.getShowpicurl())) {
            //加载图片
            Glide.with(mContext).load(item.getShowpicurl())
                    .placeholder(R.drawable.bg_poster_default).into(ivImage);
        } else {
            // Loading null instead of skipping the call still replaces the image left behind by a
            // recycled cell.
            Glide.with(mContext).load((String) null)
                    .placeholder(R.drawable.bg_poster_default).into(ivImage);
        }

        rlPoster.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // The position is read when the tap happens, not when the row was bound, so it
                    // follows later inserts and moves.
                    mListener.onClick(helper.getPosition());
                }
            }
        });

    }

    public interface OnPosterItemClickListener {
        void onClick(int position);
    }
}
