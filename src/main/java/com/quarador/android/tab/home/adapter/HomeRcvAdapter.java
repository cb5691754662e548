/*
 * Feeds the home page list: setData turns an array of module beans into rows. It keeps two
 * parallel lists, mItemTypes for the view type of each row and mItemBeans for its bean, filled in
 * step so index i of one matches index i of the other. When the list binds a row, convert reads
 * the bean for that row and hands it to the module view found in the row's layout for its type.
 * The banner view bound last is kept so that startAutoSwitch and stopAutoSwitch can reach it.
 */
package com.quarador.android.tab.home.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.ouc.R;
import com.quarador.android.tab.home.moduletype.AdBannerModuleView;
import com.quarador.android.tab.home.moduletype.AdImgGridModuleView;
import com.quarador.android.tab.home.moduletype.AdvertModuleView;
import com.quarador.android.tab.home.moduletype.HomeCoreFunModuleView;
import com.quarador.android.tab.home.moduletype.HomeFunModuleView;
import com.quarador.android.tab.home.moduletype.HomeMultipleItem;
import com.quarador.android.tab.home.moduletype.NewsModuleView;
import com.quarador.android.tab.home.moduletype.QuestionModuleView;
import com.quarador.android.tab.home.moduletype.StudySplatModuleView;
import com.quarador.android.tab.home.moduletype.ThirdpartyModuleView;
import com.quarador.android.tab.home.moduletype.VipTrendsModuleView;

import java.util.ArrayList;
import java.util.List;

public class HomeRcvAdapter extends BaseMultiItemQuickAdapter<HomeMultipleItem, BaseViewHolder> {

    /**
     * Bean for each row, parallel to mItemTypes; convert reads it through the row position.
     */
    private final List<EntityBean> mItemBeans=new ArrayList<>();
    private final List<HomeMultipleItem> mItemTypes = new ArrayList<>();

    /**
     * Banner view bound most recently by parseModuleType7; it is null until a type 7 row has been
     * bound, and until then the two auto switch methods do nothing.
     */
    private AdBannerModuleView mAdBannerModuleView;

    public HomeRcvAdapter(List<HomeMultipleItem> data) {
        super(data);
        //每一种类型都需要绑定对应的layoutId
        addItemType(1, R.layout.home_module_typeview1);
        addItemType(2, R.layout.home_module_typeview2);
        addItemType(3,R.layout.home_module_typeview3);
        addItemType(4,R.layout.home_module_typeview4);
        addItemType(5,R.layout.home_module_typeview5);
        addItemType(6,R.layout.home_module_typeview6);
        addItemType(7,R.layout.home_module_typeview7);
        addItemType(8,R.layout.home_module_typeview8);
        addItemType(9,R.layout.home_module_typeview9);
        // Types 10 and 11 get no layout here, and setData never produces them.
        addItemType(12,R.layout.home_module_typeview12);
    }

    /**
     * A null or empty array returns at once and leaves the current rows in place; otherwise both
     * lists are cleared and rebuilt. Beans with an empty style or a code not listed in the switch
     * are skipped. For styles 1001, 1010, 1004 the rows become types 1 and 4, and mItemBeans holds
     * the first and third beans.
     */
    public void setData(EntityBean[] data) {
        if (null!=data&&data.length>0){
            clearAll();
            for (EntityBean item:data) {
                String style = item.getString("style");
                if (!TextUtils.isEmpty(style)){
                    int type=-1;
                    switch (style){
                        case HomeModuleType.MODULE_TYPE1://信息展示模块
                            type=1;
                            break;
                        case HomeModuleType.MODULE_TYPE2://会员动态模块
                            type=2;
                            break;
                        case HomeModuleType.MODULE_TYPE3:
                            type=3;
                            break;
                        case HomeModuleType.MODULE_TYPE4://新闻模块
                            type=4;
                            break;
                        case HomeModuleType.MODULE_TYPE5://小程序模块
                            type=5;
                            break;
                        case HomeModuleType.MODULE_TYPE6://核心功能模块
                            type=6;
                            break;
                        case HomeModuleType.MODULE_TYPE7://banner广告模块
                            type=7;
                            break;
                        case HomeModuleType.MODULE_TYPE8://banner下面小广告模块
                            type=8;
                            break;

                        case HomeModuleType.MODULE_TYPE9://学习中心
                            type=9;
                            break;
                        case HomeModuleType.MODULE_TYPE12://常见问题
                            type=12;
                            break;
                    }
                    // Type and bean are added together, which keeps the two lists the same length
                    // and aligned.
                    if (type!=-1) {
                        mItemTypes.add(new HomeMultipleItem(type));
                        mItemBeans.add(item);
                    }
                    // Runs once per bean with a non-empty style, so the list is handed over again
                    // after each such bean, including skipped ones; the last call carries the full
                    // result.
                    setNewData(mItemTypes);
                }
            }
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeMultipleItem item) {
        // One is taken from the adapter position before indexing mItemBeans, so beans line up with
        // rows only when exactly one row precedes the first module; the row at position 3 reads
        // mItemBeans index 2.
        int adapterPosition=helper.getAdapterPosition()-1;
        EntityBean bean = mItemBeans.get(adapterPosition);
        switch (item.getItemType()) {
            case 1://信息展示模块
                parseModuleType1(helper,bean);
                break;
            case 2://会员动态模块
                parseModuleType2(helper,bean);
                break;
            case 3:
                parseModuleType3(helper,bean);
                break;
            case 4://新闻模块
                parseModuleType4(helper,bean);
                break;
            case 5://小程序模块
                parseModuleType5(helper,bean);
                break;
            case 6://核心功能模块
                parseModuleType6(helper,bean);
                break;
            case 7://banner广告模块
                parseModuleType7(helper,bean);
                break;
            case 8://banner下面小广告模块
                parseModuleType8(helper,bean);
                break;
            case 9://学习中心
                parseModuleType9(helper,bean);
                break;
            case 12://常见问题
                parseModuleType12(helper,bean);
                break;
        }
    }

    /**
     * Each parse method looks up the module view by its id in the layout bound for that type and
     * passes it the row's bean.
     */
    private void parseModuleType1(BaseViewHolder helper, EntityBean bean) {
        HomeFunModuleView item= helper.getView(R.id.itemview_functionmoduleview_homefragment);
        item.setData(bean);
    }

    private void parseModuleType2(BaseViewHolder helper, EntityBean mItem) {
        VipTrendsModuleView item= helper.getView(R.id.itemview_viptrendsmoduleview_homefragment);
        item.setData(mItem);
    }

    private void parseModuleType3(BaseViewHolder helper, EntityBean mItem) {
        AdvertModuleView item= helper.getView(R.id.itemview_warnmoduleview_homefragment);
        item.setData(mItem);
    }

    private void parseModuleType4(BaseViewHolder helper, EntityBean mItem) {
        NewsModuleView item= helper.getView(R.id.itemview_newsmoduleview_homefragment);
        item.setData(mItem);
    }

    private void parseModuleType5(BaseViewHolder helper, EntityBean mItem) {
        ThirdpartyModuleView item= helper.getView(R.id.itemview_thirdpartymoduleview_homefragment);
        item.setData(mItem);
    }

    private void parseModuleType6(BaseViewHolder helper, EntityBean mItem) {
        HomeCoreFunModuleView item= helper.getView(R.id.itemview_corefunctionmoduleview_homefragment);
        item.setData(mItem);
    }

    private void parseModuleType7(BaseViewHolder helper, EntityBean mItem) {
        // Kept in the field, unlike the other module views, so the auto switch methods can reach
        // the banner later.
        mAdBannerModuleView= helper.getView(R.id.itemview_adbannermoduleview_homefragment);
        mAdBannerModuleView.setData(mItem);
    }

    private void parseModuleType8(BaseViewHolder helper, EntityBean mItem) {
        AdImgGridModuleView item= helper.getView(R.id.itemview_adimgmoduleview_homefragment);
        item.setData(mItem);
    }

    private void parseModuleType9(BaseViewHolder helper, EntityBean mItem) {
        StudySplatModuleView item= helper.getView(R.id.itemview_studymoduleview_homefragment);
        item.setData(mItem);
    }

    private void parseModuleType12(BaseViewHolder helper, EntityBean mItem) {
        QuestionModuleView item= helper.getView(R.id.itemview_questionmoduleview_homefragment);
        item.setData(mItem);
    }

    /**
     * Forwards to the stored banner view; a no-op before any banner row is bound.
     */
    public void stopAutoSwitch(){
        if (null!=mAdBannerModuleView){
            mAdBannerModuleView.stopAutoSwitch();
        }
    }

    public void startAutoSwitch(){
        if (null!=mAdBannerModuleView){
            mAdBannerModuleView.startAutoSwitch();
        }
    }

    /**
     * Empties both lists together so they stay aligned before setData refills them.
     */
    private void clearAll(){
        if (mItemBeans.size()>0){
            mItemBeans.clear();
        }
        if (mItemTypes.size()>0){
            mItemTypes.clear();
        }
    }

    /**
     * Adds five rows, types 1 to 5, each with a null bean, and hands them to the list; convert
     * would then pass null to each module view.
     */
    private void initView(){
        for (int i = 1; i <6; i++) {
            mItemTypes.add(new HomeMultipleItem(i));
            mItemBeans.add(null);
        }
        setNewData(mItemTypes);
    }
}
