/*
 * Handles the phone-login setup screen: it checks the input and sends two service calls through
 * LoadDataManager. toGetCode asks the server to send an SMS code, and confirm sends that code to
 * turn on phone login. Both calls also need the image code the activity loads. Replies are parsed
 * into view callbacks: the countdown, button states, image reload and screen close. It also shows
 * points info. When confirm succeeds, the phone and the open flag are written to UserInfor before
 * updateContentState calls loginPhone, which then reads that phone back.
 */
package com.quarador.android.ouc.plugins.aboutme.personalInfo;

import android.text.Html;
import android.text.TextUtils;
import android.widget.Toast;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.LEAP.Base.Util.StringUtils;
import com.quarador.android.loaddata.LoadDataManager;
import com.quarador.android.ouc.R;
import com.quarador.android.ouc.modulebase.common.UrlConstants;
import com.quarador.android.ouc.modulebase.model.UserInfor;
import com.quarador.android.ouc.modulebase.utils.alert.DZZWTools;
import com.quarador.android.ouc.plugins.vip.myintegral.MyIntegralDialogUtil;
import com.quarador.android.ouc.utils.PhoneUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 开通快捷登录界面
 */
public class OpenLoginPresenter implements PersonalInfoContract.OpenPresenters {
    /**
     * Receives every UI update.
     */
    private PersonalInfoContract.OpenLoginView mView;
    /**
     * Used for string resources, toasts and as the context for LoadDataManager and the points
     * dialog. OpenLoginActivity passes the same object for both parameters.
     */
    private OpenLoginActivity mCxt;


    public OpenLoginPresenter(PersonalInfoContract.OpenLoginView view, OpenLoginActivity cxt) {
        mView = view;
        mCxt = cxt;
    }

    @Override
    public void init() {
        // Sets the fixed Chinese hints, title and skip label on the view. The activity calls this
        // once, right after constructing the presenter.
        String phonehinit = "手机号码";
        mView.setPhoneHint(phonehinit);

        String codehint = "短信验证码";
        mView.setCodeHint(codehint);
        String title = "开通快捷登录";
        mView.setTitle(title);
        String righttext = "跳过";
        mView.setRightText(righttext);

    }

    /**
     * Checks for an empty value first, then the format with PhoneUtils. Each failure shows its own
     * toast and returns false.
     */
    private boolean isPass(String phone) {
        if (TextUtils.isEmpty(phone)) {
            mCxt.showToast(mCxt.getString(R.string.phonenum_isnull));
            return false;
        }
        if (!PhoneUtils.isPhoneNumber(phone)) {
            mCxt.showToast(mCxt.getString(R.string.txsjh));
            return false;
        }
        return true;
    }

    @Override
    public void toGetCode(final String phone, String imgcode) {
        if (!isPass(phone)) return;
        if (TextUtils.isEmpty(imgcode)){
            DZZWTools.showToast(mCxt,"图片验证码不能为空", Toast.LENGTH_SHORT);
            return;
        }

        // Request body: the fields go in an inner bean set under "bean". cardno is the same
        // usersfzh value the screen shows.
        EntityBean parambean = new EntityBean();
        parambean.set("checktype", "3");
        parambean.set("mobile", phone);
        parambean.set("imgcode",imgcode);
        parambean.set("cardno", UserInfor.getInstance().getUsersfzh());
        EntityBean paramsbody = new EntityBean();
        paramsbody.set("bean", parambean);

        // The code button is disabled at once so repeated taps send nothing. The countdown's
        // onFinish, onError, a message without digits, a success flag other than "1" or an
        // unreadable reply re-enables it.
        mView.setCodeBtnStatus(false, mCxt.getString(R.string.getmoblieconfrimcode), "#666666");
        mView.isLoading(true);
        LoadDataManager.getInstance(mCxt).callService("", UrlConstants.BaseUrl,
                "bbt_login_sMobileCheckMsgCode", paramsbody, new LoadDataManager.OnRequestCallListener() {

                    @Override
                    public void onSuccess(String action, String service, Object data) {
                        // A cast failure or missing field is caught here, and the code button is
                        // re-enabled.
                        try {
                            EntityBean bean = (EntityBean) data;
                            String retDesc = bean.getString("resultdesc");
                            // The server's resultdesc is shown whatever the outcome.
                            // parseMolieCode then decides what happens to the button.
                            mCxt.showToast(retDesc);
                            parseMolieCode(bean, retDesc);
                        } catch (Exception e) {
                            e.printStackTrace();
                            mView.setVftoNorm();
                        }
                    }

                    @Override
                    public void onFinished(String action, String service) {
                        mView.isLoading(false);
                    }

                    @Override
                    public void onError(String action, String service, Throwable throwable, boolean showloading) {
                        mView.setVftoNorm();
                        mCxt.showToast(mCxt.getString(R.string.modulebase_string_network_error_text));
                    }
                });
    }

    /**
     * 解析获取到的验证码
     *
     * @param bean
     * @param retDesc
     */
    private void parseMolieCode(EntityBean bean, String retDesc) {
        // If resultstate is 1 and issuccess is "1", a 60-second countdown starts. If resultstate
        // is 1 with any other flag, the button is re-enabled at once.
        int resultstate = bean.getInt("resultstate");
        if (resultstate == 1) {
            EntityBean resultBean = bean.getBean("result");
            String issuccess = resultBean.getString("issuccess");
            if (issuccess.equals("1")) {
                mView.timerStart(60 * 1000);
            } else {
                mView.setVftoNorm();
            }
        } else {
            // For any other resultstate, a new image code is fetched. The wait time is then taken
            // from the message text.
            mView.loadImgCode();
            String text = retDesc;
            int time = 0;
            // 从提示语中取出剩余的等待秒数
            Pattern pn = Pattern.compile("[0-9]+");
            Matcher mh = pn.matcher(text);
            // Only the first run of digits is used. A message containing "45" gives 45 and a 45000
            // ms countdown, but one reading "code 3 ... 45 s" gives 3.
            text = mh.find() ? mh.group() : "";
            if (StringUtils.isEmpty(text)) {
                mView.setVftoNorm();
            } else {
                // A digit run above Integer.MAX_VALUE throws NumberFormatException. It is caught
                // in onSuccess, and the button is then re-enabled.
                time = Integer.parseInt(text) * 1000;
                mView.timerStart(time);
            }
        }
    }

    @Override
    public void confirm(String phone, String code,String imgcode) {
        // Checks run in order: phone, SMS code, image code. The first failure shows a toast and no
        // request is sent.
        if (!isPass(phone)) return;
        if (TextUtils.isEmpty(code)) {
            mCxt.showToast(mCxt.getString(R.string.singlecode_isnull));
            return;
        }
        if (TextUtils.isEmpty(imgcode)){
            mCxt.showToast("图片验证码不能为空");
            return;
        }

        EntityBean parambean = new EntityBean();
        parambean.set("cardno", UserInfor.getInstance().getUsersfzh());
        parambean.set("mobile", phone);
        parambean.set("mobilecode", code);
        parambean.set("imgcode",imgcode);

        EntityBean paramsbody = new EntityBean();
        paramsbody.set("bean", parambean);

        // Disabled while the request is in flight. onFinished enables it again and also loads a
        // fresh image code after every attempt.
        mView.setConfrimBtnState(false);
        mView.isLoading(true);
        LoadDataManager.getInstance(mCxt).callService("", UrlConstants.BaseUrl,
                "bbt_login_openPersonMobileLogin", paramsbody, new LoadDataManager.OnRequestCallListener() {
                    @Override
                    public void onSuccess(String action, String service, Object data) {
                        try {
                            EntityBean entityBean = (EntityBean) data;
                            String retDesc = entityBean.getString("resultdesc");
                            mCxt.showToast(retDesc);
                            parseConfirm(entityBean);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFinished(String action, String service) {
                        mView.loadImgCode();
                        mView.setConfrimBtnState(true);
                        mView.isLoading(false);
                    }

                    @Override
                    public void onError(String action, String service, Throwable throwable, boolean showloading) {
                        // Only a toast here. The button and loading view are reset in onFinished.
                        mCxt.showToast(mCxt.getString(R.string.modulebase_string_network_error_text));
                    }
                });
    }

    /**
     * 开通快捷登录成功，解析返回值
     *
     * @param bean
     */
    private void parseConfirm(EntityBean bean) {
        // Only resultstate 1 changes anything. Otherwise the toast in onSuccess is the only
        // feedback.
        int resultstate = bean.getInt("resultstate");
        if (resultstate == 1) {
            EntityBean result = bean.getBean("result");
            String isopenmobilelogin = result.getString("isopenmobilelogin");
            boolean openm  = false;
            // UserInfor is updated only when isopenmobilelogin is "1". updateContentState below
            // still runs for any value and switches the screen to the opened layout.
            if (isopenmobilelogin.equals("1")) {
                UserInfor.getInstance().setUserphone(result.getString("userphone"));
                UserInfor.getInstance().setIsopenmobilelogin(isopenmobilelogin);
                openm = true;
            } else {
                openm  = false;
            }

            mView.updateContentState();
            parseIntegral(result,openm);
        }
    }

    /**
     * 解析积分信息
     */
    private void parseIntegral(EntityBean bean,boolean isopenlogin){
        // infostate "1" shows the points dialog with the score, the reminder text and the view's
        // getFrom flag. "0" only shows the reminder as a toast. Any other value, null included,
        // closes the screen with the open flag. The first two paths leave the screen open.
        String infostate = bean.getString("infostate");
        String acquiredscore = bean.getString("acquiredscore");
        String remindwords   = bean.getString("remindwords");
        if (infostate != null && infostate.equals("1")){//显示积分
            MyIntegralDialogUtil.showIntegralDailog(mCxt,acquiredscore,remindwords,mView.getFrom());
        }else if (infostate != null && infostate.equals("0")){
            mCxt.showToast(remindwords);
        }else{
            mView.close(isopenlogin);
        }
    }


    @Override
    public void loginPhone() {
        // Uses the same account-label rule as the activity's initTips: usersfzh first, then the
        // user name.
        String usersfzh = UserInfor.getInstance().getUsersfzh();
        String username = UserInfor.getInstance().getUserName();
        String tips = "用户账号：";
        tips = TextUtils.isEmpty(usersfzh) ? tips + username : tips + usersfzh;

        CharSequence mtext = "手机号" + UserInfor.getInstance().getUserphone() + "可以登录保险学院";
        // Three lines joined with <br>: a fixed heading, the account label in orange through a
        // font tag, and a sentence with the phone number stored in UserInfor.
        mView.setLoginPhone(Html.fromHtml("您已成功开通快捷登录方式" + "<br>"
                + "<font color='#ff9900'>" + tips + "</font>" + "<br>" + mtext));

    }

}
