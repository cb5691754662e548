package com.quarador.android.ouc.plugins.login2;

import static com.quarador.android.ouc.plugins.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.loaddata.LoadDataManager;
import com.quarador.android.loaddata.newloaddata.LoadDataManagerFather;
import com.quarador.android.ouc.R;
import com.quarador.android.ouc.widget.view.ImputBoxView3;
import com.quarador.android.tab.main.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/**
 * Password login on the login screen, as the app starts it (BBApp): the main screen opens, and a
 * lapsed session logs in again from the login kept by UserController; an account put out
 * (com.quarador.loginout) comes back to the login screen.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    @Rule
    public StubServer.Rule server = new StubServer.Rule();

    @Test
    public void passwordLoginThenALapsedSessionLogsInAgain() {
        LoginActivity2 a = start(LoginActivity2.class);
        ImageView code = a.findViewById(R.id.vfcode_pic2);
        StubServer.waitFor(() -> code.getDrawable() != null);
        type(a, R.id.login_username, "");
        tap(a, R.id.loginBtn);
        assertEquals("身份证号或用户账号不能为空", toast());

        // a typed name shows its clear picture, which clears it
        ImputBoxView3 name = a.findViewById(R.id.login_username);
        type(a, R.id.login_username, "student9");
        assertEquals(View.VISIBLE, name.findViewById(R.id.imput_pic2).getVisibility());
        name.findViewById(R.id.imput_pic2).performClick();
        assertEquals("", name.getText());
        type(a, R.id.login_username, "student1");
        type(a, R.id.login_password, "abc12345");
        // the password's picture shows it
        ImputBoxView3 password = a.findViewById(R.id.login_password);
        password.findViewById(R.id.imput_pic2).performClick();
        assertFalse(password.getEditText().getTransformationMethod() instanceof PasswordTransformationMethod);
        type(a, R.id.vfcode_text, StubServer.state().imageCode());
        ((CheckBox) a.findViewById(R.id.login_checkbox)).setChecked(true);
        tap(a, R.id.loginBtn);
        assertEquals(MainActivity.class.getName(), nextName(a));
        assertEquals("student1", sent("bbt_sUserLogin_v2").get("username").getAsString());
        String token = LoadDataManager.getInstance(app()).getToken();

        StubServer.state().expireTokens();
        EntityBean version = call("bbt_getAppVersion", new EntityBean());
        assertEquals(1, (int) version.getInt("resultstate"));
        assertEquals("abc12345", sent("bbt_login_sUserToken").get("password").getAsString());
        assertNotEquals(token, LoadDataManager.getInstance(app()).getToken());
    }

    @Test
    public void accountPutOutComesBackToLogin() {
        Intent out = new Intent(LoadDataManagerFather.LoginOutIntentAction)
                .putExtra(LoadDataManagerFather.PageNameKey, app().getPackageName());
        app().sendBroadcast(out);
        idle();
        Intent next = shadowOf(app()).getNextStartedActivity();
        assertEquals(LoginActivity2.class.getName(), next.getComponent().getClassName());
    }
}
