package com.quarador.android.ouc.moduleim.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.ouc.modulebase.model.UserInfor;
import com.quarador.android.ouc.moduleim.R;
import com.quarador.android.ouc.moduleim.common.MessageParams;
import com.quarador.android.ouc.moduleim.utils.MsgTimeParseUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 功能: 系统消息 adapter
 */
public class SysMsgListAdapter extends BaseQuickAdapter<EntityBean, BaseViewHolder> {

    List<EntityBean> mList = new ArrayList<>();
    StringBuilder sbContent = new StringBuilder();

    public interface OnGroupItemClickListener {
        void onClick(int position, EntityBean item);
    }

    private OnGroupItemClickListener mOnGroupItemClickListener;

    public void setOnGroupItemClickListener(OnGroupItemClickListener listener) {
        this.mOnGroupItemClickListener = listener;
    }

    public SysMsgListAdapter() {
        super(R.layout.item_sys_msg_list);
    }

    public void setDatas(EntityBean[] data) {
        mList.clear();
        for (int i = 0; i < data.length; i++) {
            mList.add(data[i]);
        }
        setNewData(mList);
    }

    public static final int NOTIFY_DPV = 1001;

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position, List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
        //局部刷新：payload 中的 key 表示刷新类型，value 为已读数量（-1 表示全部已读）
        if (payloads.size() > 0) {
            if (payloads.get(0) instanceof HashMap) {
                Iterator iter = null;
                int id = 0;
                HashMap<Integer, Integer> dataMap = (HashMap<Integer, Integer>) payloads.get(0);
                iter = dataMap.keySet().iterator();
                if (iter.hasNext()) {
                    id = (Integer) iter.next();
                }
                TextView dpv = (TextView) holder.getView(R.id.dpv_message_num);
                EntityBean item = mData.get(position - getHeaderLayoutCount());
                switch (id) {
                    case NOTIFY_DPV:
                        Integer value = dataMap.get(NOTIFY_DPV);
                        if (value == -1) {
                            if (item != null) {
                                item.set("noreadnum", "0");
                            }
                            dpv.setVisibility(View.GONE);
                        } else {
                            int num = (Integer) dpv.getTag() - value;
                            if (item != null) {
                                item.set("noreadnum", String.valueOf(num));
                            }
                            if (num > 0) {
                                dpv.setTag(num);
                                if (num > 0 && num < 100) {
                                    dpv.setTextSize(10);
                                    dpv.setText(String.valueOf(num));
                                } else {
                                    dpv.setTextSize(8);
                                    dpv.setText("99+");
                                }
                            } else {
                                dpv.setVisibility(View.GONE);
                            }
                        }
                        break;
                }
            }
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, EntityBean item) {
        String sendType = item.getString(MessageParams.SEND_TYPE);
        int isGroup = item.getInt(MessageParams.IS_GROUP);
        String senderId = item.getString(MessageParams.SENDER_ID);
        String targetId = item.getString(MessageParams.TARGET_ID);
        if (!TextUtils.isEmpty(targetId)) {
            targetId = item.getString(MessageParams.TARGET_ID);
        } else {
            targetId = UserInfor.getInstance().getUserid();
        }
        String groupId = item.getString(MessageParams.GROUP_ID);
        String groupName = item.getString(MessageParams.GROUP_NAME);
        String sendName = item.getString(MessageParams.SENDER_NAME);
        String classname = item.getString(MessageParams.MSG_TYPE);
        //单聊显示发送者信息，群聊显示群信息
        if (isGroup == 0) {
            helper.setText(R.id.group_name, sendName);
            Glide.with(mContext).load(item.getString(MessageParams.SENDER_PORTRAIT_URI)).asBitmap().fitCenter()
                    .placeholder(R.drawable.icon_1).error(R.drawable.icon_1)
                    .into((ImageView) helper.getView(R.id.iv_group));
        } else if (isGroup == 1) {
            helper.setText(R.id.group_name, groupName);
            Glide.with(mContext).load(item.getString(MessageParams.GROUP_IMG_URL)).asBitmap().fitCenter()
                    .placeholder(R.drawable.icon_1).error(R.drawable.icon_1)
                    .into((ImageView) helper.getView(R.id.iv_group));
        }
        helper.setText(R.id.tv_message, item.getString(MessageParams.CONTENT));

        String msgTime = item.getString(MessageParams.MSG_TIME);
        if (!TextUtils.isEmpty(msgTime)) {
            String time = MsgTimeParseUtil.getMsgTime(msgTime);
            helper.setText(R.id.tv_send_time, time);
        } else {
            helper.setText(R.id.tv_send_time, "");
        }

        String noReadNum = item.getString(MessageParams.NO_READ_NUM);
        final TextView dpv = helper.getView(R.id.dpv_message_num);
        if (null == noReadNum || "0".equals(noReadNum)) {
            dpv.setTag(0);
            dpv.setVisibility(View.GONE);
        } else {
            int num = Integer.parseInt(noReadNum);
            dpv.setVisibility(View.VISIBLE);
            dpv.setTag(num);
            if (num > 0 && num < 100) {
                dpv.setTextSize(10);
                dpv.setText(String.valueOf(num));
            } else {
                dpv.setTextSize(8);
                dpv.setText("99+");
            }
        }
        helper.getView(R.id.rl_group).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnGroupItemClickListener.onClick(helper.getPosition(), item);
            }
        });
    }
}
