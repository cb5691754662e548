/*
 * Holds addresses of Weex JS bundle pages. Only JS_PAGE_PATH is public; it currently equals
 * SPLAT_JSPAGE_PATH, so pointing it at another private constant changes which bundle address
 * callers get.
 */
package com.quarador.android.splatweex.common;

public final class JSPageConsts {
    private static final String SPLAT_JSPAGE_PATH   = "https://dev.host.example/API/weex_by_exchange/dist/views/index.js";
    private static final String PM_DEBUG_JSPAGE_PATH  	= "https://dev.host.example/API/PMSPlat/dist/views/index.js";
    private static final String CHINA_SOCIAL_JSPAGE_PATH  	= "https://dev.host.example/API/china_social/dist/views/index.js";
    private static final String PM_RELEASE_JSPAGE_PATH 	= "https://study.host.example/PMStudy/LEAP/STUDYWeb/WEEX/dist/views/index.js";
    public static final String JS_PAGE_PATH         = SPLAT_JSPAGE_PATH;
}
