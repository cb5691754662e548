package com.quarador.android.ouc.modulestudy.reward;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.quarador.android.ouc.modulebase.base.web.bbwebsupport.WebParams;
import com.quarador.android.ouc.modulestudy.R;
import com.quarador.android.ouc.modulestudy.StudyTests;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServer;

/**
 * The reward / sign-up page (web codes 2027, 2028, 2030, 2031): it opens the page, whose bridge
 * copies the text the page gives to the clipboard.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RewardWebActivityTest {

    @Rule
    public StubServer.Rule server = new StubServer.Rule();

    @Test
    public void pageOpensAndCopiesTheGivenText() throws Exception {
        WebParams params = new WebParams();
        params.mWebUrl = StubServer.base() + "/reward/index.html";
        Intent intent = new Intent(StudyTests.app(), RewardWebActivity.class).putExtra("to_extra_params", params);
        RewardWebActivity reward = Robolectric.buildActivity(RewardWebActivity.class, intent).setup().get();
        WebView web = reward.findViewById(R.id.wv_reward_module_study);
        assertEquals(params.mWebUrl, shadowOf(web).getLastLoadedUrl());

        ((RewardBridge) shadowOf(web).getJavascriptInterface("bb")).copyToClipboard("邀请码 R100");
        ShadowLooper.idleMainLooper();
        ClipboardManager clipboard = (ClipboardManager) reward.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("邀请码 R100", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
