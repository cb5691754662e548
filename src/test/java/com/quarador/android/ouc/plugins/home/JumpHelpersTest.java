package com.quarador.android.ouc.plugins.home;

import static com.quarador.android.ouc.plugins.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.quarador.android.ouc.modulebase.model.UserInfor;
import com.quarador.android.ouc.plugins.aboutme.personalInfo.PersonalExhibitionActivity;
import com.quarador.android.ouc.plugins.publicWeb.PublicWebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The home jump helpers: a module code opens its screen; a home image opens its link for the user. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class JumpHelpersTest {

    @Test
    public void moduleCodeAndHomeImageOpenTheirScreens() {
        app();
        android.app.Activity home = org.robolectric.Robolectric.setupActivity(android.app.Activity.class); // the home screen the helpers are called from
        HomeViewJumpHelper.btJump(home, "1005", "", "名片", null);
        Intent card = shadowOf(home).getNextStartedActivity();
        assertEquals(PersonalExhibitionActivity.class.getName(), card.getComponent().getClassName());
        assertEquals(CustomerModuleJumpHelper.ZYXPage, CustomerModuleJumpHelper.mCurrentVipOption);

        UserInfor.getInstance().setUserid("u1");
        HomeViewJumpHelper.customerModuleJump(home, 1, "http://127.0.0.1/p?a=1", "活动", "2002", null);
        Intent web = shadowOf(home).getNextStartedActivity();
        assertEquals(PublicWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://127.0.0.1/p?a=1&userid=u1", web.getStringExtra(PublicWebActivity.URL));
    }
}
