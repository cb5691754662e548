package com.quarador.android.ouc.plugins.login2;

import static com.quarador.android.ouc.plugins.Screens.*;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.widget.ImageView;

import com.quarador.android.ouc.R;
import com.quarador.android.ouc.modulebase.utils.CacheUtils;
import com.quarador.android.ouc.widget.view.ImputBoxView3;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

/**
 * Forgot password: the account's bound phone found by its name, the SMS code, then the new
 * password, back at the login screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ForgetPasswordTest {
    @Rule
    public StubServer.Rule server = new StubServer.Rule();

    @Test
    public void phoneCodeThenNewPassword() {
        CacheUtils.setString("username", "");
        ForgetPswOneActivity a = start(ForgetPswOneActivity.class);
        ImageView code = a.findViewById(R.id.vfcode_pic2);
        StubServer.waitFor(() -> code.getDrawable() != null);
        tap(a, R.id.forgetpassword_confirm);
        assertEquals(a.getString(R.string.phone_null), toast());

        ImputBoxView3 name = a.findViewById(R.id.forgetpasword_username_one);
        name.getEditText().requestFocus();
        type(a, R.id.forgetpasword_username_one, "student1");
        a.findViewById(R.id.vfcode_text).requestFocus();
        StubServer.waitFor(() -> text(a, R.id.forgetpasword_text).endsWith("0001"));
        type(a, R.id.vfcode_text, StubServer.state().imageCode());
        tap(a, R.id.forgetpasword_pic2);
        StubServer.waitFor(() -> StubServer.state().smsCode("13800000001") != null);
        type(a, R.id.loginbyph_vfcode, StubServer.state().smsCode("13800000001"));
        tap(a, R.id.forgetpassword_confirm);
        Intent two = next(a);
        assertEquals(ForgetPswTwoActivity.class.getName(), two.getComponent().getClassName());
        assertEquals("13800000001", two.getStringExtra("phone"));

        ForgetPswTwoActivity b = start(ForgetPswTwoActivity.class, two);
        type(b, R.id.forgetpassword_newpw, "abc_6789");
        type(b, R.id.forgetpassword_cfpw, "abc_6789");
        tap(b, R.id.forgetpassword_confirm);
        assertEquals(LoginActivity2.class.getName(), nextName(b));
        assertEquals("abc_6789", sent("bbt_login_uResetPWD").get("newpwd").getAsString());
    }
}
