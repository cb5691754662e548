/*
 * Has the same fields, accessors and fixed item type 40 as CatalogChildLevel, but without field
 * comments, so an instance of either class can fill the same slot in a multi-type adapter. Fields
 * are public, so values can be set directly or through the setters, and no method checks or
 * changes them.
 */
package com.quarador.android.splat.download.view;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class CatalogChildLevel1 implements MultiItemEntity {

    @Override
    public int getItemType() {
        // Same constant as CatalogChildLevel, so an adapter keyed on item type gives both classes
        // the same slot.
        return 40;
    }
    public String courseid;
    /**
     * Declared before id, the reverse of CatalogChildLevel; field order does not affect the
     * accessors.
     */
    public String cwid;
    public String id;
    public String label;
    /**
     * A long here too, while BytesConvertUtil takes int, so the value must be narrowed before it
     * is formatted there.
     */
    public long cwsize;
    public boolean isprestudy;
    public String pathno;
    public String cwtype;
    public String cwurl;
    public int cwnum ;
    public boolean isfinish;
    public boolean ishasqa;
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
     * Boolean getters put is in front of the full field name, so bean tools see the property
     * ishasqa, and likewise isfinish, videopass and isprestudy.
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
