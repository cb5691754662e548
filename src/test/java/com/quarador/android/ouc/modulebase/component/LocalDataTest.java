package com.quarador.android.ouc.modulebase.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.ouc.modulebase.appbase.AppContext;
import com.quarador.android.ouc.modulebase.common.Control;
import com.quarador.android.ouc.modulebase.component.ievent.Event;
import com.quarador.android.ouc.modulebase.component.ievent.function.NPWR;
import com.quarador.android.ouc.modulebase.component.ievent.function.WPNR;
import com.quarador.android.ouc.modulebase.component.ievent.method.Npwr;
import com.quarador.android.ouc.modulebase.component.ievent.method.Wpnr;
import com.quarador.android.ouc.modulebase.db.DBDAO;
import com.quarador.android.ouc.modulebase.db.DBHelper;
import com.quarador.android.ouc.modulebase.model.UserInfor;
import com.quarador.android.ouc.modulebase.utils.spcache.SpUtil;
import com.quarador.android.tab.home.cache.HomeCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

/**
 * What the app keeps on the device and passes inside the process: settings per user, named
 * preferences, the disk JSON cache, the offline-download table, and calls between screens by name.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalDataTest {

    @Test
    public void settingsAreKeptPerUser() {
        UserInfor user = UserInfor.getInstance();
        user.setUsersfzh("110101199003074477");
        Control.setIsCanMobileDownload(true);
        Control.setWifiIsAutoCache("1");
        user.setUsersfzh("440101198001011234");
        assertFalse(Control.isCanMobileDownload());
        assertNull(Control.getWifiIsAutoCache());
        user.setUsersfzh("110101199003074477");
        assertTrue(Control.isCanMobileDownload());
        assertEquals("1", Control.getWifiIsAutoCache());

        SpUtil.getSpCache("ouc_settings").putString("definition", "hd").putBoolean("autoplay", true).commit();
        assertEquals("hd", AppContext.get().getSharedPreferences("ouc_settings", 0).getString("definition", null));
        assertTrue(SpUtil.getSpCache("ouc_settings").getBoolean("autoplay"));
    }

    @Test
    public void diskCacheGivesBackWhatTheScreenCachedForItsUser() {
        UserInfor.getInstance().setUserid("u100");
        EntityBean banner = new EntityBean();
        banner.set("title", "开学季");
        banner.set("cdnurlandroid", "http://127.0.0.1:28470/files/b1.png");
        new HomeCache().cacheToBanner(new EntityBean[]{banner});

        EntityBean[] cached = new HomeCache().bannerFromCache();
        assertEquals(1, cached.length);
        assertEquals("开学季", cached[0].getString("title"));

        UserInfor.getInstance().setUserid("u200");
        assertNull(new HomeCache().bannerFromCache());
    }

    @Test
    public void downloadedCoursewareIsFoundForTheCurrentUser() throws Exception {
        // the DAO is made once per process: start it on this app's database
        Field dao = DBDAO.class.getDeclaredField("mDAO");
        dao.setAccessible(true);
        dao.set(null, null);
        UserInfor.getInstance().setUserid("u100");
        SQLiteDatabase db = new DBHelper(AppContext.get()).getWritableDatabase();
        db.insert("downloaded_detail", null, row("u100", "c1", "cw1", 1, "/sdcard/v/cw1_a.mp4"));
        db.insert("downloaded_detail", null, row("u100", "c1", "cw1", 2, "/sdcard/v/cw1_b.mp4"));
        db.insert("downloaded_detail", null, row("u200", "c1", "cw2", 1, "/sdcard/v/cw2.mp4"));
        db.close();

        EntityBean found = DBDAO.getInstance().getLocalVideoCachePath("c1", "cw1");
        assertEquals("/sdcard/v/cw1_b.mp4", found.getString("cachepath"));
        assertNull(DBDAO.getInstance().getLocalVideoCachePath("c1", "cw2"));
    }

    private static ContentValues row(String user, String course, String cw, int position, String path) {
        ContentValues values = new ContentValues();
        values.put("userID", user);
        values.put("courseID", course);
        values.put("cwID", cw);
        values.put("position", position);
        values.put("cachepath", path);
        values.put("cwName", cw + " 第" + position + "节");
        return values;
    }

    @Test
    public void namedCallsReachTheRegisteredScreenUntilItLeaves() {
        final String[] shared = {null};
        Event.getDefault().register(new WPNR<String>("PosterListActivity", "shareResult") {
            @Override
            public void function(String s) {
                shared[0] = s;
            }
        });
        Event.getDefault().register(new NPWR<Integer>("PosterListActivity", "count") {
            @Override
            public Integer function() {
                return 3;
            }
        });
        Event.getDefault().preformEvent(new Wpnr<>("PosterListActivity", "shareResult", "1,分享成功"));
        assertEquals("1,分享成功", shared[0]);
        Integer count = Event.getDefault().preformEvent(new Npwr("PosterListActivity", "count"));
        assertEquals(Integer.valueOf(3), count);

        Event.getDefault().unRegister("PosterListActivity");
        assertNull(Event.getDefault().<Integer>preformEvent(new Npwr("PosterListActivity", "count")));
    }
}
