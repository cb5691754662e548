/*
 * Carries course fields plus a list of DownLoadCwid entries as one Parcelable. The outer
 * writeToParcel writes its strings, then the list through writeTypedList, which calls each entry's
 * own writeToParcel. The Parcel constructor reads back in the same order and rebuilds entries
 * through DownLoadCwid.CREATOR. Both classes rely on matching write and read order.
 */
package com.quarador.android.ouc.modulestudy.mode;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class CatalogDownloadParams implements Parcelable {

    /**
     * Spelled mCoruseImgUrl; it is the first value written and read.
     */
    public String mCoruseImgUrl;
    public String mTeacherName;
    public String mCourseId;
    public String mCourseName;
    public String mExpiretime;
    public String mDiridName;
    public String mDirid;

    /**
     * May be null, and it comes back null after a parcel round trip.
     */
    public List<DownLoadCwid> mDownloadCwids;

    /**
     * Nested static and final, so entries need no outer instance and cannot be subclassed.
     */
    public static final class DownLoadCwid implements Parcelable {

        public String name;
        public String cwid;
        public String pathno;
        public String cwstyle;
        public boolean isfinish;
        public boolean videopass;
        public boolean hasqa;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.name);
            dest.writeString(this.cwid);
            dest.writeString(this.pathno);
            dest.writeString(this.cwstyle);
            // Each boolean is stored as one byte, 1 or 0, and read back as true for any nonzero
            // byte.
            dest.writeByte(this.isfinish ? (byte) 1 : (byte) 0);
            dest.writeByte(this.videopass ? (byte) 1 : (byte) 0);
            dest.writeByte(this.hasqa ? (byte) 1 : (byte) 0);
        }

        public DownLoadCwid() {
        }

        protected DownLoadCwid(Parcel in) {
            this.name = in.readString();
            this.cwid = in.readString();
            this.pathno = in.readString();
            this.cwstyle = in.readString();
            this.isfinish = in.readByte() != 0;
            this.videopass = in.readByte() != 0;
            this.hasqa = in.readByte() != 0;
        }

        /**
         * Lets createTypedArrayList in the outer class build each entry through the protected
         * Parcel constructor.
         */
        public static final Creator<DownLoadCwid> CREATOR = new Creator<DownLoadCwid>() {
            @Override
            public DownLoadCwid createFromParcel(Parcel source) {
                return new DownLoadCwid(source);
            }

            @Override
            public DownLoadCwid[] newArray(int size) {
                return new DownLoadCwid[size];
            }
        };
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The seven strings are written first and the list last, matching the read order below.
        dest.writeString(this.mCoruseImgUrl);
        dest.writeString(this.mTeacherName);
        dest.writeString(this.mCourseId);
        dest.writeString(this.mCourseName);
        dest.writeString(this.mExpiretime);
        dest.writeString(this.mDiridName);
        dest.writeString(this.mDirid);
        // A null list is written as null, and reading gives null back, not an empty list.
        dest.writeTypedList(this.mDownloadCwids);
    }

    public CatalogDownloadParams() {
    }

    protected CatalogDownloadParams(Parcel in) {
        this.mCoruseImgUrl = in.readString();
        this.mTeacherName = in.readString();
        this.mCourseId = in.readString();
        this.mCourseName = in.readString();
        this.mExpiretime = in.readString();
        this.mDiridName = in.readString();
        this.mDirid = in.readString();
        // DownLoadCwid.CREATOR rebuilds each element in the order the outer writeTypedList stored
        // them.
        this.mDownloadCwids = in.createTypedArrayList(DownLoadCwid.CREATOR);
    }

    public static final Creator<CatalogDownloadParams> CREATOR = new Creator<CatalogDownloadParams>() {
        @Override
        public CatalogDownloadParams createFromParcel(Parcel source) {
            return new CatalogDownloadParams(source);
        }

        @Override
        public CatalogDownloadParams[] newArray(int size) {
            return new CatalogDownloadParams[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero, since neither this class nor its entries hold file descriptors.
        return 0;
    }
}
