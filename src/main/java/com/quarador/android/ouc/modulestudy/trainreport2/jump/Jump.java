/*
 * Dispatches a navigation request described by an EntityBean. jump reads the "towhere" target code
 * and the "towheretype" category, shows a toast and stops if either is empty, then switches on the
 * category. In-function targets open a course detail screen. In-web targets open a web page
 * activity through ARouter, carrying a WebParams parcel. Out-function targets only write the
 * address into the cached WebParams. The in-function and in-web handlers switch again on the
 * target code and show a toast for codes they do not know; the code values live in JumpConts.
 */
package com.quarador.android.ouc.modulestudy.trainreport2.jump;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.ouc.modulebase.base.web.bbwebsupport.WebParams;
import com.quarador.android.ouc.modulebase.cachepool.CachePools;
import com.quarador.android.ouc.modulebase.utils.alert.AlertUtil;
import com.quarador.android.ouc.modulebase.utils.log.PrintLog;
import com.quarador.android.ouc.modulestudy.educontinuing.CourseDetailActivity3;

public class Jump {

    /**
     * Keys read from the bean; both must map to non-empty strings, or jump returns after a toast.
     */
    public static final String TO_WHERE_KEY = "towhere";
    public static final String TO_WHERE_TYPE_KEY = "towheretype";

    /**
     * Category values compared with towheretype by exact string equality, so a value such as " 1"
     * matches none of them and reaches the default toast.
     */
    public static final String JUMP_IN_FUNCTION = "1";
    public static final String JUMP_IN_WEB = "2";
    public static final String JUMP_OUT_FUNCTION = "3";

    private static final String TAG = "Jump";

    /**
     * A null context or a null bean returns silently, with no toast.
     */
    public static void jump(Context cxt, EntityBean bean) {
        if (cxt == null || bean == null) {
            return;
        }

        final String towhere = bean.getString(TO_WHERE_KEY, "");
        if (TextUtils.isEmpty(towhere)) {
            AlertUtil.showToast("towhere is null");
            return;
        }

        final String toWhereType = bean.getString(TO_WHERE_TYPE_KEY, "");
        if (TextUtils.isEmpty(toWhereType)) {
            AlertUtil.showToast("towheretype is null");
            return;
        }

        PrintLog.e(TAG, "towhere: " + towhere + " towheretype: " + toWhereType);

        switch (toWhereType) {
            case JUMP_IN_FUNCTION:
                jumpInFunction(cxt, towhere, bean);
                break;
            case JUMP_IN_WEB:
                jumpInWeb(cxt, towhere, bean);
                break;
            case JUMP_OUT_FUNCTION:
                jumpOutFunction(cxt, bean);
                break;
            default:
                AlertUtil.showToast("不支持的跳转类型：" + toWhereType);
                break;
        }
    }

    /**
     * 跳转到某个APP功能
     */
    private static void jumpInFunction(Context cxt, String toWhereTypeCode, EntityBean bean) {
        // Receives the towhere value as its code; only 1015 is handled, passing the bean's
        // "address" and false to the course detail entry.
        switch (toWhereTypeCode) {
            case JumpConts.IN_FUNCTION.IN_FUNCTION_1015:// 1015--在线课程详情
                final String address = bean.getString("address");
                CourseDetailActivity3.entry(cxt, address, false);
                break;
            default:
                AlertUtil.showToast("不支持的跳转类型：" + toWhereTypeCode);
                break;
        }
    }

    /**
     * 跳转到某个网页
     * 跳转参数：address---跳转地址
     */
    private static void jumpInWeb(Context cxt, String toWhereTypeCode, EntityBean bean) {
        switch (toWhereTypeCode) {
            case JumpConts.IN_WEB.IN_WEB_2017:// 2017---资讯详情
                PrintLog.e(TAG, "toWhereType: " + toWhereTypeCode);

                // Each web case builds a fresh WebParams with a fixed title and the bean's
                // "address" as the URL. It then hands the params to its route path under the
                // "to_extra_params" extra; the two cases differ only in title and route.
                WebParams params = new WebParams();
                params.mTitle = "资讯详情";
                params.mWebUrl = bean.getString("address");
                ARouter.getInstance().build("/app/NewsDetail2Activity").withParcelable("to_extra_params", params).navigation(cxt);
                break;
            case JumpConts.IN_WEB.IN_WEB_2018:// 2018---问答详情
                PrintLog.e(TAG, "toWhereType: " + toWhereTypeCode);

                WebParams params2 = new WebParams();
                params2.mTitle = "问答详情";
                params2.mWebUrl = bean.getString("address");
                ARouter.getInstance().build("/app/AnswerDetail2Activity").withParcelable("to_extra_params", params2).navigation(cxt);
                break;
            default:
                AlertUtil.showToast("不支持的跳转类型：" + toWhereTypeCode);
                break;
        }
    }

    /**
     * 将跳转地址存入缓存的网页参数
     */
    private static void jumpOutFunction(Context cxt, EntityBean bean) {
        // 跳转参数：address---跳转地址
        CachePools.getParcelable(WebParams.class).mWebUrl = bean.getString("address");
    }
}
