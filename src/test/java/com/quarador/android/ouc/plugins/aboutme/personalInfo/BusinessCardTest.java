package com.quarador.android.ouc.plugins.aboutme.personalInfo;

import static com.quarador.android.ouc.plugins.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.webkit.WebView;

import com.quarador.android.ouc.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

/** The business card: the server's card page opens for the user; its edit link opens the profile, its SMS link the messages. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BusinessCardTest {
    @Rule
    public StubServer.Rule server = new StubServer.Rule();

    @Test
    public void cardPageAndEdit() throws Exception {
        loginAs("student1", "abc12345");
        PersonalExhibitionActivity a = start(PersonalExhibitionActivity.class);
        WebView web = a.findViewById(R.id.personalexbittion_webview);
        StubServer.waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.contains("/bbapp/person/index.html?cardno=110101199001010011&userid=u1&screenwidth="));
        js(web, "bb", "editData");
        assertEquals(PersonalInfoActivity.class.getName(), nextName(a));
        // the page's SMS link opens the messaging screen with the number
        shadowOf(app()).grantPermissions(Manifest.permission.SEND_SMS);
        js(web, "bb", "sendMsg", "13800000002");
        assertEquals("smsto:13800000002", next(a).getDataString());
    }
}
