/*
 * Lists the members of one group and lets the user search them. The group id from the intent goes
 * to the presenter, and the reply arrives in getGroupMemberSize. That method turns each bean into
 * a UserInfoEx, writes the count into the title and only then builds the adapter. Each edit of the
 * search text filters the in-memory list by name and pushes the result to the adapter. Tapping a
 * member opens IMUserInfoActivity with that member, a system-user flag and a one-to-one
 * MessageTypeInfo built from the member and the current user.
 */
package com.quarador.android.ouc.moduleim.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.ouc.modulebase.base.BaseActivity;
import com.quarador.android.ouc.modulebase.cachepool.CachePools;
import com.quarador.android.ouc.modulebase.jump.JumpRouter2;
import com.quarador.android.ouc.modulebase.model.UserInfor;
import com.quarador.android.ouc.moduleim.R;
import com.quarador.android.ouc.moduleim.adapter.GroupMemberListAdapter;
import com.quarador.android.ouc.moduleim.model.MessageTypeInfo;
import com.quarador.android.ouc.moduleim.model.UserInfoEx;
import com.quarador.android.ouc.moduleim.presenter.GroupMemberListPresenter;
import com.quarador.android.ouc.moduleim.utils.CharacterParserEx;
import com.quarador.android.ouc.moduleim.utils.RongSpCache;
import com.quarador.android.ouc.moduleim.view.IGroupMemberListView;

import java.util.ArrayList;

public class GroupMemberListActivity extends BaseActivity<GroupMemberListPresenter> implements IGroupMemberListView {
    private Toolbar mToolbar;
    private TextView mToolbarMiddleTitle;
    private RecyclerView mRcv;
    private GroupMemberListAdapter mGroupMemberAdapter;
    /**
     * Full loaded member list. Filtering only selects from it and never removes entries.
     */
    private ArrayList<UserInfoEx> mUserInfos = new ArrayList<>();
    private EditText mEtSearchBar;
    private String mGroupId;

    @Override
    public int getContentViewId(Bundle savedInstanceState) {
        return R.layout.activity_group_member_list;
    }

    @Override
    public void initView() {
        mToolbar = findViewById(R.id.bb_toolbar);
        mToolbarMiddleTitle = findViewById(R.id.bb_toolbar_middle_title);
        mToolbarMiddleTitle.setVisibility(View.VISIBLE);
        mToolbarMiddleTitle.setText("群成员");
        // The views are found before initIntent because the load it starts fills the title and the
        // list.
        mEtSearchBar = findViewById(R.id.rc_edit_text);
        mRcv = findViewById(R.id.rcv_group_member);
        initIntent();
        initListerner();
    }

    private void initIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            mGroupId = intent.getExtras().getString("groupid");
        }
        // Called even when there is no intent, in which case mGroupId is still null.
        mPresenter.getGroupMemberInfo(mGroupId);
    }

    private void initListerner() {
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mEtSearchBar.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The adapter only exists once the member list has been loaded
                if (mGroupMemberAdapter == null) {
                    return;
                }
                ArrayList<UserInfoEx> filterList = new ArrayList<>();
                if (TextUtils.isEmpty(s.toString())) {
                    // An empty query shows the full list, and the adapter receives the same list
                    // object rather than a copy.
                    filterList = mUserInfos;
                } else {
                    filterList.clear();
                    for (UserInfoEx info:mUserInfos){
                        String name = info.getName();
                        if (name != null) {
                            // The substring test is case-sensitive: "Li" matches "Li Lei" but "li"
                            // does not. Failing that, a member still matches when getSelling(name)
                            // starts with the query. Members with a null name never match a
                            // non-empty query.
                            if (name.contains(s)
                                    || CharacterParserEx.getInstance()
                                    .getSelling(name)
                                    .startsWith(s.toString())) {
                                filterList.add(info);
                            }
                        }
                    }
                }
                // The adapter gets either the full list or the filtered one, and then redraws.
                mGroupMemberAdapter.setDatas(filterList);
                mGroupMemberAdapter.notifyDataSetChanged();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    /**
     * Runs from getGroupMemberSize once members exist. Until then the list has no adapter and no
     * layout manager.
     */
    private void initAdapter(ArrayList<UserInfoEx> userInfoExes) {
        mGroupMemberAdapter = new GroupMemberListAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRcv.setLayoutManager(layoutManager);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.sp_group_member_list);
        dividerItemDecoration.setDrawable(drawable);
        mRcv.addItemDecoration(dividerItemDecoration);
        mRcv.setAdapter(mGroupMemberAdapter);
        mGroupMemberAdapter.setDatas(userInfoExes);
        mGroupMemberAdapter.setOnGroupMemberItemClickListener(new GroupMemberListAdapter.OnGroupMemberItemClickListener() {
            @Override
            public void onClick(UserInfoEx userInfo) {
                // Read at tap time, so the member screen sees the current cached flag.
                boolean isSysUser = RongSpCache.getIMSysUser();
                MessageTypeInfo messageTypeInfo = null;
                Bundle bundle = CachePools.getBundle();
                bundle.putParcelable("userinfo", userInfo);
                bundle.putBoolean("isSysUser", isSysUser);

                EntityBean bean = new EntityBean();
                // "0" and the empty group fields describe a one-to-one message, sent by the tapped
                // member (senderid) to the signed-in user (targetid).
                bean.put("isgroup", "0");
                bean.put("groupid", "");
                bean.put("senderid", userInfo.getUserId());
                bean.put("targetid", UserInfor.getInstance().getUserid());
                bean.put("groupname", "");
                bean.put("sendername", userInfo.getName());
                bean.put("sendtype", "2");
                // Only the path part of the portrait Uri is stored.
                bean.put("senderportraituri", userInfo.getPortraitUri().getPath());
                bean.put("classname", "");
                bean.put("content", "");
                messageTypeInfo = new MessageTypeInfo(bean);
                bundle.putParcelable("msgtypeinfo", messageTypeInfo);
                JumpRouter2.jump(mContext,IMUserInfoActivity.class,bundle);
            }
        });
    }

    @Override
    public void getGroupMemberSize(EntityBean[] beans) {
        if (beans != null) {
            if (beans != null && beans.length != 0) {
                // Each bean is converted exactly as in GroupDetailActivity2: a missing portrait
                // becomes an empty Uri and a non-empty systemid becomes "true".
                for (int i = 0; i < beans.length; i++) {
                    UserInfoEx mInfo = new UserInfoEx(
                            beans[i].getString("userid"),
                            beans[i].getString("name"),
                            Uri.parse(beans[i].getString("portraituri") != null ? beans[i].getString("portraituri") : ""),
                            !TextUtils.isEmpty(beans[i].getString("systemid", "")) ? "true" : "false");
                    mUserInfos.add(mInfo);
                }
            }
            if (mUserInfos != null && mUserInfos.size() != 0) {
                // Example: 5 members give the title "群成员（5）", using full-width parentheses.
                mToolbarMiddleTitle.setText(new StringBuilder().append("群成员").append("（").append(mUserInfos.size()).append("）"));
                // With zero members no adapter is created, so the title stays without a count and
                // the search box does nothing.
                initAdapter(mUserInfos);
            }
        }
    }
}
