/*
 * Marks one courseware entry as watched inside the cached catalog and saves the change. The
 * catalog comes from CatalogCache, memory first and then the local store. The returned object is
 * edited in place and then written back as JSON, so the in-memory copy and the stored copy both
 * carry the new state.
 */
package com.quarador.android.ouc.modulestudy.educontinuing.assist;

import android.text.TextUtils;

import com.quarador.android.ouc.modulebase.utils.JsonUtil;
import com.quarador.android.ouc.modulebase.utils.log.PrintLog;
import com.quarador.android.ouc.modulestudy.mode.CataLogTrainDirBean;

import java.util.List;

public class AssistCache {

    private static final String TAG = "AssistCache";
    /**
     * 更新缓存中目录状态
     */
    public static boolean updateCwidStateInCache(String key, String cwid) {
        CataLogTrainDirBean catalog = CatalogCache.getCatalog(key);
        // A missing catalog or result makes the field access throw. The exception is logged and
        // false is returned.
        try {
            boolean updated = updateCwidStateInMemory(catalog.result.traindirstruct, cwid);
            if (updated) {
                // The catalog is saved under the same key it was read with.
                CatalogCache.cacheToLocal(key, JsonUtil.toJson(catalog));
            }

            return updated;

        } catch (Exception e) {
            PrintLog.printStackTrace(e);
        }
        return false;
    }

    private static boolean updateCwidStateInMemory(CataLogTrainDirBean.Traindirstruct traindirstruct, String cwid) {
        if (null == traindirstruct) {
            return false;
        }

        List<CataLogTrainDirBean.Nextnodeinfo> nextnodeinfo = traindirstruct.nextnodeinfo;
        if (null == nextnodeinfo || TextUtils.isEmpty(cwid)) {
            return false;
        }

        nextnodeinfo.size();

        // Only the top-level node list is searched, and the first match ends the loop.
        for (CataLogTrainDirBean.Nextnodeinfo info : nextnodeinfo) {
            if (null == info) {
                continue;
            }

            String flag = info.flag;

            // Nodes flagged "2" or "3" are never updated, even if their cwid matches.
            if ("2".equals(flag) || "3".equals(flag)) {
                continue;
            }

            if (TextUtils.equals(cwid, info.cwid)) {
                // When questions are attached, only videopass is set and isfinish keeps its value.
                // Without questions the entry is also marked finished.
                if (info.hasqa) {
                    info.videopass = true;
                } else {
                    info.videopass = true;
                    info.isfinish = true;
                }

                return true;
            }
        }

        return false;
    }
}
