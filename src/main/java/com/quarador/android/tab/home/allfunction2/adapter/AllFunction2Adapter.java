/*
 * Turns an array of module beans into a multi-type list. setData keeps only beans whose "style" is
 * one of four known codes, and for each one records a row type and the bean in two parallel lists.
 * It then hands the type list to the base adapter. convert looks up the bean at the holder's
 * adapter position and passes it to the matching module view's setData, so both lists must stay
 * aligned with the displayed rows. It also remembers where the type 3 and type 4 modules sat in
 * the input array, for callers to read.
 */
package com.quarador.android.tab.home.allfunction2.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.ouc.R;
import com.quarador.android.tab.home.allfunction2.moduleview.AllFunModuleView1;
import com.quarador.android.tab.home.allfunction2.moduleview.AllFunModuleView2;
import com.quarador.android.tab.home.allfunction2.moduleview.AllFunModuleView3;
import com.quarador.android.tab.home.allfunction2.moduleview.AllFunModuleView4;

import java.util.ArrayList;
import java.util.List;

public class AllFunction2Adapter extends BaseMultiItemQuickAdapter<AllFunMultipItem, BaseViewHolder> {

    /**
     * Beans in display order. Entry i pairs with mItemTypes entry i, and that pairing is how
     * convert finds a row's data.
     */
    private final List<EntityBean> mBeans = new ArrayList<>();
    private final List<AllFunMultipItem> mItemTypes = new ArrayList<>();

    /**
     * Input-array positions of the last type 4 and type 3 modules seen by setData. Both stay -1
     * until setData runs with non-empty input.
     */
    private int mThirdServerIndex = -1;
    private int mBBServiceIndex = -1;

    /**
     * Registers one layout per row type. Each layout must contain the module view id that the
     * matching parse method looks up.
     */
    public AllFunction2Adapter(List<AllFunMultipItem> data) {
        super(data);

        addItemType(AllFunMultipItem.MODULE_TYPE1, R.layout.allfun_module_typeview1);
        addItemType(AllFunMultipItem.MODULE_TYPE2, R.layout.allfun_module_typeview2);
        addItemType(AllFunMultipItem.MODULE_TYPE3, R.layout.allfun_module_typeview3);
        addItemType(AllFunMultipItem.MODULE_TYPE4, R.layout.allfun_module_typeview4);
    }

    public void setData(EntityBean[] beans) {

        // Null or empty input returns before clear, so the current rows and both stored indices
        // are kept.
        if (beans == null || beans.length <= 0)
            return;
        clear();
        // index counts every input entry, including skipped ones, so the stored indices are
        // input-array positions, not list positions. For [null, style 1001, style 1003], the type
        // 3 index is 2 while that row shows at position 1.
        int index = 0;
        // Starts at 0, so with no type 4 module getThirdServerIndex returns 0, while the type 3
        // index stays -1 when that module is absent.
        int thirdServerIndex = 0;
        int bbServiceIndex = -1;
        for (EntityBean bean : beans) {
            if (bean == null) {
                index++;
                continue;
            }
            String style = bean.getString("style");
            if (TextUtils.isEmpty(style)) {
                index++;
                continue;
            }

            int itemType = -1;
            // A String switch compares with equals. Unknown styles leave itemType at -1, and the
            // bean is dropped.
            switch (style) {
                case AllFunModuleType.MODULE_TYPE1:
                    itemType = AllFunMultipItem.MODULE_TYPE1;
                    break;
                case AllFunModuleType.MODULE_TYPE2:
                    itemType = AllFunMultipItem.MODULE_TYPE2;
                    break;
                case AllFunModuleType.MODULE_TYPE3:
                    itemType = AllFunMultipItem.MODULE_TYPE3;
                    // If several type 3 modules appear, the last one's position is kept.
                    bbServiceIndex = index;
                    break;
                case AllFunModuleType.MODULE_TYPE4:
                    itemType = AllFunMultipItem.MODULE_TYPE4;
                    // As with type 3, a later type 4 module overwrites an earlier one's position.
                    thirdServerIndex = index;
                    break;
                default:
                    break;
            }

            // Adding to both lists together keeps them the same length and order, which convert
            // depends on.
            if (itemType != -1) {
                mItemTypes.add(new AllFunMultipItem(itemType));
                mBeans.add(bean);
            }
            index++;
        }

        mThirdServerIndex = thirdServerIndex;
        mBBServiceIndex = bbServiceIndex;
        // Hands mItemTypes to the base adapter as its data, after both indices are stored, so
        // callers read indices that match the shown rows.
        setNewData(mItemTypes);
    }


    public int getThirdServerIndex(){
        return mThirdServerIndex;
    }

    public int getBBServiceIndex(){
        return mBBServiceIndex;
    }

    /**
     * Empties both parallel lists. The size checks only skip clearing a list that is already
     * empty.
     */
    public void clear() {
        if (mBeans.size() > 0)
            mBeans.clear();

        if (mItemTypes.size() > 0)
            mItemTypes.clear();
    }

    @Override
    protected void convert(BaseViewHolder helper, AllFunMultipItem item) {
        // The holder's adapter position doubles as the index into mBeans. This works because both
        // lists were filled in the same order.
        int position = helper.getAdapterPosition();
        EntityBean bean = mBeans.get(position);
        // setData only creates types 1 to 4, so every row produced there reaches one of these
        // cases.
        switch (item.getItemType()){
            case AllFunMultipItem.MODULE_TYPE1:
                parseModuleType1(helper, bean);
                break;
            case AllFunMultipItem.MODULE_TYPE2:
                parseModuleType2(helper, bean);
                break;
            case AllFunMultipItem.MODULE_TYPE3:
                parseModuleType3(helper, bean);
                break;
            case AllFunMultipItem.MODULE_TYPE4:
                parseModuleType4(helper, bean);
                break;
            default:
                break;
        }
    }

    /**
     * Each parse method finds the module view by id inside the layout registered for its type and
     * hands it the whole module bean.
     */
    private void parseModuleType1(BaseViewHolder helper, EntityBean bean) {
        AllFunModuleView1 view1 = helper.getView(R.id.itemview_moduleview1_allfun);
        view1.setData(bean);
    }

    private void parseModuleType2(BaseViewHolder helper, EntityBean bean) {
        AllFunModuleView2 view2 = helper.getView(R.id.itemview_moduleview2_allfun);
        view2.setData(bean);
    }

    private void parseModuleType3(BaseViewHolder helper, EntityBean bean) {
        AllFunModuleView3 view3 = helper.getView(R.id.itemview_moduleview3_allfun);
        view3.setData(bean);
    }

    private void parseModuleType4(BaseViewHolder helper, EntityBean bean) {
        AllFunModuleView4 view4 = helper.getView(R.id.itemview_moduleview4_allfun);
        view4.setData(bean);
    }
}
