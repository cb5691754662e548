package com.quarador.android.ouc.plugins.login;

import static com.quarador.android.ouc.plugins.Screens.*;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;

import com.quarador.android.ouc.R;
import com.quarador.android.ouc.plugins.login2.LoginActivity2;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

/**
 * A login whose password breaks the password rule shows the safety tips, which lead to changing
 * the password; a new password that breaks it too is answered with the rule.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WeakPasswordTest {
    @Rule
    public StubServer.Rule server = new StubServer.Rule();

    @Test
    public void weakPasswordLeadsToChangingIt() {
        LoginActivity2 a = loginAtScreen("student3", "12345678");
        Intent tips = next(a);
        assertEquals(SafetyTipsActivity.class.getName(), tips.getComponent().getClassName());
        assertEquals(SafetyTipsActivity.LOGIN, tips.getStringExtra(SafetyTipsActivity.COME_PAGE));

        SafetyTipsActivity s = start(SafetyTipsActivity.class, tips);
        tap(s, R.id.safety_bt);
        Intent change = next(s);
        assertEquals(ChangePasswordActivity.class.getName(), change.getComponent().getClassName());

        // a new password that breaks the rule again is answered with the rule
        ChangePasswordActivity c = start(ChangePasswordActivity.class, change);
        type(c, R.id.edit_pass, "12345678");
        type(c, R.id.imput_pass_, "abc");
        type(c, R.id.imput_pass_agin, "abc");
        tap(c, R.id.button_updatepass);
        assertEquals("密码为8-18位数字、字母或下划线，且不能只含其中一种", toast());
    }
}
