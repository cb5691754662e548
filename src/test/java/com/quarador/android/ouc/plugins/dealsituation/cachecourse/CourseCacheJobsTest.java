package com.quarador.android.ouc.plugins.dealsituation.cachecourse;

import static com.quarador.android.ouc.plugins.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.view.View;
import android.widget.ExpandableListView;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.quarador.android.ouc.R;
import com.quarador.android.ouc.modulebase.db.DBHelper;
import com.quarador.android.ouc.modulebase.model.UserInfor;
import com.quarador.android.ouc.modulestudy.mode.CatalogDownloadParams;
import com.quarador.filedownloader.DownloadService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.ArrayList;

import stubserver.StubServer;

/**
 * Course cache: picking sections of a chapter to download (the catalog's route), then the download
 * manager and the course's cache detail.
 */
@RunWith(RobolectricTestRunner.class)
public class CourseCacheJobsTest {
    @Rule
    public StubServer.Rule server = new StubServer.Rule();

    /** What the catalog hands the route for chapter d9 of course c9 (its video and its PDF). */
    private static CatalogDownloadParams chapter() {
        CatalogDownloadParams p = new CatalogDownloadParams();
        p.mCourseId = "c9";
        p.mCourseName = "学习方式";
        p.mTeacherName = "王老师";
        p.mDirid = "d9";
        p.mDiridName = "第一章 学习方式";
        p.mDownloadCwids = new ArrayList<>();
        for (String[] cw : new String[][]{{"s9v", "视频课件", "video"}, {"s9f", "讲义", "pdf"}}) {
            CatalogDownloadParams.DownLoadCwid d = new CatalogDownloadParams.DownLoadCwid();
            d.cwid = cw[0];
            d.name = cw[1];
            d.cwstyle = cw[2];
            d.pathno = "p9";
            p.mDownloadCwids.add(d);
        }
        return p;
    }

    @SuppressWarnings("unchecked")
    private static AddDownloadActivity openPicker() throws Exception {
        loginAs("student1", "abc12345");
        // the main screen starts the download service for the user; the storage is mounted
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        DownloadService.setUserid(UserInfor.getInstance().getUserid());
        Robolectric.buildService(DownloadService.class).create().startCommand(0, 1);
        Postcard card = ARouter.getInstance().build("/app/AddDownloadActivity").withParcelable("COURSE_BEAN", chapter());
        LogisticsCenter.completion(card);
        return start((Class<AddDownloadActivity>) card.getDestination(), new Intent().putExtras(card.getExtras()));
    }

    private static String downloadUrl(String cwid) {
        try (SQLiteDatabase db = new DBHelper(app()).getReadableDatabase();
             Cursor c = db.rawQuery("select downloadurl from downloaded_detail where userID = ? and cwID = ?",
                     new String[]{UserInfor.getInstance().getUserid(), cwid})) {
            return c.moveToNext() ? c.getString(0) : null;
        }
    }

    private static void tapRow(ExpandableListView elv, int flatPosition) {
        elv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        elv.layout(0, 0, 1080, 1920);
        elv.performItemClick(elv.getChildAt(flatPosition), flatPosition, 0);
        idle();
    }

    @Test
    public void pickSectionsToDownload() throws Exception {
        AddDownloadActivity a = openPicker();
        ExpandableListView elv = a.findViewById(R.id.adddownload_elv);
        StubServer.waitFor(() -> elv.getExpandableListAdapter() != null
                && elv.getExpandableListAdapter().getGroupCount() == 1 && elv.isGroupExpanded(0));
        assertEquals(2, elv.getExpandableListAdapter().getChildrenCount(0));

        tapRow(elv, 1);
        assertEquals("确定缓存(1)", text(a, R.id.adddownload_start_cache));
        tap(a, R.id.adddownload_start_cache);
        // on mobile data the user confirms first
        tapInDialog(R.id.text_confirm);
        StubServer.waitFor(() -> "成功添加至缓存列表".equals(toast()));

        String url = StubServer.base() + "/files/video/s9v.mp4";
        assertEquals(url, downloadUrl("s9v"));
        assertEquals("s9v", sent("bbt_course_sVideoPlayBeanByAndroid").get("cwid").getAsString());
        assertTrue(DownloadService.getDownloadManager().isHasAddedTask(url));
        File video = new File(com.quarador.android.ouc.modulebase.common.FolderConstants.VIDEO_DIR
                + "u1/c9/d9/s9v.mp4");
        assertTrue(StubServer.waitFor(() -> DownloadService.getDownloadManager().getProgress(url) == 100));
        assertEquals(64 * 1024, video.length());
        // the section now counts as cached: the button is back to its empty state
        assertEquals("确定缓存", text(a, R.id.adddownload_start_cache));
    }
}
