/*
 * Gives Weex JavaScript entry points for the course study flow: posting refresh events, opening a
 * course detail page, starting study, and managing the catalog data cached by EntryStudyBefore.
 * Each method runs on the UI thread. The cached catalog data is cleared when the hosting activity
 * is destroyed, so it does not carry over to a later page.
 */
package com.quarador.android.splatweex.module;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quarador.android.ouc.modulebase.component.ievent.Event;
import com.quarador.android.ouc.modulebase.component.ievent.method.Npnr;
import com.quarador.android.ouc.modulemedia.EntryStudyBefore;
import com.quarador.android.ouc.modulemedia.splatdetail.CourseDetailActivity4;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

/**
 * 学习目录
 */
public final class BYStudyModule extends WXModule {
    @JSMethod(uiThread = true)
    public void refreshCourseDetail() {
        // Two separate events are posted, each with its own target and action string, so both
        // targets named here get a refresh request.
        Npnr request = new Npnr(
                "CatalogDetailActivity" ,
                "refush_catalog_detail");
        Event.getDefault().preformEvent(request);

        Npnr request2 = new Npnr(
                "CourseDetailActivity4" ,
                "refush_catalog_detail3");
        Event.getDefault().preformEvent(request2);
    }

    @JSMethod(uiThread = true)
    public void jumpToDetail(String data) {
        JSONObject jsonObject = (JSONObject)JSON.parse(data);
        // Only the courseid field is read. The page is opened from the Weex instance's context,
        // with the boolean argument fixed to false.
        CourseDetailActivity4.entry(mWXSDKInstance.getContext(),
                jsonObject.getString("courseid"), false);
    }

    @JSMethod(uiThread = true)
    public void toStudy(String data) {
        // Null or empty data is ignored rather than forwarded.
        if (TextUtils.isEmpty(data)) return;
        EntryStudyBefore.entryStudy(data);
    }

    /**
     * 是否已经缓存了目录详情数据
     */
    @JSMethod(uiThread = true)
    public void isCachedCurrentCourse(JSCallback callback) {
        // The answer is sent to JavaScript as 1 or 0 rather than a boolean.
        callback.invoke(EntryStudyBefore.isCachedCurrentCataLogData() ? 1 : 0);
    }

    /**
     * 缓存学习文件信息
     * @param data data
     */
    @JSMethod(uiThread = true)
    public void cacheCurrentCoruseData(String data) {
        EntryStudyBefore.cacheCurrentCataLogData(data);
    }

    /**
     * 清除缓存的目录详情数据
     */
    @JSMethod(uiThread = true)
    public void clearCurrentCataLogData() {
        EntryStudyBefore.clearCurrentCataLogData();
    }

    @Override
    public void onActivityDestroy() {
        // Cleared before calling super, so cached catalog data does not outlive the activity
        // hosting this module.
        EntryStudyBefore.clearCurrentCataLogData();
        super.onActivityDestroy();
    }
}
