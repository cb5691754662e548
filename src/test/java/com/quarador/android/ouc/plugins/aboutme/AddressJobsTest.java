package com.quarador.android.ouc.plugins.aboutme;

import static com.quarador.android.ouc.plugins.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quarador.android.ouc.R;
import com.quarador.android.ouc.plugins.aboutme.address.addressdetail.AddressEditActivity;
import com.quarador.android.ouc.plugins.aboutme.address.addresslist.AddressListActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

/**
 * Delivery addresses: the list, a new address with its area picked from the server's list, then
 * deleting it from the list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AddressJobsTest {
    @Rule
    public StubServer.Rule server = new StubServer.Rule();

    /** The list laid out once it shows the empty view (no rows) or addresses. */
    private static RecyclerView shown(AddressListActivity list, boolean rows) {
        RecyclerView rcv = list.findViewById(R.id.rcv_address);
        StubServer.waitFor(() -> rcv.getAdapter().getItemCount() > 0 && (rcv.getAdapter().getItemViewType(0) == 1) == rows);
        idle();
        rcv.measure(0, 0);
        rcv.layout(0, 0, 1080, 1920);
        return rcv;
    }

    @Test
    public void addThenDeleteAddress() throws Exception {
        loginAs("student1", "abc12345");
        AddressListActivity list = start(AddressListActivity.class);
        assertNull(shown(list, false).getChildAt(0).findViewById(R.id.tv_name_manager_address));
        tap(list, R.id.rl_click);
        assertEquals(AddressEditActivity.class.getName(), nextName(list));

        AddressEditActivity edit = start(AddressEditActivity.class);
        tap(edit, R.id.tv_save_address_manager_address);
        assertEquals("请输入收货人", toast());
        type(edit, R.id.et_name_manager_address, "张三");
        type(edit, R.id.et_phone_manager_address, "13800000001");
        type(edit, R.id.et_address_detail_manager_address, "海淀区一号");
        tap(edit, R.id.et_address_manager_address);
        tapInDialog("确定");
        assertEquals("北京北京市", text(edit, R.id.et_address_manager_address));
        tap(edit, R.id.tv_save_address_manager_address);
        StubServer.waitFor(edit::isFinishing);
        assertEquals(AddressEditActivity.RESULT_CHANGED, shadowOf(edit).getResultCode());
        assertEquals("1101", sent("bbt_yhq_addressput").get("receiverareaid").getAsString());

        list = start(AddressListActivity.class);
        RecyclerView rcv = shown(list, true);
        assertEquals(1, rcv.getAdapter().getItemCount());
        assertEquals("北京北京市海淀区一号", ((TextView) rcv.getChildAt(0).findViewById(R.id.tv_address_manager_address)).getText().toString());
        rcv.getChildAt(0).findViewById(R.id.tv_delete_manager_address).performClick();
        StubServer.waitFor(() -> "删除成功".equals(toast()));
        assertTrue(server.state().table("address").getAsJsonArray().isEmpty());
    }

    /** The edit screen fetches the area list as it opens, also when background work gets going only once it shows. */
    @Test
    public void editScreenFetchesTheAreasOnceShown() throws Exception {
        loginAs("student1", "abc12345");
        noAreasKept();
        startWithIoHeldUntilShown(AddressEditActivity.class);
        assertNotNull(sent("bbt_sAllArea"));
    }

    /** Opened offline with no area list kept, the edit screen says so and is not left behind its loading view. */
    @Test
    public void editScreenOpenedOfflineIsNotLeftLoading() throws Exception {
        loginAs("student1", "abc12345");
        noAreasKept();
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        AddressEditActivity edit = start(AddressEditActivity.class);
        String offline = edit.getString(com.quarador.android.ouc.modulebase.R.string.modulebase_string_network_error_text);
        assertTrue(StubServer.waitFor(() -> offline.equals(toast())));
        assertFalse(shows(edit.getWindow().getDecorView(), edit.getString(R.string.string_loading)));
    }

    /** Whether a view showing this text is on screen under v. */
    private static boolean shows(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText()) && v.isShown()) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
