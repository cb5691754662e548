/*
 * Turns an array of module beans into a two-type list for the "mine" screen. setData maps each
 * bean's "style" string to an item type and fills two parallel lists, one of beans and one of type
 * markers, and hands the marker list to setNewData. convert then looks up each row's bean by
 * adapter position minus one and passes it to the MineModuleView inside that type's layout. The
 * first data row is also given a top margin.
 */
package com.quarador.android.tab.mine.adapter;

import android.text.TextUtils;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.ouc.R;
import com.quarador.android.ouc.modulebase.utils.app.AppUtil;
import com.quarador.android.tab.mine.moduleview.MineModuleView;

import java.util.ArrayList;
import java.util.List;

public final class Mine2Adapter extends BaseMultiItemQuickAdapter<MineMultipItem, BaseViewHolder> {
    /**
     * Index-aligned with mItemTypes: the bean at index i feeds the row whose type marker is at
     * index i.
     */
    private final List<EntityBean> mBeans;
    /**
     * The list passed to setNewData, so the adapter's rows follow this list's order.
     */
    private final List<MineMultipItem> mItemTypes;


    public Mine2Adapter(List<MineMultipItem> data) {
        super(data);
        mBeans = new ArrayList<>(3);
        mItemTypes = new ArrayList<>(3);
        // Each item type is bound to its own layout, and the two parse methods below look up view
        // ids from these layouts.
        addItemType(MineMultipItem.MODULE_TYPE1, R.layout.moduleview_mine2_bb_server);
        addItemType(MineMultipItem.MODULE_TYPE2, R.layout.moduleview_mine2_thridpart_server);
    }

    /**
     * A null or empty array returns at once and leaves the current rows as they are. Otherwise
     * both lists are cleared and rebuilt. For example, styles "1002", "" and "1001" give types 2
     * and 1 with beans 0 and 2.
     */
    public void setData(final EntityBean[] beans) {
        if (beans != null && beans.length > 0) {
            clear();
            for (EntityBean bean : beans) {
                final String style = bean.getString("style");
                if (!TextUtils.isEmpty(style)) {
                    int type;
                    switch (style) {
                        case MineModueType.MODULE_TYPE1:
                            type = MineMultipItem.MODULE_TYPE1;
                            break;
                        case MineModueType.MODULE_TYPE2:
                            type = MineMultipItem.MODULE_TYPE2;
                            break;
                        default:
                            type = -1;
                            break;
                    }
                    // -1 marks an empty or unknown style, which is dropped. Known styles are added
                    // to both lists together so that their indexes stay aligned.
                    if (type != -1) {
                        mItemTypes.add(new MineMultipItem(type));
                        mBeans.add(bean);
                    }
                }
            }
            setNewData(mItemTypes);
        }
    }

    /**
     * Only empties the two lists and does not notify the adapter; setData calls setNewData
     * afterwards.
     */
    public void clear() {
        if (mBeans.size() > 0) {
            mBeans.clear();
        }
        if (mItemTypes.size() > 0) {
            mItemTypes.clear();
        }
    }

    @Override
    protected void convert(final BaseViewHolder holder, final MineMultipItem entity) {
        // The minus one maps adapter position 1 to bean 0, so exactly one row is expected before
        // the data rows.
        final int index = holder.getAdapterPosition() - 1;
        final EntityBean bean = mBeans.get(index);
        switch (entity.getItemType()) {
            case MineMultipItem.MODULE_TYPE1:
                parseModuleTypeViewBBServer(holder, bean);
                break;
            case MineMultipItem.MODULE_TYPE2:
                parseModuleTypeViewThridPartServer(holder, bean);
                break;
        }
        // Rows are recycled, so every other row gets its margins reset to zero; otherwise a reused
        // view could keep the rdp_90 top margin.
        if (holder.getAdapterPosition() == 1) {
            final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams
                    .WRAP_CONTENT);
            params.setMargins(0, AppUtil.getDimens(com.briremex.R.dimen.rdp_90), 0, 0);
            holder.getConvertView().setLayoutParams(params);
        } else {
            final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams
                    .WRAP_CONTENT);
            params.setMargins(0, 0, 0, 0);
            holder.getConvertView().setLayoutParams(params);
        }
    }

    /**
     * bb
     *
     * @param holder
     * @param bean
     */
    private void parseModuleTypeViewBBServer(final BaseViewHolder holder, final EntityBean bean) {
        final MineModuleView mineModuleView = holder.getView(R.id.moduleview_bb_server_mine2_fragment);
        mineModuleView.setData(bean);
    }

    /**
     * 三方服务
     *
     * @param holder
     * @param bean
     */
    private void parseModuleTypeViewThridPartServer(final BaseViewHolder holder, final EntityBean bean) {
        final MineModuleView mineModuleView = holder.getView(R.id.moduleview_thridpart_server_mine2_fragment);
        mineModuleView.setData(bean);
    }
}
