/*
 * Route-registered entry into the Weex lesson pages. Each method except enterSplatModule first
 * overwrites the shared UrlConstants.BaseSplatWeexUrl, which later requests such as the periodic
 * user check read. It then builds an EntrySplatBefore for a page and runs its server permission
 * check. enterSplatModule keeps whatever base URL is already set and calls standardLink instead.
 */
package com.quarador.android.splatweex.app.initApp;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.quarador.android.ouc.modulebase.common.UrlConstants;
import com.quarador.android.ouc.modulestudy.mycousre.impl.IEnterSplatInit;
import com.quarador.android.splatweex.EntrySplatBefore;

@Route(path = "/app/SplatJumpHelper")
public class SplatJumpHelper implements IEnterSplatInit {
    @Override
    public void init(Context context) {

    }

    @Override
    public void enterSplat(Context context) {
        // The default lesson list always uses the fixed Bx base URL and replaces any earlier base
        // URL.
        UrlConstants.BaseSplatWeexUrl = UrlConstants.BxSplatWeexUrl;
        String page = "views/MyLesson.js";
        EntrySplatBefore entrance = new EntrySplatBefore(context, UrlConstants.BaseSplatWeexUrl, page);
        entrance.checkServerPermission();
    }

    @Override
    public void enterSplatCata(Context context, String catalogId, String baseUrl) {
        UrlConstants.BaseSplatWeexUrl = baseUrl;
        // No page is given here; the true flag and the catalog id select the catalog entry.
        EntrySplatBefore entrance = new EntrySplatBefore(context, UrlConstants.BaseSplatWeexUrl, true, catalogId);
        entrance.checkServerPermission();
    }

    @Override
    public void enterSplatDetail(Context context, String lessonId, String baseUrl) {
        String page = "views/Lesson.js";
        UrlConstants.BaseSplatWeexUrl = baseUrl;
        EntrySplatBefore entrance = new EntrySplatBefore(context, UrlConstants.BaseSplatWeexUrl, page, lessonId);
        entrance.checkServerPermission();
    }

    @Override
    public void enterSplatModule(Context context, String lessonId, String page) {
        // Relies on an earlier enter call having set BaseSplatWeexUrl, because it is not set here.
        EntrySplatBefore entrance = new EntrySplatBefore(context, UrlConstants.BaseSplatWeexUrl, page, lessonId);
        entrance.standardLink();
    }
}
