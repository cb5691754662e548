package com.quarador.android.ouc.modulebase.appbase;

import com.squareup.leakcanary.AndroidHeapDumper;
import com.squareup.leakcanary.HeapDumper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;

/**
 * Shadow for all tests (robolectric.properties). The app's LeakCanary watcher is installed once in
 * the test JVM, as once in a process on a device, so it keeps the context of the first test's app.
 * A test that leaves a watched screen behind for five seconds makes LeakCanary dump the heap on its
 * own thread, and the dump's storage check reads that context after its test has ended: it throws,
 * the thread dies and the next test fails. No heap can be dumped here, so the dump is put off, as
 * LeakCanary does itself when it cannot dump yet.
 */
@Implements(AndroidHeapDumper.class)
public class ShadowAndroidHeapDumper {

    @Implementation
    protected File dumpHeap() {
        return HeapDumper.RETRY_LATER;
    }
}
