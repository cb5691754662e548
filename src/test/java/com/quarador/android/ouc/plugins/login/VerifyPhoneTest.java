package com.quarador.android.ouc.plugins.login;

import static com.quarador.android.ouc.plugins.Screens.*;
import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.quarador.android.ouc.R;
import com.quarador.android.ouc.plugins.login.verifyphnumber.VerifyPhnumberActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

/** Confirm phone: an empty number is refused; a confirmed one is saved and leads on to changing the password. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VerifyPhoneTest {
    @Rule
    public StubServer.Rule server = new StubServer.Rule();

    @Test
    public void confirmPhone() throws Exception {
        loginAs("student1", "abc12345");
        VerifyPhnumberActivity a = start(VerifyPhnumberActivity.class);
        tap(a, R.id.verifyphonenumber_confirm);
        assertEquals("手机号码不能为空", toast());
        type(a, R.id.verifyphonenumber_phone_num, "13900000007");
        tap(a, R.id.verifyphonenumber_confirm);
        assertEquals(ChangePasswordActivity.class.getName(), nextName(a));
        assertEquals("13900000007", sent("bbt_user_uPersonInfo").get("mobile").getAsString());
    }
}
