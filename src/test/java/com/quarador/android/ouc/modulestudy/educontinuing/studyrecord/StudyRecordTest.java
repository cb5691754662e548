package com.quarador.android.ouc.modulestudy.educontinuing.studyrecord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.quarador.android.ouc.modulestudy.R;
import com.quarador.android.ouc.modulestudy.StudyTests;
import com.quarador.android.ouc.modulestudy.eduattainment.cert.CertActivity;
import com.quarador.android.ouc.modulestudy.mode.VideoParams;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

/**
 * Study records and certificates (the mine tab's two entries, VideoParams.mType 1 and 0): the list
 * of the user's records; a row opens its record image, fetched from the address the server gives.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StudyRecordTest {

    @Rule
    public StubServer.Rule server = new StubServer.Rule();

    private Activity open(int type) throws Exception {
        VideoParams params = new VideoParams();
        params.mType = type;
        Intent intent = new Intent(StudyTests.app(), StudyRecordActivity.class).putExtra("video_params_parcelable", params);
        return Robolectric.buildActivity(StudyRecordActivity.class, intent).setup().get();
    }

    @Test
    public void recordRowShowsItsRecordImage() throws Exception {
        Activity records = open(1);
        RecyclerView list = records.findViewById(R.id.rcv_modulestudy_activity_study_record);
        assertTrue(StubServer.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1));
        StudyTests.clickRow(list, 0);

        Intent intent = org.robolectric.Shadows.shadowOf(records).getNextStartedActivity();
        assertEquals(CertActivity.class.getName(), intent.getComponent().getClassName());
        Activity cert = Robolectric.buildActivity(CertActivity.class, intent).setup().get();
        ImageView image = cert.findViewById(R.id.iv_cert);
        assertTrue(StubServer.waitFor(() -> image.getDrawable() != null));
        assertEquals("c1", server.state().lastBean("bbt_course_sTrainRecordImg").get("planid").getAsString());
    }

    @Test
    public void certificateListAsksForTheUsersCertificates() throws Exception {
        Activity certs = open(0);
        RecyclerView list = certs.findViewById(R.id.rcv_modulestudy_activity_study_record);
        assertTrue(StubServer.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1));
        assertEquals(StudyTests.CARDNO, server.state().lastBean("bbt_course_sTrainCertList").get("cardno").getAsString());
    }

    @Test
    public void certificateListStaysACertificateListWhenRecreated() throws Exception {
        VideoParams params = new VideoParams();
        params.mType = 0;
        Intent intent = new Intent(StudyTests.app(), StudyRecordActivity.class).putExtra("video_params_parcelable", params);
        ActivityController<StudyRecordActivity> certs = Robolectric.buildActivity(StudyRecordActivity.class, intent).setup();

        certs.recreate();
        Toolbar title = certs.get().findViewById(R.id.bb_toolbar);
        assertEquals(certs.get().getString(R.string.modulestudy_string_study_cert), String.valueOf(title.getTitle()));
    }
}
