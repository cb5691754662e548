/*
 * Shows the settings screen for one group conversation. It reads the group id and a member count
 * from the launching intent, shows that count, and asks the presenter for the group's file list so
 * the file row can show how many files there are. Tapping the file or member row opens the
 * matching list screen, passing the group id under the key that screen reads. The clear-chat and
 * quit rows first show a confirmation dialog and only then call the presenter. Presenter results
 * come back through the view callbacks, and a successful quit announces itself on the default
 * EventBus before the screen closes.
 */
package com.quarador.android.ouc.moduleim.activity;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.ouc.modulebase.base.BaseActivity;
import com.quarador.android.ouc.modulebase.cachepool.CachePools;
import com.quarador.android.ouc.modulebase.dialog.dialogbb.BbBuild;
import com.quarador.android.ouc.modulebase.dialog.dialogbb.Callback;
import com.quarador.android.ouc.modulebase.jump.JumpRouter2;
import com.quarador.android.ouc.modulebase.model.UserInfor;
import com.quarador.android.ouc.modulebase.utils.alert.AlertUtil;
import com.kyleduo.switchbutton.SwitchButton;
import com.quarador.android.ouc.moduleim.R;
import com.quarador.android.ouc.moduleim.event.QuitGroupEvent;
import com.quarador.android.ouc.moduleim.model.UserInfoEx;
import com.quarador.android.ouc.moduleim.presenter.GroupDetailPresenter;
import com.quarador.android.ouc.moduleim.view.IGroupDetailView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class GroupDetailActivity2 extends BaseActivity<GroupDetailPresenter> implements IGroupDetailView, View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private Toolbar mToolbar;
    /**
     * Group id from the "groupid" extra. It is passed on to the next screens and to every
     * presenter call.
     */
    private String fromConversationId;
    private SwitchButton mSWGroupTop;
    private TextView mTvMemberNum;
    private TextView mTvFileNum;
    /**
     * Raw count string from the "peoplesize" extra, shown until a member list arrives in
     * getGroupMemberSize.
     */
    private String mPeopleSize;
    /**
     * Members built in getGroupMemberSize. Only the size of this list is displayed, and each call
     * appends to it rather than replacing it.
     */
    private ArrayList<UserInfoEx> userInfos = new ArrayList<>();

    @Override
    public int getContentViewId(Bundle savedInstanceState) {
        return R.layout.activity_discussion2;
    }

    @Override
    public void initView() {
        // Must run before the presenter call below so that fromConversationId is already set.
        initIntent();
        mToolbar = findViewById(R.id.bb_toolbar);
        mToolbar.setTitle("群组设置");
        mSWGroupTop = findViewById(R.id.sw_group_top);
        mTvMemberNum = findViewById(R.id.tv_member_num);
        mTvFileNum = findViewById(R.id.tv_file_num);
        initListener();
        // The reply arrives in showFileData, which fills the file count.
        mPresenter.getFileList(fromConversationId);
        // Example: an extra of "12" shows "12人", while a missing extra leaves only "人".
        mTvMemberNum.setText(mPeopleSize + "人");
    }

    private void initIntent() {
        if (getIntent() != null) {
            // The "" default keeps the id non-null when the extra is absent.
            fromConversationId = getIntent().getExtras().getString("groupid","");
            mPeopleSize = getIntent().getExtras().getString("peoplesize", "");
        }
    }

    private void initListener() {
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.group_file).setOnClickListener(this);
        findViewById(R.id.group_member).setOnClickListener(this);
        findViewById(R.id.group_clean).setOnClickListener(this);
        findViewById(R.id.group_quit).setOnClickListener(this);
        mSWGroupTop.setOnCheckedChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.group_file) {
            Bundle bundle = CachePools.getBundle();
            // IMFileListActivity reads the id under "mTargetId", while GroupMemberListActivity
            // below reads it under "groupid".
            bundle.putString("mTargetId", fromConversationId);
            JumpRouter2.jump(this, IMFileListActivity.class, bundle);
        } else if (i == R.id.group_member) {
            Bundle bundle = CachePools.getBundle();
            bundle.putString("groupid", fromConversationId);
            JumpRouter2.jump(this, GroupMemberListActivity.class, bundle);
        } else if (i == R.id.group_clean) {
            BbBuild bbBuild = new BbBuild();
            bbBuild.makeConfirmListener(new Callback.BbDialogConfirmListener() {
                @Override
                public void confrim() {
                    // Runs only from the dialog's confirm callback.
                    mPresenter.clearMessage(fromConversationId);
                }
            })
                    .makeTitle("提示")
                    .makeContent("是否确认删除聊天数据")
                    .build(mContext).show();
        } else if (i == R.id.group_quit) {
            BbBuild bbBuild = new BbBuild();
            bbBuild.makeConfirmListener(new Callback.BbDialogConfirmListener() {
                @Override
                public void confrim() {
                    if (fromConversationId != null) {
                        // Sends the group id together with the signed-in user's id, and the reply
                        // arrives in quitGroup.
                        mPresenter.quitGroup(fromConversationId, UserInfor.getInstance().getUserid());
                    }
                }
            })
                    .makeTitle("提示")
                    .makeContent("是否确认退出群组")
                    .build(mContext).show();
        }
    }

    @Override
    public void quitGroup(EntityBean entityBean) {
        AlertUtil.showToast("退出成功");
        // Posted before finish() so that subscribers learn of the quit while this screen is still
        // alive.
        EventBus.getDefault().post(new QuitGroupEvent());
        finish();
    }

    @Override
    public void showFileData(EntityBean[] beans) {
        if (beans != null) {
            // Example: 3 beans show "3个". A null array leaves the text unchanged.
            mTvFileNum.setText(beans.length + "个");
        }
    }

    @Override
    public void getGroupMemberSize(EntityBean[] beans) {
        if (beans != null) {
            if (beans != null && beans.length != 0) {
                for (int i = 0; i < beans.length; i++) {
                    // A missing portraituri becomes an empty Uri. A non-empty systemid marks the
                    // member with the string "true", otherwise "false".
                    UserInfoEx mInfo = new UserInfoEx(
                            beans[i].getString("userid"),
                            beans[i].getString("name"),
                            Uri.parse(beans[i].getString("portraituri") != null ? beans[i].getString("portraituri") : ""),
                            !TextUtils.isEmpty(beans[i].getString("systemid", "")) ? "true" : "false");
                    userInfos.add(mInfo);
                }
                if (userInfos != null && userInfos.size() > 0) {
                    // Replaces the intent-supplied count with the number of entries built here.
                    mTvMemberNum.setText(userInfos.size() + "人");
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != mPresenter) {
            mPresenter.setFinished();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Pinning the group conversation to the top is not carried out here
        if (buttonView.getId() == R.id.sw_group_top) {
            if (isChecked) {
                String mConversationId = fromConversationId;
            } else {
                String mConversationId = fromConversationId;
            }
        }
    }
}
