/*
 * Holds one process-wide list of items that every caller shares through a lazily created
 * singleton. getInstance returns the raw type, so the element type is not checked at the call
 * site. Adds append to the list, clearAll empties it, and getImgs hands back the live list rather
 * than a copy.
 */
package com.quarador.android.tab.home.poster.posterdetail.assist;

import java.util.ArrayList;
import java.util.List;

public final class ImgList<T> {

    /**
     * Volatile is needed by the double-checked locking in getInstance.
     */
    private volatile static ImgList mImgList;

    private List<T> mRecourseList;

    private ImgList() {
        mRecourseList = new ArrayList<>();
    }

    /**
     * initializing the single pattern
     *
     * @return
     */
    public static ImgList getInstance() {
            if(mImgList == null) {
                synchronized(ImgList.class) {
                    if(mImgList == null) {
                        mImgList = new ImgList();
                    }
                }
            }
            return mImgList;
    }

    public void clearAll(){
        if(mRecourseList != null){
            mRecourseList.clear();
        }
    }

    /**
     * Appends the items in the given list's own order and keeps any duplicates.
     */
    public <P extends List<T>> void addAll(P list){
        if(mRecourseList != null){
            mRecourseList.addAll(list);
        }
    }

    public void add(T file){
        if(mRecourseList != null){
            mRecourseList.add(file);
        }
    }

    /**
     * Changes made through the returned list are seen by every other holder of the singleton.
     */
    public List<T> getImgs(){
        return mRecourseList;
    }

}
