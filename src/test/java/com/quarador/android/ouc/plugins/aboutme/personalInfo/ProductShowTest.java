package com.quarador.android.ouc.plugins.aboutme.personalInfo;

import static com.quarador.android.ouc.plugins.Screens.*;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.ListView;

import com.quarador.android.ouc.R;
import com.quarador.android.ouc.plugins.aboutme.personalInfo.product_show.AddProductShowActivity;
import com.quarador.android.ouc.plugins.aboutme.personalInfo.product_show.ProductShowActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

/** Product showcase: a product added on its own screen shows in the list once that screen closes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ProductShowTest {
    @Rule
    public StubServer.Rule server = new StubServer.Rule();

    @Test
    public void addProductRefreshesTheList() throws Exception {
        loginAs("student1", "abc12345");
        ProductShowActivity list = start(ProductShowActivity.class);
        ListView lv = list.findViewById(R.id.products_listview);
        StubServer.waitFor(() -> lv.getAdapter() != null);
        assertEquals(1, lv.getAdapter().getCount());
        tap(list, R.id.productshow_bt_add);
        assertEquals(AddProductShowActivity.class.getName(), nextName(list));

        AddProductShowActivity a = start(AddProductShowActivity.class);
        tap(a, R.id.bb_toolbar_right_rl_tv);
        assertEquals(a.getString(R.string.productname_isnull), toast());
        type(a, R.id.addproductshow_phonenum, "少儿重疾险");
        type(a, R.id.addproductshow_character, "保障一百种重疾");
        tap(a, R.id.bb_toolbar_right_rl_tv);
        StubServer.waitFor(a::isFinishing);
        StubServer.waitFor(() -> lv.getAdapter().getCount() == 2);
        assertEquals(2, lv.getAdapter().getCount());
        assertEquals("少儿重疾险", sent("bbt_user_iInsuranceProduct").get("productname").getAsString());
    }
}
