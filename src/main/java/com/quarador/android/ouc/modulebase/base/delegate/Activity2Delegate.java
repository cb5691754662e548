/*
 * Builds a reusable page frame made of a toolbar and a content container, and keeps up to three
 * spare instances in a static FIFO pool. Callers take one with getDelegate, let init inflate the
 * frame, and then fill in the title, the right-side buttons and the content. They hand it back
 * with recyclerDelegate, which drops the callback and detaches the frame. Back and right-button
 * clicks are forwarded to the TitleDelegateListener set on the instance.
 */
package com.quarador.android.ouc.modulebase.base.delegate;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.quarador.android.ouc.modulebase.R;
import com.quarador.android.ouc.modulebase.appbase.AppContext;
import com.quarador.android.ouc.modulebase.base.delegate.basedelegate.BaseWebDelegate;
import com.quarador.android.ouc.modulebase.utils.log.PrintLog;

import java.util.LinkedList;

public final class Activity2Delegate extends BaseWebDelegate implements View.OnClickListener {

  //显示页面内容的容器id
  public static final int ID_DELEGATE_CONTENT = R.id.modulebase_delegate_content_view;
  private static final String TAG = "Activity2Delegate";

  /**
   * Pool of spare delegates: getDelegate takes from the head and recyclerDelegate appends at the
   * tail.
   */
  private static final LinkedList<Activity2Delegate> TITLE_DELEGATES = new LinkedList<>();

  /*
    标题父容器
   */
  private LinearLayout mRootView;

  /*
    中间的Content
   */
  private FrameLayout mContentView;

  /*
    Toolbar
   */
  private Toolbar mTitleBar;

  //内部维护的引用View
  private View mRightTvView;
  private View mRightIvView;

  private TextView mTvRight;
  private ImageView mIvRight;

  private TitleDelegateListener mCallback;

  private Activity2Delegate() {
    PrintLog.e(TAG, "new Activity2Delegate");
  }

  public static Activity2Delegate getDelegate() {
    // A pooled delegate keeps the views it inflated before, so calling init on it skips inflation.
    Activity2Delegate delegate = TITLE_DELEGATES.size() > 0 ? TITLE_DELEGATES.removeFirst() : null;
    return delegate != null ? delegate : new Activity2Delegate();
  }

  public static void recyclerDelegate(Activity2Delegate delegate) {
    if (delegate != null) {
      delegate.recycler();
      delegate.removeTreeView();
    }
    // The cap of three is checked after cleanup, and a fourth returned delegate is not kept.
    if (TITLE_DELEGATES.size() < 3) {
      TITLE_DELEGATES.add(delegate);
    }
  }

  /**
   * The value goes to setBackgroundColor, so it must be a resolved color value, not a resource id.
   */
  public void setTitleBackgroundColor(int colorId) {
    if (mTitleBar != null) {
      mTitleBar.setBackgroundColor(colorId);
    }
  }

  public View getDelegateView() {
    return mRootView;
  }

  public FrameLayout getContentView() {
    return mContentView;
  }

  /**
   * Inflates the layout into the content container and attaches it there; init must have run first
   * so that the container exists.
   */
  public void addContentView(int layoutId) {
    LayoutInflater.from(AppContext.get()).inflate(layoutId, mContentView);
  }

  @Override
  protected void init() {
    // Inflation happens once per instance, and the navigation listener reads mCallback at click
    // time, so a later setTitleDelegateListener still takes effect.
    if (mRootView == null) {
      mRootView = (LinearLayout) LayoutInflater.from(AppContext.get()).inflate(R.layout.modulebase_activity2_delegate_view,
              mRootView, false);

      mContentView = (FrameLayout) mRootView.findViewById(ID_DELEGATE_CONTENT);

      mTitleBar = (Toolbar) mRootView.findViewById(R.id.modulebase_better_toolbar);

      //设置标题的返回监听事件
      mTitleBar.setNavigationOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (mCallback != null) {
            mCallback.onClickBack();
          }
        }
      });
    }
  }

  @Override
  protected void removeTreeView() {
    // Detaching the frame lets it be added to a new parent on reuse, and emptying the content
    // container removes the previous page's views while the toolbar stays.
    if (mRootView != null) {
      final ViewParent parent = mRootView.getParent();
      if (parent != null) {
        ((ViewGroup) parent).removeView(mRootView);
      }
    }
    if (mContentView != null) {
      mContentView.removeAllViews();
    }
  }

  @Override
  protected void recycler() {
    mCallback = null;
  }

  public void setTitle(String title) {
    if (mTitleBar != null) {
      mTitleBar.setTitle(title);
    }
  }

  /**
   * 设置右边的按钮
   *
   * @param rightTxt text
   */
  public void setRightTvText(String rightTxt) {
    // Non-empty text inflates the right text stub on first use; null or empty text hides that view
    // if it was already inflated.
    if (!TextUtils.isEmpty(rightTxt)) {
      initRightTvView();
      if (mTvRight != null) {
        mTvRight.setText(rightTxt);
      }
    } else {
      if (mRightTvView != null) {
        mRightTvView.setVisibility(View.GONE);
      }
    }
  }

  public void setRightTextColor(int colorId) {
    if (mTvRight != null) {
      mTvRight.setTextColor(colorId);
    }
  }

  public void setRightIvResource(int resourceId) {
    PrintLog.d(TAG, "resourceId: " + resourceId);
    // -1 is the marker for hiding the right image button; any other value inflates the stub on
    // first use and sets the image.
    if (resourceId != -1) {
      initRightIvView();
      if (mIvRight != null) {
        mIvRight.setImageResource(resourceId);
      }
    } else {
      if (mRightIvView != null) {
        mRightIvView.setVisibility(View.GONE);
      }
    }
  }


  /*
    触发title interface
   */
  public void setTitleDelegateListener(TitleDelegateListener callback) {
    mCallback = callback;
  }

  @Override
  public void onClick(View v) {
    // The delegate is the click listener of both inflated right views, so the clicked view's id
    // decides which callback runs.
    final int id = v.getId();
    if (id == R.id.modulebase_bb_toolbar_right_tv_btn) {
      if (mCallback != null) {
        mCallback.onClickRightTvBtn();
      }
    } else if (id == R.id.modulebase_bb_toolbar_right_iv_btn) {
      if (mCallback != null) {
        mCallback.onClickRightIvBtn();
      }
    }
  }

  /**
   * 清空缓存的全部Delegate
   */
  public static void release() {
    TITLE_DELEGATES.clear();
  }


  //---------------------------------Delegate为Activity控制提供的统一接口-------------------------------//
  public interface TitleDelegateListener {

    void onClickBack();

    void onClickRightTvBtn();

    void onClickRightIvBtn();
  }

  //---------------------------------内部方法-------------------------------------//
  private void initRightTvView() {
    if (mRightTvView == null) {
      // A ViewStub can be inflated only once, so the inflated view is cached and the null check
      // keeps this path to a single inflation.
      ViewStub viewStub = (ViewStub) mRootView.findViewById(R.id.modulebase_vs_toolbar_right_tv);
      mRightTvView = viewStub.inflate();
      mTvRight = (TextView) mRightTvView.findViewById(R.id.modulebase_toolbar_right_tv);
      mRightTvView.setOnClickListener(this);
    }
  }

  private void initRightIvView() {
    if (mRightIvView == null) {
      ViewStub viewStub = (ViewStub) mRootView.findViewById(R.id.modulebase_vs_toolbar_right_iv);
      mRightIvView = viewStub.inflate();
      mIvRight = (ImageView) mRightIvView.findViewById(R.id.modulebase_toolbar_right_iv);
      mRightIvView.setOnClickListener(this);
    }
  }
}
