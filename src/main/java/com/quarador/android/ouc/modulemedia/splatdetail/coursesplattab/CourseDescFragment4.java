/*
 * Shows the course description in a vertical list. initView finds the RecyclerView and creates the
 * adapter, and setData forwards a course result to that adapter. Data passed before the adapter
 * exists is dropped, not queued, so it must be sent after initView has run.
 */
package com.quarador.android.ouc.modulemedia.splatdetail.coursesplattab;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quarador.android.ouc.modulebase.base.BaseFragment;
import com.quarador.android.ouc.modulemedia.splatdetail.adapter.CourseDescAdapter4;
import com.quarador.android.ouc.modulestudy.R;
import com.quarador.android.ouc.modulestudy.mode.CourseTrainDirBean2;

public class CourseDescFragment4 extends BaseFragment {
    private static final String TAG = "CourseDescFragment";
    private RecyclerView mRcv;
    private CourseDescAdapter4 mDescAdapter;

    public CourseDescFragment4() {
    }

    public void setData(CourseTrainDirBean2.Result data) {
        if (mDescAdapter != null) {
            mDescAdapter.setData(data);
        }
    }

    @Override
    protected int getLayoutResource(ViewGroup container, Bundle savedInstanceState) {
        return R.layout.modulestudy_fragment_desc;
    }

    @Override
    public void initView() {
        View view = getView();
        // Without a view, the list and adapter stay unset, so every later setData call does
        // nothing.
        if (view == null) {
            return;
        }
        mRcv = view.findViewById(R.id.moduestudy_rcv_coursedetail3_desc);
        mRcv.setLayoutManager(new LinearLayoutManager(getContext()));
        bindAdapter();
    }

    private void bindAdapter() {
        // From here on, setData has an adapter to forward to.
        mDescAdapter = new CourseDescAdapter4(getContext());
        mRcv.setAdapter(mDescAdapter);
    }
}
