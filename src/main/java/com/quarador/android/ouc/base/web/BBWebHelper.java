/*
 * Maps a string key from BBWebBridge to a screen and starts it. jumpToActivity switches on the
 * key, adds the extras that some target screens read, and calls jump. jump stamps the bundle with
 * PAGE_NAME under FROM_PAGE and starts an explicit Intent. Keys without a case, and ZYRZ, start
 * nothing. TK also posts a HomeJumpLfEvent on the default EventBus after starting MainActivity.
 */
package com.quarador.android.ouc.base.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.quarador.android.tab.main.MainActivity;
import com.quarador.android.ouc.event.HomeJumpLfEvent;
import com.quarador.android.ouc.plugins.aboutme.ShareAPPActivity;
import com.quarador.android.ouc.plugins.aboutme.personalInfo.InputPersonActivity;
import com.quarador.android.ouc.plugins.aboutme.personalInfo.OpenLoginActivity;
import com.quarador.android.ouc.plugins.aboutme.personalInfo.PersonalExhibitionActivity;
import com.quarador.android.ouc.plugins.aboutme.personalInfo.change.ChangeInfoActivity;
import com.quarador.android.ouc.plugins.aboutme.personalInfo.product_show.AddProductShowActivity;
import com.quarador.android.ouc.plugins.home.revision.ConsultationActivity;
import com.quarador.android.ouc.plugins.home.revision.QuestionsActivity;
import com.quarador.android.ouc.plugins.vip.dailysign.DailySignActivity;
import com.quarador.android.thirdparty.by.activity.BYWebActivity;
import com.quarador.android.thirdparty.by.activity.ClientManagerActivity;
import com.quarador.android.thirdparty.by.activity.XQPCActivity;

import org.greenrobot.eventbus.EventBus;

public class BBWebHelper {

    /**
     * Every jump puts PAGE_NAME into the bundle under the key FROM_PAGE; both fields are non-final
     * statics, so reassigning either one changes what later jumps send.
     */
    public static String PAGE_NAME = "BBWebActivity";
    public static String FROM_PAGE = "from_page";

    public static void jumpToActivity(Activity activity, String title, Bundle bundle) {
        // A fresh Bundle lets the cases below add extras without null checks, while a caller's own
        // bundle is changed in place.
        if(bundle == null){
            bundle = new Bundle();
        }
        // title must not be null, because a switch on a null String throws NullPointerException.
        switch (title) {
            // 签到
            case BBWebBridge.MRQD:
                jump(activity, DailySignActivity.class, bundle);
                break;
            // 职业认证
            case BBWebBridge.ZYRZ:
                // ZYRZ matches but does nothing, so a toZYRZ call from the page has no visible
                // effect.
                break;
            // 实名认证
            case BBWebBridge.SFRZ:
                jump(activity, InputPersonActivity.class, bundle);
                break;
            // 拿出名片
            case BBWebBridge.NC:
                // NC and GRJJ open the same ChangeInfoActivity and differ only in the "type"
                // extra, 1 versus 6.
                bundle.putInt("type", 1);
                jump(activity, ChangeInfoActivity.class, bundle);
                break;
            // 个人简介
            case BBWebBridge.GRJJ:
                bundle.putInt("type", 6);
                jump(activity, ChangeInfoActivity.class, bundle);
                break;
            // 创品方案
            case BBWebBridge.CPFA:
                jump(activity, AddProductShowActivity.class, bundle);
                break;
            // 开通课堂大礼
            case BBWebBridge.KTKJDL:
                jump(activity, OpenLoginActivity.class, bundle);
                break;
            // 我的展示
            case BBWebBridge.ZYXFX:
                jump(activity, PersonalExhibitionActivity.class, bundle);
                break;
            // 保友展屏
            case BBWebBridge.BYZP:
                jump(activity, XQPCActivity.class, bundle);
                break;
            // 客户管理
            case BBWebBridge.KHGL:
                jump(activity, ClientManagerActivity.class, bundle);
                break;
            // 产品德品
            case BBWebBridge.CPDP:
                // CPDP, GSDP, BXAL and JHDB all open BYWebActivity and are told apart only by
                // EXTRA_PARAMS_TYPE, 3, 4, 5 and 6 respectively.
                bundle.putInt("EXTRA_PARAMS_TYPE", 3);
                jump(activity, BYWebActivity.class, bundle);
                break;
            // 公司德品
            case BBWebBridge.GSDP:
                bundle.putInt("EXTRA_PARAMS_TYPE", 4);
                jump(activity, BYWebActivity.class, bundle);
                break;
            // 保险案例
            case BBWebBridge.BXAL:
                bundle.putInt("EXTRA_PARAMS_TYPE", 5);
                jump(activity, BYWebActivity.class, bundle);
                break;
            // 计划对比
            case BBWebBridge.JHDB:
                bundle.putInt("EXTRA_PARAMS_TYPE", 6);
                jump(activity, BYWebActivity.class, bundle);
                break;
            case BBWebBridge.ZX:
                jump(activity, ConsultationActivity.class, bundle);
                break;
            case BBWebBridge.BBWD:
                jump(activity, QuestionsActivity.class, bundle);
                break;
            case BBWebBridge.YQHY:
                jump(activity, ShareAPPActivity.class, bundle);
                break;
            case BBWebBridge.TK:
                jump(activity, MainActivity.class, bundle);
                // EventBus.post is not sticky, so only subscribers already registered when this
                // line runs receive the event.
                EventBus.getDefault().post(new HomeJumpLfEvent("MRYL"));
                break;
        }
    }

    private static void jump(Context activity, Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(activity, cls);
        // jumpToActivity always passes a non-null bundle, because it creates a new one when it
        // receives null.
        bundle.putString(FROM_PAGE, PAGE_NAME);
        if (bundle != null) {
            // putExtras copies the bundle's entries into the Intent, so the target reads them from
            // its launching Intent's extras.
            intent.putExtras(bundle);
        }
        activity.startActivity(intent);
    }
}
