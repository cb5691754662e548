package com.quarador.android.ouc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.ouc.modulebase.common.AppFolders;
import com.quarador.android.ouc.modulebase.common.Control;
import com.quarador.android.ouc.modulebase.common.FolderConstants;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

import stubserver.StubServer;

/**
 * The app update check: the server's version is the installed one, so nothing is offered; a newer
 * version (as the login reply carries it) shows its notes, downloads the APK and opens the installer.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdataAPKTest {

    @Rule
    public AppFolders folders = new AppFolders();

    @Rule
    public StubServer.Rule server = new StubServer.Rule();

    private final int[] mFlag = {Integer.MIN_VALUE};

    private UpdataAPK updater(Activity activity) {
        UpdataAPK updataAPK = new UpdataAPK(activity, "ouc", true);
        updataAPK.setCheckVersionListener(new UpdataAPK.CheckVersionListener() {
            @Override
            public void onCheckVersion(int checkVersionFlag) {
                mFlag[0] = checkVersionFlag;
            }
        });
        return updataAPK;
    }

    @Test
    public void sameVersionOnTheServerOffersNothing() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        updater(activity).checkVersion();
        assertTrue(StubServer.waitFor(() -> mFlag[0] != Integer.MIN_VALUE));
        assertEquals(0, mFlag[0]);
        assertEquals("ouc", server.state().lastBean("bbt_getAppVersion").get("appname").getAsString());
        assertEquals(1, Control.getLatestVersion());
    }

    @Test
    public void newerVersionIsDownloadedAndHandedToTheInstaller() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Activity activity = Robolectric.setupActivity(Activity.class);
        AppFolders.underExternalStorage();
        EntityBean version = new EntityBean();
        version.set("appversion", "2");
        version.set("description", "2.0");
        version.set("remarks", "修复播放问题；优化下载");
        version.set("cdnpath", StubServer.base() + "/files/app/app.apk");
        updater(activity).checkVersion(version);
        assertTrue(StubServer.waitFor(() -> mFlag[0] != Integer.MIN_VALUE));
        assertEquals(-1, mFlag[0]);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.newversion) + "2.0",
                ((TextView) dialog.findViewById(R.id.dialog_update_tv_title)).getText().toString());
        ViewGroup notes = dialog.findViewById(R.id.dialog_update_rl);
        assertEquals(2, notes.getChildCount());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.dialog_update_ll).getVisibility());
        dialog.findViewById(R.id.dialog_update_tv_confirm).performClick();

        File apk = new File(FolderConstants.APK_DIR, activity.getString(R.string.updateAppFlieName));
        assertTrue(StubServer.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null));
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(apk.length() > 0);
    }

    @Test
    public void failedDownloadClosesTheProgressDialog() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Activity activity = Robolectric.setupActivity(Activity.class);
        EntityBean version = new EntityBean();
        version.set("appversion", "2");
        version.set("description", "2.0");
        version.set("cdnpath", StubServer.base() + "/files/app/app.apk");
        updater(activity).checkVersion(version);
        assertTrue(StubServer.waitFor(() -> mFlag[0] != Integer.MIN_VALUE));

        StubServer.stop();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_update_tv_confirm).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        assertTrue(StubServer.waitFor(() -> !progress.isShowing()));
        assertNull(shadowOf(activity).peekNextStartedActivity());
    }
}
