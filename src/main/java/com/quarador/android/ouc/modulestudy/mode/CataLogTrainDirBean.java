/*
 * Holds a nested, mutable result tree with public fields and no logic beyond toString. At the top
 * sit a state code, a description and a Result. A Result pairs one Traindirstruct with a list of
 * Exbean entries. A Traindirstruct carries counts and a list of Nextnodeinfo child nodes. Unset
 * fields keep Java defaults: null, 0 or false. Each toString nests its children's, so one call on
 * the root prints the whole tree.
 */
package com.quarador.android.ouc.modulestudy.mode;

import java.util.List;

public class CataLogTrainDirBean {
    public int resultstate;
    public String resultdesc;
    /**
     * Stays null until assigned; toString then prints result=null rather than failing.
     */
    public Result result;

    public static class Result {

        public Traindirstruct traindirstruct;
        public List<Exbean> exbean;

        @Override
        public String toString() {
            // Concatenating the list calls each element's toString, so every Exbean is printed
            // inline.
            return "Result{" +
                    "traindirstruct=" + traindirstruct +
                    ", exbean=" + exbean +
                    '}';
        }
    }

    public static class Traindirstruct {

        public String name;
        /**
         * Size is kept as a string, not a number, so callers must parse it before doing
         * arithmetic.
         */
        public String size;
        public List<Nextnodeinfo> nextnodeinfo;
        /**
         * Both counts are ints that default to 0 when unset.
         */
        public int totalcount;
        public int finishcount;

        @Override
        public String toString() {
            return "Traindirstruct{" +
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
        public String cwstyle;
        public String cwtype;
        /**
         * The state flags are booleans, while istest below is an int.
         */
        public boolean isfinish;
        public boolean videopass;
        public boolean hasqa;
        public boolean isprestudy;
        public boolean isstudying;
        public int bfindex;
        /**
         * Score values are strings, so comparing them as numbers needs parsing first.
         */
        public String myscore;
        public String recordid;
        public String passscore;
        public String allscore;
        public int istest;

        @Override
        public String toString() {
            return "Nextnodeinfo{" +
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
     * Flag fields here are ints, unlike the boolean flags in Nextnodeinfo; score fields are
     * strings.
     */
    public static class Exbean {

        public String id;
        public String testtitle;
        public int isopenanalysis;
        public int istest;
        public String myscore;
        public String passscore;
        public String allscore;
        public String recordid;

        @Override
        public String toString() {
            return "Exbean{" +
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

    @Override
    public String toString() {
        // Prints the state, the quoted description and the nested result in one line.
        return "CataLogTrainDirBean{" +
                "resultstate=" + resultstate +
                ", resultdesc='" + resultdesc + '\'' +
                ", result=" + result +
                '}';
    }
}
