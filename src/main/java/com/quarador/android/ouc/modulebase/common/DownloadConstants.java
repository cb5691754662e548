/*
 * Names the columns of two SQLite download tables and holds the CREATE TABLE statements built from
 * them: one row per downloaded part with its progress and study record, and one row per course
 * with its display details. The statements use IF NOT EXISTS, so running them again leaves an
 * existing table untouched, including its old column set.
 */
package com.quarador.android.ouc.modulebase.common;

/**
 * Description 下载表的常量
 */
public interface DownloadConstants {

    String POSITION = "position";  //在下载管理中的位置
    String URL = "downloadurl";  //下载的URL
    String CACHEPATH = "cachepath";  //文件存放地址
    String DOWNLOADEDLENGTH = "downloadedlength";  //已经下载的长度
    String TOTALLENGTH = "totalLength";  //文件总长度
    String CHAPTERNAME = "chapterName";  //章节名称
    String CHAPTERID = "chapterid";  //章节ID
    String CWNAME = "cwName";  //课件名称
    String CWID = "cwID";  //课件ID
    String PARTPATH = "partpath";  //部件路径
    String EXPIRETIME = "expiretime";  //截止时间
    String STUDENTNO = "studentno";  //学员编号
    /**
     * Maps to column "recordid", which is separate from the table's own autoincrement "id" primary
     * key.
     */
    String ID = "recordid";  //学时记录ID
    String EFFECTTIME = "effecttime";  //课程有效时长
    String TOTALTRAINTIME = "totaltraintime";  //已经学习的时长
    String ISFINISHED = "isfinished";  //是否学完
    String VIDEOPASS = "videopass";  //视频是否通过
    String PATHNO = "pathno";  //课程ID = pathno
    String HASQA = "hasqa";  //是否存在试题
    String COURSEID = "courseID";
    String COURSENAME = "courseName";
    String USERID = "userID";
    String IMAGEPATH = "imagePath";
    String TEACHER = "teacherName";


    //下载详情信息表
    String CREATE_DOWNLOAD_DETAIL_SQL = "CREATE TABLE IF NOT EXISTS " + DownloadConstants.TBNAME_DOWNLOAD_DETAIL + " ("
            + "id integer primary key autoincrement not null, "
            + USERID + " varchar, "
            + COURSEID + " varchar, "
            + COURSENAME + " varchar, "
            + POSITION + " integer, "
            + URL + " varchar, "
            + CACHEPATH + " varchar, "
            + DOWNLOADEDLENGTH + " float, "
            + TOTALLENGTH + " float, "
            + CHAPTERNAME + " varchar, "
            + CHAPTERID + " varchar, "
            + CWNAME + " varchar, "
            + PARTPATH + " varchar, "
            + EXPIRETIME + " varchar, "
            + STUDENTNO + " varchar, "
            + ID + " varchar, "
            + EFFECTTIME + " double, "
            + TOTALTRAINTIME + " double, "
            + ISFINISHED + " integer, "
            + VIDEOPASS + " integer, "
            + PATHNO + " varchar, "
            + HASQA + " integer, "
            + CWID + " varchar)";

    /**
     * Referenced by CREATE_DOWNLOAD_DETAIL_SQL above its declaration; this works because a String
     * literal constant is inlined at compile time, so the statement already contains the table
     * name.
     */
    String TBNAME_DOWNLOAD_DETAIL = "downloaded_detail";

    /**
     * Shares the USERID, COURSEID and COURSENAME columns with the detail table, so rows in both
     * can be matched by user and course.
     */
    String CREATE_DOWNLOAD_COURSE_SQL = "CREATE TABLE IF NOT EXISTS " + DownloadConstants.TBNAME_DOWNLOAD_COURSE + " ("
            + "id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
            + USERID + " VARCHAR, "
            + COURSEID + " VARCHAR, "
            + IMAGEPATH + " VARCHAR, "
            + COURSENAME + " VARCHAR, "
            + TEACHER + " VARCHAR)";

    String TBNAME_DOWNLOAD_COURSE = "downloaded_course";  //下载课程的信息表
}
