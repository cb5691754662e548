/*
 * Carries the result of building the cached course detail view: a success flag, the downloading
 * and downloaded bean lists, and the flattened row list for the RecyclerView, which
 * DownloadedDetailRcvAdapter.setData copies. Setters store the given list objects and getters
 * return the held lists.
 */
package com.quarador.android.ouc.plugins.dealsituation.cachecourse.downloadeddetail;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.quarador.android.ouc.model.DownloadedDetailBean;

import java.util.ArrayList;
import java.util.List;

public class DownloadedTransferBean {
    /**
     * Stays false until setSuccess(true) is called.
     */
    private boolean isSuccess = false;

    /**
     * The lists start empty, so getters return non-null lists unless a setter is given null.
     */
    private List<DownloadedDetailBean> downloadingList = new ArrayList<>(); //数据源
    private List<DownloadedDetailBean> downloadedList = new ArrayList<>(); //数据源

    List<MultiItemEntity> rcvDataList = new ArrayList<>(); //数据封装类


    public boolean isSuccess() {
        return isSuccess;
    }

    public void setSuccess(boolean success) {
        isSuccess = success;
    }

    public List<DownloadedDetailBean> getDownloadingList() {
        return downloadingList;
    }

    public void setDownloadingList(List<DownloadedDetailBean> downloadingList) {
        this.downloadingList = downloadingList;
    }

    public List<DownloadedDetailBean> getDownloadedList() {
        return downloadedList;
    }

    public void setDownloadedList(List<DownloadedDetailBean> downloadedList) {
        this.downloadedList = downloadedList;
    }

    public List<MultiItemEntity> getRcvDataList() {
        return rcvDataList;
    }

    public void setRcvDataList(List<MultiItemEntity> rcvDataList) {
        this.rcvDataList = rcvDataList;
    }

    /**
     * Leaves out rcvDataList, printing only the flag and the two bean lists.
     */
    @Override
    public String toString() {
        return "DownloadedTransferBean{" +
                "isSuccess=" + isSuccess +
                ", downloadingList=" + downloadingList +
                ", downloadedList=" + downloadedList +
                '}';
    }
}
