package com.quarador.android.ouc.modulebase.appbase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.quarador.android.loaddata.imp.IContextInit;
import com.quarador.android.ouc.modulebase.base.web.bbwebsupport.WebParams;
import com.quarador.android.ouc.modulebase.base.web.bbwebsupport.bbweb.BbWebActivity2;
import com.quarador.android.ouc.modulebase.common.FolderConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The app's start (BBApp → BBAppLike): the context and the routes are in place for the screens; the
 * crash handler the start installs writes its log before it closes the screens and ends the process.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    private static ActivityController<BbWebActivity2> openPage() {
        WebParams params = new WebParams();
        params.mWebUrl = "http://127.0.0.1:28470/bbapp/page.html";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BbWebActivity2.class)
                .putExtra(WebParams.WEB_EXTRA_PARAMS, params);
        return Robolectric.buildActivity(BbWebActivity2.class, intent).setup();
    }

    @Test
    public void screensFindTheAppContextAndTheRoutes() {
        assertSame(RuntimeEnvironment.getApplication(), AppContext.get());
        ActivityController<BbWebActivity2> page = openPage();
        IContextInit contextUtil = (IContextInit) ARouter.getInstance().build("/modulebase/ContextUtil").navigation();
        assertSame(page.get(), contextUtil.getTopContext());
        // a screen's route passes ARouter's interceptor service, which the start hands in too
        ARouter.getInstance().build("/modulemedia/CourseDetailActivity4").navigation(page.get());
        assertEquals("com.quarador.android.ouc.modulemedia.splatdetail.CourseDetailActivity4",
                org.robolectric.Shadows.shadowOf(page.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    @Config(shadows = ShadowKilledProcess.class)
    public void crashIsWrittenToTheLogThenTheScreensClose() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Activity page = openPage().get();
        File dir = new File(FolderConstants.APP_CRASH_SAVE_PATH);
        File[] before = dir.listFiles();
        try {
            AppCrash.getInstance().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
        } catch (ProcessKilled expected) {
            // the handler has reached the end of the process
        }
        assertTrue(page.isFinishing());
        File[] logs = dir.listFiles();
        assertNotNull(logs);
        assertEquals((before == null ? 0 : before.length) + 1, logs.length);
        String log = "";
        for (File f : logs) {
            log += new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
        }
        assertTrue(log.contains("java.lang.IllegalStateException: boom"));
        assertTrue(log.contains("OS Version: "));
    }

    /** Thrown where the crash handler ends the process, so that the test goes on. */
    static final class ProcessKilled extends RuntimeException {
    }

    @Implements(android.os.Process.class)
    public static class ShadowKilledProcess extends ShadowProcess {
        @Implementation
        protected static void killProcess(int pid) {
            throw new ProcessKilled();
        }
    }
}
