package com.solmera.app.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import com.alibaba.fastjson.JSON;
import com.j256.ormlite.stmt.QueryBuilder;
import com.quarador.android.database.LDBHelper;
import com.solmera.app.FileDownLoadTable;
import com.solmera.app.PageScript;
import com.solmera.app.QuaradorWeexActivity;
import com.solmera.app.initweexdelegate.WXInitDelegate;
import com.solmera.app.initweexdelegate.WeexStack;
import com.solmera.app.ui.FileDownLoadActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.sql.SQLException;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

/** Download and open a file, and the upload, through FileUploadDownloadMoudle as a page calls it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FileTransferTest {

    private static final String PROVIDER = "com.quarador.android.ouc.FileProvider";

    @Rule
    public StubServer.Rule server = new StubServer.Rule();

    private final Application app = RuntimeEnvironment.getApplication();
    private QuaradorWeexActivity page;
    private PageScript script;

    @Before
    public void openPage() {
        new WXInitDelegate().onCreate(app);
        page = Robolectric.buildActivity(QuaradorWeexActivity.class,
                new Intent(app, QuaradorWeexActivity.class).putExtra("bundleUrl", "a.js")).setup().get();
        script = new PageScript(page.mWXSDKInstance);
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("pdf", "application/pdf");
        // as on a device, the app's external files lie under the external storage
        ShadowEnvironment.setExternalStorageDirectory(app.getExternalFilesDir(null).toPath().getParent().getParent().getParent().getParent());
    }

    @After
    public void clearStack() {
        WeexStack.STACK.clear();
    }

    /** The page opens the download screen, which fetches the file, records it and opens it. */
    private File download(String url, String name) {
        script.call("FileUploadDownloadMoudle", "fileDownload", PROVIDER, url, name, new PageScript.Callback());
        Intent started = shadowOf(page).getNextStartedActivity();
        FileDownLoadActivity screen = Robolectric.buildActivity(FileDownLoadActivity.class, started).setup().get();
        ShadowActivity shadow = shadowOf(screen);
        assertTrue(StubServer.waitFor(() -> shadow.peekNextStartedActivity() != null));
        Intent view = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        assertEquals(PROVIDER, view.getData().getAuthority());
        return new File(app.getExternalFilesDir("Download"), name);
    }

    /**
     * The downloaded file is recorded with its MD5 (FileProvider keeps its roots for the run, so the
     * one download of this class also serves the check of a later change).
     */
    @Test
    public void downloadedFileIsOpenedAndALaterChangeIsReported() throws Exception {
        String url = StubServer.base() + "/files/doc/notes.pdf";
        File file = download(url, "notes.pdf");
        assertTrue(file.length() > 0);
        // the screen records the file and its MD5 on a worker thread
        assertTrue(StubServer.waitFor(() -> recordedMd5(url) != null));
        PageScript.Callback check = new PageScript.Callback();
        assertTrue(StubServer.waitFor(() -> {
            script.call("FileUploadDownloadMoudle", "checkFileIsModify", List.of(url), check);
            return "1".equals(JSON.parseObject((String) check.last()).get("code"))
                    && JSON.parseObject((String) check.last()).get("data") == null;
        }));

        try (FileOutputStream out = new FileOutputStream(file, true)) {
            out.write("edited".getBytes());
        }
        script.call("FileUploadDownloadMoudle", "checkFileIsModify", List.of(url), check);

        Map<String, Object> result = JSON.parseObject((String) check.last());
        assertTrue(String.valueOf(result.get("data")).contains("notes.pdf"));
    }

    /** A file of that name is already in the folder but no record holds its url: it is fetched again. */
    @Test
    public void anUnrecordedLocalFileIsDownloadedAgain() throws Exception {
        String url = StubServer.base() + "/files/doc/old.pdf";
        LDBHelper.createTable(app, FileDownLoadTable.class);
        try (FileOutputStream out = new FileOutputStream(new File(app.getExternalFilesDir("Download"), "old.pdf"))) {
            out.write("old".getBytes());
        }
        script.call("FileUploadDownloadMoudle", "fileDownload", PROVIDER, url, "old.pdf", new PageScript.Callback());
        Robolectric.buildActivity(FileDownLoadActivity.class, shadowOf(page).getNextStartedActivity()).setup();

        assertTrue(StubServer.waitFor(() -> recordedMd5(url) != null));
    }

    private String recordedMd5(String url) {
        try {
            // no builder until the screen has made the table
            QueryBuilder<FileDownLoadTable, Object> query = LDBHelper.getQueryBuilder(app, FileDownLoadTable.class);
            if (query == null) {
                return null;
            }
            query.where().eq("url", url);
            List<FileDownLoadTable> rows = LDBHelper.query(app, FileDownLoadTable.class, query.prepare());
            return rows == null || rows.isEmpty() ? null : rows.get(0).getMd5();
        } catch (SQLException e) {
            return null;
        }
    }

    @Test
    public void pickedFileIsUploaded() throws Exception {
        IntentFilter filter = new IntentFilter(Intent.ACTION_GET_CONTENT);
        filter.addCategory(Intent.CATEGORY_OPENABLE);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("*/*");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(new ComponentName("files.app", "files.app.Pick"));
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(new ComponentName("files.app", "files.app.Pick"), filter);
        File picked = new File(app.getCacheDir(), "report.txt");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            out.write("report".getBytes());
        }
        PageScript.Callback reply = new PageScript.Callback();

        script.call("FileUploadDownloadMoudle", "fileUploadWithType", 6, PROVIDER, StubServer.base() + "/weex",
                "uploadFile", "{\"userid\":\"u1\"}", "file", reply);
        ShadowActivity.IntentForResult chooser = shadowOf(page).getNextStartedActivityForResult();
        shadowOf(page).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        assertTrue(StubServer.waitFor(() -> !reply.values.isEmpty()));
        Map<String, Object> result = JSON.parseObject(String.valueOf(reply.last()));
        assertEquals(1, result.get("resultstate"));
        assertTrue(String.valueOf(result).contains("report.txt"));
    }
}
