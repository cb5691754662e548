package com.solmera.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarador.android.util.PrefUtils;
import com.quarador.longriseweexlibrary.R;
import com.solmera.app.initweexdelegate.WXInitDelegate;
import com.solmera.app.initweexdelegate.WeexStack;
import com.solmera.app.log.LogActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

/** The generic Weex page and the page stack, as pages' scripts use them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WeexPageTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void startEngine() {
        new WXInitDelegate().onCreate(app);
    }

    @After
    public void clearStack() {
        WeexStack.STACK.clear();
    }

    private ActivityController<QuaradorWeexActivity> open(Intent intent) {
        return Robolectric.buildActivity(QuaradorWeexActivity.class, intent).setup();
    }

    private Intent page(String url) {
        return new Intent(app, QuaradorWeexActivity.class).putExtra("bundleUrl", url);
    }

    @Test
    public void pageRendersItsBundleWithThePageData() {
        Intent intent = page("http://127.0.0.1:28470/weex/index.js")
                .putExtra("data", "{\"examid\":\"e1\"}")
                .putExtra("themeColor", "#FFA200");
        QuaradorWeexActivity activity = open(intent).get();

        assertEquals("http://127.0.0.1:28470/weex/index.js", activity.mWXSDKInstance.getBundleUrl());
        Map<String, Object> data = (Map<String, Object>) activity.mWXSDKInstance.getOptions().get("data");
        assertEquals("e1", data.get("examid"));
        assertEquals("#FFA200", data.get("themeColor"));
        RelativeLayout body = activity.findViewById(R.id.bodyLayout);
        assertEquals(1, body.getChildCount());
        assertEquals(View.GONE, activity.findViewById(R.id.reloadBtn).getVisibility());
    }

    @Test
    public void aMissingLocalBundleOffersReload() {
        PrefUtils.setInt(app, "loadUrlTypeKey", 2);
        QuaradorWeexActivity activity = open(page("views/none.js")).get();

        assertEquals("加载失败", ((TextView) activity.findViewById(R.id.noticeText)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.reloadBtn).getVisibility());
        PrefUtils.setInt(app, "loadUrlTypeKey", 1);
    }

    @Test
    public void pushedPageReturnsItsResultToTheOpenerAsGlobalEvent() {
        QuaradorWeexActivity first = open(page("a.js")).get();
        PageScript firstScript = new PageScript(first.mWXSDKInstance);
        PageScript.Callback back = firstScript.listen("quaradorWeexBack");
        PageScript.Callback pushed = new PageScript.Callback();

        firstScript.call("navigator", "push", "{\"url\":\"b.js\",\"data\":\"{\\\"k\\\":1}\"}", pushed);

        assertEquals("WX_SUCCESS", pushed.last());
        ShadowActivity.IntentForResult started = shadowOf(first).getNextStartedActivityForResult();
        assertEquals(1024, started.requestCode);
        assertEquals("b.js", started.intent.getStringExtra("bundleUrl"));
        QuaradorWeexActivity second = open(started.intent).get();
        assertSame(second, WeexStack.getTopWXActivity());

        new PageScript(second.mWXSDKInstance).call("navigator", "pop", "{\"picked\":\"x\"}", new PageScript.Callback());

        assertTrue(second.isFinishing());
        assertSame(first, WeexStack.getTopWXActivity());
        ShadowActivity shadowSecond = shadowOf(second);
        shadowOf(first).receiveResult(started.intent, shadowSecond.getResultCode(), shadowSecond.getResultIntent());
        Map<String, Object> event = (Map<String, Object>) back.last();
        assertEquals("x", event.get("picked"));
        assertEquals(first.mWXSDKInstance.getInstanceId(), event.get("id"));
    }

    @Test
    public void openUrlShowsThatPage() {
        QuaradorWeexActivity first = open(page("a.js")).get();

        new PageScript(first.mWXSDKInstance).call("event", "openURL", "http://127.0.0.1:28470/weex/c.js");

        Intent next = shadowOf(first).getNextStartedActivity();
        QuaradorWeexActivity second = open(next).get();
        assertEquals("http://127.0.0.1:28470/weex/c.js", second.mWXSDKInstance.getBundleUrl());
    }

    @Test
    public void backKeyGoesToThePageWhenItAsks() {
        QuaradorWeexActivity activity = open(page("a.js")).get();
        PageScript script = new PageScript(activity.mWXSDKInstance);
        PageScript.Callback back = new PageScript.Callback();
        script.call("UtilModule", "registerCallBack", back);

        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(1, back.values.size());
        assertFalse(activity.isFinishing());

        script.call("UtilModule", "unRegisterCallBack");
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(1, back.values.size());
    }

    @Test
    public void debugPageOffersTheLogViewer() {
        PrefUtils.setBoolean(app, "isDebugModeKey", true);
        QuaradorWeexActivity activity = open(page("http://127.0.0.1:28470/weex/a.js")).get();
        PrefUtils.setBoolean(app, "isDebugModeKey", false);
        assertEquals("http://127.0.0.1:28470/weex/a.js?bundleType=vue", activity.mWXSDKInstance.getBundleUrl());

        RelativeLayout body = activity.findViewById(R.id.bodyLayout);
        body.getChildAt(body.getChildCount() - 1).performClick();
        View logBtn = ShadowDialog.getLatestDialog().findViewById(R.id.logBtn);
        assertNotNull(logBtn);
        logBtn.performClick();

        assertEquals(LogActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
