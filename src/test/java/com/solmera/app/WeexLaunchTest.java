package com.solmera.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.quarador.android.ouc.modulebase.weex.FirstDebugActivity;
import com.quarador.android.util.PrefUtils;
import com.quarador.longriseweexlibrary.R;
import com.solmera.app.initweexdelegate.WXInitDelegate;
import com.solmera.app.initweexdelegate.WeexStack;
import com.taobao.weex.WXEnvironment;
import com.taobao.weex.WXSDKInstance;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileWriter;

import stubserver.StubServer;

/** The self-updating Weex page and the debug launcher that opens it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WeexLaunchTest {

    @Rule
    public StubServer.Rule server = new StubServer.Rule();

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void startEngine() {
        new WXInitDelegate().onCreate(app);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void clearStack() {
        WeexStack.STACK.clear();
    }

    /** Opened as the sign-up entry opens it: local bundles of the app "SIGN", zip version asked of the server. */
    @Test
    public void selfUpdatingPageChecksItsBundleVersionAndReloadsTheLocalPage() throws Exception {
        File dir = app.getExternalFilesDir("Weex/SIGN");
        dir.mkdirs();
        try (FileWriter w = new FileWriter(new File(dir, "index.js"))) {
            w.write("// sign page");
        }
        PrefUtils.setInt(app, "loadUrlTypeKey", 2);
        Intent intent = new Intent(app, FirstQuaradorWeexActivity.class)
                .putExtra("bundleUrl", "index.js")
                .putExtra("weexBaseURLKey", StubServer.base() + "/weex")
                .putExtra("weexMethodNameKey", "restservices/StudioRest/studiov2_app_rest_searchLastVersion")
                .putExtra("weexParameterNameKey", "baobaoSignZip")
                .putExtra("weexAppNameKey", "SIGN")
                .putExtra("updateVersionOrder", 2)
                .putExtra("weexZIPUpdateVersionType", 1);

        FirstQuaradorWeexActivity page;
        WXSDKInstance first;
        // the server's answers wait until the first page is there (a warm run answers within setup)
        synchronized (StubServer.state()) {
            page = Robolectric.buildActivity(FirstQuaradorWeexActivity.class, intent).setup().get();
            first = page.mWXSDKInstance;
        }
        assertEquals("file:///" + new File(dir, "index.js").getPath(), first.getBundleUrl());

        assertTrue(StubServer.waitFor(() -> page.mWXSDKInstance != first));
        assertEquals("baobaoSignZip", StubServer.state().lastBean("studiov2_app_rest_searchLastVersion").get("name").getAsString());
        assertEquals(first.getBundleUrl(), page.mWXSDKInstance.getBundleUrl());
        PrefUtils.setInt(app, "loadUrlTypeKey", 1);
    }

    @Test
    public void debugLauncherOpensTheTypedBundleAndKeepsItInTheHistory() {
        FirstDebugActivity launcher = Robolectric.buildActivity(FirstDebugActivity.class).setup().get();
        CheckBox local = launcher.findViewById(R.id.checkBox);
        local.setChecked(true);
        local.setChecked(false);
        String url = StubServer.base() + "/weex/dist/login.js";
        ((EditText) launcher.findViewById(R.id.editText)).setText(url);

        launcher.findViewById(R.id.startWeexBtn).performClick();

        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals(FirstQuaradorWeexActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(url, started.getStringExtra("bundleUrl"));
        assertTrue(PrefUtils.getBoolean(app, "isDebugModeKey", false));
        // the launch goes first and the history is written on its own thread: the next launcher reads it once written
        assertTrue(StubServer.waitFor(() -> {
            java.util.List<HistoryUrlTable> rows = com.quarador.android.database.LDBHelper.queryForAll(app, HistoryUrlTable.class);
            return rows != null && !rows.isEmpty();
        }));
        FirstDebugActivity again = Robolectric.buildActivity(FirstDebugActivity.class).setup().get();
        ListView history = again.findViewById(R.id.historyListView);
        assertTrue(StubServer.waitFor(() -> history.getAdapter().getCount() == 1));
        PrefUtils.setBoolean(app, "isDebugModeKey", false);
    }

    @Test
    public void scannedDevtoolCodeTurnsOnRemoteDebugging() {
        ComponentName scanner = new ComponentName("com.google.zxing.client.android", "com.google.zxing.client.android.CaptureActivity");
        IntentFilter filter = new IntentFilter("com.google.zxing.client.android.SCAN");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(scanner);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(scanner, filter);
        FirstDebugActivity launcher = Robolectric.buildActivity(FirstDebugActivity.class).setup().get();
        launcher.findViewById(R.id.scanBtn).performClick();
        Intent scan = new Intent().putExtra("SCAN_RESULT", "http://127.0.0.1:28470/debug?_wx_devtool=ws://127.0.0.1:8088/debugProxy/native");

        shadowOf(launcher).receiveResult(shadowOf(launcher).getNextStartedActivityForResult().intent, Activity.RESULT_OK, scan);

        assertTrue(WXEnvironment.sRemoteDebugMode);
        assertEquals("ws://127.0.0.1:8088/debugProxy/native", WXEnvironment.sRemoteDebugProxyUrl);
    }
}
