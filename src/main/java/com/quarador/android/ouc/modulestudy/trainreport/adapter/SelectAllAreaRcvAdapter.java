/*
 * Shows the whole area picker as a single multi-type row of type 2. When that row is bound, its
 * ModuleViewType2 view receives the stored area beans. Clicks from that view come back through
 * this adapter's own onItemClick and are passed on to the listener registered with
 * addAllAreaItemClickListener.
 */
package com.quarador.android.ouc.modulestudy.trainreport.adapter;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.ouc.modulestudy.R;
import com.quarador.android.ouc.modulestudy.trainreport.adapter.moduleview.AreaMultipleItem;
import com.quarador.android.ouc.modulestudy.trainreport.adapter.moduleview.ModuleViewType2;
import com.quarador.android.ouc.modulestudy.trainreport.callback.AreaCallback;

import java.util.ArrayList;
import java.util.List;

public class SelectAllAreaRcvAdapter extends BaseMultiItemQuickAdapter<AreaMultipleItem, BaseViewHolder>
        implements AreaCallback.AreaItemClickListener{

    private EntityBean[] mAllAreaBeans;
    private AreaCallback.AreaItemClickListener mListener;

    public SelectAllAreaRcvAdapter(List<AreaMultipleItem> data) {
        super(data);
        // Type 2 is the only registered type, matching the single item that setData adds.
        addItemType(2, R.layout.modulestudy_moduleview_type2_itemview_area);
    }

    public void setData(EntityBean[] allAreaBeans){
        // Null or empty input leaves both the stored beans and the current rows unchanged.
        if (allAreaBeans != null && allAreaBeans.length > 0){
            this.mAllAreaBeans = allAreaBeans;
            final List<AreaMultipleItem> items = new ArrayList<AreaMultipleItem>();
            // One item stands for the whole area view. The beans themselves are kept in a field
            // and read in convert at bind time.
            items.add(new AreaMultipleItem(2));
            this.setNewData(items);
        }
    }

    public void addAllAreaItemClickListener(AreaCallback.AreaItemClickListener listener) {
       this.mListener = listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, AreaMultipleItem item) {
        if (item.getItemType() == 2) {
            parseAllArea(helper, mAllAreaBeans);
        }
    }

    private void parseAllArea(BaseViewHolder helper, EntityBean[] beans) {
        final ModuleViewType2 moduleViewType2 = helper.getView(R.id.moduleview_type2_area);
        moduleViewType2.setData(beans);
        // Registers this adapter as the view's listener, so every click passes through onItemClick
        // below before reaching the outer listener.
        moduleViewType2.addClickListener(this);
    }

    @Override
    public void onItemClick(String cityCode, String proCode, String desc, int type) {
        // A click before any outer listener is registered is dropped.
        if (mListener != null) {
            mListener.onItemClick(cityCode, proCode, desc, type);
        }
    }
}
