/*
 * Holds one courseware entry at the second level of a course catalog list. It implements
 * MultiItemEntity so a multi-type adapter can place it. Fields are public and also reachable
 * through getters and setters, so both styles read the same data. No accessor checks or transforms
 * a value.
 */
package com.quarador.android.splat.download.view;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 子项目二级的数据类
 */
public class CatalogChildLevel implements MultiItemEntity {
    @Override
    public int getItemType() {
        // Fixed at 40, the same value CatalogChildLevel1 returns, so an adapter keyed on item type
        // cannot tell the two classes apart.
        return 40;
    }

    //课程或培训ID
    public String courseid;
    //资源包ID（课件ID）
    public String id;
    //学时ID（课件ID）
    public String cwid;
    //课程目录名
    public String label;
    //资源大小
    public long cwsize;
    //是否预习
    public boolean isprestudy;

    public String pathno;
    //课件类型
    public String cwtype;
    //课件url地址
    public String cwurl;
    //课件时长
    public int cwnum ;
    //是否完成
    public boolean isfinish;
    //是否有互动提问
    public boolean ishasqa;
    //音频视频是否看完或者听完
    public boolean videopass;

    public String getCourseid() {
        return courseid;
    }

    public void setCourseid(String courseid) {
        this.courseid = courseid;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCwid() {
        return cwid;
    }

    public void setCwid(String cwid) {
        this.cwid = cwid;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public long getCwsize() {
        return cwsize;
    }

    public void setCwsize(long cwsize) {
        this.cwsize = cwsize;
    }

    public String getPathno() {
        return pathno;
    }

    public void setPathno(String pathno) {
        this.pathno = pathno;
    }

    public String getCwtype() {
        return cwtype;
    }

    public void setCwtype(String cwtype) {
        this.cwtype = cwtype;
    }

    public String getCwurl() {
        return cwurl;
    }

    public void setCwurl(String cwurl) {
        this.cwurl = cwurl;
    }

    public int getCwnum() {
        return cwnum;
    }

    public void setCwnum(int cwnum) {
        this.cwnum = cwnum;
    }

    /**
     * Boolean getters put is in front of the full field name, so bean tools that derive names from
     * accessors see the property ishasqa; the same holds for isfinish, videopass and isprestudy.
     */
    public boolean isIshasqa() {
        return ishasqa;
    }

    public void setIshasqa(boolean ishasqa) {
        this.ishasqa = ishasqa;
    }

    public boolean isIsfinish() {
        return isfinish;
    }

    public void setIsfinish(boolean isfinish) {
        this.isfinish = isfinish;
    }

    public boolean isVideopass() {
        return videopass;
    }

    public void setVideopass(boolean videopass) {
        this.videopass = videopass;
    }

    public boolean isIsprestudy() {
        return isprestudy;
    }

    public void setIsprestudy(boolean isprestudy) {
        this.isprestudy = isprestudy;
    }
}
