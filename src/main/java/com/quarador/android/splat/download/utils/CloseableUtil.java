package com.quarador.android.splat.download.utils;

import java.io.Closeable;
import java.io.IOException;

/**
 * @description 关闭流
 */
public final class CloseableUtil {

    private CloseableUtil() {
    }

    /**
     * A null stream is skipped; a failure to close is only printed.
     */
    public static void close(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
