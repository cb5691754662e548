/*
 * Invite screen with four share entries, each mapped to a type number from 1 to 4. performShare
 * passes that number to a ShareBuild configured with a title, text, URL from string resources and
 * a fixed image path, and receives the outcome through a ShareDialog.ShareCallback. On success it
 * shows the message and asks ShareGetIntegralHelper to show points for the inviteFriends action;
 * on failure it shows the message on the main thread. The same number then selects which tracker
 * event is logged.
 */
package com.quarador.android.ouc.plugins.aboutme;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import com.quarador.android.ouc.R;
import com.quarador.android.ouc.modulebase.base.BaseActivity;
import com.quarador.android.ouc.modulebase.common.FolderConstants;
import com.quarador.android.ouc.modulebase.dialog.dialogshare.ShareBuild;
import com.quarador.android.ouc.modulebase.dialog.dialogshare.ShareDialog;
import com.quarador.android.ouc.modulebase.utils.Tracker_Google;
import com.quarador.android.ouc.modulebase.utils.alert.DZZWTools;
import com.quarador.android.ouc.plugins.vip.integralexchange.ShareGetIntegralHelper;

/**
 * 分享宝宝页面
 */
public class ShareAPPActivity extends BaseActivity implements View.OnClickListener{
    private Toolbar mToolbar;
    private LinearLayout mLLqqzone;
    private LinearLayout mLLwechat;
    private LinearLayout mLLpengyouquan;
    private LinearLayout mLLqq;
    @Override
    public int getContentViewId(Bundle savedInstanceState) {
        return R.layout.lfview_shareapp;
    }

    @Override
    public void initView() {
        mToolbar = (Toolbar) findViewById(R.id.bb_toolbar);
        mToolbar.setTitle(getResources().getString(R.string.fxbaobao));
        setSupportActionBar(mToolbar);

        mLLqqzone = (LinearLayout) findViewById(R.id.shareapp_qzone_ll);
        mLLwechat = (LinearLayout) findViewById(R.id.shareapp_wechat_ll);
        mLLpengyouquan = (LinearLayout) findViewById(R.id.shareapp_pengyouquan_ll);
        mLLqq = (LinearLayout) findViewById(R.id.shareapp_qq_ll);
        initEvent();
        Tracker_Google.getInstance().addGoogleScreenName("mine-设置-邀请好友");
    }

    private void initEvent() {
        // No null checks here: each of the four layouts must exist or the first missing one
        // throws.
        mLLqqzone.setOnClickListener(this);
        mLLwechat.setOnClickListener(this);
        mLLpengyouquan.setOnClickListener(this);
        mLLqq.setOnClickListener(this);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // The id-to-number mapping here must match both what ShareBuild.performShare expects
            // and the cases in addGoogleEvent.
            case R.id.shareapp_qq_ll:
                performShare(1);
                break;
            case R.id.shareapp_qzone_ll:
                performShare(2);
                break;
            case R.id.shareapp_wechat_ll:
                performShare(3);
                break;
            case R.id.shareapp_pengyouquan_ll:
                performShare(4);
                break;

            default:
                break;
        }
    }
    //分享
    private void performShare(int type){
        new ShareBuild()
                .listenerCallback(new ShareDialog.ShareCallback() {
                    @Override
                    public void shareSuccess(int type, String msg) {
                        DZZWTools.showToast(msg);
                        ShareGetIntegralHelper.toShowIntegral(ShareAPPActivity.this, "inviteFriends");
                    }

                    @Override
                    public void shareFailure(int type, String msg) {
                        // The current thread is the main thread exactly when its Looper is the
                        // main Looper.
                        final boolean isMainThread = (Looper.getMainLooper() == Looper.myLooper());
                        if (isMainThread){
                            DZZWTools.showToast(msg);
                        }else{
                            // Hands the toast to the main thread, which has a Looper, so this
                            // worker thread returns.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    DZZWTools.showToast(msg);
                                }
                            });
                        }
                    }
                })
                .makeShareTitle(getString(R.string.tjxz))
                .makeShareContent(getString(R.string.tjnr))
                .makeShareImagePath(FolderConstants.BB_ICON)
                .makeShareUrl(getString(R.string.tjurl))
                .performShare(type);
        // Logged as soon as performShare returns, before any callback and whatever the outcome.
        addGoogleEvent(type);
    }

    /**
     * 分享谷歌的事件
     * @param type 1 QQ好友, 2 QQ空间, 3 微信好友, 4 朋友圈
     */
    private void addGoogleEvent(int type) {
        // A type outside 1 to 4 logs nothing.
        switch (type){
            case 1:
                Tracker_Google.getInstance().addEvent("mine-邀请好友","click-QQ好友","");
                break;
            case 2:
                Tracker_Google.getInstance().addEvent("mine-邀请好友","click-QQ空间","");
                break;
            case 3:
                Tracker_Google.getInstance().addEvent("mine-邀请好友","click-微信好友","");
                break;
            case 4:
                Tracker_Google.getInstance().addEvent("mine-邀请好友","click-朋友圈","");
                break;
        }
    }
}
