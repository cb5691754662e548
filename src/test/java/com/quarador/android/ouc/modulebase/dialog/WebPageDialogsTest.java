package com.quarador.android.ouc.modulebase.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.widget.EditText;
import android.widget.TextView;

import com.quarador.android.ouc.modulebase.R;
import com.quarador.android.ouc.modulebase.base.web.bbwebsupport.WebParams;
import com.quarador.android.ouc.modulebase.base.web.bbwebsupport.bbweb.BbWebActivity2;
import com.quarador.android.ouc.modulebase.base.web.core.BbWebView;
import com.quarador.android.ouc.modulebase.base.web.core.bridge.BaseBridge;
import com.quarador.android.ouc.modulebase.utils.alert.AlertUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/**
 * The dialogs a web page brings up: its confirm(), the share sheet, the comment box, the loading
 * dialog, and the camera permission (notice, system request, refusal and the settings dialog).
 */
@RunWith(RobolectricTestRunner.class)
public class WebPageDialogsTest {

    private BbWebActivity2 mActivity;
    private BbWebView mWebView;
    private ShadowWebView mShadowWebView;

    @Before
    public void openPage() {
        WebParams params = new WebParams();
        params.mWebUrl = "http://127.0.0.1:28470/bbapp/page.html";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BbWebActivity2.class)
                .putExtra(WebParams.WEB_EXTRA_PARAMS, params);
        mActivity = Robolectric.buildActivity(BbWebActivity2.class, intent).setup().get();
        mWebView = mActivity.getWebView();
        mShadowWebView = shadowOf(mWebView);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Dialog latestDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void pageConfirmIsAnsweredByTheDialogButtons() {
        final boolean[] confirmed = {false};
        JsResult result = new JsResult(new JsResult.ResultReceiver() {
            @Override
            public void onJsResultComplete(JsResult r) {
                confirmed[0] = r.getResult();
            }
        });
        assertTrue(mShadowWebView.getWebChromeClient().onJsConfirm(mWebView, "", "删除这条记录？", result));
        idle();
        Dialog dialog = latestDialog();
        ViewGroup content = dialog.findViewById(R.id.ll_content_view_modulebase_bb_dialog);
        assertEquals("删除这条记录？", ((TextView) content.getChildAt(0)).getText().toString());
        dialog.findViewById(R.id.tv_modulebase_dialog_right).performClick();
        assertTrue(confirmed[0]);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void shareSheetReportsThatNoPlatformCanShare() {
        BaseBridge bridge = (BaseBridge) mShadowWebView.getJavascriptInterface("bb");
        bridge.shareParams("课程", "http://127.0.0.1:28470/bbapp/share.html", "内容", "");
        idle();
        latestDialog().findViewById(R.id.modulebase_dialog_share_ll_wechat).performClick();
        idle();
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.toast_tv);
        assertEquals(mActivity.getString(R.string.modulebase_string_share_fail), toast.getText().toString());
    }

    @Test
    public void commentBoxSendsTheTextToThePage() {
        BaseBridge bridge = (BaseBridge) mShadowWebView.getJavascriptInterface("bb");
        bridge.showCommentBox();
        idle();
        Dialog dialog = latestDialog();
        ((EditText) dialog.findViewById(R.id.modulebase_dialog_comment_et)).setText(" 讲得很好 ");
        dialog.findViewById(R.id.modulebase_dialog_coment_tv_up).performClick();
        assertEquals("javascript:commitAnswer('讲得很好')", mShadowWebView.getLastEvaluatedJavascript());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void loadingDialogShowsAndCloses() {
        AlertUtil.showLoadingDialog(mActivity);
        Dialog dialog = latestDialog();
        AlertUtil.dismissLoadingDialog();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void refusedCameraLeadsToTheSettingsDialog() {
        final boolean[] answered = {false};
        WebChromeClient.FileChooserParams capture = new WebChromeClient.FileChooserParams() {
            @Override public int getMode() { return MODE_OPEN; }
            @Override public String[] getAcceptTypes() { return new String[]{"image/*"}; }
            @Override public boolean isCaptureEnabled() { return true; }
            @Override public CharSequence getTitle() { return null; }
            @Override public String getFilenameHint() { return null; }
            @Override public Intent createIntent() { return null; }
        };
        mShadowWebView.getWebChromeClient().onShowFileChooser(mWebView, new ValueCallback<Uri[]>() {
            @Override
            public void onReceiveValue(Uri[] value) {
                answered[0] = value == null;
            }
        }, capture);
        idle();
        // the notice first, then the system request
        latestDialog().findViewById(R.id.tv_modulebase_dialog_right).performClick();
        ShadowActivity shadowActivity = shadowOf(mActivity);
        ShadowActivity.PermissionsRequest request = shadowActivity.getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, request.requestedPermissions[0]);
        mActivity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(answered[0]);
        // refused: the dialog that leads to the app's settings
        Dialog settings = latestDialog();
        assertEquals(mActivity.getString(R.string.camera_permission_hint_camera),
                ((TextView) settings.findViewById(R.id.dialog_permission_msg)).getText().toString());
        settings.findViewById(R.id.dialog_permission_confirm).performClick();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                shadowActivity.getNextStartedActivityForResult().intent.getAction());
    }
}
