package com.quarador.android.ouc.plugins.aboutme;

import static com.quarador.android.ouc.plugins.Screens.*;
import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.quarador.android.ouc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Invite friends: a row starts the share, whose stand-in has no client and reports the failure. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShareAppTest {

    @Test
    public void shareToQqReportsTheFailure() {
        ShareAPPActivity a = start(ShareAPPActivity.class);
        tap(a, R.id.shareapp_qq_ll);
        assertEquals(a.getString(com.quarador.android.ouc.modulebase.R.string.modulebase_string_share_fail), toast());
    }
}
