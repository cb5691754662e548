package com.quarador.signature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quarador.LEAP.Base.IO.JSONSerializer;
import com.quarador.kckpsignature.R;
import com.taobao.weex.bridge.JSCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

/**
 * Signing as a Weex page asks for it (KckpSignatureModule): the page opens the signing screen,
 * the user taps the area, draws, confirms, and the page reads the saved PNG back as a string.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SignatureActivityTest {

    private static ActivityController<SignatureActivity> start(String isSign, String content) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SignatureActivity.class);
        intent.putExtra("isSign", isSign);
        intent.putExtra("content", content);
        return Robolectric.buildActivity(SignatureActivity.class, intent).setup();
    }

    private static void draw(View canvas) {
        long t = SystemClock.uptimeMillis();
        canvas.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
        canvas.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 80, 60, 0));
        canvas.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 80, 60, 0));
    }

    private static View findText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = findText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void drawnSignatureIsSavedAsPngAndReadBackByTheWeexModule() {
        SignatureActivity activity = start("0", "确认报读信息").get();
        activity.findViewById(R.id.rl_signature_area).performClick();
        FrameLayout area = activity.findViewById(R.id.fl_signature_hint);
        assertEquals(View.VISIBLE, area.getVisibility());
        draw(area.getChildAt(0));

        activity.findViewById(R.id.btn_ensure).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(findText(dialog.getWindow().getDecorView(), "确认报读信息"));
        findText(dialog.getWindow().getDecorView(), "确认签名").performClick();
        ShadowLooper.idleMainLooper();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        String path = shadowOf(activity).getResultIntent().getStringExtra("signaturePath");
        File png = new File(path);
        assertTrue(png.length() > 0);

        final String[] sent = new String[1];
        new KckpSignatureModule().getSigntureByteString(path, new JSCallback() {
            @Override
            public void invoke(Object data) {
                sent[0] = (String) data;
            }

            @Override
            public void invokeAndKeepAlive(Object data) {
                invoke(data);
            }
        });
        byte[] bytes = (byte[]) JSONSerializer.getInstance().DeSerialize(sent[0], byte[].class);
        assertEquals((byte) 0x89, bytes[0]);
        assertEquals('P', bytes[1]);
    }

    @Test
    public void confirmWithoutDrawingKeepsThePageOpenAndUnsignedBackAsksFirst() {
        SignatureActivity activity = start(null, null).get();
        activity.findViewById(R.id.rl_signature_area).performClick();
        activity.findViewById(R.id.btn_ensure).performClick();
        assertNull(ShadowDialog.getLatestDialog());

        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertNotNull(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "您还没有完成在线签名"));
    }

    @Test
    public void signedFlagLetsBackLeave() {
        SignatureActivity activity = start("1", null).get();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    private static org.robolectric.shadows.ShadowActivity shadowOf(Activity a) {
        return org.robolectric.Shadows.shadowOf(a);
    }
}
