/*
 * Shows the result of checking a scanned discount coupon, based on a state code and goods details
 * passed in the launching Intent. initView binds the views, reads the extras and calls setStatus.
 * setStatus turns the state code into an icon, texts, button labels and the shared buttonState.
 * onClick reads buttonState: in mode "0" it sends the typed deal price through toUseTicket, and
 * otherwise it returns to QRcodeActivity. toUseTicket calls the remote service and, on success,
 * maps the returned orderstate and runs setStatus again, which redraws the same screen.
 */
package com.quarador.android.thirdparty.bx.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.loaddata.LoadDataManager;
import com.quarador.android.ouc.R;
import com.quarador.android.ouc.modulebase.base.BaseActivity;
import com.quarador.android.ouc.modulebase.common.UrlConstants;
import com.quarador.android.ouc.modulebase.model.UserInfor;
import com.quarador.android.ouc.modulebase.utils.Tracker_Google;
import com.quarador.android.ouc.modulebase.utils.alert.DZZWTools;
import com.quarador.android.ouc.modulebase.utils.log.PrintLog;
import com.quarador.android.ouc.plugins.home.qrcode.QRcodeActivity;

/**
 * 折扣券状态页面
 */


public class TicketStateActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_close;
    private RelativeLayout rl_edit_price;
    private TextView tv_continue;
    private TextView tv_cancel;
    private TextView tv_state;
    private TextView tv_price;
    private TextView tv_name;
    private TextView tv_time;
    private EditText et_edit_price;
    private View view;
    private ImageView iv_ticket_state;
    private TextView tv_state_text;
    private RelativeLayout rl_circle;

    /**
     * Button mode set only by setStatus: "0" means confirm or cancel, "1" means a failed check and
     * "2" means already used. onClick uses it both to choose the action and to choose the
     * analytics labels.
     */
    private String buttonState;
    /**
     * Starts as the Intent's orderstate and is overwritten with the mapped server state after a
     * confirm request.
     */
    private String state;            // 折扣券状态
    private String discountrate;     // 折扣
    private String goodsname;        // 商品名称
    private String goodsoldprice;    // 市场价
    private String goodsdiscountprice;// 成交价
    private String expiretime;       // 失效时间
    private RelativeLayout rl_continue;
    private RelativeLayout rl_cancel;
    /**
     * Needed by toUseTicket; when it is empty, onClick ignores the continue button completely.
     */
    private String couponcode;
    /**
     * Set true in state "0" and back to false when confirm is pressed; no other reads appear here.
     */
    private boolean isTrue = false;

    @Override
    public void initView() {
        tv_close = (TextView) findViewById(R.id.tv_close);
        view = findViewById(R.id.view);
        rl_edit_price = (RelativeLayout) findViewById(R.id.rl_edit_price);
        et_edit_price = (EditText) findViewById(R.id.et_edit_price);
        // The hint is built as a spannable with a 14dip AbsoluteSizeSpan, because the second
        // argument true means dip units. This lets the hint size differ from the input text size.
        SpannableString ss = new SpannableString("请输入成交价");
        //新建一个属性对象,设置文字的大小
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(14, true);
        //附加属性到文本
        ss.setSpan(ass, 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //设置hint
        et_edit_price.setHint(new SpannedString(ss));
        // Making the field focusable in touch mode and then requesting focus lets the price field
        // take focus when the screen opens.
        et_edit_price.setFocusable(true);
        et_edit_price.setFocusableInTouchMode(true);
        et_edit_price.requestFocus();
        et_edit_price.findFocus();
        tv_continue = (TextView) findViewById(R.id.tv_continue);
        // The continue label starts grey; setStatus may recolour it later.
        tv_continue.setTextColor(getResources().getColor(R.color.thhp_graypuls_textcolor));

        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        tv_price = (TextView) findViewById(R.id.tv_price);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_state = (TextView) findViewById(R.id.tv_state);
        tv_state_text = (TextView) findViewById(R.id.tv_state_text);
        rl_circle = (RelativeLayout) findViewById(R.id.rl_circle);
        rl_continue = (RelativeLayout) findViewById(R.id.rl_continue);
        rl_cancel = (RelativeLayout) findViewById(R.id.rl_cancel);

        // Moves the circle to the end of the RelativeLayout's child order so it draws above its
        // overlapping siblings.
        rl_circle.bringToFront();

        iv_ticket_state = (ImageView) findViewById(R.id.iv_ticket_state);

        // The close text and both button containers are wired to onClick. The inner cancel and
        // continue TextViews are not, so the click target is the whole RelativeLayout.
        tv_close.setOnClickListener(this);
        rl_cancel.setOnClickListener(this);
        rl_continue.setOnClickListener(this);

        // 折扣券验证状态页面数据处理
        state = getIntent().getStringExtra("orderstate");
        discountrate = getIntent().getStringExtra("discountrate ");

        goodsname = getIntent().getStringExtra("goodsname");
        goodsoldprice = getIntent().getStringExtra("goodsoldprice");
        goodsdiscountprice = getIntent().getStringExtra("goodsdiscountprice");

        expiretime = getIntent().getStringExtra("expiretime");

        // This code is later sent as "couponcode" in the consume request.
        couponcode = getIntent().getStringExtra("couponcode");

        // The first render uses the raw Intent values, so the state must be one of "0" to "3" for
        // a matching layout.
        setStatus(state, goodsname, goodsoldprice, goodsdiscountprice, expiretime, discountrate);
    }

    /***
     * 设置UI显示状态
     *
     * @param state 状态
     */
    private void setStatus(String state, String goodsname, String goodsoldprice, String goodsdiscountprice, String expiretime, String discountrate) {

        String marketCount = "市场价¥" + goodsoldprice;

        tv_price.setText(discountrate);
        tv_name.setText(goodsname);
        tv_time.setText("有效期至" + expiretime);

        // Codes "0" to "3" arrive from the Intent. "4" is produced only by toUseTicket, which maps
        // a server "0" to it. For example, Intent state "2" shows the expired subtitle, sets
        // buttonState "1" and hides the price box and divider.
        switch (state) {
            // A valid coupon is the only state that shows the price entry and its divider, so the
            // clerk can type the deal price before confirming.
            case "0":
                isTrue = true;
                iv_ticket_state.setImageResource(R.drawable.iv_ticket_pass);
                tv_state_text.setText("确认后代表使用折扣券");
                tv_state.setText("折扣券验证已通过");
                tv_state.setTextColor(getResources().getColor(R.color.ticket_pass));
                tv_continue.setText("确认");
                tv_cancel.setText("取消");
                buttonState = "0";
                rl_edit_price.setVisibility(View.VISIBLE);
                view.setVisibility(View.VISIBLE);
                break;
            // States "1" and "2" differ only in the subtitle text. Both use buttonState "1", so
            // continue reopens the scanner.
            case "1":
                iv_ticket_state.setImageResource(R.drawable.iv_ticket_fail);
                tv_state_text.setText("折扣券已失效");
                tv_state.setText("折扣券验证失败");
                tv_state.setTextColor(getResources().getColor(R.color.ticket_fail));
                tv_continue.setText("继续扫码");
                tv_continue.setTextColor(getResources().getColor(R.color.thhp_graypuls_textcolor));
                tv_cancel.setText("返回");
                buttonState = "1";
                rl_edit_price.setVisibility(View.GONE);
                view.setVisibility(View.GONE);
                break;
            case "2":
                iv_ticket_state.setImageResource(R.drawable.iv_ticket_fail);
                tv_state_text.setText("折扣券已过期");
                tv_state.setText("折扣券验证失败");
                tv_state.setTextColor(getResources().getColor(R.color.ticket_fail));
                tv_continue.setText("继续扫码");
                tv_continue.setTextColor(getResources().getColor(R.color.thhp_graypuls_textcolor));
                tv_cancel.setText("返回");
                buttonState = "1";
                rl_edit_price.setVisibility(View.GONE);
                view.setVisibility(View.GONE);
                break;
            // An already used coupon gets its own mode "2", which only changes the analytics
            // labels; the buttons still rescan or go back.
            case "3":
                iv_ticket_state.setImageResource(R.drawable.iv_ticket_used);
                tv_state_text.setText("请为客户提供优惠服务");
                tv_state.setText("折扣券已使用");
                tv_state.setTextColor(getResources().getColor(R.color.ticket_used));
                tv_continue.setText("继续扫码");
                tv_continue.setTextColor(getResources().getColor(R.color.thhp_graypuls_textcolor));
                tv_cancel.setText("返回");
                buttonState = "2";
                rl_edit_price.setVisibility(View.GONE);
                view.setVisibility(View.GONE);
                break;
            // Shown after a successful consume. The icon and status texts are not touched, so they
            // stay from the earlier render. buttonState stays "0" while the price box is hidden.
            case "4":
                tv_continue.setText("确认");
                tv_continue.setTextColor(getResources().getColor(R.color.thhp_graypuls_textcolor));
                tv_cancel.setText("取消");
                buttonState = "0";
                rl_edit_price.setVisibility(View.GONE);
                view.setVisibility(View.GONE);
                break;
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_close:
                // Closing logs an event labelled by the current mode and then finishes the screen.
                if (buttonState.equals("0")) {
                    Tracker_Google.getInstance().addEvent("折扣券验证成功", "click-关闭", "");
                } else if (buttonState.equals("1")) {
                    Tracker_Google.getInstance().addEvent("折扣券验证失败", "click-关闭", "");
                } else {
                    Tracker_Google.getInstance().addEvent("折扣券使用成功", "click-关闭", "");
                }
                finish();
                break;
            case R.id.rl_continue:
                // Returns before any action or logging when there is no coupon code.
                if (TextUtils.isEmpty(couponcode)) return;
                if (buttonState.equals("0")) {

                    isTrue = false;
                    // An empty price shows a toast and returns before the request and before the
                    // analytics event.
                    if (TextUtils.isEmpty(et_edit_price.getText().toString())) {
                        showToast("成交价不能为空");
                        return;
                    }
                    String price = et_edit_price.getText().toString();
                    // The request is asynchronous; the screen is redrawn later in the onSuccess
                    // callback.
                    toUseTicket(couponcode, price);

                } else {
                    // In the other modes the screen starts the scanner again and finishes itself,
                    // so pressing back does not return here.
                    startActivity(new Intent(this, QRcodeActivity.class));
                    finish();
                }
                // The analytics call runs after the action. finish only schedules closing, so the
                // event is still logged.
                if (buttonState.equals("0")) {
                    Tracker_Google.getInstance().addEvent("折扣券验证成功", "click-确认", "");
                } else if (buttonState.equals("1")) {
                    Tracker_Google.getInstance().addEvent("折扣券验证失败", "继续扫码", "");
                } else {
                    Tracker_Google.getInstance().addEvent("折扣券使用成功", "继续扫码", "");
                }
                break;
            // Cancel or back logs an event for the current mode and closes the screen without
            // calling the service.
            case R.id.rl_cancel:
                if (buttonState.equals("0")) {
                    Tracker_Google.getInstance().addEvent("折扣券验证成功", "click-取消", "");
                } else if (buttonState.equals("1")) {
                    Tracker_Google.getInstance().addEvent("折扣券验证失败", "返回", "");
                } else {
                    Tracker_Google.getInstance().addEvent("折扣券使用成功", "返回", "");
                }
                finish();
                break;
        }
    }


    @Override
    public int getContentViewId(Bundle savedInstanceState) {
        // Supplies the layout for BaseActivity to inflate; the ids looked up in initView must
        // exist in it.
        return R.layout.activity_ticket_state;
    }


    /**
     * 确认使用折扣券接口
     */
    private void toUseTicket(String couponcode, String dealprice) {

        // The inner bean carries the coupon code, the current user's card number and the deal
        // price as typed, with no numeric parsing.
        EntityBean mEntityBean1 = new EntityBean();
        mEntityBean1.set("couponcode", couponcode);
        mEntityBean1.set("cardno", UserInfor.getInstance().getUsersfzh());//当前用户标识
        mEntityBean1.set("dealprice", dealprice); //成交价

        EntityBean mEntityBean = new EntityBean();
        // The service expects those fields wrapped under the "bean" key.
        mEntityBean.set("bean", mEntityBean1);

        // Calls the remote service "bbt_yhq_consumeCurGoods" at the base URL. The result arrives
        // through the listener.
        LoadDataManager.getInstance(this).callService(null, UrlConstants.BaseUrl, "bbt_yhq_consumeCurGoods", mEntityBean, new LoadDataManager.OnRequestCallListener() {
            @Override
            public void onSuccess(String strServiceCode, String strCode, Object mObjResult) {
                try {
                    EntityBean xbean = (EntityBean) mObjResult;
                    String resultdesc = xbean.getString("resultdesc");    // 状态描述
                    // A resultstate of 1 means success; any other value falls through to the toast
                    // branch.
                    Integer resultState = xbean.getInt("resultstate");      // 操作结果 0 失败  1 成功
                    EntityBean result = xbean.getBean("result");
                    String orderstate = result.getString("orderstate");    // 折扣券状态 0 有效 1 已失效 2 过期失效 (非正常过期) 3 已经被验证使用(已无效)
                    String goodsname = result.getString("goodsname");        // 商品名称
                    String goodsoldprice = result.getString("goodsoldprice");// 市场价
                    // For state 0 this value is the deal price; for states 1 to 3 it is a message,
                    // and it is passed on to setStatus unchanged.
                    String goodsdiscountprice = result.getString("goodsdiscountprice");// 折扣券标识:说明状态0：成交价, 状态 1,2,3:消息描述
                    String expiretime = result.getString("expiretime");    // 截止日期
                    String discountrate = result.getString("discountrate");// 折扣率
                    PrintLog.e("orderstate", "orderstate = " + orderstate);
                    // The screen is redrawn only when orderstate is non-empty and the call
                    // succeeded. If either check fails, the server's description is shown as a
                    // toast.
                    if (!TextUtils.isEmpty(orderstate)
                            && 1 == resultState) {
                        // Server "0" becomes local "4", the post-confirm layout, because local "0"
                        // would bring back the price entry. Codes "1" to "3" are kept as they are,
                        // and an unknown code leaves the previous state in place.
                        switch (orderstate) {
                            case "0":
                                state = "4";
                                break;
                            case "1":
                                state = "1";
                                break;
                            case "2":
                                state = "2";
                                break;
                            case "3":
                                state = "3";
                                break;
                        }
                        setStatus(state, goodsname, goodsoldprice, goodsdiscountprice, expiretime, discountrate);
                    } else {
                        DZZWTools.showToast(TicketStateActivity.this, resultdesc, Toast.LENGTH_SHORT);
                    }
                } catch (Exception e) {
                    // A wrong result type or a missing result bean is only printed, and the screen
                    // keeps its previous content.
                    e.printStackTrace();
                }
            }

            // Nothing is done when the call finishes, so no progress state is reset here.
            @Override
            public void onFinished(String strServiceCode, String strCode) {

            }

            // Errors are ignored, so a failed request leaves the screen unchanged with no message.
            @Override
            public void onError(String strServiceCode, String strCode, Throwable mThrowable, boolean bSubmitFlag) {

            }
        });
    }
}
