package com.quarador.android.ouc.base.web;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.quarador.android.ouc.R;
import com.quarador.android.ouc.plugins.aboutme.personalInfo.change.ChangeInfoActivity;
import com.quarador.android.ouc.plugins.vip.integralexchange.IntegralTaskActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The integral-task page's "bb" bridge: a task's button in the page opens the native screen. */
@RunWith(RobolectricTestRunner.class)
public class BBWebBridgeTest {

    @Test
    public void taskButtonOpensTheBusinessCardScreen() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IntegralTaskActivity.class)
                .putExtra(IntegralTaskActivity.BASIC_URL, "http://127.0.0.1:28470/task/basic.html")
                .putExtra(IntegralTaskActivity.DAILY_URL, "http://127.0.0.1:28470/task/daily.html");
        IntegralTaskActivity tasks = Robolectric.buildActivity(IntegralTaskActivity.class, intent).setup().get();
        WebView page = tasks.findViewById(R.id.fragment_integraltask_wv);
        BBWebBridge bb = (BBWebBridge) shadowOf(page).getJavascriptInterface("bb");

        bb.toNC();
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(tasks).getNextStartedActivity();
        assertEquals(ChangeInfoActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(1, started.getIntExtra("type", 0));
        assertEquals("BBWebActivity", started.getStringExtra(BBWebHelper.FROM_PAGE));
    }
}
