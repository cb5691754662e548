package com.quarador.android.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.kyleduo.switchbutton.SwitchButton;
import com.quarador.android.ouc.R;
import com.quarador.android.ouc.modulebase.appbase.AppContext;
import com.quarador.android.ouc.modulebase.model.UserInfor;
import com.quarador.android.ouc.modulebase.utils.CacheUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The poster's edit panel as the poster page opens it: it shows the signed-in user's phone and
 * company, offers to add the missing name, brings back the switch this user turned on before
 * (and tells the page), and hands taps on to the page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EditMsgPopWindowTest {

    @Test
    public void showsTheUserAndTheSwitchesKeptForThisUser() {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.register(app);
        UserInfor.getInstance().setUserid("u1");
        UserInfor.getInstance().setUserphone("13800000001");
        UserInfor.getInstance().setPersonname("");
        UserInfor.getInstance().setCompanyname("示例保险公司");
        CacheUtils.setBoolean("sb_buttonu1", true);
        CacheUtils.setBoolean("sb_code_buttonu2", true);
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();

        final List<Integer> changed = new ArrayList<>();
        final List<Integer> tapped = new ArrayList<>();
        EditMsgPopWindow panel = new EditMsgPopWindow(page, v -> tapped.add(v.getId()),
                (CompoundButton b, boolean on) -> changed.add(b.getId()));
        panel.showAtLocation(page.getWindow().getDecorView(), 0, 0, 0);
        View view = panel.getContentView();

        assertEquals("13800000001", ((TextView) view.findViewById(R.id.tv_phone)).getText().toString());
        assertEquals(View.GONE, view.findViewById(R.id.tv_add).getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.tv_name_add).getVisibility());
        assertEquals("示例保险公司", ((TextView) view.findViewById(R.id.tv_company)).getText().toString());
        assertTrue(((SwitchButton) view.findViewById(R.id.sb_button)).isChecked());
        assertFalse(((SwitchButton) view.findViewById(R.id.sb_code_button)).isChecked());
        assertEquals(1, changed.size());
        assertEquals(R.id.sb_button, (int) changed.get(0));

        view.findViewById(R.id.tv_finish).performClick();
        assertEquals(R.id.tv_finish, (int) tapped.get(0));
    }
}
