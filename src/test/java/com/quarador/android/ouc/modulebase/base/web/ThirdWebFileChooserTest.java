package com.quarador.android.ouc.modulebase.base.web;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

import com.quarador.android.ouc.modulebase.base.web.bbwebsupport.WebParams;
import com.quarador.android.ouc.modulebase.base.web.bbwebsupport.thirdpartweb.ThirdWebActivity;
import com.quarador.android.ouc.modulebase.base.web.core.BbWebView;
import com.quarador.android.ouc.modulebase.common.AppFolders;
import com.quarador.android.ouc.modulebase.common.FolderConstants;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

/**
 * A third-party page: it loads the url, and a form's file input opens the picker (or the camera)
 * and gets the chosen file back; a cancel answers the form with null.
 */
@RunWith(RobolectricTestRunner.class)
public class ThirdWebFileChooserTest {

    @Rule
    public AppFolders folders = new AppFolders();

    private static final class Params extends WebChromeClient.FileChooserParams {
        private final boolean mCapture;

        Params(boolean capture) {
            mCapture = capture;
        }

        @Override public int getMode() { return MODE_OPEN; }
        @Override public String[] getAcceptTypes() { return new String[]{"image/*"}; }
        @Override public boolean isCaptureEnabled() { return mCapture; }
        @Override public CharSequence getTitle() { return null; }
        @Override public String getFilenameHint() { return null; }
        @Override public Intent createIntent() { return new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"); }
    }

    private static final class Answer implements ValueCallback<Uri[]> {
        Uri[] value;
        boolean called;

        @Override
        public void onReceiveValue(Uri[] v) {
            value = v;
            called = true;
        }
    }

    /** The third-party web screen with a form page, its folders under the external storage. */
    private static ThirdWebActivity openForm() throws Exception {
        WebParams params = new WebParams();
        params.mWebUrl = "http://127.0.0.1:28470/other/form.html";
        Intent start = new Intent(RuntimeEnvironment.getApplication(), ThirdWebActivity.class)
                .putExtra(WebParams.WEB_EXTRA_PARAMS, params);
        ThirdWebActivity activity = Robolectric.buildActivity(ThirdWebActivity.class, start).setup().get();
        AppFolders.underExternalStorage();
        return activity;
    }

    @Test
    public void formFileInputGetsThePickedOrCapturedFile() throws Exception {
        ThirdWebActivity activity = openForm();
        BbWebView webView = activity.getWebView();
        assertEquals("http://127.0.0.1:28470/other/form.html", shadowOf(webView).getLastLoadedUrl());
        WebChromeClient chrome = shadowOf(webView).getWebChromeClient();
        ShadowActivity shadowActivity = shadowOf(activity);

        // picker opened; a cancel answers the form with null
        Answer cancelled = new Answer();
        assertTrue(chrome.onShowFileChooser(webView, cancelled, new Params(false)));
        shadowOf(Looper.getMainLooper()).idle();
        Intent picker = shadowActivity.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        shadowActivity.receiveResult(picker, Activity.RESULT_CANCELED, null);
        assertTrue(cancelled.called);
        assertNull(cancelled.value);

        // camera: a capture into the app's image folder through the FileProvider
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Answer captured = new Answer();
        chrome.onShowFileChooser(webView, captured, new Params(true));
        shadowOf(Looper.getMainLooper()).idle();
        Intent camera = shadowActivity.getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertNotNull(output);
        assertEquals("com.quarador.android.ouc.FileProvider", output.getAuthority());
        // the camera app writes the photo, the form gets its uri
        File photo = new File(FolderConstants.BB_IMAGE_DIR, output.getLastPathSegment());
        assertTrue(photo.getParentFile().isDirectory());
        new FileOutputStream(photo).close();
        shadowActivity.receiveResult(camera, Activity.RESULT_OK, null);
        assertArrayEquals(new Uri[]{output}, captured.value);
    }

    @Test
    public void cameraThatSavesNoPhotoAnswersTheFormWithNull() throws Exception {
        ThirdWebActivity activity = openForm();
        BbWebView webView = activity.getWebView();
        WebChromeClient chrome = shadowOf(webView).getWebChromeClient();
        ShadowActivity shadowActivity = shadowOf(activity);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);

        Answer captured = new Answer();
        chrome.onShowFileChooser(webView, captured, new Params(true));
        shadowOf(Looper.getMainLooper()).idle();
        Intent camera = shadowActivity.getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        shadowActivity.receiveResult(camera, Activity.RESULT_OK, null);
        assertTrue(captured.called);
        assertNull(captured.value);
    }
}
