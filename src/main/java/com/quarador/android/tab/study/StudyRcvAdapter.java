/*
 * Turns the page's module array into list rows, one per module, each drawn by a view chosen from
 * its moduletype. Two parallel lists back the adapter: mItemTypes holds the row types given to the
 * base adapter, and mItemBean holds each row's data at the same index. The constructor fills seven
 * placeholder rows with null data, and setData replaces them with the parsed modules. convert
 * looks up each row's bean by position and hands it to that row's module view.
 */
package com.quarador.android.tab.study;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.ouc.R;
import com.quarador.android.ouc.plugins.dealsituation.moduletype.StudyMultipleItem;
import com.quarador.android.ouc.plugins.dealsituation.moduletype.moduleview.BottomBarRecyclerView;
import com.quarador.android.ouc.plugins.dealsituation.moduletype.moduleview.StudyModuleView;
import com.quarador.android.ouc.plugins.dealsituation.moduletype.moduleview.TitleBarHorRecyclerView;
import com.quarador.android.ouc.plugins.dealsituation.moduletype.moduleview.TitleBarVerRecyclerView;
import com.quarador.android.ouc.plugins.dealsituation.moduletype.moduleview.TitleBarViewPager;

import java.util.ArrayList;
import java.util.List;

public final class StudyRcvAdapter extends BaseMultiItemQuickAdapter<StudyMultipleItem, BaseViewHolder> {

    private static final String TAG = "StudyRcvAdapter";

    /*
     * 存放改View返回的数据
     * */
    private final List<EntityBean> mItemBean;

    /*
     * 存放类型
     * */
    private final List<StudyMultipleItem> mItemTypes;

    public StudyRcvAdapter(List<StudyMultipleItem> data) {
        // Before the constructor returns, initView replaces the passed list with placeholder rows.
        super(data);

        mItemBean = new ArrayList<>(11);
        mItemTypes = new ArrayList<>(11);

        //这里默认绑定了7种类型
        addItemType(1, R.layout.itemview_viewpage1_sf);
        // Types 2 and 4 share one layout, as do 3 and 5, but convert still sends each type to its
        // own parse method.
        addItemType(2, R.layout.itemview_linearrcv_sf);
        addItemType(3, R.layout.itemview_titleviewpager_sf);
        addItemType(4, R.layout.itemview_linearrcv_sf);
        addItemType(5, R.layout.itemview_titleviewpager_sf);
        addItemType(6, R.layout.itemview_bottomtitlercv_sf);
        addItemType(7, R.layout.itemview_titlercy_sf);

        initView();
    }

    /*
      设置数据
    */
    public void setData(EntityBean[] moduleBeans) {

        // Null or empty input returns before clear, so the previous rows, including the initial
        // placeholders, stay in place.
        if (moduleBeans == null || moduleBeans.length <= 0)
            return;

        clear();
        for (EntityBean bean : moduleBeans) {

            // Only "1" to "7" map to a row type; an empty or other value skips the module. For
            // example, types "3", "", "9", "1" give two rows: type 3 with the first bean and type
            // 1 with the fourth.
            String type = bean.getString("moduletype", "");
            if (TextUtils.isEmpty(type))
                continue;

            int module_type = 0;

            switch (type) {
                case "1":
                    module_type = 1;
                    break;
                case "2":
                    module_type = 2;
                    break;
                case "3":
                    module_type = 3;
                    break;
                case "4":
                    module_type = 4;
                    break;
                case "5":
                    module_type = 5;
                    break;
                case "6":
                    module_type = 6;
                    break;
                case "7":
                    module_type = 7;
                    break;
            }

            if (module_type == 0)
                continue;

            // Both lists grow together, so each row's type and bean keep the same index, which
            // convert relies on.
            mItemBean.add(bean);
            mItemTypes.add(new StudyMultipleItem(module_type));
        }

        // This still runs when every module was skipped, so the old rows are replaced by an empty
        // list.
        setNewData(mItemTypes);
    }

    /*
     * 清空数据
     * */
    private void clear() {
        if (mItemBean != null)
            mItemBean.clear();

        if (mItemTypes != null)
            mItemTypes.clear();
    }

    /*
    * 刚开始默认有一些空View占位
    * */
    private void initView() {
        // Adds types 1 to 7 with null beans, so each module view's setData gets null until real
        // data arrives.
        for (int i = 1; i < 8; i++) {
            mItemTypes.add(new StudyMultipleItem(i));
            mItemBean.add(null);
        }
        setNewData(mItemTypes);
    }

    @Override
    protected void convert(BaseViewHolder helper, StudyMultipleItem item) {

        // 减去头部View所占的位置
        int adapterPosition = helper.getAdapterPosition();

        // Position 0 is the header added by the fragment, so adapter position p reads mItemBean[p
        // - 1]; for example, position 1 reads the first bean. This needs exactly one header above
        // the rows.
        EntityBean entityBean = mItemBean.get(adapterPosition - 1);

        // A type outside 1 to 7 matches no case and stays unbound, but setData never adds one.
        switch (item.getItemType()) {

            case 1:
                parseType1(helper, entityBean);
                break;
            case 2:
                parseType2(helper, entityBean);
                break;
            case 3:
                parseType3(helper, entityBean);
                break;
            case 4:
                parseType4(helper, entityBean);
                break;
            case 5:
                parseType5(helper, entityBean);
                break;
            case 6:
                parseType6(helper, entityBean);
                break;
            case 7:
                parseType7(helper, entityBean);
                break;
        }
    }

    /**
     * Each parse method finds the module view by its id in the row layout and passes it the row's
     * bean, which is null for placeholders.
     */
    private void parseType1(BaseViewHolder helper, EntityBean entityBean) {
        StudyModuleView studyModuleView = helper.getView(R.id.item_view_vp1_sf);
        studyModuleView.setData(entityBean);
    }

    private void parseType2(BaseViewHolder helper, EntityBean entityBean) {
        TitleBarVerRecyclerView titleBarVerRecyclerView = helper.getView(R.id.lrcv_itemview_sf);
        titleBarVerRecyclerView.setData(entityBean);
    }

    private void parseType3(BaseViewHolder helper, EntityBean entityBean) {
        TitleBarViewPager titleBarViewPager = helper.getView(R.id.tvp_itemview_sf);
        titleBarViewPager.setData(entityBean);
    }

    private void parseType4(BaseViewHolder helper, EntityBean entityBean) {
        TitleBarVerRecyclerView titleBarVerRecyclerView = helper.getView(R.id.lrcv_itemview_sf);
        titleBarVerRecyclerView.setData(entityBean);
    }

    private void parseType5(BaseViewHolder helper, EntityBean entityBean) {
        TitleBarViewPager titleBarViewPager = helper.getView(R.id.tvp_itemview_sf);
        titleBarViewPager.setData(entityBean);
    }

    private void parseType6(BaseViewHolder helper, EntityBean entityBean) {
        BottomBarRecyclerView bottomBarRecyclerView = helper.getView(R.id.btrcy_itemview_sf);
        bottomBarRecyclerView.setData(entityBean);
    }

    private void parseType7(BaseViewHolder helper, EntityBean entityBean) {
        TitleBarHorRecyclerView titleBarHorRecyclerView = helper.getView(R.id.trcv_itemview_sf);
        titleBarHorRecyclerView.setData(entityBean);
    }
}
