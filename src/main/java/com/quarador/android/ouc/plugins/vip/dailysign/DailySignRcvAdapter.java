/*
 * Binds one row of a daily sign-in ranking per EntityBean in a RecyclerView list. refreshData
 * copies an array of entries into the adapter's own list and hands it to BaseQuickAdapter through
 * setNewData, and the base adapter then calls convert for each row it shows. convert reads the
 * name, region, company, streak length, avatar URL and last sign-in time from the bean. It styles
 * the row by its layout position: the first three rows get a medal image and larger orange
 * numbers, and later rows show their 1-based rank as text.
 */
package com.quarador.android.ouc.plugins.vip.dailysign;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.ouc.R;
import com.quarador.android.ouc.modulebase.widget.view.RoundImageView2;
import com.quarador.android.ouc.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class DailySignRcvAdapter extends BaseQuickAdapter<EntityBean, BaseViewHolder> {

    /**
     * Backing list passed to setNewData; it is kept between refreshData calls.
     */
    private List<EntityBean> mListBeans = new ArrayList<>();

    public DailySignRcvAdapter() {
        super(R.layout.item_dailysign_rcv);
    }

    /**
     * Appends every entry of the array after those already held, without clearing, then resets the
     * adapter data to the grown list; a null array throws at the length read.
     */
    public void refreshData(EntityBean[] lstListBeans) {
        int size = lstListBeans.length;
        for (int i = 0; i < size; i++) {
            EntityBean entityBean = lstListBeans[i];
            mListBeans.add(entityBean);
        }
        setNewData(mListBeans);
    }

    @Override
    protected void convert(BaseViewHolder helper, EntityBean item) {
        View convertView = helper.getConvertView();
        // Layout position decides the rank styling below, so row 0 is shown as first place.
        int position = helper.getLayoutPosition();
        RoundImageView2 rivHeadIcon = (RoundImageView2) convertView.findViewById(R.id.item_dailysign_rank_headicon);
        rivHeadIcon.setBorderColor(0xffffffff);//头像边框颜色 FFFFFF
        TextView tvDays = (TextView) convertView.findViewById(R.id.item_dailysign_rank_lxqd_days);
        TextView tvTag = (TextView) convertView.findViewById(R.id.item_dailysign_rank_lxqd_qian);
        String updatetime = item.getString("updatetime");
        // Keeps characters 11 to 18, which for a timestamp shaped yyyy-MM-dd HH:mm:ss is the
        // HH:mm:ss part; values that are null, empty or shorter than 19 characters pass through
        // unchanged.
        if (!TextUtils.isEmpty(updatetime) && updatetime.length()>=19){
            updatetime = updatetime.substring(11,19);
        }
        String continuitydays = item.getString("continuitydays");
        String nickname = item.getString("nickname");
        String name = item.getString("name");
        String userheadurl = item.getString("userheadurl");
        // A missing company or region becomes a single space, so the joined company line never
        // contains null; with both missing it reads as three spaces.
        String companyname = TextUtils.isEmpty(item.getString("companyname")) ? " " : item.getString("companyname");
        String managerzonename = TextUtils.isEmpty(item.getString("managerzonename")) ? " " : item.getString("managerzonename");

        //加载用户头像
        Glide.with(mContext).load(userheadurl)
                .error(R.drawable.default_pic)
                .into(rivHeadIcon);
        // Falls back to the nickname when the real name is null or empty.
        if (StringUtils.isEmpty(name)){
            helper.setText(R.id.item_dailysign_rank_name, nickname);//姓名
        } else {
            helper.setText(R.id.item_dailysign_rank_name, name);//姓名
        }
        helper.setText(R.id.item_dailysign_rank_company, managerzonename + " " + companyname);//经营大区 + 所属公司
        helper.setText(R.id.item_dailysign_rank_lxqd_days, continuitydays);//连续签到天数
        helper.setText(R.id.item_dailysign_rank_time, updatetime);//最后一次签到时间
        // Every branch sets color, size and both visibility flags, because the RecyclerView reuses
        // row views and a row would otherwise keep the look of the row it last showed.
        switch (position) {
            case 0:
                tvTag.setTextColor(Color.parseColor("#FF8B4C"));
                tvDays.setTextColor(Color.parseColor("#FF8B4C"));
                tvDays.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32);
                helper.setVisible(R.id.item_dailysign_rank_tv, false);
                helper.setVisible(R.id.item_dailysign_rank_iv, true);
                helper.setImageResource(R.id.item_dailysign_rank_iv, R.drawable.ic_ranking_no1);
                break;
            case 1:
                tvTag.setTextColor(Color.parseColor("#FF8B4C"));
                tvDays.setTextColor(Color.parseColor("#FF8B4C"));
                tvDays.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32);
                helper.setVisible(R.id.item_dailysign_rank_tv, false);
                helper.setVisible(R.id.item_dailysign_rank_iv, true);
                helper.setImageResource(R.id.item_dailysign_rank_iv, R.drawable.ic_ranking_no2);
                break;
            case 2:
                tvTag.setTextColor(Color.parseColor("#FF8B4C"));
                tvDays.setTextColor(Color.parseColor("#FF8B4C"));
                tvDays.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32);
                helper.setVisible(R.id.item_dailysign_rank_tv, false);
                helper.setVisible(R.id.item_dailysign_rank_iv, true);
                helper.setImageResource(R.id.item_dailysign_rank_iv, R.drawable.ic_ranking_no3);
                break;
            default:
                tvTag.setTextColor(Color.parseColor("#66CAFF"));
                tvDays.setTextColor(Color.parseColor("#66CAFF"));
                tvDays.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
                helper.setVisible(R.id.item_dailysign_rank_tv, true);
                helper.setVisible(R.id.item_dailysign_rank_iv, false);
                // Shows the 1-based rank, so position 3 displays 4.
                helper.setText(R.id.item_dailysign_rank_tv, "" + (position + 1));
                break;
        }
    }
}
