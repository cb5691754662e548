package com.quarador.android.checkVersion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quarador.android.ouc.modulebase.common.AppFolders;
import com.solmera.app.FirstQuaradorWeexActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app self-update as the Weex entry screen runs it (FirstQuaradorWeexActivity with the update
 * extras, apk only): the server reports a newer version, the user agrees, the apk is downloaded
 * and handed to the package installer through the app's FileProvider.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdataAPK1Test {

    @Rule
    public AppFolders folders = new AppFolders();

    @Rule
    public StubServer.Rule server = new StubServer.Rule();

    public static View findText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = findText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void newerVersionIsDownloadedAndHandedToTheInstaller() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent intent = new Intent(app, FirstQuaradorWeexActivity.class);
        intent.putExtra("appBaseURLKey", StubServer.base() + "/bbapp/restservices/bbapp");
        intent.putExtra("appCurrentVersionKey", 0);
        intent.putExtra("appMethodNameKey", "lbcp_getAppVersion");
        intent.putExtra("appParameterNameKey", "appname");
        intent.putExtra("nameKey", "BAOA");
        intent.putExtra("authoritiesNameKey", "com.quarador.android.ouc.FileProvider");
        intent.putExtra("updateVersionOrder", 1);
        FirstQuaradorWeexActivity activity = Robolectric.buildActivity(FirstQuaradorWeexActivity.class, intent)
                .setup().get();
        AppFolders.underExternalStorage();

        assertTrue(StubServer.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "有新版本，请及时更新。") != null));
        assertEquals("BAOA", server.state().lastBean("lbcp_getAppVersion").get("appname").getAsString());
        Dialog dialog = ShadowDialog.getLatestDialog();
        findText(dialog.getWindow().getDecorView(), "确定").performClick();

        assertTrue(StubServer.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null));
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.quarador.android.ouc.FileProvider", install.getData().getAuthority());
        File apk = new File(Environment.getExternalStorageDirectory(), "BAOA/BAOA.apk");
        assertTrue(apk.length() > 0);
    }

    @Test
    public void failedDownloadClosesTheProgressDialog() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent intent = new Intent(app, FirstQuaradorWeexActivity.class)
                .putExtra("appBaseURLKey", StubServer.base() + "/bbapp/restservices/bbapp")
                .putExtra("appCurrentVersionKey", 0)
                .putExtra("appMethodNameKey", "lbcp_getAppVersion")
                .putExtra("appParameterNameKey", "appname")
                .putExtra("nameKey", "BAOA")
                .putExtra("updateVersionOrder", 1);
        FirstQuaradorWeexActivity activity = Robolectric.buildActivity(FirstQuaradorWeexActivity.class, intent)
                .setup().get();
        assertTrue(StubServer.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "有新版本，请及时更新。") != null));

        StubServer.stop();
        findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        assertTrue(StubServer.waitFor(() -> !progress.isShowing()));
        assertNull(shadowOf(activity).peekNextStartedActivity());
    }
}
