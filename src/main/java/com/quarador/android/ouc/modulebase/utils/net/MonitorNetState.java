/*
 * Holds one process-wide list of listeners and fans network events out to them. Callers add
 * objects with register. Once registerNetMonitorReceiver has set up a MonitorNetReceiver, that
 * receiver calls the package-private notify methods. Each notify walks the list under its lock and
 * calls only the listeners whose NetCallback sub-interface matches the event. Entries are soft
 * references, so any walk drops listeners the collector has cleared.
 */
package com.quarador.android.ouc.modulebase.utils.net;

import android.content.IntentFilter;

import com.quarador.android.ouc.modulebase.base.assist.StrictConsts;
import com.quarador.android.ouc.modulebase.utils.ReceiverUtil;

import java.lang.ref.SoftReference;
import java.util.Iterator;
import java.util.LinkedList;

public class MonitorNetState<T> {
    private static final String TAG = "MonitorNetState";

    /**
     * Every method that reads or changes the list synchronizes on the list itself, including
     * notAlive.
     */
    private final LinkedList<SoftReference<T>> mNetLists;
    private static final String CONNECTIVITY_CHANGE = "android.net.conn.CONNECTIVITY_CHANGE";
    private MonitorNetReceiver mReceiver;

    private MonitorNetState() {
        mNetLists = new LinkedList<>();
    }

    /**
     * Returns the raw-typed singleton, created when MonitorSingle is first loaded.
     */
    public static MonitorNetState monitor() {
        return MonitorSingle.NET_MONITOR;
    }

    /**
     * Null is ignored. Registering the same object twice adds two entries.
     */
    public void register(T t) {
        if (t == null) {
            return;
        }

        synchronized (mNetLists) {
            mNetLists.add(new SoftReference<>(t));
        }
    }

    /**
     * Removes only the first entry equal to t and prunes cleared references passed on the way.
     * Entries after the match are left untouched.
     */
    public void unRegister(T t) {
        if ((t == null) || notAlive()) {
            return;
        }

        synchronized (mNetLists) {
            final Iterator<SoftReference<T>> iterator = mNetLists.iterator();
            T data;

            while (iterator.hasNext()) {
                data = iterator.next().get();

                if (data == null) {
                    iterator.remove();
                } else if (data.equals(t)) {
                    iterator.remove();
                    return;
                }
            }
        }
    }

    /**
     * Reuses the existing receiver if one is set, then registers it for CONNECTIVITY_CHANGE
     * through ReceiverUtil.
     */
    public void registerNetMonitorReceiver() {
        if (mReceiver == null) {
            mReceiver = new MonitorNetReceiver();
        }
        IntentFilter filter = new IntentFilter(CONNECTIVITY_CHANGE);
        ReceiverUtil.registerReceiver(mReceiver, filter);
    }

    public void unRegisterNetMonitorReceiver() {
        if (mReceiver != null) {
            ReceiverUtil.unregisterReceiver(mReceiver);
            // Cleared so the next registerNetMonitorReceiver builds a fresh receiver.
            mReceiver = null;
        }
    }

    void notifyAllReceiverConnectioned() {
        // With no listeners there is nothing to notify, so the locked walk is skipped.
        if (notAlive()) {
            return;
        }

        synchronized (mNetLists) {
            final Iterator<SoftReference<T>> iterator = mNetLists.iterator();
            T data;

            while (iterator.hasNext()) {
                data = iterator.next().get();
                if (data == null) {
                    iterator.remove();
                } else if (data instanceof NetCallback.NetConnectionedChangeListener) {
                    // A listener that throws is handed to StrictConsts.releaseExceptionCatch, and
                    // the walk goes on to the next entry.
                    try {
                        ((NetCallback.NetConnectionedChangeListener) data).onNetConnectioned();
                    } catch (Exception e) {
                        StrictConsts.releaseExceptionCatch(e);
                    }
                }
            }
        }
    }

    void notifyAllReceiverDisConnectioned() {
        if (notAlive()) {
            return;
        }

        synchronized (mNetLists) {
            final Iterator<SoftReference<T>> iterator = mNetLists.iterator();
            T data;

            while (iterator.hasNext()) {
                data = iterator.next().get();
                if (data == null) {
                    iterator.remove();
                } else if (data instanceof NetCallback.NetStateChangeListener) {
                    try {
                        ((NetCallback.NetStateChangeListener) data).onNetDisConnectioned();
                    } catch (Exception e) {
                        StrictConsts.releaseExceptionCatch(e);
                    }
                }
            }
        }
    }

    /**
     * notifyAllNetTypeConnectioned
     * @param isWifi true wifi网络，false 移动网络
     */
    void notifyAllNetTypeConnectioned(boolean isWifi) {
        if (notAlive()) {
            return;
        }

        synchronized (mNetLists) {
            final Iterator<SoftReference<T>> iterator = mNetLists.iterator();
            T data;

            while (iterator.hasNext()) {
                data = iterator.next().get();
                if (data == null) {
                    iterator.remove();
                } else if (data instanceof NetCallback.NetTypeChangeListener) {
                    NetCallback.NetTypeChangeListener netTypeChangeListener = (NetCallback.NetTypeChangeListener) data;
                    try {
                        // Example: the receiver passes true for a wifi network, so only
                        // wifiNetState runs on each type listener.
                        if (isWifi) {
                            netTypeChangeListener.wifiNetState();
                        } else {
                            netTypeChangeListener.mobileNetState();
                        }
                    } catch (Exception e) {
                        StrictConsts.releaseExceptionCatch(e);
                    }
                }
            }
        }
    }

    /**
     * True when the list is empty. Cleared references that have not been pruned yet still count as
     * present.
     */
    private boolean notAlive() {
        synchronized (mNetLists) {
            return mNetLists.size() <= 0;
        }
    }

    private static final class MonitorSingle {
        private static final MonitorNetState NET_MONITOR = new MonitorNetState();
    }
}
