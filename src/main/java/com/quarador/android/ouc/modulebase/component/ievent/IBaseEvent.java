/*
 * Holds the handler storage behind Event: four two-level maps (tag to function name to handler),
 * one per handler shape, each paired with its own ReentrantLock. The constructor creates the maps,
 * so they exist before any subclass code runs. The protected unregister helpers each drop a whole
 * tag from one map while holding that map's lock.
 */
package com.quarador.android.ouc.modulebase.component.ievent;

import com.quarador.android.ouc.modulebase.component.ievent.function.NPNR;
import com.quarador.android.ouc.modulebase.component.ievent.function.NPWR;
import com.quarador.android.ouc.modulebase.component.ievent.function.WPNR;
import com.quarador.android.ouc.modulebase.component.ievent.function.WPWR;

import java.util.HashMap;
import java.util.concurrent.locks.ReentrantLock;

public abstract class IBaseEvent {
    /**
     * Initial capacity for each outer, tag-keyed map.
     */
    private static final int mDefaultLength = 0x10;
    // 无参无返回值的map
    protected HashMap<String, HashMap<String, NPNR>> mNpnrMap;
    // 无参有返回值的map
    protected HashMap<String, HashMap<String, NPWR>> mNpwrMap;
    // 有参无返回值的map
    protected HashMap<String, HashMap<String, WPNR>> mWpnrMap;
    // 有参有返回值的map
    protected HashMap<String, HashMap<String, WPWR>> mWpwrMap;

    /**
     * Each lock guards only the map of the same shape, and every read or write of that map shown
     * here or in Event takes the lock first.
     */
    protected final ReentrantLock mNpnrLock = new ReentrantLock();
    protected final ReentrantLock mNpwrLock = new ReentrantLock();
    protected final ReentrantLock mWpnrLock = new ReentrantLock();
    protected final ReentrantLock mWpwrLock = new ReentrantLock();

    /**
     * Fills the maps through init so that they are non-null before any subclass constructor or
     * method touches them.
     */
    protected IBaseEvent() {
        init();
    }

    private void init() {
        mNpnrMap = new HashMap<>(mDefaultLength);
        mNpwrMap = new HashMap<>(mDefaultLength);
        mWpnrMap = new HashMap<>(mDefaultLength);
        mWpwrMap = new HashMap<>(mDefaultLength);
    }

    /**
     * 无参无返回值事件的解绑
     *
     * @param tag
     */
    protected void npnrUnRegister(String tag) {
        ReentrantLock lock = mNpnrLock;
        try {
            lock.lock();
            if (mNpnrMap.containsKey(tag)) {
                mNpnrMap.remove(tag);
            }
        } finally {
            lock.unlock();
        }
    }

    /**
     * 无参有返回值的解绑
     *
     * @param tag
     */
    protected void npwrUnRegister(String tag) {
        ReentrantLock lock = mNpwrLock;
        try {
            lock.lock();
            if (mNpwrMap.containsKey(tag)) {
                mNpwrMap.remove(tag);
            }
        } finally {
            lock.unlock();
        }
    }

    /**
     * 有参无返回值的解绑
     *
     * @param tag
     */
    protected void wpnrUnRegister(String tag) {
        ReentrantLock lock = mWpnrLock;
        try {
            lock.lock();
            if (mWpnrMap != null) {
                mWpnrMap.remove(tag);
            }
        } finally {
            lock.unlock();
        }
    }

    /**
     * 有参有返回值的解绑
     *
     * @param tag
     */
    protected void wpwrUnRegister(String tag) {
        ReentrantLock lock = mWpwrLock;
        try {
            lock.lock();
            if (mWpwrMap.containsKey(tag)) {
                mWpwrMap.remove(tag);
            }
        } finally {
            lock.unlock();
        }
    }

}
