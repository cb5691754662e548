package com.quarador.android.ouc.modulebase.jump;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.quarador.android.ouc.modulebase.R;
import com.quarador.android.ouc.modulebase.base.web.bbwebsupport.WebParams;
import com.quarador.android.ouc.modulebase.base.web.bbwebsupport.bbweb.BbWebActivity2;
import com.quarador.android.ouc.modulebase.base.web.bbwebsupport.thirdpartweb.ThirdWebActivity;
import com.quarador.android.tab.ParcelledStarts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;


/**
 * The navigation router: a jump entry from the server opens its page with its parameters; entries
 * it cannot place are refused with a toast; a start outside an activity gets a new task.
 */
@RunWith(RobolectricTestRunner.class)
public class JumpRouter2Test {

    private static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_tv)).getText().toString();
    }

    @Test
    public void outsideEntryOpensTheThirdPartyPage() {
        ParcelledStarts context = new ParcelledStarts();
        JumpRouter2.jump(context, "3", "3001", "http://127.0.0.1:28470/other/news.html", "新闻");
        Intent intent = context.started.get(0);
        assertEquals(ThirdWebActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        WebParams params = intent.getParcelableExtra(JumpRouter2.KEY.TO_EXTRA_PARANS);
        assertEquals("http://127.0.0.1:28470/other/news.html", params.mWebUrl);
        assertEquals("新闻", params.mTitle);
    }

    @Test
    public void entriesItCannotPlaceAreRefused() {
        ParcelledStarts context = new ParcelledStarts();
        JumpRouter2.jump(context, "9", "1001", "", "");
        assertEquals("JumpRouter unknown jump type : towheretype: 9", toast());
        JumpRouter2.jump(context, "1", "", "", "");
        assertEquals("Unknown jump target towhere : ", toast());
        JumpRouter2.jump(context, "", "1001", "", "");
        assertEquals("Unknown jump type, towheretype: ", toast());
        assertTrue(context.started.isEmpty());
    }

    @Test
    public void webPageParamsReachTheInAppPage() {
        ParcelledStarts context = new ParcelledStarts();
        WebParams params = new WebParams();
        params.mWebUrl = "http://127.0.0.1:28470/bbapp/notice.html";
        params.mShare = true;
        JumpRouter2.jumpBbWeb(context, params);
        Intent intent = context.started.get(0);
        assertEquals(BbWebActivity2.class.getName(), intent.getComponent().getClassName());
        WebParams received = intent.getParcelableExtra(WebParams.WEB_EXTRA_PARAMS);
        assertEquals(params.mWebUrl, received.mWebUrl);
        assertTrue(received.mShare);
    }
}
