/*
 * Binds material categories to list rows through BaseQuickAdapter. Each row shows an item's
 * "codevalue", and a tap reports its "codeid" and "codevalue" to the listener set through
 * setmOnClick. For example, an item with codeid "5" and codevalue "Transcript" shows "Transcript"
 * and reports ("5", "Transcript").
 */
package com.quarador.android.ouc.plugins.aboutme.personalInfo.datamanager.datadownload.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.ouc.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 资料下载适配器
 */
public class DataDownloadAdapter extends BaseQuickAdapter<EntityBean, BaseViewHolder> {

    /**
     * setDatas clears and refills this same list instance and passes it to setNewData each time.
     */
    List<EntityBean> mList = new ArrayList<>();
    private OnDataDownloadItemClickListener mOnClick;

    public DataDownloadAdapter() {
        super(R.layout.item_data_download_list);
    }

    public void setmOnClick(OnDataDownloadItemClickListener mOnClick) {
        this.mOnClick = mOnClick;
    }

    public void setDatas(EntityBean[] datas) {
        mList.clear();
        for (int i = 0; i < datas.length; i++){
            mList.add(datas[i]);
        }
        setNewData(mList);
    }

    @Override
    protected void convert(BaseViewHolder helper, final EntityBean item) {
        helper.setText(R.id.dada_name, item.getString("codevalue"));

        helper.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener has to be set before rows can be tapped, because it is called here
                // without a null check.
                mOnClick.onClick(item.getString("codeid"), item.getString("codevalue"));
            }
        });
    }

    public interface OnDataDownloadItemClickListener{

        /**
         * item点击事件
         * @param datatype  类型id
         * @param dataname  类型名称
         */
        void onClick(String datatype, String dataname);
    }
}
