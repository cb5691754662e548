/*
 * Wraps the swipe-to-refresh layout with a fixed four-colour spinner scheme and a no-op refresh
 * listener set at construction. Turning the spinner on is immediate, while turning it off waits
 * 500 ms.
 */
package com.quarador.android.ouc.widget.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.quarador.android.ouc.R;
import com.quarador.android.ouc.modulebase.utils.app.AppUtil;

/**
 * 
 * 强大的刷新控件
 * 
 */
@Deprecated
public class BBswipeRefreshLayout extends SwipeRefreshLayout {

	public BBswipeRefreshLayout(Context context) {
		this(context, null);
	}

	public BBswipeRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setColorSchemeColors(AppUtil.getColor(R.color.swipe_refresh_color1),
				AppUtil.getColor(R.color.swipe_refresh_color2),
				AppUtil.getColor(R.color.swipe_refresh_color3),
				AppUtil.getColor(R.color.swipe_refresh_color4));

		this.setOnRefreshListener(new OnRefreshListener() {

			@Override
			public void onRefresh() {
			}
		});
	}

	/**
	 * 开始刷新立即生效，结束刷新延迟500毫秒
	 */
	@Override
	public void setRefreshing(boolean refreshing) {
		if (refreshing) {
			super.setRefreshing(true);
		} else {
			// The hide is posted to this view's queue; a setRefreshing(true) made within those 500
			// ms does not cancel it, so the spinner still goes off when the delayed call runs.
			postDelayed(new Runnable() {

				@Override
				public void run() {
					BBswipeRefreshLayout.super.setRefreshing(false);
				}
			}, 500);
		}

	}

}
