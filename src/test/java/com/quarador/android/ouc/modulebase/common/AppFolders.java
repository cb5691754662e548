package com.quarador.android.ouc.modulebase.common;

import androidx.core.content.FileProvider;

import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;

/**
 * Test help for screens that hand app files out through the FileProvider. FolderConstants keeps the
 * folders of the first app made in the test JVM (on a device: of the process), and FileProvider
 * keeps the roots it read first; Robolectric gives each test new folders. This puts the external
 * storage back around the app's folders, as on a device, and lets FileProvider read its roots again.
 */
public final class AppFolders {

    private AppFolders() {
    }

    public static void underExternalStorage() throws Exception {
        // CACHE_DIR is <external storage>/.../<package>-cache: its parent holds every folder used
        File root = new File(FolderConstants.CACHE_DIR).getParentFile();
        ShadowEnvironment.setExternalStorageDirectory(root.toPath());
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }
}
