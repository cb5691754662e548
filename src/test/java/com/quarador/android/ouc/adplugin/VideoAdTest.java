package com.quarador.android.ouc.adplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.ouc.adplugin.R;
import com.quarador.android.ouc.adplugin.params.AdParams;
import com.quarador.android.ouc.adplugin.plugin.IOnPluginListener;
import com.quarador.android.ouc.adplugin.plugin.VideoADPlugin;
import com.quarador.android.ouc.adplugin.plugin.base.ADPlugin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

/**
 * The pre-roll video ad a course player puts over itself (as InsuranceActivity does): the overlay
 * covers the screen, back goes to the host, and a tap on the ad hands its target to the host after
 * the overlay is gone.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoAdTest {

    private final List<String> mCalls = new ArrayList<>();

    private final IOnPluginListener mListener = new IOnPluginListener() {
        @Override
        public void onPluginBack() {
            mCalls.add("back");
        }

        @Override
        public void jumpTarget(String path, String adName, String adID) {
            mCalls.add("jump " + path + " " + adName + " " + adID);
        }

        @Override
        public void onDetachedADPlugin() {
            mCalls.add("detached");
        }
    };

    @Test
    public void theAdCoversTheHostAndATapHandsItsTargetOver() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ViewGroup decor = (ViewGroup) host.getWindow().getDecorView();
        int before = decor.getChildCount();
        EntityBean bean = new EntityBean();
        bean.set("adid", "ad9");
        bean.set("prevideo", "http://127.0.0.1:28470/files/video/ad9.mp4");
        bean.set("gotourl", "http://127.0.0.1:28470/bbapp/ads/ad9.html");
        bean.set("adimageurl", "http://127.0.0.1:28470/files/ads/ad9.png");
        bean.set("adname", "课程推荐");
        bean.set("isallowskip", true);

        ADPlugin.attachAdPlugin(VideoADPlugin.class, host, AdParams.createAdParams(decor, mListener, bean));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before + 1, decor.getChildCount());
        View overlay = decor.getChildAt(before);
        assertNotNull(overlay.findViewById(R.id.adplugin_videoview_ad));

        overlay.findViewById(R.id.ll_back_video_ad_plugin).performClick();
        assertEquals("back", mCalls.get(0));

        overlay.findViewById(R.id.plugin_video_controller).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before, decor.getChildCount());
        assertEquals("detached", mCalls.get(1));
        assertEquals("jump http://127.0.0.1:28470/bbapp/ads/ad9.html 课程推荐 ad9", mCalls.get(2));
    }

    @Test
    public void countdownShowsTheSecondsLeftOfTheAd() {
        String video = "http://127.0.0.1:28470/files/video/ad75.mp4";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(video)),
                new ShadowMediaPlayer.MediaInfo(75000, 0));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ViewGroup decor = (ViewGroup) host.getWindow().getDecorView();
        EntityBean bean = new EntityBean();
        bean.set("adid", "ad75");
        bean.set("prevideo", video);
        bean.set("isallowskip", true);

        ADPlugin.attachAdPlugin(VideoADPlugin.class, host, AdParams.createAdParams(decor, mListener, bean));
        shadowOf(Looper.getMainLooper()).idle();
        TextView countdown = decor.findViewById(R.id.adplugin_tv_video_ad_count_down);
        assertEquals("75", countdown.getText().toString());
    }
}
