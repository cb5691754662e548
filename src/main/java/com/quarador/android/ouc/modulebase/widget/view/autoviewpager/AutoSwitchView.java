/*
 * Wraps an AutoViewPager and a LinearLayout of indicator dots, both inflated from a merge layout
 * into this FrameLayout. setData hands the items to the pager and rebuilds the dots. Each page
 * selection then maps the pager position onto a dot by taking it modulo the item count, widening
 * that dot and giving it the selected background. Window attach and detach start and stop the
 * pager's automatic switching, and startAutoSwitch does nothing while the view is detached.
 */
package com.quarador.android.ouc.modulebase.widget.view.autoviewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.collection.ArrayMap;
import androidx.viewpager.widget.ViewPager;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.ouc.modulebase.R;
import com.quarador.android.ouc.modulebase.utils.ScreenUnit;
import com.quarador.android.ouc.modulebase.utils.log.PrintLog;

/**
 *	包含一个ViewPager与指示器
 */
public class AutoSwitchView extends FrameLayout implements ViewPager.OnPageChangeListener {

	private static final String TAG = "AutoSwitchView";
	private AutoViewPager mViewPager;
	private LinearLayout mProgress;
	/**
	 * Number of items from the last setData call, used as the modulus that maps pager positions to
	 * dot indexes.
	 */
	private int mCount;
	/**
	 * Offset that setData subtracts from AutoViewAdapter.MIDDLE so the starting page is a multiple
	 * of mCount.
	 */
	private int mExtra;
	/**
	 * Dot count last drawn; dots are rebuilt only when mCount differs from it.
	 */
	private int mLastCount;
	private final ArrayMap<Integer, View> mPointCacheViews = new ArrayMap<>();
	private boolean mAttachToWindow;
	//normal 普通
	private int mNormalWidth = ScreenUnit.dip2px(6f);
	//select 被选
	private int mSelectWidth = ScreenUnit.dip2px(18.0f);
	//selectbg 被选背景，普通背景
	private int mSelectBg=R.drawable.modulebase_point_selected,mNormalBg=R.drawable.modulebase_point_normal;

	public AutoSwitchView(Context context) {
		this(context,null);
	}
	
	public AutoSwitchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.init();
	}
	
	/** 获取数据并且设置适配器 */
	public void setData(EntityBean[] datas){
		if(datas==null){
			return;
		}
		mCount = datas.length;
		// An empty array still sets mCount to 0, which turns off dot updates in onPageSelected,
		// but the pager data and dots stay as they were.
		if(mCount <= 0) {
			return;
		}
		if (mViewPager!=null) {
			mViewPager.setData(datas);
		}
		this.initProgressView();
	}
	
	/** ViewPager内部的图片条目点击事件监听 */
	public void setBannerClickListener(AutoViewAdapter.BannerItemClickListener listener){
		if(mViewPager!=null){
			mViewPager.setBannerClickListener(listener);
		}
	}
	
	public void stopAutoSwitch(){
		if (mViewPager!=null) {
			mViewPager.stopAutoSwitch();
		}
	}
	
	public void startAutoSwitch(){
		if (mViewPager!=null) {
			if(mAttachToWindow){
				mViewPager.startAutoSwitch();
			}else{
				PrintLog.i(TAG,"failed to start,because this view onDetachedFromWindow");
			}
		}
	}

	/**
	 * for image loading failed
	 */
	public void setDefaultPic(int resId){
		mViewPager.setDefaultPic(resId);
	}

	public void setPageMargin(int pageMargin) {
		if (mViewPager != null) {
			mViewPager.setPageMargin(ScreenUnit.dip2px(pageMargin));
		}

	}

	public void setMargin(int left, int top, int right, int bottom) {
		if (mViewPager != null) {
			FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mViewPager.getLayoutParams();
			layoutParams.setMargins(ScreenUnit.dip2px(left), ScreenUnit.dip2px(top), ScreenUnit.dip2px(right), ScreenUnit.dip2px(bottom));
		}
	}

	public void setPointMargin(int buttomMargin) {
		if (mProgress != null) {
			FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mProgress.getLayoutParams();
			layoutParams.setMargins(0, 0, 0, ScreenUnit.dip2px(buttomMargin));
		}
	}


	/**
	 * 设置point 普通状态的宽
	 *
	 * @param width
	 */
	public void setNormalWidth(int width) {
		// Only dots resized later use the new width, at the next page selection or dot rebuild.
		mNormalWidth = ScreenUnit.sp2px(width);
	}

	/**
	 * 设置point 被选中状态的宽
	 *
	 * @param width
	 */
	public void setSelectWidth(int width) {
		mSelectWidth = ScreenUnit.sp2px(width);
	}

	/**
	 * 设置point 被选中状态的背景
	 *
	 */
	public void setSelectPoint(int resId) {
		mSelectBg = resId;
	}

	/**
	 * 设置point 普通状态的背景
	 *
	 */
	public void setNormaPloint(int resId) {
		mNormalBg = resId;
	}

	/**
	 * 若要设置viewpager 属性，通过这里获得滚动器组件
	 */
	public ViewPager getSwitchView(){
		return mViewPager;
	}

	public void setViewPagerClipChildren(boolean clipChildren) {
		if (null != mViewPager) {
			mViewPager.setClipChildren(clipChildren);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		if (mCount > 0 && mProgress != null) {
			// Folds the pager position onto a dot index; with 3 items, position 7 selects dot 1.
			position = position % mCount;
			int childCount = mProgress.getChildCount();
			for (int i = 0; i < childCount; i++) {
				View view = mProgress.getChildAt(i);
				ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
				if (i == position) {
					layoutParams.width = mSelectWidth;
					view.setBackgroundResource(mSelectBg);
				} else {
					layoutParams.width = mNormalWidth;
					view.setBackgroundResource(mNormalBg);
				}
				view.setLayoutParams(layoutParams);
			}
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		mAttachToWindow = false;
		this.stopAutoSwitch();
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		mAttachToWindow = true;
		this.startAutoSwitch();
	}
	
	/**
	 * 使用merge标签加载布局，减少一层View的层级(根节点是FrameLayout)
	 */
	private void init(){
		LayoutInflater.from(getContext()).inflate(R.layout.modulebase_merge_autoview, this, true);
		mViewPager= (AutoViewPager) findViewById(R.id.modulebase_autoview);
		mViewPager.innerRecyclerView();
		mViewPager.addOnPageChangeListener(this);
		mViewPager.setAnimationSpace(1);
		mProgress = (LinearLayout) findViewById(R.id.modulebase_ll_autoview);
	}
	
	/** 初始化指示器进度的视图 */
	private void initProgressView() {
		if (mProgress == null || mViewPager == null) {
			return;
		}
		// With one item or none, no dots are shown, and mLastCount is reset so a later larger set
		// redraws them.
		if (mCount <= 1) {
			this.removeAllProgressView();
			mLastCount = 0;
			return;
		}
		if (mLastCount != mCount) {
			// 需要重新绘制
			this.addProgressPointView();
			// If MIDDLE % 5 were 2 with five items, MIDDLE - 2 is divisible by 5, so that page
			// shows the first item.
			mExtra = AutoViewAdapter.MIDDLE%mCount;
			mLastCount = mCount;
		}
		/** 初始化自动循环位置 */
		if(mViewPager.getCurrentItem()%mCount!=0){
			mViewPager.setCurrentItem(AutoViewAdapter.MIDDLE-mExtra);
		}
	}

	/**
	 * 添加指示器点，优先复用缓存的view
	 */
	private void addProgressPointView(){
		mProgress.removeAllViews();
		LinearLayout.LayoutParams params = null;
		View view = null;
		for (int i = 0; i < mCount; i++) {
			//有缓存的话就直接缓存加载出
			view = mPointCacheViews.get(i);
			//没有缓存加载就进行加载添加view，并把它加载添加进缓存中
			if (view==null) {
				view = new View(getContext());				
				params = new LinearLayout.LayoutParams(mNormalWidth,  mNormalWidth);//指示器点大小一样大小
				mPointCacheViews.put(i, view);
				
			} else {
				//复用时需要先从之前的父布局中移除
				ViewParent viewParent = view.getParent();
				if (viewParent!=null) {
					((ViewGroup)viewParent).removeView(view);
				}
				params = (LinearLayout.LayoutParams) view.getLayoutParams();
			}
			if(i==0){
				params.width = mSelectWidth;
				view.setBackgroundResource(mSelectBg);
			} else {
				params.width = mNormalWidth;
				// Every dot after the first is spaced from the one before it by a gap equal to the
				// normal dot width.
				params.leftMargin = mNormalWidth;
				view.setBackgroundResource(mNormalBg);
			}
			mProgress.addView(view,params);
		}
	}

	/** 移除所有的指示器点 */
	private void removeAllProgressView(){
		if (mProgress != null) {
			mProgress.removeAllViews();
		}
	}
}
