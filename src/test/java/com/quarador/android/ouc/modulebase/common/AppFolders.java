package com.quarador.android.ouc.modulebase.common;

import androidx.core.content.FileProvider;

import org.junit.rules.ExternalResource;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;

/**
 * Test rule for screens that hand app files out through the FileProvider. FolderConstants keeps the
 * folders of the first app made in the test JVM (on a device: of the process), and FileProvider
 * keeps the roots it read first; Robolectric gives each test new folders. underExternalStorage puts
 * the external storage back around the app's folders, as on a device; after the test FileProvider
 * forgets its roots again, so the next test reads its own.
 */
public final class AppFolders extends ExternalResource {

    /** Call once the app's screen is up, before it hands a file out. */
    public static void underExternalStorage() throws Exception {
        // CACHE_DIR is <external storage>/.../<package>-cache: its parent holds every folder used
        File root = new File(FolderConstants.CACHE_DIR).getParentFile();
        ShadowEnvironment.setExternalStorageDirectory(root.toPath());
        forgetRoots();
    }

    @Override
    protected void after() {
        try {
            forgetRoots();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void forgetRoots() throws Exception {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }
}
