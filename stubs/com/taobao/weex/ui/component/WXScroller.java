// Stand-in for the Weex SDK (com.taobao.weex), which no registry serves: the <scroller> component,
// a frame holding a vertical (ScrollView) or horizontal (HorizontalScrollView) inner view.
package com.taobao.weex.ui.component;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;
import android.view.ViewGroup;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;

public class WXScroller extends WXVContainer<ViewGroup> {
    private final boolean mHorizontal;
    private ViewGroup mInner;

    public WXScroller(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData, boolean horizontal) {
        super(instance, parent, basicComponentData);
        mHorizontal = horizontal;
    }

    @Override
    protected ViewGroup initComponentHostView(Context context) {
        FrameLayout host = new FrameLayout(context);
        mInner = mHorizontal ? new HorizontalScrollView(context) : new ScrollView(context);
        host.addView(mInner);
        return host;
    }

    public ViewGroup getInnerView() {
        getHostView();
        return mInner;
    }
}
