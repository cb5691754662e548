package com.quarador.android.ouc.plugins.login2;

import static com.quarador.android.ouc.plugins.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.text.method.PasswordTransformationMethod;

import com.quarador.android.ouc.R;
import com.quarador.android.ouc.modulebase.utils.CacheUtils;
import com.quarador.android.ouc.widget.view.ImputBoxView3;
import com.quarador.android.tab.main.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

/**
 * Register (the password shown and hidden again), then complete the identity (name, ID number,
 * phone) into the main screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RegisterTest {
    @Rule
    public StubServer.Rule server = new StubServer.Rule();

    @Test
    public void registerThenCompleteIdentity() {
        RegisterActivity2 a = start(RegisterActivity2.class);
        type(a, R.id.register_zjhm, "");
        tap(a, R.id.register_bt);
        assertEquals("用户名不能为空", toast());
        type(a, R.id.register_zjhm, "newuser01");
        type(a, R.id.register_dlmm, "abc12345");
        type(a, R.id.register_qrmm, "abc12345");
        // the eye beside a password shows it, and hides it again
        ImputBoxView3 password = a.findViewById(R.id.register_dlmm);
        password.findViewById(R.id.imput_pic2).performClick();
        assertFalse(password.getEditText().getTransformationMethod() instanceof PasswordTransformationMethod);
        password.findViewById(R.id.imput_pic2).performClick();
        assertTrue(password.getEditText().getTransformationMethod() instanceof PasswordTransformationMethod);
        tap(a, R.id.register_bt);
        Intent next = next(a);
        assertEquals(WritePersonInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("newuser01", sent("bbt_iUser_register").get("username").getAsString());

        WritePersonInfoActivity w = start(WritePersonInfoActivity.class, next);
        type(w, R.id.et_true_name, "王五");
        type(w, R.id.et_id_card, "11010519491231002X");
        type(w, R.id.et_phoneNumber, "13800000009");
        tap(w, R.id.btn_to_home);
        assertEquals(MainActivity.class.getName(), nextName(w));
        assertEquals("11010519491231002X", sent("bbt_user_uPersonInfo").get("cardno").getAsString());
        // the identity went to the new user's own record, not to a seeded one
        for (com.google.gson.JsonElement u : server.state().table("users").getAsJsonArray()) {
            String name = u.getAsJsonObject().get("username").getAsString();
            assertEquals(name, "newuser01".equals(name), u.getAsJsonObject().has("cardno"));
        }
    }

    @Test
    public void rememberedNameRegistersAsShown() {
        app();
        CacheUtils.setString("username", "newuser02");
        RegisterActivity2 a = start(RegisterActivity2.class);
        type(a, R.id.register_dlmm, "abc12345");
        type(a, R.id.register_qrmm, "abc12345");
        tap(a, R.id.register_bt);
        assertEquals("newuser02", sent("bbt_iUser_register").get("username").getAsString());
    }
}
