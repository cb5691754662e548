/*
 * Binds each redeemable item into a grid cell: its area name, a rounded image loaded with Glide,
 * and an action button whose text, size and style follow the item's medalstate. setDatas replaces
 * the shown list and stores a single goodstype that goes out with every click. Button taps are
 * passed to the registered OnIntegralExchangeRcvItemClickListener with flag 1 and the row's
 * adapter position, and then log a tracker event for that state.
 */
package com.quarador.android.ouc.plugins.vip.integralexchange;

import android.graphics.Color;
import android.text.TextUtils;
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

public class IExchangezyxxzAdapter extends BaseQuickAdapter<EntityBean,BaseViewHolder> {
    private final String mName;
    /**
     * The same list instance is reused: setDatas clears and refills it before handing it to
     * setNewData.
     */
    List<EntityBean> mList = new ArrayList<>();   //展示集合
    private String mGoodstype;
    private OnIntegralExchangeRcvItemClickListener mListener; //RecyclerView的点击监听

    /**
     * Starts with no data; items arrive only through setDatas.
     */
    public IExchangezyxxzAdapter(String name){
        super(R.layout.item_rcv_integralexchangexz,null);
        mName = name;
    }

    /**
     * datas must be non-null; the array order becomes the display order, and the previous contents
     * are dropped first.
     */
    public void setDatas(EntityBean[] datas,String goodstype) {
        mGoodstype = goodstype;
        mList.clear();
        for (int i = 0; i < datas.length; i++) {
            mList.add(datas[i]);
        }
        setNewData(mList);
    }


    @Override
    protected void convert(final BaseViewHolder helper, EntityBean item) {
        final String areaname;
        final String lockstate;            //0-直接使用  1-已使用中  2-可使用 3-已兑换过期
        final String goodsid;              //积分兑换的id
        final String needscores;           //需要的积分
        String closeDate;       //物品过期时间
        View convertView= helper.getConvertView();

        ImageView iv = convertView.findViewById(R.id.item_rcv_integralexchangexz_iv);
        TextView tv1 = convertView.findViewById(R.id.item_rcv_integralexchangexz_tv1);
        ImageView iv2 = convertView.findViewById(R.id.item_rcv_integralexchangexz_iv2);
        TextView tv2 = convertView.findViewById(R.id.item_rcv_integralexchangexz_tv2);
        TextView tv3 = convertView.findViewById(R.id.item_rcv_integralexchangexz_tv3);

        needscores = item.getString("needscores");
        String showpicurl = item.getString("showpicurl");  //背景图片url   Glide-Image
        // The button state comes from the medalstate key, and is then passed on as lockstate.
        lockstate = item.getString("medalstate");
        goodsid = item.getString("goodsid");
        closeDate = item.getString("closedata");
        areaname = item.getString("areaname");

        // Keeps only the first ten characters; for example, a nineteen-character timestamp shrinks
        // to its first ten, while shorter or empty values are shown as they are.
        if(!TextUtils.isEmpty(closeDate) && closeDate.length()>=10){
            closeDate = closeDate.substring(0,10);
        }

        tv1.setText(areaname);

        Glide.with(mContext).load(showpicurl).transform(new GlideRoundTransform(mContext)).into(iv);

        // This params object is changed inside the switch and set back on tv2 afterwards, so the
        // new margin and height take effect.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tv2.getLayoutParams();
        // States 0 and 3 get the filled 48dp button with an 8dp top margin and hide the expiry
        // text; states 1 and 2 get the outlined 36dp button with a 10dp margin and show the
        // expiry; only state 1 shows iv2.
        switch (lockstate) { //0-直接使用  1-已使用中  2-可使用 3-已兑换过期
            case "0":
                //0-直接使用
                iv2.setVisibility(View.GONE);

                tv2.setText("使用" + needscores + "积分兑换");

                layoutParams.setMargins(0,ScreenUnit.dip2px(mContext,8),0,0);
                layoutParams.height = ScreenUnit.dip2px(mContext,48);
                tv2.setBackgroundResource(R.drawable.bt_coin_fill);
                tv2.setTextColor(Color.parseColor("#FFFFFF"));

                tv2.setClickable(true);
                tv3.setVisibility(View.GONE);
                break;
            case "1":
                //1-已使用中
                iv2.setVisibility(View.VISIBLE);

                tv2.setText("取消使用");

                layoutParams.setMargins(0,ScreenUnit.dip2px(mContext,10),0,0);
                layoutParams.height = ScreenUnit.dip2px(mContext,36);
                tv2.setBackgroundResource(R.drawable.bg_integral_exchange2_tv);
                tv2.setTextColor(Color.parseColor("#FFA200"));

                tv2.setClickable(true);
                tv3.setVisibility(View.VISIBLE);
                tv3.setText(closeDate + " 到期");
                break;
            case "2":
                //2-可使用
                iv2.setVisibility(View.GONE);

                tv2.setText("立即使用");

                layoutParams.setMargins(0,ScreenUnit.dip2px(mContext,10),0,0);
                layoutParams.height = ScreenUnit.dip2px(mContext,36);
                tv2.setBackgroundResource(R.drawable.bg_integral_exchange2_tv);
                tv2.setTextColor(Color.parseColor("#FFA200"));

                tv2.setClickable(true);
                tv3.setVisibility(View.VISIBLE);
                tv3.setText(closeDate + " 到期");
                break;
            case "3":
                //3-已兑换过期
                iv2.setVisibility(View.GONE);

                tv2.setText("重新兑换");

                layoutParams.setMargins(0,ScreenUnit.dip2px(mContext,8),0,0);
                layoutParams.height = ScreenUnit.dip2px(mContext,48);
                tv2.setBackgroundResource(R.drawable.bt_coin_fill);
                tv2.setTextColor(Color.parseColor("#FFFFFF"));

                tv2.setClickable(true);
                tv3.setVisibility(View.GONE);
                break;
            // An unknown state only blanks the text; visibility, size and style stay as the
            // recycled view last had them.
            default:
                tv2.setText("");
                break;
        }
        /*根据当前按钮进行样式的改变*/
        tv2.setLayoutParams(layoutParams);

        // A new listener is made on each bind, so it captures this item's values; the position is
        // read at click time, so it reflects the row's current place.
        tv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mListener!=null){
                    // The image arguments are null because this is the text button, and goodstype
                    // is the list-wide mGoodstype rather than a value read from the item.
                    mListener.onClick(1,lockstate,goodsid,mGoodstype,needscores,null,null,helper.getAdapterPosition(),areaname);
                    // Logged only when a listener is set, right after the click is handed on.
                    addGoogleEvent(lockstate,areaname);
                }
            }
        });
    }


    public void setOnRcvItemClickListener(OnIntegralExchangeRcvItemClickListener listener){
        this.mListener = listener;
    }


    /**
     * Maps each known state from 0 to 3 to its own tracker action, with the area name as the
     * label; any other state logs nothing.
     */
    public void addGoogleEvent(String lockstate,String areaName){
        //0-直接使用  1-已使用中  2-可使用 3-已兑换过期
        if("0".equals(lockstate)){
            addGoogleEvent("mine-积分兑换","click-勋章兑换",areaName);
        }else if("1".equals(lockstate)){
            addGoogleEvent("mine-积分兑换","click-勋章取消使用",areaName);
        }else if("2".equals(lockstate)){
            addGoogleEvent("mine-积分兑换","click-勋章立即使用",areaName);
        }else  if("3".equals(lockstate)){
            addGoogleEvent("mine-积分兑换","click-勋章重新兑换",areaName);
        }
    }

    private void addGoogleEvent(String category, String action, String lable){
        Tracker_Google tracker_google = Tracker_Google.getInstance();
        tracker_google.addEvent(category,action,lable);
    }
}
