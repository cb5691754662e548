/*
 * Holds the state of one courseware item: its identity, progress counters, cache and download
 * paths, download and selection flags, its place in a grouped list, chapter data, study times and
 * pass results. It implements Serializable so whole instances can go through Java serialization,
 * which needs every field to be serializable; all fields here are strings, ints, doubles or
 * booleans. Each accessor reads or writes one field with no checks and no derived values, so
 * keeping related fields consistent is up to the caller.
 */
package com.quarador.android.ouc.model;

import java.io.Serializable;

public class CurrcluSubTitle implements Serializable {
    private String id;
    private String cwid;
    private String title;
    /**
     * current and total are stored as given, and no code here keeps current within 0..total. A
     * caller computing a percentage such as 3 * 100 / 4 = 75 must therefore check first that total
     * is not 0.
     */
    private int current;
    private int total;
    /**
     * The cache file path and its folder path are stored separately, so setting one never updates
     * the other.
     */
    private String cachePath;
    private String cacheFolderPath;
    /**
     * recordid, pathno and pathnojd are three distinct string ids, and no accessor derives one
     * from another.
     */
    private String recordid;
    private String pathno;
    private boolean isfinish;
    private String downloadPath;
    private boolean isDownloaded;  //当前课件是否已经下载完成，默认是false
    /**
     * The two download flags are set independently, so the class alone does not stop both from
     * being true.
     */
    private boolean isDownding;  //当前课件是否正在下载中，默认是false
    private boolean isCheck;     //当前课程是否已经被选中,默认是false
    private String courseid;   //表示的是当前课件所属的课程ID
    /**
     * Both positions default to 0, which is also a valid first index, so an unset position looks
     * like the first slot.
     */
    private int parentPosition;   //表示的是当前课程的父级组别的位置
    private int childPosition;  //表示的是当前课程的子级组中位置
    
    private String chapterId; //课件所属章ID
    private String chapterName; //课件所属章的标题

    private String cwstyle; //学习方式（比如使用VLC）
    
    private String pathnojd; //本地学习记录id
    
    /**
     * Both times are doubles that read 0.0 until set, and no unit or range is enforced here.
     */
    private double totaltraintime; //学习时长
    private double effecttime; //有效培训时长
    
    private String studentno;    //主键编号
    /**
     * The capitalized field is reached through getExpiretime and setExpiretime, and the date stays
     * an unparsed string.
     */
    private String Expiretime; //到期时间
    
    private String courseImageUrl; //课程封面

    /**
     * All three pass flags default to false. videopass and hasqa share names with fields of
     * DownloadedDetailBean, which has no qapass.
     */
    private boolean videopass; // 视频学习是否通过
    private boolean hasqa; // 是否有试卷
    private boolean qapass; // 试卷是否通过
    
    //是否是模拟试卷训练时课程，默认是非否
    private int isTest = 0;
    /**
     * simulateId stays null until set and is independent of isTest, so a nonzero isTest with a
     * null id is possible.
     */
    private String simulateId ;
    
    public String getCwstyle() {
        return cwstyle;
    }
    
    public void setCwstyle(String cwstyle) {
        this.cwstyle = cwstyle;
    }

    public String getPathnojd() {
        return pathnojd;
    }

    public void setPathnojd(String pathnojd) {
        this.pathnojd = pathnojd;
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

    public boolean isQapass() {
        return qapass;
    }

    public void setQapass(boolean qapass) {
        this.qapass = qapass;
    }


    public double getTotaltraintime() {
        return totaltraintime;
    }

    public void setTotaltraintime(double totaltraintime) {
        this.totaltraintime = totaltraintime;
    }

    public String getStudentno() {
        return studentno;
    }

    public void setStudentno(String studentno) {
        this.studentno = studentno;
    }

    public double getEffecttime() {
        return effecttime;
    }

    public void setEffecttime(double effecttime) {
        this.effecttime = effecttime;
    }

    public String getExpiretime() {
        return Expiretime;
    }

    public void setExpiretime(String expiretime) {
        this.Expiretime = expiretime;
    }

    public String getChapterId() {
        return chapterId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public String getCourseImageUrl() {
        return courseImageUrl;
    }

    public void setCourseImageUrl(String courseImageUrl) {
        this.courseImageUrl = courseImageUrl;
    }

    public boolean isDownloaded() {
        return isDownloaded;
    }
    
    public void setIsDownloaded(boolean downloaded) {
        isDownloaded = downloaded;
    }

    public String getDownloadPath() {
        return downloadPath;
    }

    public void setDownloadPath(String downloadPath) {
        this.downloadPath = downloadPath;
    }

    public boolean isDownding() {
        return isDownding;
    }
    
    public void setDownding(boolean downding) {
        isDownding = downding;
    }
    
    public boolean isCheck() {
        return isCheck;
    }
    
    public void setCheck(boolean check) {
        isCheck = check;
    }
    
    public String getCourseid() {
        return courseid;
    }
    
    public void setCourseid(String courseid) {
        this.courseid = courseid;
    }
    
    public int getParentPosition() {
        return parentPosition;
    }
    
    public void setParentPosition(int parentPosition) {
        this.parentPosition = parentPosition;
    }
    
    public int getChildPosition() {
        return childPosition;
    }
    
    public void setChildPosition(int childPosition) {
        this.childPosition = childPosition;
    }
    
    public String getCacheFolderPath() {
        return cacheFolderPath;
    }
    
    public void setCacheFolderPath(String cacheFolderPath) {
        this.cacheFolderPath = cacheFolderPath;
    }
    
    public String getCachePath() {
        return cachePath;
    }
    
    public void setCachePath(String cachePath) {
        this.cachePath = cachePath;
    }
    
    public int getCurrent() {
        return current;
    }
    
    public void setCurrent(int current) {
        this.current = current;
    }
    
    public int getTotal() {
        return total;
    }
    
    public void setTotal(int total) {
        this.total = total;
    }
    
    public void setTitle(String title) {
        this.title = title;
    }
    
    public String getTitle() {
        return title;
    }
    
    /**
     * This is the only writer of id. No constructor sets it, so getId returns null until this
     * runs.
     */
    public void setIdI(String id) {
        this.id = id;
    }
    
    public String getId() {
        return id;
    }
    
    public boolean isIsfinish() {
        return isfinish;
    }
    
    public void setIsfinish(boolean isfinish) {
        this.isfinish = isfinish;
    }
    
    public String getPathno() {
        return pathno;
    }
    
    public void setPathno(String pathno) {
        this.pathno = pathno;
    }
    
    public String getCwid() {
        return cwid;
    }
    
    public void setCwid(String cwid) {
        this.cwid = cwid;
    }
    
    public void setRecordid(String recordid) {
        this.recordid = recordid;
    }
    
    public String getRecordid() {
        return recordid;
    }

    /**
     * Any int is accepted, and nothing restricts isTest to 0 and 1.
     */
    public void setIsTest(int isTest) {
        this.isTest = isTest;
    }

    //是否是模拟训练课程
    public int getIsTest() {
        return isTest;
    }
    public void setSimulateId(String simulateId) {
        this.simulateId = simulateId;
    }
    //获取模拟训练的ID
    public String getSimulateId() {
        return simulateId;
    }
}
