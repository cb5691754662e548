/*
 * Shows one page of the right pager as a vertical list, filled by RightRcvAdapter with data the
 * presenter loads for the id in ContainerParams. On first creation the params come from the
 * arguments; after recreation they come from saved state under the same key, and
 * onSaveInstanceState writes them back. lazyLoad starts the request and onLoadReset repeats it,
 * both keyed on mParams.mId, and the results arrive through parseContainerData. A shared
 * RecycledViewPool can be injected so that sibling pages reuse item views.
 */
package com.quarador.android.ouc.modulestudy.trainreport2.fragment;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.ouc.modulebase.base.BaseFragment;
import com.quarador.android.ouc.modulestudy.R;
import com.quarador.android.ouc.modulestudy.trainreport2.adapter.RightRcvAdapter;
import com.quarador.android.ouc.modulestudy.trainreport2.params.ContainerParams;
import com.quarador.android.ouc.modulestudy.trainreport2.persenter.ContainerPresenter;
import com.quarador.android.ouc.modulestudy.trainreport2.view.ContainerView;

public class ContainerFragment extends BaseFragment<ContainerPresenter> implements ContainerView {

	private static final String TAG = "ContainerFragment";
	private ContainerParams mParams;

	/**
	 * The params go into the arguments Bundle so they are still there when the framework recreates
	 * the fragment with its no-argument constructor.
	 */
	public static ContainerFragment newInstance(ContainerParams result){
		final ContainerFragment fragment = new ContainerFragment();
		Bundle bundle = new Bundle();
		bundle.putParcelable("extra_container_params" , result);
		fragment.setArguments(bundle);
		return fragment;
	}

	private RecyclerView mRcv;
	private RightRcvAdapter mAdapter;
	private RecyclerView.RecycledViewPool mRecyclerPool;

	@Override
	protected int getLayoutResource(ViewGroup container, Bundle savedInstanceState) {
		// A null savedInstanceState means first creation, so the params come from the arguments;
		// otherwise the saved copy is used.
		if (savedInstanceState == null) {
			getExtraData();
		} else {
			onRestoreState(savedInstanceState);
		}
		return R.layout.modulestudy_fragment_container_right_gate;
	}

	@Override
	public void initView() {
		if(getView() == null){
			return;
		}

		mRcv = getView().findViewById(R.id.modulestudy_rcv_fragment_right_gate);
		mRcv.setLayoutManager(new LinearLayoutManager(getContext()));
		// The pool takes effect only if setRecyclerPool is called before initView.
		if(mRecyclerPool != null){
			mRcv.setRecycledViewPool(mRecyclerPool);
		}
		bindAdapter();
	}

	/**绑定适配器**/
	private void bindAdapter(){
		// The adapter starts with no data; parseContainerData fills it later.
		mAdapter = new RightRcvAdapter(null);
		mRcv.setAdapter(mAdapter);
	}

	/**
     * 获取arguments传递过来的参数
	 */
	private void getExtraData(){
		final Bundle arguments = getArguments();
		// Requires that the fragment was built through newInstance, because getArguments() is
		// otherwise null.
		mParams = arguments.getParcelable("extra_container_params");
	}

	/**
	 * 被回收后，恢复保存的数据
	 */
	private void onRestoreState(Bundle savedInstanceState){
		mParams = savedInstanceState.getParcelable("extra_container_params");
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saved under the same key that onRestoreState reads.
		outState.putParcelable("extra_container_params" , mParams);
	}

	@Override
	public void parseContainerData(EntityBean[] result) {
		// Results that arrive after detach are dropped. Otherwise mParams goes to the adapter
		// along with the rows.
		if(isDetached()){
			return;
		}

		if(mAdapter != null){
			mAdapter.setData(result , mParams);
		}
	}

	@Override
	protected void lazyLoad() {
		if(mParams != null){
			// No request is made while the params are missing.
			mPresenter.requestData(mParams.mId);
		}
	}

	public void setRecyclerPool(RecyclerView.RecycledViewPool pool){
		mRecyclerPool = pool;
	}

	@Override
	public void onLoadReset() {
		if(mParams != null){
			mPresenter.requestData(mParams.mId);
		}
	}

}
