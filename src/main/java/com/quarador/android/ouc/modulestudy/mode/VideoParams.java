/*
 * Bundles what the video screen needs: course, student and path ids, the courseware id and names,
 * progress flags, a local id array, the submit style, group type, exam code, source marker, record
 * id, test flag, sign-up id and display mode. Being Parcelable, it can be carried in an Intent or
 * Bundle; writeToParcel and the private Parcel constructor handle twenty fields in one order that
 * both must keep. VIDEO_PARAMS_PARCELABLE gives callers one shared string to refer to it by.
 */
package com.quarador.android.ouc.modulestudy.mode;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

/**
 * 功能描述：  为跳转视频传递过来的 数据封装类
 */
public final class VideoParams implements Parcelable {
    public String mCourseId;
    public String mStudentNo;
    public String mPathNo;

    public String mCwid;
    public String mCwidName;
    public String mDiridName;

    public boolean mDataNet; //判断是否接口返回Success

    //viewpager用
    public boolean mHasqa;
    public boolean mFinish;
    public boolean mVideopass;
    public boolean mIsSpeed; //是否加速开启视频播放

    //课程cwid集合 本地
    public int[] mCwidLocal;
    public String mCwidStyle; //参数2，交卷需要用，cwstyle

    public int mGroupType; //4 验证码 3投屏

    //课程作业用
    public String mExcode;

    /**
     * The no-arg constructor keeps this default, but the Parcel constructor replaces it with
     * whatever was written, including null if a sender set it to null.
     */
    public String mComFrom = "flag_from_catalog_detail"; // 目录列表跳转用值为：flag_from_catalog_detail

    public String recordid;
    public int istest;

    public String mTrainsiqnupid;
    public int mType; // 1 展示正常界面，2 展示蒙层时间界面出去

    public VideoParams() {
    }

    /**
     * Reads follow writeToParcel field for field; adding a field to one side but not at the same
     * spot on the other shifts every later read.
     */
    private VideoParams(Parcel in) {
        mCourseId = in.readString();
        mStudentNo = in.readString();
        mPathNo = in.readString();
        mCwid = in.readString();
        mCwidName = in.readString();
        mDiridName = in.readString();
        // Each flag was written as one byte, and any nonzero byte reads back as true.
        mDataNet = in.readByte() != 0;
        mHasqa = in.readByte() != 0;
        mFinish = in.readByte() != 0;
        mVideopass = in.readByte() != 0;
        mIsSpeed = in.readByte() != 0;
        // createIntArray reads the length that writeIntArray wrote and then the values; a null
        // array is written as length -1 and comes back as null.
        mCwidLocal = in.createIntArray();
        mCwidStyle = in.readString();
        mGroupType = in.readInt();
        mExcode = in.readString();
        mComFrom = in.readString();

        recordid = in.readString();
        istest = in.readInt();

        mTrainsiqnupid = in.readString();
        mType = in.readInt();
    }

    /**
     * Android finds this field by the name CREATOR when rebuilding the object from a Parcel.
     */
    public static final Creator<VideoParams> CREATOR = new Creator<VideoParams>() {
        @Override
        public VideoParams createFromParcel(Parcel in) {
            return new VideoParams(in);
        }

        @Override
        public VideoParams[] newArray(int size) {
            return new VideoParams[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must stay in step with the Parcel constructor: six strings, five flag bytes,
        // the int array, then the remaining fields ending with mType.
        dest.writeString(mCourseId);
        dest.writeString(mStudentNo);
        dest.writeString(mPathNo);
        dest.writeString(mCwid);
        dest.writeString(mCwidName);
        dest.writeString(mDiridName);
        dest.writeByte((byte) (mDataNet ? 1 : 0));
        dest.writeByte((byte) (mHasqa ? 1 : 0));
        dest.writeByte((byte) (mFinish ? 1 : 0));
        dest.writeByte((byte) (mVideopass ? 1 : 0));
        dest.writeByte((byte) (mIsSpeed ? 1 : 0));
        dest.writeIntArray(mCwidLocal);
        dest.writeString(mCwidStyle);
        dest.writeInt(mGroupType);
        dest.writeString(mExcode);
        dest.writeString(mComFrom);

        dest.writeString(recordid);
        dest.writeInt(istest);

        dest.writeString(mTrainsiqnupid);
        dest.writeInt(mType);
    }

    @Override
    public String toString() {
        // Arrays.toString prints the id array's values rather than an array reference, and prints
        // "null" when the array is null.
        return "VideoParams{" +
                "mCourseId='" + mCourseId + '\'' +
                ", mStudentNo='" + mStudentNo + '\'' +
                ", mPathNo='" + mPathNo + '\'' +
                ", mCwid='" + mCwid + '\'' +
                ", mCwidName='" + mCwidName + '\'' +
                ", mDataNet=" + mDataNet +
                ", mHasqa=" + mHasqa +
                ", mFinish=" + mFinish +
                ", mVideopass=" + mVideopass +
                ", mIsSpeed=" + mIsSpeed +
                ", mCwidLocal=" + Arrays.toString(mCwidLocal) +
                ", mCwidStyle='" + mCwidStyle + '\'' +
                ", mGroupType=" + mGroupType +
                ", mExcode='" + mExcode + '\'' +
                ", mComFrom='" + mComFrom + '\'' +
                ", mDiridName='" + mDiridName + '\'' +
                ", recordid='" + recordid + '\'' +
                ", istest=" + istest +
                ", mTrainsiqnupid='" + mTrainsiqnupid + '\'' +
                ", mType=" + mType +
                '}';
    }

    public static final String VIDEO_PARAMS_PARCELABLE = "video_params_parcelable";
}
