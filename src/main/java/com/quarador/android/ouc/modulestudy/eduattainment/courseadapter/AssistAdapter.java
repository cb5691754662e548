/*
 * Static helpers over a course directory list of Dirinfo groups holding Nextnodeinfo items, where
 * an item is addressed by a two-int position {group index, item index}. A position is found either
 * by cwid or as the first unfinished item. assistGenerateVideoParams stores it in VideoParams, and
 * assistUpdateCwidState later uses it to mark that item in memory. The searches count from one
 * while walking and subtract one on a hit; null or itemless groups still advance the group count,
 * so the count matches the list position.
 */
package com.quarador.android.ouc.modulestudy.eduattainment.courseadapter;

import com.quarador.android.ouc.modulebase.utils.log.PrintLog;
import com.quarador.android.ouc.modulestudy.mode.CourseTrainDirBean;
import com.quarador.android.ouc.modulestudy.mode.VideoParams;

import java.util.List;

public final class AssistAdapter
{

    private static final String	TAG	= "AssistAdapter";

    /**
     * 获取播放的cwid在适配器中位置
     * 
     * @param dirinfo
     */
    public static int[] assistGetCwidInAdapterIndex(List<CourseTrainDirBean.Dirinfo> dirinfo, String cwidInfo)
    {
        int i = 0; // 如有其他布局 则 -1
        for (CourseTrainDirBean.Dirinfo dir : dirinfo)
        {
            i++;// 如有其他布局 则1 -2
            if (dir == null || dir.nextnodeinfo == null)
            { continue; }
            int j = 0;
            for (CourseTrainDirBean.Nextnodeinfo nextnodeinfo : dir.nextnodeinfo)
            {
                j++;
                if (cwidInfo.equals(nextnodeinfo.cwid))
                {
                    i--;
                    j--;
                    return new int[] { i, j };
                }
            }
        }
        return null;
    }

    /**
     * 获取按钮点击的参数实体
     * 
     * @param cwid
     * @param mCwidLocal
     *            记录cwid应该出现在列表的位置
     * @return
     */
    public static VideoParams assistGenerateVideoParams(CourseTrainDirBean.Nextnodeinfo cwid, int[] mCwidLocal)
    {
        VideoParams params = new VideoParams();
        params.mCwidName = cwid.name;
        params.mCwid = cwid.cwid;
        params.mPathNo = cwid.pathno;
        params.mCwidStyle = cwid.cwstyle;
        params.mDataNet = false;
        params.mHasqa = cwid.hasqa;
        params.mFinish = cwid.isfinish;
        params.mVideopass = cwid.videopass;
        params.mCwidLocal = mCwidLocal;
        if ("test".equals(cwid.cwstyle))
        {
            params.istest = cwid.istest;
            params.recordid = cwid.recordid;
        }
        return params;
    }

    /**
     * 开始播放第一个未完成的cwid
     * 
     * @param mDatas
     * @return
     */
    public static VideoParams assistStartNoFinishCwid(List<CourseTrainDirBean.Dirinfo> mDatas)
    {
        int[] mCwidLocal = new int[2];
        CourseTrainDirBean.Nextnodeinfo data = assistGetFirstNopassCwid(mDatas, mCwidLocal);
        // When every item is finished, the search leaves mCwidLocal holding counts rather than a
        // position, so it is reset to {0, 0}, the first item of the first group; this needs a
        // non-empty list whose first group has items.
        if (data == null)
        {
            CourseTrainDirBean.Dirinfo dirinfo = mDatas.get(0);
            if (dirinfo == null || dirinfo.nextnodeinfo == null)
                return null;
            data = dirinfo.nextnodeinfo.get(0);
            mCwidLocal[0] = 0;
            mCwidLocal[1] = 0;
        }
        return assistGenerateVideoParams(data, mCwidLocal);
    }

    /**
     * 获取第一个未通过测评的cwid
     * 
     * @param mDatas
     * @return
     */
    public static CourseTrainDirBean.Nextnodeinfo assistGetFirstNopassCwid(List<CourseTrainDirBean.Dirinfo> mDatas,
                                                                            int[] cwidLocal)
    {
        // Finds the first item whose isfinish is false; cwidLocal must start at {0, 0}. Example:
        // group 0 has two finished items and group 1 opens with an unfinished one, so cwidLocal
        // goes {1, 2}, then {2, 0}, then {2, 1}, and is returned as {1, 0}.
        for (CourseTrainDirBean.Dirinfo data : mDatas)
        {
            cwidLocal[0]++;
            cwidLocal[1] = 0;
            if (data == null || data.nextnodeinfo == null)
                continue;
            for (CourseTrainDirBean.Nextnodeinfo c : data.nextnodeinfo)
            {
                cwidLocal[1]++;
                if (!c.isfinish)
                {
                    cwidLocal[0]--;
                    cwidLocal[1]-- ;
                    return c;
                }
            }
        }
        return null;
    }

    /**
     * 直接更新内存中的数据状态
     * 更新CourseTrainDirBean中对应cwid的状态
     * 
     * @param dirinfo
     * @param cwidLocalIndex
     */
    public static boolean assistUpdateCwidState(List<CourseTrainDirBean.Dirinfo> dirinfo, int[] cwidLocalIndex)
    {
        // Returns false and logs a code from "0" to "5" when the group or item index is past the
        // end, the group or item is null, the group has no item list, or the item is already
        // finished; the last check keeps finishedcwcount from rising twice for one item.
        int dirPosition = cwidLocalIndex[0];
        int nodePosition = cwidLocalIndex[1];
        if (dirPosition > (dirinfo.size() - 1))
        {
            PrintLog.e(TAG, "0");
            return false;
        }
        CourseTrainDirBean.Dirinfo oldBean = dirinfo.get(dirPosition);
        if (oldBean == null)
        {
            PrintLog.e(TAG, "1");
            return false;
        }
        List<CourseTrainDirBean.Nextnodeinfo> nextnodeinfo = oldBean.nextnodeinfo;
        if (nextnodeinfo == null)
        {
            PrintLog.e(TAG, "2");
            return false;
        }
        if (nodePosition > (nextnodeinfo.size() - 1))
        {
            PrintLog.e(TAG, "3");
            return false;
        }
        CourseTrainDirBean.Nextnodeinfo bean = nextnodeinfo.get(nodePosition);
        if (bean == null)
        {
            PrintLog.e(TAG, "5");
            return false;
        }
        if (bean.isfinish)
        {
            PrintLog.e(TAG, "4");
            return false;
        }
        // An item with exercises (hasqa) only gets videopass and stays unfinished; an item without
        // them is marked finished and counted in its group.
        if (bean.hasqa)
        {
            bean.videopass = true;
        }
        else
        {
            bean.videopass = true;
            bean.isfinish = true;
            oldBean.finishedcwcount++ ;
        }
        return true;
    }


    /**
     * 直接更新内存中的数据状态
     * 更新CourseTrainDirBean中对应cwid的状态
     * 
     * @param adapterIndex
     */
    public static boolean assistUpdateCacheCwidState(List<CourseTrainDirBean.Dirinfo> dirinfo, int[] adapterIndex)
    {
        return assistUpdateCwidState(dirinfo, adapterIndex);
    }
}
