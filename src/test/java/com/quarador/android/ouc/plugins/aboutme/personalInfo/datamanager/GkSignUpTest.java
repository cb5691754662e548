package com.quarador.android.ouc.plugins.aboutme.personalInfo.datamanager;

import static com.quarador.android.ouc.plugins.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.quarador.android.ouc.modulebase.base.web.bbwebsupport.WebParams;
import com.quarador.android.ouc.modulebase.common.UrlConstants;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

/** OUC sign-up: the sign-up page opens; its ID-card scan stays shut while the OCR service gave no licence. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GkSignUpTest {
    @Rule
    public StubServer.Rule server = new StubServer.Rule();

    @Test
    public void pageOpensAndScanNeedsTheOcrLicence() throws Exception {
        loginAs("student1", "abc12345");
        WebParams params = new WebParams();
        params.mWebUrl = UrlConstants.BB_BASE + "/ouc/signup.html";
        GkSignUpActivity a = start(GkSignUpActivity.class, new Intent().putExtra("to_extra_params", params));
        StubServer.waitFor(() -> shadowOf(a.getWebView()).getLastLoadedUrl() != null);
        assertTrue(shadowOf(a.getWebView()).getLastLoadedUrl().startsWith(params.mWebUrl));
        js(a.getWebView(), "bb", "openOCR");
        assertEquals("token未成功获取，无法开启扫描", toast());
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}
