package com.quarador.android.widget.lviewpage;

/**
 * LViewPager 的页面切换通知。
 */
public interface OnCurrentViewPagerSelectedListener {
	void onViewPageSelected(int position);

	void onViewPageScrolled(int position, float positionOffset, int positionOffsetPixels);

	void onViewPageScrollStateChanged(int state);
}
