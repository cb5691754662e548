package com.quarador.android.ouc.plugins.aboutme;

import static com.quarador.android.ouc.plugins.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quarador.android.ouc.R;
import com.quarador.android.ouc.modulebase.appbase.BBAppLike;
import com.quarador.android.ouc.modulebase.common.Control;
import com.quarador.android.ouc.modulebase.common.FolderConstants;
import com.quarador.android.ouc.modulebase.model.UserInfor;
import com.quarador.android.ouc.modulebase.utils.app.ApkUtil;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;

import stubserver.StubServer;

/**
 * The settings rows: cache settings, feedback, about, consumption records, permission settings
 * and the WeChat notice guide.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SettingsJobsTest {
    @Rule
    public StubServer.Rule server = new StubServer.Rule();

    @Test
    public void cacheSettingsSwitchAndClear() throws Exception {
        File cached = new File(FolderConstants.CACHE_DIR, "lesson.tmp");
        cached.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[2048]);
        }
        Control.setIsCanMobileDownload(false);
        CacheSettingLFView a = start(CacheSettingLFView.class);
        tap(a, R.id.toggle_mobilecache);
        assertTrue(Control.isCanMobileDownload());

        StubServer.waitFor(() -> !text(a, R.id.text_localcachesieze).isEmpty() && !"0M".equals(text(a, R.id.text_localcachesieze)));
        tap(a, R.id.rela_clearallcacge);
        tapInDialog(R.id.text_confirm);
        assertEquals("清除完毕", toast());
        assertFalse(cached.exists());
    }

    @Test
    public void cacheMaxSizeTooLargeForANumber() {
        CacheSettingLFView a = start(CacheSettingLFView.class);
        tap(a, R.id.rela_cachemaxsize);
        typeInDialog(R.id.edit_maxcache, "99999999999");
        tapInDialog(R.id.text_confirm);
        assertEquals("请输入您要设定的最大缓存空间", toast());
    }

    @Test
    public void feedback() throws Exception {
        loginAs("student1", "abc12345");
        SuggestionLFView a = start(SuggestionLFView.class);
        tap(a, R.id.text_com);
        assertEquals(a.getString(R.string.please_input_comment), toast());
        assertEquals("13800000001", text(a, R.id.edit_phonenum));
        type(a, R.id.edit_sug, "课程讲得很清楚");
        tap(a, R.id.text_com);
        StubServer.waitFor(() -> a.getString(R.string.comment_commit_success).equals(toast()));
        assertEquals("", text(a, R.id.edit_sug));
        assertEquals("110101199001010011", sent("bbt_user_iFeedback").get("cardno").getAsString());
    }

    @Test
    public void about() {
        AboutBBTActivity a = start(AboutBBTActivity.class);
        assertEquals("保险学院 " + ApkUtil.getVersionName(), text(a, R.id.text_version));
    }

    @Test
    public void consumptionRecords() throws Exception {
        loginAs("student1", "abc12345");
        ConsumListActivity a = start(ConsumListActivity.class);
        RecyclerView rcv = a.findViewById(R.id.recyview_consum);
        StubServer.waitFor(() -> rcv.getAdapter().getItemCount() > 0);
        idle();
        rcv.measure(0, 0);
        rcv.layout(0, 0, 1080, 1920);
        assertEquals("订单号：T20261201001", ((TextView) rcv.getChildAt(0).findViewById(R.id.text_from_code)).getText().toString());
        assertEquals("来　源：保险学院APP", ((TextView) rcv.getChildAt(0).findViewById(R.id.text_value_from)).getText().toString());
    }

    @Test
    public void permissionSettings() {
        PermissionSettingActivity a = start(PermissionSettingActivity.class);
        String off = a.getString(R.string.string_privacy_to_permission_setting_tips);
        String on = a.getString(R.string.string_privacy_has_permission_tips);
        assertEquals(off, text(a, R.id.tv_camera_permission));

        tap(a, R.id.rl_camera_permission);
        tapInDialog("我知道了");
        assertEquals(Manifest.permission.CAMERA, shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA);
        a.onRequestPermissionsResult(111, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(on, text(a, R.id.tv_camera_permission));
        assertEquals(off, text(a, R.id.tv_audio_permission));
    }

    @Test
    public void wechatNoticeUpToTheSdk() {
        BBAppLike.sIWXAPI = WXAPIFactory.createWXAPI(app(), UserInfor.getInstance().WX_ID, true);
        WxNoticeActivity a = start(WxNoticeActivity.class);
        tap(a, R.id.btv_wx_bind);
        // no WeChat on this machine: the SDK takes no request
        assertEquals(a.getString(R.string.wechart_bundle_failed), toast());

        app().sendBroadcast(new Intent("WX_ONE_MESSAGE_").setPackage(app().getPackageName()));
        idle();
        assertTrue(a.isFinishing());
    }
}
