package com.quarador.android.ouc.plugins.aboutme.personalInfo;

import static com.quarador.android.ouc.plugins.Screens.*;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;

import com.quarador.android.ouc.R;
import com.quarador.android.ouc.plugins.aboutme.personalInfo.change.ChangeInfoActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

/**
 * Personal profile editing: the profile's nickname row into the edit screen, saved at the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PersonalInfoTest {
    @Rule
    public StubServer.Rule server = new StubServer.Rule();

    @Test
    public void nicknameEditedFromTheProfile() throws Exception {
        loginAs("student1", "abc12345");
        PersonalInfoActivity a = start(PersonalInfoActivity.class);
        tap(a, R.id.base_info_nickname_rl);
        Intent edit = next(a);
        assertEquals(ChangeInfoActivity.class.getName(), edit.getComponent().getClassName());

        ChangeInfoActivity c = start(ChangeInfoActivity.class, edit);
        type(c, R.id.changeinfo_et, "");
        tap(c, R.id.bb_toolbar_right_rl_tv);
        assertEquals(c.getString(R.string.nickinput_type), toast());
        type(c, R.id.changeinfo_et, "小张同学");
        tap(c, R.id.bb_toolbar_right_rl_tv);
        assertEquals("小张同学", sent("bbt_user_uPersonInfo").get("nickname").getAsString());
        StubServer.waitFor(c::isFinishing);
        assertEquals("小张同学", ((com.google.gson.JsonObject) StubServer.state().table("users").getAsJsonArray().get(0)).get("nickname").getAsString());
    }
}
