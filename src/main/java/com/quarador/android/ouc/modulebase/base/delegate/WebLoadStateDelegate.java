/*
 * Shows a load-error view for a web page and pools up to three spare instances through soft
 * references, so the garbage collector may reclaim idle ones. getWebState reuses a pooled instance
 * when its reference is still live and otherwise creates a new one. recyclerWebState clears the
 * callback, detaches the view and returns the instance to the pool. Tapping the error image calls
 * clickErrorReload on the listener, and every pool access is synchronized on the list.
 */
package com.quarador.android.ouc.modulebase.base.delegate;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

import com.quarador.android.ouc.modulebase.R;
import com.quarador.android.ouc.modulebase.appbase.AppContext;
import com.quarador.android.ouc.modulebase.base.delegate.basedelegate.BaseWebDelegate;
import com.quarador.android.ouc.modulebase.utils.log.PrintLog;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/*
    Web界面加载错误状态的代理
*/
class WebLoadStateDelegate extends BaseWebDelegate {

  /**
   * Holds soft references rather than the delegates themselves, so a pooled instance can be
   * cleared under memory pressure.
   */
  private static final List<SoftReference<WebLoadStateDelegate>> LOAD_ERROR_DELEGATES = new ArrayList<>(3);

  private static final String TAG = "WebLoadStateDelegate";

  private View mLoadingErrorView;

  private LoadErrorListener mCallback;

  private WebLoadStateDelegate() {
    PrintLog.e(TAG, "new WebLoadStateDelegate");
  }

  static WebLoadStateDelegate getWebState() {
    WebLoadStateDelegate delegate = getErrorDelegate();
    // getErrorDelegate returns null both for an empty pool and for a cleared reference, and in
    // either case a new instance is made.
    return delegate != null ? delegate : new WebLoadStateDelegate();
  }

  static void recyclerWebState(WebLoadStateDelegate delegate) {
    if (delegate != null) {
      delegate.recycler();
      delegate.removeTreeView();
    }

    //最多缓存3个delegate
    synchronized (LOAD_ERROR_DELEGATES) {
      if (LOAD_ERROR_DELEGATES.size() < 3) {
        LOAD_ERROR_DELEGATES.add(new SoftReference<>(delegate));
      }
    }
  }

  void setLoadErrorListener(LoadErrorListener listener) {
    mCallback = listener;
  }

  @Override
  protected void init() {
    if (mLoadingErrorView == null) {
      // Inflated once per instance; a reused delegate keeps its view and its image listener, which
      // reads mCallback at click time.
      mLoadingErrorView = LayoutInflater.from(AppContext.get())
              .inflate(R.layout.modulebase_activity_base2_load_error, (ViewGroup) mLoadingErrorView, false);
      ImageView iv = (ImageView) mLoadingErrorView.findViewById(R.id.modulebase_iv_network_error);

      //点击错误图片重新加载
      iv.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (mCallback != null) {
            mCallback.clickErrorReload();
          }
        }
      });

      mLoadingErrorView.setVisibility(View.VISIBLE);
    }
  }


  /*
      获取加载错误界面
   */
  View getErrorView() {
    return mLoadingErrorView;
  }

  boolean checkErrorState() {
    // True only while the error view is attached to a parent, that is, while it is being shown.
    return mLoadingErrorView != null && mLoadingErrorView.getParent() != null;
  }


  @Override
  protected void removeTreeView() {
    if (mLoadingErrorView != null) {
      final ViewParent parent = mLoadingErrorView.getParent();
      if (parent != null) {
        ((ViewGroup) parent).removeView(mLoadingErrorView);
      }
    }
  }

  @Override
  protected void recycler() {
    mCallback = null;
  }

  @Override
  protected void finalize() throws Throwable {
    try {
      // When a delegate is finalized, cleared references are swept out of the pool so they no
      // longer fill any of its three slots.
      recyclerUselessErrorDelegate();
    } finally {
      super.finalize();
    }
  }

  private static WebLoadStateDelegate getErrorDelegate() {
    synchronized (LOAD_ERROR_DELEGATES) {
      if (LOAD_ERROR_DELEGATES.size() > 0) {
        // Always takes the oldest entry; if that entry's reference was cleared, it is discarded
        // and null is returned rather than trying the next entry.
        SoftReference<WebLoadStateDelegate> loadSoftDelegate = LOAD_ERROR_DELEGATES.remove(0);
        return loadSoftDelegate != null ? loadSoftDelegate.get() : null;
      }
    }
    return null;
  }

  private void recyclerUselessErrorDelegate() {
    synchronized (LOAD_ERROR_DELEGATES) {
      Iterator<SoftReference<WebLoadStateDelegate>> iterator = LOAD_ERROR_DELEGATES.iterator();
      while (iterator.hasNext()) {
        SoftReference<WebLoadStateDelegate> reference = iterator.next();
        if (reference == null || reference.get() == null) {
          iterator.remove();
        }
      }
    }
  }

  //---------------------------------------External Callback------------------------------------//
  interface LoadErrorListener {

    /**
     * 点击重新加载
     */
    void clickErrorReload();
  }

}
