/*
 * Shows chat rooms as a list. setDatas copies an array of EntityBean records, sorts them and hands
 * them to the BaseQuickAdapter, and convert fills each row with the room name, an image and a
 * click handler. A tap reports the room's roomid and name to the listener set through
 * setOnChartRoomItemClickListener, which must be set before any row is tapped because the handler
 * calls it directly.
 */
package com.quarador.android.ouc.moduleim.adapter;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.ouc.moduleim.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ChartRoomListAdatper extends BaseQuickAdapter<EntityBean, BaseViewHolder> {
    List<EntityBean> mList = new ArrayList<>();
    private OnChartRoomItemClickListener mOnChartRoomItemClickListener;

    public void setOnChartRoomItemClickListener(OnChartRoomItemClickListener onChartRoomItemClickListener) {
        this.mOnChartRoomItemClickListener = onChartRoomItemClickListener;
    }

    public ChartRoomListAdatper() {
        super(R.layout.item_chatroom_list);
    }


    /**
     * entityBeanList must not be null, since its length is read; mList is reused, so the same
     * cleared and refilled list is handed to setNewData on each call.
     */
    public void setDatas(EntityBean[] entityBeanList) {
        mList.clear();
        for (int i = 0; i < entityBeanList.length; i++) {
            mList.add(entityBeanList[i]);
        }
        // Sort values are compared as text first and parsed only when they differ. "2" against
        // "10" gives 2 - 10 = -8, so "2" comes first; "02" and "2" differ as text but both parse
        // to 2, so they compare equal without reaching createtime. A non-numeric sort makes
        // parseInt throw out of setDatas.
        Collections.sort(mList, new Comparator<EntityBean>() {
            @Override
            public int compare(EntityBean o1, EntityBean o2) {
                //sort字段缺省为零，不相等时按该字段进行排序(从小到大)
                if (!o1.getString("sort", "0").equals(o2.getString("sort", "0"))) {
                    return Integer.parseInt(o1.getString("sort", "0")) - Integer.parseInt(o2.getString("sort", "0"));
                    //如果两个对象的sort字段相等，按创建时间排序
                } else {
                    // Ties fall back to a plain string comparison of createtime, with a missing
                    // value treated as "0".
                    return o1.getString("createtime", "0").compareTo(o2.getString("createtime", "0"));
                }

            }
        });
        setNewData(mList);


    }


    @Override
    protected void convert(BaseViewHolder helper, final EntityBean item) {

        helper.setText(R.id.chartroom_name, item.getString("name") != null ? item.getString("name") : "聊天室");
        helper.getView(R.id.def_chatroom1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener gets the raw name, which can be null even when the row shows the
                // fallback label.
                mOnChartRoomItemClickListener.onClick(item.getString("roomid"), item.getString("name"));
            }
        });
        if (item.getString("imgurl") != null) {
            if (item.getString("imgurl").endsWith(".gif")) {
                Glide.with(mContext).load(item.getString("imgurl")).asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE).placeholder(R.drawable.icon_1).error(R.drawable.icon_1).into((ImageView) helper.getView(R.id.iv_chatroom));
            } else {
                Glide.with(mContext).load(item.getString("imgurl")).asBitmap().fitCenter().placeholder(R.drawable.icon_1).skipMemoryCache(false).error(R.drawable.icon_1).into((ImageView) helper.getView(R.id.iv_chatroom));
            }
        } else {
            // Clearing first cancels any load still pending on a recycled row's ImageView, so an
            // earlier row's image cannot land over the default icon.
            Glide.clear((ImageView) helper.getView(R.id.iv_chatroom));
            helper.setImageResource(R.id.iv_chatroom, R.drawable.icon_1);
        }


    }


    /**
     * 聊天室列表点击跳转事件
     */
    public interface OnChartRoomItemClickListener {
        void onClick(String id, String roomname);
    }
}
