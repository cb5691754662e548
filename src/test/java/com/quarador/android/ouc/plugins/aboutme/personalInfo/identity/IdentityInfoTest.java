package com.quarador.android.ouc.plugins.aboutme.personalInfo.identity;

import static com.quarador.android.ouc.plugins.Screens.*;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;

import com.quarador.android.ouc.R;
import com.quarador.android.ouc.modulebase.component.ievent.Event;
import com.quarador.android.ouc.modulebase.component.ievent.method.Wpnr;
import com.quarador.android.ouc.plugins.aboutme.personalInfo.InputPersonActivity;
import com.quarador.android.ouc.plugins.aboutme.personalInfo.identity.uploadidcard.UploadIdCardActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

/** The identity hub: the practice certificate from the server, the personal-info row and its status coming back, the ID-card upload for a waiting exam. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IdentityInfoTest {
    @Rule
    public StubServer.Rule server = new StubServer.Rule();

    @Test
    public void hubShowsStatusesAndOpensPersonInfo() throws Exception {
        loginAs("student1", "abc12345");
        IdentityInfoActivity a = start(IdentityInfoActivity.class);
        StubServer.waitFor(() -> "无".equals(text(a, R.id.tv_practice_status)));
        assertEquals("无", text(a, R.id.tv_practice_status)); // the seed user holds no practice certificate

        tap(a, R.id.rl_person_info);
        assertEquals(InputPersonActivity.class.getName(), nextName(a));
        // what InputPersonActivity sends once the person info is saved
        Event.getDefault().preformEvent(new Wpnr("IdentityInfoActivity", "person_status", true));
        idle();
        assertEquals("已完善", text(a, R.id.tv_person_info_status));

        // the user's waiting exam: the ID-card row opens its upload
        sent("examol_searchIDCardOCRResult");
        tap(a, R.id.rl_id_card);
        Intent upload = next(a);
        assertEquals(UploadIdCardActivity.class.getName(), upload.getComponent().getClassName());
        assertEquals("x1", upload.getStringExtra("examId"));
    }
}
