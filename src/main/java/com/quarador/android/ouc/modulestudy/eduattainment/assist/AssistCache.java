/*
 * Marks sub-directory entries as completed inside a course's locally cached detail JSON. It reads
 * the cache entry, parses it with Gson, and lets AssistAdapter apply the cwid states to the
 * directory list. It then serializes the bean and overwrites the same entry.
 */
package com.quarador.android.ouc.modulestudy.eduattainment.assist;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.quarador.LEAP.Base.IO.JSONSerializer;
import com.quarador.android.ouc.modulestudy.eduattainment.courseadapter.AssistAdapter;
import com.quarador.android.ouc.modulestudy.mode.CourseTrainDirBean;

/**
 * 辅助课程缓存相关
 */

public final class AssistCache {

    /**
     * 同步更改本地缓存中 子目录的完成状态
     *
     * @param courseId 课程id
     * @param cwids    子目录完成状态
     * @return true 修改成功 false 修改失败
     */
    public static boolean updateCwidStateInCache(String courseId, int[] cwids) {
        // Any exception, such as malformed JSON or a null result or traindirstruct field, is
        // printed and the method returns false.
        try {
            //1.读取缓存
            String cache = CourseCache.cacheFromLocal(courseId, CourseCache.Flag.FLAG_FROM_COURSE_DETAIL);
            if (null == cache) return false;

            CourseTrainDirBean bean = new Gson().fromJson(cache, CourseTrainDirBean.class);
            //2.更新状态
            boolean updated = AssistAdapter.assistUpdateCacheCwidState(bean.result.traindirstruct.dirinfo, cwids);
            if (!updated) return false;

            //3.生成json并更新至缓存
            String json = JSONSerializer.getInstance().Serialize(bean);
            // An empty serialization leaves the old cache as it was and returns false. The return
            // value of cacheToLocal is not checked.
            if (!TextUtils.isEmpty(json)) {
                CourseCache.cacheToLocal(courseId, json, CourseCache.Flag.FLAG_FROM_COURSE_DETAIL);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
