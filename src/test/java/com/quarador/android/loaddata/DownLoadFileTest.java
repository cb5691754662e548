package com.quarador.android.loaddata;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.quarador.LEAP.Base.Objects.EntityBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;

import stubserver.StubServer;

/**
 * The course-video download as AddDownloadActivity starts it (LoadDataManager.downLoadFile with
 * the user's flag): the file lands in the user's folder with a record of its progress, and a
 * download cut short goes on from where the file ends.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DownLoadFileTest {

    @Rule
    public StubServer.Rule server = new StubServer.Rule();

    static class Listener implements OnDownLoadFileListener {
        long total = -1;
        long firstDownloaded = -1;
        boolean success;
        boolean failure;

        @Override
        public void downLoadStar(long total) {
            this.total = total;
        }

        @Override
        public void downLoadProgerss(int progress, long downloaded, long total) {
            if (firstDownloaded < 0) {
                firstDownloaded = downloaded;
            }
        }

        @Override
        public void downLoadSuccess(LoadFileRunnable task) {
            success = true;
        }

        @Override
        public void downLoadFailure(LoadFileRunnable task) {
            failure = true;
        }
    }

    private static Listener download(LoadDataManager manager, String url, String name) {
        final Listener l = new Listener();
        manager.downLoadFile(url, name, l);
        assertTrue(StubServer.waitFor(() -> l.success || l.failure));
        return l;
    }

    @Test
    public void videoIsSavedPerUserWithItsRecordAndResumesAfterARestart() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LoadDataManager manager = LoadDataManager.getInstance(app);
        manager.setContext(app);
        manager.setUserflag("u1");
        String url = StubServer.base() + "/files/video/lesson1.mp4";

        Listener first = download(manager, url, "lesson1.mp4");
        assertTrue(first.success);
        File file = new File(app.getExternalFilesDir("").getPath() + "/video/u1/lesson1.mp4");
        byte[] whole = Files.readAllBytes(file.toPath());
        assertEquals(whole.length, first.total);
        EntityBean record = manager.getDownInfoForDownPath(url);
        assertEquals("success", record.getString("downLoadStatus"));
        assertEquals(file.getPath(), record.getString("localpath"));
        assertEquals(whole.length, record.getLong("totalLength"));

        RandomAccessFile cut = new RandomAccessFile(file, "rw");
        cut.setLength(1000);
        cut.close();
        // a new manager, as after the app starts again
        LoadDataManager restarted = new LoadDataManager(app);
        restarted.setUserflag("u1");
        Listener resumed = download(restarted, url, "lesson1.mp4");

        assertTrue(resumed.success);
        assertEquals(whole.length, resumed.total);
        assertTrue(resumed.firstDownloaded >= 1000);
        assertArrayEquals(whole, Files.readAllBytes(file.toPath()));
    }

    @Test
    public void resumeFromAServerWithoutRangesSavesTheFileOnce() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LoadDataManager.getInstance(app).setContext(app);
        LoadDataManager manager = new LoadDataManager(app);
        manager.setUserflag("u1");
        // the stand-in's plain pages ignore a Range header and send the whole body with 200
        String url = StubServer.base() + "/video/lesson2.mp4";
        assertTrue(download(manager, url, "lesson2.mp4").success);
        File file = new File(app.getExternalFilesDir("").getPath() + "/video/u1/lesson2.mp4");
        byte[] whole = Files.readAllBytes(file.toPath());
        RandomAccessFile cut = new RandomAccessFile(file, "rw");
        cut.setLength(whole.length / 2);
        cut.close();

        LoadDataManager restarted = new LoadDataManager(app);
        restarted.setUserflag("u1");
        assertTrue(download(restarted, url, "lesson2.mp4").success);

        assertArrayEquals(whole, Files.readAllBytes(file.toPath()));
    }
}
