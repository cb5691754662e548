package com.quarador.android.ouc.plugins.aboutme.personalInfo;

import static com.quarador.android.ouc.plugins.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.ImageView;

import com.quarador.android.ouc.R;
import com.quarador.android.ouc.modulebase.model.UserInfor;
import com.quarador.android.ouc.plugins.aboutme.personalInfo.change.BundlePhoneActivity;
import com.quarador.android.ouc.plugins.aboutme.personalInfo.change.ChangePhoneActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

/** Bind or change the phone, and enable SMS login, each with an image code and the SMS code sent. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PhoneJobsTest {
    @Rule
    public StubServer.Rule server = new StubServer.Rule();

    /** Types the phone and image code, asks for the SMS code and types it. */
    private static void codes(Activity a, String phone) {
        ImageView img = a.findViewById(R.id.vfcode_pic2);
        StubServer.waitFor(() -> img.getDrawable() != null);
        type(a, R.id.forgetpasword_text, phone);
        type(a, R.id.vfcode_text, StubServer.state().imageCode());
        tap(a, R.id.forgetpasword_pic2);
        StubServer.waitFor(() -> StubServer.state().smsCode(phone) != null);
        type(a, R.id.iv_cp_confrimcode, StubServer.state().smsCode(phone));
    }

    @Test
    public void changePhone() throws Exception {
        loginAs("student1", "abc12345");
        BundlePhoneActivity b = start(BundlePhoneActivity.class);
        tap(b, R.id.tv_bp_change);
        tapInDialog("同意");
        Intent next = next(b);
        assertEquals(ChangePhoneActivity.class.getName(), next.getComponent().getClassName());

        ChangePhoneActivity a = start(ChangePhoneActivity.class);
        tap(a, R.id.btn_cp_confrim);
        assertEquals(a.getString(R.string.phonenum_isnull), toast());
        codes(a, "13900000009");
        tap(a, R.id.btn_cp_confrim);
        StubServer.waitFor(a::isFinishing);
        assertEquals("13900000009", UserInfor.getInstance().getUserphone());
        assertEquals(100, shadowOf(a).getResultCode());
    }

    @Test
    public void changePhoneNumberTypedLast() throws Exception {
        loginAs("student1", "abc12345");
        ChangePhoneActivity a = start(ChangePhoneActivity.class);
        type(a, R.id.vfcode_text, "1234");
        type(a, R.id.iv_cp_confrimcode, "123456");
        assertFalse(a.findViewById(R.id.btn_cp_confrim).isClickable());
        type(a, R.id.forgetpasword_text, "13900000009");
        assertTrue(a.findViewById(R.id.btn_cp_confrim).isClickable());
    }

    @Test
    public void enableSmsLogin() throws Exception {
        loginAs("student1", "abc12345");
        OpenLoginActivity a = start(OpenLoginActivity.class);
        codes(a, "13900000008");
        tap(a, R.id.btn_cp_confrim);
        StubServer.waitFor(a::isFinishing);
        assertEquals("13900000008", UserInfor.getInstance().getUserphone());
        assertEquals(10, shadowOf(a).getResultCode());
        assertTrue(shadowOf(a).getResultIntent().getBooleanExtra("key", false));
    }
}
