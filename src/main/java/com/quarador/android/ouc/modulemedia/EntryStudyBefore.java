/*
 * Guards and forwards study requests to EntryStudy, and wraps CatalogCache for checking, storing
 * and clearing the current catalog. Both entryStudy overloads refuse non-audio items while
 * background audio is playing. They then use the top Activity from AppStack as the context. The
 * String overload first parses JSON into VideoParams.
 */
package com.quarador.android.ouc.modulemedia;

import android.app.Activity;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.quarador.android.ouc.modulebase.utils.AppStack;
import com.quarador.android.ouc.modulebase.utils.JsonUtil;
import com.quarador.android.ouc.modulebase.utils.alert.AlertUtil;
import com.quarador.android.ouc.modulemedia.audio.weight.AudioFloatManager;
import com.quarador.android.ouc.modulemedia.params.VideoParams;
import com.quarador.android.ouc.modulemedia.video.cache.CatalogCache;

public class EntryStudyBefore {
    private static final String TAG = "EntryStudyBefore";
    private static final String CWTYPE_AUDIO = "15";

    public static boolean isCachedCurrentCataLogData() {
        return CatalogCache.isCachedCataLog();
    }

    public static void cacheCurrentCataLogData(String cacheData) {
        CatalogCache.cacheToLocal(cacheData);
    }

    /**
     * Empty input returns silently. JSON that parses to null shows a toast instead.
     */
    public static void entryStudy(String params) {
        if (TextUtils.isEmpty(params)) {
            return;
        }

        VideoParams mVideoParams = JsonUtil.fromJson(params, new TypeToken<VideoParams>() {
        }.getType());

        if (mVideoParams == null) {
            AlertUtil.showToast("VideoParams转换失败");
            return;
        }

        //后台播放音频,不允许进入学习界面
        if (!TextUtils.equals(mVideoParams.mCwidStyle, CWTYPE_AUDIO)
                && AudioFloatManager.currentBackgroungAudioPlayer()) {
            // Audio items ("15") skip this block, so they can start even while background audio
            // plays.
            AlertUtil.showToast("当前正在学习音频课件，请稍后再试...");
            return;
        }

        // If the stack has no Activity, the request is dropped without any message.
        Activity stackTop = AppStack.getInstance().getStackTop();
        if (stackTop != null) {
            EntryStudy.toStudy(stackTop, mVideoParams);
        }
    }

    /**
     * Same checks as the String overload without parsing, so mVideoParams must be non-null because
     * its style is read at once.
     */
    public static void entryStudy(VideoParams mVideoParams) {
        //后台播放音频,不允许进入学习界面
        if (!TextUtils.equals(mVideoParams.mCwidStyle, CWTYPE_AUDIO)
                && AudioFloatManager.currentBackgroungAudioPlayer()) {
            AlertUtil.showToast("当前正在学习音频课件，请稍后再试...");
            return;
        }

        Activity stackTop = AppStack.getInstance().getStackTop();
        if (stackTop != null) {
            EntryStudy.toStudy(stackTop, mVideoParams);
        }
    }

    public static void clearCurrentCataLogData() {
        CatalogCache.clear();
    }
}
