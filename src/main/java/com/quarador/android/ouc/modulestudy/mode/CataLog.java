/*
 * Carries a catalog entry's course, directory, state and flag fields as a Parcelable, which lets
 * Android write it into a Parcel such as an Intent extra. writeToParcel writes every field in a
 * fixed order. The protected Parcel constructor reads them back in that same order, and CREATOR
 * exposes that constructor to the framework. toString prints every field for logging.
 */
package com.quarador.android.ouc.modulestudy.mode;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class CataLog implements Parcelable {

    public String mCourseId;
    public String mDirid;
    public String mDiridName;
    public String mCompletestate;
    public String mStudentno;
    public int mGroupType;
    public String mMsg;
    public String mExcode;
    public boolean mIsAbleStudy;
    public boolean mIsDownLoad;
    public String mIsOrder;
    /**
     * Elements must be CourseTrainDirBean2.Traindir, whose CREATOR is used when reading, so that
     * type must stay Parcelable.
     */
    public List<CourseTrainDirBean2.Traindir> mTraindir;
    public String mCourseName;
    public String mTeacherName;
    public String mCourseImgUrl;
    public String mExpiretime;

    public CataLog() {
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mCourseId);
        dest.writeString(this.mDirid);
        dest.writeString(this.mDiridName);
        dest.writeString(this.mCompletestate);
        dest.writeString(this.mStudentno);
        dest.writeInt(this.mGroupType);
        dest.writeString(this.mMsg);
        dest.writeString(this.mExcode);
        // Booleans go out as one byte, 1 or 0, and the reader treats any nonzero byte as true.
        dest.writeByte(this.mIsAbleStudy ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mIsDownLoad ? (byte) 1 : (byte) 0);
        dest.writeString(mIsOrder);
        // writeTypedList records a null list as such, so createTypedArrayList gives null back
        // instead of an empty list.
        dest.writeTypedList(this.mTraindir);
        dest.writeString(this.mCourseName);
        dest.writeString(mTeacherName);
        dest.writeString(this.mCourseImgUrl);
        dest.writeString(this.mExpiretime);
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Reads fields strictly in the order writeToParcel wrote them; a mismatch shifts every later
     * value.
     */
    protected CataLog(Parcel in) {
        this.mCourseId = in.readString();
        this.mDirid = in.readString();
        this.mDiridName = in.readString();
        this.mCompletestate = in.readString();
        this.mStudentno = in.readString();
        this.mGroupType = in.readInt();
        this.mMsg = in.readString();
        this.mExcode = in.readString();
        this.mIsAbleStudy = in.readByte() != 0;
        this.mIsDownLoad = in.readByte() != 0;
        mIsOrder = in.readString();
        this.mTraindir = in.createTypedArrayList(CourseTrainDirBean2.Traindir.CREATOR);
        this.mCourseName = in.readString();
        this.mTeacherName = in.readString();
        this.mCourseImgUrl = in.readString();
        this.mExpiretime = in.readString();
    }

    /**
     * Required by Parcelable; newArray returns an array of the given size with every slot null.
     */
    public static final Creator<CataLog> CREATOR = new Creator<CataLog>() {
        @Override
        public CataLog createFromParcel(Parcel source) {
            return new CataLog(source);
        }

        @Override
        public CataLog[] newArray(int size) {
            return new CataLog[size];
        }
    };

    @Override
    public String toString() {
        // String fields are quoted and a null prints as 'null'; the list prints through its
        // elements' own toString.
        return "CataLog{" +
                "mCourseId='" + mCourseId + '\'' +
                ", mDirid='" + mDirid + '\'' +
                ", mDiridName='" + mDiridName + '\'' +
                ", mCompletestate='" + mCompletestate + '\'' +
                ", mStudentno='" + mStudentno + '\'' +
                ", mGroupType=" + mGroupType +
                ", mMsg='" + mMsg + '\'' +
                ", mExcode='" + mExcode + '\'' +
                ", mIsAbleStudy=" + mIsAbleStudy +
                ", mIsDownLoad=" + mIsDownLoad +
                ", mIsOrder=" + mIsOrder +
                ", mTraindir=" + mTraindir +
                ", mCourseName='" + mCourseName + '\'' +
                ", mTeacherName='" + mTeacherName + '\'' +
                ", mCourseImgUrl='" + mCourseImgUrl + '\'' +
                ", mExpiretime='" + mExpiretime + '\'' +
                '}';
    }
}
