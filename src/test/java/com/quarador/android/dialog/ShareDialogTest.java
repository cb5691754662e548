package com.quarador.android.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.quarador.android.loaddata.LoadDataManager;
import com.quarador.android.ouc.model.ShareParams;
import com.quarador.android.ouc.modulebase.appbase.AppContext;
import com.briremex.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

/**
 * Sharing from the personal exhibition page: the dialog opens, the user picks QQ, the dialog
 * closes, the share channel is counted on the server, and the page hears how the share went
 * (here there is no QQ client, so it failed).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShareDialogTest {

    @Rule
    public StubServer.Rule server = new StubServer.Rule();

    @Test
    public void pickingQqSharesTheCountsTheChannelAndReportsTheOutcome() {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.register(app);
        LoadDataManager.getInstance(app).setContext(app);
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();

        ShareDialog dialog = new ShareDialog(page);
        ShareParams params = new ShareParams();
        params.mTitle = "我的展业秀";
        params.mUrl = StubServer.base() + "/bbapp/share/app.html";
        dialog.setShareParame(params);
        dialog.setShareFrom("PersonalExhibitionActivity");
        final boolean[] outcome = new boolean[2];
        dialog.setCallback(new ShareDialog.ShareCallback() {
            @Override
            public void shareFailed() {
                outcome[0] = true;
            }

            @Override
            public void shareSuccess() {
                outcome[1] = true;
            }
        });
        dialog.show();
        dialog.findViewById(R.id.modulebase_dialog_share_ll_qq).performClick();

        assertFalse(dialog.isShowing());
        assertTrue(StubServer.waitFor(() -> outcome[0] || outcome[1]));
        assertTrue(outcome[0]);
        assertTrue(StubServer.waitFor(() -> server.state().lastBean("bbt_vip_uPersonShowBySharenum") != null));
        assertEquals("qqnum", server.state().lastBean("bbt_vip_uPersonShowBySharenum").get("type").getAsString());
    }
}
