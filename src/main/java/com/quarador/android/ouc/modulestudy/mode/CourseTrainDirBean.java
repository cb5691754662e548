/*
 * Holds a course's training directory as nested plain objects: the outer bean carries a status
 * code and description plus one Result, which holds course flags and times, one Traindirstruct
 * with overall progress, and a list of exam configs. Data nests from the outer bean to Result,
 * then Traindirstruct, then its Dirinfo chapters, then each chapter's Nextnodeinfo items. Every
 * nested type is a non-static inner class, so each instance keeps a hidden reference to an
 * enclosing CourseTrainDirBean, and Java serialization of any of them also writes that outer
 * object. Dirinfo and Nextnodeinfo each offer a size() figure built mainly from string byte
 * lengths.
 */
package com.quarador.android.ouc.modulestudy.mode;

import java.io.Serializable;
import java.util.List;

public class CourseTrainDirBean implements Serializable {

    /**
     * Stays null until filled; every course detail lives under this object, next to the two status
     * fields below.
     */
    public Result result;

    public String resultdesc;
    public int resultstate;

    /**
     * As a non-static inner class, Result can only be created through an outer instance (outer.new
     * Result()), and serializing it also serializes that outer bean.
     */
    public class Result implements Serializable {

        public String name;
        public Traindirstruct traindirstruct;
        public String overtime;
        public String expiretime;
        public String copetraintime;
        public String realpic;
        public String infosummary;
        public boolean isexmusttrain;
        public String completestate;
        public boolean isablestudy;
        public int studystate;
        public int grouptype;
        public String grouptime;
        public boolean isablesignup;
        public boolean isclose;
        public boolean isfree;
        public boolean isrequired;
        public int residuedelaycoursecounts;
        public boolean isabledelaycourse;
        public boolean isabletoprintcer;
        public String courseid;
        public boolean issinguptrain;
        public String teachername;
        public String trainsignupid;
        public String studentno;
        /**
         * Exam config entries for the course; null when never set, so callers check before
         * iterating.
         */
        public List<Exconfigbean> exconfigbean;
        public String avgscore;

        /**
         * Prints fields in its own order rather than declaration order, and embeds traindirstruct
         * and exconfigbean through their own toString, so one call prints the whole tree of
         * chapters and nodes.
         */
        @Override
        public String toString() {
            return "Result{" +
                    "isablesignup=" + isablesignup +
                    ", isclose=" + isclose +
                    ", isfree=" + isfree +
                    ", realpic='" + realpic + '\'' +
                    ", courseid='" + courseid + '\'' +
                    ", name='" + name + '\'' +
                    ", infosummary='" + infosummary + '\'' +
                    ", completestate='" + completestate + '\'' +
                    ", grouptype=" + grouptype +
                    ", studystate=" + studystate +
                    ", teachername='" + teachername + '\'' +
                    ", avgscore='" + avgscore + '\'' +
                    ", grouptime='" + grouptime + '\'' +
                    ", isrequired=" + isrequired +
                    ", isabletoprintcer=" + isabletoprintcer +
                    ", trainsignupid='" + trainsignupid + '\'' +
                    ", studentno='" + studentno + '\'' +
                    ", issinguptrain=" + issinguptrain +
                    ", expiretime='" + expiretime + '\'' +
                    ", residuedelaycoursecounts=" + residuedelaycoursecounts +
                    ", isablestudy=" + isablestudy +
                    ", isabledelaycourse=" + isabledelaycourse +
                    ", traindirstruct=" + traindirstruct +
                    ", isexmusttrain=" + isexmusttrain +
                    ", exconfigbean=" + exconfigbean +
                    ", copetraintime='" + copetraintime + '\'' +
                    ", overtime='" + overtime + '\'' +
                    '}';
        }
    }

    public class Traindirstruct implements Serializable {

        public boolean ispass;
        public double totalfinishpct;
        public int coursetotalfinishcwcount;
        public int videopasscount;
        public double minitraintimetotal;
        public double minitraintimepassed;
        /**
         * Chapters of the course, each holding its own list of child nodes.
         */
        public List<Dirinfo> dirinfo;

        @Override
        public String toString() {
            return "Traindirstruct{" +
                    "ispass=" + ispass +
                    ", totalfinishpct=" + totalfinishpct +
                    ", coursetotalfinishcwcount=" + coursetotalfinishcwcount +
                    ", videopasscount=" + videopasscount +
                    ", dirinfo=" + dirinfo +
                    ", minitraintimetotal=" + minitraintimetotal +
                    ", minitraintimepassed=" + minitraintimepassed +
                    '}';
        }
    }

    /**
     * One chapter; cwcount, finishedcwcount and unfinishedcwcount are separate stored fields, and
     * none is computed here from the others or from nextnodeinfo.
     */
    public class Dirinfo implements Serializable {

        public String dirid;
        public String name;
        public double finishpct;
        public int cwcount;
        public int finishedcwcount;
        public int unfinishedcwcount;
        public List<Nextnodeinfo> nextnodeinfo;
        public boolean ismusttrain;

        @Override
        public String toString() {
            return "Dirinfo{" +
                    "name='" + name + '\'' +
                    ", dirid='" + dirid + '\'' +
                    ", finishpct=" + finishpct +
                    ", cwcount=" + cwcount +
                    ", finishedcwcount=" + finishedcwcount +
                    ", unfinishedcwcount=" + unfinishedcwcount +
                    ", ismusttrain=" + ismusttrain +
                    ", nextnodeinfo=" + nextnodeinfo +
                    '}';
        }

        // byte length of name and dirid, plus the node count and a fixed 21
        public int size() {
            int size;
            // getBytes() counts bytes in the platform default charset, UTF-8 on Android, so each
            // Chinese character in the name adds 3, not 1.
            size = name == null ? 0 : name.getBytes().length;
            size += dirid == null ? 0 : dirid.getBytes().length;
            // Only the number of child nodes is added; the children's own size() values are not
            // summed in.
            size += nextnodeinfo == null ? 0 : nextnodeinfo.size();
            // Example: name "Unit 1" (6 bytes), dirid "d42" (3 bytes) and two child nodes give 6 +
            // 3 + 2 + 21 = 32.
            size += 21;
            return size;
        }
    }

    public class Nextnodeinfo implements Serializable {

        public String name;
        public double totaltraintime;
        public String cwid;
        public String pathno;
        public String id;
        public boolean isfinish;
        public boolean videopass;
        public boolean hasqa;
        public String cwstyle;
        public int istest;
        public String recordid;

        @Override
        public String toString() {
            return "Nextnodeinfo{" +
                    "name='" + name + '\'' +
                    ", totaltraintime=" + totaltraintime +
                    ", cwid='" + cwid + '\'' +
                    ", pathno='" + pathno + '\'' +
                    ", id='" + id + '\'' +
                    ", isfinish=" + isfinish +
                    ", videopass=" + videopass +
                    ", hasqa=" + hasqa +
                    ", cwstyle='" + cwstyle + '\'' +
                    ", istest=" + istest +
                    ", recordid='" + recordid + '\'' +
                    '}';
        }

        // byte length of the string fields plus a fixed 15
        public int size() {
            int size;

            // A null string adds 0 instead of throwing, and the numeric and boolean fields add
            // nothing at all.
            size = name == null ? 0 : name.getBytes().length;
            size += cwid == null ? 0 : cwid.getBytes().length;
            size += pathno == null ? 0 : pathno.getBytes().length;
            size += id == null ? 0 : id.getBytes().length;
            size += cwstyle == null ? 0 : cwstyle.getBytes().length;
            size += recordid == null ? 0 : recordid.getBytes().length;

            // Example: name "Intro" (5), cwid "c1" (2), pathno "p9" (2), id "7" (1), with cwstyle
            // and recordid null, gives 10 + 15 = 25.
            size += 15;
            return size;
        }
    }

    /**
     * Exam config entry; recordid and istest share names and types with the same fields on
     * Nextnodeinfo.
     */
    public class Exconfigbean implements Serializable {

        public String recordid;
        public String id;
        public String testtitle;
        public int istest;

        @Override
        public String toString() {
            return "Exconfigbean{" +
                    "id='" + id + '\'' +
                    ", testtitle='" + testtitle + '\'' +
                    ", istest=" + istest +
                    ", recordid='" + recordid + '\'' +
                    '}';
        }
    }
}
