/*
 * Shows the VIP introduction screen. It has a three-page ViewPager of fixed feature cards, an
 * upgrade button that is visible for viptype 1 and hidden for viptype 3, and a close action whose
 * side effects depend on the "mode" extra in the launching Intent. The upgrade button calls the
 * bbt_renewVipUserAndCreateDynamic service, stores the returned VIP data in UserInfor, and opens a
 * success dialog. Closing that dialog re-runs initData so the screen matches the new type, and it
 * may broadcast "HOME_VIP_UPDATE".
 */
package com.quarador.android.ouc.plugins.vip;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.loaddata.LoadDataManager;
import com.quarador.android.tab.main.MainActivity;
import com.quarador.android.ouc.R;
import com.quarador.android.ouc.event.MineRefreshEvent;
import com.quarador.android.ouc.modulebase.base.BaseActivity;
import com.quarador.android.ouc.modulebase.common.UrlConstants;
import com.quarador.android.ouc.modulebase.model.UserInfor;
import com.quarador.android.ouc.modulebase.utils.ScreenUnit;
import com.quarador.android.ouc.modulebase.utils.Tracker_Google;
import com.quarador.android.ouc.modulebase.utils.alert.DZZWTools;
import com.quarador.android.ouc.modulebase.utils.alert.DialogUtil;
import com.quarador.android.ouc.modulebase.utils.app.ActivityUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * Module:VIP会员介绍界面
 *
 */

public class VipDescriptionActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Values callers put under the MODE extra. toClose branches on them, and a missing extra reads
     * as 0, which matches none of them, so closing only finishes.
     */
    public static final int LOGIN = 1;
    public static final int ABOUT_ME=2;
    public static final int HOME_PAGE=3;
    public static final String MODE="mode";
    /**
     * Source mode read from the Intent in initView. It decides what toClose does besides
     * finishing.
     */
    public int mFlag;

    private RelativeLayout mRlbt;
    private ViewPager mVp;
    private Toolbar mToolbar;
    /**
     * Set to this activity in initView. It must be set before initViewPager, because dip2px and
     * the adapter's page inflation use it.
     */
    private Context mContext;
    private TextView mTvdeadline;
    /**
     * Set only when the success dialog is dismissed with the back key. In HOME_PAGE mode, toClose
     * broadcasts only if this is true and the stored viptype is 3.
     */
    private boolean isOnKeyBack = false;

    @Override
    public void initView() {
        //添加工具条
        mToolbar = (Toolbar) findViewById(R.id.bb_toolbar);

        //toolbar标题
        mToolbar.setTitle("会员中心");
        setSupportActionBar(mToolbar);
        mToolbar.setNavigationIcon(R.drawable.modulebase_src_ic_close);

        mRlbt = (RelativeLayout) findViewById(R.id.vip_bt_rl);
        mVp = (ViewPager) findViewById(R.id.vip_vp);
        mTvdeadline = (TextView) findViewById(R.id.vip_deadline);
        // If the extra is absent, mFlag defaults to 0.
        mFlag =getIntent().getIntExtra(MODE, 0);//在关闭的时候区分跳进来的来源
        mContext = this;

        // The order matters: views and mContext are bound above before initData, initViewPager and
        // initEvent use them.
        initData();
        initViewPager();
        initEvent();
    }

    private void initData() {
        // Rereads UserInfor on each call, so running it again after an upgrade hides the button
        // once the stored type becomes 3. Types other than 1 and 3 leave the button visibility as
        // it was.
        int viptype = UserInfor.getInstance().getViptype();
        UserInfor.getInstance().getRemainingdays();
        if(viptype == 1){
            mRlbt.setVisibility(View.VISIBLE);
            Tracker_Google.getInstance().addGoogleScreenName("普通会员");
        }else if(viptype == 3){
            mRlbt.setVisibility(View.GONE);
            Tracker_Google.getInstance().addGoogleScreenName("至尊会员");
        }
        // The deadline text is always the same string resource, whatever the VIP type.
        mTvdeadline.setText(getResources().getText(R.string.before_update_msg));
    }

    private void initViewPager() {
        // Pages are 16 dp apart. An offscreen limit of 3 keeps all three pages alive, and the
        // pager opens on page 1, the middle card.
        mVp.setPageMargin(ScreenUnit.dip2px(mContext, 16.0F));
        mVp.setOffscreenPageLimit(3);
        mVp.setAdapter(new VipPagerAdapter());
        mVp.setCurrentItem(1);
    }

    private void initEvent() {
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toClose();
            }
        });

        mRlbt.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the upgrade button is registered with this listener; the toolbar's navigation has
        // its own listener.
        switch (v.getId()) {
            case R.id.vip_bt_rl:
                toUpgrade();
                break;
            default:
                break;
        }
    }

    private void toClose(){
        // LOGIN mode passes this activity to removeActivity before finishAllAcivity runs, then
        // starts MainActivity. Every branch ends in the finish() call below.
        if(mFlag == LOGIN){
            //登录跳过
            ActivityUtil.removeActivity(this);
            ActivityUtil.finishAllAcivity();
            startActivity(new Intent(this, MainActivity.class));
        }else if(mFlag == ABOUT_ME){
            // ABOUT_ME mode posts a MineRefreshEvent with the VIP icon flag set on the default
            // EventBus.
            MineRefreshEvent mineRefreshEvent=new MineRefreshEvent();
            mineRefreshEvent.setVipIcon(true);
            EventBus.getDefault().post(mineRefreshEvent);
        }
        else if(mFlag == HOME_PAGE){
            // HOME_PAGE mode broadcasts only after an upgrade to type 3 whose success dialog was
            // closed with the back key. The dialog's own button sends this broadcast itself.
            if (UserInfor.getInstance().getViptype() == 3 && isOnKeyBack) {
                Intent intent = new Intent();
                intent.setAction("HOME_VIP_UPDATE");
                sendBroadcast(intent);
            }
        }
        finish();
    }

    private void toUpgrade(){
        // The upgrade request uses fixed values of renewDays 1 and viptype 3, plus the user's id,
        // card number and names from UserInfor.
        EntityBean bean = new EntityBean();
        String userid = UserInfor.getInstance().getUserid();
        String usersfzh = UserInfor.getInstance().getUsersfzh();
        String personname = UserInfor.getInstance().getPersonname();
        String nickname = UserInfor.getInstance().getUserNickName();
        bean.set("userid", userid);
        bean.set("renewDays", 1);
        bean.set("viptype", 3);
        bean.set("cardno", usersfzh);
        bean.set("personname", personname);
        bean.set("nickname", nickname);
        EntityBean entityBean = new EntityBean();
        entityBean.set("bean", bean);

        // The button is disabled and a wait dialog is shown until onFinished, so repeated taps
        // cannot send the request twice while one is in flight.
        mRlbt.setClickable(false);
        DZZWTools.showWaitDialog(this);
        LoadDataManager.getInstance(this).callService("", UrlConstants.BaseUrl, "bbt_renewVipUserAndCreateDynamic", entityBean, new LoadDataManager.OnRequestCallListener() {
            @Override
            public void onSuccess(String s, String s1, Object o) {
                // A null response changes nothing; the dialog and the button are still reset in
                // onFinished.
                if (o != null) {
                    try {
                        EntityBean entityBean = (EntityBean) o;
                        String resultdesc = (String) entityBean.get("resultdesc");
                        int resultstate = (int) entityBean.get("resultstate");

                        if (resultstate == 1) {
                            UserInfor instance = UserInfor.getInstance();
                            EntityBean r = entityBean.getBean("result");
                            Integer nviptype = r.getInt("viptype");
                            instance.setViptype(nviptype);
                            String viptypename = r.getString("viptypename");
                            instance.setViptypename(viptypename);
                            String deadline = r.getString("deadline");
                            // As elsewhere, only the text before the first space of the deadline
                            // is stored.
                            String[] split = deadline.split(" ");
                            instance.setDeadline(split[0]);
                            int remainingdays = r.getInt("remainingdays");
                            instance.setRemainingdays(remainingdays);

                            // The dialog opens before the analytics event is recorded; it reads
                            // UserInfor only when it is closed.
                            showSuccessDialog();
                            // 谷歌日志服务
                            Tracker_Google.getInstance().addEvent("Member", "Free-upgrade", "升级成功");
                        } else {
                            DZZWTools.showToast(VipDescriptionActivity.this, resultdesc, Toast.LENGTH_SHORT);
                        }
                    } catch (Exception e) {
                    }

                }
            }

            @Override
            public void onFinished(String s, String s1) {
                mRlbt.setClickable(true);
                DZZWTools.dismissDialog(null);
            }

            @Override
            public void onError(String s, String s1, Throwable throwable, boolean b) {

            }
        });
    }

    /**
     * 升级成功 dialog
     */
    public void showSuccessDialog() {
        // Builds the success dialog from its own layout; the numbers 270 and 306 are handed to
        // DialogUtil's creatAlertDialog.
        View dialogView = View.inflate(this, R.layout.dialog_vip_prime_success, null);
        ImageView dialogBottomBt = (ImageView) dialogView.findViewById(R.id.dialog_vip_bottom_bt);
        DialogUtil instance = DialogUtil.getInstance();
        final Dialog emailDialog = instance.creatAlertDialog(this, dialogView, 270, 306);
        dialogBottomBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bottom button refreshes the screen from UserInfor. If the type is now 3, it
                // broadcasts "HOME_VIP_UPDATE" and finishes directly, skipping the mode-specific
                // steps in toClose.
                initData();
                emailDialog.dismiss();

                if (UserInfor.getInstance().getViptype() == 3) {
                    Intent intent = new Intent();
                    intent.setAction("HOME_VIP_UPDATE");
                    sendBroadcast(intent);
                    finish();
                }
            }
        });
        emailDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // The repeat-count check ignores auto-repeats of a held back key. Returning false
                // leaves the key event unconsumed.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    // 按下 返回按钮
                    initData();
                    dialog.dismiss();

                    // isOnKeyBack lets a later toClose in HOME_PAGE mode send the home update
                    // broadcast.
                    isOnKeyBack = true;
                }
                return false;
            }
        });
        emailDialog.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is routed through toClose and consumed, so the mode-specific close steps run
            // before finishing.
            toClose();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public int getContentViewId(Bundle savedInstanceState) {
        return R.layout.activity_vipdescription;
    }

    /**
     * A fixed three-page adapter: position 0 is the xqpc card, 1 is the zyx card and 2 is the khgl
     * card, each with its own icon, texts and colour.
     */
    class VipPagerAdapter extends PagerAdapter{

        @Override
        public int getCount() {
            // The count is fixed at 3, matching the switch cases and the offscreen limit set in
            // initViewPager.
            return 3;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is its root view, so identity comparison is enough here.
            return view  == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View root = View.inflate(mContext, R.layout.item_vipdescription, null);
            ImageView ivVipicon = (ImageView) root.findViewById(R.id.item_vipdescription_iv);
            TextView tvTitle = (TextView) root.findViewById(R.id.item_vipdescription_tv_title);
            TextView tvMsg = (TextView) root.findViewById(R.id.item_vipdescription_tv_msg);

            // Zero means "not set", and each resource is applied only when a case set it. A
            // position outside 0–2 would give an unfilled inflated page.
            int icon = 0;
            int title = 0;
            int msg = 0;
            int titlecolor = 0;
            switch (position) {
                case 0:
                    icon = R.drawable.ic_my_member_analytics;
                    title = R.string.title_xqpc;
                    msg = R.string.msg_xqpc;
                    titlecolor = R.color.vip_xqpc;
                    break;
                case 1:
                    icon = R.drawable.ic_my_member_show;
                    title = R.string.title_zyx;
                    msg = R.string.msg_zyx;
                    titlecolor = R.color.vip_zyx;
                    break;
                case 2:
                    icon = R.drawable.ic_my_member_customer;
                    title = R.string.title_khgl;
                    msg = R.string.msg_khgl;
                    titlecolor = R.color.vip_khgl;
                    break;
                default:
                    break;
            }
            if(icon != 0){
                ivVipicon.setImageResource(icon);
            }
            if(title != 0){
                tvTitle.setText(mContext.getResources().getText(title));
            }
            if(msg != 0){
                tvMsg.setText(mContext.getResources().getText(msg));
            }
            if(titlecolor != 0){
                // The same colour is used for the title and the message text.
                tvTitle.setTextColor(mContext.getResources().getColor(titlecolor));
                tvMsg.setTextColor(mContext.getResources().getColor(titlecolor));
            }
            // The page must be added to the container here, since destroyItem removes the same
            // view object.
            container.addView(root);
            return root;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

}
