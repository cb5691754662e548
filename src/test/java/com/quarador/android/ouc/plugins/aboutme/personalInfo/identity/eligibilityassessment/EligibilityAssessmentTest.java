package com.quarador.android.ouc.plugins.aboutme.personalInfo.identity.eligibilityassessment;

import static com.quarador.android.ouc.plugins.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.gson.JsonObject;
import com.quarador.android.ouc.R;
import com.quarador.android.ouc.plugins.aboutme.personalInfo.identity.eligibilityassessment.activity.EligibilityAssessmentActivity;
import com.quarador.android.ouc.plugins.aboutme.personalInfo.identity.eligibilityassessment.activity.EligibilityStatusActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

/** Eligibility assessment: a returned application comes back filled in, gets its two ID photos and is sent again. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EligibilityAssessmentTest {
    @Rule
    public StubServer.Rule server = new StubServer.Rule();

    @Test
    public void returnedApplicationIsSentAgainWithItsPhotos() throws Exception {
        loginAs("student1", "abc12345");
        EligibilityAssessmentActivity a = start(EligibilityAssessmentActivity.class);
        assertTrue(StubServer.waitFor(() -> "第一保险公司".equals(text(a, R.id.tv_organization_data))));
        assertEquals("张三", text(a, R.id.et_person));
        // what the crop screen hands back for the portrait and the emblem side
        a.setPhoto(EligibilityAssessmentActivity.sCROPGALLERYPORTRAIT, photo("portrait.jpg").getPath());
        a.setPhoto(EligibilityAssessmentActivity.sCROPGALLERYGUOHUI, photo("guohui.jpg").getPath());
        tap(a, R.id.btn_submit);
        tapInDialog("确认提交");
        JsonObject sent = sent("bbt_iUsrInfoCertfication");
        assertEquals("e1", sent.get("lastid").getAsString());
        assertEquals("org01", sent.get("orgno").getAsString());
        assertEquals("5", sent.get("educational").getAsString());
        StubServer.waitFor(() -> "您的审核资料已提交成功".equals(dialogText()));
        tapInDialog("我知道了");
        assertEquals(EligibilityStatusActivity.class.getName(), nextName(a));
    }

    private static String dialogText() {
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        return d == null ? null : find(d.getWindow().getDecorView());
    }

    private static String find(android.view.View v) {
        if (v instanceof android.widget.TextView && "您的审核资料已提交成功".contentEquals(((android.widget.TextView) v).getText())) {
            return "您的审核资料已提交成功";
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                String f = find(((android.view.ViewGroup) v).getChildAt(i));
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }
}
