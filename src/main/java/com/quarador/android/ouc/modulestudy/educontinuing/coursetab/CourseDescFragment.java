/*
 * Shows a course's description in a vertical list, and setData forwards each result to the
 * adapter. initView finds the list and creates the adapter only when the root view exists. Data
 * passed before that, or when the view is missing, is dropped rather than queued.
 */
package com.quarador.android.ouc.modulestudy.educontinuing.coursetab;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quarador.android.ouc.modulebase.base.BaseFragment;
import com.quarador.android.ouc.modulestudy.R;
import com.quarador.android.ouc.modulestudy.educontinuing.adapter.CourseDescAdapter2;
import com.quarador.android.ouc.modulestudy.mode.CourseTrainDirBean2;

public class CourseDescFragment extends BaseFragment{

    private static final String TAG = "CourseDescFragment";

    private CourseDescAdapter2 mDescAdapter;
    private RecyclerView mRcv;

    @Override
    protected int getLayoutResource(ViewGroup container, Bundle savedInstance) {
        return R.layout.modulestudy_fragment_desc;
    }

    public void setData(CourseTrainDirBean2.Result result) {
        if (mDescAdapter != null) {
            mDescAdapter.setData(result);
        }
    }

    @Override
    public void initView() {

        View root = getView();
        // Without a root view no adapter is made, so later setData calls do nothing.
        if (root == null)
            return ;

        mRcv = root.findViewById(R.id.moduestudy_rcv_coursedetail3_desc);
        mRcv.setLayoutManager(new LinearLayoutManager(getContext()));

        bindAdapter();
    }

    private void bindAdapter() {
        mDescAdapter = new CourseDescAdapter2(getContext());
        mRcv.setAdapter(mDescAdapter);
    }
}
