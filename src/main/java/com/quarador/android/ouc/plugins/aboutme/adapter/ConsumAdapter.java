/*
 * Binds Consum records to rows of consumehistory_item, showing each one as a labelled course name,
 * order number, time, amount in yuan and source; every content row uses one view type and one
 * holder class.
 */
package com.quarador.android.ouc.plugins.aboutme.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quarador.android.ouc.R;
import com.quarador.android.ouc.model.Consum;
import com.quarador.android.ouc.widget.recyclerviewadapter.BaseRecyclerViewAdapter;
import com.quarador.android.ouc.widget.recyclerviewadapter.SimpleArrayAdapter;

public class ConsumAdapter extends SimpleArrayAdapter<Consum> {

    private static final String TAG = "ConsumAdapter";

    @Override
    protected int getContentItemViewType(int position) {
        // Returning 0 for every position lets any recycled ConsumViewHolder serve any row.
        return 0;
    }

    @Override
    protected BaseRecyclerViewAdapter.BaseRecyclerViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {

        // Inflating against parent with attachToRoot false gives the row the parent's layout
        // params and leaves attaching it to the RecyclerView.
        return new ConsumViewHolder(LayoutInflater.from(parent.getContext()).inflate(
                R.layout.consumehistory_item, parent, false));
    }

    @Override
    protected void onBindContentView(BaseRecyclerViewAdapter.BaseRecyclerViewHolder holder, int position) {
        ConsumViewHolder viewHolder = (ConsumViewHolder) holder;
        Consum data = getItem(position);
        // A null item skips all setText calls, so the row keeps whatever it showed before.
        if (data != null) {
            viewHolder.mText_Title.setText("课程名称：" + data.subject);
            viewHolder.mText_Code.setText("订单号：" + data.out_trade_no);
            String endtime = data.endtime;
            // Times longer than 19 characters are cut to characters 0 to 18; a 23-character value
            // shows its first 19, while one of 19 or fewer is shown as is.
            if (endtime.length()>19){
                viewHolder.mText_Time.setText("时　间："+endtime.substring(0,19));
            }else{
                viewHolder.mText_Time.setText("时　间："+data.endtime);
            }
            viewHolder.mText_Value.setText("金　额：" + data.total_fee + "元");
            String trade_type = data.trade_type;
            // The match is exact and case-sensitive: "APP" is appended after the app label, and
            // any other type, such as "app", shows the website label.
            if (trade_type.equals("APP")){
                viewHolder.mText_From.setText("来　源：保险学院" + trade_type);
            }else{
                viewHolder.mText_From.setText("来　源：保险学院官网");
            }
        }
    }

    /**
     * Looks up the five TextViews once per inflated row, so binding needs no findViewById.
     */
    private class ConsumViewHolder extends BaseRecyclerViewAdapter.BaseRecyclerViewHolder {

        private TextView mText_Title;
        private TextView mText_Code;
        private TextView mText_Time;
        private TextView mText_Value;
        private TextView mText_From;

        public ConsumViewHolder(View itemView) {
            super(itemView);
            mText_Title = (TextView) itemView.findViewById(R.id.text_from_title);
            mText_Code = (TextView) itemView.findViewById(R.id.text_from_code);
            mText_Time = (TextView) itemView.findViewById(R.id.text_from_time);
            mText_Value = (TextView) itemView.findViewById(R.id.text_from_value);
            mText_From = (TextView) itemView.findViewById(R.id.text_value_from);
        }
    }

}
