/*
 * Drives the account-and-security screen: every display change goes through the SecurView, while
 * user data comes from the UserInfor singleton and the WeChat state from WxSpCache. init fills in
 * the phone number, the WeChat name and the quick-login status. The jump methods start screens
 * with request codes 4 and 12, and the logout flow uses REQUEST_CODE; onActivityResult matches
 * these codes to refresh the phone, show quick login as enabled, or exit. WeChat binding goes
 * through a confirm dialog that either sends an SDK auth request or calls the unbind service and
 * clears the cache. wxStatus asks the server for the bind and subscribe state and stores the bind
 * flag.
 */
package com.quarador.android.ouc.plugins.aboutme.personalInfo;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.loaddata.LoadDataManager;
import com.quarador.android.ouc.R;
import com.quarador.android.ouc.modulebase.appbase.BBAppLike;
import com.quarador.android.ouc.modulebase.common.UrlConstants;
import com.quarador.android.ouc.modulebase.dialog.dialogbb.BbBuild;
import com.quarador.android.ouc.modulebase.dialog.dialogbb.Callback;
import com.quarador.android.ouc.modulebase.model.UserInfor;
import com.quarador.android.ouc.modulebase.utils.ScreenUnit;
import com.quarador.android.ouc.modulebase.utils.Tracker_Google;
import com.quarador.android.ouc.modulebase.utils.alert.DZZWTools;
import com.quarador.android.ouc.modulebase.utils.app.AppUtil;
import com.quarador.android.ouc.plugins.aboutme.SecurityActivity;
import com.quarador.android.ouc.plugins.aboutme.cache.WxSpCache;
import com.quarador.android.ouc.plugins.aboutme.personalInfo.change.BundlePhoneActivity;
import com.quarador.android.ouc.plugins.login.ChangePasswordActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

@SuppressWarnings({"FieldCanBeLocal"})
public class SecurityPresenter implements PersonalInfoContract.SecurPresenters{



    // Request code that onActivityResult treats as the logout result.
    public static final int REQUEST_CODE = 100;

    private static final String TAG = "SecurityPresenter";
    // Receives every display update from this presenter; it is set once in the constructor.
    private PersonalInfoContract.SecurView mSecView;

    // Serves as the Context for intents, dialogs and string lookups, and provides showToast.
    private SecurityActivity mCxt;



    public SecurityPresenter(PersonalInfoContract.SecurView securView, SecurityActivity context){
        mSecView=securView;
        mCxt=context;
    }

    @Override
    public void init() {
        UserInfor instance = UserInfor.getInstance();
        mSecView.setTitle("账号与安全");
        mSecView.phoneBundle(instance.getUserphone());
        // The WeChat name is pushed only when both the cached bind flag and the subscribe flag are
        // true; otherwise wechatBundle is not called and the view keeps its current text.
        if (WxSpCache.getWxBind()&&WxSpCache.getSubscribe()) {
            mSecView.wechatBundle(WxSpCache.getWxName());
        }
        String isopenmobilelogin = instance.getIsopenmobilelogin();
        String status="";
        // The null check comes before equals, so a missing value counts as not enabled; only
        // exactly "1" gives "已开通", and null, "0" or any other value gives "未开通".
        if (isopenmobilelogin != null && isopenmobilelogin.equals("1")) {
            status="已开通";
        }else {
            status="未开通";
        }
            // The phone argument is empty here; only the quick-login result in case 12 passes the
            // real phone number.
            mSecView.runLoginPhone("",status);

    }

    @Override
    public void jumpPassword() {
        mSecView.toJump(ChangePasswordActivity.class);
        Tracker_Google.getInstance().addGoogleScreenName("mine-设置-账号与安全-修改密码");
    }

    @Override
    public void jumpPhone() {
        Intent intent = new Intent(mCxt,BundlePhoneActivity.class);
        intent.putExtra("EXTRA_IS_FROM",true);
        // Request code 4 comes back to the case 4 branch of onActivityResult.
        mSecView.startActivityForR(intent,4);
        Tracker_Google.getInstance().addGoogleScreenName("mine-设置-账号与安全-绑定手机号");
    }

    @Override
    public void wechatBundle() {
        wechatBindDialog();

    }

    @Override
    public void wxStatus() {

        weChardBundle();
    }

    @Override
    public void jumpRunLogin() {
        Tracker_Google.getInstance().addGoogleScreenName("mine-设置-账号与安全-开通快捷登录");
        // Request code 12 comes back to the case 12 branch of onActivityResult.
        mSecView.startActivityForR(12,OpenLoginActivity.class);
    }

    @Override
    public void close() {
        mSecView.colse();
    }

    @Override
    public void creataDilaog() {
        View view = View.inflate(mCxt, R.layout.dialog_share_success,null);
        TextView tv = view.findViewById(R.id.dialog_share_success_textview);
        tv.setText(mCxt.getString(R.string.wechart_bundle_success));
        // The 266 by 126 dp size is turned into pixels by creatAlertDialog, which adds 3 dp to the
        // height and then scales it by 4/3.
        creatAlertDialog(mCxt,view,266,126);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every branch needs non-null data carrying the boolean extra "key" set to true; a missing
        // extra defaults to false, so nothing happens. resultCode is not checked.
        switch (requestCode) {
            //修改手机绑定
            case 4:
                if (data != null&&data.getBooleanExtra("key", false)){
                    // The phone is read again from UserInfor, not from the intent, so the view
                    // shows whatever the singleton holds when this result arrives.
                    String userphone = UserInfor.getInstance().getUserphone();
                    mSecView.phoneBundle(userphone);
                }
                break;
            //快捷登录
            case 12:
                if (data != null&&data.getBooleanExtra("key", false)){
                    String userphone = UserInfor.getInstance().getUserphone();
                    mSecView.runLoginPhone(userphone,"已开通");
                }
                break;
            //退出登录
            case REQUEST_CODE:
                if (data != null&&data.getBooleanExtra("key", false)){
                    mSecView.exit();
                }
                break;
            default: break;
        }
    }


    /**
     * 绑定/解绑微信
     */
    private void wechatBindDialog() {
        new BbBuild().makeClickListener(new Callback.BbDialogClickListener() {
            @Override
            public void confrim() {
                // The bound flag is read again at click time, the same read that picks the dialog
                // text below, so the action matches the text unless the cache changes while the
                // dialog is open.
                if (!WxSpCache.getWxBind()) {
                    bindToWechat();
                    return;
                }
                unBindToWechat();
            }

            @Override
            public void cancle() {

            }
        }).makeTitle(R.string.dialog_wechart_bind_title)
                .makeContent(!WxSpCache.getWxBind()?
                        mCxt.getString(R.string.is_bundle_wechart):mCxt.getString(R.string.is_unbundle_wechart))
                .makeLeftBtnText(R.string.dialog_wechat_cancle)
                .makeRightBtnText(R.string.dialog_wechat_confrim)
                .build(mCxt).show();
    }

    private void bindToWechat(){
        // The auth request goes through the shared BBAppLike.sIWXAPI. A false return means it
        // could not be dispatched and shows the failure toast; true only means it was sent, so the
        // bind outcome is not known here.
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_demo_test";
        if (!BBAppLike.sIWXAPI.sendReq(req)){
            mCxt.showToast(mCxt.getString(R.string.wechart_bundle_failed));
        } else {
            Tracker_Google.getInstance().addGoogleScreenName("wechat-binding");
        }

    }

    private void unBindToWechat(){
        // The service payload is nested: the outer bean holds the user id and ID card number under
        // the key "bean".
        EntityBean firstBean = new EntityBean();
        firstBean.set("userid", UserInfor.getInstance().getUserid());
        firstBean.set("cardno",UserInfor.getInstance().getUsersfzh());
        EntityBean parameterBean = new EntityBean();
        parameterBean.set("bean",firstBean);
        LoadDataManager.getInstance(mCxt).callService(null, UrlConstants.BaseUrl, "bbt_user_uWxUnbind"
                , parameterBean, new LoadDataManager.OnRequestCallListener() {
                    @Override
                    public void onSuccess(String serviceName, String methodName, Object result) {
                        // Any success callback counts as unbound, and the result is not inspected.
                        // The view shows the none-bound text, then the union id and name are
                        // emptied and the bind flag set to false, so the next dialog offers
                        // binding and init no longer shows a name.
                        mSecView.wechatBundle(mCxt.getString(R.string.none_bundle));
                        WxSpCache.setUnionId("");
                        WxSpCache.setWxName("");
                        WxSpCache.setWxBind(false);
                        View view = View.inflate(mCxt, R.layout.dialog_wx_action_success,null);
                        TextView tv = view.findViewById(R.id.dialog_share_success_textview);
                        tv.setText(mCxt.getString(R.string.wechart_unbundle_success));
                        new BbBuild().makeTitle("温馨提示")
                                .makeContentView(view)
                                .makeVisibleLeftBtn(false)
                                .makeRightBtnText("我知道了")
                                .makeCanceledOnTouchOutside(true)
                                .build(mCxt).show();
                        Tracker_Google.getInstance().addEvent("Unbingding-wechat","Success-unbingding","解绑成功");
                    }

                    @Override
                    public void onError(String serviceName, String methodName, Throwable tr, boolean isNetWorkError) {
                        // On failure the cache and the view are left unchanged.
                        mCxt.showToast(mCxt.getString(R.string.modulebase_string_network_error));

                    }

                    @Override
                    public void onFinished(String serviceName, String methodName) {

                    }
                });
    }

    /*
   根据用户自动判断是否绑定微信号
    */
    private void weChardBundle() {
        EntityBean firstBean = new EntityBean();
        firstBean.set("userid", UserInfor.getInstance().getUserid());
        // The union id comes from the cache; it is empty until SettingPresenter.checkWx or an
        // earlier bind has stored one.
        firstBean.set("unionid", WxSpCache.getUnionId());
        EntityBean parameterBean = new EntityBean();
        parameterBean.set("bean",firstBean);

        LoadDataManager.getInstance(mCxt).callService(null, UrlConstants.BaseUrl, "bbt_user_sWxBind"
                , parameterBean, new LoadDataManager.OnRequestCallListener() {
                    @Override
                    public void onSuccess(String serviceName, String methodName, Object result) {
                        // A result that is not a bean, or a resultstate other than 1, returns
                        // silently and leaves the cache and the view as they were.
                        if (!(result instanceof EntityBean)) {
                            return;
                        }
                        EntityBean bean = (EntityBean) result;

                        if (bean.getInt("resultstate").intValue() != 1) {
                            return;
                        }
                        EntityBean subBean = bean.getBean("result");
                        String wxbindstate = subBean.getString("wxbindstate");
                        String subscribe = subBean.getString("subscribe");
                        // An empty bind state leaves the cached flag unchanged; "1" sets it to
                        // true and any other non-empty value sets it to false.
                        if (!TextUtils.isEmpty(wxbindstate)) {
                            if ("1".equals(wxbindstate)) {
                                WxSpCache.setWxBind(true);
                            } else {
                                WxSpCache.setWxBind(false);
                            }
                        }
                        // "1" calls subSuccess, any other non-empty value calls subFail with the
                        // server's subscribe URL, and an empty value calls neither.
                        if (!TextUtils.isEmpty(subscribe)){
                            if ("1".equals(subscribe)){
                                mSecView.subSuccess();
                            }else {
                                String subscribeURL = subBean.getString("subscribeurl");
                                mSecView.subFail(subscribeURL);
                            }
                        }
                    }

                    @Override
                    public void onError(String serviceName, String methodName, Throwable tr, boolean isNetWorkError) {
                        DZZWTools.showToast(mCxt, AppUtil.getString(R.string.modulestudy_string_networkerror_sleep), 0);
                    }

                    @Override
                    public void onFinished(String serviceName, String methodName) {

                    }
                });
    }



    private void creatAlertDialog(Context context,View viewId,int width,int height ){
        // The dialog is shown first; its window is then given the content view, the transparent
        // background and the size.
        Dialog dialog = new Dialog(context);
        dialog.show();
        int dip2px = ScreenUnit.dip2px(context, width);
        // The height gets 3 dp of padding before it is converted to pixels.
        int dip2px1 = ScreenUnit.dip2px(context, height + 3);
        // 拿到Dialog的Window
        Window dialogWindow = dialog.getWindow();
        //设置dialog界面
        dialogWindow.setContentView(viewId);
        //去除dialog自带默认边框
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        //获取dialog的属性
        WindowManager.LayoutParams attributes = dialogWindow.getAttributes();
        // Only the horizontal position is set to center.
        dialogWindow.setGravity(Gravity.CENTER_HORIZONTAL);

        //设置宽高
        attributes.width = dip2px;
        // The height is scaled by 4/3 using integer math. If dip2px turns 129 dp (126 + 3) into
        // 258 px, the height is 258 * 4 / 3 = 344 px; for 259 px the remainder is dropped, giving
        // 345.
        attributes.height = dip2px1 * 4 / 3;
        //添加属性到dialog中
        dialogWindow.setAttributes(attributes);
        //允许点击外侧取消
        dialog.setCanceledOnTouchOutside(true);
    }





}
