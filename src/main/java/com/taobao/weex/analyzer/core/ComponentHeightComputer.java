/*
 * Estimates the full content height of a Weex component, not just its visible box, choosing a
 * strategy by component type and falling back to the host view's measured height. It returns 0
 * when no host view exists.
 */
package com.taobao.weex.analyzer.core;

import android.view.View;
import android.view.ViewGroup;

import com.taobao.weex.analyzer.utils.ViewUtils;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXScroller;
import com.taobao.weex.ui.component.list.WXListComponent;
import com.taobao.weex.ui.view.listview.WXRecyclerView;
import com.taobao.weex.ui.view.refresh.wrapper.BounceRecyclerView;

public class ComponentHeightComputer {

  private ComponentHeightComputer() {
  }

  public static int computeComponentContentHeight(WXComponent root) {
    View host = root.getHostView();
    if (host == null) {
      return 0;
    }

    if (root instanceof WXListComponent) {
      BounceRecyclerView bounceRecyclerView = ((WXListComponent) root).getHostView();
      if (bounceRecyclerView == null) {
        return 0;
      }

      WXRecyclerView recyclerView = bounceRecyclerView.getInnerView();
      if (recyclerView == null) {
        return bounceRecyclerView.getMeasuredHeight();
      }
      // The scroll range covers the whole list content, including rows scrolled out of view.
      return recyclerView.computeVerticalScrollRange();
    } else if (root instanceof WXScroller) {
      WXScroller wrapper = (WXScroller) root;

      if (!ViewUtils.isVerticalScroller(wrapper)) {
        return host.getMeasuredHeight();
      }

      ViewGroup view = wrapper.getInnerView();
      if (view == null) {
        return host.getMeasuredHeight();
      }

      // The child's height is used only when the inner view wraps exactly one child, as that child
      // holds the scrolled content.
      if (view.getChildCount() != 1) {
        return host.getMeasuredHeight();
      }
      return view.getChildAt(0).getMeasuredHeight();
    }

    return host.getMeasuredHeight();

  }

}
