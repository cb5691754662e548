/*
 * Builds a vertical header with a progress indicator and two four-column grids: one for a selected
 * area's sub-items and one for hot areas. The constructor inflates the layout and creates both
 * adapters. Both adapters report clicks back to this view, which passes them on to the single
 * listener set through addAreaItemCityListener. isExpand reads the sub-item adapter's row count,
 * so it reflects whatever setItemData or clearItemData last left there. loadingProgress and
 * disLoadingProgress share the pending hide task held in mHidePb.
 */
package com.quarador.android.ouc.modulestudy.trainreport.adapter.moduleview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.ouc.modulestudy.R;
import com.quarador.android.ouc.modulestudy.trainreport.adapter.HotAreaRcvAdapter;
import com.quarador.android.ouc.modulestudy.trainreport.adapter.ItemAreaRcvAdapter;
import com.quarador.android.ouc.modulestudy.trainreport.callback.AreaCallback;

public class AreaHeadView extends LinearLayout implements AreaCallback.AreaItemClickListener {

    private RecyclerView       mRcv;
    private RecyclerView       mHotRcv;
    private View               mPb;
    /**
     * Pending hide task posted by disLoadingProgress, kept so that loadingProgress can cancel it
     * before showing the indicator again.
     */
    private Runnable           mHidePb;

    private Context         mCxt;
    private LayoutInflater  mInflater;

    public AreaHeadView(Context cxt) {
        super(cxt);
        mCxt = cxt;
        mInflater = LayoutInflater.from(cxt);
        setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        setOrientation(LinearLayout.VERTICAL);
        initView();
    }

    /*如果点击的项中有子项，则显示*/
    public void setItemData(EntityBean[] beans) {
        // Null or empty input leaves the current sub-items in place; only clearItemData empties
        // this grid.
        if (beans!=null&&beans.length>0&&mItemAdapter!=null) {
            mItemAdapter.setData(beans);
        }
    }

    /**
     * Same rule as setItemData: a null or empty array keeps the hot areas already shown.
     */
    public void setHotAreaData(EntityBean[] beans) {
        if (beans!=null&&beans.length>0&&mHotAdapter!=null) {
            mHotAdapter.setData(beans);
        }
    }

    /**
     * Empties the sub-item grid and redraws it, after which isExpand returns false.
     */
    public void clearItemData() {
        if (mItemAdapter!=null) {
            mItemAdapter.clear();
            mItemAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Cancels any hide still waiting from disLoadingProgress, so a show that follows a hide leaves
     * the indicator visible.
     */
    public void loadingProgress() {
        if (mPb!=null) {
            mPb.removeCallbacks(mHidePb);
            mPb.setVisibility(VISIBLE);
        }
    }

    public void disLoadingProgress() {
        if (mPb!=null) {
            // The hide runs 300 ms after this call. A loadingProgress call made within that window
            // cancels the pending hide.
            mPb.removeCallbacks(mHidePb);
            mPb.postDelayed(mHidePb = new Runnable() {
                @Override
                public void run() {
                    mPb.setVisibility(GONE);
                }
            }, 300);
        }
    }

    /**
     * True only when the sub-item grid holds at least one row.
     */
    public boolean isExpand() {
        if (mItemAdapter!=null&&mItemAdapter.getItemCount()>0) {
            return true;
        }
        return false;
    }

    /**
     * Only one listener is kept: a later addAreaItemCityListener call replaces the earlier one,
     * and clicks are dropped while it is null.
     */
    private AreaCallback.AreaItemClickListener  mListener;

    public void addAreaItemCityListener(AreaCallback.AreaItemClickListener listener) {
        this.mListener = listener;
    }

    private ItemAreaRcvAdapter      mItemAdapter;
    private HotAreaRcvAdapter       mHotAdapter;

    private void bindItemAdapter() {
        mItemAdapter = new ItemAreaRcvAdapter(mCxt);
        mRcv.setAdapter(mItemAdapter);
        mItemAdapter.addAreaCityListener(this);
    }

    private void bindHotAdapter() {
        mHotAdapter = new HotAreaRcvAdapter(mCxt);
        mHotRcv.setAdapter(mHotAdapter);
        mHotAdapter.addAllHotAreaListener(this);
    }

    /**
     * Runs once from the constructor, so both adapters already exist by the time the public
     * setters are called.
     */
    private void initView() {
        mInflater.inflate(R.layout.modulestudy_select_area_headview, this, true);

        mPb = findViewById(R.id.pb_modulestudy_select_area);

        mRcv = (RecyclerView) findViewById(R.id.rcv_moduselect_area_headview);
        GridLayoutManager manager = new GridLayoutManager(mCxt, 4);
        mRcv.setLayoutManager(manager);
        bindItemAdapter();

        mHotRcv = (RecyclerView) findViewById(R.id.rcv_modulestudy_area_headview);
        mHotRcv.setLayoutManager(new GridLayoutManager(mCxt, 4));
        bindHotAdapter();
    }

    /**
     * Receives clicks from both grids and forwards the same four values unchanged.
     */
    @Override
    public void onItemClick(String itemAreaId, String interceptAreaId, String areaName, int count) {
        if (mListener!=null) {
            mListener.onItemClick(itemAreaId, interceptAreaId, areaName, count);
        }
    }
}
