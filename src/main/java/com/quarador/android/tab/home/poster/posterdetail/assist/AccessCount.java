/*
 * Keeps two process-wide tallies of hits per string key, one for reads and one for shares, in a
 * lazily created singleton reached only through getInstance. accessIn and accessShareIn create or
 * bump a key's counter and return the new total. The remaining methods report on or clear those
 * tallies. Each map is guarded by its own ReentrantLock, so read counting and share counting never
 * wait on each other.
 */
package com.quarador.android.tab.home.poster.posterdetail.assist;

import com.quarador.LEAP.Base.Objects.EntityBean;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Access and share statistics per key
 */

public final  class AccessCount {

    private final static String TAG = "AccessCount";

    /**
     * Volatile is what lets the double-checked locking in getInstance publish a fully built
     * instance to other threads.
     */
    private volatile static AccessCount        mAccessCount;
    /**
     * Maps each key to its counter; a counter is created at 1 on the key's first access and is
     * only ever incremented afterwards.
     */
    private                HashMap<String, AtomicInteger> mAccessMap;
    private                HashMap<String, AtomicInteger> mShareMap;
    /**
     * Every method that touches mAccessMap holds this lock, and mShareLock plays the same role for
     * mShareMap.
     */
    private                ReentrantLock              mAccesssLock;
    private                ReentrantLock              mShareLock;

    private AccessCount() {
        init();
    }

    private void init() {
        mAccesssLock = new ReentrantLock();
        mShareLock = new ReentrantLock();
        // Uses DEFAULT_COUNT as the initial capacity of both maps.
        mAccessMap = new HashMap<>(DEFAULT_COUNT);
        mShareMap = new HashMap<>(DEFAULT_COUNT);
    }

    /**
     * initialization single pattern
     *
     * @return
     */
    public static AccessCount getInstance() {
            if(mAccessCount == null) {
                synchronized(AccessCount.class) {
                    if(mAccessCount == null) {
                        mAccessCount = new AccessCount();
                    }
                }
            }
            return mAccessCount;
    }


    /**
     * read access
     *
     * @param URL
     * @return
     */
    public int accessIn(String URL) {
        // The lock makes the containsKey check and the put one atomic step, so two threads can't
        // each create a separate counter for the same new key.
        mAccesssLock.lock();
        try {
            int count = 0;
            // Three calls with "a" return 1, then 2, then 3.
            if(mAccessMap.containsKey(URL)) {
                return mAccessMap.get(URL).incrementAndGet();
            }
            AtomicInteger atomicInteger = new AtomicInteger();
            count = atomicInteger.incrementAndGet();
            mAccessMap.put(URL, atomicInteger);

            return count;
        } finally {
            mAccesssLock.unlock();
        }
    }

    /**
     * share in statistics
     *
     * @param URL
     * @return
     */
    public int accessShareIn(String URL) {
        mShareLock.lock();
        try {
            int count = 0;
            // Follows the same create-or-increment pattern as accessIn, but against the share map.
            if(mShareMap.containsKey(URL)) {
                return mShareMap.get(URL).incrementAndGet();
            }
            AtomicInteger atomicInteger = new AtomicInteger();
            count = atomicInteger.incrementAndGet();
            mShareMap.put(URL, atomicInteger);

            return count;
        } finally {
            mShareLock.unlock();
        }
    }

    /**
     * remove all read statistics
     */
    public void removeReadAll(){
        mAccesssLock.lock();
        try{
            mAccessMap.clear();
        }finally {
            mAccesssLock.unlock();
        }
    }

    /**
     * remove all share record
     */
    public void removeShareAll() {
        mShareLock.lock();
        try{
            mShareMap.clear();
        }    finally {
            mShareLock.unlock();
        }
    }

    /**
     * remove all records
     */
    public void removeAll(){
        // Takes each lock in turn rather than both at once, so another thread can briefly see
        // shares cleared while reads are not yet cleared.
        removeShareAll();
        removeReadAll();
    }

    /**
     * get max access count
     *
     * @return
     */
    public int getMaxCount() {
        mAccesssLock.lock();
        try{
            // An empty map leaves max at 0.
            int max = 0;
            Iterator<AtomicInteger> iterator = mAccessMap.values().iterator();
            while(iterator.hasNext()) {
                AtomicInteger atomicInteger = iterator.next();
                if(atomicInteger.intValue() > max) {
                    max = atomicInteger.intValue();
                }
            }
            return max;
        }finally {
            mAccesssLock.unlock();
        }
    }

    /**
     * get max access url
     *
     * @return
     */
    public String getMaxKey() {
        mAccesssLock.lock();
        try{
            Iterator<String> it = mAccessMap.keySet().iterator();
            int max = 0;
            String key = null;
            while(it.hasNext()) {
                String url = it.next();
                int size = mAccessMap.get(url).intValue();
                // Strict greater-than means that on a tie the first key met in iteration order
                // wins; an empty map returns null.
                if(size > max) {
                    max = size;
                    key = url;
                }
            }
            return key;
        }finally {
            mAccesssLock.unlock();
        }
    }

    /**
     * number of access Statistical information
     *
     * @return
     */
    public int getCount() {
        mAccesssLock.lock();
        try{
            // Counts distinct keys, not the sum of their hits.
            return mAccessMap.keySet().size();
        }finally {
            mAccesssLock.unlock();
        }
    }


    /**
     * get access count
     *
     * @param URL
     * @return
     */
    public int getCount(String URL) {
        mAccesssLock.lock();
        try{
            // Expects URL to have been counted by accessIn at least once.
            return mAccessMap.get(URL).intValue();
        }finally {
            mAccesssLock.unlock();
        }
    }


    /**
     * get all access statistics as json
     *
     * @return
     */
    public String getJson() {
        mAccesssLock.lock();
        try{
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject();
                for(Map.Entry<String, AtomicInteger> entry : mAccessMap.entrySet()) {
                    // Values are stored as strings, so a key hit 3 times gives {"a":"3"}.
                    jsonObject.put(entry.getKey(), entry.getValue().toString());
                }
            } catch(JSONException e) {
                // If put throws, the trace is printed and any entries added before the failure are
                // still returned.
                e.printStackTrace();
            }
            if(jsonObject == null) {
                return null;
            }
            return jsonObject.toString();
        }finally {
            mAccesssLock.unlock();
        }
    }

    /**
     * get access Map
     *
     * @return
     */
    public Map getMap() {
        mAccesssLock.lock();
        try{
            // The map itself is copied, but its AtomicInteger values are the live counters, so
            // later accessIn calls show through existing keys while new keys do not.
            return new HashMap<String, AtomicInteger>(mAccessMap);
        }finally {
            mAccesssLock.unlock();
        }
    }

    /**
     * to obtain bean entity statistics
     *
     * @return
     */
    public EntityBean getAccessBean(){
        mAccesssLock.lock();
        try {
            EntityBean bean = new EntityBean();
            for(Map.Entry<String,AtomicInteger> entry:this.mAccessMap.entrySet()) {
                // Each count is written as a decimal string under its key.
                bean.set(entry.getKey(), String.valueOf(entry.getValue().intValue()));
            }
            return bean;
        }finally {
            mAccesssLock.unlock();
        }
    }

    /**
     * to share statistics
     *
     * @return
     */
    public EntityBean getShareBean(){
        mShareLock.lock();
        try {
            EntityBean bean = new EntityBean();
            for(Map.Entry<String,AtomicInteger> entry:this.mShareMap.entrySet()) {
                bean.set(entry.getKey(), String.valueOf(entry.getValue().intValue()));
            }
            return bean;
        }finally {
            mShareLock.unlock();
        }
    }

    /**
     * Instance field initializers run before the constructor body, so init() already sees 32 here.
     */
    private final int DEFAULT_COUNT = 32;

}
