package com.quarador.android.tab.home.poster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.quarador.android.ouc.R;
import com.quarador.android.ouc.event.ChangePersonalMsgEvent;
import com.quarador.android.ouc.modulebase.component.ievent.Event;
import com.quarador.android.ouc.modulebase.component.ievent.method.Npwr;
import com.quarador.android.ouc.modulebase.jump.JumpRouter2;
import com.quarador.android.ouc.modulebase.model.UserInfor;
import com.quarador.android.ouc.modulebase.utils.CacheUtils;
import com.quarador.android.tab.TabUser;
import com.quarador.android.tab.home.poster.bean.ImageBean;
import com.quarador.android.tab.home.poster.posterdetail.PosterDetailActivity;
import com.quarador.android.tab.home.poster.posterdetail.assist.ImgList;

import org.greenrobot.eventbus.EventBus;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;

import stubserver.StubServer;

/**
 * The poster centre as the home modules open it (inner target 1010): the category tabs, the first
 * category's posters, a poster opens the detail pager of its category at its place.
 */
@RunWith(RobolectricTestRunner.class)
public class PosterCentreTest {

    @Rule
    public StubServer.Rule server = new StubServer.Rule();

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void categoriesPostersAndDetail() {
        TabUser.signIn("student1", "abc12345");
        JumpRouter2.jump(app, "1", "1010");
        Intent start = shadowOf(app).getNextStartedActivity();
        assertEquals(PosterListActivity.class.getName(), start.getComponent().getClassName());
        PosterListActivity centre = Robolectric.buildActivity(PosterListActivity.class, start).setup().get();

        TabLayout tabs = centre.findViewById(R.id.tl_poster);
        assertTrue(StubServer.waitFor(() -> tabs.getTabCount() == 2));
        assertEquals("早安问候", tabs.getTabAt(0).getText().toString());
        assertEquals("节日祝福", tabs.getTabAt(1).getText().toString());

        RecyclerView grid = centre.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.rcv_poster);
        assertTrue(StubServer.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() >= 2));
        View second = row(grid, 1);
        assertEquals("5人已分享", ((TextView) second.findViewById(R.id.tv_share)).getText().toString());
        assertEquals(View.GONE, second.findViewById(R.id.iv_tag).getVisibility());
        assertEquals(View.VISIBLE, row(grid, 0).findViewById(R.id.iv_tag).getVisibility());
        second.findViewById(R.id.rl_poster).performClick();
        Intent detail = shadowOf(centre).getNextStartedActivity();
        assertEquals(PosterDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("g1", detail.getStringExtra("tab_type"));
        assertEquals(1, detail.getIntExtra("current_position", -1));

        PosterDetailActivity page = Robolectric.buildActivity(PosterDetailActivity.class, detail).setup().get();
        assertEquals("早安问候", ((TextView) page.findViewById(R.id.tv_tagname)).getText().toString());
        TextView progress = page.findViewById(com.briremex.R.id.tv_progress);
        assertTrue(StubServer.waitFor(() -> "2/2".equals(progress.getText().toString())));
    }

    @Test
    public void theShareLinkIsAShortLinkToTheUsersPage() throws Exception {
        TabUser.signIn("student1", "abc12345");
        UserInfor.getInstance().setUrl("");
        JumpRouter2.jump(app, "1", "1010");
        Robolectric.buildActivity(PosterListActivity.class, shadowOf(app).getNextStartedActivity()).setup();

        String prefix = StubServer.base() + "/s/";
        assertTrue(StubServer.waitFor(() -> String.valueOf(UserInfor.getInstance().getUrl()).startsWith(prefix)));
        HttpURLConnection link = (HttpURLConnection) new URL(UserInfor.getInstance().getUrl()).openConnection();
        link.setInstanceFollowRedirects(false);
        assertEquals(302, link.getResponseCode());
        String page = link.getHeaderField("Location");
        assertTrue(page, page.startsWith(StubServer.base() + "/bbapp/person/share.html?cardno="));
        assertTrue(page, page.contains("&userid=u1&"));
    }

    @Test
    public void qzoneShareWithNoPostersLeavesThePageOpen() {
        TabUser.signIn("student1", "abc12345");
        ImgList.getInstance().clearAll();
        Intent intent = new Intent(app, PosterDetailActivity.class)
                .putExtra("tab_name", "早安问候").putExtra("current_position", 0).putExtra("tab_type", "g1");
        PosterDetailActivity page = Robolectric.buildActivity(PosterDetailActivity.class, intent).setup().get();

        page.findViewById(R.id.shareapp_qzone_ll).performClick();
        assertFalse(page.isFinishing());
    }

    @Test
    public void savedQrCodeAndNameStayAfterPersonalInfoChanges() {
        TabUser.signIn("student1", "abc12345");
        String user = UserInfor.getInstance().getUserid();
        UserInfor.getInstance().setUrl(StubServer.base() + "/bbapp/share/" + user + ".html");
        String[] saved = {"poster_personal_msg" + user, "sb_button" + user, "sb_code_button" + user};
        for (String key : saved) {
            CacheUtils.setBoolean(key, true);
        }
        Intent intent = festivalPoster("p3", StubServer.base() + "/files/poster/p3d.png");
        PosterDetailActivity page = Robolectric.buildActivity(PosterDetailActivity.class, intent).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();

        // what InputPersonActivity posts when it closes
        EventBus.getDefault().post(new ChangePersonalMsgEvent());
        assertEquals(View.VISIBLE, page.findViewById(R.id.iv_qrcode).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_msg).getVisibility());
        ImgList.getInstance().clearAll();
        for (String key : saved) {
            CacheUtils.remove(key);
        }
    }

    @Test
    public void posterWithoutPictureDoesNotKeepLoading() {
        TabUser.signIn("student1", "abc12345");
        Intent intent = festivalPoster("p4", null);
        PosterDetailActivity page = Robolectric.buildActivity(PosterDetailActivity.class, intent).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.GONE, page.findViewById(R.id.pb_loading).getVisibility());
        ImgList.getInstance().clearAll();
    }

    @Test
    public void aClosedPosterPageLeavesTheOpenOnesShare() {
        TabUser.signIn("student1", "abc12345");
        Intent intent = festivalPoster("p5", StubServer.base() + "/files/poster/p5.png");
        ActivityController<PosterDetailActivity> closed = Robolectric.buildActivity(PosterDetailActivity.class, intent).setup().visible();
        shadowOf(Looper.getMainLooper()).idle();
        closed.get().findViewById(R.id.iv_cancle).performClick();
        closed.pause();
        // the poster is opened again before the closed page is destroyed
        Robolectric.buildActivity(PosterDetailActivity.class, intent).setup().visible();
        shadowOf(Looper.getMainLooper()).idle();
        closed.stop().destroy();
        assertNotNull(Event.getDefault().preformEvent(new Npwr("PosterFragment", "sharePoster")));
        ImgList.getInstance().clearAll();
    }

    /** Lists one poster, with its picture's address or none, and gives the intent that opens it on the festival tab. */
    private Intent festivalPoster(String goodsid, String picture) {
        ImageBean poster = new ImageBean();
        poster.setDetailpicurl(picture);
        poster.setGoodsid(goodsid);
        ImgList.getInstance().clearAll();
        ImgList.getInstance().addAll(Collections.singletonList(poster));
        return new Intent(app, PosterDetailActivity.class)
                .putExtra("tab_name", "节日祝福").putExtra("current_position", 0).putExtra("tab_type", "g2");
    }

    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position, holder);
        return holder.itemView;
    }
}
