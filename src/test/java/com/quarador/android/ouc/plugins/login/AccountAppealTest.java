package com.quarador.android.ouc.plugins.login;

import static com.quarador.android.ouc.plugins.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.quarador.android.ouc.R;
import com.quarador.android.ouc.modulebase.utils.app.AppUtil;
import com.quarador.android.ouc.plugins.login.accountcomstatus.AccountComplainStatusActivity;
import com.quarador.android.ouc.plugins.login.checkaccount.CheckAccountComplainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

/**
 * Account appeal: the state of an earlier appeal looked up by ID number, then a new appeal with a
 * photo from the gallery, cropped, which is then under review.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AccountAppealTest {
    @Rule
    public StubServer.Rule server = new StubServer.Rule();

    @Test
    public void appealStateThenNewAppeal() throws Exception {
        CheckAccountComplainActivity check = start(CheckAccountComplainActivity.class);
        type(check, R.id.et_id_card, "310101199202020022");
        tap(check, R.id.btn_confirm);
        Intent state = next(check);
        assertEquals(AccountComplainStatusActivity.class.getName(), state.getComponent().getClassName());

        AccountComplainStatusActivity status = start(AccountComplainStatusActivity.class, state);
        StubServer.waitFor(() -> !text(status, R.id.tv_status_notice).isEmpty());
        assertEquals(AppUtil.getString(R.string.string_eli_info_check_fail), text(status, R.id.tv_status));
        assertEquals("照片不清晰，请重新提交申诉", text(status, R.id.tv_status_notice));
        tap(status, R.id.btn_back_fix);
        Intent form = next(status);
        assertEquals(AccountBindActivity.class.getName(), form.getComponent().getClassName());

        AccountBindActivity bind = start(AccountBindActivity.class, form);
        tap(bind, R.id.button_commit);
        assertEquals("请输入您的姓名", toast());
        type(bind, R.id.et_name, "李四");
        type(bind, R.id.et_card, "310101199202020022");
        type(bind, R.id.et_phone, "13800000002");
        type(bind, R.id.et_reason, "账号被他人注册");
        type(bind, R.id.et_email, "lisi@example.com");

        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA);
        tap(bind, R.id.iv_choose_image);
        tapInDialog(AppUtil.getString(R.string.picture_options_selceter));
        Intent pick = shadowOf(bind).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(bind).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo("picked.jpg"))));
        Intent crop = shadowOf(bind).getNextStartedActivity();
        shadowOf(bind).receiveResult(crop, Activity.RESULT_OK,
                new Intent().putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photo("cropped.jpg"))));
        assertEquals(View.VISIBLE, bind.findViewById(R.id.iv_del).getVisibility());

        tap(bind, R.id.button_commit);
        StubServer.waitFor(() -> bind.findViewById(R.id.ll_notice).getVisibility() == View.VISIBLE);
        assertEquals(2, server.state().table("appeal").getAsJsonArray().size());
        assertEquals("账号被他人注册", sent("bbt_login_AccountAppeal").get("reason").getAsString());

        // the new appeal's state: under review
        CheckAccountComplainActivity again = start(CheckAccountComplainActivity.class);
        type(again, R.id.et_id_card, "310101199202020022");
        tap(again, R.id.btn_confirm);
        AccountComplainStatusActivity review = start(AccountComplainStatusActivity.class, next(again));
        StubServer.waitFor(() -> !text(review, R.id.tv_status_notice).isEmpty());
        assertEquals(AppUtil.getString(R.string.string_eli_info_check_ing), text(review, R.id.tv_status));
    }
}
