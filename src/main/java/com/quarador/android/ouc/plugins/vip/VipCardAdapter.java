/*
 * Binds a list of EntityBean records into VIP card rows that show a required score and a day
 * count, with one card drawn as selected. setDatas supplies the rows, and setSelectedPosition
 * chooses the row that convert styles as highlighted. Clicks on a row go to the registered
 * listener with that row's id, score and day values. The view fields are shared by all rows and
 * reassigned on every convert call, so the styling step has to run after they are looked up for
 * the current holder.
 */
package com.quarador.android.ouc.plugins.vip;

import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.ouc.R;

import java.util.ArrayList;
import java.util.List;

public class VipCardAdapter extends BaseQuickAdapter<EntityBean, BaseViewHolder> {

    List<EntityBean> mList = new ArrayList<>();
    private OnVipCardItemClickListener mListener;
    /**
     * Starts at 0, so the first card is highlighted until another position is set.
     */
    private int selectedPosition = 0;


    ImageView iv_img;
    TextView tv_score;
    TextView tv_day;
    RelativeLayout rl_item;

    public VipCardAdapter() {
        // No initial data is passed; rows arrive through setDatas.
        super(R.layout.item_vip_card,null);
    }

    public void setDatas(List<EntityBean> mList){
        // The clear is skipped when the same list is passed again, because clearing it would empty
        // the very list that is about to be shown.
        if (this.mList != mList) {
            this.mList.clear();
        }
        this.mList = mList;
        setNewData(this.mList);
    }

    public void setSelectedPosition(int position){
        // Only stores the value; the new highlight shows when rows are bound again, for example
        // after a notifyDataSetChanged call.
        this.selectedPosition = position;
    }

    @Override
    protected void convert(final BaseViewHolder helper, EntityBean item) {

        rl_item = helper.getView(R.id.rl_item);
        tv_score = helper.getView(R.id.tv_score);
        tv_day = helper.getView(R.id.tv_day);
        iv_img = helper.getView(R.id.iv_img);

        // This must come after the getView calls above, because setCardStatus styles the shared
        // fields that were just pointed at this holder's views.
        setCardStatus(selectedPosition,helper);

        // Only the first row shows the image.
        if (helper.getPosition() == 0){
            iv_img.setVisibility(View.VISIBLE);
        }else {
            iv_img.setVisibility(View.GONE);
        }

        final String needscores = item.getString("needscores");
        String state = item.getString("state");
        int limittimes = item.getInt("limittimes");
        final String limitdays = item.getString("limitdays");
        String showpicurl = item.getString("showpicurl");
        final String id = item.getString("id");
        tv_score.setText(needscores + "积分");
        tv_day.setText(limitdays +"天");

        rl_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mListener != null) {
                    // The position is read when the click happens, not when the row was bound.
                    mListener.onCardClick(helper.getPosition(),id,needscores,limitdays);
                }
            }
        });
    }

    // Highlights the card at the selected position and resets the others
    private void setCardStatus(int position,BaseViewHolder helper) {
        if(helper.getPosition() == position){
            // The background must be a GradientDrawable or this cast fails; mutate keeps the
            // stroke change from spreading to other cards that share the same drawable state.
            GradientDrawable drawable = (GradientDrawable)rl_item.getBackground().mutate();
            drawable.setStroke(2, mContext.getResources().getColor(R.color.vip_card));
            tv_score.setTextColor(mContext.getResources().getColor(R.color.vip_text_default));
            tv_day.setTextColor(mContext.getResources().getColor(R.color.vip_text_default));
            tv_score.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            tv_day.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }else{
            GradientDrawable drawable = (GradientDrawable)rl_item.getBackground().mutate();
            drawable.setStroke(2, mContext.getResources().getColor(R.color.vip_card_default1));
            tv_score.setTextColor(mContext.getResources().getColor(R.color.vip_text));
            tv_day.setTextColor(mContext.getResources().getColor(R.color.vip_text));
            tv_score.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            tv_day.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
    }

    public void setOnCardItemClickListener(OnVipCardItemClickListener l) {
        mListener = l;
    }

    public interface OnVipCardItemClickListener {
        void onCardClick(int position,String id,String needscores,String limitdays);
    }
}
