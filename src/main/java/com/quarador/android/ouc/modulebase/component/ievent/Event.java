/*
 * A process-wide registry that maps a tag and a function name to a handler object and runs that
 * handler on request. Handlers live in four maps inherited from IBaseEvent, one per call shape
 * (with or without a parameter, with or without a result). Each map has its own lock, so work on
 * one shape never waits on another. Callers register handler objects, invoke them on the calling
 * thread through the matching preformEvent overload, and remove everything under a tag with
 * unRegister.
 */
package com.quarador.android.ouc.modulebase.component.ievent;

import android.os.Handler;
import android.os.Looper;

import com.quarador.android.ouc.modulebase.component.ievent.function.NPNR;
import com.quarador.android.ouc.modulebase.component.ievent.function.NPWR;
import com.quarador.android.ouc.modulebase.component.ievent.function.WPNR;
import com.quarador.android.ouc.modulebase.component.ievent.function.WPWR;
import com.quarador.android.ouc.modulebase.component.ievent.method.Npnr;
import com.quarador.android.ouc.modulebase.component.ievent.method.Npwr;
import com.quarador.android.ouc.modulebase.component.ievent.method.Wpnr;
import com.quarador.android.ouc.modulebase.component.ievent.method.Wpwr;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.locks.ReentrantLock;

public final class Event extends IBaseEvent {
    public static final String TAG = "Event";
    /**
     * The instance is created lazily, and volatile makes the double-checked creation in getDefault
     * publish a fully constructed instance to other threads.
     */
    private static volatile Event mEvent;
    private Handler mHandler;
    private ExecutorService mTask;

    private Event() {
    }

    private void init() {
        mHandler = new Handler(Looper.getMainLooper());
        mTask = Executors.newSingleThreadExecutor();
    }

    /**
     * The outer check avoids taking the class lock once the instance exists. The inner check stops
     * two threads that both saw null from each creating an instance.
     */
    public static Event getDefault() {
        if (mEvent == null) {
            synchronized (Event.class) {
                if (mEvent == null) {
                    mEvent = new Event();
                }
            }
        }
        return mEvent;
    }

    /**
     * 解绑事件
     *
     * @param tag
     */
    public void unRegister(String tag) {
        npnrUnRegister(tag);
        npwrUnRegister(tag);
        wpnrUnRegister(tag);
        wpwrUnRegister(tag);
    }

    /**
     * 注册无参无返回值事件
     *
     * @param npnr
     */
    public void register(NPNR npnr) {
        ReentrantLock lock = mNpnrLock;
        try {
            lock.lock();
            // For example, registering "Demo"/"register1" creates {"Demo" -> {"register1" ->
            // handler}}, and a later "Demo"/"register5" joins the same inner map.
            if (!mNpnrMap.containsKey(npnr.mTag)) {
                HashMap<String, NPNR> map = new HashMap<>();
                map.put(npnr.mFunctionName, npnr);
                mNpnrMap.put(npnr.mTag, map);
            } else {
                mNpnrMap.get(npnr.mTag).put(npnr.mFunctionName, npnr);
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            lock.unlock();
        }
    }

    /**
     * 注册无参有返回值事件
     *
     * @param npwr
     * @param <R>
     */
    public <R> void register(NPWR<R> npwr) {
        ReentrantLock lock = mNpwrLock;
        try {
            lock.lock();
            if (!mNpwrMap.containsKey(npwr.mTag)) {
                HashMap<String, NPWR> map = new HashMap<>();
                map.put(npwr.mFunctionName, npwr);
                mNpwrMap.put(npwr.mTag, map);
            } else {
                mNpwrMap.get(npwr.mTag).put(npwr.mFunctionName, npwr);
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            lock.unlock();
        }

    }

    /**
     * 注册有参无返回值事件
     *
     * @param wpnr
     * @param <P>
     */
    public <P> void register(WPNR<P> wpnr) {
        ReentrantLock lock = mWpnrLock;
        try {
            lock.lock();
            if (!mWpnrMap.containsKey(wpnr.mTag)) {
                HashMap<String, WPNR> map = new HashMap<>();
                map.put(wpnr.mFunctionName, wpnr);
                mWpnrMap.put(wpnr.mTag, map);
            } else {
                mWpnrMap.get(wpnr.mTag).put(wpnr.mFunctionName, wpnr);
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            lock.unlock();
        }
    }

    /**
     * 注册有参有返回值事件
     *
     * @param wpwr
     * @param <P>
     * @param <R>
     */
    public <P, R> void register(WPWR<P, R> wpwr) {
        ReentrantLock lock = mWpwrLock;
        try {
            lock.lock();
            if (!mWpwrMap.containsKey(wpwr.mTag)) {
                HashMap<String, WPWR> map = new HashMap<>();
                map.put(wpwr.mFunctionName, wpwr);
                mWpwrMap.put(wpwr.mTag, map);
            } else {
                mWpwrMap.get(wpwr.mTag).put(wpwr.mFunctionName, wpwr);
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            lock.unlock();
        }
    }

    /**
     * 无参无返回值事件请求
     *
     * @param npnr
     */
    public void preformEvent(Npnr npnr) {
        ReentrantLock lock = mNpnrLock;
        try {
            lock.lock();
            if (mNpnrMap.containsKey(npnr.mTag)) {
                HashMap<String, NPNR> map = mNpnrMap.get(npnr.mTag);
                if (map.containsKey(npnr.mFunctionName)) {
                    NPNR performer = map.get(npnr.mFunctionName);
                    performer.function();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            lock.unlock();
        }
    }

    /**
     * 无参有返回值的调用
     *
     * @param npwr
     * @param <R>
     * @return
     */
    public <R> R preformEvent(Npwr npwr) {
        ReentrantLock lock = mNpwrLock;
        R r = null;
        try {
            lock.lock();
            if (mNpwrMap.containsKey(npwr.mTag)) {
                HashMap<String, NPWR> map = mNpwrMap.get(npwr.mTag);
                if (map.containsKey(npwr.mFunctionName)) {
                    NPWR performer = map.get(npwr.mFunctionName);
                    r = (R) performer.function();
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            lock.unlock();
        }
        return r;
    }

    /**
     * 有参无返回值事件调用
     *
     * @param wpnr
     */
    public void preformEvent(Wpnr wpnr) {
        ReentrantLock lock = mWpnrLock;
        try {
            lock.lock();
            if (mWpnrMap.containsKey(wpnr.mTag)) {
                HashMap<String, WPNR> map = mWpnrMap.get(wpnr.mTag);
                if (map.containsKey(wpnr.mFunctionName)) {
                    WPNR performer = map.get(wpnr.mFunctionName);
                    // The request's p is passed through unchecked. An argument the handler cannot
                    // accept fails inside the call and is printed and swallowed like any other
                    // exception.
                    performer.function(wpnr.p);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            lock.unlock();
        }
    }

    /**
     * 有参有返回值事项调用
     *
     * @param wpwr
     * @param <R>
     * @return
     */
    public <R> R preformEvent(Wpwr wpwr) {
        ReentrantLock lock = mWpwrLock;
        R r = null;
        try {
            lock.lock();
            if (mWpwrMap.containsKey(wpwr.mTag)) {
                HashMap<String, WPWR> map = mWpwrMap.get(wpwr.mTag);
                if (map.containsKey(wpwr.mFunctionName)) {
                    WPWR performer = map.get(wpwr.mFunctionName);
                    r = (R) performer.function(wpwr.p);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            lock.unlock();
        }
        return r;
    }


}
