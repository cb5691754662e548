/*
 * Describes one cached courseware download: its source url, partial and final cache paths, status,
 * total size, chapter and courseware identity, list position and study flags. The three constants
 * give the status values 0, 1 and 2 in declaration order. Each accessor reads or writes a single
 * field without checks, so keeping status, paths and flags consistent is up to the callers.
 */
package com.quarador.android.ouc.model;

/**
 * 缓存的详细信息
 */

public class DownloadedDetailBean {
    /**
     * 缓存中
     */
    public final static int DOWNLOADING = 0;
    /**
     * 缓存停止
     */
    public final static int STOP = 1;
    /**
     * 缓存完成
     */
    public final static int FINISH = 2;
    /**
     * url, partPath and cachepath are stored apart, and no accessor builds one path from another.
     */
    private String url;
    private String partPath;
    private int status;//缓存的状态 默认缓存中
    private String chapterName;//章节的名字
    private String cwName;//课件的名字
    private String cachepath;//缓存的路径
    /**
     * This float reads 0.0 until set, and no unit is fixed here.
     */
    private float totalLength;//缓存的总大小
    private boolean isChecked;//当前数据是否被选择了 默认false
    private String cwId;//课件ID
    private  String chapterId;//章节ID
    /**
     * Defaults to 0, the same as a real first index, so an unset bean looks like the first item.
     */
    private  int position;//当前课件的位置
    /**
     * This class has no conversion from CurrcluSubTitle, so these flags, like pathnojd, have to be
     * copied field by field.
     */
    private boolean isfinish;
    private boolean videopass;
    private boolean hasqa;
    private String pathnojd;

    public String getPathnojd() {
        return pathnojd;
    }

    public void setPathnojd(String pathnojd) {
        this.pathnojd = pathnojd;
    }

    /**
     * Named isfinish() after the field, unlike isIsfinish() in CurrcluSubTitle.
     */
    public boolean isfinish() {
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

    public boolean isHasqa() {
        return hasqa;
    }

    public void setHasqa(boolean hasqa) {
        this.hasqa = hasqa;
    }

    public int getPosition() {
        return position;
    }
    
    public void setPosition(int position) {
        this.position = position;
    }
    
    public String getChapterId() {
        return chapterId;
    }
    
    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }
    
    public String getCwId() {
        return cwId;
    }
    
    public void setCwId(String cwId) {
        this.cwId = cwId;
    }
    
    public boolean isChecked() {
        return isChecked;
    }
    
    public void setIsChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }
    
    public float getTotalLength() {
        return totalLength;
    }
    
    public void setTotalLength(float totalLength) {
        this.totalLength = totalLength;
    }
    
    public String getCachepath() {
        return cachepath;
    }
    
    public void setCachepath(String cachepath) {
        this.cachepath = cachepath;
    }
    
    public String getChapterName() {
        return chapterName;
    }
    
    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }
    
    public String getCwName() {
        return cwName;
    }
    
    public void setCwName(String cwName) {
        this.cwName = cwName;
    }
    
    public int getStatus() {
        return status;
    }
    
    /**
     * Accepts any int. Only 0, 1 and 2 match the constants above, and nothing rejects other
     * values.
     */
    public void setStatus(int status) {
        this.status = status;
    }
    
    public String getPartPath() {
        return partPath;
    }
    
    public void setPartPath(String partPath) {
        this.partPath = partPath;
    }
    
    public String getUrl() {
        return url;
    }
    
    public void setUrl(String url) {
        this.url = url;
    }
    
    /**
     * Joins the fields by concatenation. A null string prints as 'null' inside quotes, and a float
     * of 1024 prints as 1024.0.
     */
    @Override
    public String toString() {
        return "DownloadedDetailBean{" +
                "url='" + url + '\'' +
                ", partPath='" + partPath + '\'' +
                ", status=" + status +
                ", chapterName='" + chapterName + '\'' +
                ", cwName='" + cwName + '\'' +
                ", cachepath='" + cachepath + '\'' +
                ", totalLength=" + totalLength +
                ", isChecked=" + isChecked +
                ", cwId='" + cwId + '\'' +
                ", chapterId='" + chapterId + '\'' +
                ", position=" + position +
                ", isfinish=" + isfinish +
                ", videopass=" + videopass +
                ", hasqa=" + hasqa +
                '}';
    }
}
