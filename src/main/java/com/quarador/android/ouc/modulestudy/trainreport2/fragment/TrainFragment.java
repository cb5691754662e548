/*
 * Shows the course list for one TrainParams.Train in a RecyclerView backed by TrainFragRcvAdaper,
 * with the row style taken from the train. The train comes from the arguments or from saved state.
 * Requests send the train and the area id set through setFirstLoaded to the presenter. lazyLoad
 * clears the list, checks the network, then calls onLoadReset to make the request. Results arrive
 * in parseTrainListData, and an item click opens the course detail through the presenter. The
 * adapter's click callback is set in initView and removed in onDestroy.
 */
package com.quarador.android.ouc.modulestudy.trainreport2.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.ouc.modulebase.base.BaseFragment;
import com.quarador.android.ouc.modulestudy.R;
import com.quarador.android.ouc.modulestudy.trainreport2.adapter.TrainFragRcvAdaper;
import com.quarador.android.ouc.modulestudy.trainreport2.params.TrainParams;
import com.quarador.android.ouc.modulestudy.trainreport2.persenter.TrainPresenter;
import com.quarador.android.ouc.modulestudy.trainreport2.view.TrainView;

/**
 * 课程详情列表
 */
public class TrainFragment extends BaseFragment<TrainPresenter> implements TrainView , TrainFragRcvAdaper.OnTrainItemClick {

	private static final String TAG = "TrainFragment";

	public static TrainFragment newInstance(TrainParams.Train train){
		final TrainFragment fragment = new TrainFragment();
		Bundle bundle = new Bundle();
		bundle.putParcelable("train_params_extra_params" , train);
		fragment.setArguments(bundle);
		return fragment;
	}

	private RecyclerView			mRcv;
	private TrainFragRcvAdaper	mAdapter;
	private TrainParams.Train					mTrain;
	private RecyclerView.RecycledViewPool mPool;
	/**
	 * Saved in onAttach and later used to build the adapter.
	 */
	private Context mCxt;
	/**
	 * Stays null until setFirstLoaded runs, so any request made before then sends a null area id.
	 */
	private String mAreaId;

	public void setRecyclerPool(RecyclerView.RecycledViewPool pool){
		mPool = pool;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		mCxt = context;
	}

	@Override
	protected int getLayoutResource(ViewGroup container, Bundle savedInstanceState) {
		if (savedInstanceState == null) {
			getExtraData();
		} else {
			onRestoreState(savedInstanceState);
		}
		return R.layout.modulestudy_fragment_train;
	}

	@Override
	public void initView() {
		final View view = getView();
		if(view == null){
			return;
		}

		mRcv = view.findViewById(R.id.modulestudy_rcv_train_list_act);
		mRcv.setLayoutManager(new LinearLayoutManager(getContext()));
		if(mPool != null){
			mRcv.setRecycledViewPool(mPool);
		}
		bindAdapter();
		regEvent(true);
	}

	/**
	 * Stores the area, then loads at once if getUserVisible() is true; otherwise it calls
	 * resetLazyLoad instead of loading now.
	 */
	public void setFirstLoaded(String areaId){
		mAreaId = areaId;
		if(getUserVisible()){
			lazyLoad();
		} else {
			resetLazyLoad();
		}
	}

	private void regEvent(boolean reg){
		if(mAdapter != null){
			// Passing false sets the callback to null, which stops clicks from reaching this
			// fragment.
			mAdapter.addOnTrainItemClick(reg ? this : null);
		}
	}

	/**绑定适配器**/
	private void bindAdapter(){
		// The adapter is created only once and reused when the view is rebuilt. Its item type is
		// read from mTrain, which getExtraData or onRestoreState must already have set.
		if(mAdapter == null){
			mAdapter = new TrainFragRcvAdaper(mCxt);
			mAdapter.setItemType(mTrain.mTypeStyle);
		}
		mRcv.setAdapter(mAdapter);
	}

	/**
	 * 获取arguments传递过来的参数
	 */
	private void getExtraData(){
		final Bundle arguments = getArguments();
		mTrain = arguments.getParcelable("train_params_extra_params");
	}

	/**
	 * 被回收后，恢复保存的数据
	 */
	private void onRestoreState(Bundle savedInstanceState){
		mTrain = savedInstanceState.getParcelable("train_params_extra_params");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		regEvent(false);
	}

	@Override
	protected void lazyLoad() {
		if(mAdapter != null){
			// Old rows are cleared first, so the list is already empty when the network check
			// fails and the error is shown.
			mAdapter.clearAndNotify();
		}

		if (!checkNetWorkEnable()) {
			showLoadingError();
			return;
		}

		// Requests are sent only when the network check passes.
		onLoadReset();
	}

	@Override
	public void onLoadReset() {
		if(mTrain != null){
			mPresenter.requestData(mTrain , mAreaId);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("train_params_extra_params" , mTrain);
	}

	@Override
	public void parseTrainListData(EntityBean[] result) {
		// Results that arrive after the fragment is detached are ignored.
		if(isDetached()){
			return;
		}

		if(mAdapter != null){
			mAdapter.setData(result);
		}
	}

	@Override
	public void itemClick(String courseId , String courseName) {
		// Passes the clicked course straight to the presenter.
		mPresenter.toCourseDetail(courseId , courseName);
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}
}
