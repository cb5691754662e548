/*
 * Shows a scrolling text ticker from a module entry: setData collects each "moduleinfo" element's
 * "distext" into a list and hands it to a MarqueeView. Attaching to a window starts the marquee
 * and detaching stops it.
 */
package com.quarador.android.tab.home.moduletype;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.ouc.R;
import com.quarador.android.ouc.modulebase.utils.log.PrintLog;
import com.quarador.android.ouc.widget.view.MarqueeView;

import java.util.ArrayList;
import java.util.List;

public class VipTrendsModuleView extends ConstraintLayout {

    private final static String TAG = "VipTrendsModuleView";

    private final List<String> mMarqueeMsg = new ArrayList<>(5);
    private MarqueeView mMarqueeView;

    public VipTrendsModuleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * A null entry is logged and ignored; a null "moduleinfo" array is ignored without logging,
     * and in both cases the ticker keeps its old messages.
     */
    public void setData(EntityBean info) {
        if (info == null) {
            PrintLog.e(TAG, "setData == null ");
            return;
        }
        EntityBean[] beans = info.getBeans("moduleinfo");
        if (beans == null) {
            return;
        }
        // The list is rebuilt on every call, so old messages never mix with new ones.
        mMarqueeMsg.clear();
        for (EntityBean bean : beans) {
            // A missing "distext" still adds an empty message, so the message count always equals
            // the array length.
            String msg = bean.getString("distext", "");
            mMarqueeMsg.add(msg);
        }

        if (mMarqueeView != null) {
            mMarqueeView.startWithList(mMarqueeMsg);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mMarqueeView != null) {
            mMarqueeView.realStart();
        }
        PrintLog.e(TAG, "realStart");
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mMarqueeView != null) {
            mMarqueeView.realStop();
        }
        PrintLog.e(TAG, "realStop");
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.app_home_layout_item_view_module_tye2, this, true);
        mMarqueeView = findViewById(R.id.home_fragment_marqueeView);
        mMarqueeView.setDrawingCacheEnabled(true);
    }

}
