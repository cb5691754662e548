package com.quarador.android.ouc.plugins.login2;

import static com.quarador.android.ouc.plugins.Screens.*;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.ImageView;

import com.quarador.android.ouc.R;
import com.quarador.android.tab.main.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

/**
 * SMS quick login: the code sent to the phone after the image code, then into the main screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SmsLoginTest {
    @Rule
    public StubServer.Rule server = new StubServer.Rule();

    @Test
    public void codeSentToThePhoneLogsIn() {
        LoginByPhnumActivity2 a = start(LoginByPhnumActivity2.class);
        ImageView code = a.findViewById(R.id.vfcode_pic2);
        StubServer.waitFor(() -> code.getDrawable() != null);
        tap(a, R.id.forgetpasword_pic2);
        assertEquals(a.getString(R.string.phonenum_isnull), toast());

        type(a, R.id.forgetpasword_text, "13800000001");
        type(a, R.id.vfcode_text, StubServer.state().imageCode());
        tap(a, R.id.forgetpasword_pic2);
        StubServer.waitFor(() -> StubServer.state().smsCode("13800000001") != null);
        type(a, R.id.loginbyph_vfcode, StubServer.state().smsCode("13800000001"));
        tap(a, R.id.loginbyph_login);
        assertEquals(MainActivity.class.getName(), nextName(a));
        assertEquals("13800000001", sent("bbt_sUserLoginByMobile_v2").get("mobile").getAsString());
    }
}
