package com.quarador.android.ouc.model;

/**
 * 已下载课程列表中的一门课程；数量与大小以字符串保存（直接显示）
 */
public class DownloadedManageBean {
    private String courseID;
    private String courseName;
    private String imagePath;
    private String teacher;
    private String totalNumber;
    private String downloadedNumber;
    private String downloadedSize;

    public String getCourseID() {
        return courseID;
    }

    public void setCourseID(String courseID) {
        this.courseID = courseID;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getTeacher() {
        return teacher;
    }

    public void setTeacher(String teacher) {
        this.teacher = teacher;
    }

    public String getTotalNumber() {
        return totalNumber;
    }

    public void setTotalNumber(String totalNumber) {
        this.totalNumber = totalNumber;
    }

    public String getDownloadedNumber() {
        return downloadedNumber;
    }

    public void setDownloadedNumber(String downloadedNumber) {
        this.downloadedNumber = downloadedNumber;
    }

    public String getDownloadedSize() {
        return downloadedSize;
    }

    public void setDownloadedSize(String downloadedSize) {
        this.downloadedSize = downloadedSize;
    }
}
