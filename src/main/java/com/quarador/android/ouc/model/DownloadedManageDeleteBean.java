/*
 * Groups three plain strings into one object: a course id, a download url and a courseware id.
 * Each starts null and is set without checks.
 */
package com.quarador.android.ouc.model;

public class DownloadedManageDeleteBean {
    
    private String courseID ;
    private String downloadurl ;
    private String cwID ;
    
    public String getCourseID() {
        return courseID;
    }
    
    public void setCourseID(String courseID) {
        this.courseID = courseID;
    }
    
    public String getDownloadurl() {
        return downloadurl;
    }
    
    public void setDownloadurl(String downloadurl) {
        this.downloadurl = downloadurl;
    }
    
    public String getCwID() {
        return cwID;
    }
    
    public void setCwID(String cwID) {
        this.cwID = cwID;
    }
}
