/*
 * Binds each EntityBean of a points-exchange list to a row with a rounded image and an action
 * label, and reports taps to one registered listener. setDatas refills the backing list, stores
 * the goods type shared by all rows and hands the list to BaseQuickAdapter, which then calls
 * convert for each row it shows. convert sets the label's look from the item's state field. Taps
 * pass the item's fields, the row position and a code for which view was tapped (1 for the label,
 * 2 for the image).
 */
package com.quarador.android.ouc.plugins.vip.integralexchange;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.ouc.R;
import com.quarador.android.ouc.modulebase.utils.img.GlideRoundTransform;

import java.util.ArrayList;
import java.util.List;

public class IntegralExchangeAdapter extends BaseQuickAdapter<EntityBean, BaseViewHolder> {

    private      final String     TAG = "IntegralExchangeAdapter";
    /**
     * Backing list reused by every setDatas call; it is cleared and refilled rather than replaced,
     * so the adapter keeps holding this same instance.
     */
    List<EntityBean> mList;
    /**
     * Set only by setDatas and not read from the items, so every row reports the same goods type
     * on click.
     */
    private String mGoodstype;
    private OnIntegralExchangeRcvItemClickListener mListener;

    public IntegralExchangeAdapter() {
        super(R.layout.item_rcv_integralexchange, null);
        mList = new ArrayList<>();
    }

    /**
     * Replaces the shown rows with the array contents in order; an empty array leaves the list
     * empty. The goods type is stored before setNewData so rows bound afterwards already see it.
     */
    public void setDatas(EntityBean[] beans, String goodstype) {
        mGoodstype = goodstype;
        mList.clear();
        for (int i = 0; i < beans.length; i++) {
            mList.add(beans[i]);
        }
        setNewData(mList);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final EntityBean item) {
        View convertView = helper.getConvertView();
        ImageView iv = convertView.findViewById(R.id.item_rcv_integralexchange_iv);
        TextView  tv = convertView.findViewById(R.id.item_rcv_integralexchange_tv);
        final String         needscores     = item.getString("needscores");
        String               showPicUrl     = item.getString("showpicurl");
        final String         backpicurl     = item.getString("backpicurl");
        final String         lockstate      = item.getString("state");
        final String         goodsId        = item.getString("goodsid");
        final String         detailpicurl   = item.getString("detailpicurl");
        String               text           = "";
        //加载圆角图片
        Glide.with(mContext)
                .load(showPicUrl)
                .transform(new GlideRoundTransform(mContext))
                .into(iv);

        // A state other than "0", "1" or "2" matches no case, leaving the label empty and its
        // background, color and clickable flag as the recycled view last had them.
        switch (lockstate) {
            //进行兑换
            case "0":
                text = "使用" + needscores + "积分兑换";
                tv.setBackgroundResource(R.drawable.bg_integral_exchange_tv);
                tv.setTextColor(Color.parseColor("#FF5500"));
                tv.setClickable(true);
                break;
            //立即使用
            case "1":
                text = "立即使用";
                tv.setBackgroundResource(R.drawable.bg_integral_exchange_tv);
                tv.setTextColor(Color.parseColor("#FF5500"));
                tv.setClickable(true);
                break;
            //使用中
            case "2":
                text = "使用中";
                tv.setBackgroundResource(R.drawable.bg_integral_exchange_tv_selected);
                tv.setTextColor(Color.parseColor("#FFFFFF"));
                tv.setClickable(false);
                break;
        }
        tv.setText(text);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onClick(
                            1,
                            lockstate,
                            goodsId,
                            mGoodstype,
                            needscores,
                            null,
                            null,
                            helper.getPosition(),
                            null

                    );
                }
            }
        });
        // setOnClickListener marks the view clickable, so the flag chosen in the switch has to be
        // reapplied here; without this line a state "2" item would become tappable again.
        tv.setClickable(!"2".equals(lockstate));

        // Image taps use code 2 and, unlike label taps, also pass the back and detail picture
        // URLs.
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onClick(
                            2,
                            lockstate,
                            goodsId,
                            mGoodstype,
                            needscores,
                            backpicurl,
                            detailpicurl,
                            helper.getPosition(),
                            null
                    );
                }
            }
        });
    }


    public void setOnRcvItemClickListener(OnIntegralExchangeRcvItemClickListener mListener) {
        this.mListener = mListener;
    }

}
