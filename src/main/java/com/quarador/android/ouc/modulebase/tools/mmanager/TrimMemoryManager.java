/*
 * Fans MMemory's high-memory signal out to registered objects. A single lazily created manager
 * owns one MMemory whose main-thread callback is onMemoryChange, which walks the weakly held
 * callback list and calls startTrimMemory on each live target. startMonitorMemory defers starting
 * the poller until the calling thread's queue is idle, and stopMonitorMemory stops it.
 * Registration and notification share the mCallbacks lock.
 */
package com.quarador.android.ouc.modulebase.tools.mmanager;

import android.os.Looper;
import android.os.MessageQueue;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * <p>
 * 内存管理类
 * <p>
 */

final class TrimMemoryManager implements MMemory.UpdataMemoryUseState {
    private static final String TAG = "TrimMemoryManager";
    private final MMemory mMemory;
    /**
     * Weak references, so a registered object that nothing else holds is collected and silently
     * stops being notified.
     */
    private final ArrayList<WeakReference<StartTrimMemoryCallback>> mCallbacks = new ArrayList<WeakReference<StartTrimMemoryCallback>>(5);

    private TrimMemoryManager(){
        mMemory = new MMemory(this);
    }

    static TrimMemoryManager getManager(){
        // The holder class is initialized on the first call, so the manager and its background
        // thread are created lazily.
        return MemoryInstance.MEMORY_MANAGER;
    }




    //开始监听内存使用情况
    public static void startMonitorMemory(){

        // Uses the calling thread's Looper queue, so the caller must have one; returning false
        // removes the idle handler after its single run.
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                getManager().startMemoryMonitor();
                return false;
            }
        });

    }


    public static void stopMonitorMemory(){
        getManager().stopMonitor();
    }



    @Override
    public void onMemoryChange() {

        synchronized (mCallbacks){
            // Entries whose targets were collected are skipped here but only removed by a later
            // register or unregister.
            for (WeakReference<StartTrimMemoryCallback> callback : mCallbacks) {
                StartTrimMemoryCallback target = callback.get();
                if(target!=null){
                    target.startTrimMemory();
                }
            }
        }
    }




    /**
     *  每次使用注意调用{@link #unRegisterTrimMemoryCallbacks(StartTrimMemoryCallback)}反注册
     * @param callback
     */
    public void registerTrimMemoryCallbacks(StartTrimMemoryCallback callback){

        synchronized (mCallbacks){
            trimUselessrReference();
            boolean registered = false;
            for (WeakReference<StartTrimMemoryCallback> reference : mCallbacks) {
                // Duplicates are detected by identity, so registering the same object twice keeps
                // one entry.
                if(reference.get()==callback){
                    registered = true;
                    break;
                }
            }
            if(!registered){
                mCallbacks.add(new WeakReference<StartTrimMemoryCallback>(callback));
            }

        }
    }


    public void unRegisterTrimMemoryCallbacks(StartTrimMemoryCallback callback){
        synchronized (mCallbacks){
            Iterator<WeakReference<StartTrimMemoryCallback>> iterator = mCallbacks.iterator();
            while (iterator.hasNext()) {
                StartTrimMemoryCallback registered = iterator.next().get();
                if(registered!=null){
                    // Removal here uses equals and does not stop at the first hit, so every
                    // matching entry goes, along with any cleared ones met on the way.
                    if(registered.equals(callback)){
                        iterator.remove();
                    }
                }else{
                    iterator.remove();
                }
            }
        }
    }




    /**
     * Called only from registerTrimMemoryCallbacks while it holds the mCallbacks lock.
     */
    private void trimUselessrReference(){
        Iterator<WeakReference<StartTrimMemoryCallback>> iterator = mCallbacks.iterator();
        while (iterator.hasNext()) {
            if(iterator.next().get()==null){
                iterator.remove();
            }
        }
    }



    /**
     * 开始定时监听内存使用情况
     */
    private void startMemoryMonitor(){
        if(mMemory!=null){
            mMemory.start();
        }
    }


    private void stopMonitor(){
        if(mMemory!=null){
            mMemory.stop();
        }
    }


    private static class MemoryInstance{
        private static final TrimMemoryManager MEMORY_MANAGER = new TrimMemoryManager();
    }



    /*需要在内存紧张时回收内存的对象实现此接口*/
    public interface StartTrimMemoryCallback {
        void startTrimMemory();
    }
}
