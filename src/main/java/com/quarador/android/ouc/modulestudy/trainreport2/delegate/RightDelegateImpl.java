/*
 * Manages the right ViewPager of the train report screen, whose pages come from a
 * RightPagerAdapter built on the activity's fragment manager. Page selections go to a single
 * OnRightItemListener, and the left list changes the page through setCurrentItem. bindView must
 * run before addRightItemListener, because only that method attaches the page-change listener, and
 * only when the pager already exists.
 */
package com.quarador.android.ouc.modulestudy.trainreport2.delegate;

import androidx.viewpager.widget.ViewPager;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.ouc.modulebase.base.delegate.basedelegate.ActivityBindViewDelegate;
import com.quarador.android.ouc.modulebase.widget.batterviewpager.BetterViewPager;
import com.quarador.android.ouc.modulestudy.R;
import com.quarador.android.ouc.modulestudy.trainreport2.TrainReportActivity;
import com.quarador.android.ouc.modulestudy.trainreport2.adapter.RightPagerAdapter;

public final class RightDelegateImpl implements ActivityBindViewDelegate<RightDelegateImpl , TrainReportActivity>, ViewPager.OnPageChangeListener {

	private BetterViewPager	mViewPager;
	private RightPagerAdapter mAdapter;
	private OnRightItemListener mRightCallback;
	private boolean mAddPageChanged;

	private RightDelegateImpl() {

	}

	public static RightDelegateImpl createDelegate(){
		return new RightDelegateImpl();
	}

	@Override
	public RightDelegateImpl bindView(TrainReportActivity activity) {
		mViewPager = activity.findViewById(R.id.modulestudy_vp_contianer_item);
		mViewPager.setAnimationSpace(0);
		mViewPager.setDuration(500);
		bindAdapter(activity);
		return this;
	}

	/**添加右侧页面改变监听器**/
	void addRightItemListener(OnRightItemListener listener){
		// Replaces any earlier listener. mAddPageChanged keeps this object from being added to the
		// pager twice.
		mRightCallback = listener;
		if(mViewPager != null && !mAddPageChanged){
			mViewPager.addOnPageChangeListener(this);
			mAddPageChanged = true;
		}
	}

	protected void setData(EntityBean[] result){
		// A null array is ignored, so the current pages stay.
		if(result == null){
			return;
		}

		if(mAdapter != null){
			mAdapter.setData(result);
		}
		if(mViewPager != null){
			final int count = result.length;
			// Sets the off-screen limit to one less than the page count, so every page stays
			// loaded: with 5 entries the limit is 4.
			mViewPager.setOffscreenPageLimit(count - 1);
		}
	}

	public void setCurrentItem(int position){
		if(mViewPager != null){
			// When the page changes, the pager calls onPageSelected, which reports back to the
			// left list.
			mViewPager.setCurrentItem(position);
		}
	}

	private void bindAdapter(TrainReportActivity activity){
		mAdapter = new RightPagerAdapter(activity.getSupportFragmentManager());
		mViewPager.setAdapter(mAdapter);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// Forwards every selection, whether it came from a swipe or from setCurrentItem.
		if (mRightCallback != null) {
			mRightCallback.onRightItemClick(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	/**右侧界面改变监听监听器**/
	interface OnRightItemListener {
		void onRightItemClick(int position);
	}

	/*点击界面改变*/
	public interface OnLeftItemListener{
		void onLeftItemClick(int position);
	}

}
