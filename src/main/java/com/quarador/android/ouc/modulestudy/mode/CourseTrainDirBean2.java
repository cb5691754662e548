/*
 * Describes a course detail response for mapping from JSON with Gson: the top level maps the keys
 * result, resultstate and resultdesc, and Result carries the course's flags, times, links,
 * summaries and payment options. Result nests a list of Infosummaryeb sections, a list of Traindir
 * chapters and one PayTypes record. PayTypes and Traindir also implement Parcelable, so they can
 * be passed between Android components on their own, each writing and reading its fields in one
 * fixed order. All nested types here are static, so none keeps a reference to an outer object.
 */
package com.quarador.android.ouc.modulestudy.mode;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CourseTrainDirBean2 {

    @SerializedName("result")
    public Result result;
    @SerializedName("resultstate")
    public int resultstate;
    @SerializedName("resultdesc")
    public String resultdesc;

    public static class PayTypes implements Parcelable {
        public boolean wxh5; //是否支持快捷组件微信支付方式
        public boolean alih5; //是否支持快捷组件支付宝支付方式
        public String accountcompany; //收款方公司名称

        /**
         * Each boolean travels as one byte, and any nonzero byte reads back as true; these reads
         * must follow writeToParcel in the same order.
         */
        protected PayTypes(Parcel in) {
            wxh5 = in.readByte() != 0;
            alih5 = in.readByte() != 0;
            accountcompany = in.readString();
        }

        @Override
        public String toString() {
            return "PayTypes{" +
                    "wxh5='" + wxh5 + '\'' +
                    ", alih5='" + alih5 + '\'' +
                    ", accountcompany='" + accountcompany + '\'' +
                    '}';
        }

        /**
         * Android looks up this public static final field by the name CREATOR when unparceling, so
         * its name and type must stay as they are.
         */
        public static final Creator<PayTypes> CREATOR = new Creator<PayTypes>() {
            @Override
            public PayTypes createFromParcel(Parcel in) {
                return new PayTypes(in);
            }

            @Override
            public PayTypes[] newArray(int size) {
                return new PayTypes[size];
            }
        };

        @Override
        public int describeContents() {
            // 0 means the parcel holds no file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Written in the order wxh5, alih5, accountcompany, which the Parcel constructor reads
            // back in turn.
            dest.writeByte((byte) (wxh5 ? 1 : 0));
            dest.writeByte((byte) (alih5 ? 1 : 0));
            dest.writeString(accountcompany);
        }
    }

    public static class Infosummaryeb {
        public String modulename;
        public String modulecontent;

        @Override
        public String toString() {
            return "Infosummaryeb{" +
                    "modulename='" + modulename + '\'' +
                    ", modulecontent='" + modulecontent + '\'' +
                    '}';
        }
    }

    public static class Traindir implements Parcelable {
        public String name;
        public double time;
        public String timename;
        public boolean ismusttrain;
        public String dirid;
        public boolean istest;

        /**
         * Lets Gson and callers build an empty Traindir, since the Parcel constructor is protected
         * and is called from CREATOR.
         */
        public Traindir() {
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Order is name, time, timename, flag, dirid, test flag, and must match the Parcel
            // constructor field for field.
            dest.writeString(name);
            dest.writeDouble(time);
            dest.writeString(timename);
            dest.writeByte((byte) (ismusttrain ? 1 : 0));
            dest.writeString(dirid);
            dest.writeByte((byte) (istest ? 1 : 0));
        }

        protected Traindir(Parcel in) {
            name = in.readString();
            time = in.readDouble();
            timename = in.readString();
            ismusttrain = in.readByte() != 0;
            dirid = in.readString();
            istest = in.readByte() != 0;
        }

        public static final Creator<Traindir> CREATOR = new Creator<Traindir>() {
            @Override
            public Traindir createFromParcel(Parcel in) {
                return new Traindir(in);
            }

            @Override
            public Traindir[] newArray(int size) {
                return new Traindir[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }
    }

    /**
     * Many values that look numeric, such as times, fees, grouptype and the exam counts, are kept
     * as String, so callers parse them before any arithmetic.
     */
    public static class Result {
        public String courseid;
        public String pathno; //课程目录ID

        public boolean ispass;
        public boolean isablestudy; //是否允许学习
        public int studystate; //学员学习状态
        public boolean isqashow; //课程作业与考核是否存在
        public boolean iscollect; //是否收藏
        public boolean isvalidtrain; //是否需进行有效培训

        public String totaltraintime; //学习时长
        public String totaltraintime_name; //学习时长

        public String overmusttime; //总的必修课结束时间
        public String overmusttime_name; //总的必修课结束时间

        public String studentno;
        public boolean isexmusttrain; //是否做必修作业才能学习
        public boolean isablesignup;
        public boolean isAblePassPay; //是否支持支付宝微信支付方式
        public boolean isclose;
        public boolean isfree;
        public boolean isnote; //是否有笔记
        public boolean issinguptrain;
        public boolean isshowprint; //是否显示结业证打印按钮
        public String trainsignupid;

        public String userheadurl; //头像
        public String overtime;
        public String expiretime; //过期时间
        public String quittime; //退学截至日期
        public String limittime; //允许转课学时限制
        public String realpic;
        public String totalmusttraintime; //必修课时
        public String totalmusttraintime_name;
        public String traintips;
        public String infosummary; //简介
        public List<Infosummaryeb> infosummaryeb; //详情课程简介
        /**
         * Chapter list; each Traindir can also be passed alone through a Parcel.
         */
        public List<Traindir> traindir;
        public String completestate; //完成状态
        public String wttlqurl; //我要听课链接
        public String teachername;
        public String grouptype;
        public String groupname;
        public String groupfee; //价格
        public String discountfee;
        public boolean isload;
        public boolean isshowrecord;
        public boolean isabletoprintcer; //是否显示证书打印按钮，isshowprint证书参加培训才可以显示，而isabletoprintcer是指在显示证书的情况下有哪些部分有线上培训 就都需要满足
        public String facecompare;
        public boolean unonlinesexpire; //课程是否到期
        public String facefrequency;
        public boolean isfacecomparison;
        public boolean isagainopen; //是否满足重修条件，默认不显示，重修与补修只能2选一
        public boolean isevaluate;
        public String evaluateurl; //题库链接地址
        public String twurl; //图文链接地址
        public String noteurl; //笔记链接地址
        public String qaurl; //问答链接地址
        public String askurl; //我要提问链接地址
        public String excode;
        public String exmustnum;
        public String exnum;
        public String expassnum; //次作业及格数量
        public boolean isfacebeforestudy; //辅助认证方式
        public boolean courseagreementstate; //是否需要查看协议
        /**
         * Gson builds Result through its implicit no-arg constructor, so this initializer runs
         * first and the flag stays true when the JSON omits the key; an explicit false still
         * overrides it.
         */
        public boolean isbxshow = true; //是否使用九宫格
        public boolean isgraphface; //是否显示图文认证
        public String quitstatus;
        public String overtime_name;

        /**
         * Kept as a String, not a boolean, so it holds whatever text the JSON sends.
         */
        public String isorder; //是否下单过

        /**
         * Filled from the key paytypes and left null when that key is absent.
         */
        @SerializedName("paytypes")
        public PayTypes paytypes;
    }
}
