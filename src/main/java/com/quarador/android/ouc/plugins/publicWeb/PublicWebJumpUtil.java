/*
 * Static helpers that send the user from a web entry point either to a web page set on the server
 * or to a native screen. jumpToPubWeb asks the backend service bbt_getAppEntryPath for the page
 * URL of a urltype. parseResult then appends user and screen-width query parameters and opens
 * PublicWebActivity. jumpToActivity maps a short type code to a native activity, adding type
 * extras for some targets. Uploading rates needs a bound phone number; without one, a dialog
 * offers the phone binding screen.
 */
package com.quarador.android.ouc.plugins.publicWeb;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.loaddata.LoadDataManager;
import com.quarador.android.ouc.R;
import com.quarador.android.ouc.base.web.BBWebHelper;
import com.quarador.android.ouc.modulebase.base.BaseActivity;
import com.quarador.android.ouc.modulebase.common.UrlConstants;
import com.quarador.android.ouc.modulebase.model.UserInfor;
import com.quarador.android.ouc.modulebase.utils.ScreenUnit;
import com.quarador.android.ouc.modulebase.utils.Tracker_Google;
import com.quarador.android.ouc.modulebase.utils.alert.DialogUtil;
import com.quarador.android.ouc.modulebase.utils.app.AppUtil;
import com.quarador.android.ouc.plugins.aboutme.personalInfo.InputPersonActivity;
import com.quarador.android.ouc.plugins.aboutme.personalInfo.OpenLoginActivity;
import com.quarador.android.ouc.plugins.aboutme.personalInfo.PersonalExhibitionActivity;
import com.quarador.android.ouc.plugins.aboutme.personalInfo.change.BundlePhoneActivity;
import com.quarador.android.ouc.plugins.aboutme.personalInfo.change.ChangeInfoActivity;
import com.quarador.android.ouc.plugins.aboutme.personalInfo.product_show.AddProductShowActivity;
import com.quarador.android.ouc.plugins.home.CustomerModuleJumpHelper;
import com.quarador.android.ouc.plugins.productfeerate.UploadProductfeerateActivity;
import com.quarador.android.ouc.plugins.vip.dailysign.DailySignActivity;
import com.quarador.android.thirdparty.by.activity.BYWebActivity;

public class PublicWebJumpUtil {

    private static final String TAG = "PublicWebJumpUtil";

    /**
     * 跳转到公用网页
     * @param urltype
     */
    public static void jumpToPubWeb(final BaseActivity activity, final String urltype){
        EntityBean bususers = new EntityBean();
        bususers.set("devicetype","android");
        bususers.set("urltype",urltype);
        EntityBean bean = new EntityBean();
        // The request body nests the fields under "bean", giving the shape bean: { devicetype,
        // urltype }.
        bean.set("bean",bususers);
        activity.showLoadingDialog();
        LoadDataManager.getInstance(AppUtil.getContext()).callService(null, UrlConstants.BaseUrl, "bbt_getAppEntryPath", bean, new LoadDataManager.OnRequestCallListener() {
            @Override
            public void onSuccess(String s, String s1, Object o) {
                if (o != null){
                    try {
                        EntityBean resultBean = (EntityBean) o;
                        parseResult(activity,urltype,resultBean);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(String s, String s1, Throwable throwable, boolean b) {
                activity.showToast(AppUtil.getString(R.string.modulebase_string_network_error_text));
            }

            @Override
            public void onFinished(String s, String s1) {
                activity.dismissLoadingDialog();
            }
        });
    }

    /**
     * 解析请求的公用URL
     * @param activity
     * @param urltype
     * @param res
     */
    private static void parseResult(BaseActivity activity,String urltype, EntityBean res) {
        EntityBean result = res.getBean("result");
        int code = (Integer) res.get("resultstate");
        String resultdesc = res.getString("resultdesc");
        if (code == 1) {
            String url = result.getString("pageurl");
            Bundle bundle = new Bundle();
            int screenwidth = ScreenUnit.px2dip(activity, ScreenUnit.getWidth(activity));
            String userid = UserInfor.getInstance().getUserid();
            // Query parameters are appended after a "?", so pageurl must have no query of its own;
            // for example, a pageurl "p" with "qdgz", width 360 and userid "u" becomes
            // "p?screenwidth=360&userid=u"; other urltypes open the URL unchanged.
            switch (urltype) {
                case "jfrw":
                    url += "?cardno=" + UserInfor.getInstance().getUsersfzh() + "&userid="+userid+"&screenwidth=" + screenwidth;
                    break;
                case "qdgz":
                case "jfgz":
                    url += "?screenwidth=" + screenwidth+"&userid="+userid;
                    break;
            }
            // Only the URL is passed, so the page opens with no title and with the back-arrow
            // behaviour.
            bundle.putString(PublicWebActivity.URL, url);
            activity.startActivity(PublicWebActivity.class, bundle);
        } else {
            activity.showToast(resultdesc);
        }
    }

    /**
     * 根据请求的类型跳转到内部的原生界面
     * @param activity
     * @param type
     * @param bundle
     */
    public static void jumpToActivity(Activity activity, String type, Bundle bundle) {

        if (bundle == null){
            bundle = new Bundle();
        }

        switch (type){
            case "mrqd"://签到
                jump(activity, DailySignActivity.class,bundle);
                break;
            case "nc":
                // ChangeInfoActivity receives type 1 for "nc" and type 6 for "grjj".
                bundle.putInt("type", 1);
                jump(activity, ChangeInfoActivity.class,bundle);
                break;
            case "grjj":
                bundle.putInt("type", 6);
                jump(activity, ChangeInfoActivity.class,bundle);
                break;
            case "cpfa":
                jump(activity, AddProductShowActivity.class,bundle);
                break;
            case "zyxfx":
                jump(activity, PersonalExhibitionActivity.class,bundle);
                break;
            case "ktkjdl":
                jump(activity, OpenLoginActivity.class,bundle);
                break;
            case "sfrz":
                jump(activity, InputPersonActivity.class,bundle);
                break;
            case "zyrz":
                break;
            case "byzp"://招聘
                CustomerModuleJumpHelper.toJump(activity,"1006","1006","","","","");
                break;
            case "khgl"://客户管理
                CustomerModuleJumpHelper.toJump(activity,"1007","1007","","","","");
                break;
            case "cpdp"://产品对比
                // EXTRA_PARAMS_TYPE values 3 to 6 pick which content BYWebActivity shows for the
                // four comparison and case types.
                bundle.putInt("EXTRA_PARAMS_TYPE", 3);
                jump(activity, BYWebActivity.class, bundle);
                break;
            case "gsdp"://公司对比
                bundle.putInt("EXTRA_PARAMS_TYPE", 4);
                jump(activity, BYWebActivity.class, bundle);
                break;
            case "bxal"://保险案例
                bundle.putInt("EXTRA_PARAMS_TYPE", 5);
                jump(activity, BYWebActivity.class, bundle);
                break;
            case "jhdb"://计划对比
                bundle.putInt("EXTRA_PARAMS_TYPE", 6);
                jump(activity, BYWebActivity.class, bundle);
                break;
            case "scfl"://上传费率
                tuUploadfee(activity,bundle);
                // The tracker event is recorded whether the upload screen opened or the phone
                // prompt appeared instead.
                addEvent("费率活动介绍", "立即上传", "");
                break;
        }

    }

    /**
     * Adds the BBWebHelper FROM_PAGE marker to the caller's own bundle before starting; every
     * caller in this class passes a non-null bundle.
     */
    private static void jump(Context context, Class<?> cls, Bundle bundle) {
        Intent form = new Intent(context,cls);
        bundle.putString(BBWebHelper.FROM_PAGE, BBWebHelper.PAGE_NAME);
        if (bundle!=null)
            form.putExtras(bundle);
        context.startActivity(form);
    }

    /**
     * Upload goes ahead only when the user has a phone number; an empty or null number shows the
     * binding prompt instead.
     */
    private static void tuUploadfee(Activity activity,Bundle bundle) {
        if (TextUtils.isEmpty(UserInfor.getInstance().getUserphone())){
            showBundleNumberTips(activity);
        }else {
            jump(activity, UploadProductfeerateActivity.class,bundle);
        }
    }

    /**
     * The dialog is held by the DialogUtil singleton, so each button dismisses it through that
     * same instance; confirm opens BundlePhoneActivity before dismissing.
     */
    private static void showBundleNumberTips(Activity activity) {
        View view = View.inflate(activity,R.layout.dialog_uploadfee_bundlnumber,null);
        DialogUtil.getInstance().creatAlertDialog(activity,view, 266,171);
        //初始ui
        TextView text_cancle = (TextView) view.findViewById(R.id.text_cancle);
        TextView text_confirm = (TextView) view.findViewById(R.id.text_confirm);
        text_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtil.getInstance().dismiss();
            }
        });
        text_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 Intent intent = new Intent(activity, BundlePhoneActivity.class);
                 activity.startActivity(intent);
                DialogUtil.getInstance().dismiss();
            }
        });
    }

    /**
     * Forwards the three labels unchanged to the Tracker_Google singleton.
     */
    private static void addEvent(String msg1,String msg2,String msg3){
        Tracker_Google.getInstance().addEvent(msg1,msg2,msg3);
    }
}
