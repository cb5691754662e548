/*
 * Shows one category's content as a mixed list with four row layouts. setData turns each bean's
 * "style" string, "1" to "4", into view type 0 to 3. It keeps the accepted beans in mBeans in the
 * same order as their type markers in mTypes. convert then finds the bean by adapter position and
 * passes it, together with the category name and area flag taken from ContainerParams, to the
 * custom view for that layout.
 */
package com.quarador.android.ouc.modulestudy.trainreport2.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.ouc.modulebase.utils.ScreenUnit;
import com.quarador.android.ouc.modulebase.utils.log.PrintLog;
import com.quarador.android.ouc.modulestudy.R;
import com.quarador.android.ouc.modulestudy.trainreport2.moduleview.TrainReportGridView;
import com.quarador.android.ouc.modulestudy.trainreport2.moduleview.TrainReportPicTextView;
import com.quarador.android.ouc.modulestudy.trainreport2.moduleview.TrainReportPicView;
import com.quarador.android.ouc.modulestudy.trainreport2.moduleview.TrainReportTextView;
import com.quarador.android.ouc.modulestudy.trainreport2.params.ContainerParams;
import com.quarador.android.ouc.modulestudy.trainreport2.params.RightMultiItem;

import java.util.ArrayList;
import java.util.List;

public final class RightRcvAdapter extends BaseMultiItemQuickAdapter<RightMultiItem, BaseViewHolder> {
    private static final String TAG = "RightRcvAdapter";
    //间距
    public static final int MARGIN_RIGHT_AND_LEFT = ScreenUnit.dip2px(10);
    public static final int MARGIN_TOP            = ScreenUnit.dip2px(24);
    /**
     * Runs in parallel with mTypes: entry i of each belongs to the same row.
     */
    private final List<EntityBean >  mBeans;
    private final List<RightMultiItem> mTypes;
    private String mTypeName;
    private int    mWithArea;

    public RightRcvAdapter(List<RightMultiItem> data) {
        super(data);
        mBeans = new ArrayList<>();
        mTypes = new ArrayList<>();
        // View type 1 maps to itemview4 and types 2 and 3 map to itemview2 and itemview3. Each
        // layout has to contain the view id that the matching parse method looks up.
        addItemType(0, R.layout.modulestudy_itemview1_right_rcv_adapter);
        addItemType(1, R.layout.modulestudy_itemview4_right_rcv_adapter);
        addItemType(2, R.layout.modulestudy_itemview2_right_rcv_adapter);
        addItemType(3, R.layout.modulestudy_itemview3_right_rcv_adapter);
    }

    public void setData(EntityBean[] beans, ContainerParams params) {
        // A null or empty array leaves the current rows, name and area flag as they are.
        if (beans != null && beans.length > 0) {
            // mTypes is the same list on every call, so both lists are emptied first to stop old
            // rows from being added in front of the new ones.
            clearAll();
            for (EntityBean bean : beans) {
                String style = bean.getString("style", "");
                int item = -1;
                switch (style) {
                    case "1":
                        item = 0;
                        break;
                    case "2":
                        item = 1;
                        break;
                    case "3":
                        item = 2;
                        break;
                    case "4":
                        item = 3;
                        break;
                }
                // Beans with any other style, or none at all (read as ""), are dropped from both
                // lists together. For example, styles "1", "9", "3" give types [0, 2] with beans
                // [first, third].
                if (item != -1) {
                    mTypes.add(new RightMultiItem(item));
                    mBeans.add(bean);
                }
            }
            setNewData(mTypes);
            // With null params, the name and area flag from the previous call stay in place.
            if (params != null) {
                mTypeName = params.mTypeName;
                mWithArea = params.mWithArea;
            }
            PrintLog.e(TAG, "是否有区域属性：" + (mWithArea == 1));
        }
    }

    private void clearAll() {
        if (mTypes.size() > 0) mTypes.clear();
        if (mBeans.size() > 0) mBeans.clear();
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, RightMultiItem item) {
        int position = helper.getAdapterPosition();
        // The adapter position is used as a direct index into mBeans. This only works because
        // mBeans holds exactly the accepted beans in the same order as the data list.
        EntityBean bean = mBeans.get(position);
        switch (item.getItemType()) {
            case 0:
                parseTrainReportPicView(helper, bean);
                break;
            case 1:
                parseTrainReportPicTextView(helper, bean);
                break;
            case 2:
                parsetTrainReportTextView(helper, bean);
                break;
            case 3:
                parseTrainReportGridView(helper, bean);
                break;
        }
    }

    private void parseTrainReportPicView(BaseViewHolder helper, EntityBean bean) {
        TrainReportPicView view = helper.getView(R.id.modulestudy_picview_itemview_right_rcv_adapter);
        view.setData(bean);
    }

    private void parseTrainReportPicTextView(BaseViewHolder helper, EntityBean bean) {
        TrainReportPicTextView view = helper.getView(R.id.modulestudy_pictextview_itemview_right_rcv_adapter);
        view.setData(bean, mTypeName);
    }

    private void parsetTrainReportTextView(BaseViewHolder helper, EntityBean bean) {
        TrainReportTextView view = helper.getView(R.id.modulestudy_textview_itemview_right_rcv_adapter);
        view.setData(bean, mTypeName);
    }

    private void parseTrainReportGridView(BaseViewHolder helper, EntityBean bean) {
        TrainReportGridView view = helper.getView(R.id.modulestudy_gridview_itemview_right_rcv_adapter);
        // The grid view is the only one that also gets mWithArea, where the value 1 means the
        // category has areas.
        view.setData(bean, mTypeName, mWithArea);
    }
}
