/*
 * Drives a ViewPager's automatic paging by posting itself to its own queue. Each run moves the
 * pager one page forward, wrapping from the last page to the first, then posts itself again after
 * the stored delay. The pager is held weakly, and the mStarting flag keeps start from queuing a
 * second chain while one is running.
 */
package com.quarador.android.ouc.modulebase.widget.view.autoviewpager;

import android.os.Handler;

import androidx.viewpager.widget.ViewPager;

import com.quarador.android.ouc.modulebase.utils.log.PrintLog;

import java.lang.ref.WeakReference;

/**
 *<P>自动切换的handler处理类</P>
 */
public final class AutoSwitchHandler<T extends ViewPager> extends Handler implements Runnable {

	private static final String TAG = "AutoSwitchHandler";
	private static final int SEND_MSG_WHAT = 0;
	private boolean mStarting;
	/**
	 * Milliseconds between page moves. start(int) overwrites it, so a later start() with no
	 * argument reuses the last value, which begins at 3000.
	 */
	private int mDelayTime = 3 * 1000;
	private final  WeakReference<T> mTarget;

	AutoSwitchHandler(T target) {
		this.mTarget = new WeakReference<T>(target);
	}

	/** 内部默认开始定时器 */
	void start(){
		this.start(mDelayTime);
	}
	
	/** 用户外部启动自动切换功能的定时器 */
	void start(int timeMills){
		if (!mStarting) {
			this.stop();
			this.mDelayTime = timeMills;
			this.postDelayed(this, timeMills);
			mStarting = true;
			PrintLog.e(TAG, "start");
		} else {
			PrintLog.e(TAG,"no start, because this Timer is starting");
		}
	}
	
	/** 用户外部关闭自动切换功能的定时器 */
	void stop(){
		if (mStarting) {
			/*
			 * 取消这个定时器,这样就不会一直循环
			 */
			this.removeCallbacks(this);//以下两句一起处理
			mStarting = false;
			PrintLog.e(TAG, "stop");
		} else {
			PrintLog.e(TAG, "no stop, because this Timer is not started");
		}
	}
	
	@Override
	public void run() {
		if (!mStarting)
			return;
		T target = mTarget.get();
		int currIndex = 0;
		if (target == null) {
			if (mStarting) {
				stop();
			} else {
				this.removeCallbacks(this);
				mStarting = false;
			}
		} else {
			currIndex = target.getCurrentItem();
			// With five pages, index 4 wraps to 0 and index 2 moves to 3; a negative index leaves
			// the page where it is.
			if (currIndex == target.getAdapter().getCount() - 1) {
				//最后一个位置时回到第一个位置
				target.setCurrentItem(0);
			} else if (currIndex >= 0) {
				currIndex += 1;
				target.setCurrentItem(currIndex);
			}
		}
		this.postDelayed(this, mDelayTime);
	}
}
