package com.quarador.android.ouc.plugins.aboutme.personalInfo.identity.orginfo;

import static com.quarador.android.ouc.plugins.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.inputmethod.EditorInfo;

import com.quarador.android.ouc.R;
import com.quarador.android.ouc.modulebase.model.UserInfor;
import com.quarador.android.ouc.widget.view.ImputBoxView2;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

/** Choosing an organisation: searched from the server's list, confirmed, saved to the user and handed back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OrgInfoTest {
    @Rule
    public StubServer.Rule server = new StubServer.Rule();

    @Test
    public void searchedOrganisationIsChosen() throws Exception {
        loginAs("student1", "abc12345");
        OrgInfoActivity2 a = start(OrgInfoActivity2.class);
        ((ImputBoxView2) a.findViewById(R.id.et_org_search)).getEditText().onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        rows(a, R.id.rcv_org, 2).getChildAt(1).performClick();
        idle();
        tapInDialog("是");
        assertEquals("org02", sent("bbt_user_uPersonInfo").get("orgno").getAsString());
        StubServer.waitFor(a::isFinishing);
        assertEquals("org02", UserInfor.getInstance().getOrgNo());
        assertEquals(OrgInfoActivity2.ORG_INFO_ACTIVITY_RESULT_CODE, shadowOf(a).getResultCode());
        assertEquals("第二保险公司", shadowOf(a).getResultIntent().getStringExtra("orgname"));
    }

    /** The picker fetches the area list as it opens, also when background work gets going only once it shows. */
    @Test
    public void pickerFetchesTheAreasOnceShown() throws Exception {
        loginAs("student1", "abc12345");
        noAreasKept();
        startWithIoHeldUntilShown(OrgInfoActivity2.class);
        assertNotNull(sent("bbt_sAllArea"));
    }
}
