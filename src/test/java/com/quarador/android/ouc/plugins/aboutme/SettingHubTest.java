package com.quarador.android.ouc.plugins.aboutme;

import static com.quarador.android.ouc.plugins.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quarador.android.ouc.R;
import com.quarador.android.ouc.modulebase.base.web.bbwebsupport.bbweb.BbWebActivity2;
import com.quarador.android.ouc.modulebase.common.Control;
import com.quarador.android.ouc.plugins.login.ChangePasswordActivity;
import com.quarador.android.ouc.plugins.login2.LoginActivity2;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

/**
 * The settings hub (its version line, a row, logout) and account security (its rows) into
 * changing the password.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SettingHubTest {
    @Rule
    public StubServer.Rule server = new StubServer.Rule();

    @Test
    public void settingsHubThenLogout() throws Exception {
        loginAs("student1", "abc12345");
        SettingActivity a = start(SettingActivity.class);
        StubServer.waitFor(() -> "当前已是最新版本".equals(text(a, R.id.tv_version)));
        assertEquals("当前已是最新版本", text(a, R.id.tv_version));
        tap(a, R.id.zhaq_settingact);
        assertEquals(SecurityActivity.class.getName(), nextName(a));
        // the help centre: its page (urltype xszn) from the server's entry pages opens in the web screen
        tap(a, R.id.rl_help_center_setting_activity);
        assertEquals(BbWebActivity2.class.getName(), nextName(a));
        assertEquals("xszn", sent("bbt_getAppEntryPath").get("urltype").getAsString());

        tap(a, R.id.exitbb_settingact);
        tapInDialog(R.id.tv_modulebase_dialog_right);
        assertEquals(LoginActivity2.class.getName(), nextName(a));
        assertTrue(a.isFinishing());
        assertNull(Control.getCookieBean());
    }

    /** A row's texts, in order. */
    private static String row(android.app.Activity a, int id) {
        ViewGroup row = a.findViewById(id);
        StringBuilder texts = new StringBuilder();
        for (int i = 0; i < row.getChildCount(); i++) {
            texts.append(i == 0 ? "" : " ").append(((TextView) row.getChildAt(i)).getText());
        }
        return texts.toString();
    }

    @Test
    public void securityThenChangePassword() throws Exception {
        loginAs("student1", "abc12345");
        SecurityActivity a = start(SecurityActivity.class);
        // each row names what it holds beside its value; unbound WeChat says so
        assertEquals("手机号 13800000001", row(a, R.id.phone_securact));
        assertEquals("微信 未绑定", row(a, R.id.wechart_securact));
        assertEquals("快捷登录 已开通", row(a, R.id.run_login));
        tap(a, R.id.changepass_securact);
        Intent next = next(a);
        assertEquals(ChangePasswordActivity.class.getName(), next.getComponent().getClassName());

        ChangePasswordActivity c = start(ChangePasswordActivity.class, next);
        type(c, R.id.edit_pass, "abc12345");
        tap(c, R.id.button_updatepass);
        assertEquals("请输入新密码", toast());
        type(c, R.id.imput_pass_, "abc_5678");
        type(c, R.id.imput_pass_agin, "abc_5678");
        tap(c, R.id.button_updatepass);
        assertEquals(LoginActivity2.class.getName(), nextName(c));
        assertEquals("abc_5678", sent("bbt_login_uChangePWDByVersion").get("newpwd").getAsString());
    }
}
