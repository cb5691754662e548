/*
 * Builds the service base URLs from string resources through AppContext when the class first
 * loads, so the application context must exist before any field is touched. Several fields are
 * non-final and can be reassigned at runtime. Values derived from them, such as BaseUrl and
 * VFCODE_URL from BB_BASE, are computed once at load and do not follow later changes.
 */
package com.quarador.android.ouc.modulebase.common;

import com.quarador.android.ouc.modulebase.R;
import com.quarador.android.ouc.modulebase.appbase.AppContext;

public final class UrlConstants {


    public static String BB_DOMAIN = AppContext.get().getString(R.string.baseHttps);

    /**
     * Starts equal to BB_BASE_URL; only this non-final copy can change later, while BB_BASE_URL
     * keeps the value read at load.
     */
    public static String BB_BASE = AppContext.get().getString(R.string.baseHttps)
            + AppContext.get().getString(R.string.baseContext);

    public static final String BB_BASE_URL = AppContext.get().getString(R.string.baseHttps)
            + AppContext.get().getString(R.string.baseContext);

    //ouc的域名地址
    public static final String BB_OUC_BASE_URL = AppContext.get().getString(R.string.baseHttps)
            + "/OUCAPP";
    //BY 学习平台
    public static final String BY_URL = AppContext.get().getString(R.string.baseByUrl)
            + "/restservices/web";

    public static final String KCKP_URL = AppContext.get().getString(R.string.kckpUrl);

    /**
     * 基本域名
     */
    public static String BaseUrl = BB_BASE + "/restservices/bbapp/";
    /**
     * WEEX基本域名
     */
    public static String BaseSplatWeexUrl = AppContext.get().getString(R.string.splat);
    public static final String BxSplatWeexUrl = AppContext.get().getString(R.string.splat);
    public static final String OucSplatWeexUrl = AppContext.get().getString(R.string.oucSplat);

    /**
     * weex建议api
     */
    public static String BaseSplatUrlApi = "/restservices/api/";

    public final static String BaseWeexUpdataUrl = AppContext.get().getString(R.string.weexupdata);

    /**
     * Appends the path to the weexupdata resource, so it shares that host with BaseWeexUpdataUrl.
     */
    public final static String WeexOUCUrl = AppContext.get().getString(R.string.weexupdata) + "/restservices/oucweex";

    /**
     * 验证码地址
     */
    public static final String VFCODE_URL = BB_BASE + "/logic/va/05fe65fa035e4b3c88d1d696f5e5999e.jpg";

    /**
     * 在线考试域名
     */
    public static String BaseExamUrl = AppContext.get().getString(R.string.examOnlineServerUrl);
    /**
     * 网院直播静态资源
     */
    public static final String BxExamUrl = AppContext.get().getString(R.string.examOnlineServerUrl);
    /**
     * 管控在线考试直播静态资源
     */
    public static final String GkExamUrl = AppContext.get().getString(R.string.gkExamOnlineServerUrl);

    /**
     * 新域在线考试直播静态资源
     */
    public static final String HgExamUrl = AppContext.get().getString(R.string.hgExamOnlineServerUrl);

    /**
     * 试卷二维码地址
     */
    public static final String WxExamCodeUrl = AppContext.get().getString(R.string.wxExamCodeUrl);


    /**
     * Private constructor stops instantiation; everything is used through static fields.
     */
    private UrlConstants() {
    }
}
