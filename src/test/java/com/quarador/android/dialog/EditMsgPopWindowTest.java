package com.quarador.android.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.kyleduo.switchbutton.SwitchButton;
import com.quarador.android.ouc.R;
import com.quarador.android.ouc.modulebase.model.UserInfor;
import com.quarador.android.ouc.modulebase.utils.CacheUtils;
import com.quarador.android.tab.home.poster.bean.ImageBean;
import com.quarador.android.tab.home.poster.posterdetail.PosterDetailActivity;
import com.quarador.android.tab.home.poster.posterdetail.assist.ImgList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import stubserver.StubServer;

/**
 * The poster's edit panel as the poster page opens it: it shows the signed-in user's phone and
 * company, offers to add the missing name, brings back the switch this user turned on before,
 * and "finish" keeps the switches for this user.
 */
@RunWith(RobolectricTestRunner.class)
public class EditMsgPopWindowTest {

    @Rule
    public StubServer.Rule server = new StubServer.Rule();

    @Test
    public void showsTheUserAndKeepsTheSwitchesForThisUser() {
        UserInfor.getInstance().setUserid("u1");
        UserInfor.getInstance().setUserphone("13800000001");
        UserInfor.getInstance().setPersonname("");
        UserInfor.getInstance().setCompanyname("示例保险公司");
        UserInfor.getInstance().setUrl(StubServer.base() + "/bbapp/share/u1.html");
        CacheUtils.setBoolean("sb_buttonu1", true);
        CacheUtils.setBoolean("sb_code_buttonu2", true);
        ImageBean poster = new ImageBean();
        poster.setDetailpicurl(StubServer.base() + "/files/poster/p1.png");
        poster.setGoodsid("p1");
        ImgList.getInstance().clearAll();
        ImgList.getInstance().addAll(Collections.singletonList(poster));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PosterDetailActivity.class)
                .putExtra("tab_name", "节日").putExtra("current_position", 0).putExtra("tab_type", "1");
        PosterDetailActivity page = Robolectric.buildActivity(PosterDetailActivity.class, intent).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();

        page.findViewById(R.id.rl_click_text).performClick();
        PopupWindow panel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View view = panel.getContentView();
        assertEquals("13800000001", ((TextView) view.findViewById(R.id.tv_phone)).getText().toString());
        assertEquals(View.GONE, view.findViewById(R.id.tv_add).getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.tv_name_add).getVisibility());
        assertEquals("示例保险公司", ((TextView) view.findViewById(R.id.tv_company)).getText().toString());
        assertTrue(((SwitchButton) view.findViewById(R.id.sb_button)).isChecked());
        assertFalse(((SwitchButton) view.findViewById(R.id.sb_code_button)).isChecked());

        ((SwitchButton) view.findViewById(R.id.sb_code_button)).setChecked(true);
        view.findViewById(R.id.tv_finish).performClick();
        assertFalse(panel.isShowing());
        assertTrue(CacheUtils.getBoolean("sb_code_buttonu1", false));
        assertTrue(CacheUtils.getBoolean("sb_buttonu1", false));
        ImgList.getInstance().clearAll();
    }
}
