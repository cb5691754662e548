package com.quarador.android.ouc.plugins.login;

import static com.quarador.android.ouc.plugins.Screens.*;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.quarador.android.ouc.R;
import com.quarador.android.ouc.widget.view.CustomerServiceGuideView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

/** The guide overlay as the share button's pages start it: drawn around the button, gone by itself or on a tap. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TipsOverlayTest {

    private static Intent shareTips() {
        return new Intent().putExtra("type", TipsActivity.BYSHARE_TIPS).putExtra("location", new int[]{984, 44, 1064, 124});
    }

    @Test
    public void shareGuideClosesAfterItsTimeOrOnTap() {
        TipsActivity a = start(TipsActivity.class, shareTips());
        ViewGroup root = a.findViewById(R.id.tips_rootview);
        assertTrue(root.getChildAt(root.getChildCount() - 1) instanceof CustomerServiceGuideView);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(a.isFinishing());

        TipsActivity b = start(TipsActivity.class, shareTips());
        tap(b, R.id.tips_rootview);
        assertTrue(b.isFinishing());
    }
}
