package com.quarador.android.splatweex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.quarador.android.ouc.modulebase.utils.AppStack;
import com.quarador.android.ouc.modulemedia.params.VideoParams;
import com.quarador.android.ouc.modulemedia.pdf.PDFViewActivity;
import com.quarador.android.ouc.plugins.Screens;
import com.solmera.app.PageScript;
import com.solmera.app.QuaradorWeexActivity;
import com.solmera.app.initweexdelegate.WeexStack;
import com.taobao.weex.WXSDKEngine;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * The app's start (BBApp → BBAppLike → /app/SPlatInitHelper, then WXDelegate): the Weex engine with
 * every module the start registers, and AppStack following the screens.
 */
@RunWith(RobolectricTestRunner.class)
public class SPlatStartTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void clearStack() {
        WeexStack.STACK.clear();
    }

    @Test
    public void startRegistersTheWeexModulesAndTheScreenStack() {
        assertTrue(WXSDKEngine.isInitialized());
        String[] modules = {
                // BYWeexinit (SPlatInitHelper)
                "BYUtilModule", "BYUserModule", "BYLogModule", "BYPayModule", "BYStudyModule", "StackModule",
                "SPlatModule", "DownloadModule", "BYWebModule", "WebViewModule", "FaceRecognitionModule",
                "LEAlertModule", "LEPageJumpModule", "LENavigator", "LEQuestionModule", "AudioModule", "DeviceCheckModule",
                // WXDelegate and WXInitDelegate
                "BBUtilModule", "KckpSignatureModule", "PDFViewModule", "BDOcrModule", "LoadDataEncryptModule",
                "FileUploadDownloadMoudle", "BBPaymentModule", "AppUtilModule", "ImSupportModule", "BbImageModule",
                "UtilModule", "SPModule", "DateModule", "DialogModule", "ImageModule", "QuaradorLogModule", "swipeBack", "event"};
        for (String module : modules) {
            assertNotNull(module, WXSDKEngine.getModuleClass(module));
        }

        QuaradorWeexActivity page = Robolectric.buildActivity(QuaradorWeexActivity.class,
                new Intent(app, QuaradorWeexActivity.class).putExtra("bundleUrl", "views/MyLesson.js")).setup().get();
        assertSame(page, AppStack.getInstance().getStackTop());
    }

    /** BYStudyModule.toStudy, as the lesson page's script calls it: the lesson opens over the top screen; broken data is reported. */
    @Test
    public void lessonPageOpensThePdfCoursewareFromTheTopScreen() {
        QuaradorWeexActivity page = Robolectric.buildActivity(QuaradorWeexActivity.class,
                new Intent(app, QuaradorWeexActivity.class).putExtra("bundleUrl", "views/CourseCatalog.js")).setup().get();

        new PageScript(page.mWXSDKInstance).call("BYStudyModule", "toStudy",
                "{\"cwtype\":\"7\",\"cwid\":\"cw1\",\"courseid\":\"c1\",\"label\":\"Chapter 1\"}");

        ShadowActivity.IntentForResult started = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(PDFViewActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(102, started.requestCode);
        VideoParams params = started.intent.getParcelableExtra("video_extra_params");
        assertEquals("cw1", params.mCwid);
        assertEquals("Chapter 1", params.mCwidName);

        // broken lesson data: the study module says so
        new PageScript(page.mWXSDKInstance).call("BYStudyModule", "toStudy", "{\"cwtype\":");
        assertEquals("VideoParams转换失败", Screens.toast());
    }
}
