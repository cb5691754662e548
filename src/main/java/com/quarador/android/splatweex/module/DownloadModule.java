/*
 * Weex module that opens the course download and cache screens through implicit intents.
 * jumpToDownloadCourseWithCourseId gathers the distinct course ids of all stored DownloadInfo rows
 * and sends them joined by semicolons, or an empty string when there are none.
 * jumpToCacheCourseDetailWithCourseId packs the course fields, the student number and the card
 * number into a VideoParams for the cache screen.
 */
package com.quarador.android.splatweex.module;

import android.content.Intent;

import com.quarador.android.ouc.modulebase.appbase.AppContext;
import com.quarador.android.ouc.modulebase.model.UserInfor;
import com.quarador.android.ouc.modulemedia.params.VideoParams;
import com.quarador.android.splat.download.model.dao.DownloadInfoDao;
import com.quarador.android.splat.download.view.DownloadInfo;
import com.quarador.android.splatweex.mode.SPlatUserInfor;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class DownloadModule extends WXModule {

    private static final String TAG = "DownloadModule";

    /**
     * Scratch lists kept between calls. Both are cleared before each fill so ids from an earlier
     * call do not carry over.
     */
    private List<String> idList = new ArrayList<>();
    private List<String> list = new ArrayList<>();
    private String courseids;

    @JSMethod(uiThread = true)
    public void jumpToDownloadCourseWithCourseId(String courseid) {
        List<DownloadInfo> infoList = DownloadInfoDao.getInstance(AppContext.get()).queryAllInfo();
        if (infoList != null && infoList.size() > 0) {
            idList.clear();
            //获取所有课程Id
            for (int x = 0; x < infoList.size(); x++) {
                String id = infoList.get(x).courseid;
                idList.add(id);
            }

            //去掉重复课程id
            HashSet set = new HashSet(idList);
            list.clear();
            list.addAll(set);

            StringBuilder stringBuilder = new StringBuilder();

            // A single id is used as it is. The loop joins two or more ids with ";" and adds no
            // trailing separator.
            if (list.size() == 1) {
                courseids = list.get(0);
            } else {
                for (int i = 0; i < list.size(); i++) {
                    if (i != list.size() - 1) {
                        stringBuilder.append(list.get(i));
                        stringBuilder.append(";");
                    } else {
                        stringBuilder.append(list.get(i));
                    }
                }
                courseids = stringBuilder.toString();
            }

            Intent mDownloadIntent = new Intent();
            mDownloadIntent.setAction("com.splat.course.bb.download");
            mDownloadIntent.addCategory(Intent.CATEGORY_DEFAULT);
            mDownloadIntent.putExtra("courseids", courseids);
            mWXSDKInstance.getContext().startActivity(mDownloadIntent);
        } else {
            // With no stored downloads, the same screen is still opened with an empty courseids
            // extra.
            Intent mDownloadIntent = new Intent();
            mDownloadIntent.setAction("com.splat.course.bb.download");
            mDownloadIntent.addCategory(Intent.CATEGORY_DEFAULT);
            mDownloadIntent.putExtra("courseids", "");
            mWXSDKInstance.getContext().startActivity(mDownloadIntent);
        }
    }

    /**
     * 去具体课程缓存界面
     */
    @JSMethod(uiThread = true)
    public void jumpToCacheCourseDetailWithCourseId(String courseid,String couserTitle,String courseIcon,String bmh) {
        //跳去课程缓存界面
        Intent mCourseIntent = new Intent();
        mCourseIntent.setAction("com.splat.course.bb.cache");
        mCourseIntent.addCategory(Intent.CATEGORY_DEFAULT);
        // setPackage limits the intent to this app's own activities, unlike the download intent.
        mCourseIntent.setPackage(mWXSDKInstance.getContext().getPackageName());

        VideoParams mParams = new VideoParams();
        mParams.mCourseId = courseid;
        mParams.mCourseTitle = couserTitle;
        mParams.mCourseIcon = courseIcon;
        mParams.mStudentNo = bmh;

        SPlatUserInfor.getInstance().getUserBean();

        // The card number comes from UserInfor and is also sent on its own as the cardno extra.
        mParams.cardNo = UserInfor.getInstance().getUsersfzh();

        mCourseIntent.putExtra("videoParams", mParams);
        mCourseIntent.putExtra("cardno",mParams.cardNo);
        mWXSDKInstance.getContext().startActivity(mCourseIntent);
    }
}
