package com.quarador.android.checkVersion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;

import com.quarador.android.util.PrefUtils;
import com.solmera.app.FirstQuaradorWeexActivity;
import com.solmera.app.initweexdelegate.WXInitDelegate;
import com.solmera.app.initweexdelegate.WeexStack;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import stubserver.StubServer;

/**
 * The Weex bundle update as the online exam entry opens its page (zip only, unpacked to the app's
 * external Weex folder): the server holds a newer zip of the exam pages, the user agrees, the zip
 * is downloaded, its MD5 checked against the server's, unpacked, and its version kept; a zip that
 * does not match is thrown away.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UpdataWeexZip1Test {

    /** A zip of the exam page (stored, fixed time: the server's record holds the MD5 of version 2's). */
    static byte[] examZip(String text) throws Exception {
        byte[] page = text.getBytes(StandardCharsets.UTF_8);
        CRC32 crc = new CRC32();
        crc.update(page);
        ZipEntry entry = new ZipEntry("index.js");
        entry.setMethod(ZipEntry.STORED);
        entry.setSize(page.length);
        entry.setCrc(crc.getValue());
        entry.setTimeLocal(java.time.LocalDateTime.of(2000, 1, 1, 0, 0));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(entry);
            zip.write(page);
            zip.closeEntry();
        }
        return out.toByteArray();
    }

    @Rule
    public StubServer.Rule server = new StubServer.Rule();

    @After
    public void clearStack() {
        WeexStack.STACK.clear();
    }

    private final Application app = RuntimeEnvironment.getApplication();

    /** Opens the exam page as the online exam entry does, and agrees to the update offered. */
    private void openExamAndAcceptTheUpdate(byte[] zipOnTheServer) {
        new WXInitDelegate().onCreate(app);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        server.state().putFile("/files/weex/ONLINEEXAM.zip", zipOnTheServer);
        PrefUtils.setInt(app, "loadUrlTypeKey", 2);
        Intent intent = new Intent(app, FirstQuaradorWeexActivity.class)
                .putExtra("bundleUrl", "index.js")
                .putExtra("weexBaseURLKey", StubServer.base() + "/weex")
                .putExtra("weexMethodNameKey", "restservices/StudioRest/studiov2_app_rest_searchLastVersion")
                .putExtra("weexParameterNameKey", "baobaoOnlineExamZip")
                .putExtra("weexAppNameKey", "ONLINEEXAM")
                .putExtra("weexAssetZipVersionKey", 1)
                .putExtra("updateVersionOrder", 2)
                .putExtra("weexZIPUpdateVersionType", 1);
        Robolectric.buildActivity(FirstQuaradorWeexActivity.class, intent).setup();

        assertTrue(StubServer.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && UpdataAPK1Test.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "有新的更新包，请及时更新。") != null));
        assertEquals("baobaoOnlineExamZip", server.state().lastBean("studiov2_app_rest_searchLastVersion").get("name").getAsString());
        UpdataAPK1Test.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        PrefUtils.setInt(app, "loadUrlTypeKey", 1);
    }

    @Test
    public void newerZipIsDownloadedCheckedAndUnpacked() throws Exception {
        openExamAndAcceptTheUpdate(examZip("// exam page v2"));

        assertTrue(StubServer.waitFor(() -> PrefUtils.getInt(app, "currentZIPVersionKeyONLINEEXAM", 0) == 2));
        File page = new File(app.getExternalFilesDir("Weex/ONLINEEXAM"), "index.js");
        assertEquals("// exam page v2", new String(Files.readAllBytes(page.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void zipNotMatchingTheServersMd5IsThrownAway() throws Exception {
        openExamAndAcceptTheUpdate(examZip("// exam page, altered"));

        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(StubServer.waitFor(() -> !progress.isShowing()));
        assertTrue(StubServer.waitFor(() -> app.getExternalFilesDir("WeexZip").list().length == 0));
        // the bundle stays at the version shipped with the app (assets/ONLINEEXAM.zip, version 1)
        assertEquals(1, PrefUtils.getInt(app, "currentZIPVersionKeyONLINEEXAM", 0));
        assertFalse(new File(app.getExternalFilesDir("Weex/ONLINEEXAM"), "index.js").exists());
    }
}
