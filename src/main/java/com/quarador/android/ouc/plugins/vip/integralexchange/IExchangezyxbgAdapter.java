/*
 * Binds the rows of a points-exchange list of background items. Each row shows a picture and an
 * action button whose text, size, colors and clickability depend on the item's state string.
 * setDatas replaces the adapter's list and records a goods type that every click callback carries.
 * convert wires two click paths into the single registered listener. The button reports action 1
 * and, when a listener is set, also logs an analytics event through addGoogleEvent; the picture
 * reports action 2 together with the background and detail image URLs.
 */
package com.quarador.android.ouc.plugins.vip.integralexchange;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.ouc.R;
import com.quarador.android.ouc.modulebase.utils.ScreenUnit;
import com.quarador.android.ouc.modulebase.utils.Tracker_Google;
import com.quarador.android.ouc.modulebase.utils.img.GlideRoundTransform;

import java.util.ArrayList;
import java.util.List;

public class IExchangezyxbgAdapter extends BaseQuickAdapter<EntityBean, BaseViewHolder> {
    private final String TAG = "IntegralExchangeAdapter";
    /**
     * Single receiver of both row click actions; it is set through setOnRcvItemClickListener, and
     * while it is null clicks do nothing.
     */
    private OnIntegralExchangeRcvItemClickListener mListener;
    List<EntityBean> mList = new ArrayList<>();
    /**
     * Goods type from the last setDatas call, read when a click happens rather than when the row
     * was bound.
     */
    private String mGoodstype;
    private final String mName;

    public IExchangezyxbgAdapter(String name) {
        // Starts with no data; rows appear after setDatas.
        super(R.layout.item_rcv_integralexchangebg, null);
        mName = name;
    }

    /**
     * Clears and refills the list from the array, so each call replaces the shown items; the goods
     * type is stored first, so rows bound from this data report it.
     */
    public void setDatas(EntityBean[] entityBeen, String goodstype) {
        mGoodstype = goodstype;
        mList.clear();
        int size = entityBeen.length;
        for (int i = 0; i < size; i++) {
            mList.add(entityBeen[i]);
        }
        setNewData(mList);
    }

    @Override
    protected void convert(final BaseViewHolder helper, EntityBean item) {
        View convertView = helper.getConvertView();

        ImageView iv = (ImageView) convertView.findViewById(R.id.item_rcv_integralexchangebg_iv);
        ImageView iv2 = (ImageView) convertView.findViewById(R.id.item_rcv_integralexchangebg_iv2);
        TextView tv = (TextView) convertView.findViewById(R.id.item_rcv_integralexchangebg_tv);


        // needscores and areaname default to an empty string when absent; the other fields may be
        // null.
        final String needscores = item.getString("needscores", "");
        String showpicurl = item.getString("showpicurl");
        final String backpicurl = item.getString("backpicurl");
        final String lockstate = item.getString("state");
        final String goodsid = item.getString("goodsid");
        final String detailpicurl = item.getString("detailpicurl");
        String txt = "";
        final String areaname = item.getString("areaname","");

        //加载图片
        Glide.with(mContext)
                .load(showpicurl)
                .transform(new GlideRoundTransform(mContext))
                .into(iv);
        RelativeLayout.LayoutParams mParam = (RelativeLayout.LayoutParams) tv.getLayoutParams();

        // State 0 shows a taller filled button to spend points, 1 offers immediate use, and 2
        // marks the item as in use with the overlay icon. A null state throws in this string
        // switch. Any other value matches no case, leaving empty text and the layout params and
        // styling the reused view already had.
        switch (lockstate) {
            case "0":
                iv2.setVisibility(View.GONE);
                txt = "使用" + needscores + "积分兑换";
                mParam.setMargins(0, ScreenUnit.dip2px(mContext, 18f), 0, 0);
                mParam.height = ScreenUnit.dip2px(mContext, 48f);
                tv.setBackgroundResource(R.drawable.bt_coin_fill);
                tv.setTextColor(Color.parseColor("#FFFFFF")); //FFFFFF
                tv.setClickable(true);
                break;
            case "1":
                iv2.setVisibility(View.GONE);
                txt = "立即使用";
                mParam.setMargins(0, ScreenUnit.dip2px(mContext, 20f), 0, 0);
                mParam.height = ScreenUnit.dip2px(mContext, 36f);
                tv.setBackgroundResource(R.drawable.bg_integral_exchange2_tv);
                tv.setTextColor(Color.parseColor("#FFA200"));
                tv.setClickable(true);
                break;
            case "2":
                iv2.setVisibility(View.VISIBLE);
                txt = "使用中";
                mParam.setMargins(0, ScreenUnit.dip2px(mContext, 20f), 0, 0);
                mParam.height = ScreenUnit.dip2px(mContext, 36f);
                tv.setBackgroundResource(R.drawable.bg_integral_exchange2_tv);
                tv.setTextColor(Color.parseColor("#FFA200"));
                tv.setClickable(false);
                break;
        }
        tv.setLayoutParams(mParam);
        tv.setText(txt);

        // Action 1 passes null for the background and detail URLs; the position is read at click
        // time, not at bind time.
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onClick(1, lockstate, goodsid, mGoodstype,
                            needscores, null, null, helper.getPosition(),areaname);
                    addGoogleEvent(lockstate, areaname);
                }
            }
        });
        // Needed after setOnClickListener, which makes a view clickable again, so that in-use
        // items (state 2) stay unclickable.
        tv.setClickable(!"2".equals(lockstate));

        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // Action 2 carries the background and detail picture URLs for the chosen item.
                    mListener.onClick(2, lockstate, goodsid, mGoodstype,
                            needscores, backpicurl, detailpicurl, helper.getPosition(),areaname);
                }
            }
        });
    }


    public void setOnRcvItemClickListener(OnIntegralExchangeRcvItemClickListener listener) {
        mListener = listener;
    }

    /**
     * google事件统计
     *
     * @param type
     * @param areaName
     */
    public void addGoogleEvent(String type, String areaName) {
        // Only states 0 and 1 are logged, with the area name as the label; state 2 never arrives
        // here through a button click because that button is unclickable, and a null type would
        // throw.
        switch (type) {
            //点击背景兑换
            case "0":
                Tracker_Google.getInstance().addEvent("mine-积分兑换", "click-背景兑换", areaName);
                break;
            //立即使用
            case "1":
                Tracker_Google.getInstance().addEvent("mine-积分兑换", "click-背景立即使用", areaName);
                break;
        }
    }

}
