package com.quarador.android.ouc.plugins.aboutme.personalInfo.identity.eligibilityassessment;

import static com.quarador.android.ouc.plugins.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.gson.JsonObject;
import com.quarador.android.ouc.R;
import com.quarador.android.ouc.plugins.aboutme.personalInfo.identity.eligibilityassessment.activity.EligibilityAssessmentActivity;
import com.quarador.android.ouc.plugins.aboutme.personalInfo.identity.eligibilityassessment.activity.EligibilityStatusActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.CountDownLatch;

import javax.imageio.ImageIO;

import stubserver.StubServer;

/** Eligibility assessment: a returned application comes back filled in, gets its two ID photos and is sent again. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EligibilityAssessmentTest {
    @Rule
    public StubServer.Rule server = new StubServer.Rule();

    @Test
    public void returnedApplicationIsSentAgainWithItsPhotos() throws Exception {
        loginAs("student1", "abc12345");
        EligibilityAssessmentActivity a = start(EligibilityAssessmentActivity.class);
        assertTrue(StubServer.waitFor(() -> "第一保险公司".equals(text(a, R.id.tv_organization_data))));
        assertEquals("张三", text(a, R.id.et_person));
        // what the crop screen hands back for the portrait and the emblem side
        a.setPhoto(EligibilityAssessmentActivity.sCROPGALLERYPORTRAIT, photo("portrait.jpg").getPath());
        a.setPhoto(EligibilityAssessmentActivity.sCROPGALLERYGUOHUI, photo("guohui.jpg").getPath());
        tap(a, R.id.btn_submit);
        tapInDialog("确认提交");
        JsonObject sent = sent("bbt_iUsrInfoCertfication");
        assertEquals("e1", sent.get("lastid").getAsString());
        assertEquals("org01", sent.get("orgno").getAsString());
        assertEquals("5", sent.get("educational").getAsString());
        StubServer.waitFor(() -> dialogShows("您的审核资料已提交成功"));
        tapInDialog("我知道了");
        assertEquals(EligibilityStatusActivity.class.getName(), nextName(a));
    }

    /** The success notice stays up when touched outside: the page is left through it, not sent twice. */
    @Test
    public void successNoticeStaysOnTouchOutside() throws Exception {
        loginAs("student1", "abc12345");
        EligibilityAssessmentActivity a = start(EligibilityAssessmentActivity.class);
        assertTrue(StubServer.waitFor(() -> "第一保险公司".equals(text(a, R.id.tv_organization_data))));
        a.setPhoto(EligibilityAssessmentActivity.sCROPGALLERYPORTRAIT, photo("portrait.jpg").getPath());
        a.setPhoto(EligibilityAssessmentActivity.sCROPGALLERYGUOHUI, photo("guohui.jpg").getPath());
        tap(a, R.id.btn_submit);
        tapInDialog("确认提交");
        assertTrue(StubServer.waitFor(() -> dialogShows("您的审核资料已提交成功")));
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        d.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_OUTSIDE, 0, 0, 0));
        idle();
        assertTrue(d.isShowing());
    }

    /** A returned application whose photos are still downloading can't be sent until they are there. */
    @Test
    public void returnedApplicationWaitsForItsPhotos() throws Exception {
        try (SlowPhotos photos = new SlowPhotos()) {
            EligibilityAssessmentActivity a = startWithPhotos(photos);
            assertFalse(a.findViewById(R.id.btn_submit).isEnabled());
            photos.letGo();
            assertTrue(StubServer.waitFor(() -> a.findViewById(R.id.btn_submit).isEnabled()));
            tap(a, R.id.btn_submit);
            tapInDialog("确认提交");
            JsonObject sent = sent("bbt_iUsrInfoCertfication");
            assertFalse(sent.get("piccarddownfile").getAsString().isEmpty());
            assertFalse(sent.get("piccardupfile").getAsString().isEmpty());
        }
    }

    /** A photo deleted while it downloads stays deleted: submit waits for a new one. */
    @Test
    public void photoDeletedWhileDownloadingStaysDeleted() throws Exception {
        try (SlowPhotos photos = new SlowPhotos()) {
            EligibilityAssessmentActivity a = startWithPhotos(photos);
            tap(a, R.id.iv_portrait_del);
            photos.letGo();
            assertTrue(StubServer.waitFor(() -> !screenThreadRunning()));
            idle();
            tap(a, R.id.rl_education_pick);
            tapInDialog("确定");
            assertFalse(a.findViewById(R.id.btn_submit).isEnabled());
        }
    }

    /** student2's returned application, with its two ID photos kept on the photo host; the screen once it shows it. */
    private EligibilityAssessmentActivity startWithPhotos(SlowPhotos photos) throws Exception {
        JsonObject record = new JsonObject();
        record.addProperty("id", "e2");
        record.addProperty("cardno", "310101199202020022");
        record.addProperty("personname", "李四");
        record.addProperty("mobile", "13800000002");
        record.addProperty("orgauditstate", "3");
        record.addProperty("certstate", "0");
        record.addProperty("orgno", "org01");
        record.addProperty("orgname", "第一保险公司");
        record.addProperty("areaid", "4101");
        record.addProperty("areaname", "郑州市");
        record.addProperty("edulevel", "5");
        record.addProperty("edulevelname", "大学本科");
        record.addProperty("piccarddownfile", photos.url("portrait.jpg"));
        record.addProperty("piccardupfile", photos.url("guohui.jpg"));
        server.state().addRecord("eligibility", record);
        loginAs("student2", "xyz98765");
        EligibilityAssessmentActivity a = start(EligibilityAssessmentActivity.class);
        assertTrue(StubServer.waitFor(() -> "第一保险公司".equals(text(a, R.id.tv_organization_data))));
        return a;
    }

    /** Whether a thread the screen started (a photo download) is still running. */
    private static boolean screenThreadRunning() {
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (StackTraceElement e : stack) {
                if (e.getClassName().startsWith(EligibilityAssessmentActivity.class.getName() + "$")) {
                    return true;
                }
            }
        }
        return false;
    }

    /** A photo host on a slow network: it answers each request with a JPEG only once let go. */
    private static final class SlowPhotos implements AutoCloseable {
        private final ServerSocket socket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        private final CountDownLatch go = new CountDownLatch(1);
        private final byte[] jpeg;

        SlowPhotos() throws Exception {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(new BufferedImage(48, 64, BufferedImage.TYPE_INT_RGB), "jpg", out);
            jpeg = out.toByteArray();
            Thread accept = new Thread(() -> {
                while (!socket.isClosed()) {
                    try {
                        Socket s = socket.accept();
                        new Thread(() -> answer(s)).start();
                    } catch (Exception e) {
                        return;
                    }
                }
            });
            accept.setDaemon(true);
            accept.start();
        }

        String url(String name) {
            return "http://127.0.0.1:" + socket.getLocalPort() + "/" + name;
        }

        void letGo() {
            go.countDown();
        }

        private void answer(Socket s) {
            try (Socket c = s) {
                InputStream in = c.getInputStream();
                int last = 0;
                for (int b; (b = in.read()) != -1; ) {
                    last = (last << 8 | b) & 0xffffffff;
                    if (last == 0x0d0a0d0a) {
                        break;
                    }
                }
                go.await();
                OutputStream out = c.getOutputStream();
                out.write(("HTTP/1.1 200 OK\r\nContent-Type: image/jpeg\r\nContent-Length: " + jpeg.length
                        + "\r\nConnection: close\r\n\r\n").getBytes("US-ASCII"));
                out.write(jpeg);
                out.flush();
            } catch (Exception ignored) {
            }
        }

        @Override
        public void close() throws Exception {
            go.countDown();
            socket.close();
        }
    }
}
