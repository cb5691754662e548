package com.quarador.android.ouc.modulestudy.eduattainment.video2.weexvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.widget.SeekBar;

import com.quarador.android.ouc.modulestudy.R;
import com.quarador.android.ouc.modulestudy.eduattainment.video2.media.IjkVideoView;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXVContainer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import stubserver.StubServer;

/**
 * The Weex tag {@code <videoijk src=...>}: the app's start registers it (WXDelegate through
 * /modulestudy/WXInitModule), and the component made for a page's tag plays its src; its seek bar
 * takes the video where it is dragged.
 */
@RunWith(RobolectricTestRunner.class)
public class WeexVideoPlayerTest {

    @Test
    public void startRegistersTheTagWhoseComponentPlaysItsSrc() throws Exception {
        Class<? extends WXComponent> type = WXSDKEngine.getComponentClass("videoijk");
        assertEquals(WeexVideoPlayer.class, type);

        String src = "http://127.0.0.1:" + StubServer.port() + "/files/video/weex.mp4";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(src)),
                new ShadowMediaPlayer.MediaInfo(60000, 0));
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        WeexVideoPlayer player = (WeexVideoPlayer) type.getConstructor(WXSDKInstance.class, WXVContainer.class, BasicComponentData.class)
                .newInstance(new WXSDKInstance(page), null, new BasicComponentData("1", "videoijk"));
        player.setUrl(src);
        IjkVideoView view = player.getHostView();
        assertTrue(StubServer.waitFor(() -> view.getDuration() == 60000));

        // dragged to 80 %, the video goes to 0:48 and the bar stays where it shows 0:48
        SeekBar bar = view.findViewById(R.id.video_controller);
        SeekBar.OnSeekBarChangeListener drag = shadowOf(bar).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(bar);
        drag.onProgressChanged(bar, bar.getMax() * 8 / 10, true);
        drag.onStopTrackingTouch(bar);
        ShadowLooper.idleMainLooper();
        assertEquals(48000, view.getCurrentPosition());
        assertEquals(bar.getMax() * 8 / 10, bar.getProgress());
    }
}
