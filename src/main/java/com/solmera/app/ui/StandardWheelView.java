/*
 * A vertical picker wheel built on a ScrollView. setItems pads the list with offset blank rows at
 * each end and puts one TextView per row into an inner LinearLayout; the wheel's height is fixed
 * to 2*offset+1 rows, so the middle row marks the selection. While the wheel scrolls,
 * onScrollChanged recolours the row nearest the middle. On touch release, scrollerTask polls
 * scrollY every newCheck ms until it stops changing, snaps to the nearest row, stores the padded
 * index in selectedIndex and reports it through OnWheelViewListener. setOffset must be called
 * before setItems, and the wheel must already sit in a LinearLayout when setItems first runs.
 */
package com.solmera.app.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class StandardWheelView extends ScrollView {
	/** 日志标记 */
	public static final String TAG = StandardWheelView.class.getSimpleName();
	/** 默认轮子上下两端的偏移item数量 */
	public static final int OFF_SET_DEFAULT = 1;
	/** 滑动方向 - 向上 */
	private static final int SCROLL_DIRECTION_UP = 0;
	/** 滑动方向 - 向下 */
	private static final int SCROLL_DIRECTION_DOWN = 1;

	/** 偏移量，即上下两端各补充的空item数量 */
	int offset = OFF_SET_DEFAULT;
	/** 选中的item的index */
	int selectedIndex = 1;
	/** 检查滑动是否停止的间隔（毫秒） */
	int newCheck = 50;
	/** 每个item的高度 */
	int itemHeight = 0;

	/** item文本大小（sp） */
	private float textSize = 15f;
	private Context context;
	/** 数据源 */
	List<String> items;
	/** 绘制的item数量 */
	int displayItemCount;
	/** Listener */
	private OnWheelViewListener onWheelViewListener;
	/** 控件宽度 */
	int viewWidth;
	/** 画笔 */
	Paint paint;
	/** 选中的范围 */
	int[] selectedAreaBorder;
	/** 初始Y */
	int initialY;
	/** 滑动方向 */
	private int scrollDirection = -1;
	Runnable scrollerTask;
	/** 内部视图，只有个LinearLayout */
	private LinearLayout views;

	public StandardWheelView(Context context) {
		super(context);
		init(context);
	}

	public StandardWheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public StandardWheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private List<String> getItems() {
		return items;
	}

	/**
	 * 设置数据，items头尾各添加offset个""
	 */
	public void setItems(List<String> list) {
		// The list is reused after clearing and the old rows are removed, so repeated calls
		// replace the content rather than append to it.
		if (null == items) {
			items = new ArrayList<String>();
		}
		items.clear();
		views.removeAllViews();
		// With offset 2, [A, B, C] becomes ["", "", A, B, C, "", ""], so caller index i sits at
		// padded index i + offset.
		items.addAll(list);
		for (int i = 0; i < offset; i++) { // 前面和后面补全
			items.add(0, "");
			items.add("");
		}
		initData();
	}

	public int getOffset() {
		return offset;
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}

	private void init(Context context) {
		this.context = context;
		Log.d(TAG, "parent: " + getParent());
		this.setVerticalScrollBarEnabled(false);
		views = new LinearLayout(context);
		views.setOrientation(LinearLayout.VERTICAL);
		this.addView(views);
		scrollerTask = new Runnable() {
			@Override
			public void run() {
				final int scrollerY = getScrollY();
				// No movement since the last poll means the scroll has settled, so snapping can
				// begin.
				if (initialY - scrollerY == 0) {
					final int remainder = (initialY % itemHeight);
					final int divided = (initialY / itemHeight);
					if (remainder == 0) {
						// 正好停在某个item上
						selectedIndex = (divided + offset);
						onSeletedCallBack();
					} else {
						// With itemHeight 40 and offset 2: at 130 the remainder 10 is not over 20,
						// so the wheel snaps to 120 and selects 3 + 2 = 5. At 150 the remainder 30
						// is over 20, so it snaps to 160 and selects 6.
						if (remainder > itemHeight / 2) {
							StandardWheelView.this.post(new Runnable() {
								@Override
								public void run() {
									// 滑到下一个item
									StandardWheelView.this.smoothScrollTo(
											0,initialY - remainder + itemHeight);
									selectedIndex = (divided  + offset + 1);
									onSeletedCallBack();
								}
							});
						} else {
							StandardWheelView.this.post(new Runnable() {
								@Override
								public void run() {
									StandardWheelView.this.smoothScrollTo(
											0, initialY - remainder);
									selectedIndex = (divided + offset);
									onSeletedCallBack();
								}
							});
						}
					}
				} else {
					// Still moving, so record the new position and poll again.
					initialY = getScrollY();
					StandardWheelView.this.postDelayed(scrollerTask, newCheck);
				}
			}
		};
	}

	public void startScrollerTask() {
		// Polling starts at release because a fling can keep the wheel scrolling afterwards.
		initialY = getScrollY();
		this.postDelayed(scrollerTask, newCheck);
	}

	private void initData() {
		// Computed before any row is created, because createView uses it on its first call to size
		// the wheel; offset 2 gives 5 visible rows.
		displayItemCount = ((offset * 2) + 1);
		for (String item : items) {
			views.addView(createView(item));
		}
		// Highlights padded row offset, the first real item, at scroll position 0. This divides by
		// itemHeight, so at least one row must exist.
		refreshItemView(0);
	}

	public void setTextSize(float size) {
		this.textSize = size;
	}

	/**
	 * 创建一个item视图，首次创建时按item高度设置控件高度
	 * @param item
	 * @return
	 */
	private TextView createView(String item) {
		TextView tv = new TextView(context);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		tv.setLayoutParams(params);
		tv.setSingleLine(true);
		tv.setTextSize(textSize);
		tv.setText(item);
		tv.setTextColor(Color.parseColor("#666666"));
		tv.setGravity(Gravity.CENTER);
		int padding = dip2px(8);
		tv.setPadding(padding, padding, padding, padding);
		// Only the first row is measured and the wheel height is fixed from it, so a later
		// setTextSize does not resize the wheel.
		if (0 == itemHeight) {
			itemHeight = getViewMeasuredHeight(tv);
			Log.d(TAG, "itemHeight: " + itemHeight);
			views.setLayoutParams(new FrameLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, itemHeight * displayItemCount));
			// Casts the wheel's current params, so the wheel must already have a LinearLayout
			// parent; the width is kept and only the height is replaced.
			android.widget.LinearLayout.LayoutParams lp = (android.widget.LinearLayout.LayoutParams) this
					.getLayoutParams();
			this.setLayoutParams(new android.widget.LinearLayout.LayoutParams(
					lp.width, itemHeight * displayItemCount));
		}
		return tv;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		refreshItemView(t);
		if (t > oldt) {
			scrollDirection = SCROLL_DIRECTION_DOWN;
		} else {
			scrollDirection = SCROLL_DIRECTION_UP;

		}
	}
	private void refreshItemView(int y) {
		// The top visible row is y / itemHeight and the middle row lies offset rows lower; a
		// remainder over half a row rounds to the next row. For example, y 150, itemHeight 40 and
		// offset 2 give 3 + 2 + 1 = 6.
		int position = y / itemHeight + offset;
		final int remainder = (y % itemHeight);
		final int divided = (y / itemHeight);
		if (remainder == 0) {
			position = divided + offset;
		} else {
			if (remainder > itemHeight / 2) {
				position = divided + offset + 1;
			}
		}
		int childSize = views.getChildCount();
		for (int i = 0; i < childSize; i++) {
			TextView itemView = (TextView) views.getChildAt(i);
			// Stops at the first missing child, since getChildAt returns null past the end.
			if (null == itemView) {
				return;
			}
			if(position == i){
				itemView.setTextColor(Color.parseColor("#2296E7"));
			}else{
				itemView.setTextColor(Color.parseColor("#666666"));
			}
		}
	}

	/**
	 * 获取选中区域的边界
	 * */
	private int[] obtainSelectedAreaBorder() {
		// Pixel bounds of the middle row, such as 80 to 120 for itemHeight 40 and offset 2. They
		// are cached on the first call, so later changes to itemHeight or offset do not update
		// them.
		if (null == selectedAreaBorder) {
			selectedAreaBorder = new int[2];
			selectedAreaBorder[0] = itemHeight * offset;
			selectedAreaBorder[1] = itemHeight * (offset + 1);
		}
		return selectedAreaBorder;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		Log.d(TAG, "w: " + w + ", h: " + h + ", oldw: " + oldw + ", oldh: "	+ oldh);
		this.viewWidth = w;
	}

	/**
	 * 选中回调
	 */
	private void onSeletedCallBack() {
		if (null != onWheelViewListener) {
			// 下标越界时回传第一个item
			int itemIndex = selectedIndex;
			// The reported index is still selectedIndex; only the item text falls back to the
			// first padded entry, which is blank when offset is above 0.
			if (items.size() <= itemIndex) {
				itemIndex = 0;
			}
			onWheelViewListener.onSelected(this, selectedIndex,
					items.get(itemIndex));
		}

	}

	/**
	 * 设置选中项
	 */
	public void setSeletion(final int position) {
		// Stored as a padded index right away, and the scroll is posted so that it runs after
		// pending layout. It does not start scrollerTask, so no onSelected callback follows.
		selectedIndex = offset + position;
		this.post(new Runnable() {
			@Override
			public void run() {
				StandardWheelView.this.smoothScrollTo(0, position * itemHeight);
			}
		});
	}

	/**
	 * 获取选中的item
	 */
	public String getSeletedItem() {
		// Indexes the padded list, so it returns a blank row when selectedIndex points into the
		// padding.
		return items.get(selectedIndex);
	}

	/**
	 * 获取选中的item的index
	 */
	public int getSeletedIndex() {
		// Converts the padded index back to the caller's index.
		return selectedIndex - offset;
	}

	@Override
	public void fling(int velocityY) {
		// Passing a third of the velocity shortens flings, so each swipe moves the wheel fewer
		// rows.
		super.fling(velocityY / 3);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_UP) {
			startScrollerTask();
		}
		// Super still handles every event, so normal scrolling and flinging go on alongside the
		// polling.
		return super.onTouchEvent(ev);
	}

	public OnWheelViewListener getOnWheelViewListener() {
		return onWheelViewListener;
	}

	public void setOnWheelViewListener(OnWheelViewListener onWheelViewListener) {
		this.onWheelViewListener = onWheelViewListener;
	}

	/**
	 * A class with an empty callback, so a listener only needs to override onSelected; the
	 * selectedIndex it receives is the padded index.
	 */
	public static class OnWheelViewListener {

		public void onSelected(StandardWheelView view, int selectedIndex,
				String item) {
		}

	}

	private int dip2px(float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	private int getViewMeasuredHeight(View view) {
		int width = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		int expandSpec = View.MeasureSpec.makeMeasureSpec(
				Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
		view.measure(width, expandSpec);
		return view.getMeasuredHeight();
	}

}
