package com.quarador.android.ouc.plugins.dealsituation.moduletype.jump;

import static com.quarador.android.ouc.plugins.Screens.*;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.quarador.android.ouc.plugins.dealsituation.cachecourse.DownloadedManageActivity;
import com.quarador.android.ouc.plugins.dealsituation.pay.thhppay.ThhpPayListActivity;
import com.quarador.android.ouc.plugins.vip.VipCenterActivity;
import com.quarador.android.ouc.plugins.vip.dailysign.DailySignActivity;
import com.quarador.android.ouc.plugins.vip.integralexchange.IntegralExchange2Activity;
import com.quarador.android.ouc.plugins.vip.myintegral.MyIntegralActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The study page's module codes of the cache, fee, VIP and points screens. */
@RunWith(RobolectricTestRunner.class)
public class StudyJumpMapTest {

    @Test
    public void moduleCodesOpenTheirScreens() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        Object[][] codes = {{"1003", VipCenterActivity.class}, {"1004", DailySignActivity.class},
                {"1005", MyIntegralActivity.class}, {"1006", IntegralExchange2Activity.class},
                {"1007", DownloadedManageActivity.class}, {"1016", ThhpPayListActivity.class}};
        for (Object[] code : codes) {
            StudyJumpMap.jump(page, StudyClickHelper.generatorJump("1", (String) code[0]));
            assertEquals((String) code[0], ((Class<?>) code[1]).getName(), nextName(page));
        }
    }
}
