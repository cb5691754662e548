package com.quarador.android.ouc.plugins.aboutme;

import static com.quarador.android.ouc.plugins.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import java.time.Duration;

import com.quarador.android.ouc.R;
import com.quarador.android.ouc.modulebase.model.UserInfor;
import com.quarador.android.ouc.plugins.aboutme.personalInfo.change.ChangePhoneActivity;
import com.quarador.android.ouc.plugins.home.AnswerActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

/**
 * My follows / Q&A page (its JavaScript bridge and the answer screen) and changing the bound
 * phone.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AccountJobsTest {
    @Rule
    public StubServer.Rule server = new StubServer.Rule();

    @Test
    public void followsPageAnswersThroughTheBridge() throws Exception {
        String page = StubServer.base() + "/bbapp/html/myfollow.html";
        FollowingActivity a = start(FollowingActivity.class, new Intent().putExtra(FollowingActivity.FIRST_URL, page));
        WebView web = a.findViewById(R.id.followingactivity_webview);
        assertEquals(page, shadowOf(web).getLastLoadedUrl());

        js(web, "bb", "showCommentBox");
        typeInDialog(R.id.modulebase_dialog_comment_et, "关注的课程很好");
        tapInDialog(R.id.modulebase_dialog_coment_tv_up);
        assertEquals("javascript:$_$.commitAnswer('关注的课程很好')", shadowOf(web).getLastLoadedUrl());

        // the answer button: pressed and let go, it opens the answer screen once its animation ends
        View hd = a.findViewById(R.id.followingactivity_hd);
        hd.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        hd.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        View root = a.getWindow().getDecorView();
        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
        Intent ask = next(a);
        assertEquals(AnswerActivity.class.getName(), ask.getComponent().getClassName());

        AnswerActivity answer = start(AnswerActivity.class, ask);
        tap(answer, R.id.answeracitivity_textcommit);
        assertEquals(answer.getString(R.string.answeracitiv_hint), toast());
        type(answer, R.id.answeracitivity_edit1, "保险责任从签单时开始");
        tap(answer, R.id.answeracitivity_textcommit);
        assertTrue(answer.isFinishing());
        assertEquals(11, shadowOf(answer).getResultCode());
        shadowOf(a).receiveResult(ask, 11, shadowOf(answer).getResultIntent());
        assertEquals("javascript:$_$.addAnswer('保险责任从签单时开始')", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void followsPageOfflineSaysSoAndATapLoadsAgain() {
        String page = StubServer.base() + "/bbapp/html/myfollow.html";
        FollowingActivity a = start(FollowingActivity.class, new Intent().putExtra(FollowingActivity.FIRST_URL, page));
        WebView web = a.findViewById(R.id.followingactivity_webview);
        ConnectivityManager net = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = net.getActiveNetworkInfo();
        shadowOf(net).setActiveNetworkInfo(null);
        shadowOf(web).getWebViewClient().onPageStarted(web, page, null);
        idle();
        TextView failed = a.findViewById(R.id.network_error_tv1);
        assertTrue(failed.isShown());
        assertEquals(a.getString(R.string.modulebase_string_network_error_text), failed.getText().toString());
        assertEquals(a.getString(R.string.common_tap_to_reload), text(a, R.id.network_error_tv2));
        // back online, a tap on the error loads again
        shadowOf(net).setActiveNetworkInfo(online);
        ((View) failed.getParent()).performClick();
        idle();
        assertFalse(failed.isShown());
    }

    @Test
    public void changeBoundPhone() throws Exception {
        loginAs("student1", "abc12345");
        ChangePhoneActivity a = start(ChangePhoneActivity.class);
        tap(a, R.id.btn_cp_confrim);
        assertEquals(a.getString(R.string.phonenum_isnull), toast());

        type(a, R.id.forgetpasword_text, "13900000001");
        tap(a, R.id.forgetpasword_pic2);
        StubServer.waitFor(() -> server.state().smsCode("13900000001") != null);
        type(a, R.id.iv_cp_confrimcode, server.state().smsCode("13900000001"));
        StubServer.waitFor(() -> server.state().imageCode() != null);
        type(a, R.id.vfcode_text, server.state().imageCode());
        tap(a, R.id.btn_cp_confrim);
        StubServer.waitFor(a::isFinishing);
        assertEquals(100, shadowOf(a).getResultCode());
        assertEquals("13900000001", UserInfor.getInstance().getUserphone());
        assertTrue(server.state().table("users").toString().contains("13900000001"));
    }
}
