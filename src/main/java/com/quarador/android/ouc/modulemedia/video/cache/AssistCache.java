/*
 * Marks one course item in the cached course catalog as studied and passed. It reads the catalog
 * through CatalogCache, changes the matching node in memory, then serializes the whole catalog
 * with toString and writes it back via CatalogCache.cacheToLocal. The write happens only when a
 * node was actually changed.
 */
package com.quarador.android.ouc.modulemedia.video.cache;

import android.text.TextUtils;

import com.quarador.android.ouc.modulebase.utils.log.PrintLog;
import com.quarador.android.ouc.modulemedia.model.CataLogTrainDirBean;

import java.util.List;

/**
 * 辅助更新缓存所用
 */

public class AssistCache
{
    private final static String TAG = "AssistCache";

    /**
     * 更新缓存目录中当前课件节点的状态，修改成功后重新写入缓存。
     */

    public static boolean updateCwidStateInCache(String mComFrom, String mCwid)
    {
        // A null catalog or a null result throws inside the try below and is reported as false.
        CataLogTrainDirBean cataLog = CatalogCache.getCatalog(mComFrom);

        boolean isSuccess = false;
        try
        {
            // Only the nextnodeinfo list directly under traindirstruct is searched.
            isSuccess = updateCwidStateInMemory(cataLog.result.traindirstruct, mCwid);
            if (isSuccess)
            {
                // The stored string is parsed back by Gson in CatalogCache.cacheFromLocal, so
                // toString must yield JSON that maps onto CataLogTrainDirBean.
                String catalogJson = cataLog.toString();
                CatalogCache.cacheToLocal(catalogJson);
                isSuccess = true;
            }
        } catch (Exception e)
        {
            isSuccess = false;
            PrintLog.printStackTrace(e);
        }

        return isSuccess;
    }

    /**
     * 修改 traindirstruct 中的课件 -- 判断cwid并修改状态
     *
     * @param dirstruct
     * @param mCwid
     * @return true 修改完成; false 未作修改
     */
    private static boolean updateCwidStateInMemory(CataLogTrainDirBean.Traindirstruct dirstruct, String mCwid)
    {
            /*          check code                 */
        if (dirstruct == null)
        {
            return false;
        }

        List<CataLogTrainDirBean.Nextnodeinfo> list = dirstruct.nextnodeinfo;
        if (list == null)
        {
            return false;
        }

        // An empty cwid can match no node, so the method returns false without looping.
        if (TextUtils.isEmpty(mCwid))
        {
            return false;
        }
            /*          update code                 */
        int count = list.size();
        for (CataLogTrainDirBean.Nextnodeinfo node : list)
        {
            if (node == null)
            {
                continue;
            }

            String flag = node.flag;
            // flag 为 2 或 3 的节点不修改状态
            if ("2".equals(flag) || "3".equals(flag))
            {
                continue;
            }

            if (TextUtils.equals(mCwid, node.cwid))
            {
                /*********** 修改 状态 ****/
                node.isstudying = true;// isstudying: 学习中
                // Items with questions (hasqa) only get videopass, and isfinish keeps its old
                // value. Items without questions are also marked finished.
                if (node.hasqa)
                {
                    node.videopass = true;
                } else
                {
                    node.videopass = true;
                    node.isfinish = true;
                }
                // Stops at the first match, so later nodes with the same cwid are left unchanged.
                return true;
            }
        }

        return false;
    }
}
