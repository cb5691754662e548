package com.quarador.android.ouc.modulebase.weex.module;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.quarador.android.ouc.modulestudy.StudyTests;
import com.solmera.app.PageScript;
import com.solmera.app.QuaradorWeexActivity;
import com.solmera.app.initweexdelegate.WeexStack;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServer;

/**
 * A page's ID card scan (BDOcrModule): the card the camera brings back is recognised (here the
 * OCR stand-in answers with its error).
 */
@RunWith(RobolectricTestRunner.class)
public class IdCardScanTest {

    @Rule
    public StubServer.Rule server = new StubServer.Rule();

    @After
    public void clearStack() {
        WeexStack.STACK.clear();
    }

    @Test
    public void theCardIsRecognisedWhenTheCameraBringsItBack() throws Exception {
        QuaradorWeexActivity page = Robolectric.buildActivity(QuaradorWeexActivity.class,
                new Intent(StudyTests.app(), QuaradorWeexActivity.class).putExtra("bundleUrl", "views/IdCard.js")).setup().get();

        // the page asks for the card's fields while the camera is still open
        new PageScript(page.mWXSDKInstance).call("BDOcrModule", "getBDOcrInfo", new PageScript.Callback());
        ShadowLooper.idleMainLooper();
        assertEquals("", StudyTests.toast());

        page.mWXSDKInstance.onActivityResult(102, Activity.RESULT_OK, new Intent().putExtra("contentType", "IDCardFront"));
        ShadowLooper.idleMainLooper();
        assertEquals("no OCR service here", StudyTests.toast());
    }
}
