package com.quarador.android.splat.download.view;

import static com.quarador.android.ouc.plugins.Screens.tapInDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quarador.android.ouc.modulemedia.params.VideoParams;
import com.quarador.android.ouc.modulemedia.splatdetail.cwidsplatdetail.CatalogDetailActivity4;
import com.quarador.android.ouc.modulestudy.StudyTests;
import com.quarador.android.ouc.modulestudy.mode.CataLog;
import com.quarador.android.splat.download.R;
import com.quarador.android.splat.download.internal.DownLoader;
import com.quarador.android.splat.download.internal.DownloaderService;
import com.quarador.android.splat.download.model.dao.DownloadInfoDao;
import com.quarador.android.splat.download.view.download.AlreadyCacheAdapter;
import com.quarador.android.splat.download.view.download.DownloadCourseActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.util.List;

import stubserver.StubServer;

/**
 * Caching a course for offline study: the catalog page's download entry opens the cache screen,
 * which lists the course's video and PDF coursewares; a tap on one downloads it through the
 * download service and keeps it as downloaded, and the course shows among the cached ones.
 */
@RunWith(RobolectricTestRunner.class)
public class CacheCourseTest {

    @Rule
    public StubServer.Rule server = new StubServer.Rule();

    @Test
    public void downloadsACoursewareFromTheCatalog() throws Exception {
        Application app = StudyTests.app();
        // on wifi: the system's sticky connectivity broadcast reaches every receiver registered later
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        DownloaderService service = Robolectric.buildService(DownloaderService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownloaderService.class),
                service.onBind(new Intent()));

        CataLog catalog = new CataLog();
        catalog.mCourseId = "c1";
        catalog.mCourseName = "保险基础知识";
        catalog.mStudentno = "s1001";
        catalog.mDirid = "d1";
        catalog.mDiridName = "第一章 保险概述";
        catalog.mIsAbleStudy = true;
        catalog.mIsDownLoad = true;
        Intent chapter = new Intent(app, CatalogDetailActivity4.class).putExtra("address", catalog);
        CatalogDetailActivity4 page = Robolectric.buildActivity(CatalogDetailActivity4.class, chapter).setup().get();
        View download = page.findViewById(com.quarador.android.ouc.modulemedia.R.id.modulestudy_tv_catalog_detail_download);
        assertTrue(StubServer.waitFor(() -> download.getVisibility() == View.VISIBLE));
        download.performClick();

        Intent cache = shadowOf(page).getNextStartedActivity();
        ResolveInfo target = app.getPackageManager().resolveActivity(cache, 0);
        assertEquals(CacheCourseActivity.class.getName(), target.activityInfo.name);
        cache.setClassName(app, target.activityInfo.name);
        CacheCourseActivity screen = Robolectric.buildActivity(CacheCourseActivity.class, cache).setup().get();
        RecyclerView rows = screen.findViewById(R.id.rv_catalog);
        // the chapter opens on a tap: its two coursewares
        assertTrue(StubServer.waitFor(() -> rows.getAdapter().getItemCount() == 1));
        StudyTests.clickRow(rows, 0);
        assertEquals(3, rows.getAdapter().getItemCount());
        StudyTests.clickRow(rows, 1);
        rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ll_download_level).performClick();
        DownloadInfoDao dao = DownloadInfoDao.getInstance(app);
        assertTrue(StubServer.waitFor(() -> {
            List<DownloadInfo> infos = dao.queryAllInfo();
            return infos != null && infos.size() == 1 && infos.get(0).downloadStatus == DownloadManager.STATE_DOWNLOADED;
        }));
        DownloadInfo info = dao.queryAllInfo().get(0);
        assertEquals("w1", info.cwid);
        String path = DownLoader.resExists("w1", info.cwurl);
        assertNotNull(path);
        // the stand-in's file under the courseware's address
        assertEquals(64 * 1024, new File(path).length());

        // the course title leads to the cached courses: this one is now fully cached
        screen.findViewById(R.id.tv_course_title).performClick();
        Intent courses = shadowOf(screen).getNextStartedActivity();
        assertEquals("c1", courses.getStringExtra("courseids"));
        DownloadCourseActivity cached = Robolectric.buildActivity(DownloadCourseActivity.class, courses).setup().get();
        RecyclerView done = cached.findViewById(R.id.rv_already_cache);
        assertTrue(StubServer.waitFor(() -> done.getAdapter().getItemCount() == 1));
        screen.finish();
    }

    /** A row scrolls away while its courseware downloads and its holder comes back for the handout below it. */
    @Test
    @SuppressWarnings("unchecked")
    public void recycledRowShowsItsOwnCourseware() throws Exception {
        Application app = StudyTests.app();
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        bindDownloadService(app);
        CacheCourseActivity screen = Robolectric.buildActivity(CacheCourseActivity.class, cacheScreen(app)).setup().get();
        RecyclerView rows = screen.findViewById(R.id.rv_catalog);
        assertTrue(StubServer.waitFor(() -> rows.getAdapter().getItemCount() == 1));
        StudyTests.clickRow(rows, 0);
        StudyTests.layout(rows);
        RecyclerView.ViewHolder holder = rows.findViewHolderForAdapterPosition(1);
        holder.itemView.findViewById(R.id.ll_download_level).performClick();
        ((RecyclerView.Adapter<RecyclerView.ViewHolder>) rows.getAdapter()).bindViewHolder(holder, 2);
        DownloadInfoDao dao = DownloadInfoDao.getInstance(app);
        assertTrue(StubServer.waitFor(() -> {
            List<DownloadInfo> infos = dao.queryAllInfo();
            return infos != null && infos.size() == 1 && infos.get(0).downloadStatus == DownloadManager.STATE_DOWNLOADED;
        }));
        // the holder shows the handout, which is not downloaded
        assertEquals(View.GONE, holder.itemView.findViewById(R.id.tv_progress_level).getVisibility());
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.ll_download_level).getVisibility());
        screen.finish();
    }

    /** The screen is recreated (a rotation, or the app brought back after the system killed it). */
    @Test
    public void cacheScreenComesBackWhenRecreated() throws Exception {
        Application app = StudyTests.app();
        bindDownloadService(app);
        ActivityController<CacheCourseActivity> screen =
                Robolectric.buildActivity(CacheCourseActivity.class, cacheScreen(app)).setup();
        screen.recreate();
        TextView title = screen.get().findViewById(R.id.tv_course_title);
        assertEquals("保险基础知识", title.getText().toString());
    }

    /** Delete, then delete all, once the screen has loaded its catalog again on coming back. */
    @Test
    public void deletesAllCachedCoursewaresAfterComingBack() throws Exception {
        Application app = StudyTests.app();
        bindDownloadService(app);
        DownloadInfoDao dao = DownloadInfoDao.getInstance(app);
        dao.createInfo(downloaded("c1", "w1"));
        ActivityController<CacheCourseActivity> screen =
                Robolectric.buildActivity(CacheCourseActivity.class, cacheScreen(app)).setup();
        RecyclerView rows = screen.get().findViewById(R.id.rv_catalog);
        assertTrue(StubServer.waitFor(() -> rows.getAdapter().getItemCount() == 1));
        StudyTests.clickRow(rows, 0);
        assertEquals(3, rows.getAdapter().getItemCount());
        // back to the screen: the catalog loads again (the chapter shows closed)
        screen.pause().resume();
        assertTrue(StubServer.waitFor(() -> rows.getAdapter().getItemCount() == 1));

        screen.get().findViewById(R.id.tv_delete).performClick();
        screen.get().findViewById(R.id.tv_bottom).performClick();
        tapInDialog("确定");
        List<DownloadInfo> left = dao.queryAllInfo();
        assertEquals(0, left.size());
    }

    /** Courses picked in an earlier edit are not deleted with the ones picked at the delete. */
    @Test
    public void deletesOnlyTheCachedCoursesPickedForTheDelete() throws Exception {
        Application app = StudyTests.app();
        bindDownloadService(app);
        DownloadInfoDao dao = DownloadInfoDao.getInstance(app);
        dao.createInfo(downloaded("c1", "w1"));
        dao.createInfo(downloaded("c2", "w2"));
        ActivityController<DownloadCourseActivity> screen = Robolectric.buildActivity(DownloadCourseActivity.class,
                new Intent(app, DownloadCourseActivity.class).putExtra("courseids", "c1;c2")).setup();
        RecyclerView done = screen.get().findViewById(R.id.rv_already_cache);
        assertTrue(StubServer.waitFor(() -> done.getAdapter().getItemCount() == 2));
        // edit: pick c1, then leave the edit
        View edit = screen.get().findViewById(R.id.tv_right);
        edit.performClick();
        StudyTests.clickRow(done, 0);
        edit.performClick();
        // back to the screen, edit again: pick c2 only and delete
        Object first = ((AlreadyCacheAdapter) done.getAdapter()).getData().get(0);
        screen.pause().resume();
        assertTrue(StubServer.waitFor(() -> ((AlreadyCacheAdapter) done.getAdapter()).getData().get(0) != first));
        edit.performClick();
        StudyTests.clickRow(done, 1);
        screen.get().findViewById(R.id.tv_delete).performClick();
        tapInDialog("确定");

        List<DownloadInfo> left = dao.queryAllInfo();
        assertEquals(1, left.size());
        assertEquals("c1", left.get(0).courseid);
    }

    @After
    public void clearDownloads() throws Exception {
        DownloadInfoDao dao = DownloadInfoDao.getInstance(StudyTests.app());
        List<DownloadInfo> infos = dao.queryAllInfo();
        if (infos != null) {
            for (DownloadInfo info : infos) {
                dao.deleteInfo(info);
            }
        }
    }

    private static void bindDownloadService(Application app) {
        DownloaderService service = Robolectric.buildService(DownloaderService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownloaderService.class),
                service.onBind(new Intent()));
    }

    /** What the catalog page hands the cache screen for course c1. */
    private static Intent cacheScreen(Application app) {
        VideoParams params = new VideoParams();
        params.mCourseId = "c1";
        params.mCourseTitle = "保险基础知识";
        params.mStudentNo = "s1001";
        return new Intent(app, CacheCourseActivity.class).putExtra("videoParams", params).putExtra("cardno", StudyTests.CARDNO);
    }

    /** A courseware stored as downloaded, as the download service leaves it. */
    private static DownloadInfo downloaded(String courseid, String cwid) {
        DownloadInfo info = new DownloadInfo();
        info.courseid = courseid;
        info.cwid = cwid;
        info.cwurl = StubServer.base() + "/files/splat/" + cwid + ".mp4";
        info.downloadStatus = DownloadManager.STATE_DOWNLOADED;
        info.progress = 100;
        return info;
    }
}
