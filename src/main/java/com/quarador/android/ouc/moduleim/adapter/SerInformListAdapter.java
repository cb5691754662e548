package com.quarador.android.ouc.moduleim.adapter;

import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quarador.LEAP.Base.IO.JSONSerializer;
import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.LEAP.Base.Util.DateUtil;
import com.quarador.android.ouc.modulebase.jump.JumpRouter2;
import com.quarador.android.ouc.moduleim.R;
import com.quarador.android.ouc.moduleim.common.MessageParams;
import com.quarador.android.ouc.moduleim.model.MultiItemServer;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能: 服务资讯adapter
 */
public class SerInformListAdapter extends BaseMultiItemQuickAdapter<MultiItemServer, BaseViewHolder> {

    List<MultiItemServer> mList = new ArrayList<>();

    public SerInformListAdapter(List<MultiItemServer> data) {
        super(data);
        addItemType(MultiItemServer.APP_UPDATE, R.layout.item_app_update_list);
        addItemType(MultiItemServer.SERVER_INFO, R.layout.item_ser_inform_list);
    }

    public void setDatas(List<MultiItemServer> list) {
        if (list == null) {
            return;
        }
        mList.clear();
        mList.addAll(list);
        setNewData(mList);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemServer item) {
        final EntityBean resultbean = (EntityBean) JSONSerializer.getInstance().DeSerialize(item.getResultBean().getString("content"), EntityBean.class);
        String msgTime = item.getResultBean().getString(MessageParams.MSG_TIME);
        if (!TextUtils.isEmpty(msgTime)) {
            String time = DateUtil.FormatDate(msgTime, "yyyy-MM-dd HH:mm");
            helper.setText(R.id.tv_time, time);
        } else {
            helper.setText(R.id.tv_time, "");
        }
        helper.setText(R.id.tv_name, resultbean.getString("title"));
        helper.setText(R.id.tv_notice, resultbean.getString("content"));

        switch (helper.getItemViewType()) {
            case MultiItemServer.APP_UPDATE:

                break;
            case MultiItemServer.SERVER_INFO:
                helper.setText(R.id.tv_action, resultbean.getString("buttonname"));
                helper.getView(R.id.tv_action).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        JumpRouter2.jump(mContext, resultbean);
                    }
                });
                break;
        }
    }
}
