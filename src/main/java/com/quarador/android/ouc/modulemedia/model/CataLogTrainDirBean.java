/*
 * Plain data holders for a training-directory response. The root holds resultstate, resultdesc and
 * a Result. Result holds one Traindirstruct, whose nextnodeinfo list describes courseware nodes,
 * and a list of Exbean exam entries. All fields are public and filled from outside. Each toString
 * nests its children, so printing the root prints the whole tree through List.toString.
 */
package com.quarador.android.ouc.modulemedia.model;

import java.util.List;

/**
 * When result is unset it stays null, and toString prints it as "null" without failing.
 */
public class CataLogTrainDirBean {

    public int resultstate;
    public String resultdesc;
    public Result result;

    @Override
    public String toString() {
        return "{" +
                "resultstate=" + resultstate +
                ", resultdesc='" + resultdesc + '\'' +
                ", result=" + result +
                '}';
    }

    public static class Result {

        /**
         * traindirstruct and exbean are separate branches: node data goes in one, exam entries in
         * the other.
         */
        public Traindirstruct traindirstruct;
        public List<Exbean> exbean;

        @Override
        public String toString() {
            return "{" +
                    "traindirstruct=" + traindirstruct +
                    ", exbean=" + exbean +
                    '}';
        }
    }

    public static class Traindirstruct {

        public String name;
        public String size;
        public List<Nextnodeinfo> nextnodeinfo;
        /**
         * totalcount and finishcount are ints that start at 0, so an absent count can't be told
         * from a real 0.
         */
        public int totalcount;
        public int finishcount;

        @Override
        public String toString() {
            return "{" +
                    "name='" + name + '\'' +
                    ", size='" + size + '\'' +
                    ", nextnodeinfo=" + nextnodeinfo +
                    ", totalcount=" + totalcount +
                    ", finishcount=" + finishcount +
                    '}';
        }
    }

    public static class Nextnodeinfo {

        public String name;
        public String flag;
        public String size;
        public String cwid;
        public String pathno;
        /**
         * cwstyle, cwtype and flag are kept as strings, so they are compared as text rather than
         * as numbers.
         */
        public String cwstyle;
        public String cwtype;
        /**
         * These booleans start at false, so a missing value reads the same as false.
         */
        public boolean isfinish;
        public boolean videopass;
        public boolean hasqa;
        public boolean isprestudy;
        public boolean isstudying;
        public int bfindex;
        /**
         * The scores are strings; comparing myscore with passscore as numbers means parsing them
         * first, which fails on null or non-numeric text.
         */
        public String myscore;
        public String recordid;
        public String passscore;
        public String allscore;
        /**
         * istest is an int here, not a boolean like isfinish.
         */
        public int istest;
        @Override
        public String toString() {
            return "{" +
                    "name='" + name + '\'' +
                    ", flag='" + flag + '\'' +
                    ", size='" + size + '\'' +
                    ", cwid='" + cwid + '\'' +
                    ", pathno='" + pathno + '\'' +
                    ", cwstyle='" + cwstyle + '\'' +
                    ", cwtype='" + cwtype + '\'' +
                    ", isfinish=" + isfinish +
                    ", videopass=" + videopass +
                    ", hasqa=" + hasqa +
                    ", isprestudy=" + isprestudy +
                    ", isstudying=" + isstudying +
                    ", bfindex=" + bfindex +
                    ", myscore='" + myscore + '\'' +
                    ", recordid='" + recordid + '\'' +
                    ", passscore='" + passscore + '\'' +
                    ", allscore='" + allscore + '\'' +
                    ", istest=" + istest +
                    '}';
        }
    }

    /**
     * One exam entry. It repeats the score and recordid fields of Nextnodeinfo as strings.
     */
    public static class Exbean {

        public String id;
        public String testtitle;
        /**
         * isopenanalysis and istest are ints, so any value other than the expected ones is kept as
         * it is.
         */
        public int isopenanalysis;
        public int istest;
        public String myscore;
        public String passscore;
        public String allscore;
        public String recordid;

        @Override
        public String toString() {
            return "{" +
                    "id='" + id + '\'' +
                    ", testtitle='" + testtitle + '\'' +
                    ", isopenanalysis=" + isopenanalysis +
                    ", istest=" + istest +
                    ", myscore='" + myscore + '\'' +
                    ", passscore='" + passscore + '\'' +
                    ", allscore='" + allscore + '\'' +
                    ", recordid='" + recordid + '\'' +
                    '}';
        }
    }
}
