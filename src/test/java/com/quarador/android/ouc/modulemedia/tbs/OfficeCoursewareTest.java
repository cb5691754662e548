package com.quarador.android.ouc.modulemedia.tbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.quarador.android.ouc.modulebase.utils.AppStack;
import com.quarador.android.ouc.modulemedia.EntryStudy;
import com.quarador.android.ouc.modulemedia.params.VideoParams;
import com.quarador.android.ouc.modulemedia.tbs.ui.FileDownLoadSplatActivity;
import com.quarador.android.ouc.modulemedia.tbs.ui.SplatTbsReaderActivity;
import com.quarador.android.ouc.modulemedia.tbs.web.WebOfficeActivity;
import com.quarador.android.ouc.modulestudy.StudyTests;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import stubserver.StubServer;

/**
 * The office courseware entered by its cwtype: its file is downloaded and handed to the X5
 * reader; this X5 SDK has no document reader, so the courseware goes on to the web office page.
 */
@RunWith(RobolectricTestRunner.class)
public class OfficeCoursewareTest {

    @Rule
    public StubServer.Rule server = new StubServer.Rule();

    @Test
    public void downloadsTheFileAndFallsBackToTheWebOffice() throws Exception {
        Application app = StudyTests.app();
        AppStack.registerActivityCallback(app);
        Activity catalog = Robolectric.buildActivity(Activity.class).setup().get();
        VideoParams params = new VideoParams();
        params.mCourseId = "c1";
        params.mCwid = "w1";
        params.mPathNo = "p1";
        params.mStudentNo = "s1001";
        params.mCwidName = "保险合同范本";
        params.mCwidStyle = "27";

        EntryStudy.toStudy(catalog, params);
        Intent intent = shadowOf(catalog).getNextStartedActivity();
        assertEquals(FileDownLoadSplatActivity.class.getName(), intent.getComponent().getClassName());
        FileDownLoadSplatActivity download = Robolectric.buildActivity(FileDownLoadSplatActivity.class, intent).setup().get();

        Intent[] next = new Intent[1];
        assertTrue(StubServer.waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null));
        assertEquals(SplatTbsReaderActivity.class.getName(), next[0].getComponent().getClassName());
        assertTrue(((File) next[0].getSerializableExtra("file")).exists());
        assertTrue(download.isFinishing());

        SplatTbsReaderActivity reader = Robolectric.buildActivity(SplatTbsReaderActivity.class, next[0]).setup().get();
        Intent office = shadowOf(app).getNextStartedActivity();
        assertEquals(WebOfficeActivity.class.getName(), office.getComponent().getClassName());
        VideoParams handed = office.getParcelableExtra("video_params_parcelable");
        assertEquals("w1", handed.mCwid);
        assertTrue(reader.isFinishing());
    }

    @Test
    public void aFileAddressWithoutAnExtensionIsSavedUnderTheCoursewareName() throws Exception {
        Application app = StudyTests.app();
        AppStack.registerActivityCallback(app);
        JsonObject notice = new JsonObject();
        notice.addProperty("cwid", "w6");
        notice.addProperty("recordid", "r6");
        notice.addProperty("cwurl", StubServer.base() + "/files/splat/notice");
        server.state().addRecord("splatcourseware", notice);
        Activity catalog = Robolectric.buildActivity(Activity.class).setup().get();
        VideoParams params = new VideoParams();
        params.mCourseId = "c1";
        params.mCwid = "w6";
        params.mPathNo = "p1";
        params.mStudentNo = "s1001";
        params.mCwidName = "投保须知";
        params.mCwidStyle = "27";

        EntryStudy.toStudy(catalog, params);
        Robolectric.buildActivity(FileDownLoadSplatActivity.class, shadowOf(catalog).getNextStartedActivity()).setup();
        Intent[] next = new Intent[1];
        assertTrue(StubServer.waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null));
        File file = (File) next[0].getSerializableExtra("file");
        assertEquals("投保须知", file.getName());
        assertTrue(file.exists());
    }
}
