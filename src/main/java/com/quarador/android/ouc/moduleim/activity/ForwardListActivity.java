/*
 * Forwards one message, received as the "msgtypeinfo" extra, to groups the user picks. initView
 * loads the current user's groups into GroupListAdapter, and the adapter reports each change of
 * selection through a callback that replaces mCheckBeans. On submit, one presenter send is issued
 * for each selected group, up to five. Only the last send carries the finish flag, which closes
 * the screen and limits the success toast to that send.
 */
package com.quarador.android.ouc.moduleim.activity;

import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.ouc.modulebase.base.BaseActivity;
import com.quarador.android.ouc.modulebase.model.UserInfor;
import com.quarador.android.ouc.modulebase.utils.alert.AlertUtil;
import com.quarador.android.ouc.moduleim.R;
import com.quarador.android.ouc.moduleim.adapter.GroupListAdapter;
import com.quarador.android.ouc.moduleim.model.MessageTypeInfo;
import com.quarador.android.ouc.moduleim.presenter.ForwardListPresenter;
import com.quarador.android.ouc.moduleim.view.IForwardListView;

import java.util.ArrayList;

public class ForwardListActivity extends BaseActivity<ForwardListPresenter> implements IForwardListView, View.OnClickListener {
    private RecyclerView mRcv;
    private GroupListAdapter mGroupAdapter;
    private ArrayList<EntityBean> mCheckBeans = new ArrayList<>();
    private MessageTypeInfo mMessageInfo;

    /**
     * 设置布局id
     *
     * @param savedInstanceState
     * @return 布局Id
     */
    @Override
    public int getContentViewId(Bundle savedInstanceState) {
        return R.layout.activity_forward_list;
    }

    /**
     * 初始化View
     */
    @Override
    public void initView() {
        mRcv = findViewById(R.id.rcv_group);
        initIntent();
        initListerner();
        initAdapter();
        mPresenter.getGroupList(UserInfor.getInstance().getUserid());
    }

    private void initIntent() {
        if (getIntent() != null) {
            // getExtras() is dereferenced without a null check, so the intent must carry extras.
            mMessageInfo = getIntent().getExtras().getParcelable("msgtypeinfo");
        }
    }

    private void initListerner() {
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.subBtn).setOnClickListener(this);
    }

    private void initAdapter() {
        mGroupAdapter = new GroupListAdapter();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mRcv.setLayoutManager(linearLayoutManager);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // 添加分割线
        DividerItemDecoration decoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        decoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.sp_group_member_list));
        mRcv.addItemDecoration(decoration);
        mRcv.setAdapter(mGroupAdapter);

        mGroupAdapter.setOnGroupCheckListener(new GroupListAdapter.OnGroupCheckListener() {
            @Override
            public void onCheck(ArrayList<EntityBean> groupBeans) {
                mCheckBeans.clear();
                // The selection is replaced by the list the adapter reports.
                mCheckBeans = groupBeans;
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.subBtn) {
            if (mCheckBeans != null && mCheckBeans.size() > 0) {
                // More than five groups are refused as a whole. For example, if 6 are selected, a
                // toast appears and nothing is sent.
                if (mCheckBeans.size() > 5) {
                    AlertUtil.showToast("一次最多只能转发到5个群，请重新选择");
                    return;
                }
                for (int i = 0; i < mCheckBeans.size(); i++) {
                    // Only the final group gets finish set to true. For 3 groups the flags are
                    // false, false, true.
                    if (i == mCheckBeans.size() - 1) { // 最后一条信息
                        sendMessage(mCheckBeans.get(i), true);
                    } else {
                        sendMessage(mCheckBeans.get(i), false);
                    }
                }
            } else {
                AlertUtil.showToast("请选择转发群组");
            }
        }
    }

    private void sendMessage(EntityBean bean, boolean finish) {
        // Each group is addressed by its "groupid" field and receives the forwarded message's type
        // and content.
        mPresenter.sendMessage(bean.getString("groupid"), mMessageInfo.getMsgType(), mMessageInfo.getContent(), finish);
        // The screen closes as soon as the last request is issued, without waiting for its result.
        if (finish) {
            finish();
        }
    }

    @Override
    public void showData(EntityBean[] result) {
        if (result != null) {
            mGroupAdapter.setDatas(result);
        }
    }

    @Override
    public void sendSuccess(boolean finish) {
        // The success toast appears only for the send flagged as last. sendFail shows its toast
        // for any failed send.
        if (finish) {
            AlertUtil.showToast("转发成功");
        }
    }

    @Override
    public void sendFail(boolean finish) {
        AlertUtil.showToast("转发中断");
    }

    @Override
    public void insertGroupFile(EntityBean bean) {
    }
}
