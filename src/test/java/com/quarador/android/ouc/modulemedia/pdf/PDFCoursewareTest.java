package com.quarador.android.ouc.modulemedia.pdf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.quarador.android.ouc.modulebase.utils.AppStack;
import com.quarador.android.ouc.modulebase.widget.pdf.PDFWidget;
import com.quarador.android.ouc.modulemedia.EntryStudy;
import com.quarador.android.ouc.modulemedia.R;
import com.quarador.android.ouc.modulemedia.params.VideoParams;
import com.quarador.android.ouc.modulestudy.StudyTests;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import stubserver.StubServer;

/**
 * The PDF courseware entered by its cwtype: the study platform gives the file, its stream goes to
 * the PDF view, and reading past 80% of the pages sends the study record.
 */
@RunWith(RobolectricTestRunner.class)
public class PDFCoursewareTest {

    @Rule
    public StubServer.Rule server = new StubServer.Rule();

    @Test
    public void streamsTheFileAndSendsTheRecordNearItsEnd() throws Exception {
        Application app = StudyTests.app();
        AppStack.registerActivityCallback(app);
        Activity catalog = Robolectric.buildActivity(Activity.class).setup().get();
        VideoParams params = new VideoParams();
        params.mCourseId = "c1";
        params.mCwid = "w4";
        params.mPathNo = "p1";
        params.mStudentNo = "s1001";
        params.mCwidName = "风险与保险（讲义）";
        params.mCwidStyle = "7";

        EntryStudy.toStudy(catalog, params);
        Intent intent = shadowOf(catalog).getNextStartedActivity();
        assertEquals(PDFViewActivity.class.getName(), intent.getComponent().getClassName());
        PDFViewActivity pdf = Robolectric.buildActivity(PDFViewActivity.class, intent).setup().get();

        View parsing = pdf.findViewById(R.id.modulestudy_pb_parse_pdf);
        // the stream reaches the view: its parse spinner shows until the renderer ends, which here
        // (no native pdfium under Robolectric, at once once another test has tried it) is with its error
        String failed = pdf.getString(R.string.modulemedia_string_pdf_render_failed);
        assertTrue(StubServer.waitFor(() -> parsing.getVisibility() == View.VISIBLE
                || StudyTests.toast().startsWith(failed)));
        assertNotNull(server.state().lastBean("studyGetTrainVideoData"));

        // the view's page callbacks (its renderer is native, so the test reports the pages)
        pdf.onPageChanged(1, 10);
        pdf.onPageChanged(7, 10);
        assertNull(server.state().lastBean("studyUpdateTrainProcessRecord"));
        pdf.onPageChanged(8, 10);
        assertTrue(StubServer.waitFor(() -> server.state().lastBean("studyUpdateTrainProcessRecord") != null));
        pdf.finish();
    }

    @Test
    public void aFileGivenWhileTheScreenIsSetUpIsOpenedOnceShown() throws Exception {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        File file = new File(screen.getCacheDir(), "讲义.pdf");
        Files.write(file.toPath(), "%PDF-1.4".getBytes());
        PDFWidget widget = new PDFWidget(screen, null);
        widget.loadFile(file);
        screen.setContentView(widget);
        widget.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        widget.layout(0, 0, 1080, 1920);
        // with its size the view starts opening the file
        assertFalse(widget.isRecycled());
    }
}
