package com.quarador.android.splatweex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.android.arouter.launcher.ARouter;
import com.quarador.android.ouc.modulebase.model.UserInfor;
import com.quarador.android.ouc.moduleim.ImAccounts;
import com.quarador.android.ouc.modulestudy.mycousre.impl.IEnterSplatInit;
import com.solmera.app.QuaradorWeexActivity;
import com.solmera.app.initweexdelegate.WeexStack;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import stubserver.StubServer;

/** The study platform: entered through /app/SplatJumpHelper, signed in at the study server, then its Weex page. */
@RunWith(RobolectricTestRunner.class)
public class SplatEntryTest {

    @Rule
    public StubServer.Rule server = new StubServer.Rule();

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void clearStack() {
        WeexStack.STACK.clear();
    }

    @Test
    public void myLessonsOpenAfterTheStudySignIn() {
        ImAccounts.student1();
        UserInfor.getInstance().setUsersfzh("110101199001010011");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        IEnterSplatInit entry = (IEnterSplatInit) ARouter.getInstance().build("/app/SplatJumpHelper").navigation();

        entry.enterSplat(host);

        assertTrue(StubServer.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return shadowOf(host).peekNextStartedActivity() != null;
        }));
        Intent page = shadowOf(host).getNextStartedActivity();
        assertEquals(QuaradorWeexActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("bundleUrl").endsWith("views/MyLesson.js"));
        // the user's identity goes to the study server only encrypted
        String sent = StubServer.state().lastBean("studyLogin").get("bean").getAsString();
        assertFalse(sent.contains("110101199001010011"));
    }
}
