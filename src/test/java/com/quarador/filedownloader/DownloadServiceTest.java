package com.quarador.filedownloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Environment;

import com.sun.net.httpserver.HttpServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.net.InetSocketAddress;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import stubserver.StubServer;

/**
 * Course caching as the main screen starts it: the user is set, the download service is started,
 * two videos are queued through its manager, both finish one after the other, and the tasks are
 * still known to a manager made again for the same user.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DownloadServiceTest {

    @Rule
    public StubServer.Rule server = new StubServer.Rule();

    @Test
    public void queuedVideosDownloadAndTheirTasksAreKeptForTheUser() {
        Application app = RuntimeEnvironment.getApplication();
        // the free-space check reads the external storage state
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        DownloadService.setUserid("u1");
        Robolectric.buildService(DownloadService.class).create().startCommand(0, 1);
        DownloadManager manager = DownloadService.getDownloadManager();
        assertNotNull(manager);

        final Set<String> completed = new HashSet<String>();
        manager.setOnFileDownloadSuccessListener(new OnFileDownloadSuccessListener() {
            @Override
            public void onSuccess(String url) {
                completed.add(url);
            }
        });
        File dir = app.getExternalFilesDir("course");
        String url1 = StubServer.base() + "/files/course/c1.mp4";
        String url2 = StubServer.base() + "/files/course/c2.mp4";
        assertTrue(manager.addTask(url1, dir + "/c1.mp4"));
        assertTrue(manager.addTask(url2, dir + "/c2.mp4"));
        assertEquals(DownloadManager.DownloadStatus.WAITTING, manager.getStatus(url2));

        assertTrue(StubServer.waitFor(() -> completed.size() == 2));
        assertEquals(64 * 1024, new File(dir, "c1.mp4").length());
        assertEquals(64 * 1024, new File(dir, "c2.mp4").length());
        assertEquals(100, manager.getProgress(url1));
        assertEquals(DownloadManager.DownloadStatus.SUCCESS, manager.getStatus(url2));

        DownloadManager again = new DownloadManager(app, "u1");
        assertTrue(again.getAllTaskUrl().contains(url1));
        assertTrue(again.getAllTaskUrl().contains(url2));
        assertTrue(new DownloadManager(app, "u2").getAllTaskUrl().isEmpty());
    }

    /** The section picker queues its sections while its io thread reads their sizes from the same manager. */
    @Test
    public void sectionsQueueWhileTheirSizesAreReadOnAnotherThread() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DownloadManager manager = new DownloadManager(app, "u1");
        String url = StubServer.base() + "/files/course/c";
        AtomicBoolean done = new AtomicBoolean();
        Thread reader = new Thread(() -> {
            while (!done.get()) {
                manager.getFileSize(url + "1.mp4");
            }
        });
        reader.start();
        try {
            for (int i = 0; i < 100; i++) {
                assertTrue(manager.addTask(url + i + ".mp4", app.getExternalFilesDir("course") + "/c" + i + ".mp4"));
            }
        } finally {
            done.set(true);
            reader.join();
        }
    }

    /** A video queued while no user id is known is kept under the default user and found again. */
    @Test
    public void aVideoQueuedWithoutAUserIdIsKept() {
        Application app = RuntimeEnvironment.getApplication();
        String url = StubServer.base() + "/files/course/n.mp4";
        assertTrue(new DownloadManager(app, null).addTask(url, app.getExternalFilesDir("course") + "/n.mp4"));
        assertTrue(new DownloadManager(app, null).getAllTaskUrl().contains(url));
    }

    /** A connection that breaks off halfway through a video is taken up again where it stopped. */
    @Test
    public void aDownloadCutOffHalfwayIsResumed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        byte[] data = new byte[64 * 1024];
        AtomicInteger answers = new AtomicInteger();
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", ex -> {
            String range = ex.getRequestHeaders().getFirst("Range");
            int from = range == null ? 0 : Integer.parseInt(range.replaceAll("\\D", ""));
            ex.sendResponseHeaders(from == 0 ? 200 : 206, data.length - from);
            // the first answer ends after half of its bytes
            int to = answers.getAndIncrement() == 0 ? data.length / 2 : data.length;
            ex.getResponseBody().write(data, from, to - from);
            ex.getResponseBody().flush();
            ex.close();
        });
        http.start();
        try {
            DownloadManager manager = new DownloadManager(app, "u1");
            String url = "http://127.0.0.1:" + http.getAddress().getPort() + "/files/c.mp4";
            assertTrue(manager.addTask(url, app.getExternalFilesDir("course") + "/c.mp4"));
            assertTrue(StubServer.waitFor(() -> manager.getStatus(url) == DownloadManager.DownloadStatus.SUCCESS));
            assertEquals(64 * 1024, new File(app.getExternalFilesDir("course"), "c.mp4").length());
        } finally {
            http.stop(0);
        }
    }

    /** A server that sends a video in chunks, without its length, still delivers the whole video. */
    @Test
    public void aVideoSentWithoutItsLengthIsDownloaded() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        byte[] data = new byte[64 * 1024];
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", ex -> {
            // a length of 0 makes the answer chunked, with no Content-Length
            ex.sendResponseHeaders(200, 0);
            ex.getResponseBody().write(data);
            ex.close();
        });
        http.start();
        try {
            DownloadManager manager = new DownloadManager(app, "u1");
            String url = "http://127.0.0.1:" + http.getAddress().getPort() + "/files/chunked.mp4";
            assertTrue(manager.addTask(url, app.getExternalFilesDir("course") + "/chunked.mp4"));
            assertTrue(StubServer.waitFor(() -> manager.getStatus(url) == DownloadManager.DownloadStatus.SUCCESS));
            assertEquals(64 * 1024, new File(app.getExternalFilesDir("course"), "chunked.mp4").length());
        } finally {
            http.stop(0);
        }
    }
}
