/*
 * Schedules host routing work: reouter checks both arguments and then, when the current thread's
 * message queue next goes idle, asks the HostRouter for a healthy host. The idle handler returns
 * false, so it runs once. Looper.myQueue needs a Looper on the calling thread.
 */
package com.quarador.android.ouc.modulebase.dyhost;

import android.os.Looper;
import android.os.MessageQueue;

@SuppressWarnings({"WeakerAccess","unused"})
public final class DynamicHostContext {

    public static final void router(RouterCallback callback) {

    }

    // Both arguments must be non-null, or a NullPointerException is thrown before anything is
    // queued.
    public static final void reouter(final RouterCallback callback, final HostRouter hostRouter) {
        checkNonNull(callback, "callback");
        checkNonNull(hostRouter, "hostRouter");
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                hostRouter.requestHealthHost();
                return false;
            }
        });
    }

    public interface RouterCallback {
        /**
         * Receives a new host address.
         *
         * @param string Host address
         */
        void newHostAddress(String string);
    }

    // Throws with the given mark at the start of the message, so the error names the argument that
    // was null.
    private static void checkNonNull(Object object, String mark){
        if (object == null) {
            throw new NullPointerException(mark + "must not be null");
        }
    }
}
