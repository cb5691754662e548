/*
 * Builds the header of a study screen: an auto-switching banner on top and a notice row made of an
 * icon and a scrolling text marquee. setData hands the banner beans to the AutoSwitchView and the
 * notice beans to the marquee, whose texts and beans are kept in two parallel lists. Clicks on a
 * banner or on a marquee line are both dispatched through StudyClickHelper with code 100 and
 * logged as "study" analytics events. startAutoSwitch and stopAutoSwitch only forward to the
 * banner.
 */
package com.quarador.android.ouc.plugins.dealsituation.moduletype.moduleview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.ouc.R;
import com.quarador.android.ouc.modulebase.utils.Tracker_Google;
import com.quarador.android.ouc.modulebase.widget.view.autoviewpager.AutoSwitchView;
import com.quarador.android.ouc.modulebase.widget.view.autoviewpager.AutoViewAdapter;
import com.quarador.android.ouc.plugins.dealsituation.moduletype.jump.StudyClickHelper;
import com.quarador.android.ouc.widget.view.MarqueeView;

import java.util.ArrayList;
import java.util.List;

public final class StudyHeadView extends LinearLayout implements MarqueeView.OnItemClickListener, AutoViewAdapter.BannerItemClickListener<EntityBean> {

    private static final String TAG = "StudyHeadView";
    private AutoSwitchView mAutoSwitchView;
    private ImageView mIvNotice;
    private MarqueeView mMarqueeView;
    private final Context mCxt;
    /**
     * Marquee texts, one per non-null notice bean, in the same order as mMarqueeViewBeans.
     */
    private final List<String> mMsg = new ArrayList<>(6);
    /**
     * Notice beans matching mMsg by index, used to find the bean for a clicked marquee position.
     */
    private final List<EntityBean> mMarqueeViewBeans = new ArrayList<>(6);
    private final LayoutInflater mInflater;

    public StudyHeadView(Context context){
        this(context, null);
    }

    public StudyHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mCxt = context;
        // Full width and content height, with the inflated children stacked vertically.
        LayoutParams rootViewLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        setLayoutParams(rootViewLp);
        setOrientation(LinearLayout.VERTICAL);
        mInflater = LayoutInflater.from(mCxt);
        initView();
    }

    /**
     * The banner always receives its array, while null or empty notices leave the current marquee
     * and icon unchanged.
     */
    public void setData(EntityBean[] autoSwitchViewData, EntityBean[] noticeBeans){
        if(mAutoSwitchView != null){
            mAutoSwitchView.setData(autoSwitchViewData);
        }
        setNotice(noticeBeans);
    }

    public void stopAutoSwitch(){
        if(mAutoSwitchView != null){
            mAutoSwitchView.stopAutoSwitch();
        }
    }

    public void startAutoSwitch(){
        if(mAutoSwitchView != null){
            mAutoSwitchView.startAutoSwitch();
        }
    }

    /**
     * Fills the marquee from all notices, then loads the icon from the first notice's
     * "cdnurlandroid" url; if the first bean is null, the method stops after the marquee is filled
     * and before the icon is loaded.
     */
    private void setNotice(EntityBean[] bbdts) {
        if(bbdts == null || bbdts.length <= 0){
            return;
        }
        setMarqueeViewData(bbdts);
        EntityBean itemBean = bbdts[0];
        if(itemBean == null)
            return;
        String cdnurlandroid = itemBean.getString("cdnurlandroid");
        if(mIvNotice != null){
            Glide.with(getContext()).load(cdnurlandroid).placeholder(R.drawable.bg_study_notification).into(mIvNotice);
        }
    }

    private void setMarqueeViewData(EntityBean[] bbdts) {
        if(bbdts == null || bbdts.length <= 0){
            return;
        }
        // Both lists are cleared and refilled in the same loop, so a null bean is skipped in both
        // and their indices stay aligned; for example, notices [A, null, B] give texts [A, B] and
        // beans [A, B].
        clearMsg();
        for (EntityBean itemBean : bbdts) {
            if(itemBean != null) {
                mMsg.add(itemBean.getString("name"));
                mMarqueeViewBeans.add(itemBean);
            }
        }
        if(mMarqueeView != null){
            mMarqueeView.startWithList(mMsg);
        }
    }

    private void clearMsg() {
        if(mMsg != null){
            mMsg.clear();
        }
        if(mMarqueeViewBeans != null){
            mMarqueeViewBeans.clear();
        }
    }

    private void initView(){
        View headview = mInflater.inflate(R.layout.headview_studyfragment_item, StudyHeadView.this, true);
        mAutoSwitchView = headview.findViewById(R.id.autoview_banner_study);
        mAutoSwitchView.setMargin(16, 0, 16, 0);
        mAutoSwitchView.setPageMargin(8);
        mAutoSwitchView.setViewPagerClipChildren(false);
        mIvNotice = (ImageView) headview.findViewById(R.id.iv_notice_headview_sf);
        mMarqueeView = headview.findViewById(R.id.study_fragment_bbdt_marqueeView);
        mMarqueeView.setOnItemClickListener(this);
        mAutoSwitchView.setBannerClickListener(this);
    }

    @Override
    public void onItemClick(int pos, TextView view) {
        // pos indexes mMarqueeViewBeans, which lines up with the text list passed to
        // startWithList.
        EntityBean itemBean = mMarqueeViewBeans.get(pos);
        if(itemBean == null)
            return;
        StudyClickHelper.dispatchClickOptions(mCxt, 100, itemBean);
        String name = itemBean.getString("name");
        Tracker_Google.getInstance().addEvent("study", "click-保险学院通知", name);
    }

    @Override
    public void onBannerItemClick(EntityBean itemBean) {
        StudyClickHelper.dispatchClickOptions(getContext(), 100, itemBean);
        String name = itemBean.getString("name");
        Tracker_Google.getInstance().addEvent("study", "click-banner", name);
    }
}
