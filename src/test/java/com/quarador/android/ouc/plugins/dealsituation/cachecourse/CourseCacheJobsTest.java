package com.quarador.android.ouc.plugins.dealsituation.cachecourse;

import static com.quarador.android.ouc.plugins.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonParser;
import com.quarador.android.ouc.R;
import com.quarador.android.ouc.modulebase.common.FolderConstants;
import com.quarador.android.ouc.modulebase.db.DBHelper;
import com.quarador.android.ouc.modulebase.model.UserInfor;
import com.quarador.android.ouc.modulestudy.mode.CatalogDownloadParams;
import com.quarador.android.ouc.modulestudy.mode.VideoParams;
import com.quarador.android.ouc.modulestudy.eduattainment.video2.params.VideoConsts;
import com.quarador.filedownloader.DownloadService;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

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

    private static final File VIDEO = new File(FolderConstants.VIDEO_DIR + "u1/c9/d9/s9v.mp4");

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

    /** Ticks the video section and confirms; waits until its download is done. */
    private static String cacheTheVideo(AddDownloadActivity a) {
        ExpandableListView elv = a.findViewById(R.id.adddownload_elv);
        assertTrue(StubServer.waitFor(() -> elv.getExpandableListAdapter() != null
                && elv.getExpandableListAdapter().getGroupCount() == 1 && elv.isGroupExpanded(0)));
        assertEquals(2, elv.getExpandableListAdapter().getChildrenCount(0));

        tapRow(elv, 1);
        assertEquals("确定缓存(1)", text(a, R.id.adddownload_start_cache));
        tap(a, R.id.adddownload_start_cache);
        // on mobile data the user confirms first
        tapInDialog(R.id.text_confirm);
        assertTrue(StubServer.waitFor(() -> "成功添加至缓存列表".equals(toast())));
        String url = StubServer.base() + "/files/video/s9v.mp4";
        assertTrue(StubServer.waitFor(() -> DownloadService.getDownloadManager().getProgress(url) == 100));
        return url;
    }

    @Test
    public void pickSectionsToDownload() throws Exception {
        AddDownloadActivity a = openPicker();
        String url = cacheTheVideo(a);
        assertEquals(url, downloadUrl("s9v"));
        assertEquals("s9v", sent("bbt_course_sVideoPlayBeanByAndroid").get("cwid").getAsString());
        assertEquals(64 * 1024, VIDEO.length());
        // the section now counts as cached: the button is back to its empty state
        assertEquals("确定缓存", text(a, R.id.adddownload_start_cache));
    }

    /** The handout's play info lists no video: the video picked with it is cached, and the pass ends. */
    @Test
    public void sectionWithoutVideoEndsThePass() throws Exception {
        server.state().addRecord("videoplay", JsonParser.parseString("{\"cwid\": \"s9f\", \"courseid\": \"c9\","
                + " \"isvideoinfonormal\": true, \"videoinfo\": {\"cwnodeinfo\": {\"pathno\": \"p9\"}, \"videoattr\": {\"videomain\": []}},"
                + " \"studyrecordinfo\": {\"id\": \"r9f\", \"effecttime\": 0.0, \"studentno\": \"s9001\"}}").getAsJsonObject());
        AddDownloadActivity a = openPicker();
        ExpandableListView elv = a.findViewById(R.id.adddownload_elv);
        assertTrue(StubServer.waitFor(() -> elv.getExpandableListAdapter() != null && elv.isGroupExpanded(0)));
        tap(a, R.id.adddownload_check_all);
        tap(a, R.id.adddownload_start_cache);
        tapInDialog(R.id.text_confirm);
        assertTrue(StubServer.waitFor(() -> "成功添加至缓存列表".equals(toast())));
        assertEquals(StubServer.base() + "/files/video/s9v.mp4", downloadUrl("s9v"));
        assertEquals("s9f", sent("bbt_course_sVideoPlayBeanByAndroid").get("cwid").getAsString());
        // nothing is left selected to be asked for again
        assertEquals("确定缓存", text(a, R.id.adddownload_start_cache));
    }

    /** The picker opened without a chapter: select all has nothing to select. */
    @Test
    public void selectAllWithoutAChapter() throws Exception {
        loginAs("student1", "abc12345");
        AddDownloadActivity a = start(AddDownloadActivity.class);
        String label = text(a, R.id.adddownload_check_all);
        tap(a, R.id.adddownload_check_all);
        assertEquals(label, text(a, R.id.adddownload_check_all));
    }

    /** Caches the video, then opens the manager through the picker's download button. */
    private static DownloadedManageActivity openManager() throws Exception {
        AddDownloadActivity picker = openPicker();
        cacheTheVideo(picker);
        tap(picker, R.id.bb_toolbar_right_rl);
        return start(DownloadedManageActivity.class, next(picker));
    }

    @Test
    public void downloadManagerAndCourseDetail() throws Exception {
        // the manager: the course with its one cached section
        DownloadedManageActivity manager = openManager();
        ListView courses = manager.findViewById(R.id.lfview_downloadedmanage_lv);
        assertTrue(StubServer.waitFor(() -> courses.getAdapter() != null && courses.getAdapter().getCount() == 1));
        courses.performItemClick(null, 0, 0);
        Intent detailIntent = next(manager);
        assertEquals("c9", detailIntent.getStringExtra("COURSEID"));

        DownloadedDetailLFView detail = start(DownloadedDetailLFView.class, detailIntent);
        ListView rows = detail.findViewById(R.id.lfview_downloadeddetail_lv);
        assertTrue(StubServer.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 2));
        // the cached section plays offline once the server says the course may still be studied
        rows.performItemClick(null, 1, 0);
        assertEquals("c9", sent("bbt_course_sTrainResDirStructBean").get("courseid").getAsString());
        Intent player = next(detail);
        assertEquals("s9v", ((VideoParams) player.getParcelableExtra(VideoConsts.VIDEO_PARAMS_PARCELABLE)).mCwid);

        // delete mode: select all, delete, confirm; the row and the file go
        tap(detail, R.id.bb_toolbar_right_rl_tv);
        tap(detail, R.id.lfview_downloadeddetail_check_all);
        tap(detail, R.id.lfview_downloadeddetail_delete);
        tapInDialog(R.id.dialog_clearcw_confirm);
        assertTrue(StubServer.waitFor(() -> downloadUrl("s9v") == null && !VIDEO.exists()));
    }

    @Test
    public void selectAllTogglesWithTheCount() throws Exception {
        AddDownloadActivity a = openPicker();
        ExpandableListView elv = a.findViewById(R.id.adddownload_elv);
        assertTrue(StubServer.waitFor(() -> elv.getExpandableListAdapter() != null && elv.isGroupExpanded(0)));
        tap(a, R.id.adddownload_check_all);
        assertEquals("确定缓存(2)", text(a, R.id.adddownload_start_cache));
        assertEquals("取消全选", text(a, R.id.adddownload_check_all));
        // unticking one section turns the button back to "select all"
        tapRow(elv, 2);
        assertEquals("确定缓存(1)", text(a, R.id.adddownload_start_cache));
        assertEquals("全选", text(a, R.id.adddownload_check_all));
        tap(a, R.id.adddownload_check_all);
        assertEquals("确定缓存(2)", text(a, R.id.adddownload_start_cache));
        tap(a, R.id.adddownload_check_all);
        assertEquals("确定缓存", text(a, R.id.adddownload_start_cache));
        assertTrue(!a.findViewById(R.id.adddownload_start_cache).isClickable());
    }

    /** The course's sections that are not downloaded yet (rows without a file), then its detail screen. */
    private static DownloadedDetailLFView openDetail(String... cwids) throws Exception {
        loginAs("student1", "abc12345");
        DownloadService.setUserid(UserInfor.getInstance().getUserid());
        Robolectric.buildService(DownloadService.class).create().startCommand(0, 1);
        try (SQLiteDatabase db = new DBHelper(app()).getWritableDatabase()) {
            for (int i = 0; i < cwids.length; i++) {
                ContentValues v = new ContentValues();
                v.put("userID", "u1");
                v.put("courseID", "c7");
                v.put("courseName", "保险基础");
                v.put("cwID", cwids[i]);
                v.put("position", i);
                v.put("downloadurl", StubServer.base() + "/files/video/" + cwids[i] + ".mp4");
                v.put("cachepath", FolderConstants.VIDEO_DIR + "u1/c7/d7/" + cwids[i] + ".mp4");
                db.insert("downloaded_detail", null, v);
            }
        }
        return start(DownloadedDetailLFView.class, new Intent().putExtra("COURSEID", "c7"));
    }

    /** A course without rows: the title is read as empty, and the screen closes. */
    @Test
    public void detailOfACourseWithoutRows() throws Exception {
        List<Throwable> errors = new ArrayList<>();
        RxJavaPlugins.setErrorHandler(errors::add);
        try {
            DownloadedDetailLFView detail = openDetail();
            assertTrue(StubServer.waitFor(detail::isFinishing));
            assertEquals(new ArrayList<>(), errors);
        } finally {
            RxJavaPlugins.setErrorHandler(null);
        }
    }

    /** Sections registered with the manager start paused: the bar offers to start them all. */
    @Test
    public void pausedSectionsOfferStartAll() throws Exception {
        DownloadedDetailLFView detail = openDetail("s7a");
        ListView rows = detail.findViewById(R.id.lfview_downloadeddetail_lv);
        assertTrue(StubServer.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 2));
        assertEquals("全部开始", text(detail, R.id.lfview_downloadeddetail_tvplay));
    }

    /** After a delete the rows load again; a row tapped meanwhile is still the row shown. */
    @Test
    public void rowTappedWhileTheDetailReloads() throws Exception {
        DownloadedDetailLFView detail = openDetail("s7a", "s7b");
        ListView rows = detail.findViewById(R.id.lfview_downloadeddetail_lv);
        assertTrue(StubServer.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 3));
        tap(detail, R.id.bb_toolbar_right_rl_tv);
        rows.performItemClick(null, 0, 0);
        tap(detail, R.id.lfview_downloadeddetail_delete);
        tapInDialog(R.id.dialog_clearcw_confirm);
        assertTrue(StubServer.waitFor(() -> !detailThread(null)));
        // the reload's thread is held where it first posts to the main thread
        synchronized (Looper.getMainLooper().getQueue()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            assertTrue(StubServer.waitFor(() -> detailThread(Thread.State.BLOCKED)));
            rows.performItemClick(null, 1, 0);
        }
        assertTrue(StubServer.waitFor(() -> rows.getAdapter().getCount() == 2));
    }

    /** Whether a thread of the detail screen runs (in the given state, if one is given). */
    private static boolean detailThread(Thread.State state) {
        for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
            for (StackTraceElement e : t.getValue()) {
                if (e.getClassName().startsWith(DownloadedDetailLFView.class.getName() + "$")
                        && (state == null || t.getKey().getState() == state)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** A download that ends while the manager's list loads reloads it; the two loads overlap. */
    @Test
    public void managerKeepsItsCourseWhenReloadsOverlap() throws Exception {
        DownloadedManageActivity manager = openManager();
        ListView courses = manager.findViewById(R.id.lfview_downloadedmanage_lv);
        ThreadPoolExecutor io = (ThreadPoolExecutor) Executors.newFixedThreadPool(4);
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.from(io));
        try {
            for (int k = 0; k < 40; k++) {
                for (int n = 0; n < 4; n++) {
                    manager.getDataFromDB(false);
                }
                assertTrue(StubServer.waitFor(() -> io.getCompletedTaskCount() == io.getTaskCount()));
                idle();
                assertEquals(View.VISIBLE, courses.getVisibility());
            }
        } finally {
            RxJavaPlugins.setIoSchedulerHandler(null);
            io.shutdown();
        }
    }
}
