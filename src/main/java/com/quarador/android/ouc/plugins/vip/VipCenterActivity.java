/*
 * Shows a membership center screen with the user's membership status, points balance, selectable
 * membership cards and privilege entries, and lets the user spend points on a card. initView binds
 * the views, fills both lists with placeholder rows, then asks VipCenterPresenter for member info,
 * privileges, avatar and cards. The presenter answers through the VipCenterView callbacks, which
 * store score, cardScore, goodsId, goodsType, url and the exchange result in fields. The result
 * dialog's buttons then read isExchange and status to decide whether to close, retry or open the
 * points task. Every exit goes through toClose, which uses mFlag from the launching intent to
 * decide what else happens on leaving.
 */
package com.quarador.android.ouc.plugins.vip;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.tab.main.MainActivity;
import com.quarador.android.ouc.R;
import com.quarador.android.ouc.event.MineRefreshEvent;
import com.quarador.android.ouc.event.VipFeeExchange;
import com.quarador.android.ouc.modulebase.base.BaseActivity;
import com.quarador.android.ouc.modulebase.model.UserInfor;
import com.quarador.android.ouc.modulebase.utils.ScreenUnit;
import com.quarador.android.ouc.modulebase.utils.Tracker_Google;
import com.quarador.android.ouc.modulebase.utils.alert.DZZWTools;
import com.quarador.android.ouc.modulebase.utils.alert.DialogUtil;
import com.quarador.android.ouc.modulebase.utils.app.ActivityUtil;
import com.quarador.android.ouc.modulebase.utils.app.AppUtil;
import com.quarador.android.ouc.modulebase.utils.log.PrintLog;
import com.quarador.android.ouc.modulebase.utils.net.NetUtil;
import com.quarador.android.ouc.modulebase.widget.view.RoundImageView2;
import com.quarador.android.ouc.plugins.publicWeb.PublicWebActivity;
import com.quarador.android.ouc.plugins.vip.integralexchange.IntegralExchangeDialogHelper;
import com.quarador.android.ouc.plugins.vip.integralexchange.IntegralTaskUtil;
import com.quarador.android.ouc.utils.CommonUtils;
import com.quarador.android.ouc.utils.StringUtils;
import com.quarador.android.ouc.widget.view.ReboundScrollView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 会员中心
 */
public class VipCenterActivity extends BaseActivity<VipCenterPresenter>
        implements VipCenterView, View.OnClickListener,
        VipPrerogativeAdapter.OnVipItemClickListener, VipCardAdapter.OnVipCardItemClickListener ,ReboundScrollView.OnScrollListener  {

    /**
     * rv_vip_card is a two-column grid of cards; rv_vip_power is a horizontal list of privileges.
     */
    private RecyclerView rv_vip_card, rv_vip_power;

    private Toolbar mToolbar;

    private TextView tv_notice, tv_nickname, tv_vip_type, tv_deadline, tv_vip_card_tag, tv_score;

    private RoundImageView2 mine_header_icon;

    private ImageView iv_exchange;

    private View loading;

    /**
     * Points the selected card costs, set by onCardClick or setVipCardBeans and compared with
     * score before an exchange is sent.
     */
    private String cardScore;

    /**
     * score is the user's points as text, from setVipMsg or setExchangeStatus; url is the base
     * address of privilege detail pages, stored only when the presenter gives a non-empty one, and
     * onItemClick does nothing while it is empty.
     */
    private String score, url;

    /**
     * 适配器
     */
    private VipCardAdapter vipCardAdapter;
    private VipPrerogativeAdapter vipPrerogativeAdapter;

    /**
     * 是否按了back键关闭
     */
    private boolean isOnKeyBack = false;

    /**
     * dialog 视图
     */
    private LinearLayout ll_text_status, ll_status;

    private TextView tv_cancle, tv_confirm, tv_status_title, tv_status_tips, tv_status;

    /**
     * Re-inflated for each exchange result, so the dialog fields above always point into the
     * newest dialog layout.
     */
    private View dialogView = null;

    /**
     * 获取的标示
     */
    private boolean isExchange = false;

    /**
     * 跳转的flag
     */
    public int mFlag;
    /**
     * MODE is the int extra read into mFlag; toClose and the success button in onClick compare it
     * with LOGIN, ABOUT_ME and HOME_PAGE.
     */
    public static final String MODE = "mode";
    public static final int LOGIN = 1;
    public static final int ABOUT_ME = 2;
    public static final int HOME_PAGE = 3;
    public static final int ZYX = 4;
    /**
     * STATE is a string extra: "0" or absent loads member info, any other non-empty value starts a
     * claim request (third argument "0") instead.
     */
    public static final String STATE = "state";

    /**
     * Result code from the presenter's exchange answer; setExchangeStatus handles 1, 0 and 2,
     * which the tracking labels name success, failure and not enough points.
     */
    private int status;

    /**
     * Last result dialog; every dialog button dismisses it before acting.
     */
    private Dialog dialog;

    /**
     * Identify the card sent to startExchangeVipcard; goodsId also changes on a card click,
     * goodsType only in setVipCardBeans.
     */
    private String goodsId, goodsType;

    private ReboundScrollView rsv_vip;

    @Override
    public int getContentViewId(Bundle savedInstanceState) {

        return R.layout.activity_vip_center;
    }

    @Override
    public void initView() {
        rv_vip_card = (RecyclerView) findViewById(R.id.rv_vip_card);
        rv_vip_power = (RecyclerView) findViewById(R.id.rv_vip_power);

        mToolbar = (Toolbar) findViewById(R.id.tb_vip_center);
        //把Title提到最上层最前面
        mToolbar.bringToFront();
        // Empty title so the support action bar shows no text over the header.
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);

        tv_notice = (TextView) findViewById(R.id.tv_notice);
        tv_nickname = (TextView) findViewById(R.id.tv_nickname);
        tv_vip_type = (TextView) findViewById(R.id.tv_vip_type);
        tv_deadline = (TextView) findViewById(R.id.tv_deadline);
        tv_vip_card_tag = (TextView) findViewById(R.id.tv_vip_card_tag);
        tv_score = (TextView) findViewById(R.id.tv_score);

        iv_exchange = (ImageView) findViewById(R.id.iv_exchange);

        mine_header_icon = (RoundImageView2) findViewById(R.id.mine_header_icon);
        rsv_vip = (ReboundScrollView) findViewById(R.id.rsv_vip);
        loading = findViewById(R.id.loading);
        // Kept hidden until an exchange request is sent from the exchange button.
        loading.setVisibility(View.GONE);

        // Must run after the findViewById calls, since it uses rsv_vip, iv_exchange, tv_nickname
        // and mToolbar.
        initEvent();

        initPrerogativeAdapter();

        initVipAdapter();

        // 0 when MODE is missing, which matches none of the exit modes, so toClose then only
        // finishes.
        Intent intent = getIntent();
        mFlag = intent.getIntExtra(MODE, 0);
        String state = intent.getStringExtra(STATE);
        if (!StringUtils.isEmpty(state)) {
            if (state.equals("0")) {
                mPresenter.getVipMsg(mContext);
            } else {
                mPresenter.startExchangeVipcard(goodsId, goodsType, "0");
            }
        } else {
            mPresenter.getVipMsg(mContext);
        }
        // These three requests are sent whatever the STATE extra was.
        mPresenter.getVipPrerogative();
        mPresenter.requestHeadIcon();
        mPresenter.getVipCard();
        Tracker_Google.getInstance().addGoogleScreenName("mine-会员中心");
    }

    /**
     * Builds a new result-dialog layout and routes its three clickable views to this activity's
     * onClick.
     */
    private void initDialogView() {
        if (null != dialogView) {
            dialogView = null;
        }
        dialogView = View.inflate(this, R.layout.vip_center_dialog, null);
        ll_text_status = (LinearLayout) dialogView.findViewById(R.id.ll_text_status);
        tv_status_title = (TextView) dialogView.findViewById(R.id.tv_status_title);
        tv_status_tips = (TextView) dialogView.findViewById(R.id.tv_status_tips);
        tv_status = (TextView) dialogView.findViewById(R.id.tv_status);

        tv_cancle = (TextView) dialogView.findViewById(R.id.tv_cancle);
        tv_confirm = (TextView) dialogView.findViewById(R.id.tv_confirm);

        ll_status = (LinearLayout) dialogView.findViewById(R.id.ll_status);


        // All three share onClick, which tells them apart by view id.
        ll_text_status.setOnClickListener(this);
        tv_cancle.setOnClickListener(this);
        tv_confirm.setOnClickListener(this);
    }

    private void initVipAdapter() {
        vipCardAdapter = new VipCardAdapter();
        initDefaultCardAdapter();
        vipCardAdapter.setOnCardItemClickListener(this);
        // Two columns, so a card's position parity tells which column it sits in.
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 2,
                GridLayoutManager.VERTICAL, false);
        rv_vip_card.setLayoutManager(layoutManager);
        rv_vip_card.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                                       RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Each card gets the space dimension on its left and bottom; cards at even
                // positions (left column) lose the left gap, e.g. position 0 gets left 0 and
                // position 1 gets left = space, so the gap appears only between columns.
                outRect.left = outRect.bottom = getResources()
                        .getDimensionPixelSize(R.dimen.space);
                if (parent.getChildLayoutPosition(view) % 2 == 0) {
                    outRect.left = 0;
                }
            }
        });
        rv_vip_card.setAdapter(vipCardAdapter);
    }

    /**
     * Three placeholder cards (15 points for 3 days, 30 for 7, 60 for 15) with empty ids and image
     * urls, shown until setVipCardBeans replaces them.
     */
    private void initDefaultCardAdapter() {
        List<EntityBean> datas = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            EntityBean entityBean = new EntityBean();
            if (i == 0) {
                entityBean.set("needscores", "15");
                entityBean.set("limitdays", "3");
            } else if (i == 1) {
                entityBean.set("needscores", "30");
                entityBean.set("limitdays", "7");
            } else {
                entityBean.set("needscores", "60");
                entityBean.set("limitdays", "15");
            }
            entityBean.set("state", "");
            entityBean.set("limittimes", "");
            entityBean.set("showpicurl", "");
            entityBean.set("id", "");
            datas.add(entityBean);
        }
        vipCardAdapter.setDatas(datas);
    }

    /**
     * Horizontal privilege list; nested scrolling is turned off so it does not join the vertical
     * scrolling of the enclosing scroll view.
     */
    private void initPrerogativeAdapter() {
        vipPrerogativeAdapter = new VipPrerogativeAdapter();
        initDefaultPrerogativeAdapter(vipPrerogativeAdapter);
        vipPrerogativeAdapter.setOnPrerogativeItemClickListener(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_vip_power.setLayoutManager(linearLayoutManager);
        rv_vip_power.setAdapter(vipPrerogativeAdapter);
        rv_vip_power.setNestedScrollingEnabled(false);
    }

    /**
     * Three placeholder privileges with fixed names and empty icon fields, replaced by
     * getVipPrerogativeItem.
     */
    private void initDefaultPrerogativeAdapter(VipPrerogativeAdapter vipPrerogativeAdapter) {
        List<EntityBean> datas = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            EntityBean entityBean = new EntityBean();
            entityBean.set("cdnurl", "");
            if (i == 0) {
                entityBean.set("showname", "展业秀");
            } else if (i == 1) {
                entityBean.set("showname", "保易智评");
            } else {
                entityBean.set("showname", "客户管理");
            }
            entityBean.set("photoname", "");
            datas.add(entityBean);
        }
        vipPrerogativeAdapter.setDatas(datas);
    }


    private void initEvent() {

        //关注滑动事件
        rsv_vip.setOnScrollListener(this);

        iv_exchange.setOnClickListener(this);

        // Nickname is read once from the UserInfor singleton; nothing in this class updates it
        // later.
        tv_nickname.setText(UserInfor.getInstance().getUserNickName());

        // The toolbar arrow and the hardware back key both go through toClose.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toClose();
            }
        });

        // The notice text comes from a raw resource read into a string.
        String notice = StringUtils.getString(getResources().openRawResource(R.raw.vip_card_notice));
        tv_notice.setText(notice);

    }

    @Override
    public void onClick(View v) {
        // ll_text_status is the single-button layout (setViewStatus mode 1); tv_cancle and
        // tv_confirm belong to the two-button layout.
        switch (v.getId()) {
            case R.id.ll_text_status:
                if (null != dialog) {
                    dialog.dismiss();
                }
                // These branches match the single-button cases of setExchangeStatus: exchange
                // success, exchange failure and claim success.
                if (!isExchange && status == 1) {
                    // After a successful exchange the screen closes, except when it was opened
                    // with ABOUT_ME.
                    if (mFlag != ABOUT_ME) {
                        finish();
                    }
                    addGoogleEvent("mine-会员中心", "click-立即体验", "兑换成功弹窗");
                } else if (!isExchange && status == 0) {
                    addGoogleEvent("mine-会员中心", "click-我知道了", "兑换失败弹窗");
                } else if (isExchange && status == 1) {
                    //领取成功 弹窗按钮（我知道了）:
                    addGoogleEvent("mine-会员中心", "click-我知道了", "领取成功弹窗");
                }
                break;
            // The two-button layout appears only for not enough points (exchange, status 2) and
            // claim failure (claim, status 0).
            case R.id.tv_cancle:


                if (null != dialog) {
                    dialog.dismiss();
                }

                if (!isExchange && status == 2) {
                    //积分不足：弹窗按钮（我知道了）
                    addGoogleEvent("mine-会员中心", "click-我知道了", "积分不足弹窗");
                } else if (isExchange && status == 0) {
                    //领取失败 弹窗按钮（我知道了）:
                    addGoogleEvent("mine-会员中心", "click-我知道了", "领取失败弹窗");
                }
                break;
            case R.id.tv_confirm:

                if (null != dialog) {
                    dialog.dismiss();
                }
                // For an exchange result this opens the points task screen; for a claim result it
                // repeats the claim with "0".
                if (!isExchange) {
                    IntegralTaskUtil.toIntegralTask(this);
                } else {
                    mPresenter.startExchangeVipcard(goodsId, goodsType, "0");
                }
                if (!isExchange && status == 2) {
                    //积分不足：弹窗按钮（去赚取积分）：
                    addGoogleEvent("mine-会员中心", "click-去赚取积分", "积分不足弹窗");
                } else if (isExchange && status == 0) {
                    //领取失败 弹窗按钮（再试一次）:
                    addGoogleEvent("mine-会员中心", "click-再试一次", "领取失败弹窗");
                }
                break;
            case R.id.iv_exchange:

                // Ignores taps that arrive too soon after the previous one.
                if (CommonUtils.isFastDoubleClick()) {
                    return;
                }
                //立即兑换 点击次数：
                addGoogleEvent("mine-会员中心", "click-立即兑换", "");
                // Without a network a toast is shown and no request is sent.
                if (!NetUtil.isNetWorkEnable(this)) {
                    DZZWTools.showToast(this, this.getString(R.string.modulebase_string_network_error_text), Toast.LENGTH_LONG);
                    return;
                }
                PrintLog.e("score", "score = " + score + " cardscore = " + cardScore);
                // Nothing happens unless both values are known. Example: score "20" and cardScore
                // "30" gives 20 < 30, so the not-enough-points dialog opens; score "30" shows
                // loading and sends the exchange with "1".
                if (!StringUtils.isEmpty(score) && !StringUtils.isEmpty(cardScore)) {
                    if(Integer.valueOf(score)<Integer.valueOf(cardScore)){
                        IntegralExchangeDialogHelper.showIntegralnotenoughtDialog(this);
                    }else{
                        loading.setVisibility(View.VISIBLE);
                        mPresenter.startExchangeVipcard(goodsId, goodsType, "1");
                    }
                }
                break;
        }
    }


    @Override
    public void onCardClick(int position, String id, String scores, String text) {
        this.goodsId = id;
        this.cardScore = scores;
        tv_vip_card_tag.setText(text);
        if (null != vipCardAdapter) {
            // The whole list is redrawn so the old selection is cleared too.
            vipCardAdapter.setSelectedPosition(position);
            vipCardAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void getVipPrerogativeItem(List<EntityBean> beans, String url) {
        // Privileges without a detail url are ignored, so the placeholders stay.
        if (null != beans && null != vipPrerogativeAdapter) {
            if (StringUtils.isEmpty(url)) {
                return;
            }
            this.url = url;
            vipPrerogativeAdapter.setDatas(beans);
        }
    }

    @Override
    public void setVipMsg(int resId, String score, String deadline, String status, int color) {
        this.score = score;
        changeVipMsg(resId, score, deadline, status, color);
    }

    /**
     * The membership icon is always replaced; the text views change only for non-empty values, so
     * an empty value keeps the previous text.
     */
    private void changeVipMsg(int resId, String score, String validity, String status, int color) {
        Drawable drawable = getResources().getDrawable(
                resId);
        // setCompoundDrawables draws nothing useful unless the drawable has bounds, so they are
        // set to its minimum size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tv_vip_type.setCompoundDrawables(drawable, null, null, null);
        if (!StringUtils.isEmpty(status)) {
            tv_vip_type.setText(status);
        }
        if (!StringUtils.isEmpty(score)) {
            tv_score.setText(score + "积分");
        }
        if (!StringUtils.isEmpty(validity)) {
            tv_deadline.setText(validity);
            tv_deadline.setTextColor(color);
        }
    }

    @Override
    public void refreshHeadIcon(String iconUrl) {
        // Loads the avatar with the application context and shows default_pic if loading fails.
        Glide.with(AppUtil.getContext())
                .load(iconUrl)
                .error(R.drawable.default_pic)
                .into(mine_header_icon);
    }

    @Override
    public void setProgressBarStatus() {
        if (loading.getVisibility() == View.VISIBLE) {
            loading.setVisibility(View.GONE);
        }
    }

    @Override
    public void setVipCardBeans(List<EntityBean> beans, String viptype, String state, String goodsId, String text, String needscores) {
        if (null != beans && null != vipCardAdapter) {
            vipCardAdapter.setDatas(beans);
            this.goodsId = goodsId;
            this.goodsType = viptype;
            this.cardScore = needscores;
            tv_vip_card_tag.setText(text);
            if (state.equals("0")) {
                iv_exchange.setImageResource(R.drawable.bt_member_redeem_active);
                iv_exchange.setClickable(true);
            } else {
                iv_exchange.setImageResource(R.drawable.bt_member_redeem_inactive);
                iv_exchange.setClickable(false);
            }
        }

    }


    @Override
    public void setExchangeStatus(boolean isExchangeStatus, int status, String deadline, String vipStatus, int viptype, String jifen) {
        // Loading is hidden here only for exchange results, the path that showed it.
        if (!isExchangeStatus) {
            loading.setVisibility(View.GONE);
        }
        this.score = jifen;
        this.isExchange = isExchangeStatus;
        this.status = status;

        // Type 1 shows the normal icon with a fixed hint instead of a deadline; type 3 shows the
        // pro icon with the deadline; other values leave the header as it is.
        switch (viptype) {
            case 1:
                changeVipMsg(R.drawable.ic_my_member_normal, jifen, "使用积分兑换获取", vipStatus, mContext.getResources().getColor(R.color.vip_day_text_default));
                break;
            case 3:
                changeVipMsg(R.drawable.ic_my_member_pro, jifen, deadline, vipStatus, mContext.getResources().getColor(R.color.vip_day_text));
                break;
        }

        // A fresh dialog layout is built each time, before setViewStatus fills it.
        initDialogView();
        if (!isExchangeStatus && status == 1) {
            //会员领取 兑换成功弹窗
            iv_exchange.setImageResource(R.drawable.bt_member_redeem_inactive);
            iv_exchange.setClickable(false);
            setViewStatus(1, R.string.exchange_success,
                    R.string.exchange_success_tips, R.string.exchange_success_confirm, 0);
        } else if (!isExchangeStatus && status == 0) {
            setViewStatus(1, R.string.exchange_fail,
                    R.string.exchange_tips, R.string.cancel_tips, 0);
        } else if (!isExchangeStatus && status == 2) {
            setViewStatus(0, R.string.exchange_fail_tips,
                    R.string.exchange_status_tips, R.string.cancel_tips, R.string.exchange_confirm_tips);
        } else if (isExchangeStatus && status == 1) {
            //会员领取 领取成功弹窗
            VipFeeExchange exchange = new VipFeeExchange();
            exchange.setIsShow(false);
            EventBus.getDefault().post(exchange);
            setViewStatus(1, R.string.get_success,
                    R.string.get_tips, R.string.cancel_tips, 0);
        } else if (isExchangeStatus && status == 0) {
            setViewStatus(0, R.string.get_fail,
                    R.string.get_tips, R.string.cancel_tips, R.string.confirm_tips);
        }
        // The dialog is built from the layout just filled; a status not matched above leaves that
        // layout with its default texts.
        dialog = DialogUtil.getInstance().creatAlertDialog(this, dialogView, 266, 171);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back dismisses the dialog once per press (repeat count 0) and sets isOnKeyBack,
                // which toClose reads for the HOME_PAGE case; returning false leaves the key event
                // unconsumed.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    dialog.dismiss();
                    isOnKeyBack = true;
                }
                return false;
            }
        });
    }

    /**
     * Mode 1 shows one text button labelled with cancle; any other mode shows two buttons with
     * cancle and confirm. Callers pass confirm 0 only with mode 1, where it is not read.
     */
    private void setViewStatus(int mode, int title, int tips, int cancle, int confirm) {
        if (mode == 1) {
            ll_text_status.setVisibility(View.VISIBLE);
            ll_status.setVisibility(View.GONE);
            tv_status_title.setText(title);
            tv_status_tips.setText(tips);
            tv_status.setText(cancle);
        } else {
            ll_text_status.setVisibility(View.GONE);
            ll_status.setVisibility(View.VISIBLE);
            tv_status_title.setText(title);
            tv_status_tips.setText(tips);
            tv_cancle.setText(cancle);
            tv_confirm.setText(confirm);
        }
    }


    @Override
    public void onItemClick(String id, String title) {
        // Privilege details need the base url from getVipPrerogativeItem; until then taps do
        // nothing.
        if (StringUtils.isEmpty(url)) {
            return;
        }
        Tracker_Google.getInstance().addGoogleScreenName("mine-会员中心-" + title + "特权详情");
        addGoogleEvent("mine-会员中心", "click-" + title, "");
        Bundle bundle = new Bundle();
        // For example id "7" gives "<url>?id=7&type=2".
        String s = url + "?id=" + id + "&type=2";
        bundle.putString(PublicWebActivity.URL, s);
        // The web screen opens with a back arrow.
        bundle.putString(PublicWebActivity.BACK_TYPE, PublicWebActivity.BACK_ARROW);
        Intent intent = new Intent(this, PublicWebActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    private void toClose() {
        // LOGIN removes this screen, finishes all tracked activities and starts MainActivity;
        // ABOUT_ME posts a MineRefreshEvent with the VIP icon and bye flags set; HOME_PAGE sends
        // the HOME_VIP_UPDATE broadcast only if the user's VIP type is 3 and a result dialog was
        // closed with back.
        if (mFlag == LOGIN) {
            ActivityUtil.removeActivity(this);
            ActivityUtil.finishAllAcivity();
            startActivity(new Intent(this, MainActivity.class));
        } else if (mFlag == ABOUT_ME) {
            MineRefreshEvent event = new MineRefreshEvent();
            event.setVipIcon(true);
            event.setBBye(true);
            EventBus.getDefault().post(event);
        } else if (mFlag == HOME_PAGE && UserInfor.getInstance().getViptype() == 3 && isOnKeyBack) {
            Intent mIntent = new Intent();
            mIntent.setAction("HOME_VIP_UPDATE");
            sendBroadcast(mIntent);
        }
        // Each branch ends with this finish.
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here so it always goes through toClose instead of the default finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            toClose();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 谷歌事件
     */
    private void addGoogleEvent(String category, String action, String label) {
        Tracker_Google.getInstance().addEvent(category, action, label);
    }

    @Override
    public void onScroll(int slideMetric) {
        // Past 44dp of scroll the toolbar gets the vip_top colour; at or below that it returns to
        // #00000000, which is fully transparent in ARGB.
        if(slideMetric>ScreenUnit.dip2px(mContext, 44.0f)){
            mToolbar.setBackgroundColor(mContext.getResources().getColor(R.color.vip_top));
        }else{
            mToolbar.setBackgroundColor(Color.parseColor("#00000000"));
        }
    }
}
