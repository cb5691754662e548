// Stand-in for the weex-analyzer library (com.taobao.weex.analyzer), which no registry serves.
package com.taobao.weex.analyzer.utils;

import android.widget.HorizontalScrollView;

import com.taobao.weex.ui.component.WXScroller;

public class ViewUtils {
    /** A scroller is vertical unless its inner view scrolls horizontally. */
    public static boolean isVerticalScroller(WXScroller scroller) {
        return !(scroller.getInnerView() instanceof HorizontalScrollView);
    }
}
