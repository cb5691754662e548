/*
 * Drives the left list of the train report screen and keeps it in step with the right pager.
 * bindView must run first to create the RecyclerView and its LeftRcvAdapter, whose item callback
 * is this object. setWithUpRight then links a RightDelegateImpl and registers this as its page
 * listener. A tap on a left item moves the pager through onLeftItemClick. A page change on the
 * right comes back through onRightItemClick, which updates the item state and scrolls the list.
 * setData passes one array to both sides.
 */
package com.quarador.android.ouc.modulestudy.trainreport2.delegate;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.ouc.modulebase.base.delegate.basedelegate.ActivityBindViewDelegate;
import com.quarador.android.ouc.modulebase.utils.app.AppUtil;
import com.quarador.android.ouc.modulestudy.R;
import com.quarador.android.ouc.modulestudy.trainreport2.TrainReportActivity;
import com.quarador.android.ouc.modulestudy.trainreport2.adapter.LeftRcvAdapter;

/**
 * 培训首页，左侧【列表】
 */
public final class LeftDelegateImpl implements ActivityBindViewDelegate<LeftDelegateImpl , TrainReportActivity>, RightDelegateImpl.OnRightItemListener, RightDelegateImpl.OnLeftItemListener {

	private static final String TAG = "LeftDelegateImpl";
	private RecyclerView mRcv;
	private LeftRcvAdapter mTableAdapter;
	private RightDelegateImpl mRightDelegateIml;

	private LeftDelegateImpl() {
	}

	public static LeftDelegateImpl createDelegate(){
		return new LeftDelegateImpl();
	}

	/**
	 * Before bindView, or before a right delegate is linked, the matching side is skipped and gets
	 * no data.
	 */
	public void setData(EntityBean[] result){
		if(mTableAdapter != null){
			mTableAdapter.setData(result);
		}

		if (mRightDelegateIml != null) {
			mRightDelegateIml.setData(result);
		}
		if(mRcv != null){
			mRcv.setBackgroundColor(AppUtil.getColor(R.color.modulebase_color_gray_f2));
		}
	}

	@Override
	public LeftDelegateImpl bindView(TrainReportActivity activity) {
		mRcv = activity.findViewById(R.id.modulestudy_rcv_train_report);
		final LinearLayoutManager manager = new LinearLayoutManager(activity);
		mRcv.setLayoutManager(manager);
		bindAdapter();
		addCallback();
		// Returns the same instance so that calls can be chained.
		return LeftDelegateImpl.this;
	}

	/**和右侧展示数据关联**/
	public void setWithUpRight(RightDelegateImpl impl) {
		// Only the first delegate passed in is kept. Later calls are ignored, so the listener is
		// registered just once.
		if (mRightDelegateIml == null) {
			mRightDelegateIml = impl;
			mRightDelegateIml.addRightItemListener(this);
		}
	}

	@Override
	public void onLeftItemClick(int position) {
		if (mRightDelegateIml != null) {
			mRightDelegateIml.setCurrentItem(position);
		}
	}

	//和右侧的viewpager联动
	@Override
	public void onRightItemClick(int position) {
		// Updates the adapter's state for the newly shown page before scrolling the list to it.
		notifyItemState(position);
		scrollToPosition(position);
	}

	private void scrollToPosition(int position) {
		if(mRcv != null){
			mRcv.scrollToPosition(position);
		}
	}

	private void notifyItemState(int itemIndex){
		if (mTableAdapter != null) {
			mTableAdapter.notifyItemState(itemIndex, false);
		}
	}

	/**绑定适配器**/
	private void bindAdapter(){
		mTableAdapter = new LeftRcvAdapter();
		mRcv.setAdapter(mTableAdapter);
	}

	/**添加回调**/
	private void addCallback(){
		if (mTableAdapter != null) {
			// Depends on bindAdapter having run first, as bindView does.
			mTableAdapter.addLeftItemListener(this);
		}
	}

}
